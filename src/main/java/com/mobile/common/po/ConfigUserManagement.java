/*
 * Bundles a deal code with an array of UserManagementParam entries. The no-arg constructor leaves
 * deal at -1 and the array null; the two-arg constructor sets both, storing the given array
 * itself.
 */
package com.mobile.common.po;

public class ConfigUserManagement {
	public int deal = -1;//获取0 设置1 移除2 ->-1
	public UserManagementParam[] userManagementParamArray;
	
	public ConfigUserManagement()
	{}
	
	public ConfigUserManagement(int deal,UserManagementParam[] array)
	{
		this.deal = deal;
		this.userManagementParamArray = array;
	}
	
	
	public int getDeal() {
		return deal;
	}
	public void setDeal(int deal) {
		this.deal = deal;
	}
	public UserManagementParam[] getUserManagementParamArray() {
		return userManagementParamArray;
	}
	public void setUserManagementParamArray(
			UserManagementParam[] userManagementParamArray) {
		this.userManagementParamArray = userManagementParamArray;
	}
}
