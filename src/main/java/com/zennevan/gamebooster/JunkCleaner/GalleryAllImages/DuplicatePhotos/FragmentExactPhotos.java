/*
 * Shows the groups of exactly matching duplicate photos in a list and lets the user mark copies
 * and delete them. When the view is built, setData sorts the shared exact-duplicate groups by the
 * saved sort key and hands them, with every box cleared through setCheckBox, to an
 * IndividualGroupAdapter. This fragment is passed to the adapter as the MarkedListener, so marking
 * changes come back through updateMarkedExact. The marked files and their total size live in
 * static fields of AppVarAndFunctions, which setCheckBox, ScanScreen and the delete path all read
 * or reset. Menu actions rescan, select or clear all, sort and open settings, and both delete
 * controls open a confirm dialog that starts DeleteSelectedFilesTask on the marked files.
 */
package com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.adapters.IndividualGroupAdapter;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.appallbgtask.DeleteSelectedFilesTask;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.applistensers.IDeletionPermissionListener;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.applistensers.MarkedListener;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.beans.ImageItem;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.beans.IndividualGroupData;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.commonfiles.AppVarAndFunctions;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.commonfiles.GeneralUsed;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.utility.MaterialDialog;
import com.zennevan.gamebooster.JunkCleaner.eu_consent_Helper;
import com.zennevan.gamebooster.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import ru.dimorinny.floatingtextbutton.FloatingTextButton;

/**
 * Of the listener callbacks it implements, only updateMarkedExact does any work in this class.
 */
public class FragmentExactPhotos extends Fragment implements IDeletionPermissionListener, MarkedListener {


    /**
     * Static, so each new view created for this fragment replaces the one stored here. The static
     * views are cleared at onDestroyView while they still belong to this fragment's view.
     */
    public static FloatingTextButton delete_button;
    RelativeLayout rel_delete;
    Typeface roboto_condensed_font, roboto_font;
    public static TextView txt_exact_duplicates;
    public static TextView txt_exact_marked;
    View create_view;
    public static RecyclerView recyler_exact_photos;
    Context exact_frag_context;
    Activity exact_frag_activity;
    /**
     * Starts empty and is replaced in setData only when the saved sort key equals one of the four
     * known keys; otherwise it keeps its previous value. setCheckBox changes the group and item
     * objects it holds in place.
     */
    List<IndividualGroupData> groupOfDupes_exact = new ArrayList<>();
    IndividualGroupAdapter individualGroupAdapter;
    ImageLoader imageLoader = AppVarAndFunctions.getImageLoadingInstance();
    DisplayImageOptions imageloader_options = AppVarAndFunctions.getOptions();
    LinearLayoutManager mLayoutManager;
    /**
     * A value of -1 means no scroll position has been saved yet; onPause fills it from the layout
     * manager and onResume scrolls only when it is not -1.
     */
    int index = -1;
    List<IndividualGroupData> listOfDupes_exact = new ArrayList<IndividualGroupData>();
    Dialog conform_dialog;
    Button conform_dialog_btn_yes, conform_dialog_btn_no;
    TextView conform_dialog_txt_header, conform_dialog_txt_message;
    String conform_dialog_header, conform_dialog_message;
    /**
     * Pixel offset of the first visible row from the list's inner top edge, saved together with
     * index in onPause.
     */
    int top = -1;
    TextView lbl_nodata;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The third argument is false because the fragment manager attaches the returned view to
        // the container itself.
        create_view = inflater.inflate(R.layout.frag_exactphotos, container, false);
        delete_button = create_view.findViewById(R.id.delete_button);
        delete_button.setTitle("");
        delete_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConformDeleteDialog();
            }
        });

        exact_frag_activity = getActivity();
        // Taken once here and reused for the Toast, the sort and settings dialogs and the dialog's
        // font lookup.
        exact_frag_context = exact_frag_activity.getApplicationContext();

        roboto_font = Typeface.createFromAsset(getActivity().getAssets(), KingsHelper.roboto_regular_font);
        roboto_condensed_font = Typeface.createFromAsset(getActivity().getAssets(), KingsHelper.roboto_condense_font);

        // Configured before setData runs below, because the adapter built there receives this
        // loader.
        AppVarAndFunctions.configureImageLoader(imageLoader, getActivity());

        // Must be found before setData, which shows or hides this label depending on whether any
        // groups exist.
        lbl_nodata = create_view.findViewById(R.id.app_lbl_nodata);
        lbl_nodata.setTypeface(roboto_condensed_font);
        lbl_nodata.setVisibility(View.GONE);

