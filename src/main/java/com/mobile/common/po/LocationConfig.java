/*
 * Groups one channel's list of points with a result code. pointCount and the sites array are set
 * independently, so nothing keeps pointCount equal to sites.length.
 */
package com.mobile.common.po;

public class LocationConfig {
	private int result;
	private int chnNum;
	private int pointCount;
	private LocationPoint[] sites;
	public int getResult() {
		return result;
	}
	public void setResult(int result) {
		this.result = result;
	}
	public int getChnNum() {
		return chnNum;
	}
	public void setChnNum(int chnNum) {
		this.chnNum = chnNum;
	}
	public int getPointCount() {
		return pointCount;
	}
	public void setPointCount(int pointCount) {
		this.pointCount = pointCount;
	}
	public LocationPoint[] getSites() {
		return sites;
	}
	public void setSites(LocationPoint[] sites) {
		this.sites = sites;
	}
}
