/*
 * Shows short toasts through one shared Toast. The first call creates it from the given context,
 * and later calls only replace its text, so a new message replaces the one on screen instead of
 * queueing behind it.
 */
package com.zennevan.gamebooster.JunkCleaner.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    
    private static Toast toast;

    public static void show(Context context, String msg){
        if (toast == null) {
            // makeText is static, so calling it through the null field works.
            toast = toast.makeText(context, msg, Toast.LENGTH_SHORT);
        }else {
            toast.setText(msg);
        }
        toast.show();
    }
    
    public static void show(Context context, int id){
        if (toast == null) {
            toast = toast.makeText(context, id, Toast.LENGTH_SHORT);
        }else {
            toast.setText(id);
        }
        toast.show();
    }
}
