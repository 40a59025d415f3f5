/*
 * Builds the main channel screen from the signed-in user's subscribed channels. onCreate first
 * files each channel under its country and category in ChannelFilterationAndSearchManager. It then
 * wires three views to that index: the expandable country list, the channel list and the favorites
 * list. Country picks and searches all pass through showChannels, which replaces the list that
 * GlobalSettings and the channel adapter share. A tap or long press first points GlobalSettings at
 * the list the row came from and stores the row position. VideoPlayerActivity, or the DVR screen
 * reached through ChannelDVRManager on a worker thread, then reads that pair.
 */
package com.torrador.videoplayer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.torrador.videoplayer.adapters.CategoryExpandableListAdapter;
import com.torrador.videoplayer.adapters.FavoritesListAdapter;
import com.torrador.videoplayer.dto.ChannelDTO;
import com.torrador.videoplayer.manager.ChannelDVRManager;
import com.torrador.videoplayer.manager.ChannelFilterationAndSearchManager;
import com.torrador.videoplayer.manager.MessagesHandlerManager;
import com.torrador.videoplayer.util.Dialogs;
import com.torrador.videoplayer.util.GlobalSettings;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Main screen: countries and categories on one side, the channel list or the favorites list on
 * the other, and a search field. A tap on a channel plays it live, a long press opens its DVR list.
 */
public class ChannelListingScreenActivity extends Activity implements IErrorHandler, IAsyncCommandHandler {

	/**
	 * Which of the two lists is showing; the Channels and Favorites buttons switch it.
	 */
	public enum EFilterType {
		FILTER_TYPE_CHANNELS,
		FILTER_TYPE_FAVORITES
	}

	private static String tagAppClass = "ChannelListingScreenActivity";
	/**
	 * Static, so the choice outlives an activity instance; onCreate resets it to channels through
	 * onBtnChannelsClicked.
	 */
	private static EFilterType selectedFilter = EFilterType.FILTER_TYPE_CHANNELS;

	/** UI Elements **/
	private ExpandableListView categoryListView;
	private ListView listViewChannels;
	private ListView listViewFavorites;
	private EditText searchText;

	/** Data Elements **/
	public ArrayList<ChannelDTO> categoryChannels;
	private ChannelsListAdapter chAdapter;
	private FavoritesListAdapter favoritesAdapter;
	private MessagesHandlerManager handler;
	/**
	 * Null except while a DVR fetch for a channel with a DVR URL is running; dismissDialog clears
	 * it.
	 */
	protected ProgressDialog initializingDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(tagAppClass, "onCreate():: Called");
		setContentView(R.layout.activity_channel_listing);

		// Level 2 marks this screen; VideoPlayerActivity sets 3.
		GlobalSettings.setScreenLevel(2);
		GlobalSettings.setRefActivityChListingScreen(this);
		handler = new MessagesHandlerManager(this);

		// Files every subscribed channel under its country and category before any adapter reads
		// the index.
		ChannelFilterationAndSearchManager.reInitializeChannelFilterationAndSearchManager();
		for (ChannelDTO channel : GlobalSettings.getUser().getUserSubscribedChannels()) {
			ChannelFilterationAndSearchManager.addChannelForCountryBasedOnCategory(channel.getChannelCountry(), channel);
			ChannelFilterationAndSearchManager.addCountryLogoURLForCountry(channel.getChannelCountry(), channel.getChannelCountryLogoURL());
			ChannelFilterationAndSearchManager.addCategoryLogoURLForCategory(channel.getChannelCategory(), channel.getChannelCategoryLogoURL());
		}

		// The active list and categoryChannels start as the very same list object as the user's
		// subscribed channels.
		GlobalSettings.setArrayActiveChannelsList(GlobalSettings.getUser().getUserSubscribedChannels());
		categoryChannels = GlobalSettings.getArrayActiveChannelsList();

		searchText = (EditText) findViewById(R.id.txtSearch);
		listViewChannels = (ListView) findViewById(R.id.channel_list_view);
		listViewFavorites = (ListView) findViewById(R.id.favorites_list_view);
		categoryListView = (ExpandableListView) findViewById(R.id.category_list_view);

		// The adapter is built on categoryChannels; later lists reach it only through
		// reloadChannelsBasedOnCurrentSelection.
		chAdapter = new ChannelsListAdapter(this, R.layout.channel_list_item, categoryChannels);
		listViewChannels.setAdapter(chAdapter);
		listViewChannels.setOnItemClickListener(new HandleChannelClickListener());
		listViewChannels.setOnItemLongClickListener(new HandleChannelLongClickListener());

		favoritesAdapter = new FavoritesListAdapter(this, R.layout.channel_list_item,
				ChannelFilterationAndSearchManager.getArrayFavorites());
		listViewFavorites.setAdapter(favoritesAdapter);
		listViewFavorites.setOnItemClickListener(new HandleChannelClickListener());

		categoryListView.setAdapter(new CategoryExpandableListAdapter(this, categoryListView));
		categoryListView.setOnChildClickListener(new HandleCategoryClickListener());

