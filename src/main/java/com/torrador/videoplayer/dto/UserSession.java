/*
 * Holds the signed-in user's credentials and the server session id. It also holds the subscribed
 * channels, which the listing screen reads to build its index and its first active list.
 */
package com.torrador.videoplayer.dto;

import java.util.ArrayList;

/**
 * The signed-in user: credentials, the server's session id, and the subscribed channels.
 */
public class UserSession {
	private String email;
	private String password;
	private String sessionID;
	private String firstName;
	private ArrayList<ChannelDTO> userSubscribedChannels;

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

	public String getSessionID() {
		return sessionID;
	}

	public String getFirstName() {
		return firstName;
	}

	public ArrayList<ChannelDTO> getUserSubscribedChannels() {
		// Returns the stored list itself, so callers that change it change the session's list.
		return userSubscribedChannels;
	}

	public void setUserSubscribedChannels(ArrayList<ChannelDTO> userSubscribedChannels) {
		this.userSubscribedChannels = userSubscribedChannels;
	}

	public void unSetUserSubscribedChannels() {
		// After this call, getUserSubscribedChannels returns null.
		this.userSubscribedChannels = null;
	}

	@Override
	public String toString() {
		// The password is left out, so logging a session does not print it.
		return "UserSession [email=" + email + ", sessionID=" + sessionID + ", firstName=" + firstName + "]";
	}
}
