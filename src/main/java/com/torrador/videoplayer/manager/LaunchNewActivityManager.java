/*
 * Runnable that dismisses an optional progress dialog, starts the given intent from the parent
 * activity and then leaves that activity. It finishes the activity unless GlobalSettings reports
 * screen level 3; in that case the activity is cast to IAsyncCommandHandler and asked to clean up
 * instead.
 */
package com.torrador.videoplayer.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;

import com.torrador.videoplayer.IAsyncCommandHandler;
import com.torrador.videoplayer.util.GlobalSettings;

public class LaunchNewActivityManager implements Runnable{
	private Intent intent;
	private Activity parentActivity;
	private ProgressDialog mpDialog;

	public LaunchNewActivityManager(Intent pIntent, Activity pParentActivity
			, ProgressDialog pDialog){
		intent = pIntent;
		parentActivity = pParentActivity;
		mpDialog = pDialog;
	}
	
	public void run(){
		
		
		if (mpDialog != null) {
			mpDialog.dismiss();
			// Clearing the field means a second run skips the dismiss.
			mpDialog = null;
		}
			
		int screenLevel = GlobalSettings.getScreenLevel();
		if (parentActivity != null) {
			parentActivity.startActivity(intent);
			
			// At the deepest screen level the activity cleans up instead of finishing
			if (screenLevel == 3) {
				IAsyncCommandHandler lAsyncCommandHandler = (IAsyncCommandHandler)parentActivity;
				lAsyncCommandHandler.activityCleanup();
			} else {			
				parentActivity.finish();
			}
					
		}
	}
	
}
