/*
 * Checks three separate behaviours. The keep-alive call returns the service's message text. The
 * splash screen asks for storage permissions only while they are not granted. The recordings and
 * splash screens switch fullscreen on in landscape and off in portrait while keeping the same
 * activity instance.
 */
package com.torrador.videoplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.res.Configuration;
import android.view.WindowManager;

import com.torrador.videoplayer.dao.UserSessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.AppStart;
import stubs.TulixServiceStub;

@RunWith(RobolectricTestRunner.class)
public class SessionPermissionOrientationTest {

	private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

	@Test
	public void keepAliveReturnsTheServiceMessage() throws Exception {
		TulixServiceStub.start();
		// The stub answers with a message naming the session id it was sent.
		assertEquals("Session s42 is alive", UserSessionManager.getInstance().sendKeepAlive("s42"));
	}

	@Test
	public void splashAsksForStorageOnlyWhenNotGranted() {
		LaunchSplashScreenActivity splash = Robolectric.buildActivity(LaunchSplashScreenActivity.class).setup().get();
		// With nothing granted, both storage permissions are requested together and in this order.
		assertArrayEquals(STORAGE, shadowOf(splash).getLastRequestedPermission().requestedPermissions);

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
		splash = Robolectric.buildActivity(LaunchSplashScreenActivity.class).setup().get();
		// Once both are granted, a new splash screen makes no request at all.
		assertNull(shadowOf(splash).getLastRequestedPermission());
	}

	@Test
	public void landscapeIsFullScreenAndPortraitUndoesIt() throws Exception {
		assertFullScreenFollowsOrientation(PlaybackTest.openRecordings(AppStart.launch(), 0));
		assertFullScreenFollowsOrientation(Robolectric.buildActivity(LaunchSplashScreenActivity.class).setup());
	}

	private static void assertFullScreenFollowsOrientation(ActivityController<? extends Activity> controller) {
		Activity activity = controller.get();
		Configuration configuration = new Configuration(activity.getResources().getConfiguration());
		configuration.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// configurationChange recreates the activity unless it handles the change itself; the next
		// assertion requires the same instance.
		controller.configurationChange(configuration);
		assertEquals(activity, controller.get());
		// Only the fullscreen bit is compared, so other window flags do not matter.
		assertEquals(WindowManager.LayoutParams.FLAG_FULLSCREEN, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// A fresh copy, so the configuration already passed in is not changed in place.
		configuration = new Configuration(configuration);
		configuration.orientation = Configuration.ORIENTATION_PORTRAIT;
		controller.configurationChange(configuration);
		assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
}
