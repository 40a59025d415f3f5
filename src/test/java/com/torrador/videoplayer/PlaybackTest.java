/*
 * Covers playback paths end to end in Robolectric with the service stub. A tap plays the channel's
 * live URL, and a favorites row plays its own channel. A long press on a channel without a DVR URL
 * does nothing visible. A channel with recordings opens the DVR grid, where only entries with a
 * stream start the player. openRecordings is shared with the orientation test.
 */
package com.torrador.videoplayer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.AppStart;
import stubs.TulixServiceStub;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

	@Test
	public void tappingAChannelOrFavoritePlaysItLive() throws Exception {
		ChannelListingScreenActivity listing = AppStart.launch();
		ListView channels = listing.findViewById(R.id.channel_list_view);
		// Row 3 is the fourth channel, whose live URL ends in live/4.m3u8 under the stub's base
		// URL.
		channels.performItemClick(null, 3, 0);

		VideoPlayerActivity player = play(listing);
		assertEquals(TulixServiceStub.start() + "live/4.m3u8",
				shadowOf((VideoView) player.findViewById(R.id.video_view)).getVideoURIString());
		player.onBackPressed();
		assertTrue(player.isFinishing());

		// A favourites row plays its channel too
		channels.getAdapter().getView(2, null, channels).findViewById(R.id.imgFavoritesIcon).performClick();
		listing.findViewById(R.id.btnFavorites).performClick();
		listing.getListViewFavorites().performItemClick(null, 0, 0);
		// Favorites row 0 must play channel 3, not channel 1. That shows the tap switched the
		// active list to favorites before storing the position.
		assertEquals(TulixServiceStub.start() + "live/3.m3u8",
				shadowOf((VideoView) play(listing).findViewById(R.id.video_view)).getVideoURIString());
	}

	@Test
	public void recordingsOpenListAndPlayOnlyEntriesWithAStream() throws Exception {
		ChannelListingScreenActivity listing = AppStart.launch();
		ListView channels = listing.findViewById(R.id.channel_list_view);

		// Sport Live has no DVR URL
		Dialog latest = ShadowDialog.getLatestDialog();
		channels.getOnItemLongClickListener().onItemLongClick(channels, null, 1, 0);
		// Gives ChannelDVRManager's thread time to run, then drains the main looper so anything it
		// posted is handled.
		Thread.sleep(300);
		shadowOf(getMainLooper()).idle();
		assertNull(shadowOf(listing).getNextStartedActivity());
		// No new dialog and no new activity: nothing visible happens for a channel without a DVR
		// URL.
		assertEquals(latest, ShadowDialog.getLatestDialog());

		ChannelDVRListingScreenActivity recordings = openRecordings(listing, 0).get();
		GridView grid = recordings.findViewById(R.id.dvr_list_view);
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("Evening News", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.dvr_name)).getText().toString());
		assertEquals("Last night's evening bulletin", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.dvr_description)).getText().toString());

		// Entry 1 has no stream URL, so the tap starts nothing.
		grid.performItemClick(null, 1, 0);
		assertNull(shadowOf(recordings).getNextStartedActivity());
		grid.performItemClick(null, 0, 0);
		VideoPlayerActivity player = play(recordings);
		// Entry 0 plays its own HLS URL, which shows the DVR flag and index reached the player.
		assertEquals(TulixServiceStub.start() + "dvr/101.m3u8",
				shadowOf((VideoView) player.findViewById(R.id.video_view)).getVideoURIString());

		((ViewGroup) grid.getParent()).getChildAt(0).performClick();
		assertTrue(recordings.isFinishing());
	}

	/**
	 * Long-presses the channel row as a user would and opens the recordings screen that it starts.
	 */
	static ActivityController<ChannelDVRListingScreenActivity> openRecordings(ChannelListingScreenActivity listing, int row) throws Exception {
		ListView channels = listing.findViewById(R.id.channel_list_view);
		// The listener is called directly, as a long press, on the given row.
		channels.getOnItemLongClickListener().onItemLongClick(channels, null, row, 0);
		Dialog progress = ShadowDialog.getLatestDialog();
		// The progress dialog must be up right after the long press for a channel with a DVR URL.
		assertTrue(progress.isShowing());
		// Polls until the fetch has closed the dialog and started the next activity, then checks
		// it is the DVR listing screen.
		Intent intent = AppStart.waitFor(() -> progress.isShowing() ? null : shadowOf(listing).getNextStartedActivity());
		assertEquals(ChannelDVRListingScreenActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(ChannelDVRListingScreenActivity.class, intent).setup();
	}

	private static VideoPlayerActivity play(Activity from) {
		// Takes the most recently started intent and checks it targets the player before building
		// that activity from it.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
	}
}
