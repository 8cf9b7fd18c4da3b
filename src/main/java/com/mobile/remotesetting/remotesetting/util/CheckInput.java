package com.mobile.remotesetting.remotesetting.util;

import java.util.regex.Pattern;

/**
 * 输入校验: the app's CheckInput, except that StrFilter here also rejects '*'.
 */
public class CheckInput extends com.mobile.common.util.CheckInput {

	/** Characters that devices can't take in a name or address. */
	private static final Pattern SPECIAL = Pattern.compile(
			"[`~!#$%^&*+=|{}'\";,\\[\\]<>/?\\\\！￥…（）—【】‘’“”；：。，、？]");

	/** True when the text holds a special character. */
	public static boolean StrFilter(String str) {
		// A null string counts as having no special character. find() matches anywhere, so one
		// such character anywhere rejects the text.
		return str != null && SPECIAL.matcher(str).find();
	}
}
