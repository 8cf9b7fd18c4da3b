/*
 * Holds SIP connection settings: a server id, the SIP and STUN addresses and ports, user
 * credentials, a handle for the request that fetches them, and a login state. There is no
 * constructor, so the strings start null and the numbers start at 0 until the setters are called.
 */
package com.mobile.common.vo;

import java.io.Serializable;

public class SipInfo implements Serializable {

	private String strServerId;
	private String strSipIp;
	private String strStunIp;
	private String strUserName;
	/**
	 * Kept as given, and as a non-transient field of a Serializable class it is written out
	 * whenever the object is serialized.
	 */
	private String strPwd;
	private int sipPort;
	private int stunPort;
	/*获取sip serverid，sip 服务器的ip,账号密码 的fd*/
	private int serverFd;
	/**
	 * Starts at 0; what each value means is decided by the callers that set it.
	 */
	private int logonState;
	
	public String getStrServerId() {
		return strServerId;
	}
	public void setStrServerId(String strServerId) {
		this.strServerId = strServerId;
	}
	public String getStrSipIp() {
		return strSipIp;
	}
	public void setStrSipIp(String strSipIp) {
		this.strSipIp = strSipIp;
	}
	public String getStrStunIp() {
		return strStunIp;
	}
	public void setStrStunIp(String strStunIp) {
		this.strStunIp = strStunIp;
	}
	public String getStrUserName() {
		return strUserName;
	}
	public void setStrUserName(String strUserName) {
		this.strUserName = strUserName;
	}
	public String getStrPwd() {
		return strPwd;
	}
	public void setStrPwd(String strPwd) {
		this.strPwd = strPwd;
	}
	public int getSipPort() {
		return sipPort;
	}
	public void setSipPort(int sipPort) {
		this.sipPort = sipPort;
	}
	public int getStunPort() {
		return stunPort;
	}
	public void setStunPort(int stunPort) {
		this.stunPort = stunPort;
	}
	public int getServerFd()
	{
		return serverFd;
	}
	public void setServerFd(int serverFd)
	{
		this.serverFd = serverFd;
	}
	public int getLogonState() {
		return logonState;
	}
	public void setLogonState(int logonState) {
		this.logonState = logonState;
	}
	
	
	
}
