package com.mobile.common.po;

/**
 * A common device parameter: para_type selects it (7: infrared lamp), enable is its value.
 */
public class ConfigCommonPara {
	/**
	 * The meaning of enable depends on para_type; for 7 it is the infrared lamp.
	 */
	private int para_type;
	private int enable;

	public void setPara_type(int para_type) {
		this.para_type = para_type;
	}

	public int getEnable() {
		return enable;
	}

	public void setEnable(int enable) {
		this.enable = enable;
	}
}
