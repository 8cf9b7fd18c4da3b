package com.mobile.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.common.base.NetWorkServer;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.po.User;
import com.mobile.common.vo.SystemConfig;
import com.mobile.init.InitApplication;
import com.mobile.wiget.business.BusinessController;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

/**
 * Registers this phone's push token for the signed-in user's alarms with the web service, or
 * takes it off.
 */
public class PushUtil {
	private static final int WHAT_REGISTER_PUSH = 1;

	/**
	 * Registers when a user is signed in and alarm push is on in the system settings; takes the
	 * registration off otherwise. Nothing is sent while the phone has no push token.
	 */
	public static void checkAlarmPush() {
		Context context = InitApplication.getInstance();
		User user = LoginUtils.getUserInfo(context);
		SystemConfig config = BusinessController.getInstance().getSystemConfig();
		// A missing system config counts as push off, which unregisters.
		boolean pushOn = config != null && config.getAlarm_push() == 1;
		// A signed-out user also unregisters, even when push is on.
		if (user != null && !user.isLogout() && pushOn) {
			sendRegister(context, user, AppMacro.PUSH_REGISTER);
		} else {
			// The user may be null here, in which case userId is sent as "".
			sendRegister(context, user, AppMacro.PUSH_UNREGISTER);
		}
	}

	/** Takes this phone's push registration off (on sign-out). */
	public static void unRegistAlarmPush() {
		Context context = InitApplication.getInstance();
		sendRegister(context, LoginUtils.getUserInfo(context), AppMacro.PUSH_UNREGISTER);
	}

	private static void sendRegister(Context context, User user, int registType) {
		String tokenId = AppUtils.getTokenId(context);
		// Without a token neither register nor unregister is sent, so the server keeps its earlier
		// state.
		if (TextUtils.isEmpty(tokenId)) {
			L.i("no push token, alarm push registration skipped");
			return;
		}
		Request<String> request = new StringRequest(AppMacro.WEB_SERVICE_URL + AppMacro.ALARM_REGISTER_PUSH_URL);
		request.add("tokenId", tokenId);
		request.add("bound", OSHelper.getBound());
		request.add("registType", registType);
		// A user without an id is sent as "".
		request.add("userId", user == null || user.getStrId() == null ? "" : user.getStrId());
		// The request runs asynchronously. Its result is only logged and never retried.
		NetWorkServer.getInstance().add(WHAT_REGISTER_PUSH, request, new OnResponseListener<String>() {
			@Override
			public void onStart(int what) {
			}

			@Override
			public void onSucceed(int what, Response<String> response) {
				L.i("registerPush: " + response.get());
			}

			@Override
			public void onFailed(int what, Response<String> response) {
				L.e("registerPush failed");
			}

			@Override
			public void onFinish(int what) {
			}
		});
	}
}
