/*
 * Checks the static channel index in ChannelFilterationAndSearchManager: filing channels by
 * country and category, the favorites count, and country lookups over the signed-in user's
 * channels. That state is static and shared between tests, so @Before clears it. The fixture
 * channels spell their country as "USA" and "usa" and differ in favorite flag, which exercises
 * case-insensitive matching and name sorting.
 */
package com.torrador.videoplayer.manager;

import static org.junit.Assert.assertEquals;

import com.torrador.videoplayer.dto.ChannelDTO;
import com.torrador.videoplayer.dto.UserSession;
import com.torrador.videoplayer.util.GlobalSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChannelFilterationAndSearchManagerTest {

	private ChannelDTO news = channel("1", "News", "USA", "News", "true");
	private ChannelDTO bulletin = channel("2", "Bulletin", "usa", "News", "false");
	private ChannelDTO sports = channel("3", "Sports", "Mexico", "Sports", "false");

	@Before
	public void reInitialize() {
		// Without this step, channels and favorites filed by an earlier test would stay in the
		// static maps and skew every count.
		ChannelFilterationAndSearchManager.reInitializeChannelFilterationAndSearchManager();
	}

	@Test
	public void channelsAreFiledOnceByCountryAndCategory() {
		ChannelFilterationAndSearchManager.addChannelForCountryBasedOnCategory("USA", news);
		// Filing news a second time must not list it twice, since the expected list holds two
		// entries.
		ChannelFilterationAndSearchManager.addChannelForCountryBasedOnCategory("USA", news);
		ChannelFilterationAndSearchManager.addChannelForCountryBasedOnCategory("USA", bulletin);
		ChannelFilterationAndSearchManager.addChannelForCountryBasedOnCategory("Mexico", sports);

		// Bulletin was filed after News but comes first, because "Bulletin" sorts before "News" by
		// name.
		assertEquals(Arrays.asList(bulletin, news), ChannelFilterationAndSearchManager.getChannelsForCategoryInCountry("USA", "News"));
		assertEquals(1, ChannelFilterationAndSearchManager.getCategoriesHMapByCountry("Mexico").size());
		// There are two countries, USA and Mexico. Bulletin's own "usa" adds no third key, because
		// the country argument decides where a channel is filed.
		assertEquals(2, ChannelFilterationAndSearchManager.getAvailableCountries().size());
	}

	@Test
	public void favoritesCountOnlyRealChanges() {
		ChannelFilterationAndSearchManager.addChannelToFavorites(news);
		ChannelFilterationAndSearchManager.addChannelToFavorites(news);
		// The repeated add and the removal of a channel that was never a favorite both leave the
		// count at 1.
		ChannelFilterationAndSearchManager.removeChannelFromFavorites(sports);
		assertEquals(1, ChannelFilterationAndSearchManager.getTotalFavorites());

		ChannelFilterationAndSearchManager.removeChannelFromFavorites(news);
		assertEquals(0, ChannelFilterationAndSearchManager.getTotalFavorites());
		assertEquals(0, ChannelFilterationAndSearchManager.getArrayFavorites().size());
	}

	@Test
	public void countryMatchIgnoresCaseAndSortsByName() {
		UserSession user = new UserSession();
		user.setUserSubscribedChannels(new ArrayList<ChannelDTO>(Arrays.asList(news, sports, bulletin)));
		// The index is empty here, so the one-argument lookup must read its channels from the user
		// set in GlobalSettings.
		GlobalSettings.setUser(user);

		// "Usa" matches both "USA" and "usa" but not Mexico, and the result is again sorted by
		// name.
		List<ChannelDTO> channels = ChannelFilterationAndSearchManager.getChannelsForCategoryInCountry("Usa");
		assertEquals(Arrays.asList(bulletin, news), channels);
	}

	/**
	 * The favorite flag is passed as the string "true" or "false", which is how ChannelDTO holds
	 * it.
	 */
	private static ChannelDTO channel(String id, String name, String country, String category, String favorite) {
		ChannelDTO channel = new ChannelDTO();
		channel.setChannelId(id);
		channel.setChannelName(name);
		channel.setChannelCountry(country);
		channel.setChannelCategory(category);
		channel.setChannelIsFavorite(favorite);
		return channel;
	}
}
