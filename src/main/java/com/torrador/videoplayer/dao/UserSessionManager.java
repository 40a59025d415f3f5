/*
 * Holds one shared object that keeps the user's email, password, device id and last session id,
 * and uses that session id for channel, DVR and keep-alive requests through TulixClient. Callers
 * get it through either getInstance overload. The three-argument overload updates the credentials
 * of an existing object instead of creating a new one. Each request method first copies the
 * session id from the given UserSession into the shared field, so the field holds the one used
 * last. Replies come back as strings and XMLParserTulixService turns them into lists or messages.
 */
package com.torrador.videoplayer.dao;

import android.util.Log;

import com.torrador.videoplayer.dto.ChannelDTO;
import com.torrador.videoplayer.dto.DVRDTO;
import com.torrador.videoplayer.dto.UserSession;
import com.torrador.videoplayer.service_access_layer.TulixClient;
import com.torrador.videoplayer.util.XMLParserTulixService;

import java.util.ArrayList;

public class UserSessionManager {

	/**
	 * Created lazily by the first getInstance call and reused by every later call.
	 */
	private static UserSessionManager uObj;

	private String email;
	private String password;
	private String sessionId;
	private String deviceUDID;

	/**
	 * deviceUDID stays null here; only the three-argument constructor or setDeviceUDID fills it.
	 */
	private UserSessionManager() {
		this.email = "";
		this.password = "";
		this.sessionId = "";
	}
	
	private UserSessionManager(String email, String password)
	{
		this.email = email;
		this.password = password;
		this.sessionId = "";
	}
	
	private UserSessionManager(String email, String password, String deviceUDID)
	{
		this.email = email;
		this.password = password;
		this.sessionId = "";
		this.deviceUDID = deviceUDID;
	}

	public static UserSessionManager getInstance() {

		if (uObj == null) {
			uObj = new UserSessionManager();
		}

		return uObj;
	}

	/**
	 * On an existing object this overwrites email, password and device id but keeps the stored
	 * session id.
	 */
	public static UserSessionManager getInstance(String email, String password, String deviceUDID) {

		if (uObj == null) {
			uObj = new UserSessionManager(email, password, deviceUDID);
		} else {
			uObj.setEmail(email);
			uObj.setDeviceUDID(deviceUDID);
			uObj.setPassword(password);
		}

		return uObj;
	}

	/**
	 * Builds a UserSession from the stored email and password only; it sets no session id and
	 * makes no server call.
	 */
	public UserSession doUserLogin() {

		UserSession u = new UserSession();

		u.setEmail(email);
		u.setPassword(password);

		Log.i("UserSessionManager", u.toString());

		return u;
	}

	public String doUserLogout(UserSession uSession) {

		String sessionId = "";

		return sessionId;
	}

	public void addChannelToFavorites(ChannelDTO channel, UserSession uSession) {
		this.sessionId = uSession.getSessionID();

	}

	public void removeChannelFromFavorites(ChannelDTO channel,
			UserSession uSession) {
		this.sessionId = uSession.getSessionID();

	}
	
	/**
	 * Returns null when the client gives no response; otherwise it returns whatever the parser
	 * builds from the reply.
	 */
	public ArrayList<ChannelDTO> getUserSubscribedChannels(UserSession uSession)
	{
		String response = "";
		ArrayList<ChannelDTO> userSubscribedChannels = null;
		this.sessionId =uSession.getSessionID();
		
		response = TulixClient.getUserChannels(this.sessionId);
		
		if(response != null)
		{
			userSubscribedChannels = XMLParserTulixService.parseUserSubscribedChanelsServerResponse(response);			
		}
	
		return userSubscribedChannels;
	}

	/**
	 * dvrUrl is sent together with the session id; a null response yields a null list.
	 */
	public ArrayList<DVRDTO> getChannelsDVRList(UserSession uSession, String dvrUrl)
	{
		String response = "";
		ArrayList<DVRDTO> dvrList = null;
		
		this.sessionId =uSession.getSessionID();
		
		response = TulixClient.getDVRListForChannel(this.sessionId, dvrUrl);
		
		if(response != null)
		{
			dvrList = XMLParserTulixService.parseChannelsDvrListServerResponse(response);
			Log.i("UserSessionManager::getChannelsDVRList():", String.valueOf(dvrList.size()));
		}
		
		
		return dvrList;
	}
	
	/**
	 * Uses sID as given and leaves the stored sessionId untouched; a null response becomes a fixed
	 * error text, so the caller always gets a string.
	 */
	public String sendKeepAlive(String sID)
	{
		String response = "";
		String message = "";
		
		response = TulixClient.keepAliveUser(sID);
		
		if(response != null)
		{
			message = XMLParserTulixService.parseUserKeepAliveServerResponse(response);
			Log.i("sendKeepAlive(): response", message);
		}
		else
		{
			message = "Error: Error in connecting to Server";
		}

		return message;
	}
	
	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	
	public String getDeviceUDID() {
		return deviceUDID;
	}

	public void setDeviceUDID(String deviceUDID) {
		this.deviceUDID = deviceUDID;
	}

	@Override
	public String toString() {
		return "UserSessionManager [email=" + email + ", password=" + password + ", sessionId=" + sessionId + "]";
	}

}
