/*
 * Holds a TURN server's address, login, realm and two ports as a serializable bean with plain
 * accessors. turn_port and tls_port are separate ints that default to 0. passwd is stored exactly
 * as given and is serialized along with the other fields.
 */
package com.mobile.common.po;

import java.io.Serializable;

/**
 * TURN服务器
 */
public class TurnConfig implements Serializable {
	
	private String turn_ip;
	
	private String usrname;
	
	private String passwd;
	
	private String realm;
	
	private int turn_port;
	
	private int tls_port;

	public String getTurn_ip() {
		return turn_ip;
	}

	public void setTurn_ip(String turn_ip) {
		this.turn_ip = turn_ip;
	}

	public String getUsrname() {
		return usrname;
	}

	public void setUsrname(String usrname) {
		this.usrname = usrname;
	}

	public String getPasswd() {
		return passwd;
	}

	public void setPasswd(String passwd) {
		this.passwd = passwd;
	}

	public String getRealm() {
		return realm;
	}

	public void setRealm(String realm) {
		this.realm = realm;
	}

	public int getTurn_port() {
		return turn_port;
	}

	public void setTurn_port(int turn_port) {
		this.turn_port = turn_port;
	}

	public int getTls_port() {
		return tls_port;
	}

	public void setTls_port(int tls_port) {
		this.tls_port = tls_port;
	}

}
