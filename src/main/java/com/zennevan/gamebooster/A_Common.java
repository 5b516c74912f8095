/*
 * Holds two shared string constants and a static check on the type of the device's active network,
 * read through ConnectivityManager.
 */
package com.zennevan.gamebooster;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class A_Common {

    public final static String MY_PREFS_NAME = "Mycache";
    public final static String str_listAdd = "ListAdd";





    /**
     * Returns false when no network is active or the active one is cellular. It returns true for
     * Wi-Fi and for any other connection type.
     */
    public static boolean isConnection_wifi(Context context) {
        NetworkInfo _info = _result_Connection(context);
        if (_info == null) {
            return false;
        }

        boolean _stz = false;
        if(_info.getType() == ConnectivityManager.TYPE_WIFI) {     //wifi
            _stz = true;
        }else if(_info.getType() == ConnectivityManager.TYPE_MOBILE) { //any cellular network connection

        }else {
            _stz = true;
        }

        return _stz;
    }

    /**
     * getActiveNetworkInfo returns null when no network is active, and isConnection_wifi checks
     * for that case.
     */
    public static NetworkInfo _result_Connection(Context _context) {
        ConnectivityManager idService = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return idService.getActiveNetworkInfo();
    }



}
