/*
 * Carries one device record: its setters store values as given and its getters return them, with
 * no checks, copies or derived values. Where two accessor names share one field, the setter called
 * last decides what both getters return. Channels and external devices hang off the host in lists.
 * The channel list starts empty, while extDevInfos stays null until it is set. Online, sharing and
 * the several selection flags sit beside the connection details, so a change made through one
 * reference shows wherever the same object is held.
 */
package com.mobile.common.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A device (recorder or camera) in the user's list: how it is reached (P2P id or address and port,
 * credentials), what it is (type, versions, abilities), its channels and its state (online,
 * sharing, selections in lists).
 * <p>
 * getStrAddress/setStrAddress, getStrUsername, getStrPassword, getStrServerUsername and
 * getStrServerPassword (with their setters) are other names of address, username, password,
 * serverUsername and serverPassword: callers set a host under one name and read it under the other.
 */
public class Host implements Serializable {

	/**
	 * Changing this number makes Java deserialization reject hosts serialized under the old
	 * number, throwing InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Read and written by both getAddress/setAddress and getStrAddress/setStrAddress.
	 */
	private String address;
	private int authority;
	private int bindStatus;
	private int bit_per_sample;
	private int channelAudioSample;
	/**
	 * Starts as an empty ArrayList, so getChannels is non-null until setChannels(null) is called.
	 */
	private List<Channel> channels = new ArrayList<>();
	private int devPMValue;
	/**
	 * Not initialised, so getExtDevInfos returns null until setExtDevInfos is called; callers that
	 * iterate must check for null.
	 */
	private List<ExternalDeviceInfo> extDevInfos;
	private int ieType;
	/**
	 * An int rather than a boolean, 0 for a new host; no method here interprets it.
	 */
	private int isOnline;
	private int isUseTcp;
	private int lightEnable;
	private String ownerCaption;
	private String password;
	private int samples_per_sec;
	private int secretType;
	private String serverId;
	private String serverPassword;
	private String serverUsername;
	private int smartIpcType;
	private String strAblity;
	private String strCaption;
	private String strDevTypeCaption;
	private String strFuncList;
	private String strId;
	private String strIeVersion;
	private String strKernelVersion;
	private String strOwnerId;
	private String strProductId;
	private String strQrcode;
	private String strUIVersion;
	/**
	 * Stored as given; no method here counts attempts, so any counting is done by the caller.
	 */
	private int tryUdpTimes;
	private int uiType;
	/**
	 * Shared by getUsername/setUsername and getStrUsername/setStrUsername.
	 */
	private String username;
	private int wgType;
	private String wgVersion;
	private int iAlarmInCount;
	/**
	 * Kept apart from channels.size(); each is changed only through its own setter.
	 */
	private int iChannelCount;
	private int iConnType;
	private int iCurConntype;
	private int iDevTypeId;
	private int iPort;
	private int iSubConnType;
	private boolean admin;
	private boolean channelAlarmTypeEnable;
	private boolean choose;
	private boolean connectionChange;
	private boolean deleteSelect;
	private boolean favouriteChoose;
	private boolean firstTcpLogonSuccess;
	private boolean latestVersion;
	private boolean needUpdate;
	private boolean newWgProtocol;
	private boolean oneHoleEnable;
	private boolean recordEnable;
	private boolean select;
	private boolean share;
	/**
	 * Because the field starts with "is", its accessors are isSynchronized and setSynchronized.
	 */
	private boolean isSynchronized;
	private boolean talkEnable;
	private boolean vcEnable;
	private boolean find;
	private boolean intelAlarmEnable;
	/**
	 * An int, returned by isPublic despite that method's boolean-style name.
	 */
	private int publicStatus;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getAuthority() {
		return authority;
	}

	public void setAuthority(int authority) {
		this.authority = authority;
	}

	public int getBindStatus() {
		return bindStatus;
	}

	public void setBindStatus(int bindStatus) {
		this.bindStatus = bindStatus;
	}

	public int getBit_per_sample() {
		return bit_per_sample;
	}

	public void setBit_per_sample(int bit_per_sample) {
		this.bit_per_sample = bit_per_sample;
	}

	public int getChannelAudioSample() {
		return channelAudioSample;
	}

	public void setChannelAudioSample(int channelAudioSample) {
		this.channelAudioSample = channelAudioSample;
	}

	/**
	 * Returns the live list, not a copy, so adding a channel to it changes this host.
	 */
	public List<Channel> getChannels() {
		return channels;
	}

	/**
	 * Keeps the caller's list object and leaves iChannelCount unchanged, so after setting 8
	 * channels getiChannelCount may still return, for example, 4.
	 */
	public void setChannels(List<Channel> channels) {
		this.channels = channels;
	}

	public int getDevPMValue() {
		return devPMValue;
	}

	public void setDevPMValue(int devPMValue) {
		this.devPMValue = devPMValue;
	}

	/**
	 * May return null, because extDevInfos has no initial value.
	 */
	public List<ExternalDeviceInfo> getExtDevInfos() {
		return extDevInfos;
	}

