package com.mobile.common.po;

/**
 * One action linked to an external device alarm: type 4 plays the audio file name.
 */
public class LinkInfo {
	/**
	 * name is only used when type is 4, the audio file to play.
	 */
	private int type;
	private int id;
	private int enable;
	private String name;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getEnable() {
		return enable;
	}

	public void setEnable(int enable) {
		this.enable = enable;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
