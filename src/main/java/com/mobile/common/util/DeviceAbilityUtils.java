package com.mobile.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Device abilities: the colon-separated flags a device reports ("1:0:1:..."), kept per product id.
 * Flag 5 set means the device wants its logon secret MD5-hashed.
 */
public class DeviceAbilityUtils {
	private static final String PREFERENCES_NAME = "device_ability";
	private static final int ABILITY_INDEX_MD5 = 5;

	/** The flags as ints; an empty or null string gives an empty array, a non-number flag 0. */
	public static int[] getAbility(String ability) {
		// The string is trimmed before the check, so a blank string also gives an empty array.
		if (ability == null || "".equals(ability.trim())) {
			return new int[0];
		}
		String[] split = ability.trim().split(":");
		int[] result = new int[split.length];
		for (int i = 0; i < split.length; i++) {
			try {
				result[i] = Integer.parseInt(split[i].trim());
			} catch (NumberFormatException e) {
				result[i] = 0;
			}
		}
		return result;
	}

	public static void saveDeviceAbility(Context context, String productId, String ability) {
		// Without a product id there is no key, so nothing is saved.
		if (productId == null) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		sp.edit().putString(productId, ability).apply();
	}

	public static void deleteAbility(Context context, String productId) {
		if (productId == null) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		sp.edit().remove(productId).apply();
	}

	/** True when the saved abilities of this product have the MD5 flag set. */
	public static boolean whetherNeedMd5(Context context, String productId) {
		if (productId == null) {
			return false;
		}
		SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		// A product never saved reads as "", which gives no flags and so no MD5.
		int[] ability = getAbility(sp.getString(productId, ""));
		// Flag 5 is the sixth field, so "1:0:1:0:1:1" needs MD5, while a shorter string such as
		// "1:0:1" gives false instead of an index error.
		return ability.length > ABILITY_INDEX_MD5 && ability[ABILITY_INDEX_MD5] == 1;
	}
}
