/*
 * Static helpers that read the display size, test strings, show long toasts, check connectivity
 * and classify screen size; none keeps any state.
 */
package com.ixnelia.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * Screen, network and message helpers shared by the screens.
 */
public class UmtvUtils {

	public static int getWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * Only null or empty counts, so a string of spaces passes as not null and callers must trim
	 * first.
	 */
	public static boolean isNull(String value) {
		return value == null || value.length() == 0;
	}

	public static void displayMessage(String message, Context context) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// With no active network the info is null, which counts as offline.
		return info != null && info.isConnected();
	}

	public static boolean isTablet(Context context) {
		// The mask keeps only the size bits of screenLayout; large and xlarge both count as a
		// tablet.
		int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}
