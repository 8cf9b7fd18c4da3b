/*
 * Handles connectivity broadcasts by comparing the network type from NetUtils.getAPNType with the
 * last type stored in UIMacro.PHONE_NET_STATE. An unchanged type is ignored. Otherwise the code
 * pauses players, logs off through LogonController and shows a toast for the new state. For types
 * 0, 1 and 2 it also posts a matching message to MainActivity's handler when both exist. The new
 * type is stored at the end, so the next broadcast is compared against it.
 */
package com.mobile.common.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Message;
import android.util.Log;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.UIMacro;
import com.mobile.common.util.NetUtils;
import com.mobile.common.util.T;
import com.mobile.device.remoteplay.MfrmRemotePlayController;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.LogonController;

public class NetStateChangeReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Message msg = Message.obtain();
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			Log.e("ttt","onReceive:1111 ");
			int netWorkState = NetUtils.getAPNType(context);

			// Repeated broadcasts for the same type stop here. For example, a stored 2 and a new 2
			// gives no toast and no logoff.
			if (netWorkState == UIMacro.PHONE_NET_STATE) return;
			// For type 1 or a Wi-Fi link, the SIP servers are logged on again after the logoff and
			// the thread loop type is set to 2. Type 0 below only logs off.
			if (NetUtils.isWifiConn(context)||netWorkState == 1) {
				LogonController.getInstance().wifiChange = true;
				MfrmRemotePlayController.getInstance().pauseAllPlayer();
				LogonController.getInstance().logoffAllHost();
				LogonController.getInstance().logoffAllSipServer();
				LogonController.getInstance().logonAllSipServer();
				LogonController.getInstance().setThreadLoopType(2);
				Log.e("ttt","onReceive:4444 ");
			}else if(netWorkState == 0){
				Log.e("ttt","onReceive:22222 ");
				LogonController.getInstance().wifiChange = true;
				MfrmRemotePlayController.getInstance().pauseAllPlayer();
				LogonController.getInstance().logoffAllHost();
				LogonController.getInstance().logoffAllSipServer();
			}else if(netWorkState == UIMacro.PHONE_NET_STATE){
				LogonController.getInstance().wifiChange = false;
				Log.e("ttt","onReceive:333 ");
				return;
			}

			// Only types 0, 1 and 2 post a message. Any other type shows just the
			// net_state_to_unknown text.
			switch (netWorkState) {
			case 2:
				T.show(context, context.getResources().getString(R.string.net_state_to_wifi), 1);
				msg.what = AppMacro.MAINACTIVY_MESSAGE_NETWORK_WIFI;
				if (MainActivity.getInstanceActivity() != null&&MainActivity.getInstanceActivity().getMaictivyHandler() != null){
					MainActivity.getInstanceActivity().getMaictivyHandler().sendMessage(msg);
				}
				break;
			case 1:
				T.show(context, context.getResources().getString(R.string.current_use_net_ios), 1);
				msg.what = AppMacro.MAINACTIVY_MESSAGE_NETWORK_MOBILE;
				if (MainActivity.getInstanceActivity() != null && MainActivity.getInstanceActivity().getMaictivyHandler() != null){
					MainActivity.getInstanceActivity().getMaictivyHandler().sendMessage(msg);
				}
				break;
			case 0:
				T.show(context, context.getResources().getString(R.string.net_fail), 1);
				msg.what = AppMacro.MAINACTIVY_MESSAGE_NETWORK_BROKEN;
				if (MainActivity.getInstanceActivity() != null&&MainActivity.getInstanceActivity().getMaictivyHandler() != null) {
					MainActivity.getInstanceActivity().getMaictivyHandler().sendMessage(msg);
				}
				break;
			default:
				T.show(context, context.getResources().getString(R.string.net_state_to_unknown), 1);
				break;
			}
			UIMacro.PHONE_NET_STATE = netWorkState;
		}
	}
}
