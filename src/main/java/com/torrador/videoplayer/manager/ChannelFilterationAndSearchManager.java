/*
 * Keeps static, app-wide indexes of the user's channels: a country-to-category-to-channels map,
 * logo address maps for countries and categories, a favourites list and counts. reInitialize must
 * run before any add or lookup, because the maps start null and the other methods use them without
 * null checks. Channels enter through addChannelForCountryBasedOnCategory, which builds the nested
 * maps and collects favourites. The search method and the one-argument channel lookup read the
 * subscribed list from GlobalSettings' user instead of these maps.
 */
package com.torrador.videoplayer.manager;

import android.util.Log;

import com.torrador.videoplayer.dto.ChannelDTO;
import com.torrador.videoplayer.util.GlobalSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

public class ChannelFilterationAndSearchManager {
	/**
	 * Only totalFavorites is changed by the add and remove methods; the other three change only
	 * through their setters and the two reset methods.
	 */
	private static int totalCategories = 0;
	private static int totalCountries = 0;
	private static int totalChannels = 0;
	private static int totalFavorites = 0;

	private static ArrayList<ChannelDTO> arrayFavorites = null;
	private static HashMap<String, String> hMapCountryLogoURL = null;
	private static HashMap<String, String> hMapCategoryLogoURL = null;
	/**
	 * Keyed by country, then by category; the lists filled by addChannelForCountryBasedOnCategory
	 * never hold two channels with the same id and name.
	 */
	private static HashMap<String, HashMap<String, ArrayList<ChannelDTO>>> hMapCountries = null;

	/**
	 * Replaces each collection with a new empty one instead of clearing it, so lists handed out
	 * earlier by the getters keep their old contents.
	 */
	public static void reInitializeChannelFilterationAndSearchManager() {
		System.out
				.println("ChannelFilterationAndSearchManager::reInitializeChannelFilterationAndSearchManager(): Called...");

		totalCategories = 0;
		totalCountries = 0;
		totalChannels = 0;
		totalFavorites = 0;

		arrayFavorites = new ArrayList<ChannelDTO>();
		hMapCountryLogoURL = new HashMap<String, String>();
		hMapCategoryLogoURL = new HashMap<String, String>();
		hMapCountries = new HashMap<String, HashMap<String, ArrayList<ChannelDTO>>>();
		
		System.out
		.println("ChannelFilterationAndSearchManager::reInitializeChannelFilterationAndSearchManager(): Exiting...");		
	}

	/**
	 * Clears each collection before dropping it, so a list or map already returned by a getter is
	 * emptied as well.
	 */
	public static void deInitializeChannelFilterationAndSearchManager() {
		System.out
				.println("ChannelFilterationAndSearchManager::deInitializeChannelFilterationAndSearchManager(): Called...");
		totalCategories = 0;
		totalCountries = 0;
		totalChannels = 0;
		totalFavorites = 0;

		if (arrayFavorites != null) {
			arrayFavorites.clear();
			arrayFavorites = null;
		}

		if (hMapCountryLogoURL != null) {
			hMapCountryLogoURL.clear();
			hMapCountryLogoURL = null;
		}

		if (hMapCategoryLogoURL != null) {
			hMapCategoryLogoURL.clear();
			hMapCategoryLogoURL = null;
		}

		if (hMapCountries != null) {
			hMapCountries.clear();
			hMapCountries = null;
		}
		
		System.out
				.println("ChannelFilterationAndSearchManager::deInitializeChannelFilterationAndSearchManager(): Exiting...");
	}

	public static int getTotalCategories() {
		return totalCategories;
	}

	public static void setTotalCategories(int totalCategories) {
		ChannelFilterationAndSearchManager.totalCategories = totalCategories;
	}

	public static int getTotalCountries() {
		return totalCountries;
	}

	public static void setTotalCountries(int totalCountries) {
		ChannelFilterationAndSearchManager.totalCountries = totalCountries;
	}

	public static int getTotalChannels() {
		return totalChannels;
	}

	public static void setTotalChannels(int totalChannels) {
		ChannelFilterationAndSearchManager.totalChannels = totalChannels;
	}

	public static int getTotalFavorites() {
		return totalFavorites;
	}

	public static void setTotalFavorites(int totalFavorites) {
		ChannelFilterationAndSearchManager.totalFavorites = totalFavorites;
	}

	public static ArrayList<ChannelDTO> getArrayFavorites() {
		return arrayFavorites;
	}

	public static void setArrayFavorites(ArrayList<ChannelDTO> arrayFavorites) {
		ChannelFilterationAndSearchManager.arrayFavorites = arrayFavorites;
	}

	public static HashMap<String, HashMap<String, ArrayList<ChannelDTO>>> gethMapCountries() {
		return hMapCountries;
	}

	public static void sethMapCountries(
			HashMap<String, HashMap<String, ArrayList<ChannelDTO>>> hMapCountries) {
		ChannelFilterationAndSearchManager.hMapCountries = hMapCountries;
	}

	public static Set<String> getAvailableCountries() {

		return ChannelFilterationAndSearchManager.hMapCountries.keySet();
	}

	/**
	 * Returns null, not an empty set, for a country that has no entry.
	 */
	public static Set<String> getAvailableCategoriesForCountry(String country) {
		HashMap<String, ArrayList<ChannelDTO>> hMapCategories = ChannelFilterationAndSearchManager.hMapCountries
				.get(country);

		if (hMapCategories != null) {
			return hMapCategories.keySet();
		}

		return null;
	}

