package com.mobile.device.remotesetting.alertball;

import java.util.List;

//布撤防预案: one alert plan of a device, with the guard models it switches
public class AlertPlanItem {
	private String planType;
	private String planDetail;
	/**
	 * 1 for the plan in force, 0 for the others.
	 */
	private int planEnable;
	/**
	 * Null until set, so readers check for null before walking the list.
	 */
	private List<GuardModel> guardModels;

	public String getPlanType() {
		return planType;
	}
	public void setPlanType(String planType) {
		this.planType = planType;
	}
	public String getPlanDetail() {
		return planDetail;
	}
	public void setPlanDetail(String planDetail) {
		this.planDetail = planDetail;
	}
	public int getPlanEnable() {
		return planEnable;
	}
	/**
	 * The value should be 1 or 0 (see the field). Nothing here checks it.
	 */
	public void setPlanEnable(int planEnable) {
		this.planEnable = planEnable;
	}
	public List<GuardModel> getGuardModels() {
		return guardModels;
	}
	public void setGuardModels(List<GuardModel> guardModels) {
		this.guardModels = guardModels;
	}
}
