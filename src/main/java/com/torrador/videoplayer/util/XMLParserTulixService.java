/*
 * Turns the video service's XML replies into ChannelDTO and DVRDTO lists and the keep-alive
 * message. Every reply goes through parseDocument, which turns null, blank or malformed text into
 * null. Each public method then handles that case its own way: the channel parser returns null and
 * records an error, the DVR parser returns an empty list, and keep-alive returns the no-answer
 * text. Missing fields become "" rather than null.
 */
package com.torrador.videoplayer.util;

import android.util.Log;

import com.torrador.videoplayer.dto.ChannelDTO;
import com.torrador.videoplayer.dto.DVRDTO;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads the video service's XML replies. A reply that is empty or not XML counts as no answer
 * from the server; an <error> element carries the server's own message.
 */
public class XMLParserTulixService {

	private static String tagAppClass = "XMLParserTulixService";
	/**
	 * Used both as the recorded error and as keep-alive's return when the reply is unusable.
	 */
	private static final String NO_RESPONSE_MESSAGE = "Error: Error in connecting to Server";

	/**
	 * Returns null, leaving the reason in GlobalSettings' error message, on an empty or error
	 * reply. Each channel's favorite flag is "true" when it is kept in AppPreferencesTulix, else
	 * "false".
	 */
	public static ArrayList<ChannelDTO> parseUserSubscribedChanelsServerResponse(String response) {
		Document document = parseDocument(response);
		if (document == null) {
			GlobalSettings.setErrMessage(NO_RESPONSE_MESSAGE);
			return null;
		}
		NodeList errors = document.getElementsByTagName("error");
		// Any <error> anywhere in the reply wins, even if channels are also present. Only the
		// first one's trimmed text is kept.
		if (errors.getLength() > 0) {
			GlobalSettings.setErrMessage(errors.item(0).getTextContent().trim());
			return null;
		}

		ArrayList<ChannelDTO> channels = new ArrayList<ChannelDTO>();
		// Channels come out in document order, which is the order rows show and positions index.
		NodeList channelNodes = document.getElementsByTagName("channel");
		for (int i = 0; i < channelNodes.getLength(); i++) {
			Element channelElement = (Element) channelNodes.item(i);
			ChannelDTO channel = new ChannelDTO();
			channel.setChannelId(getChildText(channelElement, "id"));
			channel.setChannelName(getChildText(channelElement, "name"));
			channel.setChannelCountry(getChildText(channelElement, "country"));
			channel.setChannelCountryLogoURL(getChildText(channelElement, "countryLogo"));
			channel.setChannelCategory(getChildText(channelElement, "category"));
			channel.setChannelCategoryLogoURL(getChildText(channelElement, "categoryLogo"));
			channel.setChannelHDLogoURL(getChildText(channelElement, "hdLogo"));
			channel.setChannelSDLogoURL(getChildText(channelElement, "sdLogo"));
			channel.setChannelHLSStreamURL(getChildText(channelElement, "hlsUrl"));
			channel.setChannelRTSPStreamURL(getChildText(channelElement, "rtspUrl"));
			channel.setChannelDVRListURL(getChildText(channelElement, "dvrUrl"));
			// The favorite flag comes from the device's preferences, not the reply. String.valueOf
			// gives "true" or "false".
			channel.setChannelIsFavorite(String.valueOf(AppPreferencesTulix.isFavorite(channel.getChannelId())));
			channels.add(channel);
		}
		Log.i(tagAppClass, "parseUserSubscribedChanelsServerResponse():: channels " + channels.size());
		return channels;
	}

	/**
	 * Never returns null: a reply without entries gives an empty list.
	 */
	public static ArrayList<DVRDTO> parseChannelsDvrListServerResponse(String response) {
		ArrayList<DVRDTO> dvrList = new ArrayList<DVRDTO>();
		Document document = parseDocument(response);
		// Unlike the channel parser, no error message is recorded here.
		if (document == null) {
			return dvrList;
		}
		NodeList dvrNodes = document.getElementsByTagName("dvr");
		for (int i = 0; i < dvrNodes.getLength(); i++) {
			Element dvrElement = (Element) dvrNodes.item(i);
			DVRDTO dvr = new DVRDTO();
			dvr.setDvrId(getChildText(dvrElement, "id"));
			dvr.setDvrName(getChildText(dvrElement, "name"));
			dvr.setDvrDescription(getChildText(dvrElement, "description"));
			dvr.setDvrHDLogoURL(getChildText(dvrElement, "hdLogo"));
			dvr.setDvrSDLogoURL(getChildText(dvrElement, "sdLogo"));
			dvr.setDvrHLSStreamURL(getChildText(dvrElement, "hlsUrl"));
			dvrList.add(dvr);
		}
		return dvrList;
	}

	public static String parseUserKeepAliveServerResponse(String response) {
		Document document = parseDocument(response);
		if (document == null) {
			return NO_RESPONSE_MESSAGE;
		}
		// Reads the first <message> under the root. A reply without one yields "", not the
		// no-answer text.
		return getChildText(document.getDocumentElement(), "message");
	}

	private static Document parseDocument(String response) {
		// Blank replies are treated as no answer without invoking the XML parser.
		if (response == null || response.trim().isEmpty()) {
			return null;
		}
		try {
			// A new factory and builder per call; nothing is shared between threads.
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(response)));
		} catch (Exception e) {
			Log.i(tagAppClass, "parseDocument():: not XML " + e);
			return null;
		}
	}

	/**
	 * The trimmed text of the first child element with this name, or "" when there is none.
	 */
	private static String getChildText(Element parent, String name) {
		// getElementsByTagName matches descendants at any depth, in document order, so a nested
		// element with the same name also counts.
		NodeList nodes = parent.getElementsByTagName(name);
		return nodes.getLength() > 0 ? nodes.item(0).getTextContent().trim() : "";
	}
}
