/*
 * Parses a colon-separated permission string into an int array, using the default "1:1:0:0" when
 * input is null or empty.
 */
package com.mobile.common.util;

/**
 * 用于将绑定服务器返回的字符串转换成具体的权限
 */
public class AblitySplitUtils {
	private static final String defaultAbility = "1:1:0:0";
	
    public static int[] getAblity(String ablitys) {
    	int len = defaultAbility.split(":").length;
		String ability = defaultAbility;
		if (ablitys != null && !"".equals(ablitys)) {
			ability = ablitys;
		}
		String trim = ability.trim();
		// 长度不足时用默认权限补齐
		if (trim.length() < len * 2 - 1) {
			// Padding is by character position, e.g. "1:0" (3 chars) gains ":0:0" and parses to
			// [1,0,0,0]; non-numeric parts make Integer.valueOf throw.
			trim = trim + defaultAbility.substring(trim.length());
		}
		String[] split = trim.split(":");
		int[] results = new int[split.length];
		for (int i = 0; i < results.length; i++) {
			results[i] = Integer.valueOf(split[i]);
		}
		return results;
    }
}
