/*
 * Keeps settings in one private SharedPreferences file and stores each favorite as a boolean key.
 * For channel id "7", the key is "favorite_7".
 */
package com.torrador.videoplayer.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences. Favorites are kept on the device as one key per channel id, so
 * they come back on the next start.
 */
public class AppPreferencesTulix {

	private static final String PREFERENCES_NAME = "AppPreferencesTulix";
	private static final String FAVORITE_KEY_PREFIX = "favorite_";

	/**
	 * Null until initializeAppPreference runs; every other method dereferences it.
	 */
	private static SharedPreferences appPreferences = null;

	/**
	 * Must be called before any other method; the splash screen does so on start.
	 */
	public static void initializeAppPreference(Context context) {
		appPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	public static void setFavorite(String channelId) {
		// apply() changes the in-memory preferences at once and writes to disk in the background.
		appPreferences.edit().putBoolean(FAVORITE_KEY_PREFIX + channelId, true).apply();
	}

	public static void delFavorite(String channelId) {
		// Removes the key rather than storing false; isFavorite then falls back to its default of
		// false.
		appPreferences.edit().remove(FAVORITE_KEY_PREFIX + channelId).apply();
	}

	public static boolean isFavorite(String channelId) {
		return appPreferences.getBoolean(FAVORITE_KEY_PREFIX + channelId, false);
	}
}
