/*
 * Runs a boost as soon as the activity opens. LoadBoosting shows a progress dialog whose arc
 * animates from 0 to 100 over three seconds. In the background it calls Boosting._boosting and
 * then waits 3.5 seconds. It then closes this task's activities with finishAffinity and dismisses
 * the dialog.
 */
package com.zennevan.gamebooster;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.zennevan.gamebooster.Main_Gridview.Boosting;

public class Bosster_hiden extends Activity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_hidden);

        // The task is started once per onCreate.
        new LoadBoosting().execute();


    }



private class LoadBoosting extends AsyncTask<Void, Void, Void> {
    private ProgressDialog progress = null;

    @Override
    public Void doInBackground(Void... params) {


        Boosting._boosting(getApplicationContext());
        try {
            // The wait keeps the dialog up past its 3000 ms arc animation, so the bar reaches 100
            // before the screen closes.
            Thread.sleep(3500);
        } catch (Exception ex) {

        }

        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        // Finishes this activity and the activities below it in the same task, and the dialog is
        // dismissed after that.
        finishAffinity();
        progress.dismiss();
        super.onPostExecute(result);
    }

    @Override
    public void onPreExecute() {
        // Runs on the main thread before doInBackground, so the dialog is up before the boost
        // starts.
        progress = showLoadingDialog(Bosster_hiden.this, " Speed up ! ");
        progress.show();
        super.onPreExecute();
    }
}


    /**
     * Shows the dialog first, then makes its window background transparent and replaces its
     * content with dialog_progress. The message goes into textView52, and the arc animates from 0
     * to 100 over 3000 ms. The dialog is cancelable with the back key but not by touching outside
     * it.
     */
    public static ProgressDialog showLoadingDialog(Context context, String message) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.show();
        if (progressDialog.getWindow() != null) {
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        progressDialog.setContentView(R.layout.dialog_progress);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        TextView _textView = progressDialog.findViewById(R.id.textView52);
        _textView.setText(message);
        ArcProgress _ar = progressDialog.findViewById(R.id.arc_progress1);

        ProgressBarAnimation anim = new ProgressBarAnimation(_ar, 0, 100);
        anim.setDuration(3000);
        _ar.startAnimation(anim);
        return progressDialog;
    }



    /**
     * A static animation, so the static showLoadingDialog can use it; it only moves the arc,
     * linearly from from to to.
     */
    public static class ProgressBarAnimation extends Animation {
        private ArcProgress progressBar;
        private float from;
        private float to;

        public ProgressBarAnimation(ArcProgress progressBar, float from, float to) {
            super();
            this.progressBar = progressBar;
            this.from = from;
            this.to = to;
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            float value = from + (to - from) * interpolatedTime;
            progressBar.setProgress((int) value);

            if(value == to) {


            }
        }

    }


}
