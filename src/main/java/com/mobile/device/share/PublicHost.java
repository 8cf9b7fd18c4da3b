package com.mobile.device.share;

import java.util.ArrayList;
import java.util.List;

/**
 * One of my hosts with the channels it shares to the public (my shares list); hostPublic marks
 * the whole host as selected in selection mode.
 */
public class PublicHost {

	private String hostId;
	private String hostName;
	/**
	 * Starts empty, not null. setPublicChannels keeps whatever list it is given, null included.
	 */
	private List<PublicChannel> publicChannels = new ArrayList<>();
	/**
	 * Selection state only, not host data from the list.
	 */
	private boolean hostPublic;

	public String getHostId() {
		return hostId;
	}

	public void setHostId(String hostId) {
		this.hostId = hostId;
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public List<PublicChannel> getPublicChannels() {
		return publicChannels;
	}

	public void setPublicChannels(List<PublicChannel> publicChannels) {
		this.publicChannels = publicChannels;
	}

	public boolean isHostPublic() {
		return hostPublic;
	}

	public void setHostPublic(boolean hostPublic) {
		this.hostPublic = hostPublic;
	}
}
