/*
 * Stores strings in the private preferences file msg, also using msg as the key when none is
 * given; every write commits synchronously through one editor made in the constructor.
 */
package com.mobile.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

@SuppressLint("CommitPrefEdits")
public class SaveMessage {
	private SharedPreferences sp = null;
	private SharedPreferences.Editor editor = null;
	private String KEY = "msg";
	
	public SaveMessage(Context context){
		sp = context.getSharedPreferences("msg", Context.MODE_PRIVATE);
		editor = sp.edit();
	}
	
	public void saveMsg(String key_value) {
		saveMsg(KEY, key_value);
	}
	

	public void saveMsg(String key, String value) {
		editor.putString(key, value);
		editor.commit();
	}

	public void cleanMsg() {
		cleanMsg(KEY);
	}
	
	public void cleanMsg(String keyinput)
	{
		// Stores an empty string rather than removing the key, so getMsg returns the same empty
		// result either way.
		editor.putString(keyinput, "");
		editor.commit();
	}

	public String getMsg() {
		return getMsg(KEY);
	}
	
	public String getMsg(String keyinput)
	{
		String ret = sp.getString(keyinput, "");
		if (ret == null)
			return "";
		return ret;
	}
	
}
