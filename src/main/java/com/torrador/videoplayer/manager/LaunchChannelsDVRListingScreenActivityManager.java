/*
 * Closes the loading dialog and starts the DVR listing screen on the UI thread; ChannelDVRManager
 * posts it through runOnUiThread after a successful fetch. Unlike the channel listing launcher, it
 * never finishes the parent activity, so the parent stays on the back stack.
 */
package com.torrador.videoplayer.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;

public class LaunchChannelsDVRListingScreenActivityManager implements Runnable {
	
	private Activity parentActivity;
	private Intent intentActivity;
	private ProgressDialog initializingDialog;
	
	
	public LaunchChannelsDVRListingScreenActivityManager(Activity parentActivity)
	{
		this.parentActivity = parentActivity;
		this.intentActivity = null;
		this.initializingDialog = null;
	}
	
	public LaunchChannelsDVRListingScreenActivityManager(Activity parentActivity, ProgressDialog initializingDialog)
	{
		this.parentActivity = parentActivity;
		this.initializingDialog = initializingDialog;
		this.intentActivity = null;
	}
	
	public LaunchChannelsDVRListingScreenActivityManager(ProgressDialog initializingDialog, Intent intentActivity)
	{
		this.parentActivity = null;
		this.intentActivity = intentActivity;
		this.initializingDialog = initializingDialog;
	}

	public LaunchChannelsDVRListingScreenActivityManager(Activity parentActivity, ProgressDialog initializingDialog, Intent intentActivity)
	{
		this.parentActivity = parentActivity;
		this.intentActivity = intentActivity;
		this.initializingDialog = initializingDialog;
	}

	public void run() {
		if(this.initializingDialog != null)
		{
			this.initializingDialog.dismiss();
			// Set to null so that running the same object again skips the dialog.
			this.initializingDialog = null;
		}
		
		// Needs both a parent and an intent, so an object from the dialog-and-intent constructor
		// only closes the dialog.
		if(this.parentActivity != null && this.intentActivity != null)
		{
			this.parentActivity.startActivity(this.intentActivity);
		}		
	}
	
	/**
	 * Returns a new object on every call; nothing is cached or reused.
	 */
	public static LaunchChannelsDVRListingScreenActivityManager getInstance(Activity parentActivity, ProgressDialog initializingDialog, Intent intentActivity)
	{
		return (new LaunchChannelsDVRListingScreenActivityManager(parentActivity, initializingDialog, intentActivity));
	}
}
