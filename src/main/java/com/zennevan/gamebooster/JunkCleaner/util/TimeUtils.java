/*
 * Formats epoch milliseconds as year.month.day hours:minutes:seconds in the default time zone,
 * using a 24-hour clock.
 */
package com.zennevan.gamebooster.JunkCleaner.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
	   public static String getTime(long time) {
	        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
	        Date date = new Date(time);
	        return format.format(date);
	    }
}
