/*
 * Shows the groups of similar photos held in AppVarAndFunctions as a list and lets the user mark
 * and delete images from them. When the view is created, SetData sorts the shared groups by the
 * saved sort preference, resets every checkbox through setCheckBox and binds the groups to an
 * IndividualGroupAdapter. Marked files and their total size live in the static
 * AppVarAndFunctions.file_To_Be_Deleted_Similar and size_Of_File_Similar, which select-all, rescan
 * and the adapter (through this MarkedListener) all change. The delete button and the delete bar
 * both open a confirmation dialog that starts DeleteSelectedFilesTask.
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

public class FragmentSimilarPhotos extends Fragment implements MarkedListener, IDeletionPermissionListener {

  /**
   * Holds the groups as last sorted in SetData, and setCheckBox reads from it, so select-all works
   * on the sorted order. If the sort preference matches none of the four constants, it keeps its
   * previous contents, which on a new instance is an empty list.
   */
  List<IndividualGroupData> groupOfDupes_similar = new ArrayList<>();
  LinearLayoutManager mLayoutManager;
  Activity similar_frag_activity;
  Context similar_frag_context;
  /**
   * These views are static, so each new instance replaces them and updateMarkedSimilar always
   * writes to the most recently created view. They are cleared at onDestroyView while they still
   * belong to this fragment's view.
   */
  public static TextView txt_similar_duplicates, txt_similar_marked;
  TextView lbl_nodata;
  public static RecyclerView recyler_similar_photos;
  RelativeLayout rel_delete;
  View create_view;
  ImageLoader imageLoader = AppVarAndFunctions.getImageLoadingInstance();
  DisplayImageOptions imageloader_options = AppVarAndFunctions.getOptions();
  Typeface roboto_condensed_font, roboto_font;
  IndividualGroupAdapter individualGroupAdapter;
  /**
   * Holds the first visible row saved in onPause; -1 means nothing has been saved yet, so onResume
   * does not scroll.
   */
  int index = -1;
  List<IndividualGroupData> listOfDupes_similar = new ArrayList<>();
  /**
   * Holds the pixel offset of that row from the list's top padding, saved together with index.
   */
  int top = -1;
  public static FloatingTextButton delete_button;
  Dialog conform_dialog;
  TextView conform_dialog_txt_header, conform_dialog_txt_message;
  Button conform_dialog_btn_yes, conform_dialog_btn_no;
  String conform_dialog_header, conform_dialog_message;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    create_view = inflater.inflate(R.layout.frag_similarphotos, container, false);
    // Must be assigned before SetData, because setCheckBox calls updateMarkedSimilar, which writes
    // to this button.
    delete_button = create_view.findViewById(R.id.delete_button);
    // This placeholder title is replaced during SetData whenever some group has a second image,
    // since updateMarkedSimilar runs for every non-first image.
    delete_button.setTitle("FF");

    delete_button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        ConformDeleteDialog();

      }
    });
    similar_frag_activity = getActivity();
    // The application context is used for preferences, assets and toasts, while the activity
    // itself is kept for the dialogs and the delete task.
    similar_frag_context = similar_frag_activity.getApplicationContext();

   roboto_font = Typeface.createFromAsset(getActivity().getAssets(),
        KingsHelper.roboto_regular_font);
    roboto_condensed_font = Typeface.createFromAsset(getActivity().getAssets(),
        KingsHelper.roboto_condense_font);

    // Image Loader Configuration
    AppVarAndFunctions.configureImageLoader(imageLoader, getActivity());

    // lbl_nodata and the recycler must be found before SetData, which either shows the label or
    // binds the recycler.
    lbl_nodata = create_view.findViewById(R.id.app_lbl_nodata);
    lbl_nodata.setTypeface(roboto_condensed_font);
    lbl_nodata.setVisibility(View.GONE);

    txt_similar_duplicates = create_view.findViewById(R.id.similar_txt_duplicatefound);
    txt_similar_duplicates.setTypeface(roboto_condensed_font);
    txt_similar_duplicates.setVisibility(View.GONE);
    txt_similar_marked = create_view.findViewById(R.id.similar_txt_marked);
    txt_similar_marked.setTypeface(roboto_condensed_font);

    recyler_similar_photos = create_view.findViewById(R.id.recycler_view_similar);

    // Runs setCheckBox(false), so opening this view drops any files marked earlier in the shared
    // delete list.
    SetData();

    rel_delete = create_view.findViewById(R.id.similar_rel_delete);
    rel_delete.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        ConformDeleteDialog();

      }

    });

    // Lets onCreateOptionsMenu add the rescan, sort, select and settings items.
    setHasOptionsMenu(true);
    return create_view;
  }

  private void SetData() {

    // Reads the preference again for each branch; DATE_UP maps to descending date order and
    // SIZE_UP to descending size order.
    if (AppVarAndFunctions.getSortBy(similar_frag_context).equalsIgnoreCase(
        AppVarAndFunctions.DATE_UP)) {

      groupOfDupes_similar =
          MaterialDialog.sortByDateDescending(AppVarAndFunctions.getGroupOfDuplicatesSimilar());

    } else if (AppVarAndFunctions.getSortBy(similar_frag_context).equalsIgnoreCase(
        AppVarAndFunctions.DATE_DOWN)) {

      groupOfDupes_similar =
          MaterialDialog.sortByDateAscending(AppVarAndFunctions.getGroupOfDuplicatesSimilar());

    } else if (AppVarAndFunctions.getSortBy(similar_frag_context).equalsIgnoreCase(
        AppVarAndFunctions.SIZE_UP)) {

      groupOfDupes_similar =
          MaterialDialog.sortBySizeDescending(AppVarAndFunctions.getGroupOfDuplicatesSimilar());

    } else if (AppVarAndFunctions.getSortBy(similar_frag_context).equalsIgnoreCase(
        AppVarAndFunctions.SIZE_DOWN)) {

      groupOfDupes_similar =
          MaterialDialog.sortBySizeAscending(AppVarAndFunctions.getGroupOfDuplicatesSimilar());
    }

    // Every image of every group is reset to unchecked, and so is each group checkbox; the group
    // objects are changed in place and given a fresh image list.
    listOfDupes_similar = new ArrayList<>();
    if (groupOfDupes_similar != null) {
      for (int i = 0; i < groupOfDupes_similar.size(); i++) {
        IndividualGroupData group = groupOfDupes_similar.get(i);
        group.setGroupSetCheckBox(false);
        ArrayList<ImageItem> list = new ArrayList<>();
        for (int j = 0; j < group.getIndividualGrpOfDupes().size(); j++) {
          ImageItem item = group.getIndividualGrpOfDupes().get(j);
          if (j == 0) {
            item.setImageCheckBox(false);
            list.add(item);
          } else {
            item.setImageCheckBox(false);
            list.add(item);
          }
        }
        group.setIndividualGrpOfDupes(list);
        listOfDupes_similar.add(group);
      }
    }

    Log.e("Similar ::", "Similar Images Size : " + String.valueOf(listOfDupes_similar.size()));

    // Tests the sorted list to choose between the list and the empty label; both lists hold the
    // same groups.
    if (groupOfDupes_similar.size() > 0) {
      lbl_nodata.setVisibility(View.GONE);

      // setCheckBox(false) clears the shared delete list and sets the size to zero before the
      // adapter receives the groups.
      individualGroupAdapter =
          new IndividualGroupAdapter(getActivity(), getActivity(),
              setCheckBox(false), this, imageLoader, imageloader_options);
      mLayoutManager = new LinearLayoutManager(getActivity());
      recyler_similar_photos.setLayoutManager(mLayoutManager);
      recyler_similar_photos.setAdapter(individualGroupAdapter);

    } else {
      lbl_nodata.setVisibility(View.VISIBLE);
    }
  }

  /**
   * A new dialog is built on each call, reusing the dialog_rate layout with delete texts.
   */
  public void ConformDeleteDialog() {

    conform_dialog =
        new Dialog(getActivity(), R.style.TransparentBackground);
    conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    conform_dialog.setContentView(R.layout.dialog_rate);

    conform_dialog_btn_yes =
        conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
    conform_dialog_btn_no =
        conform_dialog.findViewById(R.id.dialog_conform_btn_no);
    conform_dialog_txt_header =
        conform_dialog.findViewById(R.id.dialog_conform_txt_header);
    conform_dialog_txt_message =
        conform_dialog.findViewById(R.id.dialog_conform_txt_message);

    Typeface roboto =
        Typeface.createFromAsset(similar_frag_context.getAssets(),
            KingsHelper.roboto_regular_font);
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
        // Deletion starts only when the shared list holds at least one file; either way the dialog
        // is dismissed.
        if (AppVarAndFunctions.file_To_Be_Deleted_Similar.size() > 0) {
          startSimilarDeletion();
        } else {
          Toast.makeText(similar_frag_context, "Please select at least one photo.",
              Toast.LENGTH_SHORT).show();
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

  public void startSimilarDeletion() {
    // Sets the shared flag in eu_consent_Helper that records that a file deletion was started.
    eu_consent_Helper.anyfileDelete = true;
    // One marked file picks the singular alert message and more pick the plural one; the task gets
    // the shared delete list, all similar groups and this fragment as its deletion listener.
    if (AppVarAndFunctions.file_To_Be_Deleted_Similar.size() == 1) {
      new DeleteSelectedFilesTask(similar_frag_context, similar_frag_activity,
          AppVarAndFunctions.DELETE_ALERT_MESSAGE_SIMILAR_SINGLE,
          AppVarAndFunctions.file_To_Be_Deleted_Similar,
          AppVarAndFunctions.getGroupOfDuplicatesSimilar(), this).execute();
    } else {
      new DeleteSelectedFilesTask(similar_frag_context, similar_frag_activity,
          AppVarAndFunctions.DELETE_ALERT_MESSAGE_SIMILAR,
          AppVarAndFunctions.file_To_Be_Deleted_Similar,
          AppVarAndFunctions.getGroupOfDuplicatesSimilar(), this).execute();
    }
  }

  /**
   * Rebuilds every group with all non-first images set to flag and returns the groups for a new
   * adapter. The shared list and size are cleared first, so repeated select-all calls never add a
   * file twice.
   */
  private List<IndividualGroupData> setCheckBox(boolean flag) {
    List<IndividualGroupData> list = new ArrayList<>();
    AppVarAndFunctions.file_To_Be_Deleted_Similar.clear();
    AppVarAndFunctions.size_Of_File_Similar = 0;

    if (groupOfDupes_similar != null) {
      for (int i = 0; i < groupOfDupes_similar.size(); i++) {
        IndividualGroupData group = groupOfDupes_similar.get(i);
        group.setGroupSetCheckBox(flag);
        ArrayList<ImageItem> imagelist = new ArrayList<>();

        for (int j = 0; j < group.getIndividualGrpOfDupes().size(); j++) {
          ImageItem item = group.getIndividualGrpOfDupes().get(j);

          // The first image of each group is always kept unmarked
          if (j == 0) {
            item.setImageCheckBox(false);
            imagelist.add(item);

          } else {
            // With flag true, each non-first image is added with its size, so a group of three
            // images adds two files; updateMarkedSimilar refreshes the button after each one.
            if (flag) {
              AppVarAndFunctions.file_To_Be_Deleted_Similar.add(item);
              AppVarAndFunctions.addSizeSimilar(item.getSizeOfTheFile());
              updateMarkedSimilar();

            } else {
              // With flag false nothing is added, but the button still shows the cleared count of
              // zero.
              updateMarkedSimilar();
            }
            item.setImageCheckBox(flag);
            imagelist.add(item);
          }
        }
        group.setIndividualGrpOfDupes(imagelist);
        list.add(group);
      }
    }
    return list;
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.duplicate_similar_menu, menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    // Records the similar tab as selected for every menu item, including ones not handled below.
    AppVarAndFunctions.setTabSelected(eu_consent_Helper.similar_tab_id);
    MaterialDialog dialog = new MaterialDialog(similar_frag_context, similar_frag_activity);

    switch (item.getItemId()) {
      case R.id.duplicate_action_rescan: {
        ScanScreen();
      }
        break;

      case R.id.duplicate_action_sort: {
        Log.e("Similar Fragment :", "Sort By Click...");
        SimilarSortBy();
      }

        break;

      case R.id.duplicate_action_selectall:
        SimilarSelectAllAndDeselectAll(true);
        break;

      case R.id.duplicate_action_deselectall:
        SimilarSelectAllAndDeselectAll(false);
        break;

      case R.id.duplicate_action_settings:
        MaterialDialog dilog =
            new MaterialDialog(similar_frag_context, similar_frag_activity);
        dilog.MatchingLevelSetupDialog(eu_consent_Helper.similar_tab_id);
        break;

      default:
        break;
    }

    // Each handled item still returns the superclass result.
    return super.onOptionsItemSelected(item);
  }

  private void ScanScreen() {

    // Finishes the scan and preview activities through their static references if they are set,
    // then resets the shared marks, size, one-time popup flag, regained memory and duplicate total
    // before ScanPhotosActivity starts.
    if (ScanPhotosActivity.scan_images_activity != null) {
      ScanPhotosActivity.scan_images_activity.finish();
    }
    if (PreviewImageActivity.preview_activity != null) {
      PreviewImageActivity.preview_activity.finish();
    }
    AppVarAndFunctions.file_To_Be_Deleted_Similar.clear();
    AppVarAndFunctions.size_Of_File_Similar = 0;
    AppVarAndFunctions.ONE_TIME_POPUP = false;
    AppVarAndFunctions.setMemoryRegainedSimilar("");
    AppVarAndFunctions.setTotalDuplicatesSimilar(0);
    similar_frag_activity.startActivity(new Intent(getActivity(),
        ScanPhotosActivity.class));
    // The host activity finishes so the rescan replaces it, and the slide animation is applied to
    // this transition.
    similar_frag_activity.finish();
    similar_frag_activity.overridePendingTransition(R.anim.slide_in_right,
        R.anim.slide_out_left);
  }

  private void SimilarSortBy() {

    GeneralUsed.logmsg("Sort by in Similar!!!");
    MaterialDialog dialog = new MaterialDialog(similar_frag_context, similar_frag_activity);
    // Passes the unsorted shared groups and this fragment to the sort dialog.
    dialog.sortBy(similar_frag_context, similar_frag_activity,
        AppVarAndFunctions.getGroupOfDuplicatesSimilar(), this, imageLoader,
        imageloader_options);

  }

  private void SimilarSelectAllAndDeselectAll(boolean isCheck) {
    // setCheckBox rewrites the shared list and size before the new adapter is built, so the count
    // on the button matches the new checkbox state.
    individualGroupAdapter =
        new IndividualGroupAdapter(similar_frag_context, similar_frag_activity,
            setCheckBox(isCheck), this, imageLoader, imageloader_options);
    // Looks up the recycler again in this fragment's own view, since the static field may point to
    // another instance's list; the new layout manager also replaces the one that onPause reads.
    recyler_similar_photos =
        create_view.findViewById(R.id.recycler_view_similar);
    mLayoutManager = new LinearLayoutManager(similar_frag_context);
    recyler_similar_photos.setLayoutManager(mLayoutManager);
    recyler_similar_photos.setAdapter(individualGroupAdapter);
  }

  @Override
  public void updateDuplicateFoundSimilar(int count) {

    

  }

  @Override
  public void updateDuplicateFoundExact(int count) {

   

  }

  @Override
  public void photosCleanedSimilar(int size) {
    

  }

  @Override
  public void photosCleanedExact(int size) {
   

  }

  @Override
  public void deletionResponseLister(Object caller, boolean isSuccess, String msg,
      Object data) {
  }





  public void updateMarkedExact() {



  }

  public void updateMarkedSimilar() {
    // The title is "Marked: " plus the shared list size and the formatted size; for example, three
    // files give "Marked: 3 (" followed by sizeInString() and ")".
    delete_button.setTitle("Marked: " + AppVarAndFunctions.file_To_Be_Deleted_Similar.size()
        +" ("+AppVarAndFunctions.sizeInString()+")");

  }

  @Override
  public void onPause() {
    super.onPause();
        if (mLayoutManager != null) {
            // top is the first child's top minus the padding, so a row scrolled 20 pixels above an
            // unpadded list gives -20.
            index = mLayoutManager.findFirstVisibleItemPosition();
            View startView = recyler_similar_photos.getChildAt(0);
            top = (startView == null) ? 0 : (startView.getTop() - recyler_similar_photos.getPaddingTop());
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Restores the position saved in onPause with scrollToPositionWithOffset(index, top).
        if (index != -1) {
            if (mLayoutManager != null) {
                mLayoutManager.scrollToPositionWithOffset(index, top);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Compares by identity against this view's recycler, so the static fields of a newer
        // instance are left alone.
        if (recyler_similar_photos == create_view.findViewById(R.id.recycler_view_similar)) {
            txt_similar_duplicates = txt_similar_marked = null;
            recyler_similar_photos = null;
            delete_button = null;
        }
    }

}
