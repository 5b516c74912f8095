/*
 * Holds one promoted app's name, store link, icon URL and banner URL as plain strings.
 * MoreAppsActivity builds these from the server response, and the list adapter and item click
 * handler read them back.
 */
package com.zennevan.gamebooster.SplashExit;

public class AppAdsModelClass {

      String app_name ;
	 String app_link;
      String app_icon;
      String app_banner;

    public AppAdsModelClass(String app_name, String app_link,String app_icon,String app_banner) {
        this.app_name = app_name;
        this.app_link = app_link;
        this.app_icon = app_icon;
        this.app_banner = app_banner;

    }
    /**
     * This three-argument form never sets app_banner, so getApp_banner returns null for objects
     * built this way.
     */
    public AppAdsModelClass(String app_name, String app_link,String app_icon) {
        this.app_name = app_name;
        this.app_link = app_link;
        this.app_icon = app_icon;
    }
    public String getApp_name() {
        return app_name;
    }


    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getApp_link() {
        return app_link;
    }

      public void setApp_link(String app_link) {
        this.app_link = app_link;
    }

    public String getApp_icon() {
        return app_icon;
    }

    public void setApp_icon(String app_icon) {
        this.app_icon = app_icon;
    }
    public String getApp_banner() {
        return app_banner;
    }

    public void setApp_banner(String app_banner) {
        this.app_banner = app_banner;
    }

}
