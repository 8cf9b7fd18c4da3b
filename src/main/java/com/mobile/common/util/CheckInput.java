package com.mobile.common.util;

import java.util.regex.Pattern;

/**
 * 输入校验: each check*, Check*, InputName and isEmail returns true when the text is acceptable;
 * StrFilter and LimitInputemojiFilter return true when the text holds something to reject.
 */
public class CheckInput {

	private static final Pattern IP = Pattern.compile(
			"^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");
	private static final Pattern EMAIL = Pattern.compile(
			"^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9\\-]+(\\.[A-Za-z0-9\\-]+)*\\.[A-Za-z]{2,}$");
	/** Chinese mobile number: 11 digits starting with 1. */
	private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
	private static final Pattern NUM_AND_LETTER = Pattern.compile("^[A-Za-z0-9]+$");
	/** Device password: 1 to 32 printable ASCII characters, no space. */
	private static final Pattern DEVICE_PASSWORD = Pattern.compile("^[\\x21-\\x7E]{1,32}$");
	/** Account password: 6 to 20 printable ASCII characters, no space. */
	private static final Pattern LOGIN_PASSWORD = Pattern.compile("^[\\x21-\\x7E]{6,20}$");
	/** Device user name: 1 to 16 letters, digits or underscores. */
	private static final Pattern DEVICE_USER_NAME = Pattern.compile("^[A-Za-z0-9_]{1,16}$");
	/** Names (channels, users): Chinese, letters, digits, space and _ - . @ ( ). */
	private static final Pattern CHANNEL_NAME = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9_\\-.@() ]*$");
	/** Audio file names: Chinese, letters, digits and underscore. */
	private static final Pattern AUDIO_NAME = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9_]*$");
	/**
	 * This is the complement of AUDIO_NAME's set. Keep the two in step, or stringFilter leaves
	 * text that checkInput rejects.
	 */
	private static final String AUDIO_NAME_REJECT = "[^\\u4e00-\\u9fa5A-Za-z0-9_]";
	/** Person names: Chinese, letters, digits, space, dot and middle dot. */
	private static final Pattern PERSON_NAME = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9 .\\u00b7]*$");
	/** Characters that devices can't take in a name or address. */
	private static final Pattern SPECIAL = Pattern.compile(
			"[`~!#$%^&+=|{}'\";,\\[\\]<>/?\\\\！￥…（）—【】‘’“”；：。，、？]");
	/** Characters that break the device protocol's text fields. */
	private static final Pattern SPEC_ASC = Pattern.compile("[\"'\\\\<>&%]");

	public static boolean CheckIP(String ip) {
		return ip != null && IP.matcher(ip).matches();
	}

	public static boolean isEmail(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}

	public static boolean checkPhoneNum(String phone) {
		return phone != null && PHONE.matcher(phone).matches();
	}

	/** Digits only, at least one. */
	public static boolean CheckNum(String str) {
		// Each call compiles the pattern anew. Only ASCII digits match.
		return str != null && str.length() > 0 && Pattern.matches("^\\d+$", str);
	}

	public static boolean HasDigit(String str) {
		return str != null && Pattern.compile("\\d").matcher(str).find();
	}

	public static boolean checkNumAndLetter(String str) {
		return str != null && NUM_AND_LETTER.matcher(str).matches();
	}

	/** A 22-digit P2P device id. */
	public static boolean checkDeviceId(String id) {
		// Exactly 22 digits, with no sign, spaces or separators.
		return id != null && Pattern.matches("^\\d{22}$", id);
	}

	public static boolean InputName(String name) {
		return name != null && DEVICE_USER_NAME.matcher(name).matches();
	}

	public static boolean CheckPassword(String password) {
		return password != null && DEVICE_PASSWORD.matcher(password).matches();
	}

	public static boolean checkPasswordForLogin(String password) {
		return password != null && LOGIN_PASSWORD.matcher(password).matches();
	}

	/**
	 * The pattern ends in *, so empty text passes; emptiness has to be checked apart.
	 */
	public static boolean checkInputChannelName(String name) {
		return name != null && CHANNEL_NAME.matcher(name).matches();
	}

	/**
	 * Empty text passes here as well.
	 */
	public static boolean checkInput(String name) {
		return name != null && AUDIO_NAME.matcher(name).matches();
	}

	/** Drops what checkInput rejects. */
	public static String stringFilter(String str) {
		// Null gives empty text. For example, "a b-c" becomes "abc".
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
		// The opposite sense to StrFilter: true means the text is acceptable.
		return str != null && !SPEC_ASC.matcher(str).find();
	}

	/** True when the text holds an emoji (a surrogate pair or a dingbat/symbol). */
	public static boolean LimitInputemojiFilter(String str) {
		if (str == null) {
			return false;
		}
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			// Works on UTF-16 units. Any surrogate half means a character above U+FFFF.
			// 0x2600-0x27BF covers symbols and dingbats, FE0F is the emoji variation selector and
			// 200D the zero-width joiner.
			if (Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF) || c == 0xFE0F || c == 0x200D) {
				return true;
			}
		}
		return false;
	}
}
