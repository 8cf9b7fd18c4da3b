/*
 * Names a favourite group of channels and the number of split screens used to show them. channels
 * starts as an empty list, and the getter returns that live list.
 */
package com.mobile.common.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A favourite group: a named set of channels played together in a given number of split screens.
 */
public class FavouriteGroup implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Stored separately from channels; setChannels does not update it, so after setting a list of
	 * 4 channels getChannelCount still returns its earlier value.
	 */
	private int channelCount;
	private List<Channel> channels = new ArrayList<>();
	private String groupId;
	private String groupName;
	private int screencount;
	private boolean select;

	public int getChannelCount() {
		return channelCount;
	}

	public void setChannelCount(int channelCount) {
		this.channelCount = channelCount;
	}

	public List<Channel> getChannels() {
		return channels;
	}

	public void setChannels(List<Channel> channels) {
		this.channels = channels;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public int getScreencount() {
		return screencount;
	}

	public void setScreencount(int screencount) {
		this.screencount = screencount;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
