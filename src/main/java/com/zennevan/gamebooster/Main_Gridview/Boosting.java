package com.zennevan.gamebooster.Main_Gridview;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.List;

public class Boosting {
	
	public static  final void _boosting(Context ctx) {
		final ActivityManager am = (ActivityManager) ctx.getSystemService(
	            Context.ACTIVITY_SERVICE);
	    
	    final PackageManager pm = ctx.getPackageManager();
	    final List <ApplicationInfo> packages =
	                      pm.getInstalledApplications(0);

	    for (ApplicationInfo packageInfo : packages) {
	        /* Removing the Application if it is a part of the system process,
	         * hence not required to be killed.
	         */

	        if((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1) {

	            continue;
	        }
	        /* Checking if the Application is it self. */

	        if(packageInfo.packageName.equals(ctx.getPackageName())) {

	            continue;
	        }

	        try {
	        	am.killBackgroundProcesses(packageInfo.packageName);
	        } catch (Exception ignored) {
	        }
	    }
	    
	}				
	    
	}
