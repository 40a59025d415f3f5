/*
 * Job that adds or removes one channel id in the favorites kept by AppPreferencesTulix, chosen by
 * isAdding. It then calls dismissDialog on the command handler so the waiting screen can close its
 * dialog. No TulixClient request is made here.
 */
package com.torrador.videoplayer.manager;

import android.app.ProgressDialog;
import android.util.Log;

import com.torrador.videoplayer.IAsyncCommandHandler;
import com.torrador.videoplayer.dao.UserSessionManager;
import com.torrador.videoplayer.dto.ChannelDTO;
import com.torrador.videoplayer.util.AppPreferencesTulix;

public class UserManageFavoritesManager implements Runnable {

	private IAsyncCommandHandler commandHandler;
	private String sessionId;
	private ProgressDialog initializingDialog;
	private boolean isAdding;
	private ChannelDTO channel;
	
	public UserManageFavoritesManager(IAsyncCommandHandler pCommandHandler,
			String pSessionId,
			ProgressDialog pInitializingDialog, boolean pIsAdding, ChannelDTO pChannel) {
		commandHandler = pCommandHandler;
		sessionId = pSessionId;
		initializingDialog = pInitializingDialog;
		isAdding = pIsAdding;
		channel = pChannel;
	}

	public void run() {

		System.out.println("UserManageFavoritesManager::run(): Called for isAdding " + isAdding);
		
		UserSessionManager.getInstance();
		
		if(isAdding) { 
			Log.i("UserManageFavoritesManager::run()",
					" Proceeding with Adding to Favorites");
			
			// Add the given ChannelId to Favorite
			AppPreferencesTulix.setFavorite(this.channel.getChannelId());
			
			Log.i("UserManageFavoritesManager::run()",
					" Exiting after Adding to Favorites...");
		}else {
			Log.i("UserManageFavoritesManager::run()",
					" Proceeding with Removal from Favorites");
			
			// Remove it from Favorites given a Channel ID
			AppPreferencesTulix.delFavorite(this.channel.getChannelId());
			
			Log.i("UserManageFavoritesManager::run()",
					" Exiting after removing from Favorites...");
			
		}	
		
		// Now communicate to the main UI Thread that you are done
		commandHandler.dismissDialog();
		
	}

}
