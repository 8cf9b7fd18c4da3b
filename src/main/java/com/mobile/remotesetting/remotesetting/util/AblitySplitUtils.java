/*
 * Parses a colon-separated string of integers into an int array, falling back to a fixed
 * four-field default when the input is null or empty.
 */
package com.mobile.remotesetting.remotesetting.util;

public class AblitySplitUtils {

	public static int[] getAblity(String ablity){
		int[] cap;
		String defcap = "1:1:0:0";
		int cap_len = defcap.split(":").length;
		if (ablity == null || "".equals(ablity)) {
			ablity = defcap;
		}
		ablity = ablity.trim();
		// pad a short value with the tail of the default capability string
		if (ablity.length() < 2 * cap_len - 1) {
			// Example: "1:1" has length 3, under 7, so the default is cut from index 3, giving
			// ":0:0", and the result is 1, 1, 0, 0.
			defcap = defcap.substring(ablity.length());
			ablity += defcap;
		}
		String[] capStrings = ablity.split(":");
		cap = new int[capStrings.length];
		for(int i=0; i<cap.length; i++){
			cap[i] = Integer.valueOf(capStrings[i]);
		}

		return cap;
	}
}
