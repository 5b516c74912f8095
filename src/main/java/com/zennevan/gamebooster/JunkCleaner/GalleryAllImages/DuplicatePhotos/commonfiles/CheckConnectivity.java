/*
 * Checks network availability in two ways. internetConnectionMsg asks Connectivity synchronously
 * and returns a message for the user, or null when the active Wi-Fi or mobile link counts as fast.
 * isInternetConnected first asks Connectivity. If a network is up, it shows a progress dialog that
 * cannot be cancelled while an AsyncTask requests an HTTPS page, then reports the outcome through
 * IConnectivityCallBack on the UI thread. With no network, it invokes the callback directly with
 * false and makes no request.
 */
package com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.commonfiles;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class CheckConnectivity {

    private Context context;

    public CheckConnectivity(Context context) {
        this.context = context;
    }

    /**
     * A null result means the connection is usable, and any non-null result is the text to show.
     * Any connected network that is not Wi-Fi is treated as mobile, and both branches pass the
     * subtype from getNetworkInfo to isConnectionFast.
     */
    public String internetConnectionMsg() {
        if (!Connectivity.isConnected(context)) {
            return "Please switch on internet connection";
        } else {
            if (Connectivity.isConnectedWifi(context)) {
                if (Connectivity.isConnectionFast(context,
                        ConnectivityManager.TYPE_WIFI,
                        Connectivity.getNetworkInfo(context).getSubtype())) {
                    return null;
                } else {
                    return "You have slow internet connection, Please try after sometimes";
                }
            } else {
                if (Connectivity.isConnectionFast(context, ConnectivityManager.TYPE_MOBILE,
                        Connectivity.getNetworkInfo(context).getSubtype())) {
                    return null;
                } else {
                    return "You have slow internet connection, Please try after sometimes";
                }
            }
        }
    }

    /**
     * Must be called on the UI thread with a context that can show a dialog, because it builds a
     * ProgressDialog and starts an AsyncTask. A null callback means the result is dropped.
     */
    public static void isInternetConnected(final Context mContext, final IConnectivityCallBack connectivityCallBack
    , Object data){
        if (Connectivity.isConnected(mContext)){
            final ProgressDialog progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage("Please wait...");
            // With both cancel options off, the user cannot dismiss the dialog, so it stays up
            // until onPostExecute dismisses it.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            new AsyncTask<String,Void,Boolean>(){
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    progressDialog.show();
                }

                @Override
                protected Boolean doInBackground(String... params) {
                    try {
                        URL url = new URL("https://www.google.com");
                        HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
                        // The 5000 ms limit covers only the connect step.
                        urlc.setConnectTimeout(5000);

                        urlc.connect();

                        // Only HTTP 200 counts as connected; a redirect or any other code reports
                        // false. The connection is let go once the code is read.
                        int responseCode = urlc.getResponseCode();
                        urlc.disconnect();
                        if (responseCode == HttpURLConnection.HTTP_OK) {
                            return true;
                        } else {
                            return false;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Reached only after an IOException, such as a connect timeout or an
                    // unreachable host, so that case reports false just like a reply other than
                    // 200.
                    return false;
                }

                @Override
                protected void onPostExecute(Boolean isConnected) {
                    progressDialog.dismiss();
                    if (connectivityCallBack != null){
                        // The message is an empty string on success and the slow-connection text
                        // on failure. A device that passed the local check but failed the request
                        // is therefore reported as slow.
                        connectivityCallBack.connectionCallBack(isConnected,isConnected? "":"slow internet connection");
                    }
                }
            }.execute("");

        }else {
            // With no network at all, no dialog or task is created, and the callback fires before
            // this method returns.
            if (connectivityCallBack != null){
                connectivityCallBack.connectionCallBack(false,"Please check your internet connection");
            }
        }

    }
}
