/*
 * Describes one local snapshot or clip in the file manager as the strings and ints set on it. Each
 * getter returns its field unchanged, and select is read through getSelect rather than isSelect.
 * Dates and times are kept as separate strings, with no parsing or format check, so they compare
 * as text only.
 */
package com.mobile.common.vo;

import java.io.Serializable;

/**
 * A local snapshot or video clip kept by the file manager (id, channel, file, thumbnail, start/end
 * date and time).
 */
public class RecodeFile implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * False for a new file; the file manager's selection state is kept here on each object.
	 */
	private boolean select;
	private String strChannelId;
	private String strEndDate;
	private String strEndTime;
	private String strFileName;
	private String strId;
	private String strImage;
	/**
	 * Kept apart from strFileName; nothing here joins the two into one path.
	 */
	private String strSavePath;
	private String strStartDate;
	private String strStartTime;
	/**
	 * An int, so it holds at most 2147483647; the setter stores whatever it is given.
	 */
	private int iFileSize;
	private int iFileType;
	private int index;

	/**
	 * Returns the select flag under a get-style name.
	 */
	public boolean getSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public String getStrChannelId() {
		return strChannelId;
	}

	public void setStrChannelId(String strChannelId) {
		this.strChannelId = strChannelId;
	}

	public String getStrEndDate() {
		return strEndDate;
	}

	public void setStrEndDate(String strEndDate) {
		this.strEndDate = strEndDate;
	}

	public String getStrEndTime() {
		return strEndTime;
	}

	public void setStrEndTime(String strEndTime) {
		this.strEndTime = strEndTime;
	}

	public String getStrFileName() {
		return strFileName;
	}

	public void setStrFileName(String strFileName) {
		this.strFileName = strFileName;
	}

	public String getStrId() {
		return strId;
	}

	public void setStrId(String strId) {
		this.strId = strId;
	}

	public String getStrImage() {
		return strImage;
	}

	public void setStrImage(String strImage) {
		this.strImage = strImage;
	}

	public String getStrSavePath() {
		return strSavePath;
	}

	public void setStrSavePath(String strSavePath) {
		this.strSavePath = strSavePath;
	}

	public String getStrStartDate() {
		return strStartDate;
	}

	public void setStrStartDate(String strStartDate) {
		this.strStartDate = strStartDate;
	}

	public String getStrStartTime() {
		return strStartTime;
	}

	public void setStrStartTime(String strStartTime) {
		this.strStartTime = strStartTime;
	}

	public int getiFileSize() {
		return iFileSize;
	}

	public void setiFileSize(int iFileSize) {
		this.iFileSize = iFileSize;
	}

	public int getiFileType() {
		return iFileType;
	}

	public void setiFileType(int iFileType) {
		this.iFileType = iFileType;
	}

	/**
	 * index has no getter in this class; the setter only stores the value.
	 */
	public void setIndex(int index) {
		this.index = index;
	}
}
