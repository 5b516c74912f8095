package com.zennevan.gamebooster;

public class Config {

    public static final String MY_PREFS_NAME= "Mycache";

    public static final String urlshare ="";

    /**
     * Not final, so this starts at 1 but can be reassigned.
     */
    public static int KEEPUS_NOTIFICATION_ID=1;
}
