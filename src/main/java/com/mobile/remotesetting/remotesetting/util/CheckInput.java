package com.mobile.remotesetting.remotesetting.util;

import java.util.regex.Pattern;

/**
 * 输入校验: each check* and Check* returns true when the text is acceptable;
 * StrFilter and LimitInputemojiFilter return true when the text holds something to reject.
 */
public class CheckInput {

	private static final Pattern IP = Pattern.compile(
			"^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");
	private static final Pattern NUM_AND_LETTER = Pattern.compile("^[A-Za-z0-9]+$");
	/** Names (channels, users): Chinese, letters, digits, space and _ - . @ ( ). */
	private static final Pattern CHANNEL_NAME = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9_\\-.@() ]*$");
	/** Audio file names: Chinese, letters, digits and underscore. */
	private static final Pattern AUDIO_NAME = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9_]*$");
	private static final String AUDIO_NAME_REJECT = "[^\\u4e00-\\u9fa5A-Za-z0-9_]";
	/** Person names: Chinese, letters, digits, space, dot and middle dot. */
	private static final Pattern PERSON_NAME = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9 .\\u00b7]*$");
	/** Characters that devices can't take in a name or address. */
	private static final Pattern SPECIAL = Pattern.compile(
			"[`~!#$%^&*+=|{}'\";,\\[\\]<>/?\\\\！￥…（）—【】‘’“”；：。，、？]");
	/** Characters that break the device protocol's text fields. */
	private static final Pattern SPEC_ASC = Pattern.compile("[\"'\\\\<>&%]");

	public static boolean CheckIP(String ip) {
		return ip != null && IP.matcher(ip).matches();
	}

	public static boolean checkNumAndLetter(String str) {
		return str != null && NUM_AND_LETTER.matcher(str).matches();
	}

	public static boolean checkInputChannelName(String name) {
		return name != null && CHANNEL_NAME.matcher(name).matches();
	}

	public static boolean checkInput(String name) {
		return name != null && AUDIO_NAME.matcher(name).matches();
	}

	/** Drops what checkInput rejects. */
	public static String stringFilter(String str) {
		return str == null ? "" : str.replaceAll(AUDIO_NAME_REJECT, "").trim();
	}

	public static boolean checkName(String name) {
		return name != null && PERSON_NAME.matcher(name).matches();
	}

	/** True when the text holds a special character. */
	public static boolean StrFilter(String str) {
		return str != null && SPECIAL.matcher(str).find();
	}

	/** True when the text has no protocol-breaking character. */
	public static boolean CheckSpecAsc(String str) {
		return str != null && !SPEC_ASC.matcher(str).find();
	}

	/** True when the text holds an emoji (a surrogate pair or a dingbat/symbol). */
	public static boolean LimitInputemojiFilter(String str) {
		if (str == null) {
			return false;
		}
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF) || c == 0xFE0F || c == 0x200D) {
				return true;
			}
		}
		return false;
	}
}
