/*
 * Handler that turns each message into a call on its parent activity, chosen by the int stored
 * under CMD_KEY in the message's data bundle. DISMISS, CLEANUP and SUCCESS go to the activity as
 * an IAsyncCommandHandler, and SUCCESS also passes the CMD_RESPONSE text. Every other value is
 * treated as an error and shown through IErrorHandler.
 */
package com.torrador.videoplayer.manager;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.torrador.videoplayer.IAsyncCommandHandler;
import com.torrador.videoplayer.IErrorHandler;

public class MessagesHandlerManager extends Handler {
	private Activity parentActivity;

	public static final int SUCCESS = 1;
	public static final int ERROR = -1;
	public static final int DISMISS = 2;
	public static final int CLEANUP = 3;

	public final static String CMD_KEY = "CMD_MSG";
	public final static String ERR_KEY = "error_msg";
	public static final String CMD_RESPONSE = "CMD_RESPONSE";
	

	public MessagesHandlerManager(Activity pParentActivity) {
		parentActivity = pParentActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg != null) {
			Bundle msgBundle = msg.getData();
			if(msgBundle != null) {
				// A bundle without CMD_KEY reads as ERROR, so a message carrying only ERR_KEY
				// falls to the error branch.
				int command = msgBundle.getInt(CMD_KEY, ERROR);
				switch (command) {
					case DISMISS:{
						IAsyncCommandHandler lAsyncCommandHandler = (IAsyncCommandHandler)parentActivity;
						lAsyncCommandHandler.dismissDialog();
						break;
					}
					case CLEANUP:{
						IAsyncCommandHandler lAsyncCommandHandler = (IAsyncCommandHandler)parentActivity;
						lAsyncCommandHandler.activityCleanup();
						break;
					}
					case SUCCESS:{
						IAsyncCommandHandler lAsyncCommandHandler = (IAsyncCommandHandler)parentActivity;
						lAsyncCommandHandler.successMessage(msgBundle.getString(CMD_RESPONSE));
						break;
					}
					// ERROR and any unknown command land here. A missing ERR_KEY gives an empty
					// message, and the activity must implement IErrorHandler or the cast throws.
					default:	
						String errorMsg = msgBundle.getString(ERR_KEY, "");
						Log.i("MessagesHandlerManager::handleMessage(): ", "ERR_KEY " + errorMsg);
						IErrorHandler lErrorHandler = (IErrorHandler)parentActivity;
						lErrorHandler.showErrorDialog("Error",
										errorMsg, 
											"OK", null, // No 'Cancel' button 
											parentActivity);		
				}
			}
		}
	}
	
}
