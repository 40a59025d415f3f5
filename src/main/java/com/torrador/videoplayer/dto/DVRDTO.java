/*
 * Holds one recording entry of a channel: its id, name, logo addresses, description and stream
 * address. Lists of these are stored in ChannelDTO's dvrList. It defines no equals or hashCode, so
 * list lookups compare objects by identity.
 */
package com.torrador.videoplayer.dto;

public class DVRDTO {
	private String dvrId;
	private String dvrName;
	private String dvrHDLogoURL;
	private String dvrSDLogoURL;
	private String dvrDescription;
	private String dvrHLSStreamURL;

	public String getDvrId() {
		return dvrId;
	}

	public void setDvrId(String dvrId) {
		this.dvrId = dvrId;
	}

	public String getDvrName() {
		return dvrName;
	}

	public void setDvrName(String dvrName) {
		this.dvrName = dvrName;
	}

	public String getDvrHDLogoURL() {
		return dvrHDLogoURL;
	}

	public void setDvrHDLogoURL(String dvrHDLogoURL) {
		this.dvrHDLogoURL = dvrHDLogoURL;
	}

	public String getDvrSDLogoURL() {
		return dvrSDLogoURL;
	}

	public void setDvrSDLogoURL(String dvrSDLogoURL) {
		this.dvrSDLogoURL = dvrSDLogoURL;
	}

	public String getDvrDescription() {
		return dvrDescription;
	}

	public void setDvrDescription(String dvrDescription) {
		this.dvrDescription = dvrDescription;
	}

	public String getDvrHLSStreamURL() {
		return dvrHLSStreamURL;
	}

	public void setDvrHLSStreamURL(String dvrHLSStreamURL) {
		this.dvrHLSStreamURL = dvrHLSStreamURL;
	}

	/**
	 * Prints every field; a null field appears as the text null.
	 */
	@Override
	public String toString() {
		return "DVRDTO [dvrId=" + dvrId + ", dvrName=" + dvrName
				+ ", dvrHDLogoURL=" + dvrHDLogoURL + ", dvrSDLogoURL="
				+ dvrSDLogoURL + ", dvrDescription=" + dvrDescription
				+ ", dvrHLSStreamURL=" + dvrHLSStreamURL + "]";
	}

}
