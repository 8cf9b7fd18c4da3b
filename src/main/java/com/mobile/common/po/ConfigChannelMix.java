/*
 * Pairs a public count with an int array of channels; nothing checks one against the other.
 */
package com.mobile.common.po;

public class ConfigChannelMix {
	public int count;
	public int[] channels;
}
