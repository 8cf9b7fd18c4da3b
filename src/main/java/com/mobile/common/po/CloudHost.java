package com.mobile.common.po;

/**
 * One local device as backed up to the cloud (serialized with Gson). The restore reads the
 * same keys back, the connection type under "connectType".
 */
public class CloudHost {
	/**
	 * Gson uses field names, so the key is "connectType" whatever the setter is called. Renaming
	 * the field breaks restoring old backups.
	 */
	private int connectType;
	private String deviceName;
	private String param;
	private String password;
	private String userName;
	private String productId;
	private int smartIpcType;

	public void setConnType(int connType) {
		this.connectType = connType;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public void setParam(String param) {
		this.param = param;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setSmartIpcType(int smartIpcType) {
		this.smartIpcType = smartIpcType;
	}

}