	public static HashMap<String, ArrayList<ChannelDTO>> getCategoriesHMapByCountry(
			String country) {
		return ChannelFilterationAndSearchManager.hMapCountries.get(country);
	}

	/**
	 * Both keys must already exist, because the chained lookup has no null check. The stored list
	 * is sorted in place, so every later reader sees it ordered by name.
	 */
	public static ArrayList<ChannelDTO> getChannelsForCategoryInCountry(
			String country, String category) {
		ArrayList<ChannelDTO> channels = hMapCountries.get(country).get(
				category);
		Collections.sort(channels);
		
		return channels;
	}

	/**
	 * Takes only a country and scans all subscribed channels, keeping those whose country matches
	 * without regard to case, so "uk" picks channels stored under "UK". The result is a new sorted
	 * list, and the stored lists stay unchanged.
	 */
	public static ArrayList<ChannelDTO> getChannelsForCategoryInCountry(
			String country) {
		ArrayList<ChannelDTO> channels = new ArrayList<ChannelDTO>();

		for (ChannelDTO aChannel : GlobalSettings.getUser()
				.getUserSubscribedChannels()) {
			if (aChannel.getChannelCountry().equalsIgnoreCase(country)) {
				channels.add(aChannel);

				Log.i("ChannelFilterationAndSearchManager::getChannelsForCategoryInCountry",
						country + "=" + aChannel.getChannelCountry());
			} else {
				Log.i("ChannelFilterationAndSearchManager::getChannelsForCategoryInCountry",
						country + "<>" + aChannel.getChannelCountry());
			}
		}
		
		Collections.sort(channels);

		return channels;
	}

	public static String getCountryLogoURLForCountry(String country) {
		return ChannelFilterationAndSearchManager.hMapCountryLogoURL
				.get(country);
	}

	public static String getCategoryLogoURLForCategory(String category) {
		return ChannelFilterationAndSearchManager.hMapCategoryLogoURL
				.get(category);
	}

	public static void addCountryLogoURLForCountry(String country,
			String countryLogoURL) {
		ChannelFilterationAndSearchManager.hMapCountryLogoURL.put(country,
				countryLogoURL);
	}

	public static void addCategoryLogoURLForCategory(String category,
			String categoryLogoURL) {
		ChannelFilterationAndSearchManager.hMapCategoryLogoURL.put(category,
				categoryLogoURL);
	}

	public static void addChannelForCountryBasedOnCategory(String country,
			ChannelDTO channel) {

		HashMap<String, ArrayList<ChannelDTO>> hMapCategories = ChannelFilterationAndSearchManager.hMapCountries
				.get(country);

		// A new category map enters hMapCountries only below, once a channel is actually added to
		// it.
		if (hMapCategories == null) {
			hMapCategories = new HashMap<String, ArrayList<ChannelDTO>>();
		} 

		String category = channel.getChannelCategory();

		ArrayList<ChannelDTO> aListOfChannels = hMapCategories.get(category);
		
		if (aListOfChannels == null) {
			aListOfChannels = new ArrayList<ChannelDTO>();
		}

		// A channel equal by id and name to one already in the list is skipped, and the maps are
		// left as they were.
		if (!aListOfChannels.contains(channel)) {
			aListOfChannels.add(channel);
			hMapCategories.put(category, aListOfChannels);
			ChannelFilterationAndSearchManager.hMapCountries.put(country,
					hMapCategories);
		}

		// This check runs even for a skipped duplicate, so a channel flagged as a favourite and
		// added twice appears twice in arrayFavorites and is counted twice. The flag must not be
		// null.
		if (channel.getChannelIsFavorite().equals("true")) {
			ChannelFilterationAndSearchManager.arrayFavorites.add(channel);
			ChannelFilterationAndSearchManager.totalFavorites++;
		}
	}

	/**
	 * contains uses ChannelDTO.equals, so a different object with the same id and name counts as
	 * already present.
	 */
	public static void addChannelToFavorites(ChannelDTO channel) {
		if (!ChannelFilterationAndSearchManager.arrayFavorites
				.contains(channel)) {
			ChannelFilterationAndSearchManager.arrayFavorites.add(channel);
			ChannelFilterationAndSearchManager.totalFavorites++;
		}
	}

	/**
	 * remove(Object) takes out the first channel that is equal by id and name, and the count drops
	 * only when one was found.
	 */
	public static void removeChannelFromFavorites(ChannelDTO channel) {
		if (ChannelFilterationAndSearchManager.arrayFavorites.remove(channel)) {
			ChannelFilterationAndSearchManager.totalFavorites--;
		}
	}

	/**
	 * Matches a case-insensitive substring of the name only, so "news" matches "World News 24" and
	 * an empty title matches every channel. Matches keep the order of the subscribed list.
	 */
	public static ArrayList<ChannelDTO> getChannelsMatchingTitleOrDescription(
			String title) {
		ArrayList<ChannelDTO> matchedChannels = new ArrayList<ChannelDTO>();

		System.out
				.println("ChannelFilterationAndSearchManager::addChannelToFavorites(): Called...");

		for (ChannelDTO channel : GlobalSettings.getUser()
				.getUserSubscribedChannels()) {
			if (channel.getChannelName().toLowerCase()
					.contains(title.toLowerCase())) {
				matchedChannels.add(channel);
			}
		}

		System.out
				.println("ChannelFilterationAndSearchManager::addChannelToFavorites(): Exiting with count"
						+ matchedChannels.size());

		return matchedChannels;
	}

}
