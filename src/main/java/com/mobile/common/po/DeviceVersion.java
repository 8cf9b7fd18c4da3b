/*
 * Holds version data: a main version string with dev_type, then a version string, an int type and
 * a description for each of ie, wg and ui, plus a kernel description and a needUpdate flag. The
 * fields are public and the class is Serializable. needUpdate is read through getUpdate and
 * written through setUpdate.
 */
package com.mobile.common.po;

import java.io.Serializable;

public class DeviceVersion implements Serializable{
	//type ： 0：系统， 1：ＩＥ 2：ＷＧ　３：ＵＩ
	//dev_type: 0：主码流，１：辅码流
	public String version;
	public int dev_type;
	public String ie_version;
	public int ie_type;
	public String wg_version;
	public int wg_type;
	public String ui_version;
	public int ui_type;
	public String kernelDescription;
	public String ieDescription;
	public String wgDescription;
	public String uiDescription;
	
	/**
	 * Nothing here computes this flag; it keeps whatever setUpdate or a direct field write gives
	 * it, and is false until then.
	 */
	public boolean needUpdate;
	
	public void setUpdate(boolean needUpdate){
		this.needUpdate = needUpdate;
	}
	public boolean getUpdate(){
		return this.needUpdate;
	}	
	
	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public int getDev_type() {
		return dev_type;
	}

	public void setDev_type(int dev_type) {
		this.dev_type = dev_type;
	}

	
	/**
	 * Accessor names drop the underscore: getIeVersion and setIeVersion read and write ie_version,
	 * and the type, wg and ui accessors follow the same pattern.
	 */
	public String getIeVersion() {
		return ie_version;
	}

	public void setIeVersion(String ie_version) {
		this.ie_version = ie_version;
	}
	
	public int getIeType() {
		return ie_type;
	}

	public void setIeType(int ie_type) {
		this.ie_type = ie_type;
	}
	
	public String getWgVersion() {
		return wg_version;
	}

	public void setWgVersion(String wg_version) {
		this.wg_version = wg_version;
	}
	
	public int getWgType() {
		return wg_type;
	}

	public void setWgType(int wg_type) {
		this.wg_type = wg_type;
	}
	
	public String getUiVersion() {
		return ui_version;
	}

	public void setUiVersion(String ui_version) {
		this.ui_version = ui_version;
	}
	
	public int getUiType() {
		return ui_type;
	}

	public void setUiType(int ui_type) {
		this.ui_type = ui_type;
	}
	
	public String getKernelDescription(){
		return this.kernelDescription;
	}
	
	public void setKernelDescription(String kernelDescription){
		this.kernelDescription = kernelDescription;
	}
	
	public String getIeDescription(){
		return this.ieDescription;
	}
	
	public void setIeDescription(String ieDescription){
		this.ieDescription = ieDescription;
	}
	
	public String getWgDescription(){
		return this.wgDescription;
	}
	
	public void setWgDescription(String wgDescription){
		this.wgDescription = wgDescription;
	}
	
	public String getUiDescription(){
		return this.uiDescription;
	}
	
	public void setUiDescription(String uiDescription){
		this.uiDescription = uiDescription;
	}
	
}
