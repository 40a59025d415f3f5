/*
 * Static fields that carry state between screens and managers in one process. The rule that
 * matters most pairs the active channel list with the selected channel index. The selected DVR
 * index and the playing-DVR flag likewise travel together. Whoever sets the position must first
 * set the list it indexes, and VideoPlayerActivity reads both.
 */
package com.torrador.videoplayer.util;

import com.torrador.videoplayer.ChannelListingScreenActivity;
import com.torrador.videoplayer.dto.ChannelDTO;
import com.torrador.videoplayer.dto.UserSession;

import java.util.ArrayList;

/**
 * Static, process-wide state shared by the screens and managers: the signed-in user, the channel
 * list that row positions index, the selected channel and DVR entry, and the last server error.
 */
public class GlobalSettings {

	/**
	 * Null until sign-in stores a session; the listing screen dereferences it in onCreate.
	 */
	private static UserSession user = null;
	/**
	 * The listing screen sets 2 and the player sets 3.
	 */
	private static int screenLevel = 0;
	private static String deviceUDID = "";
	private static boolean channelListingLoadedFromSplashScreen = false;
	/**
	 * Holds the very list object the caller passes; no copy is made.
	 */
	private static ArrayList<ChannelDTO> arrayActiveChannelsList = null;
	/**
	 * A row position into arrayActiveChannelsList, not a channel id.
	 */
	private static int selectedChannel = 0;
	/**
	 * A position into the selected channel's DVR list, read only when playingDVR is true.
	 */
	private static int selectedDVRItem = 0;
	private static boolean playingDVR = false;
	/**
	 * Holds the listing activity instance itself, set in its onCreate.
	 */
	private static ChannelListingScreenActivity refActivityChListingScreen = null;
	/**
	 * The parser writes the server's error text or a no-answer message here when it returns null.
	 */
	private static String errMessage = "";
	private static boolean loggingOut = false;

	public static UserSession getUser() {
		return user;
	}

	public static void setUser(UserSession user) {
		GlobalSettings.user = user;
	}

	public static int getScreenLevel() {
		return screenLevel;
	}

	public static void setScreenLevel(int screenLevel) {
		GlobalSettings.screenLevel = screenLevel;
	}

	public static void setDeviceUDID(String deviceUDID) {
		GlobalSettings.deviceUDID = deviceUDID;
	}

	public static boolean isChannelListingLoadedFromSplashScreen() {
		return channelListingLoadedFromSplashScreen;
	}

	public static void setChannelListingLoadedFromSplashScreen(boolean channelListingLoadedFromSplashScreen) {
		GlobalSettings.channelListingLoadedFromSplashScreen = channelListingLoadedFromSplashScreen;
	}

	public static ArrayList<ChannelDTO> getArrayActiveChannelsList() {
		return arrayActiveChannelsList;
	}

	public static void setArrayActiveChannelsList(ArrayList<ChannelDTO> arrayActiveChannelsList) {
		GlobalSettings.arrayActiveChannelsList = arrayActiveChannelsList;
	}

	public static int getSelectedChannel() {
		return selectedChannel;
	}

	public static void setSelectedChannel(int selectedChannel) {
		GlobalSettings.selectedChannel = selectedChannel;
	}

	public static int getSelectedDVRItem() {
		return selectedDVRItem;
	}

	public static void setSelectedDVRItem(int selectedDVRItem) {
		GlobalSettings.selectedDVRItem = selectedDVRItem;
	}

	public static boolean isPlayingDVR() {
		return playingDVR;
	}

	public static void setPlayingDVR(boolean playingDVR) {
		GlobalSettings.playingDVR = playingDVR;
	}

	public static ChannelListingScreenActivity getRefActivityChListingScreen() {
		return refActivityChListingScreen;
	}

	public static void setRefActivityChListingScreen(ChannelListingScreenActivity refActivityChListingScreen) {
		GlobalSettings.refActivityChListingScreen = refActivityChListingScreen;
	}

	public static String getErrMessage() {
		return errMessage;
	}

	public static void setErrMessage(String errMessage) {
		GlobalSettings.errMessage = errMessage;
	}

	public static void setLoggingOut(boolean loggingOut) {
		GlobalSettings.loggingOut = loggingOut;
	}
}
