/*
 * Builds the dialogs and screen changes used by the duplicate-photo cleaner, and applies the
 * chosen sort order to its two result lists. Each confirm or info dialog inflates the same yes/no
 * layout and applies a font from assets. On a button press it reads the selected tab to decide
 * whether the similar or the exact lists in AppVarAndFunctions are cleared, deleted or reported to
 * a MarkedListener. Navigation helpers finish the activities held in static fields, start the next
 * screen and finish the host activity. The matching-level and sort dialogs write each change to
 * stored settings at once, and Cancel restores the value saved when the dialog opened. Sorting
 * reorders the images inside each group and installs fresh adapters on the recycler views of both
 * fragments.
 */
package com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.FragmentExactPhotos;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.FragmentSimilarPhotos;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.KingsHelper;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.PreviewImageActivity;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.ScanPhotosActivity;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.ShowDuplicatesActivity;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.adapters.IndividualGroupAdapter;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.appallbgtask.SearchExactDuplicatesTask;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.appallbgtask.SearchSimilarDuplicatesTask;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.applistensers.IDeletionPermissionListener;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.applistensers.MarkedListener;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.beans.ImageItem;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.beans.IndividualGroupData;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.commonfiles.AppVarAndFunctions;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.commonfiles.GeneralUsed;
import com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.files.DeleteSingleImageFile;
import com.zennevan.gamebooster.JunkCleaner.HomeActivity;
import com.zennevan.gamebooster.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

import static com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.commonfiles.AppVarAndFunctions.*;

/**
 * Wraps one host activity. Every dialog is created on mActivity, while mContext supplies the font
 * assets in the delete dialog and the stored settings that the matching-level and sort dialogs
 * read and write.
 */
public class MaterialDialog {
    Context mContext;
    Activity mActivity;
    /**
     * Matching-level bar. It stays null until getSeekBarWithIntervals binds it to a dialog view,
     * and the matching-level dialog's OK and Cancel buttons set it back to null.
     */
    public DiscreteSeekBar SeekbarWithIntervals = null;
    /**
     * Binds the field to the bar in the given view only when the field is null, installing a
     * transformer that scales each step by ten and mirrors the result as a percent label; step 7
     * becomes 70 and the label reads 70%. If the field is already bound, it returns null and
     * leaves the field as it is, so callers work with the field rather than the return value.
     */
    private DiscreteSeekBar getSeekBarWithIntervals(final View view) {
        if (SeekbarWithIntervals == null) {
            SeekbarWithIntervals = view.findViewById(R.id.seekbarWithIntervals);
            SeekbarWithIntervals.setNumericTransformer(new DiscreteSeekBar.NumericTransformer() {
                @Override
                public int transform(int value) {
                    value = value * 10;
                    ((TextView) view.findViewById(R.id.matching_level_offsets)).setText(value+"%");
                    return value;
                }
            });
            return SeekbarWithIntervals;
        } else return null;
    }

