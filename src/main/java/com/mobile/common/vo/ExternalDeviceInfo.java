/*
 * Describes one external device of a host through its caption, id, model, number and type, each
 * kept as set.
 */
package com.mobile.common.vo;

import java.io.Serializable;

/**
 * An external device attached to a host (for example an alarm box), as the SDK lists it.
 */
public class ExternalDeviceInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * An int rather than a boolean, 0 by default; no method here gives its values a meaning.
	 */
	private int isDefault;
	private String strCaption;
	private String strId;
	private int iModel;
	private int iNum;
	private int iType;

	public int getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(int isDefault) {
		this.isDefault = isDefault;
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

	public int getiModel() {
		return iModel;
	}

	public void setiModel(int iModel) {
		this.iModel = iModel;
	}

	public int getiNum() {
		return iNum;
	}

	public void setiNum(int iNum) {
		this.iNum = iNum;
	}

	public int getiType() {
		return iType;
	}

	public void setiType(int iType) {
		this.iType = iType;
	}
}