//      find widgets from layout and initialize it....
        txt_exact_duplicates = create_view.findViewById(R.id.exact_txt_duplicatefound);
        txt_exact_duplicates.setTypeface(roboto_condensed_font);

        txt_exact_marked = create_view.findViewById(R.id.exact_txt_marked);
        txt_exact_marked.setTypeface(roboto_condensed_font);

        recyler_exact_photos = create_view.findViewById(R.id.recycler_view_exact);
        // Runs only after the recycler view and the no-data label above are assigned, since
        // setData uses both.
        setData();

        rel_delete = create_view.findViewById(R.id.exact_rel_delete);
        rel_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConformDeleteDialog();
            }
        });

        // Without this the host never calls onCreateOptionsMenu, so the rescan, select, sort and
        // settings items would not appear.
        setHasOptionsMenu(true);
        return create_view;
    }

    /**
     * The key DATE_UP picks the descending date sort and DATE_DOWN the ascending one, and the size
     * keys pair the same way; for example SIZE_DOWN gives sortBySizeAscending. The loop then
     * clears the group box and every item box into listOfDupes_exact, but the adapter itself is
     * built from setCheckBox(false), which also empties the shared marked list and sets the shared
     * size to 0.
     */
    private void setData() {
        if (AppVarAndFunctions.getSortBy(exact_frag_context).equalsIgnoreCase(AppVarAndFunctions.DATE_UP)) {
            groupOfDupes_exact = MaterialDialog.sortByDateDescending(AppVarAndFunctions.getGroupOfDuplicatesExact());
        } else if (AppVarAndFunctions.getSortBy(exact_frag_context).equalsIgnoreCase(AppVarAndFunctions.DATE_DOWN)) {
            groupOfDupes_exact = MaterialDialog.sortByDateAscending(AppVarAndFunctions.getGroupOfDuplicatesExact());
        } else if (AppVarAndFunctions.getSortBy(exact_frag_context).equalsIgnoreCase(AppVarAndFunctions.SIZE_UP)) {
            groupOfDupes_exact = MaterialDialog.sortBySizeDescending(AppVarAndFunctions.getGroupOfDuplicatesExact());
        } else if (AppVarAndFunctions.getSortBy(exact_frag_context).equalsIgnoreCase(AppVarAndFunctions.SIZE_DOWN)) {
            groupOfDupes_exact = MaterialDialog.sortBySizeAscending(AppVarAndFunctions.getGroupOfDuplicatesExact());
        }
        listOfDupes_exact = new ArrayList<>();
        if (groupOfDupes_exact != null) {
            for (int m = 0; m < groupOfDupes_exact.size(); m++) {
                IndividualGroupData individualGroupData = groupOfDupes_exact.get(m);
                individualGroupData.setGroupSetCheckBox(false);
                ArrayList<ImageItem> items = new ArrayList<>();
                for (int i = 0; i < individualGroupData.getIndividualGrpOfDupes().size(); i++) {
                    ImageItem item = individualGroupData.getIndividualGrpOfDupes().get(i);
                    if (i == 0) {
                        item.setImageCheckBox(false);
                        items.add(item);
                    } else {
                        item.setImageCheckBox(false);
                        items.add(item);
                    }
                }
                individualGroupData.setIndividualGrpOfDupes(items);
                listOfDupes_exact.add(individualGroupData);
            }
        }
        Log.e("Exact ::","Exact Images Size : "+String.valueOf(listOfDupes_exact.size()));
        // The adapter and layout manager are created only when there is at least one group; with
        // none, mLayoutManager stays null, so onPause and onResume skip the scroll save and
        // restore.
        if(groupOfDupes_exact.size()>0){
            lbl_nodata.setVisibility(View.GONE);
            // setCheckBox(false) runs before the adapter exists, so each new list starts with
            // nothing marked and with the shared marked count at zero.
            individualGroupAdapter = new IndividualGroupAdapter(getActivity(), getActivity(), setCheckBox(false), this, imageLoader, imageloader_options);
            mLayoutManager = new LinearLayoutManager(getActivity());
            recyler_exact_photos.setLayoutManager(mLayoutManager);
            recyler_exact_photos.setAdapter(individualGroupAdapter);
        }else{
            lbl_nodata.setVisibility(View.VISIBLE);
        }
    }

    public void ConformDeleteDialog() {
        // Built on the activity rather than the stored application context, because a dialog needs
        // an activity window to be shown.
        conform_dialog = new Dialog(getActivity(), R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_rate);

        conform_dialog_btn_yes = conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        conform_dialog_btn_no = conform_dialog.findViewById(R.id.dialog_conform_btn_no);
        conform_dialog_txt_header = conform_dialog.findViewById(R.id.dialog_conform_txt_header);
        conform_dialog_txt_message = conform_dialog.findViewById(R.id.dialog_conform_txt_message);
        Typeface roboto = Typeface.createFromAsset(exact_frag_context.getAssets(), KingsHelper.roboto_regular_font);

        conform_dialog_btn_yes.setTypeface(roboto);
        conform_dialog_btn_no.setTypeface(roboto);
        conform_dialog_txt_header.setTypeface(roboto);
        conform_dialog_txt_message.setTypeface(roboto);

        conform_dialog_header = "Delete";
        conform_dialog_message = "Are you sure you want to delete this images?";

        conform_dialog_txt_header.setText(conform_dialog_header);
        conform_dialog_txt_message.setText(conform_dialog_message);
        conform_dialog_btn_yes.setText("Delete");
        conform_dialog_btn_no.setText("Cancel");
        conform_dialog_btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The shared marked list is checked when Delete is tapped; with nothing marked
                // only a toast appears, and the dialog is dismissed in both cases.
                if (AppVarAndFunctions.file_To_Be_Deleted_Exact.size() > 0) {
                    startExactDeletion();
                } else {
                    Toast.makeText(exact_frag_context, "Please select at least one photo.", Toast.LENGTH_SHORT).show();
                }
                conform_dialog.dismiss();
            }
        });

        conform_dialog_btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                conform_dialog.dismiss();
            }
        });

        conform_dialog.show();
    }

    /**
     * Chooses the single-file message only when exactly one file is marked, so two or more files
     * use the plural message. The task receives the shared marked list, the shared exact groups
     * and this fragment as its listener.
     */
    public void startExactDeletion() {
        eu_consent_Helper.anyfileDelete=true;
        if (AppVarAndFunctions.file_To_Be_Deleted_Exact.size() == 1) {
            new DeleteSelectedFilesTask(exact_frag_context, exact_frag_activity, AppVarAndFunctions.DELETE_ALERT_MESSAGE_EXACT_SINGLE, AppVarAndFunctions.file_To_Be_Deleted_Exact, AppVarAndFunctions.getGroupOfDuplicatesExact(), this).execute();
        } else {
            new DeleteSelectedFilesTask(exact_frag_context, exact_frag_activity, AppVarAndFunctions.DELETE_ALERT_MESSAGE_EXACT, AppVarAndFunctions.file_To_Be_Deleted_Exact, AppVarAndFunctions.getGroupOfDuplicatesExact(), this).execute();
        }

    }

    /**
     * Returns the groups with every box set to flag except the first item of each group, which is
     * always left unchecked. For example, with groups of 3 and 2 items and flag true, 2 + 1 = 3
     * items are added to the shared marked list and their sizes are passed to addSizeExact; with
     * flag false, nothing is added and every box is cleared.
     */
    private List<IndividualGroupData> setCheckBox(boolean flag) {
        List<IndividualGroupData> individualGroupData_list = new ArrayList();
        // Clearing the shared list and size first keeps a repeated select-all from adding the same
        // files twice.
        AppVarAndFunctions.file_To_Be_Deleted_Exact.clear();
        AppVarAndFunctions.size_Of_File_Exact = 0L;
        if (groupOfDupes_exact != null) {
            for (int m = 0; m < groupOfDupes_exact.size(); m++) {
                IndividualGroupData individualGroupData = groupOfDupes_exact.get(m);
                individualGroupData.setGroupSetCheckBox(flag);
                ArrayList<ImageItem> items = new ArrayList();
                for (int i = 0; i < individualGroupData.getIndividualGrpOfDupes().size(); i++) {
                    ImageItem item = individualGroupData.getIndividualGrpOfDupes().get(i);
                    // Index 0 stays unmarked whatever flag is, so selecting all still keeps one
                    // copy of every group.
                    if (i == 0) {
                        item.setImageCheckBox(false);
                        items.add(item);
                    } else {
                        if (flag) {
                            AppVarAndFunctions.file_To_Be_Deleted_Exact.add(item);
                            AppVarAndFunctions.addSizeExact(item.getSizeOfTheFile());
                            // Runs once for each non-first item, so the label ends up showing the
                            // final count. If no group has more than one item, the label is not
                            // touched here.
                            updateMarkedExact();
                        } else {
                            updateMarkedExact();
                        }
                        item.setImageCheckBox(flag);
                        items.add(item);
                    }
                }
                individualGroupData.setIndividualGrpOfDupes(items);
                individualGroupData_list.add(individualGroupData);
            }
        }
        return individualGroupData_list;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.duplicate_exact_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Records the exact tab as the selected one before any menu action runs.
        AppVarAndFunctions.setTabSelected(eu_consent_Helper.exact_tab_id);
        MaterialDialog materialDialog = new MaterialDialog(exact_frag_context, exact_frag_activity);
        switch (item.getItemId()) {

            case R.id.duplicate_action_rescan:
                ScanScreen();
                break;
            case R.id.duplicate_action_selectall:
                ExactSelectAllAndDeselectAll(true);
                break;
            case R.id.duplicate_action_deselectall:
                ExactSelectAllAndDeselectAll(false);
                break;
            case R.id.duplicate_action_sort:
                Log.e("Exact Fragment :","Sort By Click...");
                ExactSortBy();
                break;
            case R.id.duplicate_action_settings:
                MaterialDialog mat_dialog=new MaterialDialog(exact_frag_context, exact_frag_activity);
                mat_dialog.MatchingLevelSetupDialog(eu_consent_Helper.similar_tab_id);
                break;
        }
        // Returns the superclass result even for the items handled above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Closes any open scan or preview activity, then resets the shared exact-duplicate state so
     * the new scan starts with nothing marked and zero totals.
     */
    private void ScanScreen() {
        if (ScanPhotosActivity.scan_images_activity != null) {
            ScanPhotosActivity.scan_images_activity.finish();
        }
        if (PreviewImageActivity.preview_activity != null) {
            PreviewImageActivity.preview_activity.finish();
        }
        AppVarAndFunctions.file_To_Be_Deleted_Exact.clear();
        AppVarAndFunctions.size_Of_File_Exact = 0L;
        AppVarAndFunctions.ONE_TIME_POPUP = false;
        AppVarAndFunctions.setMemoryRegainedExact("");
        AppVarAndFunctions.setTotalDuplicatesExact(0);
        Intent scanscreen_Intent = new Intent(getActivity(), ScanPhotosActivity.class);
        // The new scan activity is started before this activity finishes. The transition override
        // comes after startActivity and finish so that it applies to this switch.
        exact_frag_activity.startActivity(scanscreen_Intent);
        exact_frag_activity.finish();
        exact_frag_activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Hands the shared exact groups, this fragment and the image loader to MaterialDialog.sortBy;
     * setData is what applies the stored sort key when this view is built.
     */
    private void ExactSortBy() {
        GeneralUsed.logmsg("Sort by in Exact!!!");
        new MaterialDialog(exact_frag_context, exact_frag_activity).sortBy(exact_frag_context, exact_frag_activity, AppVarAndFunctions.getGroupOfDuplicatesExact(), this, imageLoader, imageloader_options);
    }

    /**
     * Rebuilds the adapter from setCheckBox(flag) and looks the recycler up again through
     * create_view, so it always uses this fragment's own view even if the static field was cleared
     * or replaced. The new layout manager shows the list from the top.
     */
    private void ExactSelectAllAndDeselectAll(boolean flag) {
        individualGroupAdapter = new IndividualGroupAdapter(exact_frag_context, exact_frag_activity, setCheckBox(flag), this, imageLoader, imageloader_options);
        recyler_exact_photos = create_view.findViewById(R.id.recycler_view_exact);
        mLayoutManager = new LinearLayoutManager(exact_frag_context);
        recyler_exact_photos.setLayoutManager(mLayoutManager);
        recyler_exact_photos.setAdapter(individualGroupAdapter);
    }

    @Override
    public void updateMarkedExact() {
        // The button title and the marked label get the same text, for example "Marked: 3 ("
        // followed by the shared size from sizeInString and ")".
        delete_button.setTitle("Marked: " + AppVarAndFunctions.file_To_Be_Deleted_Exact.size() + " (" + AppVarAndFunctions.sizeInString() + ")");
        txt_exact_marked.setText("Marked: " + AppVarAndFunctions.file_To_Be_Deleted_Exact.size() + " (" + AppVarAndFunctions.sizeInString() + ")");
    }

    @Override
    public void updateMarkedSimilar() {

    }

    @Override
    public void updateDuplicateFoundExact(int total_dupes_exact) {
    }

    @Override
    public void updateDuplicateFoundSimilar(int total_dupes_similar) {
    }

    @Override
    public void photosCleanedExact(int total_cleaned_exact) {
    }

    @Override
    public void photosCleanedSimilar(int total_cleaned_similar) {
    }

    @Override
    public void deletionResponseLister(Object cleared_object, boolean cleared_status, String msg, Object extra) {
    }

    /**
     * Saves where the list is scrolled. For example, if row 4 is first visible, its top is at -40
     * and the top padding is 8, then index is 4 and top is -48; an empty list gives a top of 0.
     */
    @Override
    public void onPause() {
        super.onPause();
        if(mLayoutManager!=null){
            index = mLayoutManager.findFirstVisibleItemPosition();
            View v = recyler_exact_photos.getChildAt(0);
            top = (v == null) ? 0 : (v.getTop() - recyler_exact_photos.getPaddingTop());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(index!=-1 && mLayoutManager!=null){
            // Puts the saved row back at the saved pixel offset so the list reopens where it was
            // left.
            mLayoutManager.scrollToPositionWithOffset(index, top);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Compared by identity, so the static views are cleared only while they still belong to
        // this view.
        if (recyler_exact_photos == create_view.findViewById(R.id.recycler_view_exact)) {
            delete_button = null;
            txt_exact_duplicates = txt_exact_marked = null;
            recyler_exact_photos = null;
        }
    }



}
