/*
 * Holds one guard mode's display text and its enabled flag, which the plan adapter treats as
 * enabled only when it equals 1.
 */
package com.mobile.device.remotesetting.alertball;

//布撤防对象
public class GuardModel{
	private String modelDesc;
	private int modelEnable;
	
	public String getModelDesc() {
		return modelDesc;
	}
	public void setModelDesc(String modelDesc) {
		this.modelDesc = modelDesc;
	}
	public int getModelEnable() {
		return modelEnable;
	}
	public void setModelEnable(int modelEnable) {
		this.modelEnable = modelEnable;
	}
}
