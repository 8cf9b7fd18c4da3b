/*
 * Bundles host login and connection settings as public mutable fields with no accessors, so
 * callers read and write them directly. Numeric fields default to 0 and strings to null.
 */
package com.mobile.common.po;

import java.io.Serializable;

public class LogonHostInfo implements Serializable {
	public String  host_id;
	public String  username;
	public String  password;
	public String  url;
	public String  account_passwd;
	public int type;
	public int hasSecret;
	public String  refresh_base_url;
	public String  proxy_ip;
	public int port;
	public String account_name;
	public String  nvs_ip;
	public String  cloudname;
	public int dns_server_port;
	public int tcp_enable;
	public int relay_enable;
	public String token;
	public String  ca_path;
}
