/*
 * Feeds hand-written XML replies to XMLParserTulixService and checks the objects or text it
 * returns. Preferences are set up first because the channel parser takes each channel's favorite
 * flag from the stored favorites. On an error reply or an empty reply, the channel parser returns
 * null and leaves a reason in GlobalSettings. The recordings parser and the keep-alive parser show
 * their own empty-input results.
 */
package com.torrador.videoplayer.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torrador.videoplayer.dto.ChannelDTO;
import com.torrador.videoplayer.dto.DVRDTO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class XMLParserTulixServiceTest {

	@Before
	public void initializePreferences() {
		// AppPreferencesTulix needs the application context before setFavorite or the parser can
		// use it. Robolectric gives each test a fresh application, so this runs before every test.
		AppPreferencesTulix.initializeAppPreference(RuntimeEnvironment.getApplication());
	}

	@Test
	public void channelsCarryEveryFieldAndTheStoredFavoriteFlag() {
		// Only id 7 is stored, so the first channel comes back "true" and id 8 comes back "false".
		AppPreferencesTulix.setFavorite("7");
		ArrayList<ChannelDTO> channels = XMLParserTulixService.parseUserSubscribedChanelsServerResponse(
				"<channels><channel><id>7</id><name>A &amp; B</name><country>USA</country><countryLogo>cl</countryLogo>"
						+ "<category>News</category><categoryLogo>kl</categoryLogo><hdLogo>hd</hdLogo><sdLogo>sd</sdLogo>"
						+ "<hlsUrl>hls</hlsUrl><rtspUrl>rtsp</rtspUrl><dvrUrl>dvr</dvrUrl></channel>"
						+ "<channel><id>8</id><name>C</name></channel></channels>");

		assertEquals(2, channels.size());
		ChannelDTO channel = channels.get(0);
		// Joining every getter with "|" checks all twelve fields in one assertion. The escaped "A
		// &amp; B" must arrive decoded as "A & B".
		assertEquals("7|A & B|USA|cl|News|kl|hd|sd|hls|rtsp|dvr|true", String.join("|", channel.getChannelId(),
				channel.getChannelName(), channel.getChannelCountry(), channel.getChannelCountryLogoURL(),
				channel.getChannelCategory(), channel.getChannelCategoryLogoURL(), channel.getChannelHDLogoURL(),
				channel.getChannelSDLogoURL(), channel.getChannelHLSStreamURL(), channel.getChannelRTSPStreamURL(),
				channel.getChannelDVRListURL(), channel.getChannelIsFavorite()));
		assertEquals("false", channels.get(1).getChannelIsFavorite());
		// The second channel has no dvrUrl element, and the parser gives an empty string for it
		// rather than null.
		assertEquals("", channels.get(1).getChannelDVRListURL());
	}

	@Test
	public void errorOrEmptyChannelRepliesGiveNullAndLeaveTheReason() {
		// An error element makes the parser return null and copies its text into the error
		// message.
		assertNull(XMLParserTulixService.parseUserSubscribedChanelsServerResponse(
				"<response><error>You are logged in on another device</error></response>"));
		assertEquals("You are logged in on another device", GlobalSettings.getErrMessage());

		// Empty input also gives null, and it replaces the earlier reason with the fixed
		// connection error.
		assertNull(XMLParserTulixService.parseUserSubscribedChanelsServerResponse(""));
		assertEquals("Error: Error in connecting to Server", GlobalSettings.getErrMessage());
	}

	@Test
	public void recordingsAndKeepAliveReplies() {
		ArrayList<DVRDTO> dvrList = XMLParserTulixService.parseChannelsDvrListServerResponse(
				"<dvrs><dvr><id>1</id><name>N</name><description>D</description><hdLogo>hd</hdLogo>"
						+ "<sdLogo>sd</sdLogo><hlsUrl>hls</hlsUrl></dvr></dvrs>");
		DVRDTO dvr = dvrList.get(0);
		assertEquals("1|N|D|hd|sd|hls", String.join("|", dvr.getDvrId(), dvr.getDvrName(), dvr.getDvrDescription(),
				dvr.getDvrHDLogoURL(), dvr.getDvrSDLogoURL(), dvr.getDvrHLSStreamURL()));
		// An empty reply gives an empty list here, where the channel parser gives null.
		assertTrue(XMLParserTulixService.parseChannelsDvrListServerResponse("").isEmpty());

		assertEquals("alive", XMLParserTulixService.parseUserKeepAliveServerResponse("<keepAlive><message>alive</message></keepAlive>"));
		// The keep-alive parser returns the connection error text itself for empty input instead
		// of null.
		assertEquals("Error: Error in connecting to Server", XMLParserTulixService.parseUserKeepAliveServerResponse(""));
	}
}
