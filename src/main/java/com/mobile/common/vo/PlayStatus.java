/*
 * Mutable state for one playback slot: the Host and Channel being shown, the SurfaceView that
 * displays it, the handles for play, talk and record-search requests, the Calendar bounds of a
 * record file, and counters for network quality. Field initializers set the pt*, talk,
 * smart-camera and month-record handles to -1, and then the constructor sets playFd to -1,
 * playRate to 4, decoderType to 1 and creates both lists empty. All other fields are read and
 * written only through plain accessors. Unlike the other value classes here, this class is not
 * Serializable, and it holds a reference to a view.
 */
package com.mobile.common.vo;

import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PlayStatus {

	private int playFd;// 播放的描述
	private boolean isPlay;// 是否播放
	private Host host;// 播放的主机
	private Channel channel;// 播放的通道
	private boolean isRecordStatus;// 是否为录制状态
	private int index;// 索引
	private SurfaceView surface;// 视频窗口
	private List<HardPlayFile> allHardPlayFiles;// 硬盘录像返回的所有文件
	private Calendar fileStartTimeTem;// 录像文件开始时间
	private Calendar fileEndTimeTem;// 录像文件结束时间
	private Calendar currentPlayTime;// 当前正在播放的时间
	private boolean isTalk;// 是否是对讲
	private int streamType;// 如果为硬盘录像，选择的是码流类型
	private int playRate;// 如果为播放，才有设置码流倍数
	private int stopPlay;// meida的播放
	private long getHardPlayFileListfd;// 硬盘录像播放文件列表的
	private int decoderType;// 解码器类型
	private List<SearchFileTime> searchFileTimeList;
	/**
	 * These field initializers run before the constructor body, so these handles are already -1
	 * when the constructor starts and the constructor does not need to set them.
	 */
	private int ptLogonFd = -1;// 透传登录的描述
	private int ptGetRecTemplateFd = -1;// 获取录像模板的描述
	private int ptStorageType = 0;// 0：设备获取录像文件列表。1：平台获取录像文件列表；
	private boolean isOpenSound;// 是否开启声音
	private int talkFd = -1;
	/**
	 * Both counters start at 0 and change only through their setters; nothing here resets or
	 * compares them.
	 */
	private int netBadCount = 0;
	private int netGoodCount = 0;
	private boolean hasNotify = false;
	private boolean isDecryptDialog;

	/**
	 * A value of -1 means the setter has not been called yet. The field and the sound flag below
	 * are stored separately and are not checked against each other.
	 */
	private int smartCameraAlarmSeconds = -1;// 智能球机的警戒开启的时间
	private boolean isOpenSmartCameraAlarmSound = false;// 智能球机的警戒是否开启声音
	private long smartPlaySpeechfd = -1;// 智能球机警戒播放语音的描述

	
	/**
	 * Reads streamFullCount, which is declared further down. This is allowed because field
	 * initializers run when the object is built, so the method returns -1 until setStreamFullCount
	 * is called.
	 */
	public int getStreamFullCount() {
		return streamFullCount;
	}

	public void setStreamFullCount(int streamFullCount) {
		this.streamFullCount = streamFullCount;
	} 
	
	public long getSmartPlaySpeechfd() {
		return smartPlaySpeechfd;
	}

	public void setSmartPlaySpeechfd(long smartPlaySpeechfd) {
		this.smartPlaySpeechfd = smartPlaySpeechfd;
	}

	private int streamFullCount = -1;	
	

	public boolean isOpenSmartCameraAlarmSound() {
		return isOpenSmartCameraAlarmSound;
	}

	public void setOpenSmartCameraAlarmSound(boolean isOpenSmartCameraAlarmSound) {
		this.isOpenSmartCameraAlarmSound = isOpenSmartCameraAlarmSound;
	}

	public int getSmartCameraAlarmSeconds() {
		return smartCameraAlarmSeconds;
	}

	public void setSmartCameraAlarmSeconds(int smartCameraAlarmSeconds) {
		this.smartCameraAlarmSeconds = smartCameraAlarmSeconds;
	}

	public long getGetSelectMonthRecordfd() {
		return getSelectMonthRecordfd;
	}

	public void setGetSelectMonthRecordfd(long getSelectMonthRecordfd) {
		this.getSelectMonthRecordfd = getSelectMonthRecordfd;
	}

	/**
	 * Declared among the methods but initialized like the other handles, so it is -1 on a new
	 * instance.
	 */
	private long getSelectMonthRecordfd = -1;// 获取月录像的描述

	public int getTalkFd() {
		return talkFd;
	}

	public void setTalkFd(int talkFd) {
		this.talkFd = talkFd;
	}

	public boolean isOpenSound() {
		return isOpenSound;
	}

	public void setOpenSound(boolean isOpenSound) {
		this.isOpenSound = isOpenSound;
	}

	public int getPtStorageType() {
		return ptStorageType;
	}

	public void setPtStorageType(int ptStorageType) {
		this.ptStorageType = ptStorageType;
	}

	public int getPtGetRecTemplateFd() {
		return ptGetRecTemplateFd;
	}

	public void setPtGetRecTemplateFd(int ptGetRecTemplateFd) {
		this.ptGetRecTemplateFd = ptGetRecTemplateFd;
	}

	public int getPtLogonFd() {
		return ptLogonFd;
	}

	public void setPtLogonFd(int ptLogonFd) {
		this.ptLogonFd = ptLogonFd;
	}

	/**
	 * Both lists start empty rather than null, so a fresh instance can have files added right
	 * away. The list setters accept any reference, including null, so that guarantee lasts only
	 * until one of them is called.
	 */
	public PlayStatus() {
		this.playFd = -1;
		this.isPlay = false;

		this.isRecordStatus = false;
		this.allHardPlayFiles = new ArrayList<HardPlayFile>();
		this.playRate = 4;
		this.decoderType = 1;
		this.searchFileTimeList = new ArrayList<SearchFileTime>();
	}

	/**
	 * Includes only the core play fields. The search list, the pt*, talk, sound, network-count,
	 * notify, decrypt and smart-camera fields are left out. Host, Channel, the file list and the
	 * Calendars are shown through their own toString output.
	 */
	@Override
	public String toString() {
		return "PlayStatus [playFd=" + playFd + ", isPlay=" + isPlay + ", host=" + host + ", channel=" + channel + ", isRecordStatus="
				+ isRecordStatus + ", index=" + index + ", surface=" + surface + ", allHardPlayFiles=" + allHardPlayFiles
				+ ", fileStartTimeTem=" + fileStartTimeTem + ", fileEndTimeTem=" + fileEndTimeTem + ", fileStartTimeTem=" + fileStartTimeTem
				+ ", fileEndTimeTem=" + fileEndTimeTem + ", isTalk=" + isTalk + ", streamType=" + streamType + ", playRate=" + playRate
				+ ", stopPlay=" + stopPlay + ", getHardPlayFileListfd=" + getHardPlayFileListfd + ", decoderType=" + decoderType
				+ ", currentPlayTime=" + currentPlayTime + "]";
	}

	public int getDecoderType() {
		return decoderType;
	}

	public void setDecoderType(int decoderType) {
		this.decoderType = decoderType;
	}

	public long getGetHardPlayFileListfd() {
		return getHardPlayFileListfd;
	}

	public void setGetHardPlayFileListfd(long getHardPlayFileListfd) {
		this.getHardPlayFileListfd = getHardPlayFileListfd;
	}

	public int getStopPlay() {
		return stopPlay;
	}

	public void setStopPlay(int stopPlay) {
		this.stopPlay = stopPlay;
	}

	public int getPlayRate() {
		return playRate;
	}

	public void setPlayRate(int playRate) {
		this.playRate = playRate;
	}

	public int getStreamType() {
		return streamType;
	}

	public void setStreamType(int streamType) {
		this.streamType = streamType;
	}

	public boolean isTalk() {
		return isTalk;
	}

	public void setTalk(boolean isTalk) {
		this.isTalk = isTalk;
	}

	public Host getHost() {
		return host;
	}

	public void setHost(Host host) {
		this.host = host;
	}

	public Channel getChannel() {
		return channel;
	}

	public void setChannel(Channel channel) {
		this.channel = channel;
	}

	public int getPlayFd() {
		return playFd;
	}

	public void setPlayFd(int playFd) {
		this.playFd = playFd;
	}

	public boolean isPlay() {
		return isPlay;
	}

	public void setPlay(boolean isPlay) {
		this.isPlay = isPlay;
	}

	public boolean isRecordStatus() {
		return isRecordStatus;
	}

	public void setRecordStatus(boolean isRecordStatus) {
		this.isRecordStatus = isRecordStatus;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public SurfaceView getSurface() {
		return surface;
	}

	public void setSurface(SurfaceView surface) {
		this.surface = surface;
	}

	/**
	 * Returns the stored list itself, so any changes the caller makes to it change this object's
	 * state.
	 */
	public List<HardPlayFile> getAllHardPlayFiles() {
		return allHardPlayFiles;
	}

	/**
	 * Keeps the list reference as given; later changes made through the caller's reference show up
	 * here too.
	 */
	public void setAllHardPlayFiles(List<HardPlayFile> allHardPlayFiles) {
		this.allHardPlayFiles = allHardPlayFiles;
	}

	public List<SearchFileTime> getSearchFileTimeList() {
		return searchFileTimeList;
	}

	public void setSearchFileTimeList(List<SearchFileTime> searchFileTimeList) {
		this.searchFileTimeList = searchFileTimeList;
	}

	/**
	 * The stored Calendar is returned directly, so calling a setter on it changes the start time
	 * held by this object.
	 */
	public Calendar getFileStartTimeTem() {
		return fileStartTimeTem;
	}

	public void setFileStartTimeTem(Calendar fileStartTimeTem) {
		this.fileStartTimeTem = fileStartTimeTem;
	}

	public Calendar getFileEndTimeTem() {
		return fileEndTimeTem;
	}

	public void setFileEndTimeTem(Calendar fileEndTimeTem) {
		this.fileEndTimeTem = fileEndTimeTem;
	}

	public Calendar getCurrentPlayTime() {
		return currentPlayTime;
	}

	public void setCurrentPlayTime(Calendar currentPlayTime) {
		this.currentPlayTime = currentPlayTime;
	}

	public int getNetBadCount() {
		return netBadCount;
	}

	public void setNetBadCount(int netBadCount) {
		this.netBadCount = netBadCount;
	}

	public int getNetGoodCount() {
		return netGoodCount;
	}

	public void setNetGoodCount(int netGoodCount) {
		this.netGoodCount = netGoodCount;
	}

	public boolean isHasNotify() {
		return hasNotify;
	}

	public void setHasNotify(boolean hasNotify) {
		this.hasNotify = hasNotify;
	}

	public boolean isDecryptDialog() {
		return isDecryptDialog;
	}

	public void setDecryptDialog(boolean isDecryptDialog) {
		this.isDecryptDialog = isDecryptDialog;
	}
}
