/*
 * Runs on a worker thread to fetch the DVR list for one channel and store it on that channel. It
 * then posts a launcher to the UI thread that closes the progress dialog and opens the DVR listing
 * screen. If the fetch yields null, it sends an error message to the caller's handler instead.
 */
package com.torrador.videoplayer.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.torrador.videoplayer.ChannelDVRListingScreenActivity;
import com.torrador.videoplayer.dao.UserSessionManager;
import com.torrador.videoplayer.dto.ChannelDTO;
import com.torrador.videoplayer.dto.DVRDTO;
import com.torrador.videoplayer.util.GlobalSettings;

import java.util.ArrayList;

public class ChannelDVRManager implements Runnable {

	private Activity parentActivity;
	private Handler handler;
	private ChannelDTO channel;
	private ProgressDialog initializingDialog;

	public ChannelDVRManager(Activity parentActivity, Handler mHandler,
			ChannelDTO channel, ProgressDialog initializingDialog) {

		this.parentActivity = parentActivity;
		this.handler = mHandler;
		this.channel = channel;
		this.initializingDialog = initializingDialog;
	}

	public void run() {
		Intent intentRedirectToScreen = null;
		ArrayList<DVRDTO> dvrList = null;

		System.out
				.println("ChannelDVRManager::run(): Pulling DVR list...");

		// If the channel is null or its address is null or empty, nothing is fetched, the dialog
		// is left open and no message is sent.
		if (channel != null && channel.getChannelDVRListURL() != null
				&& !channel.getChannelDVRListURL().isEmpty()) {

			Log.i("ChannelDVRManager::run()",
					" Proceeding with pulling DVR & URL "
							+ channel.getChannelDVRListURL());

			dvrList = UserSessionManager.getInstance().getChannelsDVRList(
					GlobalSettings.getUser(), channel.getChannelDVRListURL());

			if (dvrList != null) {
				Log.i("ChannelDVRManager::run()",
						" dvrList size is " + dvrList.size());
				// Stored on the channel object before the launch is posted, so it is in place
				// before the listing screen starts.
				channel.setDvrList(dvrList);
				// Intent of Channel DVR Listing Screen Activity Class
				intentRedirectToScreen = new Intent(parentActivity,
						ChannelDVRListingScreenActivity.class);

				// Dismissing a dialog and starting an activity belong on the UI thread, so the
				// launcher is posted there rather than run on this worker thread.
				parentActivity
						.runOnUiThread(LaunchChannelsDVRListingScreenActivityManager
								.getInstance(parentActivity,
										initializingDialog,
										intentRedirectToScreen));

				Log.i("ChannelDVRManager::run()",
						" Exiting after launch attempt");
			}
			else
			{
				sendServerErrorToParentThreadHandler(GlobalSettings.getErrMessage());
			}

			System.out.println("ChannelDVRManager::run(): Exiting after pulling DVR list...");
		} else {
			System.out
					.println("ChannelDVRManager::run(): Exiting after Login Screen Activity Launched...");
		}
	}
	
	
    /**
     * Puts the text under MessagesHandlerManager.ERR_KEY in a new Message; the handler reads it
     * later on its own thread.
     */
    private void sendServerErrorToParentThreadHandler(String errMessage)
    {
        Bundle b = new Bundle();
        b.putString(MessagesHandlerManager.ERR_KEY, errMessage);
        Message msg = new Message();
        msg.setData(b);
        handler.sendMessage(msg);
        
    }	

}
