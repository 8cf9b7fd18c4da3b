package com.mobile.device.remotesetting;

import android.content.Context;

import java.util.List;

/**
 * The time zone list of the app's time zone picker: the remote-settings module's adapter, one
 * name per row.
 */
public class RemoteSettingTimerZoneAdapter extends com.mobile.remotesetting.remotesetting.RemoteSettingTimerZoneAdapter {

	/**
	 * Adds nothing of its own: the list is passed to the module's adapter as it is.
	 */
	public RemoteSettingTimerZoneAdapter(Context context, List<String> list) {
		super(context, list);
	}
}
