/*
 * Reads and toggles the alarm enable flag for one alarm input port of a device. The path depends
 * on the Host connection type. P2P starts asynchronous tasks through sdkGetConfigEx and
 * sdkSetconfigEx; their JSON replies reach MessageNotify, which matches each reply to the stored
 * task handle. Other connection types call the blocking sdkGetConfig and sdkSetconfig on a worker
 * thread and post the result to the UI thread. A toggle flips isEnable and the switch image before
 * the request is sent, and every failure path flips them back with changeEnableStatus.
 */
package com.mobile.remotesetting.remotesetting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.common.po.ConfigAlarmEnable;
import com.mobile.common.vo.Host;
import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.base.ARouterInterface;
import com.mobile.remotesetting.remotesetting.common.RsCircleProgressBarView;
import com.mobile.remotesetting.remotesetting.macro.Enum.ConnType;
import com.mobile.remotesetting.remotesetting.util.T;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.MessageCallBackController;

import org.json.JSONObject;

/**
 * @Description 端口报警使能
 * 
 */
public class MfrmRemoteSettingPortAlarmEnableSet extends Activity implements View.OnClickListener,MessageCallBackController.MessageCallBackControllerListener{

	private ImageView backImg;

	private RsCircleProgressBarView rsCircleProgressBarView;

	private ImageView portAlarmEnableImg;

	private TextView titleNameText;

	private Host host;

	/**
	 * Zero-based port index from the extras; -1 until it is read.
	 */
	private int portNum = -1;

	/**
	 * -1 means no set task; otherwise MessageNotify compares the reply handle with this value.
	 */
	private long setPortAlarmEnableFd = -1;

	/**
	 * -1 means no get task; otherwise MessageNotify compares the reply handle with this value.
	 */
	private long getPortAlarmEnableFd = -1;

	/**
	 * Mirrors the switch image; it changes before a set request is sent, so it holds the value
	 * being written.
	 */
	private boolean isEnable = false;
	
