package com.mobile.common.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;



public class CheckPasswordStrength {

	private static final int CHK_PASSWORD_TOO_EASY = 3001;
	private static final int CHK_PASSWORD_TOO_SHORT = 3002;

	/**
	 * True if the string contains at least one listed ASCII or full-width punctuation character, a
	 * space, or a newline, carriage return or tab.
	 */
	public static boolean isSpecialChar(String string) {
		String regEx = "[ _`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|\n|\r|\t";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(string);
		return m.find();
	}

	/**
	 * Returns 3001 for the listed easy passwords and 3002 for anything shorter than 8 characters.
	 * For 8 to 15 characters, one character class gives 3002, two classes give 1001 (digit plus
	 * one letter case) or 1002, and three or more give 1003. Longer passwords return 0.
	 */
	public int checkPassword(String strPassword) {
		if (strPassword.equals("1111") || strPassword.equals("admin") || strPassword.equals("Admin")) 
		{
			return CHK_PASSWORD_TOO_EASY;
		}

		int level = 0;

		int MIN_LENGTH = 8;
		int MIN_REQUISITE = 1;
		int MAX_LENGTH = 15;

		boolean bIsNumber = false;
		int chUpperCase = 0;
		int chSmallCase = 0;
		int chSpecialHit = 0;

		if (strPassword.length() < MIN_LENGTH) {
			return CHK_PASSWORD_TOO_SHORT;
		}

		for (int i = 0; i < strPassword.length(); i++) {
			char c = strPassword.charAt(i);
			if (Character.isDigit(c)) {
				bIsNumber = true;
			}
			if (Character.isUpperCase(strPassword.charAt(i))) {
				chUpperCase = 1;
			}
			if (Character.isLowerCase(strPassword.charAt(i))) {
				chSmallCase = 1;
			}
			// Checks the whole string each time, not the single character, so a special character
			// anywhere counts.
			if (isSpecialChar(strPassword)) {
				chSpecialHit = 1;
			}

		}
		if (bIsNumber) {
			level++;
		}
		if (chUpperCase != 0)
			level++;
		if (chSmallCase != 0)
			level++;
		if (chSpecialHit != 0) {
			level++;
		}
		if ((strPassword.length() >= MIN_LENGTH)
				&& (strPassword.length() <= MAX_LENGTH)) {
			if (level == MIN_REQUISITE) {
				return CHK_PASSWORD_TOO_SHORT;
			}
			if (level == 2) {
				if (chSpecialHit != 0 || !bIsNumber) {
					return 1002;
				} else {
					return 1001;
				}
			} else if (level == 3 || level == 4) {
				return 1003;
			}
		}
		return 0;
	}

}
