/*
 * Holds one channel of a host for the app's screens. Its getters and setters store and return
 * fields as given, with no checks and no copies. A channel points back to its Host through host,
 * while the Host keeps its own channel list, and nothing here keeps the two sides in step. The
 * rights and enable values are ints rather than booleans. Every int starts at 0, every boolean at
 * false and every String at null until it is set, except lists, which starts as an empty list.
 */
package com.mobile.common.vo;

import com.mobile.common.po.AlarmEnable;
import com.mobile.common.po.Client_DVR_TIME;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A channel of a host: its number, caption, status, the user's rights on it, audio parameters and
 * the remote-setting values that screens keep on it.
 */
public class Channel implements Serializable {

	/**
	 * Changing this number makes Java deserialization reject channels serialized under the old
	 * number, throwing InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private int alertPlanEnable;
	private int alertPlanStatus;
	private int bit_per_sample;
	private int boxPackage;
	private int channelAudioSample;
	/**
	 * Host is Serializable and this field is not transient, so serializing a channel also writes
	 * its host and, through the host, the host's channel list; Java serialization writes the
	 * shared objects once and links them back.
	 */
	private Host host;
	private String imagePath;
	private int index;
	/**
	 * Starts as an empty ArrayList, so getLists returns a non-null list until setLists(null) is
	 * called.
	 */
	private List<AlarmEnable> lists = new ArrayList<>();
	private String recordFileName;
	/**
	 * Null until setRecordStartTime is called; readers must allow for that.
	 */
	private Client_DVR_TIME recordStartTime;
	private int rmtFrontTalkAuth;
	private int rmtHardplayAuth;
	private int rmtPtzcontrolAuth;
	private int rmtRealplayAuth;
	private int rmtTalkAuth;
	private int rmtVCAuth;
	private int samples_per_sec;
	private int status;
	private String strCaption;
	private String strId;
	private String strThumbnailPath;
	private int voiceType;
	/**
	 * iNum and index are separate ints, and no method here derives one from the other.
	 */
	private int iNum;
	private boolean clickEnable;
	private boolean enableIntelAlarm;
	private boolean favourite;
	/**
	 * select, favourite and clickEnable are independent flags, and setting one leaves the others
	 * as they are.
	 */
	private boolean select;
	private int playbackOneHoleAuth;
	private int voiceUploadEnable;

	public int getAlertPlanEnable() {
		return alertPlanEnable;
	}

	public void setAlertPlanEnable(int alertPlanEnable) {
		this.alertPlanEnable = alertPlanEnable;
	}

	public int getAlertPlanStatus() {
		return alertPlanStatus;
	}

	public void setAlertPlanStatus(int alertPlanStatus) {
		this.alertPlanStatus = alertPlanStatus;
	}

	public int getBit_per_sample() {
		return bit_per_sample;
	}

	public void setBit_per_sample(int bit_per_sample) {
		this.bit_per_sample = bit_per_sample;
	}

	public int getBoxPackage() {
		return boxPackage;
	}

	public void setBoxPackage(int boxPackage) {
		this.boxPackage = boxPackage;
	}

	public int getChannelAudioSample() {
		return channelAudioSample;
	}

	public void setChannelAudioSample(int channelAudioSample) {
		this.channelAudioSample = channelAudioSample;
	}

	public Host getHost() {
		return host;
	}

	public void setHost(Host host) {
		this.host = host;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * Returns the live list, not a copy, so adding or removing entries changes this channel's
	 * alarm list directly.
	 */
	public List<AlarmEnable> getLists() {
		return lists;
	}

	/**
	 * Keeps the caller's list object, so the caller's later edits show here; passing null makes
	 * getLists return null.
	 */
	public void setLists(List<AlarmEnable> lists) {
		this.lists = lists;
	}

	public String getRecordFileName() {
		return recordFileName;
	}

	public void setRecordFileName(String recordFileName) {
		this.recordFileName = recordFileName;
	}

	public Client_DVR_TIME getRecordStartTime() {
		return recordStartTime;
	}

	public void setRecordStartTime(Client_DVR_TIME recordStartTime) {
		this.recordStartTime = recordStartTime;
	}

	public int getRmtFrontTalkAuth() {
		return rmtFrontTalkAuth;
	}

	public void setRmtFrontTalkAuth(int rmtFrontTalkAuth) {
		this.rmtFrontTalkAuth = rmtFrontTalkAuth;
	}

	public int getRmtHardplayAuth() {
		return rmtHardplayAuth;
	}

	public void setRmtHardplayAuth(int rmtHardplayAuth) {
		this.rmtHardplayAuth = rmtHardplayAuth;
	}

	public int getRmtPtzcontrolAuth() {
		return rmtPtzcontrolAuth;
	}

	public void setRmtPtzcontrolAuth(int rmtPtzcontrolAuth) {
		this.rmtPtzcontrolAuth = rmtPtzcontrolAuth;
	}

	public int getRmtRealplayAuth() {
		return rmtRealplayAuth;
	}

	public void setRmtRealplayAuth(int rmtRealplayAuth) {
		this.rmtRealplayAuth = rmtRealplayAuth;
	}

	public int getRmtTalkAuth() {
		return rmtTalkAuth;
	}

	public void setRmtTalkAuth(int rmtTalkAuth) {
		this.rmtTalkAuth = rmtTalkAuth;
	}

	public int getRmtVCAuth() {
		return rmtVCAuth;
	}

	public void setRmtVCAuth(int rmtVCAuth) {
		this.rmtVCAuth = rmtVCAuth;
	}

	public int getSamples_per_sec() {
		return samples_per_sec;
	}

	public void setSamples_per_sec(int samples_per_sec) {
		this.samples_per_sec = samples_per_sec;
	}

	/**
	 * Returns the int as it was last set, 0 for a new channel; no method here interprets it.
	 */
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getStrCaption() {
		return strCaption;
	}

	public void setStrCaption(String strCaption) {
		this.strCaption = strCaption;
	}

	public String getStrId() {
		return strId;
	}

	public void setStrId(String strId) {
		this.strId = strId;
	}

	public String getStrThumbnailPath() {
		return strThumbnailPath;
	}

	public void setStrThumbnailPath(String strThumbnailPath) {
		this.strThumbnailPath = strThumbnailPath;
	}

	public int getVoiceType() {
		return voiceType;
	}

	public void setVoiceType(int voiceType) {
		this.voiceType = voiceType;
	}

	public int getiNum() {
		return iNum;
	}

	public void setiNum(int iNum) {
		this.iNum = iNum;
	}

	public boolean isClickEnable() {
		return clickEnable;
	}

	public void setClickEnable(boolean clickEnable) {
		this.clickEnable = clickEnable;
	}

	public boolean isEnableIntelAlarm() {
		return enableIntelAlarm;
	}

	public void setEnableIntelAlarm(boolean enableIntelAlarm) {
		this.enableIntelAlarm = enableIntelAlarm;
	}

	public boolean isFavourite() {
		return favourite;
	}

	public void setFavourite(boolean favourite) {
		this.favourite = favourite;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public void setPlaybackOneHoleAuth(int playbackOneHoleAuth) {
		this.playbackOneHoleAuth = playbackOneHoleAuth;
	}

	/**
	 * An int like the other enable values, 0 by default; callers compare it themselves.
	 */
	public int getVoiceUploadEnable() {
		return voiceUploadEnable;
	}

	public void setVoiceUploadEnable(int voiceUploadEnable) {
		this.voiceUploadEnable = voiceUploadEnable;
	}
}
