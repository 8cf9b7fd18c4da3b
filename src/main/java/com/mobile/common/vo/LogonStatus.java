/*
 * Holds the login state of one Host: request handles and boolean outcome flags, in separate groups
 * for the plain, P2P and DDNS login paths, plus flags for password errors and device locks. The
 * constructor sets every handle field to -1 and every counter to 0, and every flag starts false,
 * so -1 shows that a handle has not been assigned since construction. The class only stores values
 * through plain getters and setters and never keeps related fields in step itself. Because it is
 * Serializable, serializing an instance also requires the referenced Host to be serializable.
 */
package com.mobile.common.vo;

import java.io.Serializable;

public class LogonStatus implements Serializable {

	/**
	 * Null until setHost is called; the constructor leaves it unset.
	 */
	private Host host;// 登录状态对应的主机
	/**
	 * These "has logon" flags are separate fields from isLogonP2P and isLogonDDNS, and nothing
	 * here links the two pairs, so callers must set each pair themselves.
	 */
	private boolean isDDNSHasLogon;
	private boolean isLogonRemotePlay;
	private boolean isP2PHasLogon;
	/**
	 * The three logon handles are int, while the other request handles below are long, so copying
	 * one kind into the other needs a cast and narrows or widens the value.
	 */
	private int logonFd;
	private int logonFdP2P;
	private int logonFdDDNS;
	private boolean isLogon;
	private boolean isLogonP2P;
	private boolean isLogonDDNS;
	private long getHostInfoFd;
	/**
	 * The DDNS path has its own password-error flag below; setting one never changes the other.
	 */
	private boolean isPwdError;
	private boolean isDDNSPwdError;
	private boolean isP2PDeviceLock;
	private boolean isDDNSDeviceLock;
	/**
	 * Not assigned in the constructor, so it starts at Java's default of false.
	 */
	private boolean isGetHostInfoSucess;
	private long latestVersionfd;
	private long getLoginFailedReasonfd;
	private long getHostAbilityFd;
	private long changePasswordFd;
	private long getAudioSampleRatefd;
	/**
	 * These two counters both start at 0. This class neither compares them nor bounds them, so any
	 * limit that relates them is applied by the code calling the setters.
	 */
	private int getAudioSampleRateCounts;
	private int getAudioSampleRateCurCounts;
	private long getDevAbilityEnableFd;
	private boolean isUpdateHost;
	private long getChannelIntelAlarmFd;
	private long getUserListFd;//获取用户列表的fd

	public long getGetChannelIntelAlarmFd() {
		return getChannelIntelAlarmFd;
	}

	public void setGetChannelIntelAlarmFd(long getChannelIntelAlarmFd) {
		this.getChannelIntelAlarmFd = getChannelIntelAlarmFd;
	}

	public long getGetDevAbilityEnableFd() {
		return getDevAbilityEnableFd;
	}

	public void setGetDevAbilityEnableFd(long getDevAbilityEnableFd) {
		this.getDevAbilityEnableFd = getDevAbilityEnableFd;
	}

	public int getGetAudioSampleRateCurCounts() {
		return getAudioSampleRateCurCounts;
	}

	public void setGetAudioSampleRateCurCounts(int getAudioSampleRateCurCounts) {
		this.getAudioSampleRateCurCounts = getAudioSampleRateCurCounts;
	}

	public int getGetAudioSampleRateCounts() {
		return getAudioSampleRateCounts;
	}

	public void setGetAudioSampleRateCounts(int getAudioSampleRateCounts) {
		this.getAudioSampleRateCounts = getAudioSampleRateCounts;
	}

	public long getGetAudioSampleRatefd() {
		return getAudioSampleRatefd;
	}

	public void setGetAudioSampleRatefd(long getAudioSampleRatefd) {
		this.getAudioSampleRatefd = getAudioSampleRatefd;
	}

	public long getChangePasswordFd() {
		return changePasswordFd;
	}

	public void setChangePasswordFd(long changePasswordFd) {
		this.changePasswordFd = changePasswordFd;
	}

	public long getGetHostAbilityFd() {
		return getHostAbilityFd;
	}

	public void setGetHostAbilityFd(long getHostAbilityFd) {
		this.getHostAbilityFd = getHostAbilityFd;
	}

	public boolean isDDNSPwdError() {
		return isDDNSPwdError;
	}

	public void setDDNSPwdError(boolean isDDNSPwdError) {
		this.isDDNSPwdError = isDDNSPwdError;
	}

	public boolean isP2PDeviceLock() {
		return isP2PDeviceLock;
	}

	public void setP2PDeviceLock(boolean isP2PDeviceLock) {
		this.isP2PDeviceLock = isP2PDeviceLock;
	}

	public boolean isDDNSDeviceLock() {
		return isDDNSDeviceLock;
	}

