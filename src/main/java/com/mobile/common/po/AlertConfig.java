/*
 * Carries alert settings as ints and int arrays: a result, an enable flag, a channel number, a
 * selection type and index, and three count-and-array pairs for plans, model types and set-enable
 * values. Fields are declared after their accessors. Nothing here ties each count to its array's
 * length; the two are set separately.
 */
package com.mobile.common.po;

import java.io.Serializable;

public class AlertConfig implements Serializable{
	private int result;
	
	private int selectType;
	
	public int getSelectType() {
		return selectType;
	}

	public void setSelectType(int selectType) {
		this.selectType = selectType;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public int getEnable() {
		return enable;
	}

	public void setEnable(int enable) {
		this.enable = enable;
	}

	public int getChanNo() {
		return chanNo;
	}

	public void setChanNo(int chanNo) {
		this.chanNo = chanNo;
	}

	public int getSelectIndex() {
		return selectIndex;
	}

	public void setSelectIndex(int selectIndex) {
		this.selectIndex = selectIndex;
	}

	public int getPlanCount() {
		return planCount;
	}

	public void setPlanCount(int planCount) {
		this.planCount = planCount;
	}

	/**
	 * Returns the stored array itself, so edits through it change this config.
	 */
	public int[] getPlanList() {
		return planList;
	}

	public void setPlanList(int[] planList) {
		this.planList = planList;
	}

	public int getModelCount() {
		return modelCount;
	}

	public void setModelCount(int modelCount) {
		this.modelCount = modelCount;
	}

	public int[] getModelType() {
		return modelType;
	}

	public void setModelType(int[] modelType) {
		this.modelType = modelType;
	}

	public int getSetenableCount() {
		return setenableCount;
	}

	public void setSetenableCount(int setenableCount) {
		this.setenableCount = setenableCount;
	}

	public int[] getSetEnable() {
		return setEnable;
	}

	public void setSetEnable(int[] setEnable) {
		this.setEnable = setEnable;
	}

	private int enable;
	
	private int chanNo;
	
	private int selectIndex;
	
	/**
	 * Stored apart from planList; nothing here checks it against planList.length.
	 */
	private int planCount;
	//布防计划时需要
	private int[] planList;
	
	private int modelCount;
	
	private int[] modelType;
	
	/**
	 * Like planCount, this is independent of the length of setEnable.
	 */
	private int setenableCount;
	private int[] setEnable;

}