	public void setExtDevInfos(List<ExternalDeviceInfo> extDevInfos) {
		this.extDevInfos = extDevInfos;
	}

	public int getIeType() {
		return ieType;
	}

	public void setIeType(int ieType) {
		this.ieType = ieType;
	}

	public int getIsOnline() {
		return isOnline;
	}

	public void setIsOnline(int isOnline) {
		this.isOnline = isOnline;
	}

	public int getIsUseTcp() {
		return isUseTcp;
	}

	public void setIsUseTcp(int isUseTcp) {
		this.isUseTcp = isUseTcp;
	}

	public int getLightEnable() {
		return lightEnable;
	}

	public void setLightEnable(int lightEnable) {
		this.lightEnable = lightEnable;
	}

	public String getOwnerCaption() {
		return ownerCaption;
	}

	public void setOwnerCaption(String ownerCaption) {
		this.ownerCaption = ownerCaption;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getSamples_per_sec() {
		return samples_per_sec;
	}

	public void setSamples_per_sec(int samples_per_sec) {
		this.samples_per_sec = samples_per_sec;
	}

	public int getSecretType() {
		return secretType;
	}

	public void setSecretType(int secretType) {
		this.secretType = secretType;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getServerPassword() {
		return serverPassword;
	}

	public void setServerPassword(String serverPassword) {
		this.serverPassword = serverPassword;
	}

	public String getServerUsername() {
		return serverUsername;
	}

	public void setServerUsername(String serverUsername) {
		this.serverUsername = serverUsername;
	}

	public int getSmartIpcType() {
		return smartIpcType;
	}

	public void setSmartIpcType(int smartIpcType) {
		this.smartIpcType = smartIpcType;
	}

	public String getStrAblity() {
		return strAblity;
	}

	public void setStrAblity(String strAblity) {
		this.strAblity = strAblity;
	}

	/**
	 * Same field as getAddress: after setAddress("a"), this returns "a".
	 */
	public String getStrAddress() {
		return address;
	}

	/**
	 * Overwrites the value that getAddress returns as well.
	 */
	public void setStrAddress(String address) {
		this.address = address;
	}

	public String getStrCaption() {
		return strCaption;
	}

	public void setStrCaption(String strCaption) {
		this.strCaption = strCaption;
	}

	public String getStrDevTypeCaption() {
		return strDevTypeCaption;
	}

	public void setStrDevTypeCaption(String strDevTypeCaption) {
		this.strDevTypeCaption = strDevTypeCaption;
	}

	public String getStrFuncList() {
		return strFuncList;
	}

	public void setStrFuncList(String strFuncList) {
		this.strFuncList = strFuncList;
	}

	public String getStrId() {
		return strId;
	}

	public void setStrId(String strId) {
		this.strId = strId;
	}

	public String getStrIeVersion() {
		return strIeVersion;
	}

	public void setStrIeVersion(String strIeVersion) {
		this.strIeVersion = strIeVersion;
	}

	public String getStrKernelVersion() {
		return strKernelVersion;
	}

	public void setStrKernelVersion(String strKernelVersion) {
		this.strKernelVersion = strKernelVersion;
	}

	public String getStrOwnerId() {
		return strOwnerId;
	}

	public void setStrOwnerId(String strOwnerId) {
		this.strOwnerId = strOwnerId;
	}

	/**
	 * Returns the same field as getPassword.
	 */
	public String getStrPassword() {
		return password;
	}

	/**
	 * Overwrites the value that getPassword returns as well.
	 */
	public void setStrPassword(String password) {
		this.password = password;
	}

	public String getStrProductId() {
		return strProductId;
	}

	public void setStrProductId(String strProductId) {
		this.strProductId = strProductId;
	}

	public String getStrQrcode() {
		return strQrcode;
	}

	public void setStrQrcode(String strQrcode) {
		this.strQrcode = strQrcode;
	}

	/**
	 * Returns the same field as getServerPassword.
	 */
	public String getStrServerPassword() {
		return serverPassword;
	}

	public void setStrServerPassword(String serverPassword) {
		this.serverPassword = serverPassword;
	}

	/**
	 * Returns the same field as getServerUsername.
	 */
	public String getStrServerUsername() {
		return serverUsername;
	}

	public void setStrServerUsername(String serverUsername) {
		this.serverUsername = serverUsername;
	}

	public String getStrUIVersion() {
		return strUIVersion;
	}

	public void setStrUIVersion(String strUIVersion) {
		this.strUIVersion = strUIVersion;
	}

	/**
	 * Returns the same field as getUsername: after setUsername("u"), this returns "u".
	 */
	public String getStrUsername() {
		return username;
	}

	public void setStrUsername(String username) {
		this.username = username;
	}

	public int getTryUdpTimes() {
		return tryUdpTimes;
	}

	public void setTryUdpTimes(int tryUdpTimes) {
		this.tryUdpTimes = tryUdpTimes;
	}

	public int getUiType() {
		return uiType;
	}

	public void setUiType(int uiType) {
		this.uiType = uiType;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public int getWgType() {
		return wgType;
	}

	public void setWgType(int wgType) {
		this.wgType = wgType;
	}

	public String getWgVersion() {
		return wgVersion;
	}

	public void setWgVersion(String wgVersion) {
		this.wgVersion = wgVersion;
	}

	public int getiAlarmInCount() {
		return iAlarmInCount;
	}

	public void setiAlarmInCount(int iAlarmInCount) {
		this.iAlarmInCount = iAlarmInCount;
	}

	/**
	 * Returns the count last set, not channels.size().
	 */
	public int getiChannelCount() {
		return iChannelCount;
	}

	public void setiChannelCount(int iChannelCount) {
		this.iChannelCount = iChannelCount;
	}

	public int getiConnType() {
		return iConnType;
	}

	public void setiConnType(int iConnType) {
		this.iConnType = iConnType;
	}

	public int getiCurConntype() {
		return iCurConntype;
	}

	public void setiCurConntype(int iCurConntype) {
		this.iCurConntype = iCurConntype;
	}

	public int getiDevTypeId() {
		return iDevTypeId;
	}

	public void setiDevTypeId(int iDevTypeId) {
		this.iDevTypeId = iDevTypeId;
	}

	public int getiPort() {
		return iPort;
	}

	public void setiPort(int iPort) {
		this.iPort = iPort;
	}

	public int getiSubConnType() {
		return iSubConnType;
	}

	public void setiSubConnType(int iSubConnType) {
		this.iSubConnType = iSubConnType;
	}

	public boolean isAdmin() {
		return admin;
	}

	public void setAdmin(boolean admin) {
		this.admin = admin;
	}

	public boolean isChannelAlarmTypeEnable() {
		return channelAlarmTypeEnable;
	}

	public void setChannelAlarmTypeEnable(boolean channelAlarmTypeEnable) {
		this.channelAlarmTypeEnable = channelAlarmTypeEnable;
	}

	public boolean isChoose() {
		return choose;
	}

	public void setChoose(boolean choose) {
		this.choose = choose;
	}

	public boolean isConnectionChange() {
		return connectionChange;
	}

	public void setConnectionChange(boolean connectionChange) {
		this.connectionChange = connectionChange;
	}

	public boolean isDeleteSelect() {
		return deleteSelect;
	}

	public void setDeleteSelect(boolean deleteSelect) {
		this.deleteSelect = deleteSelect;
	}

	public boolean isFavouriteChoose() {
		return favouriteChoose;
	}

	public void setFavouriteChoose(boolean favouriteChoose) {
		this.favouriteChoose = favouriteChoose;
	}

	public boolean isFirstTcpLogonSuccess() {
		return firstTcpLogonSuccess;
	}

	public void setFirstTcpLogonSuccess(boolean firstTcpLogonSuccess) {
		this.firstTcpLogonSuccess = firstTcpLogonSuccess;
	}

	public boolean isLatestVersion() {
		return latestVersion;
	}

	public void setLatestVersion(boolean latestVersion) {
		this.latestVersion = latestVersion;
	}

	public boolean isNeedUpdate() {
		return needUpdate;
	}

	public void setNeedUpdate(boolean needUpdate) {
		this.needUpdate = needUpdate;
	}

	public boolean isNewWgProtocol() {
		return newWgProtocol;
	}

	public void setNewWgProtocol(boolean newWgProtocol) {
		this.newWgProtocol = newWgProtocol;
	}

	public boolean isOneHoleEnable() {
		return oneHoleEnable;
	}

	public void setOneHoleEnable(boolean oneHoleEnable) {
		this.oneHoleEnable = oneHoleEnable;
	}

	/**
	 * Returns the int last passed to setPublicStatus, 0 for a new host, not a boolean.
	 */
	public int isPublic() {
		return publicStatus;
	}

	public boolean isRecordEnable() {
		return recordEnable;
	}

	public void setRecordEnable(boolean recordEnable) {
		this.recordEnable = recordEnable;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public boolean isShare() {
		return share;
	}

	public void setShare(boolean share) {
		this.share = share;
	}

	/**
	 * Returns the flag set by setSynchronized, false for a new host.
	 */
	public boolean isSynchronized() {
		return isSynchronized;
	}

	public void setSynchronized(boolean isSynchronized) {
		this.isSynchronized = isSynchronized;
	}

	public boolean isTalkEnable() {
		return talkEnable;
	}

	public void setTalkEnable(boolean talkEnable) {
		this.talkEnable = talkEnable;
	}

	public boolean isVcEnable() {
		return vcEnable;
	}

	public void setVcEnable(boolean vcEnable) {
		this.vcEnable = vcEnable;
	}

	public void setFind(boolean find) {
		this.find = find;
	}

	public void setIntelAlarmEnable(boolean intelAlarmEnable) {
		this.intelAlarmEnable = intelAlarmEnable;
	}

	public void setPublicStatus(int publicStatus) {
		this.publicStatus = publicStatus;
	}
}
