package com.zennevan.gamebooster;

public class Config {

    public static final String MY_PREFS_NAME= "Mycache";

    public static final String urlshare ="";

    /**
     * Not final, so this starts at 1 but can be reassigned.
     */
    public static int KEEPUS_NOTIFICATION_ID=1;

    // Speed test targets: the host SpeedTest pings, and the URLs it downloads from and posts to.
    public static String PING_HOST = "203.0.113.10";
    public static String URL_DOWNLOAD = "http://www.google.com";
    public static String URL_UPLOAD = "http://google.app.engine.address.com";
}
