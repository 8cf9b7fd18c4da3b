package com.mobile.device.share;

/**
 * One category a channel can be shared to the public under (as the web service lists them):
 * its id, English and Chinese names, and whether it is the one picked in a type grid.
 */
public class ShareType {

	private String oid;
	private String name;
	private String nameCN;
	/**
	 * Grid state stored on the item itself, so one list carries one pick. The same list is shared
	 * by every grid that shows it.
	 */
	private boolean isSelect;

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNameCN() {
		return nameCN;
	}

	public void setNameCN(String nameCN) {
		this.nameCN = nameCN;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean select) {
		isSelect = select;
	}
}
