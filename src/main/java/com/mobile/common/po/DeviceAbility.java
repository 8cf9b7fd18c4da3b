package com.mobile.common.po;

/**
 * Ability query: count ability ids in id_list (and their values in value_list where set),
 * for chnNum channels.
 */
public class DeviceAbility {
	private int chnNum;
	/**
	 * count is the number of ids. value_list, where set, pairs with id_list by index.
	 */
	private int count;
	private int[] id_list;
	private int[] value_list;

	public void setChnNum(int chnNum) {
		this.chnNum = chnNum;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setId_list(int[] id_list) {
		this.id_list = id_list;
	}

	public void setValue_list(int[] value_list) {
		this.value_list = value_list;
	}
}
