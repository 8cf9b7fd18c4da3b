/*
 * Plain holder for one audio recording on a device. Each accessor reads or writes one field with
 * no check, so null names or a zero id are stored as given, and every field starts at its Java
 * default.
 */
package com.mobile.common.po;

import java.io.Serializable;

/**
 * An audio recording kept on a device with its type, id and names, and the FTP upload of a new one.
 */
public class RecordingAudioEx implements Serializable {
	/**
	 * Fixed at 1, so serialized instances are not rejected for a computed-UID mismatch after the
	 * class changes.
	 */
	private static final long serialVersionUID = 1L;

	private int recordingType;
	private int audioId;
	private String audioName;
	/**
	 * Kept apart from audioName: neither setter touches the other field.
	 */
	private String newName;
	private String audioUrl;
	private String ftpUname;
	private String ftpPwd;
	private int fileSize;
	private int chanNum;
	/**
	 * The array reference is stored as passed. Nothing here ties its length to chanNum.
	 */
	private int[] channels;
	/**
	 * A boolean flag with no link to the other fields; it is false until setSelect changes it.
	 */
	private boolean select;

	public int getRecordingType() {
		return recordingType;
	}

	public void setRecordingType(int recordingType) {
		this.recordingType = recordingType;
	}

	public int getAudioId() {
		return audioId;
	}

	public void setAudioId(int audioId) {
		this.audioId = audioId;
	}

	public String getAudioName() {
		return audioName;
	}

	public void setAudioName(String audioName) {
		this.audioName = audioName;
	}

	public String getNewName() {
		return newName;
	}

	public void setNewName(String newName) {
		this.newName = newName;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	public void setFtpUname(String ftpUname) {
		this.ftpUname = ftpUname;
	}

	public void setFtpPwd(String ftpPwd) {
		this.ftpPwd = ftpPwd;
	}

	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	public void setChanNum(int chanNum) {
		this.chanNum = chanNum;
	}

	public void setChannels(int[] channels) {
		this.channels = channels;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
