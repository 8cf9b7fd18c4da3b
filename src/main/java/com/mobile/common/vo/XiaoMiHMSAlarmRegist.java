/*
 * Holds push-registration details (uri, bound, tokenId, registType and userId) that are filled in
 * through setters; until then the strings are null and registType is 0. Being Serializable, the
 * object can be passed or stored whole.
 */
package com.mobile.common.vo;

import java.io.Serializable;

/**
 * 小米HMS注册推送
 */
public class XiaoMiHMSAlarmRegist implements Serializable{

	private String uri;
	private String bound;
	private String tokenId;
	private int registType;
	private String userId;


	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public String getBound() {
		return bound;
	}

	public void setBound(String bound) {
		this.bound = bound;
	}

	public String getTokenId() {
		return tokenId;
	}

	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}

	public int getRegistType() {
		return registType;
	}

	public void setRegistType(int registType) {
		this.registType = registType;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * Leaves out uri and wraps each string in single quotes, so a null value prints as 'null'. For
	 * example, with bound "x", registType 2 and everything else unset, it gives
	 * XiaoMiHMSAlarmRegist{bound='x', tokenId='null', registType=2, userId='null'}.
	 */
	@Override
	public String toString() {
		return "XiaoMiHMSAlarmRegist{" +
				"bound='" + bound + '\'' +
				", tokenId='" + tokenId + '\'' +
				", registType=" + registType +
				", userId='" + userId + '\'' +
				'}';
	}
}