		// Starts on the channel list and resets the static filter, which may still hold FAVORITES
		// from an earlier instance.
		onBtnChannelsClicked(null);
		Log.i(tagAppClass, "onCreate():: Exiting");
	}

	public static EFilterType getSelectedFilter() {
		return selectedFilter;
	}

	public ChannelsListAdapter getChAdapter() {
		return chAdapter;
	}

	public FavoritesListAdapter getFavoritesAdapter() {
		return favoritesAdapter;
	}

	public ListView getListViewFavorites() {
		return listViewFavorites;
	}

	/**
	 * Points the adapter at whatever list categoryChannels now holds and redraws. Without the
	 * setter, the adapter would keep showing the list it was given in onCreate.
	 */
	public void reloadChannelsBasedOnCurrentSelection() {
		chAdapter.setArrayChannels(categoryChannels);
		chAdapter.notifyDataSetChanged();
	}

	public void onBtnChannelsClicked(View view) {
		selectedFilter = EFilterType.FILTER_TYPE_CHANNELS;
		listViewFavorites.setVisibility(View.GONE);
		listViewChannels.setVisibility(View.VISIBLE);
	}

	public void onBtnFavoritesClicked(View view) {
		selectedFilter = EFilterType.FILTER_TYPE_FAVORITES;
		// Notified before it is shown, so channels starred while the channel list was up are
		// drawn.
		favoritesAdapter.notifyDataSetChanged();
		listViewChannels.setVisibility(View.GONE);
		listViewFavorites.setVisibility(View.VISIBLE);
	}

	public void onBtnSearchClicked(View view) {
		// The raw text goes to the manager, which owns the match rules. Empty text yields every
		// channel, and "NEWS" matches "News 24", so case is ignored.
		showChannels(ChannelFilterationAndSearchManager.getChannelsMatchingTitleOrDescription(searchText.getText().toString()));
	}

	/**
	 * Makes the given channels the active list, so that a row's position finds its channel, and
	 * shows them in the channel list.
	 */
	private void showChannels(ArrayList<ChannelDTO> channels) {
		// Order matters: the active list and categoryChannels must name the same list before the
		// reload, so a later tap at position n plays the n-th shown row.
		GlobalSettings.setArrayActiveChannelsList(channels);
		categoryChannels = channels;
		reloadChannelsBasedOnCurrentSelection();
		// A search or category pick always returns the screen to the channel list, even if
		// favorites were up.
		onBtnChannelsClicked(null);
	}

	/**
	 * Both listeners call this before reading GlobalSettings. It makes the tapped row's own list
	 * the active list, so position 0 in favorites means the first favorite, not the first channel.
	 */
	private void selectChannel(AdapterView<?> parent, int position) {
		GlobalSettings.setArrayActiveChannelsList(parent == listViewFavorites
				? ChannelFilterationAndSearchManager.getArrayFavorites() : chAdapter.getArrayChannels());
		// Only the position is stored; readers pair it with the active list just set.
		GlobalSettings.setSelectedChannel(position);
	}

	/**
	 * Child 0 of a country is its header and shows all of that country's channels; child n shows
	 * the n-th of its sorted categories, as CategoryExpandableListAdapter draws them.
	 */
	private class HandleCategoryClickListener implements ExpandableListView.OnChildClickListener {

		@Override
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
			// Group positions are one past the sorted country array. With countries {USA, Mexico},
			// the sorted array is [Mexico, USA], so group 1 is Mexico and group 2 is USA.
			Object[] countries = ChannelFilterationAndSearchManager.getAvailableCountries().toArray();
			Arrays.sort(countries);
			String country = (String) countries[groupPosition - 1];
			if (childPosition == 0) {
				showChannels(ChannelFilterationAndSearchManager.getChannelsForCategoryInCountry(country));
			} else {
				Object[] categories = ChannelFilterationAndSearchManager.getAvailableCategoriesForCountry(country).toArray();
				// Categories are sorted the same way here. For Mexico with {Sports, News}, child 1
				// is News and child 2 is Sports.
				Arrays.sort(categories);
				showChannels(ChannelFilterationAndSearchManager.getChannelsForCategoryInCountry(country, (String) categories[childPosition - 1]));
			}
			// Returning true marks the click as handled.
			return true;
		}
	}

	private class HandleChannelClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			selectChannel(parent, position);
			// Clears any DVR flag left by an earlier recording, so the player picks the live
			// stream URL.
			GlobalSettings.setPlayingDVR(false);
			startActivity(new Intent(ChannelListingScreenActivity.this, VideoPlayerActivity.class));
		}
	}

	private class HandleChannelLongClickListener implements AdapterView.OnItemLongClickListener {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			selectChannel(parent, position);
			// Read after selectChannel, so it comes from the same list the row belongs to.
			ChannelDTO channel = GlobalSettings.getArrayActiveChannelsList().get(position);
			// ChannelDVRManager fetches nothing and leaves the dialog up for a channel without a
			// DVR URL, so the dialog is shown only when there is one.
			if (channel.getChannelDVRListURL() != null && !channel.getChannelDVRListURL().isEmpty()) {
				initializingDialog = ProgressDialog.show(ChannelListingScreenActivity.this, "Recordings", "Please wait...", true);
			}
			// Runs on its own thread and is started even when no dialog was shown. It also gets
			// the handler, so results can come back to this activity.
			new Thread(new ChannelDVRManager(ChannelListingScreenActivity.this, handler, channel, initializingDialog)).start();
			// Returning true consumes the long press, so no ordinary click also fires.
			return true;
		}
	}

	@Override
	public void showErrorDialog(String errorTitle, String errormsg, String buttonTxt, DialogInterface.OnClickListener listener, Context context) {
		Log.i("ChannelListingScreenActivity::showErrorDialog()", " showing Error Dialog");
		// The progress dialog is closed first, so the error is not left sitting under it.
		dismissDialog();
		Dialogs.errorDialogOneButton(errorTitle, errormsg, "OK", null, context).show();
	}

	@Override
	public void dismissDialog() {
		if (initializingDialog != null) {
			// Set to null after dismissing, so a second call does nothing.
			initializingDialog.dismiss();
			initializingDialog = null;
		}
	}

	@Override
	public void successMessage(String message) {

	}

	@Override
	public void activityCleanup() {
		// Open dialogs are dismissed before finish so they do not outlive the activity's window.
		dismissDialog();
		finish();
	}
}
