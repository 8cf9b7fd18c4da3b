/*
 * Groups three public ints, cmd, param and speed, with no accessors.
 */
package com.mobile.common.po;

public class Client_PTZ_Command {
	public int cmd;
	public int param;
	public int speed;
}