	public void setDDNSDeviceLock(boolean isDDNSDeviceLock) {
		this.isDDNSDeviceLock = isDDNSDeviceLock;
	}

	public long getGetLoginFailedReasonfd() {
		return getLoginFailedReasonfd;
	}

	public void setGetLoginFailedReasonfd(long getLoginFailedReasonfd) {
		this.getLoginFailedReasonfd = getLoginFailedReasonfd;
	}

	public long getLatestVersionfd() {
		return latestVersionfd;
	}

	public void setLatestVersionfd(long latestVersionfd) {
		this.latestVersionfd = latestVersionfd;
	}

	public long getGetHostInfoFd() {
		return getHostInfoFd;
	}

	public void setGetHostInfoFd(long getHostInfoFd) {
		this.getHostInfoFd = getHostInfoFd;
	}

	public Host getHost() {
		return host;
	}

	public void setHost(Host host) {
		this.host = host;
	}

	/**
	 * A fresh instance returns -1 from getLogonFd() and getGetUserListFd() and false from
	 * isLogon(), so callers that check whether a handle is still unassigned must compare it with
	 * -1 rather than 0.
	 */
	public LogonStatus() {
		this.logonFd = -1;
		this.logonFdP2P = -1;
		this.logonFdDDNS = -1;
		this.isLogon = false;
		this.isLogonP2P = false;
		this.isLogonDDNS = false;
		this.getHostInfoFd = -1;
		this.isPwdError = false;
		this.latestVersionfd = -1;
		this.getLoginFailedReasonfd = -1;
		this.isDDNSPwdError = false;
		this.isP2PDeviceLock = false;
		this.isDDNSDeviceLock = false;
		this.getHostAbilityFd = -1;
		this.changePasswordFd = -1;
		this.getAudioSampleRatefd = -1;
		this.getAudioSampleRateCounts = 0;
		this.getAudioSampleRateCurCounts = 0;
		this.getDevAbilityEnableFd = -1;
		this.isUpdateHost = false;
		this.getChannelIntelAlarmFd = -1;
		this.getUserListFd = -1;
	}

	public int getLogonFd() {
		return logonFd;
	}

	/**
	 * Stores the handle as given; it does not update isLogon, so the two can disagree until the
	 * caller sets both.
	 */
	public void setLogonFd(int logonFd) {
		this.logonFd = logonFd;
	}

	public boolean isLogon() {
		return isLogon;
	}

	public void setLogon(boolean isLogon) {
		this.isLogon = isLogon;
	}

	public boolean isGetHostInfoSucess() {
		return isGetHostInfoSucess;
	}

	public void setGetHostInfoSucess(boolean isGetHostInfoSucess) {
		this.isGetHostInfoSucess = isGetHostInfoSucess;
	}

	public boolean isPwdError() {
		return isPwdError;
	}

	public void setPwdError(boolean isPwdError) {
		this.isPwdError = isPwdError;
	}

	public int getLogonFdP2P() {
		return logonFdP2P;
	}

	public void setLogonFdP2P(int logonFdP2P) {
		this.logonFdP2P = logonFdP2P;
	}

	public int getLogonFdDDNS() {
		return logonFdDDNS;
	}

	public void setLogonFdDDNS(int logonFdDDNS) {
		this.logonFdDDNS = logonFdDDNS;
	}

	public boolean isLogonP2P() {
		return isLogonP2P;
	}

	public void setLogonP2P(boolean isLogonP2P) {
		this.isLogonP2P = isLogonP2P;
	}

	public boolean isLogonDDNS() {
		return isLogonDDNS;
	}

	public void setLogonDDNS(boolean isLogonDDNS) {
		this.isLogonDDNS = isLogonDDNS;
	}

	public boolean isP2PHasLogon() {
		return isP2PHasLogon;
	}

	public void setP2PHasLogon(boolean isP2PHasLogon) {
		this.isP2PHasLogon = isP2PHasLogon;
	}

	public boolean isDDNSHasLogon() {
		return isDDNSHasLogon;
	}

	public void setDDNSHasLogon(boolean isDDNSHasLogon) {
		this.isDDNSHasLogon = isDDNSHasLogon;
	}

	public boolean isLogonRemotePlay() {
		return isLogonRemotePlay;
	}

	public void setLogonRemotePlay(boolean isLogonRemotePlay) {
		this.isLogonRemotePlay = isLogonRemotePlay;
	}

	/**
	 * Returns -1 until setGetUserListFd is called, because the constructor initializes it to that
	 * value.
	 */
	public long getGetUserListFd()
	{
		return getUserListFd;
	}

	public void setGetUserListFd(long getUserListFd)
	{
		this.getUserListFd = getUserListFd;
	}

}