	/**
	 * Passed to the Ex calls so that P2P replies arrive at this activity's MessageNotify.
	 */
	private MessageCallBackController messageCallBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rs_activity_remotesetting_device_port_alarm_enable_set_view);
		getBundleData();
		initViews();
		addListener();
        messageCallBack = new MessageCallBackController(this);
		// Reads host right away, so the extras must have included a Host.
		if (host.getiConnType() == ConnType.P2P.getValue()) {
				getP2pPortAlarmEnable();
		} else {
				getDDNSPortAlarmEnable();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void getBundleData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			return;
		}
		host = (Host) bundle.getSerializable("Host");
		// Bundle.getInt returns 0 when the key is absent, so a missing PortNum means the first
		// port.
		portNum = bundle.getInt("PortNum");
	}

	private void initViews() {
		portAlarmEnableImg = (ImageView) this.findViewById(R.id.img_port_alarm_enable);
		backImg = (ImageView) this.findViewById(R.id.img_remotesetting_device_port_alarm_enable_set_top_return);
		rsCircleProgressBarView = (RsCircleProgressBarView) this.findViewById(R.id.port_alarm_circle_progress_bar_view);
		titleNameText = (TextView) this.findViewById(R.id.tv_remotesetting_title_name);
		// The title shows the caption, a port label and the one-based number: index 2 is shown as
		// 3.
		if (host != null && portNum >= 0) {
			titleNameText.setText(
					host.getStrCaption() + " - " + getResources().getString(R.string.remote_setting_port_alarm_port)
							+ (portNum + 1));
		}
	}

	private void addListener() {
		backImg.setOnClickListener(this);
		portAlarmEnableImg.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.img_port_alarm_enable) {
			// The flip comes first so the set methods send the new state; on failure they call
			// changeEnableStatus again to undo it.
			changeEnableStatus();
			if (host.getiConnType() == ConnType.P2P.getValue()) {
					setP2pPortAlarmEnable();
			} else {
					setDDNSPortAlarmEnable();
			}
		} else if (id == R.id.img_remotesetting_device_port_alarm_enable_set_top_return) {
			finish();
		}
	}

	private void getP2pPortAlarmEnable() {
		// A result of -1 means no logon handle exists for this device and connection type.
		int fd = ((ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation()).getLogonFdByConnType(host.getStrId(),
			host.getiConnType());
		if (fd == -1) {
		    T.showShort(this,getResources().getText(R.string.cannot_set));
			return;
		}
		// Any non-zero result is treated as not logged on.
		long sdkIsLogon = BusinessController.getInstance().sdkIsLogon(fd);
		if (sdkIsLogon != 0) {
				T.showShort(this,getResources().getText(R.string.cannot_set));
				return;
		}

		// Shown only after both checks pass, so the early returns above have nothing to hide.
		rsCircleProgressBarView.showProgressBar();
		ConfigAlarmEnable getAlarmEnable = new ConfigAlarmEnable();
		getAlarmEnable.setType(5);
		// Stops a previous get task before starting a new one, so only the newest handle can match
		// in MessageNotify.
		if (getPortAlarmEnableFd != -1) {
			BusinessController.getInstance().stopTask(getPortAlarmEnableFd);
			getPortAlarmEnableFd = -1;
		}
		// The device channel is one-based, so it is portNum + 1.
		getPortAlarmEnableFd = BusinessController.getInstance().sdkGetConfigEx(fd, portNum + 1, 2, getAlarmEnable,messageCallBack);
		if (getPortAlarmEnableFd == -1) {
			    T.showShort(this,getResources().getText(R.string.remote_setting_menu_get_port_alarm_failed));
				rsCircleProgressBarView.hideProgressBar();
				// Without the current state there is nothing to show, so a failure to create the
				// task closes the screen.
				finish();
			return;
		} else {
			long ret = BusinessController.getInstance().startTask(getPortAlarmEnableFd);
			// A non-zero start result counts as failure and also closes the screen.
			if (ret != 0) {
			    T.showShort(this,getResources().getText(R.string.remote_setting_menu_get_port_alarm_failed));
				rsCircleProgressBarView.hideProgressBar();
				finish();
			}
		}
	}

	/**
	 * Unlike the get path, failures here keep the screen open and undo the optimistic flip.
	 */
	private void setP2pPortAlarmEnable() {
		int fd = ((ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation()).getLogonFdByConnType(host.getStrId(),
			host.getiConnType());
		if (fd == -1) {
		    T.showShort(this,getResources().getText(R.string.cannot_set));
			changeEnableStatus();
				return;
		}
		long sdkIsLogon = BusinessController.getInstance().sdkIsLogon(fd);
		if (sdkIsLogon != 0) {
		    T.showShort(this,getResources().getText(R.string.cannot_set));
			changeEnableStatus();
				return;
		}

		ConfigAlarmEnable setAlarmEnable = new ConfigAlarmEnable();
		setAlarmEnable.setType(5);
		// isEnable already holds the toggled value, so it maps straight to 1 or 0.
		if (isEnable) {
			setAlarmEnable.setEnable(1);
		} else {
			setAlarmEnable.setEnable(0);
		}
		// Stops an earlier set task so that only the newest handle can match in MessageNotify.
		if (setPortAlarmEnableFd != -1) {
			BusinessController.getInstance().stopTask(setPortAlarmEnableFd);
			setPortAlarmEnableFd = -1;
		}
	   rsCircleProgressBarView.showProgressBar();
		setPortAlarmEnableFd = BusinessController.getInstance().sdkSetconfigEx(fd, portNum + 1, 1, setAlarmEnable,messageCallBack);
		if (setPortAlarmEnableFd == -1) {
		    T.showShort(this,getResources().getText(R.string.remote_setting_menu_set_port_alarm_failed));
			changeEnableStatus();
			rsCircleProgressBarView.hideProgressBar();
			return;
		} else {
			long ret = BusinessController.getInstance().startTask(setPortAlarmEnableFd);
			if (ret != 0) {
			    T.showShort(this,getResources().getText(R.string.remote_setting_menu_set_port_alarm_failed));
				changeEnableStatus();
				rsCircleProgressBarView.hideProgressBar();
			}
		}
	}

	private void getDDNSPortAlarmEnable() {
		// Shown before the checks, so every early return below has to hide it.
		rsCircleProgressBarView.showProgressBar();
		int fd = ((ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation()).getLogonFdByConnType(host.getStrId(),
			host.getiConnType());
		if (fd == -1) {
		    T.showShort(this,getResources().getText(R.string.cannot_set));
			rsCircleProgressBarView.hideProgressBar();
			finish();
			return;
		}
		long sdkIsLogon = BusinessController.getInstance().sdkIsLogon(fd);
		if (sdkIsLogon != 0) {
		    T.showShort(this,getResources().getText(R.string.cannot_set));
			rsCircleProgressBarView.hideProgressBar();
			finish();
			return;
		}

		ConfigAlarmEnable getAlarmEnable = new ConfigAlarmEnable();
		getAlarmEnable.setType(5);
		// Blocks until the device answers, so it runs off the main thread and the result is shown
		// on it; any non-zero result closes the screen without a message.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The result is read back from getAlarmEnable afterwards, so this call fills the
				// object it is given.
				final int ret = BusinessController.getInstance().sdkGetConfig(fd, portNum + 1, 2, getAlarmEnable);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (ret == 0) {
							// An enable value of 1 turns the switch on; any other value turns it
							// off.
							if (getAlarmEnable.getEnable() == 1) {
								isEnable = true;
								portAlarmEnableImg.setBackgroundResource(R.drawable.turn_on);
								rsCircleProgressBarView.hideProgressBar();
							} else {
								isEnable = false;
								portAlarmEnableImg.setBackgroundResource(R.drawable.turn_off);
								rsCircleProgressBarView.hideProgressBar();
							}
						} else {
							rsCircleProgressBarView.hideProgressBar();
							finish();
						}
					}
				});
			}
		}).start();

	}

	/**
	 * Same checks as setP2pPortAlarmEnable, but the progress bar is shown first, so each early
	 * return hides it before undoing the flip.
	 */
	private void setDDNSPortAlarmEnable() {
		rsCircleProgressBarView.showProgressBar();
		int fd = ((ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation()).getLogonFdByConnType(host.getStrId(),
			host.getiConnType());
		if (fd == -1) {
		    T.showShort(this,getResources().getText(R.string.cannot_set));
			rsCircleProgressBarView.hideProgressBar();
			changeEnableStatus();
			return;
		}
		long sdkIsLogon = BusinessController.getInstance().sdkIsLogon(fd);
		if (sdkIsLogon != 0) {
		    T.showShort(this,getResources().getText(R.string.cannot_set));
			rsCircleProgressBarView.hideProgressBar();
			changeEnableStatus();
			return;
		}

		ConfigAlarmEnable setAlarmEnable = new ConfigAlarmEnable();
		setAlarmEnable.setType(5);
		if (isEnable) {
			setAlarmEnable.setEnable(1);
		} else {
			setAlarmEnable.setEnable(0);
		}
		// Blocks until the device answers, so it runs off the main thread and the result is shown
		// on it.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final int ret = BusinessController.getInstance().sdkSetconfig(fd, portNum + 1, 1, setAlarmEnable);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A result of 0 keeps the flipped state; -3 is reported as not supported;
						// any other value is reported as failure; both non-zero cases undo the
						// flip.
						if (ret == 0) {
							rsCircleProgressBarView.hideProgressBar();
							T.showShort(MfrmRemoteSettingPortAlarmEnableSet.this,getResources().getText(R.string.remote_setting_menu_set_port_alarm_successed));
						}else if(ret==-3){
							changeEnableStatus();
							rsCircleProgressBarView.hideProgressBar();
							T.showShort(MfrmRemoteSettingPortAlarmEnableSet.this,getResources().getText(R.string.not_support));
						} 
						else {
							changeEnableStatus();
							rsCircleProgressBarView.hideProgressBar();
							T.showShort(MfrmRemoteSettingPortAlarmEnableSet.this,getResources().getText(R.string.remote_setting_menu_set_port_alarm_failed));
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Flips the flag and the switch image together so they never disagree. It serves for the
	 * toggle and for undoing it.
	 */
	private void changeEnableStatus() {
		if (isEnable) {
			isEnable = false;
			portAlarmEnableImg.setBackgroundResource(R.drawable.turn_off);
		} else {
			isEnable = true;
			portAlarmEnableImg.setBackgroundResource(R.drawable.turn_on);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops any task still registered and resets its handle to -1.
		if (getPortAlarmEnableFd != -1) {
			BusinessController.getInstance().stopTask(getPortAlarmEnableFd);
			getPortAlarmEnableFd = -1;
		}
		if (setPortAlarmEnableFd != -1) {
			BusinessController.getInstance().stopTask(setPortAlarmEnableFd);
			setPortAlarmEnableFd = -1;
		}
		
	}

	@Override
	public void MessageNotify(long fd, String recvData, int datatype, int reason) {
		try{
		// A reply whose fd matches neither handle is ignored.
		if (fd == getPortAlarmEnableFd) {
			rsCircleProgressBarView.hideProgressBar();
			// An empty get reply leaves nothing to show, so the screen closes.
			if (recvData == null || "".equals(recvData)) {
			    T.showShort(this,getResources().getText(R.string.remote_setting_menu_get_port_alarm_failed));
				finish();
				return;
			}
			// Expects a body such as {"ret":0,"content":{"enabled":1}}; if ret is 0 and enabled is
			// 1, the switch turns on.
			JSONObject jsonObject = new JSONObject(recvData);
			int retJson = jsonObject.getInt("ret");
			if (retJson == 0) {
				JSONObject enable = (JSONObject) jsonObject.get("content");
				int enableInt = enable.getInt("enabled");
				if (enableInt == 1) {
					isEnable = true;
					portAlarmEnableImg.setBackgroundResource(R.drawable.turn_on);
				} else {
					portAlarmEnableImg.setBackgroundResource(R.drawable.turn_off);
					isEnable = false;
				}
			} else {
				// The SDK's last error code is appended in parentheses, for example the failure
				// text followed by "(7)".
				int errorCode = BusinessController.getInstance().getLastErrorCode();
				T.showShort(this, getResources().getText(R.string.remote_setting_menu_get_port_alarm_failed) + ("(" + errorCode + ")"));
				finish();
			}
		} else if (fd == setPortAlarmEnableFd) {
			rsCircleProgressBarView.hideProgressBar();
			// An empty set reply shows the failure message and returns at once.
			if (recvData == null || "".equals(recvData)) {
				T.showShort(this,getResources().getText(R.string.remote_setting_menu_set_port_alarm_failed));
				return;
			}
			JSONObject jsonObject = new JSONObject(recvData);
			int retJson = jsonObject.getInt("ret");
			if (retJson == 0) {
			   T.showShort(this,getResources().getText(R.string.remote_setting_menu_set_port_alarm_successed));
			} else {
				int errorCode = BusinessController.getInstance().getLastErrorCode();
				T.showShort(this, getResources().getText(R.string.remote_setting_menu_set_port_alarm_failed) + ("(" + errorCode + ")"));
				// The device refused the change, so the switch goes back to its previous state.
				changeEnableStatus();
			}
		}
	  }catch(Exception e){
           // A JSON parse error only prints a trace; the progress bar was already hidden above.
           e.printStackTrace();
	  }
	}

}