    /**
     * Notification-limit bar, managed the same way as SeekbarWithIntervals and reset by the same
     * dialog buttons.
     */
    public DiscreteSeekBar SeekbarWithIntervalsNotification = null;
    /**
     * Same lazy binding as getSeekBarWithIntervals, for the notification bar. Its label shows the
     * scaled number without a percent sign, so step 3 reads 30.
     */
    private DiscreteSeekBar getSeekBarWithIntervalsNotification(final View view) {
        if (SeekbarWithIntervalsNotification == null) {
            SeekbarWithIntervalsNotification = view.findViewById(R.id.seekbarWithIntervalsNotification);
            SeekbarWithIntervalsNotification.setNumericTransformer(new DiscreteSeekBar.NumericTransformer() {
                @Override
                public int transform(int value) {
                    value = value * 10;
                    ((TextView) view.findViewById(R.id.matching_level_offsets_Notification)).setText(""+value);
                    return value;
                }
            });
            return SeekbarWithIntervalsNotification;
        } else return null;
    }
    /**
     * Both references are kept for the life of this helper. The activity is also the one finished
     * by HomeScreen, ShowDuplicatePhotoScreen and ScanDuplicatePhotoScreen.
     */
    public MaterialDialog(Context mContext, Activity mActivity) {
        this.mContext=mContext;
        this.mActivity=mActivity;
    }
    /**
     * Information box with OK as the only visible button: the two messages are joined by a
     * newline, and the Cancel button is hidden.
     */
    public void MemoryRecoverInfoDialog(String confirmMessage1, String confirmMessage2) {
        // Each confirm and info dialog here uses the dialog_rate layout on a transparent style
        // with the title bar removed, then relabels its yes/no buttons for that use.
        final Dialog dialog = new Dialog(mActivity, R.style.TransparentBackground);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_rate);
        Button txt_dialog_ok = dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button txt_dialog_cancel = dialog.findViewById(R.id.dialog_conform_btn_no);
        TextView txt_header = dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView txt_message = dialog.findViewById(R.id.dialog_conform_txt_message);
        // The font is loaded from the app's assets each time a dialog is built and is set on both
        // buttons, the header and the message.
        Typeface tf = Typeface.createFromAsset(mActivity.getAssets(), KingsHelper.roboto_regular_font);
        txt_dialog_cancel.setTypeface(tf);
        txt_dialog_ok.setTypeface(tf);
        txt_header.setTypeface(tf);
        txt_message.setTypeface(tf);
        String message = confirmMessage1 + "\n" + confirmMessage2;
        txt_header.setText("Information");
        txt_message.setText(message);
        txt_dialog_ok.setText("Ok");
        txt_dialog_cancel.setText("Cancel");
        txt_dialog_cancel.setVisibility(View.GONE);
        txt_dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any tab value other than 0 is treated as the similar tab here, and 0 as exact.
                // Both branches relaunch the duplicates screen, so the tab only chooses which
                // preview deletion queue is emptied first.
                if (getTabSelected() !=0) {
                    AppVarAndFunctions.file_To_Be_Deleted_Preview_Similar.clear();
                    ShowDuplicatePhotoScreen();
                } else {
                    AppVarAndFunctions.file_To_Be_Deleted_Preview_Exact.clear();
                    ShowDuplicatePhotoScreen();
                }
                dialog.dismiss();
            }
        });
        txt_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Asks before deleting the images queued from the preview. Delete hands the tab's queue, the
     * tab's full list of duplicate groups and the caller's listener to DeleteSingleImageFile.
     * Cancel empties that queue, so the queued files are not kept for a later attempt.
     */
    public void ConformDeleteDialog(String message, final IDeletionPermissionListener deleteImagesListener) {
        final Dialog dialog = new Dialog(mActivity, R.style.TransparentBackground);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_rate);
        Button btn_ok = dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button btn_cancel = dialog.findViewById(R.id.dialog_conform_btn_no);
        TextView txt_header = dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView txt_message = dialog.findViewById(R.id.dialog_conform_txt_message);
        Typeface tf = Typeface.createFromAsset(mContext.getAssets(), KingsHelper.roboto_regular_font);
        btn_ok.setTypeface(tf);
        btn_cancel.setTypeface(tf);
        txt_header.setTypeface(tf);
        txt_message.setTypeface(tf);
        txt_header.setText(AppVarAndFunctions.DELETE_ALERT_TITLE);
        txt_message.setText(message);
        btn_ok.setText("Delete");
        btn_cancel.setText("Cancel");
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only tab 1 (similar) and tab 0 (exact) trigger a deletion. Any other tab value
                // just closes the dialog.
                if (getTabSelected() ==1)
                    new DeleteSingleImageFile(mContext,mActivity).deleteImage(AppVarAndFunctions.file_To_Be_Deleted_Preview_Similar, AppVarAndFunctions.getGroupOfDuplicatesSimilar(),deleteImagesListener);
                else if (getTabSelected() ==0)
                    new DeleteSingleImageFile(mContext,mActivity).deleteImage(AppVarAndFunctions.file_To_Be_Deleted_Preview_Exact, AppVarAndFunctions.getGroupOfDuplicatesExact(),deleteImagesListener);
                dialog.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The same two-value rule applies to Cancel: for any other tab value, both queues
                // stay as they are.
                if (getTabSelected() ==1)
                    AppVarAndFunctions.file_To_Be_Deleted_Preview_Similar.clear();
                else if (getTabSelected() ==0)
                    AppVarAndFunctions.file_To_Be_Deleted_Preview_Exact.clear();
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Confirms aborting a running scan. Both tasks are dereferenced on Abort, so both arguments
     * must be non-null even if only one kind of search is running.
     */
    public  void ConformStopScanningDialog(final SearchSimilarDuplicatesTask searchSimilarDuplicatesTask, final SearchExactDuplicatesTask searchExactDuplicatesTask) {
        final Dialog dialog = new Dialog(mActivity, R.style.TransparentBackground);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_rate);
        Button txt_dialog_ok = dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button txt_dialog_cancel = dialog.findViewById(R.id.dialog_conform_btn_no);
        TextView txt_header = dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView txt_message = dialog.findViewById(R.id.dialog_conform_txt_message);
        Typeface tf = Typeface.createFromAsset(mActivity.getAssets(), KingsHelper.roboto_regular_font);
        txt_dialog_cancel.setTypeface(tf);
        txt_dialog_ok.setTypeface(tf);
        txt_header.setTypeface(tf);
        txt_message.setTypeface(tf);
        String header = AppVarAndFunctions.STOP_SCANNING_ALERT;
        String message = AppVarAndFunctions.STOP_SCANNING_MESSAGE;
        txt_header.setText(header);
        txt_message.setText(message);
        txt_dialog_ok.setText("Abort");
        txt_dialog_cancel.setText("Cancel");
        txt_dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both searches are asked to stop before HomeScreen finishes the scan and preview
                // activities and the host.
                searchSimilarDuplicatesTask.stopSimilarAsync();
                searchExactDuplicatesTask.stopExactAsync();
                HomeScreen();
                dialog.dismiss();
            }
        });
        txt_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Cancel leaves the scan running and only empties the preview queue of the current
                // tab, which is the similar queue for any nonzero tab.
                if (getTabSelected() !=0)
                    AppVarAndFunctions.file_To_Be_Deleted_Preview_Similar.clear();
                else
                    AppVarAndFunctions.file_To_Be_Deleted_Preview_Exact.clear();
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Reports a finished deletion, showing the first two messages joined by a newline. Both
     * buttons reset the tab's marked list, its marked byte count and its regained-memory text. OK
     * then refreshes the screen through the listener, while Rescan also zeroes the duplicate total
     * and opens the scan screen.
     */
    public void MemoryRecoveredInfoDialog(String confirmMessage1, String confirmMessage2, String confirmMessage3, double memoryRecovered, final MarkedListener markedListener) {
        final Dialog dialog = new Dialog(mActivity, R.style.TransparentBackground);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_rate);
        Button txt_dialog_ok = dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button txt_dialog_cancel = dialog.findViewById(R.id.dialog_conform_btn_no);
        TextView txt_header = dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView txt_message = dialog.findViewById(R.id.dialog_conform_txt_message);
        Typeface tf = Typeface.createFromAsset(mActivity.getAssets(), KingsHelper.roboto_regular_font);
        txt_dialog_cancel.setTypeface(tf);
        txt_dialog_ok.setTypeface(tf);
        txt_header.setTypeface(tf);
        txt_message.setTypeface(tf);
        String message = confirmMessage1 + "\n" + confirmMessage2;
        txt_header.setText("Done");
        txt_message.setText(message);
        txt_dialog_ok.setText("Ok");
        // Here the second button is relabelled Rescan instead of being hidden.
        txt_dialog_cancel.setText("Rescan");
        txt_dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getTabSelected() !=0) {
                    // The count is taken before the list is cleared, because size() would read 0
                    // afterwards; with 4 marked files, photosCleanedSimilar receives 4.
                    int tempSize = AppVarAndFunctions.file_To_Be_Deleted_Similar.size();
                    AppVarAndFunctions.file_To_Be_Deleted_Similar.clear();
                    AppVarAndFunctions.size_Of_File_Similar=0;
                    AppVarAndFunctions.setMemoryRegainedSimilar("");
                    // The listener calls come after the resets, so the screen is updated from the
                    // already-cleared marked state and the current duplicate total.
                    markedListener.updateMarkedSimilar();
                    markedListener.updateDuplicateFoundSimilar(AppVarAndFunctions.getTotalDuplicatesSimilar());
                    markedListener.photosCleanedSimilar(tempSize);
                } else{
                    // Exact-tab mirror of the similar branch, taken when the tab value is 0.
                    int tempSize = AppVarAndFunctions.file_To_Be_Deleted_Exact.size();
                    AppVarAndFunctions.file_To_Be_Deleted_Exact.clear();
                    AppVarAndFunctions.size_Of_File_Exact=0;
                    AppVarAndFunctions.setMemoryRegainedExact("");
                    markedListener.updateMarkedExact();
                    markedListener.updateDuplicateFoundExact(AppVarAndFunctions.getTotalDuplicatesExact());
                    markedListener.photosCleanedExact(tempSize);
                }
                dialog.dismiss();
            }
        });
        txt_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (getTabSelected() !=0) {
                    // As with OK, the marked count is captured before clearing so the cleaned
                    // total passed to the listener is correct.
                    int tempSize = AppVarAndFunctions.file_To_Be_Deleted_Similar.size();
                    AppVarAndFunctions.file_To_Be_Deleted_Similar.clear();
                    AppVarAndFunctions.size_Of_File_Similar=0;
                    AppVarAndFunctions.setMemoryRegainedSimilar("");
                    // Unlike OK, Rescan zeroes the duplicate total and skips updateMarked and
                    // updateDuplicateFound, because it leaves for the scan screen.
                    AppVarAndFunctions.setTotalDuplicatesSimilar(0);
                    markedListener.photosCleanedSimilar(tempSize);
                    ScanDuplicatePhotoScreen();
                } else{
                    int tempSize = AppVarAndFunctions.file_To_Be_Deleted_Exact.size();
                    AppVarAndFunctions.file_To_Be_Deleted_Exact.clear();
                    AppVarAndFunctions.size_Of_File_Exact=0;
                    AppVarAndFunctions.setMemoryRegainedExact("");
                    AppVarAndFunctions.setTotalDuplicatesExact(0);
                    markedListener.photosCleanedExact(tempSize);
                    ScanDuplicatePhotoScreen();
                }
                dialog.dismiss();

            }
        });
        dialog.show();
    }
    /**
     * Returns to HomeActivity. Any scan or preview activity still held in its static field is
     * finished first; then the home screen starts with FLAG_ACTIVITY_NEW_TASK and the host
     * activity is finished.
     */
    public void HomeScreen() {
        if (ScanPhotosActivity.scan_images_activity != null) {
            ScanPhotosActivity.scan_images_activity.finish();
        }
        if (PreviewImageActivity.preview_activity != null) {
            PreviewImageActivity.preview_activity.finish();
        }
        Intent intent = new Intent(mActivity, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mActivity.startActivity(intent);
        mActivity.finish();
        // The transition override comes right after startActivity and finish, where Android
        // applies it to the switch just requested.
        mActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
    /**
     * Relaunches the duplicates list: any ShowDuplicatesActivity held statically is finished along
     * with the preview, and a new instance is started. That instance receives the regain pop-up
     * flags as they stand in AppVarAndFunctions at this moment.
     */
    public void ShowDuplicatePhotoScreen() {
        if (ShowDuplicatesActivity.show_duplicate_activity != null) {
            ShowDuplicatesActivity.show_duplicate_activity.finish();
        }
        if (PreviewImageActivity.preview_activity != null) {
            PreviewImageActivity.preview_activity.finish();
        }
        Intent intent = new Intent(mActivity, ShowDuplicatesActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // These extras carry fixed string values plus the two flags copied from
        // AppVarAndFunctions; the launched screen reads them from its intent.
        intent.putExtra("memoryPopUpAndRecoverPopUp", "showRecoverPopUp");
        intent.putExtra("tS", "similar");
        intent.putExtra("showSimilarRegainedPopUpExact", AppVarAndFunctions.SHOW_REGAIN_POP_UP_ONLY_ON_SCAN_EXACT);
        intent.putExtra("showSimilarRegainedPopUpSimilar", AppVarAndFunctions.SHOW_REGAIN_POP_UP_ONLY_ON_SCAN_SIMILAR);

        mActivity.startActivity(intent);
        mActivity.finish();
        mActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
    /**
     * Opens the scan screen after finishing any scan and preview activity held in their static
     * fields, then finishes the host with the same slide transition as the other helpers.
     */
    public void ScanDuplicatePhotoScreen() {
        if (ScanPhotosActivity.scan_images_activity != null) {
            ScanPhotosActivity.scan_images_activity.finish();
        }
        if (PreviewImageActivity.preview_activity != null) {
            PreviewImageActivity.preview_activity.finish();
        }
        Intent intent = new Intent(mActivity, ScanPhotosActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mActivity.startActivity(intent);
        mActivity.finish();
        mActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
    /**
     * Dialog for the matching level and the notification limit. Each bar move is stored at once
     * through its listener, so OK only closes the dialog. Cancel writes back the values that were
     * read when the dialog opened.
     */
    public void MatchingLevelSetupDialog(final int oldvalue){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
        LayoutInflater inflater = mActivity.getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialog_matching_levels, null);
        alertDialogBuilder.setView(dialogView);
        // With cancelling turned off, back presses and outside touches do not close the dialog. It
        // closes only through its buttons, which reset the bar fields and, on Cancel, restore the
        // settings.
        alertDialogBuilder.setCancelable(false);
        final Button btn_dialog_ok = dialogView.findViewById(R.id.dialog_matching_level_ok);
        Button btn_dialog_cancel = dialogView.findViewById(R.id.dialog_matching_level_cancel);
        final CheckBox defaultLevelCheckBox= dialogView.findViewById(R.id.default_check_box);
        final CheckBox defaultNotificationCheckBox= dialogView.findViewById(R.id.default_check_box_Notification);
        // Both getters bind the fields to this dialog's bars. This works only while the fields are
        // null, which the previous dialog's OK or Cancel guarantees.
        getSeekBarWithIntervals(dialogView);
        getSeekBarWithIntervalsNotification(dialogView);
        // The stored values are captured before any listener is attached. That gives Cancel the
        // values to restore, and the setProgress calls that place the bars cannot reach the
        // setters in the listeners below.
        previousMatchingLevel=getCurrentMatchingLevel(mContext);
        GeneralUsed.logmsg("previousMatchingLevel : "+ previousMatchingLevel);
        SeekbarWithIntervals.setProgress(previousMatchingLevel);
        previousNotificationLimit =getNotificationLimit(mContext);
        GeneralUsed.logmsg("previousNotificationLimit : "+ previousNotificationLimit);
        SeekbarWithIntervalsNotification.setProgress(previousNotificationLimit);
        // The dialog is created before the button handlers are set because those handlers dismiss
        // this instance.
        final AlertDialog alertDialog_default = alertDialogBuilder.create();
        btn_dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nulling both fields lets the next dialog bind the getters to its own newly
                // inflated bars. The values were already saved by the progress listeners.
                SeekbarWithIntervals = null;
                SeekbarWithIntervalsNotification = null;
                alertDialog_default.dismiss();
            }
        });
        btn_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel first detaches the fields, then writes the snapshot values back over
                // whatever the bars stored while the dialog was open.
                SeekbarWithIntervals=null;
                SeekbarWithIntervalsNotification=null;
                GeneralUsed.logmsg("previousMatchingLevel in cancel: "+previousMatchingLevel);
                GeneralUsed.logmsg("previousNotification in cancel: "+previousNotificationLimit);
                setCurrentMatchingLevel(mContext, previousMatchingLevel);
                setNotificationLimit(mContext, previousNotificationLimit);
                alertDialog_default.dismiss();
            }
        });
        SeekbarWithIntervals.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                GeneralUsed.logmsg("Progress: " + value);
                // Each step is saved as it changes and is passed to
                // setCorrespondingValueForMatchingLevels in the same call.
                setCurrentMatchingLevel(mContext,value);
                setCorrespondingValueForMatchingLevels(value);
            }
            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

            }
        });
        SeekbarWithIntervalsNotification.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                GeneralUsed.logmsg("Notification: " + value);
                // The notification limit is saved on every change in the same way, without a
                // follow-up call.
                setNotificationLimit(mContext,value);
            }
            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

            }
        });
        defaultLevelCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Checking the box moves the bar to step 5, shown as 50%. Unchecking does nothing,
                // so the bar stays at that step until the user moves it.
                if (isChecked)
                    SeekbarWithIntervals.setProgress(5);
            }
        });
        defaultNotificationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Checking this box moves the notification bar to step 3, shown as 30. Unchecking
                // leaves it there.
                if (isChecked)
                    SeekbarWithIntervalsNotification.setProgress(3);
            }
        });
        alertDialog_default.show();
    }
    /**
     * Snapshot of the stored matching level and notification limit, taken when
     * MatchingLevelSetupDialog opens and written back by its Cancel button.
     */
    int previousMatchingLevel,previousNotificationLimit;

    //Start: Sort By
    public void sortBy(final Context context, final Activity activity, final List<IndividualGroupData> mainListNoDuplicates, final MarkedListener markedListener, final ImageLoader imageLoader, final DisplayImageOptions options){
        // Sort dialog. Tapping a row only highlights it and stores it as the current sort. OK
        // applies the current sort to mainListNoDuplicates and records it as the last applied
        // sort; Cancel resets the stored current sort to that last applied value.
        AlertDialog.Builder dialog=new AlertDialog.Builder(mActivity);
        LayoutInflater inflater = mActivity.getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialog_sortby, null);
        dialog.setView(dialogView);
        dialog.setCancelable(false);
        final AlertDialog alertDialog = dialog.create();
        Button ok=dialogView.findViewById(R.id.sortOk);
        Button cancel=dialogView.findViewById(R.id.sortCancel);

        // The four rows map to the DATE_UP, DATE_DOWN, SIZE_UP and SIZE_DOWN constants in the
        // click handlers below.
        final RelativeLayout sortdate_rel_dateup=dialogView.findViewById(R.id.sortdate_rel_dateup);
        final RelativeLayout sortdate_rel_datedown=dialogView.findViewById(R.id.sortdate_rel_datedown);
        final RelativeLayout sortsize_rel_sizeup=dialogView.findViewById(R.id.sortsize_rel_sizeup);
        final RelativeLayout sortsize_rel_sizedown=dialogView.findViewById(R.id.sortsize_rel_sizedown);
        // The argument order is date-down, date-up, size-down, size-up, matching the dateDown,
        // dateUp, sizeDown, sizeUp parameters of setSortOption.
        setSortOption(sortdate_rel_datedown, sortdate_rel_dateup, sortsize_rel_sizedown, sortsize_rel_sizeup);

        // Each row handler paints itself pressed and the other three normal, so exactly one row
        // appears selected. It stores its constant through setSortBy without sorting anything yet.
        sortdate_rel_datedown.setOnClickListener(dateDownListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortdate_rel_datedown.setBackgroundResource(R.drawable.dialog_rel_press);
                sortdate_rel_dateup.setBackgroundResource(R.drawable.dialog_rel_normal);
                sortsize_rel_sizeup.setBackgroundResource(R.drawable.dialog_rel_normal);
                sortsize_rel_sizedown.setBackgroundResource(R.drawable.dialog_rel_normal);
                setSortBy(mContext,DATE_DOWN);
            }
        });

        sortdate_rel_dateup.setOnClickListener( dateUpListener= new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortdate_rel_datedown.setBackgroundResource(R.drawable.dialog_rel_normal);
                sortdate_rel_dateup.setBackgroundResource(R.drawable.dialog_rel_press);
                sortsize_rel_sizeup.setBackgroundResource(R.drawable.dialog_rel_normal);
                sortsize_rel_sizedown.setBackgroundResource(R.drawable.dialog_rel_normal);
                setSortBy(mContext,DATE_UP);
            }
        });


        sortsize_rel_sizeup.setOnClickListener( sizeUpListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortdate_rel_datedown.setBackgroundResource(R.drawable.dialog_rel_normal);
                sortdate_rel_dateup.setBackgroundResource(R.drawable.dialog_rel_normal);
                sortsize_rel_sizeup.setBackgroundResource(R.drawable.dialog_rel_press);
                sortsize_rel_sizedown.setBackgroundResource(R.drawable.dialog_rel_normal);
                setSortBy(mContext,SIZE_UP);
            }
        });
        sortsize_rel_sizedown.setOnClickListener(sizeDownListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortdate_rel_datedown.setBackgroundResource(R.drawable.dialog_rel_normal);
                sortdate_rel_dateup.setBackgroundResource(R.drawable.dialog_rel_normal);
                sortsize_rel_sizeup.setBackgroundResource(R.drawable.dialog_rel_normal);
                sortsize_rel_sizedown.setBackgroundResource(R.drawable.dialog_rel_press);
                setSortBy(mContext,SIZE_DOWN);
            }
        });
        ok.setOnClickListener(okListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The option-to-order pairing is: DATE_UP sorts by date descending, DATE_DOWN by
                // date ascending, SIZE_UP by size descending, and SIZE_DOWN by size ascending. If
                // the stored sort matches none of them, nothing is applied and the dialog only
                // closes.
                if (getSortBy(mContext).equalsIgnoreCase(DATE_UP)){
                    GeneralUsed.logmsg("Date up");
                    setLastSortBy(mContext,DATE_UP);
                    // The sorted list, which is the same object as mainListNoDuplicates, is
                    // wrapped in a new adapter. RefreshRecyclerViewAdapter installs that adapter
                    // on the selected tab and reorders the other tab with the same stored sort.
                    RefreshRecyclerViewAdapter(context, activity, markedListener, imageLoader, options,  DATE_UP, new IndividualGroupAdapter(context, activity, sortByDateDescending(mainListNoDuplicates), markedListener, imageLoader, options));
                }else if (getSortBy(mContext).equalsIgnoreCase(DATE_DOWN)){
                    GeneralUsed.logmsg("Date down");
                    setLastSortBy(mContext,DATE_DOWN);
                    RefreshRecyclerViewAdapter(context, activity, markedListener, imageLoader, options,  DATE_DOWN, new IndividualGroupAdapter(context, activity, sortByDateAscending(mainListNoDuplicates), markedListener, imageLoader, options));
                }else if (getSortBy(mContext).equalsIgnoreCase(SIZE_UP)){
                    GeneralUsed.logmsg("Size up");
                    setLastSortBy(mContext,SIZE_UP);
                    RefreshRecyclerViewAdapter(context, activity, markedListener, imageLoader, options,  SIZE_UP, new IndividualGroupAdapter(context, activity, sortBySizeDescending(mainListNoDuplicates), markedListener, imageLoader, options));
                }else if (getSortBy(mContext).equalsIgnoreCase(SIZE_DOWN)){
                    GeneralUsed.logmsg("Size down");
                    setLastSortBy(mContext,SIZE_DOWN);
                    RefreshRecyclerViewAdapter(context, activity, markedListener, imageLoader, options,  SIZE_DOWN, new IndividualGroupAdapter(context, activity, sortBySizeAscending(mainListNoDuplicates), markedListener, imageLoader, options));
                }
                alertDialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GeneralUsed.logmsg("What is last sort by: "+getLastSortBy(mContext));
                // Cancel puts the last applied sort back as the current one, so rows tapped in
                // this session leave no trace.
                setSortBy(mContext,getLastSortBy(mContext));
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }
    /**
     * Highlights the row matching the stored current sort when the dialog opens. If the stored
     * value matches none of the four constants, every row keeps the background from its layout.
     */
    private void setSortOption(RelativeLayout dateDown,RelativeLayout dateUp,RelativeLayout sizeDown,RelativeLayout sizeUp){
        Log.e("setSortOption","--sort---by option---"+getSortBy(mContext));
        if (getSortBy(mContext).equalsIgnoreCase(AppVarAndFunctions.DATE_UP)){
            dateDown.setBackgroundResource(R.drawable.dialog_rel_normal);
            dateUp.setBackgroundResource(R.drawable.dialog_rel_press);
            sizeDown.setBackgroundResource(R.drawable.dialog_rel_normal);
            sizeUp.setBackgroundResource(R.drawable.dialog_rel_normal);
        }else if (getSortBy(mContext).equalsIgnoreCase(AppVarAndFunctions.DATE_DOWN)){
            dateDown.setBackgroundResource(R.drawable.dialog_rel_press);
            dateUp.setBackgroundResource(R.drawable.dialog_rel_normal);
            sizeDown.setBackgroundResource(R.drawable.dialog_rel_normal);
            sizeUp.setBackgroundResource(R.drawable.dialog_rel_normal);
        }else if (getSortBy(mContext).equalsIgnoreCase(AppVarAndFunctions.SIZE_UP)){
            dateDown.setBackgroundResource(R.drawable.dialog_rel_normal);
            dateUp.setBackgroundResource(R.drawable.dialog_rel_normal);
            sizeDown.setBackgroundResource(R.drawable.dialog_rel_normal);
            sizeUp.setBackgroundResource(R.drawable.dialog_rel_press);
        }else if (getSortBy(mContext).equalsIgnoreCase(AppVarAndFunctions.SIZE_DOWN)){
            dateDown.setBackgroundResource(R.drawable.dialog_rel_normal);
            dateUp.setBackgroundResource(R.drawable.dialog_rel_normal);
            sizeDown.setBackgroundResource(R.drawable.dialog_rel_press);
            sizeUp.setBackgroundResource(R.drawable.dialog_rel_normal);
        }
    }
    /**
     * Hold the click listeners attached by the most recent sortBy call; each call replaces them.
     */
    private View.OnClickListener sizeDownListener,dateDownListener,dateUpListener,sizeUpListener,okListener;
    /**
     * Stores the option as both the current and the last sort. The active tab's list is ordered
     * by the option with the same pairing as the OK button of sortBy (an unknown option orders by
     * date descending), and the option steers the other tab through RefreshRecyclerViewAdapter.
     */
    public void sortByDirect(Context context, Activity activity,List<IndividualGroupData> mainListNoDuplicates, MarkedListener markedListener, ImageLoader imageLoader, DisplayImageOptions options, String option){
        // Storing the option first matters because RefreshRecyclerViewAdapter reads the stored
        // sort back through getSortBy to order the other tab.
        setSortBy(context,option);
        setLastSortBy(context, option);
        List<IndividualGroupData> sortedMainListNoDuplicates;
        if (option.equalsIgnoreCase(DATE_DOWN)) sortedMainListNoDuplicates=sortByDateAscending(mainListNoDuplicates);
        else if (option.equalsIgnoreCase(SIZE_UP)) sortedMainListNoDuplicates=sortBySizeDescending(mainListNoDuplicates);
        else if (option.equalsIgnoreCase(SIZE_DOWN)) sortedMainListNoDuplicates=sortBySizeAscending(mainListNoDuplicates);
        else sortedMainListNoDuplicates=sortByDateDescending(mainListNoDuplicates);
        RefreshRecyclerViewAdapter(context,activity,markedListener,imageLoader,options,option,new IndividualGroupAdapter(context, activity, sortedMainListNoDuplicates, markedListener, imageLoader, options));
    }
    /**
     * Installs the adapter on the selected tab's recycler (similar for tab 1, exact for any other
     * value). It then rebuilds the other tab's adapter from that tab's full group list, ordered by
     * the stored sort with the same pairing as sortBy. The recyclers are static fields of the two
     * fragments, so both fragments must have created them before this runs. If the stored sort
     * matches no constant, the other tab keeps its current adapter.
     */
    public void RefreshRecyclerViewAdapter(Context context, Activity activity,MarkedListener markedListener, ImageLoader imageLoader, DisplayImageOptions options, String option,IndividualGroupAdapter adapter){
        if (getTabSelected() ==1) {
            FragmentSimilarPhotos.recyler_similar_photos.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            if (getSortBy(mContext).equalsIgnoreCase(DATE_UP)) {
                // For example, with DATE_UP stored and the similar tab open, the exact groups are
                // sorted by date descending and shown through a fresh adapter.
                IndividualGroupAdapter exactAdapter = new IndividualGroupAdapter(context, activity, sortByDateDescending(getGroupOfDuplicatesExact()), markedListener, imageLoader, options);
                FragmentExactPhotos.recyler_exact_photos.setAdapter(exactAdapter);
                exactAdapter.notifyDataSetChanged();
            } else if (getSortBy(mContext).equalsIgnoreCase(DATE_DOWN)) {
                IndividualGroupAdapter exactAdapter = new IndividualGroupAdapter(context, activity, sortByDateAscending(getGroupOfDuplicatesExact()), markedListener, imageLoader, options);
                FragmentExactPhotos.recyler_exact_photos.setAdapter(exactAdapter);
                exactAdapter.notifyDataSetChanged();
            } else if (getSortBy(mContext).equalsIgnoreCase(SIZE_UP)) {
                IndividualGroupAdapter exactAdapter = new IndividualGroupAdapter(context, activity, sortBySizeDescending(getGroupOfDuplicatesExact()), markedListener, imageLoader, options);
                FragmentExactPhotos.recyler_exact_photos.setAdapter(exactAdapter);
                exactAdapter.notifyDataSetChanged();
            } else if (getSortBy(mContext).equalsIgnoreCase(SIZE_DOWN)) {
                IndividualGroupAdapter exactAdapter = new IndividualGroupAdapter(context, activity, sortBySizeAscending(getGroupOfDuplicatesExact()), markedListener, imageLoader, options);
                FragmentExactPhotos.recyler_exact_photos.setAdapter(exactAdapter);
                exactAdapter.notifyDataSetChanged();
            }
        }else {
        // Exact-tab case: the given adapter goes to the exact recycler, and the similar groups are
        // re-sorted with the same pairing.
        FragmentExactPhotos.recyler_exact_photos.setAdapter(adapter);
        adapter.notifyDataSetChanged();
            if (getSortBy(mContext).equalsIgnoreCase(DATE_UP)) {
                IndividualGroupAdapter similarAdapter = new IndividualGroupAdapter(context, activity, sortByDateDescending(getGroupOfDuplicatesSimilar()), markedListener, imageLoader, options);
                FragmentSimilarPhotos.recyler_similar_photos.setAdapter(similarAdapter);
                similarAdapter.notifyDataSetChanged();
            } else if (getSortBy(mContext).equalsIgnoreCase(DATE_DOWN)) {
                IndividualGroupAdapter similarAdapter = new IndividualGroupAdapter(context, activity, sortByDateAscending(getGroupOfDuplicatesSimilar()), markedListener, imageLoader, options);
                FragmentSimilarPhotos.recyler_similar_photos.setAdapter(similarAdapter);
                similarAdapter.notifyDataSetChanged();
            } else if (getSortBy(mContext).equalsIgnoreCase(SIZE_UP)) {
                IndividualGroupAdapter similarAdapter = new IndividualGroupAdapter(context, activity, sortBySizeDescending(getGroupOfDuplicatesSimilar()), markedListener, imageLoader, options);
                FragmentSimilarPhotos.recyler_similar_photos.setAdapter(similarAdapter);
                similarAdapter.notifyDataSetChanged();
            } else if (getSortBy(mContext).equalsIgnoreCase(SIZE_DOWN)) {
                IndividualGroupAdapter similarAdapter = new IndividualGroupAdapter(context, activity, sortBySizeAscending(getGroupOfDuplicatesSimilar()), markedListener, imageLoader, options);
                FragmentSimilarPhotos.recyler_similar_photos.setAdapter(similarAdapter);
                similarAdapter.notifyDataSetChanged();
            }
        }
    }
    /**
     * Orders the images inside each group by date ascending without changing the order of the
     * groups themselves. It returns the same list object it was given; a null list comes back as
     * null, and an empty list comes back unchanged.
     */
    public static List<IndividualGroupData> sortByDateAscending(List<IndividualGroupData> mainListNoDuplicates) {
        List<ImageItem> individualGrpOfDupes;
        if (mainListNoDuplicates!=null){
            for (int i = 0; i < mainListNoDuplicates.size(); i++) {
                individualGrpOfDupes = mainListNoDuplicates.get(i).getIndividualGrpOfDupes();
                // Any return value of the helper is ignored, and the group gets back the same list
                // reference it handed out.
                AppVarAndFunctions.sortByDateAscending(individualGrpOfDupes);
                mainListNoDuplicates.get(i).setIndividualGrpOfDupes(individualGrpOfDupes);
            }
        }
        return mainListNoDuplicates;
    }
