/*
 * Holds a filter_type code, a count ip_num and a string array filter_ip. The fields are public and
 * also have accessors, and nothing here ties ip_num to the array's length.
 */
package com.mobile.common.po;

public class ConfigBlackwhite {
	public int filter_type;
    public int ip_num;
    public String[] filter_ip;
    
	public int getFilter_type() {
		return filter_type;
	}
	public void setFilter_type(int filter_type) {
		this.filter_type = filter_type;
	}
	public int getIp_num() {
		return ip_num;
	}
	public void setIp_num(int ip_num) {
		this.ip_num = ip_num;
	}
	public String[] getFilter_ip() {
		return filter_ip;
	}
	public void setFilter_ip(String[] filter_ip) {
		this.filter_ip = filter_ip;
	}
}
