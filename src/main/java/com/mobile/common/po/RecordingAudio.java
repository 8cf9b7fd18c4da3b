/*
 * Describes one audio recording entry: its id, names, URL, FTP login, file size, progress and a
 * selection flag. Type and id default to -1 and strings default to empty rather than null, so a
 * fresh instance holds no null strings unless a setter stores one.
 */
package com.mobile.common.po;

import java.io.Serializable;

public class RecordingAudio implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable by compatible builds of this
     * class.
     */
    private static final long serialVersionUID = 1L;
	/**
	 * 类别
	 */
	private int recording_type = -1;
	
	/**
	 * 录音id
	 */
	private int audio_id = -1;
	
	/**
	 * 录音名称
	 */
	private String audio_name = "";
	
	/**
	 * 新名称
	 */
	private String new_name = "";
	
	/**
	 * 录音URL
	 */
	private String audio_url = "";
	
	
	/**
	 * FTP用户名
	 */
	private String ftp_uname = "";
	
	/**
	 * FTP密码
	 */
	private String ftp_pwd = "";
	
	/**
	 * 文件大小
	 */
	private int file_size = 0;
	
	/**
	 * 删除进度
	 */
	private int progress = 0;
	
	/**
	 * 是否选中
	 */
	private boolean  isSelect;

	/**
	 * isSelect/setSelect follow JavaBean boolean naming, so bean tools expose this property as
	 * select.
	 */
	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

	public int getRecording_type() {
		return recording_type;
	}

	public void setRecording_type(int recording_type) {
		this.recording_type = recording_type;
	}

	public int getAudio_id() {
		return audio_id;
	}

	public void setAudio_id(int audio_id) {
		this.audio_id = audio_id;
	}

	public String getAudio_name() {
		return audio_name;
	}

	public void setAudio_name(String audio_name) {
		this.audio_name = audio_name;
	}

	public String getNew_name() {
		return new_name;
	}

	public void setNew_name(String new_name) {
		this.new_name = new_name;
	}

	public String getAudio_url() {
		return audio_url;
	}

	public void setAudio_url(String audio_url) {
		this.audio_url = audio_url;
	}

	public String getFtp_uname() {
		return ftp_uname;
	}

	public void setFtp_uname(String ftp_uname) {
		this.ftp_uname = ftp_uname;
	}

	/**
	 * getFtp_pw and setFtp_pw read and write the ftp_pwd field.
	 */
	public String getFtp_pw() {
		return ftp_pwd;
	}

	public void setFtp_pw(String ftp_pw) {
		this.ftp_pwd = ftp_pw;
	}

	/**
	 * getSize and setSize map to the file_size field.
	 */
	public int getSize() {
		return file_size;
	}

	public void setSize(int size) {
		this.file_size = size;
	}

	
	public int getProgress() {
		return progress;
	}
	
	public void setProgress(int progress) {
		this.progress = progress;
	}
	/**
	 * Prints every field, including ftp_pwd and isSelect. Unset strings print as empty because of
	 * their defaults.
	 */
	@Override
	public String toString() {
		return "RecordingAudio [recording_type=" + recording_type
				+ ", audio_id=" + audio_id + ", audio_name=" + audio_name
				+ ", new_name=" + new_name + ", audio_url=" + audio_url
				+ ", ftp_uname=" + ftp_uname + ", ftp_pwd=" + ftp_pwd
				+ ", file_size=" + file_size + ", progress=" + progress+", isSelect="+isSelect+"]";
	}
	
	
}
