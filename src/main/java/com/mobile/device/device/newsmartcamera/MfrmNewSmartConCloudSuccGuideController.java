/*
 * Waits for a new camera to come online by running two searches at once. One is an SDK Wi-Fi
 * search started in onCreate, whose results arrive through ScrollBarView. The other polls the
 * getSmartCameraHost web service with this phone's uuid, asking again two seconds after each
 * request finishes. Whichever search first yields a QR code fills smartIpcInfo and calls
 * onClickDone, which stops everything and opens the search guide with the info and a host built
 * from it. The view's countdown calls onTime, which leads to the reset diagnosis. stop() sets
 * isFinished, which every callback checks, so only the first outcome acts.
 */
package com.mobile.device.device.newsmartcamera;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.Enum;
import com.mobile.common.po.SmartIpcInfo;
import com.mobile.common.vo.Host;
import com.mobile.device.device.smartcamera.ScrollBarView;
import com.mobile.device.remotesetting.smartcamera.CommomDialog;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新小天配置: waits (60 s) for the camera that scanned the QR code to come online. It is found by
 * a search on the Wi-Fi (the SDK), or by the cloud, which answers getSmartCameraHost for this
 * phone's uuid once the camera has registered. A found camera goes to the search guide, a timeout
 * to the reset diagnosis.
 */
