/*
 * Drives the listing screen in Robolectric against AppStart's launch. The fixture, as the
 * assertions show, has five channels, with Mexico holding News and Sports. The tests check that
 * category picks and searches swap the shown list and keep GlobalSettings' active list the same
 * object as the adapter's. They also check that a starred channel is still starred after a
 * relaunch, and that unstarring from the favorites list removes the row.
 */
package com.torrador.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.database.DataSetObserver;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.torrador.videoplayer.custom_comps.FavoritesImageView;
import com.torrador.videoplayer.dto.ChannelDTO;
import com.torrador.videoplayer.util.GlobalSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.AppStart;

@RunWith(RobolectricTestRunner.class)
public class ChannelListingScreenActivityTest {

	@Test
	public void countryAndCategoryChoicesFillTheChannelList() throws Exception {
		ChannelListingScreenActivity listing = AppStart.launch();
		ExpandableListView categories = listing.findViewById(R.id.category_list_view);

		// Groups: All Channels, Mexico, USA; Mexico's children: header, News, Sports
		categories.expandGroup(1);
		// Flat positions with Mexico expanded are 0 All Channels, 1 Mexico, 2 header, 3 News and 4
		// Sports. Position 4 is child 2, Mexico's second sorted category, which is Sports.
		categories.performItemClick(null, 4, 0);
		assertEquals(List.of("Futbol Total"), shownChannelNames(listing));
		// Position 2 is child 0, the country header, so all of Mexico's channels are shown.
		categories.performItemClick(null, 2, 0);
		assertEquals(List.of("Futbol Total", "Noticias Hoy"), shownChannelNames(listing));
		// Same object, not just equal content: row positions must index the list the player will
		// read.
		assertSame(GlobalSettings.getArrayActiveChannelsList(), listing.getChAdapter().getArrayChannels());

		categories.expandGroup(0);
		// Expanding the first group brings back all five channels.
		assertEquals(5, shownChannelNames(listing).size());
	}

	@Test
	public void searchShowsChannelsWhoseNameHoldsTheText() throws Exception {
		ChannelListingScreenActivity listing = AppStart.launch();
		EditText search = listing.findViewById(R.id.txtSearch);

		search.setText("NEWS");
		listing.findViewById(R.id.btnSearch).performClick();
		// Uppercase "NEWS" still finds "News 24", while "Noticias Hoy" is left out.
		assertEquals(List.of("News 24"), shownChannelNames(listing));
		assertSame(GlobalSettings.getArrayActiveChannelsList(), listing.getChAdapter().getArrayChannels());

		search.setText("");
		listing.findViewById(R.id.btnSearch).performClick();
		// An empty search restores the full list.
		assertEquals(5, shownChannelNames(listing).size());
	}

	@Test
	public void starredChannelsAreKeptAcrossRestartsAndUnstarringRefreshesFavorites() throws Exception {
		ChannelListingScreenActivity listing = AppStart.launch();
		ListView channels = listing.findViewById(R.id.channel_list_view);
		// getView builds a row for position 1 so its star can be clicked without scrolling.
		FavoritesImageView star = channels.getAdapter().getView(1, null, channels).findViewById(R.id.imgFavoritesIcon);
		star.performClick();
		assertEquals("true", star.getAssignedChannel().getChannelIsFavorite());

		// A second launch re-reads the favorite flag from the device preferences, so the star must
		// survive it.
		listing = AppStart.launch();
		assertEquals("true", GlobalSettings.getUser().getUserSubscribedChannels().get(1).getChannelIsFavorite());
		listing.findViewById(R.id.btnFavorites).performClick();
		assertEquals(ChannelListingScreenActivity.EFilterType.FILTER_TYPE_FAVORITES, ChannelListingScreenActivity.getSelectedFilter());
		ListView favorites = listing.getListViewFavorites();
		assertEquals(View.VISIBLE, favorites.getVisibility());
		// Only the one starred channel is listed.
		assertEquals(1, favorites.getCount());

		boolean[] refreshed = {false};
		listing.getFavoritesAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				refreshed[0] = true;
			}
		});
		((FavoritesImageView) favorites.getAdapter().getView(0, null, favorites).findViewById(R.id.imgFavoritesIcon)).performClick();
		// The favorites refresh arrives asynchronously, so the test waits on the observer rather
		// than checking at once.
		assertEquals(Boolean.TRUE, AppStart.waitFor(() -> refreshed[0]));
		assertEquals(0, favorites.getCount());
		// Unstarring also updates the channel object in the user's list.
		assertEquals("false", GlobalSettings.getUser().getUserSubscribedChannels().get(1).getChannelIsFavorite());

		listing.findViewById(R.id.btnChannels).performClick();
		assertEquals(ChannelListingScreenActivity.EFilterType.FILTER_TYPE_CHANNELS, ChannelListingScreenActivity.getSelectedFilter());
		assertEquals(View.GONE, favorites.getVisibility());
	}

	/**
	 * Returns the names the adapter holds, after checking the channel list is visible and that its
	 * row count matches those names.
	 */
	private static List<String> shownChannelNames(ChannelListingScreenActivity listing) {
		ListView channels = listing.findViewById(R.id.channel_list_view);
		assertEquals(View.VISIBLE, channels.getVisibility());
		List<String> names = new ArrayList<String>();
		for (ChannelDTO channel : listing.getChAdapter().getArrayChannels()) {
			names.add(channel.getChannelName());
		}
		assertEquals(names.size(), channels.getCount());
		return names;
	}
}
