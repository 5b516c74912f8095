/*
 * String checks and lenient number parsers that print the error and return zero when parsing
 * fails.
 */
package com.zennevan.gamebooster.JunkCleaner.util;

public class TextUtilss {

	public static boolean isEmptyString(String str) {
		return (str == null || str.equals("") || str.length() == 0);
	}

	public static boolean isAllNumber(String s) {
		// The * quantifier accepts the empty string, and a null argument throws.
		return s.matches("^[0-9]*$");
	}
	
	
	public static int getInt(String ints) {
		try {
			// Trims first, so " 42 " gives 42; only NumberFormatException is caught.
			return Integer.parseInt(ints.trim());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return 0;
	}

	public static float getFloat(String floatstr) {
		try {
			return Float.parseFloat(floatstr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0f;
	}

	public static Double getDouble(String dou) {
		Double doub = 0.0;
		try {
			return doub = Double.parseDouble(dou);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return doub;

	}

}
