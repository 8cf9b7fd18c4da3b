package com.mobile.remotesetting.remotesetting.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Checks a mainland China resident identity card number (GB 11643): 18 characters with a valid
 * birth date and check digit, or the old 15-digit form with a valid birth date.
 */
public class IdcardUtils {
	private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

	public static boolean validateCard(String idCard) {
		if (idCard == null) {
			return false;
		}
		// Trimmed and upper-cased, so a lower-case x check character is accepted.
		String card = idCard.trim().toUpperCase(Locale.US);
		if (card.length() == 18) {
			// Characters 7 to 14 are the birth date as yyyyMMdd.
			return card.matches("^\\d{17}[0-9X]$") && isDate("yyyyMMdd", card.substring(6, 14))
					&& checkCode(card.substring(0, 17)) == card.charAt(17);
		}
		if (card.length() == 15) {
			// The old form has a two-digit year. SimpleDateFormat places yy within 80 years before
			// and 20 years after today.
			return card.matches("^\\d{15}$") && isDate("yyMMdd", card.substring(6, 12));
		}
		return false;
	}

	private static char checkCode(String first17) {
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (first17.charAt(i) - '0') * WEIGHTS[i];
		}
		// The weighted sum modulo 11 picks the check character. For example, a remainder of 2
		// gives 'X'.
		return CHECK_CODES[sum % 11];
	}

	/** A real past date in the pattern. */
	private static boolean isDate(String pattern, String text) {
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
		// Non-lenient, so a date such as the 30th of February is rejected rather than rolled into
		// March.
		format.setLenient(false);
		try {
			Date date = format.parse(text);
			// A birth date later than now is refused.
			return !date.after(new Date());
		} catch (ParseException e) {
			return false;
		}
	}
}
