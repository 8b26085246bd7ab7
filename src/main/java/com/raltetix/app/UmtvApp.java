package com.raltetix.app;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Application: sets up the shared image loader and hands out the analytics tracker.
 */
public class UmtvApp extends Application {

	/**
	 * Static, so any code can reach it once onCreate has run; before that it is null.
	 */
	public static ImageLoader imageLoader;
	private Tracker tracker;

	@Override
	public void onCreate() {
		super.onCreate();
		imageLoader = ImageLoader.getInstance();
		// init must run before the loader displays anything.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
	}

	/**
	 * The tracker is made on first use and kept.
	 */
	public synchronized Tracker getDefaultTracker() {
		// The method is synchronized, so two threads calling at once still get one shared tracker.
		if (tracker == null) {
			tracker = GoogleAnalytics.getInstance(this).newTracker(getPackageName());
		}
		return tracker;
	}
}
