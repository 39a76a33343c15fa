/*
 * Wraps android.util.Log so that every call is dropped unless isDebugMode is true. Each level (d,
 * e, i, w, v) has one form with a message and one with a throwable, and each passes its arguments
 * straight through. The flag starts false, so nothing is written until some code sets it.
 */
package com.evrevio.filetosdcardmovephoneapptosdcard;

import android.util.Log;

public class MOS_PHNAPS_Log {

	/**
	 * Public and static, so setting it at runtime turns output on or off for every later call,
	 * from any class that logs through here.
	 */
	public static boolean isDebugMode = false;

	/** Logger debug **/
	public static void d(String tag, String msg) {
		if (isDebugMode)
			Log.d(tag, msg);
	}

	/** Logger debug **/
	public static void d(String tag, String msg, Throwable t) {
		if (isDebugMode)
			Log.d(tag, msg, t);
	}

	/** Logger error **/
	public static void e(String tag, String msg) {
		if (isDebugMode)
			Log.e(tag, msg);
	}

	/** Logger error **/
	public static void e(String tag, String msg, Throwable t) {
		if (isDebugMode)
			Log.e(tag, msg, t);
	}

	/** Logger information **/
	public static void i(String tag, String msg) {
		if (isDebugMode)
			Log.i(tag, msg);
	}

	/** Logger information **/
	public static void i(String tag, String msg, Throwable t) {
		if (isDebugMode)
			Log.i(tag, msg, t);
	}

	/** Logger warn **/
	public static void w(String tag, String msg) {
		if (isDebugMode)
			Log.w(tag, msg);
	}

	/** Logger warn **/
	public static void w(String tag, String msg, Throwable t) {
		if (isDebugMode)
			Log.w(tag, msg, t);
	}

	/** Logger verbose **/
	public static void v(String tag, String msg) {
		if (isDebugMode)
			Log.v(tag, msg);
	}

	/** Logger verbose **/
	public static void v(String tag, String msg, Throwable t) {
		if (isDebugMode)
			Log.v(tag, msg, t);
	}
}
