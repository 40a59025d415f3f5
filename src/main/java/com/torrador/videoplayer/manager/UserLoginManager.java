/*
 * Login job that builds a UserSessionManager from the email, password and device id, logs in,
 * fetches the subscribed channels and stores the session in GlobalSettings. A non-null channel
 * list counts as success: the logging-out flag is cleared and a
 * LaunchChannelListingScreenActivityManager is posted to the UI thread with the channel listing
 * intent and the progress dialog. A null list counts as failure, and GlobalSettings' error text is
 * sent to the handler instead.
 */
package com.torrador.videoplayer.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.torrador.videoplayer.ChannelListingScreenActivity;
import com.torrador.videoplayer.dao.UserSessionManager;
import com.torrador.videoplayer.dto.ChannelDTO;
import com.torrador.videoplayer.dto.UserSession;
import com.torrador.videoplayer.util.GlobalSettings;

import java.util.ArrayList;

public class UserLoginManager implements Runnable {
	private Activity parentActivity;
	private Handler handler;
	private ProgressDialog mpDialog;
	private String email;
	private String password;
	private String deviceUDID;
	
	public UserLoginManager(Activity pParentActivity,
			Handler pHandler, String pEmail, String pPassword, String deviceUDID, ProgressDialog mpDialog) {
		parentActivity = pParentActivity;
		handler = pHandler;
		email = pEmail;
		password = pPassword;
		this.mpDialog = mpDialog;
		this.deviceUDID = deviceUDID;
	}
	
	public String getDeviceUDID() {
		return deviceUDID;
	}

	public void setDeviceUDID(String deviceUDID) {
		this.deviceUDID = deviceUDID;
	}

	public void run() {	
	
		
		Log.i("LaunchLoginActivity::run()", " Proceeding with login");
		UserSessionManager lUserSessionManager = UserSessionManager
				.getInstance(email, password, deviceUDID);
		// invoke the API manager with the Login credentials

		// Steps:
		// 1. Do User Session Login
		// 2. Fetch the subscribed channels and set them on the User
		// 3. Set the current User on the GlobalSettings
		// 4. Invoke next Channel Listing Screen Activity
		UserSession lUserSession = lUserSessionManager.doUserLogin();
		ArrayList<ChannelDTO> channelSubscriptions = lUserSessionManager
				.getUserSubscribedChannels(lUserSession);
		// The session is stored in GlobalSettings even when the channel fetch failed, so it then
		// holds a null channel list.
		lUserSession.setUserSubscribedChannels(channelSubscriptions);

		GlobalSettings.setUser(lUserSession);

		if (channelSubscriptions != null) {
			GlobalSettings.setLoggingOut(false);
			Intent lChannelListingIntent = new Intent(parentActivity,
					ChannelListingScreenActivity.class);

			// Dialog dismissal and the screen switch are posted with runOnUiThread rather than
			// done on whatever thread runs this job.
			parentActivity
					.runOnUiThread(new LaunchChannelListingScreenActivityManager(
							parentActivity, mpDialog, lChannelListingIntent));

		} else {
			// Inform the error to the main thread
			sendServerErrorToParentThreadHandler(GlobalSettings.getErrMessage());

		}
		System.out
				.println("LaunchLoginActivity::run(): Exiting after Auto Login...");
		
	}

	
	/**
	 * Only ERR_KEY goes into the bundle; a MessagesHandlerManager reads the absent CMD_KEY as
	 * ERROR and shows this text in an error dialog.
	 */
	private void sendServerErrorToParentThreadHandler(String errorMsg) {
		// Send a message to the parent thread to report the error
		Bundle lBundle = new Bundle();
		lBundle.putString(MessagesHandlerManager.ERR_KEY, errorMsg);
		Message lMessage = new Message();
		lMessage.setData(lBundle);
		// fire it off to the manager
		handler.sendMessage(lMessage);

	}

}
