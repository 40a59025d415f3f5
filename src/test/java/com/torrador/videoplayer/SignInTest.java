/*
 * Runs sign-in end to end under Robolectric: the splash activity logs in against the local HTTP
 * server started by TulixServiceStub, then either starts the channel listing or shows an error
 * dialog. The first test follows the Intent the splash starts into ChannelListingScreenActivity
 * and checks one of its rows. The second test stops the server so the login fails. It restarts the
 * server in finally so that later tests in the same JVM find it running on the port kept in
 * tulix.stub.port.
 */
package com.torrador.videoplayer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubs.AppStart;
import stubs.TulixServiceStub;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	@Test
	public void splashSignsInWithTheDeviceAndListsEverySubscribedChannel() throws Exception {
		// start() sets the tulix.serviceBaseURL property, so it has to run before the splash is
		// built.
		TulixServiceStub.start();
		LaunchSplashScreenActivity splash = Robolectric.buildActivity(LaunchSplashScreenActivity.class).setup().get();
		// Robolectric's paused main looper runs delayed messages only when its clock moves, so
		// idling 300 ms runs whatever the splash posted with a delay up to that.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));

		// getNextStartedActivity removes the Intent it returns, so it is read only once the splash
		// is finishing. waitFor keeps idling the looper for up to ten seconds.
		Intent next = AppStart.waitFor(() -> splash.isFinishing() ? shadowOf(splash).getNextStartedActivity() : null);
		assertEquals(ChannelListingScreenActivity.class.getName(), next.getComponent().getClassName());
		// The first dialog shown is the progress dialog, and it must already be dismissed when the
		// splash hands off.
		assertTrue(ShadowDialog.getShownDialogs().get(0) instanceof ProgressDialog);
		assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing());

		// The listing gets the same Intent the splash sent, so any extras reach onCreate as they
		// do in the app.
		ListView channels = Robolectric.buildActivity(ChannelListingScreenActivity.class, next).setup().get()
				.findViewById(R.id.channel_list_view);
		// The count and the values in row 3 follow the channel rows that the server reads from
		// stubs/tulix-data.tsv.
		assertEquals(5, channels.getAdapter().getCount());
		View row = channels.getAdapter().getView(3, null, channels);
		assertEquals("Noticias Hoy", ((TextView) row.findViewById(R.id.channel_name)).getText().toString());
		assertEquals("News", ((TextView) row.findViewById(R.id.channel_category)).getText().toString());
		ImageView star = row.findViewById(R.id.imgFavoritesIcon);
		// getCreatedFromResId names the drawable the star was built from, so not_favorite means
		// this channel has no stored favorite flag.
		assertEquals(R.drawable.not_favorite, shadowOf(star.getDrawable()).getCreatedFromResId());
		ImageView logo = row.findViewById(R.id.channel_logo);
		// The logo comes from logo.png on the local server and may arrive later, so the test waits
		// for a drawable.
		assertNotNull(AppStart.waitFor(() -> logo.getDrawable()));
	}

	@Test
	public void unreachableServiceEndsInTheSplashErrorDialog() throws Exception {
		TulixServiceStub.start();
		// start() has already stored the port and the base URL, so after stop() the app still
		// targets that port, on which nothing now listens.
		TulixServiceStub.stop();
		try {
			LaunchSplashScreenActivity splash = Robolectric.buildActivity(LaunchSplashScreenActivity.class).setup().get();
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
			// ProgressDialog extends AlertDialog, so this gives null while the progress dialog is
			// the latest and gives the error dialog once it appears.
			AlertDialog error = AppStart.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog
					? null : ShadowAlertDialog.getLatestAlertDialog());
			assertTrue(error.isShowing());
			assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing());
			// This is the same text the parser leaves for an empty reply.
			assertEquals("Error: Error in connecting to Server", shadowOf(error).getMessage().toString());
			assertFalse(splash.isFinishing());
			// A plain connection failure keeps the splash open and does not set the
			// logged-in-elsewhere flag.
			assertFalse(splash.isUserAlreadyLoggedIn());

			// After showErrorDialog receives the another-device message, isUserAlreadyLoggedIn
			// reports true.
			splash.showErrorDialog("Error", "You are logged in on another device", "OK", null, splash);
			assertTrue(splash.isUserAlreadyLoggedIn());
		} finally {
			// Runs even when an assertion fails, so later tests still find the server up.
			TulixServiceStub.start();
		}
	}
}
