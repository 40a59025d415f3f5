/*
 * Gets posted to the UI thread as a Runnable that closes the loading dialog and moves to another
 * screen. Each constructor fills a different set of parent, dialog and intent, and run acts only
 * on the parts that are present.
 */
package com.torrador.videoplayer.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;

import com.torrador.videoplayer.util.GlobalSettings;

//Dismisses the progress dialog, starts the given activity and finishes the parent when it was started by the splash screen
public class LaunchChannelListingScreenActivityManager implements Runnable {

	private Activity parentActivity;
	private Intent intentActivity;
	private ProgressDialog initializingDialog;

	public LaunchChannelListingScreenActivityManager(Activity parentActivity) {
		this.parentActivity = parentActivity;
		this.intentActivity = null;
		this.initializingDialog = null;
	}

	public LaunchChannelListingScreenActivityManager(Activity parentActivity,
			ProgressDialog initializingDialog) {
		this.parentActivity = parentActivity;
		this.initializingDialog = initializingDialog;
		this.intentActivity = null;
	}

	public LaunchChannelListingScreenActivityManager(
			ProgressDialog initializingDialog, Intent intentActivity) {
		this.parentActivity = null;
		this.intentActivity = intentActivity;
		this.initializingDialog = initializingDialog;
	}

	public LaunchChannelListingScreenActivityManager(Activity parentActivity,
			ProgressDialog initializingDialog, Intent intentActivity) {
		this.parentActivity = parentActivity;
		this.intentActivity = intentActivity;
		this.initializingDialog = initializingDialog;
	}

	public void run() {
		if (initializingDialog != null) {
			initializingDialog.dismiss();
			// Set to null so that running the same object again does not dismiss the dialog a
			// second time.
			initializingDialog = null;
		}

		// Without a parent nothing is started or finished, so an object from the dialog-and-intent
		// constructor only closes the dialog.
		if (parentActivity != null) {

			if (intentActivity != null) {
				parentActivity.startActivity(intentActivity);
			}

			// The global flag decides this, not this object, so the parent may be finished even
			// when no intent was given.
			if (GlobalSettings.isChannelListingLoadedFromSplashScreen()) {
				Log.i("LaunchChannelListingScreenActivityManager::run()",
						"Finishing parent as started by Splash..");
				parentActivity.finish();
			}
		}
	}

	public static LaunchChannelListingScreenActivityManager getInstance(
			Activity parentActivity, ProgressDialog initializingDialog,
			Intent intentActivity) {
		return new LaunchChannelListingScreenActivityManager(parentActivity,
				initializingDialog, intentActivity);
	}
}
