/*
 * Handles Xiaomi push SDK callbacks. It records the latest message details in fields, opens an
 * alarm screen when a tapped notification carries alarm extras, and saves the registration id as
 * the app's push token. Arrived and pass-through messages only update fields, and command results
 * update the alias, topic or accept-time fields on success. A successful register result, whether
 * it comes through onCommandResult or onReceiveRegisterResult, sets the static token, runs the
 * alarm-push check and persists the id through AppUtils.
 */
package com.mobile.xiaomi;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.mobile.EasyLiveInDZ.BuildConfig;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.util.AppUtils;
import com.mobile.common.util.PushUtil;
import com.mobile.mainframe.main.IntentParseActivity;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;
import java.util.Map;

public class XiaomiReceiver extends PushMessageReceiver {

	private static final String TAG = "XiaomiReceiver";

	private String mRegId;
	private long mResultCode = -1;
	private String mReason;
	private String mCommand;
	private String mMessage;
	private String mTopic;
	private String mAlias;
	private String mUserAccount;
	private String mStartTime;
	private String mEndTime;
	
	/*
	 * 接收透传消息
	 * @see com.xiaomi.mipush.sdk.PushMessageReceiver#onReceivePassThroughMessage(android.content.Context, com.xiaomi.mipush.sdk.MiPushMessage)
	 */
	@Override
	public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
		mMessage = message.getContent();
		// Only the first non-empty value among topic, alias and user account is stored; for
		// example, a message with both a topic and an alias updates mTopic alone.
		if (!TextUtils.isEmpty(message.getTopic())) {
			mTopic = message.getTopic();
		} else if (!TextUtils.isEmpty(message.getAlias())) {
			mAlias = message.getAlias();
		} else if (!TextUtils.isEmpty(message.getUserAccount())) {
			mUserAccount = message.getUserAccount();
		}
	}

	/*
	 * 点击常规通知消息
	 * @see com.xiaomi.mipush.sdk.PushMessageReceiver#onNotificationMessageClicked(android.content.Context, com.xiaomi.mipush.sdk.MiPushMessage)
	 */
	@Override
	public void onNotificationMessageClicked(Context context, MiPushMessage message) {
		mMessage = message.getContent();
		Map<String, String> map = message.getExtra();
		// Both alarmId and alarmTypeId must be present, and alarmId must also be non-empty. hostId
		// is not checked, so a missing one appears as the text null in the URI.
		if (map != null && !TextUtils.isEmpty(message.getExtra().get("alarmId")) && message.getExtra().get("alarmTypeId") != null) {
			Intent i = new Intent(context, IntentParseActivity.class);
			i.setAction(Intent.ACTION_VIEW);
			if (BuildConfig.app_version_type != 7) {
				i.setData(Uri.parse("cundong://splash?type=2&alarmId=" + map.get("alarmId") + "&alarmTypeId=" + map.get("alarmTypeId") + "&hostId=" + map.get("hostId")));
			} else {
				i.setData(Uri.parse("cundong://splasheasymobile?type=2&alarmId=" + map.get("alarmId") + "&alarmTypeId=" + map.get("alarmTypeId") + "&hostId=" + map.get("hostId")));
			}
			// The new-task flag is required because the activity is started from a receiver's
			// context rather than from an Activity.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		}
	}

	/*
	 * 接收常规推送消息
	 * @see com.xiaomi.mipush.sdk.PushMessageReceiver#onNotificationMessageArrived(android.content.Context, com.xiaomi.mipush.sdk.MiPushMessage)
	 */
	@Override
	public void onNotificationMessageArrived(Context context, MiPushMessage message) {
		mMessage = message.getContent();
		if (!TextUtils.isEmpty(message.getTopic())) {
			mTopic = message.getTopic();
		} else if (!TextUtils.isEmpty(message.getAlias())) {
			mAlias = message.getAlias();
		} else if (!TextUtils.isEmpty(message.getUserAccount())) {
			mUserAccount = message.getUserAccount();
		}
	}

	/*
	 * 执行客户端命令结果返回
	 * @see com.xiaomi.mipush.sdk.PushMessageReceiver#onCommandResult(android.content.Context, com.xiaomi.mipush.sdk.MiPushCommandMessage)
	 */
	@Override
	public void onCommandResult(Context context, MiPushCommandMessage message) {
		String command = message.getCommand();
		List<String> arguments = message.getCommandArguments();
		// Missing arguments leave cmdArg1 and cmdArg2 null instead of throwing on the list lookup.
		String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
		String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
		// Commands are matched by exact string, and each branch acts only when the result code is
		// 0.
		if ("register".equals(command)) {
			if (message.getResultCode() == 0L) {
				mRegId = cmdArg1;
				// The static token is set before checkAlarmPush runs, and the id is then stored
				// through AppUtils with the context.
				AppMacro.tokenId = mRegId;
				PushUtil.checkAlarmPush();
				AppUtils.setTokenId(context, mRegId);
			}
		} else if ("set-alias".equals(command)) {
			if (message.getResultCode() == 0L) {
				mAlias = cmdArg1;
			}
		} else if ("unset-alias".equals(command)) {
			if (message.getResultCode() == 0L) {
				mAlias = cmdArg1;
			}
		} else if ("subscribe-topic".equals(command)) {
			if (message.getResultCode() == 0L) {
				mTopic = cmdArg1;
			}
		} else if ("unsubscibe-topic".equals(command)) {
			if (message.getResultCode() == 0L) {
				mTopic = cmdArg1;
			}
		} else if ("accept-time".equals(command)) {
			if (message.getResultCode() == 0L) {
				// For accept-time, the first argument is stored as the start and the second as the
				// end.
				mStartTime = cmdArg1;
				mEndTime = cmdArg2;
			}
		}
	}

	/*
	 * 设备注册返回结果
	 * @see com.xiaomi.mipush.sdk.PushMessageReceiver#onReceiveRegisterResult(android.content.Context, com.xiaomi.mipush.sdk.MiPushCommandMessage)
	 */
	@Override
	public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
		String command = message.getCommand();
		List<String> arguments = message.getCommandArguments();
		String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
		@SuppressWarnings("unused")
		String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
		// Only the register command is handled here; any other command reaching this callback is
		// ignored.
		if ("register".equals(command)) {
			if (message.getResultCode() == 0L) {
				mRegId = cmdArg1;
				AppMacro.tokenId = mRegId;
				PushUtil.checkAlarmPush();
				AppUtils.setTokenId(context, mRegId);
				Log.d(TAG, "regId:" + mRegId);
			}
		}
	}
}