/**
 * Same per-group pass as sortByDateAscending, ordering each group's images by size ascending. A
 * null list is returned as null.
 */
public static List<IndividualGroupData> sortBySizeAscending(List<IndividualGroupData> mainListNoDuplicates) {
        List<ImageItem> individualGrpOfDupes;
    if (mainListNoDuplicates!=null){
            for (int i = 0; i < mainListNoDuplicates.size(); i++) {
                individualGrpOfDupes = mainListNoDuplicates.get(i).getIndividualGrpOfDupes();
                AppVarAndFunctions.sortBySizeAscending(individualGrpOfDupes);
                mainListNoDuplicates.get(i).setIndividualGrpOfDupes(individualGrpOfDupes);
            }
        }
        return mainListNoDuplicates;
    }

    /**
     * Same per-group pass, ordering by date descending; this is the order used for DATE_UP.
     */
    public static List<IndividualGroupData> sortByDateDescending(List<IndividualGroupData> mainListNoDuplicates) {
        List<ImageItem> individualGrpOfDupes;
        if (mainListNoDuplicates!=null){
            for (int i = 0; i < mainListNoDuplicates.size(); i++) {
                individualGrpOfDupes = mainListNoDuplicates.get(i).getIndividualGrpOfDupes();
                AppVarAndFunctions.sortByDateDescending(individualGrpOfDupes);
                mainListNoDuplicates.get(i).setIndividualGrpOfDupes(individualGrpOfDupes);
            }
        }
        return mainListNoDuplicates;
    }
    /**
     * Same per-group pass, ordering by size descending; this is the order used for SIZE_UP.
     */
    public static List<IndividualGroupData> sortBySizeDescending(List<IndividualGroupData> mainListNoDuplicates) {
        List<ImageItem> individualGrpOfDupes;
        if (mainListNoDuplicates!=null){
            for (int i = 0; i < mainListNoDuplicates.size(); i++) {
                individualGrpOfDupes = mainListNoDuplicates.get(i).getIndividualGrpOfDupes();
                AppVarAndFunctions.sortBySizeDescending(individualGrpOfDupes);
                mainListNoDuplicates.get(i).setIndividualGrpOfDupes(individualGrpOfDupes);
            }
        }
        return mainListNoDuplicates;
    }
    //End : Sort By
}
