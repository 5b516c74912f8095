/*
 * Typed get and put wrappers over one private SharedPreferences file. Every call needs a non-null
 * context and a non-empty key, otherwise getters return the given default and putters return
 * false. A getter that throws, for example because the key holds another type, removes the key and
 * returns the default. A putter commits synchronously and returns the commit result; if it throws,
 * it removes the key and repeats the put.
 */
package com.zennevan.gamebooster.JunkCleaner.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class SPUtils {

	
	/**
	 * Every method reads and writes this one preferences file.
	 */
	private static final String FILE_NAME = "SETTING_INFO";

 
	/**
	 * The same pattern applies to each getter: validate, read with the default, and on an
	 * exception delete the key so later reads return the default.
	 */
	public static boolean getBoolean(Context context, String key, boolean defValue) {
		if (context != null && !TextUtilss.isEmptyString(key)) {
			try {
				return getSharedPreferences(context).getBoolean(key, defValue);
			} catch (Exception e) {
				e.printStackTrace();
				remove(context, key);
			}
		}
		return defValue;
	}

	 
	public static boolean putBoolean(Context context, String key, boolean value) {
		if (context != null && !TextUtilss.isEmptyString(key)) {
			try {
				SharedPreferences.Editor editor = getEditor(context);
				editor.putBoolean(key, value);
				// commit writes before returning and reports whether the write reached storage.
				return editor.commit();
			} catch (Exception e) {
				e.printStackTrace();
				remove(context, key);
				// The repeated call starts again with the key removed, and its result becomes this
				// call's result.
				return putBoolean(context, key, value);
			}
		}
		return false;
	}

	public static float getFloat(Context context, String key, float defValue) {
		if (context != null && !TextUtilss.isEmptyString(key)) {
			try {
				return getSharedPreferences(context).getFloat(key, defValue);
			} catch (Exception e) {
				e.printStackTrace();
				remove(context, key);
			}
		}
		return defValue;
	}

 
	public static boolean putFloat(Context context, String key, float value) {
		if (context != null && !TextUtilss.isEmptyString(key)) {
			try {
				SharedPreferences.Editor editor = getEditor(context);
				editor.putFloat(key, value);
				return editor.commit();
			} catch (Exception e) {
				e.printStackTrace();
				remove(context, key);
				return putFloat(context, key, value);
			}
		}
		return false;
	}


	public static int getInt(Context context, String key, int defValue) {
		if (context != null && !TextUtilss.isEmptyString(key)) {
			try {
				return getSharedPreferences(context).getInt(key, defValue);
			} catch (Exception e) {
				e.printStackTrace();
				remove(context, key);
			}
		}
		return defValue;
	}

	 
	public static boolean putInt(Context context, String key, int value) {
		if (context != null && !TextUtilss.isEmptyString(key)) {
			try {
				SharedPreferences.Editor editor = getEditor(context);
				editor.putInt(key, value);
				return editor.commit();
			} catch (Exception e) {
				e.printStackTrace();
				remove(context, key);
				return putInt(context, key, value);
			}
		}
		return false;
	}

 
	public static long getLong(Context context, String key, long defValue) {
		if (context != null && !TextUtilss.isEmptyString(key)) {
			try {
				return getSharedPreferences(context).getLong(key, defValue);
			} catch (Exception e) {
				e.printStackTrace();
				remove(context, key);
			}
		}
		return defValue;
	}

 
	public static boolean putLong(Context context, String key, long value) {
		if (context != null && !TextUtilss.isEmptyString(key)) {
			try {
				SharedPreferences.Editor editor = getEditor(context);
				editor.putLong(key, value);
				return editor.commit();
			} catch (Exception e) {
				e.printStackTrace();
				remove(context, key);
				return putLong(context, key, value);
			}
		}
		return false;
	}

 
	public static String getString(Context context, String key, String defValue) {
		if (context != null && !TextUtilss.isEmptyString(key)) {
			try {
				return getSharedPreferences(context).getString(key, defValue);
			} catch (Exception e) {
				e.printStackTrace();
				remove(context, key);
			}
		}
		return defValue;
	}

 
	/**
	 * Unlike the other putters, this one returns a boxed Boolean.
	 */
	public static Boolean putString(Context context, String key, String value) {
		if (context != null && !TextUtilss.isEmptyString(key)) {
			try {
				SharedPreferences.Editor editor = getEditor(context);
				editor.putString(key, value);
				return editor.commit();
			} catch (Exception e) {
				e.printStackTrace();
				remove(context, key);
				return putString(context, key, value);
			}
		}
		return false;
	}

	public static SharedPreferences getSharedPreferences(Context context) {
		if (context == null) {
			return null;
		}
		// MODE_PRIVATE keeps the file readable only by this app.
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Each call creates a new editor, so the changes and the commit must go through the same
	 * instance, as the putters do.
	 */
	public static SharedPreferences.Editor getEditor(Context context) {
		if (context == null) {
			return null;
		}
		return getSharedPreferences(context).edit();
	}
 
	public static boolean remove(Context context, String key) {
		// Uses the platform TextUtils.isEmpty rather than TextUtilss; both treat null and "" as
		// empty.
		if (context != null && !TextUtils.isEmpty(key)) {
			SharedPreferences.Editor ed = getEditor(context);
			ed.remove(key);
			return ed.commit();
		}
		return false;
	}

}