public class MfrmNewSmartConCloudSuccGuideController extends Activity implements
		MfrmNewSmartConCloudSuccGuide.MfrmNewSmartConCloudSuccGuideDelegate, OnResponseListener<String> {
	/**
	 * The what-code of every poll request; the callbacks do not check it, since this is the only
	 * kind of request queued.
	 */
	private static final int GET_SMART_INFO = 10;
	/**
	 * Milliseconds between the end of one poll and the start of the next.
	 */
	private static final long POLL_DELAY = 2000;
	private MfrmNewSmartConCloudSuccGuide cloudSuccGuide;
	private int fromTag;
	private int searchType;
	private String uuid;
	private RequestQueue queue;
	/**
	 * Every poll request carries this sign, so stop() can cancel all pending polls with one
	 * cancelBySign call.
	 */
	private final Object cancelObject = new Object();
	/**
	 * Created while the activity is constructed on the main thread, so it runs the delayed polls
	 * and the timeout hand-off on that thread.
	 */
	private final Handler handler = new Handler();
	/**
	 * isFind stops any further polls from being scheduled; isFinished makes every later callback
	 * do nothing.
	 */
	private boolean isFind;
	private boolean isFinished;
	private SmartIpcInfo smartIpcInfo;
	private String wlanUser;
	private String wlanPassword;
	private String localMacAddress;
	private String ip;
	/**
	 * The value -1 means no Wi-Fi search is running.
	 */
	private int qrCodefd = -1;
	private ScrollBarView scrollBarView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Build.VERSION.SDK_INT >= 21) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(R.color.add_device_bg));
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
		setContentView(R.layout.activity_new_cloud_successguide_controller);
		// Keeps the screen on for the whole wait, so the countdown is not cut short by the display
		// going to sleep.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		cloudSuccGuide = (MfrmNewSmartConCloudSuccGuide) findViewById(R.id.new_smart_con_cloud_succ_guide);
		cloudSuccGuide.setDelegate(this);
		// With no bundle, uuid stays null, so no poll is ever sent; only the Wi-Fi search and the
		// countdown run.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			fromTag = bundle.getInt("from");
			searchType = bundle.getInt("searchType");
			uuid = bundle.getString("uuid");
			wlanUser = bundle.getString("wlanUser");
			wlanPassword = bundle.getString("wlanPassword");
			localMacAddress = bundle.getString("localMacAddress");
			ip = bundle.getString("ip");
		}
		queue = NoHttp.newRequestQueue();
		scrollBarView = new ScrollBarView(new ScrollBarView.MessageCallBackListener() {
			@Override
			public void MessageNotify(long fd, String msg, int len, int err) {
				onSearchResult(fd, msg);
			}
		});
		// The returned handle is what onSearchResult matches against and what stop() ends.
		qrCodefd = BusinessController.getInstance().startSearchSmartIPCByDeviceCodeEx(searchType, wlanUser, wlanPassword,
				"", localMacAddress, ip, scrollBarView);
		getSmartCameraInfo();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("新小天配置向导-等待设备上线");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("新小天配置向导-等待设备上线");
		MobclickAgent.onPause(this);
	}

	private void getSmartCameraInfo() {
		// No request is sent after stop(), or when there is no uuid to ask about.
		if (isFinished || TextUtils.isEmpty(uuid)) {
			return;
		}
		Request<String> request = NoHttp.createStringRequest(AppMacro.WEB_SERVICE_URL + "/wsp2p/rest/device/getSmartCameraHost");
		request.setCancelSign(cancelObject);
		request.add("phoneId", uuid);
		queue.add(GET_SMART_INFO, request, this);
	}

	/**
	 * A camera found on the Wi-Fi: {"qrcode", "ip", "port"}.
	 */
	private void onSearchResult(long fd, String msg) {
		// Results from any other search, empty messages, and results that arrive after stop are
		// ignored.
		if (fd != qrCodefd || isFinished || TextUtils.isEmpty(msg)) {
			return;
		}
		// A missing key throws JSONException; that result is dropped and the search goes on.
		try {
			JSONObject json = new JSONObject(msg);
			smartIpcInfo = new SmartIpcInfo();
			smartIpcInfo.setIp(json.getString("ip"));
			smartIpcInfo.setQrcode(json.getString("qrcode"));
			smartIpcInfo.setPort(json.getInt("port"));
			smartIpcInfo.setFd(-1);
			smartIpcInfo.setStatus(-1);
			isFind = true;
			onClickDone();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStart(int what) {
	}

	@Override
	public void onSucceed(int what, Response<String> response) {
		// If the HTTP request fails or the page has already stopped, the response is ignored;
		// onFinish still schedules the next poll unless the page has stopped.
		if (!response.isSucceed() || isFinished) {
			return;
		}
		try {
			JSONObject json = new JSONObject(response.get());
			// A ret other than 0, no content, or an empty qrCode all mean the camera has not
			// registered yet, and polling goes on.
			if (json.optInt("ret", -1) != 0) {
				return;
			}
			JSONObject content = json.optJSONObject("content");
			if (content == null || TextUtils.isEmpty(content.optString("qrCode"))) {
				return;
			}
			isFind = true;
			smartIpcInfo = new SmartIpcInfo();
			smartIpcInfo.setIp(content.optString("devAddress"));
			smartIpcInfo.setQrcode(content.optString("qrCode"));
			smartIpcInfo.setPort(content.optInt("port"));
			smartIpcInfo.setFd(-1);
			smartIpcInfo.setStatus(-1);
			onClickDone();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailed(int what, Response<String> response) {
	}

	@Override
	public void onFinish(int what) {
		// Asks again every two seconds until the camera is found or the countdown ends.
		if (!isFind && !isFinished) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					getSmartCameraInfo();
				}
			}, POLL_DELAY);
		}
	}

	/**
	 * The host to add for the camera, named by its QR code (the first 22 digits).
	 */
	private Host createHost(SmartIpcInfo info) {
		String qrcode = info.getQrcode();
		// For example, a 25-digit QR code keeps only its first 22 digits as the id. A shorter
		// code, or one that contains a non-digit, is used whole.
		String productId = qrcode.length() >= 22 && TextUtils.isDigitsOnly(qrcode) ? qrcode.substring(0, 22) : qrcode;
		Host host = new Host();
		host.setStrId(productId);
		host.setStrProductId(productId);
		host.setStrCaption(getResources().getString(R.string.new_smart_default_name));
		host.setUsername("admin");
		host.setPassword("1111");
		host.setiChannelCount(1);
		host.setStrQrcode(qrcode);
		host.setStrOwnerId(AppMacro.APP_DEVICE_ID);
		host.setiConnType(Enum.ConnType.P2P.getValue());
		host.setiDevTypeId(Enum.DevType.SmartCamera.getValue());
		host.setStrDevTypeCaption(Enum.ConnType.P2P.getName());
		host.setSmartIpcType(0);
		return host;
	}

	@Override
	public void onClickDone() {
		// The view can call this before anything is found; smartIpcInfo is still null then, so
		// nothing happens.
		if (smartIpcInfo == null || isFinished) {
			return;
		}
		// Stopping first means no later search or poll result can start the search guide a second
		// time.
		stop();
		Intent intent = new Intent(this, MfrmNewSmartSearchDevGuideController.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable(MfrmNewSmartSearchDevGuideController.LIST, smartIpcInfo);
		bundle.putSerializable("host", createHost(smartIpcInfo));
		bundle.putInt("searchType", searchType);
		bundle.putInt("from", fromTag);
		intent.putExtras(bundle);
		startActivity(intent);
		finish();
	}

	@Override
	public void onTime() {
		// Called on the countdown's timer thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				// A timeout that arrives after a camera was found, or after a cancel, does
				// nothing.
				if (isFinished) {
					return;
				}
				stop();
				Intent intent = new Intent(MfrmNewSmartConCloudSuccGuideController.this, MfrmNewSmartResetDiagonsis.class);
				intent.putExtra("from", fromTag);
				startActivity(intent);
				finish();
			}
		});
	}

	@Override
	public void onClickHelp() {
		// Help opens the diagnosis without calling stop(), so the search, the polls and the
		// countdown keep running underneath.
		Intent intent = new Intent(this, MfrmNewSmartResetDiagonsis.class);
		intent.putExtra("from", fromTag);
		startActivity(intent);
	}

	@Override
	public void onClickCancle() {
		CommomDialog dialog = new CommomDialog(this, R.style.dialog);
		dialog.show();
		dialog.setTitle(getResources().getString(R.string.qure_quit_camera));
		dialog.setListener(new CommomDialog.OnCloseListener() {
			@Override
			public void onClick(Dialog dialog) {
				dialog.dismiss();
				stop();
				Intent intent = new Intent(MfrmNewSmartConCloudSuccGuideController.this, MainActivity.class);
				// A fromTag of 1 sets the switch flag to 1; any other value sets it to 10.
				MainActivity.SWITCH_FROM_TO_VIDEOPLAY = fromTag == 1 ? 1 : 10;
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of back is handled, and it goes through the same confirm dialog as
		// cancel; held-key repeats fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			onClickCancle();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * stop() may run several times: on done, timeout or cancel, and again in onDestroy. Resetting
	 * qrCodefd keeps the SDK search from being stopped twice, and removeCallbacksAndMessages(null)
	 * drops any poll still waiting in the handler.
	 */
	private void stop() {
		isFinished = true;
		if (qrCodefd != -1) {
			BusinessController.getInstance().stopSearchSmartIPC(qrCodefd);
			qrCodefd = -1;
		}
		cloudSuccGuide.stopTimer();
		queue.cancelBySign(cancelObject);
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stop();
		// The queue is shut down only after stop() has cancelled the requests that carry this
		// page's sign.
		queue.stop();
	}
}
