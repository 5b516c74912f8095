package com.zennevan.gamebooster.SplashExit;

import android.graphics.Bitmap;

public class Glob {

    public static int appID = 180;
    public static String privacy_link = "http://privacy.example/";
    public static String acc_link = "https://play.google.com/store/apps/developer?id=Sample+Developer";
    public static String app_name = "Game Booster";
    public static String app_link = "https://play.google.com/store/apps/details?id=com.zennevan.gamebooster&hl=en";
    // Promotion server of the more apps screen; its service and images sit under this address
    public static String server_url = "http://apps.example/ws/";

    public static Bitmap bg_bitmap;
}
