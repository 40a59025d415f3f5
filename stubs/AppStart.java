// Stand-in for the Android host: starts the app under Robolectric against the video service replacement (TulixServiceStub), as a launcher would, and prints what the channel listing shows.
package stubs;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torrador.videoplayer.ChannelListingScreenActivity;
import com.torrador.videoplayer.LaunchSplashScreenActivity;
import com.torrador.videoplayer.R;
import com.torrador.videoplayer.custom_comps.FavoritesImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.Supplier;

/**
 * Run with: mvn -B test -Dtest=AppStart. The tests open the app through launch() too.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		ListView channels = launch().findViewById(R.id.channel_list_view);
		for (int i = 0; i < channels.getAdapter().getCount(); i++) {
			View row = channels.getAdapter().getView(i, null, channels);
			ImageView logo = row.findViewById(R.id.channel_logo);
			System.out.println(((TextView) row.findViewById(R.id.channel_name)).getText()
					+ " | " + ((TextView) row.findViewById(R.id.channel_category)).getText()
					+ (waitFor(() -> logo.getDrawable()) != null ? " | logo shown" : " | no logo")
					+ " | favorite: "
					+ ((FavoritesImageView) row.findViewById(R.id.imgFavoritesIcon)).getAssignedChannel().getChannelIsFavorite());
		}
	}

	/**
	 * Starts the service replacement and, on a device whose user has granted storage, the splash
	 * screen; lets its login run and opens the activity that the splash starts, as the host would.
	 */
	public static ChannelListingScreenActivity launch() throws Exception {
		TulixServiceStub.start();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		LaunchSplashScreenActivity splash = Robolectric.buildActivity(LaunchSplashScreenActivity.class).setup().get();
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
		Intent next = waitFor(() -> splash.isFinishing() ? shadowOf(splash).getNextStartedActivity() : null);
		return Robolectric.buildActivity(ChannelListingScreenActivity.class, next).setup().get();
	}

	/**
	 * Runs the main looper until the condition gives a value other than null or false, for ten
	 * seconds at most; returns that value, or null.
	 */
	public static <T> T waitFor(Supplier<T> condition) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		T value;
		while (((value = condition.get()) == null || Boolean.FALSE.equals(value)) && System.currentTimeMillis() < deadline) {
			Thread.sleep(20);
			shadowOf(getMainLooper()).idle();
		}
		return value;
	}
}
