/*
 * Carries one channel's name, id, country, category, favourite flag, logo and stream addresses,
 * plus the DVR list attached after a later fetch. Equality and hashing use only id and name. Two
 * objects with the same id and name therefore count as one channel in contains and remove calls,
 * even when their other fields differ. Sorting orders channels by name alone.
 */
package com.torrador.videoplayer.dto;

import java.util.ArrayList;

public class ChannelDTO implements Comparable<ChannelDTO>{

	private String channelName;
	private String channelId;
	private String channelCountry;
	private String channelCountryLogoURL;
	private String channelCategory;
	private String channelCategoryLogoURL;
	/**
	 * Kept as text; ChannelFilterationAndSearchManager treats a channel as a favourite only when
	 * this equals "true" exactly, with that case.
	 */
	private String channelIsFavorite;

	private String channelHDLogoURL;
	private String channelSDLogoURL;

	private String channelHLSStreamURL;
	private String channelRTSPStreamURL;

	/**
	 * Address used for the DVR fetch; ChannelDVRManager skips the fetch when it is null or empty.
	 */
	private String channelDVRListURL;

	/**
	 * Null until ChannelDVRManager stores the result of a successful DVR fetch here.
	 */
	private ArrayList<DVRDTO> dvrList;

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getChannelCountry() {
		return channelCountry;
	}

	public void setChannelCountry(String channelCountry) {
		this.channelCountry = channelCountry;
	}

	public String getChannelCategory() {
		return channelCategory;
	}

	public void setChannelCategory(String channelCategory) {
		this.channelCategory = channelCategory;
	}

	public String getChannelCountryLogoURL() {
		return channelCountryLogoURL;
	}

	public void setChannelCountryLogoURL(String channelCountryLogoURL) {
		this.channelCountryLogoURL = channelCountryLogoURL;
	}

	public String getChannelCategoryLogoURL() {
		return channelCategoryLogoURL;
	}

	public void setChannelCategoryLogoURL(String channelCategoryLogoURL) {
		this.channelCategoryLogoURL = channelCategoryLogoURL;
	}

	public String getChannelIsFavorite() {
		return channelIsFavorite;
	}

	public void setChannelIsFavorite(String channelIsFavorite) {
		this.channelIsFavorite = channelIsFavorite;
	}

	public String getChannelHDLogoURL() {
		return channelHDLogoURL;
	}

	public void setChannelHDLogoURL(String channelHDLogoURL) {
		this.channelHDLogoURL = channelHDLogoURL;
	}

	public String getChannelSDLogoURL() {
		return channelSDLogoURL;		
	}

	public void setChannelSDLogoURL(String channelSDLogoURL) {
		this.channelSDLogoURL = channelSDLogoURL;
	}

	public String getChannelHLSStreamURL() {
		return channelHLSStreamURL;
	}

	public void setChannelHLSStreamURL(String channelHLSStreamURL) {
		this.channelHLSStreamURL = channelHLSStreamURL;
	}

	public String getChannelRTSPStreamURL() {
		return channelRTSPStreamURL;
	}

	public void setChannelRTSPStreamURL(String channelRTSPStreamURL) {
		this.channelRTSPStreamURL = channelRTSPStreamURL;
	}

	public String getChannelDVRListURL() {
		return channelDVRListURL;
	}

	public void setChannelDVRListURL(String channelDVRListURL) {
		this.channelDVRListURL = channelDVRListURL;
	}

	public ArrayList<DVRDTO> getDvrList() {
		return dvrList;
	}

	public void setDvrList(ArrayList<DVRDTO> dvrList) {
		this.dvrList = dvrList;
	}

	/**
	 * Uses only channelId and channelName, to match equals; a null field adds 0, so a channel with
	 * both fields null hashes to 31 * (31 * 1 + 0) + 0 = 961.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((channelId == null) ? 0 : channelId.hashCode());
		result = prime * result
				+ ((channelName == null) ? 0 : channelName.hashCode());
		return result;
	}

	/**
	 * Requires the exact same class, and treats two null ids, or two null names, as equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ChannelDTO other = (ChannelDTO) obj;
		if (channelId == null) {
			if (other.channelId != null)
				return false;
		} else if (!channelId.equals(other.channelId))
			return false;
		if (channelName == null) {
			if (other.channelName != null)
				return false;
		} else if (!channelName.equals(other.channelName))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "ChannelDTO [channelName=" + channelName + ", channelId="
				+ channelId + ", channelCountry=" + channelCountry
				+ ", channelCountryLogoURL=" + channelCountryLogoURL
				+ ", channelCategory=" + channelCategory
				+ ", channelCategoryLogoURL=" + channelCategoryLogoURL
				+ ", channelIsFavorite=" + channelIsFavorite
				+ ", channelHDLogoURL=" + channelHDLogoURL
				+ ", channelSDLogoURL=" + channelSDLogoURL
				+ ", channelHLSStreamURL=" + channelHLSStreamURL
				+ ", channelRTSPStreamURL=" + channelRTSPStreamURL
				+ ", channelDVRListURL=" + channelDVRListURL + ", dvrList="
				+ dvrList + "]";
	}
	
    /**
     * Compares names with String.compareTo, so order is case-sensitive, with uppercase letters
     * before lowercase. This object's name must not be null, or the call throws
     * NullPointerException.
     */
    @Override
    public int compareTo(ChannelDTO another) {
        return channelName.compareTo(another.getChannelName());
    }
}
