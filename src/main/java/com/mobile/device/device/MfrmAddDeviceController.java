/*
 * Runs the add-device screen: it prefills the form from a scanned or shared code, sends the
 * entered host to the business layer, and reports how the add went. onCreateFunc reads the data,
 * isOpenApp and addFromType fields that getBundleData filled from the launching Intent. The save
 * and preview handlers both pass through devInfoSave. It either adds a P2P host locally at once or
 * starts an asynchronous task whose handle is kept in addP2PFd or addDDNSFd. MessageNotify matches
 * a finished task by that handle and shows the outcome. Once the hint dialog is confirmed,
 * jumpToDeviceListView returns a result code or reopens MainActivity.
 */
package com.mobile.device.device;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.Enum.ConnType;
import com.mobile.common.util.AESUtil;
import com.mobile.common.util.CheckInput;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Host;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.device.zxing.MfrmZxingQRCode;
import com.mobile.device.video.mvp.VideoPlayViewController;
import com.mobile.jni.BusinessJNIAPI;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the view's delegate: MfrmAddDeviceView reports button clicks here, and this class pushes
 * text, visibility and progress state back into the view.
 */
public class MfrmAddDeviceController extends BaseController implements
		MfrmAddDeviceView.MfrmAddDeviceViewDelegate {
	private MfrmAddDeviceView mfrmAddDeviceView;
	private static final int BACK_FROM_SYNC_SUCCESS = 10;
	private static final int BACK_FROM_CLICK_SAVE = 20;
	private static final int BACK_FROM_CLICK_PREVIEW = 30;
	private boolean isFromPriviewBtn = false;
	private static final int SYNC_JUMP_REQUEST_CODE = 15;
	/**
	 * Handles of the running asynchronous add tasks; -1 means no task, so it is both the reset
	 * value and the value MessageNotify must not match.
	 */
	private long addDDNSFd = -1;
	private long addP2PFd = -1;
	private Host host;
	private static final int ACTIVITY_RESULT_SUCCESS = 10;
	private static final int ACTIVE_RET_OPERATE_ADD_SUCCESS = 0;
	private static final int ACTIVE_RET_OPERATE_ADD_EXIST = -30;
	private static final int ACTIVE_RET_OPERATE_DEVICE_IP_EXIST = -31;
	private static final int ACTIVE_RET_OPERATE_DEVICE_EXIST = -32;
	/**
	 * Raw "Code" extra from the launching Intent: either a long numeric code or a JSON object with
	 * an "address" key, as told apart in onCreateFunc.
	 */
	private String data;
	private boolean isFormVideoPlay = false;
	/**
	 * Form mode that setAddEditView switches on; it starts from the "FromType" extra and the
	 * parsed code may overwrite it, e.g. an address that passes CheckInput.CheckIP gives 2002.
	 */
	private int addFromType;
	private Boolean isOpenApp;
	/**
	 * Channel count copied onto the host before saving; it comes from the shared JSON or from the
	 * native QR lookup, and stays 0 if neither supplies one.
	 */
	private int channelCount = 0;

	/**
	 * Builds the form and prefills it from data, then applies addFromType to the layout and
	 * mirrors the cloud sync state; if data is null only the last two steps run.
	 */
	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_device_add_controller);
		mfrmAddDeviceView = (MfrmAddDeviceView) findViewById(R.id.device_device_mfrmadddeviceview);
		mfrmAddDeviceView.setDelegate(this);
		isFromPriviewBtn = false;
		// A numeric code of at least 22 characters is checked first, so such a string is never
		// parsed as JSON.
		if (null != data) {
			if (checkIELength(data)) { // IE控件
				addFromType = 2001;
				mfrmAddDeviceView.setID(data);
				channelCount = getChannelCountQRcode(data);
			} else if (isShareJson(data)) { // 分享的设备
				try {
					JSONObject obj = new JSONObject(data);
					mfrmAddDeviceView.hideAutoSearch(true);
					// Spaces are turned back into '+' before an optional AES decrypt, as happens
					// when Base64 text has had its '+' signs replaced by spaces.
					String address = obj.getString("address").replace(" ", "+");
					if (obj.has("fromShare")&& obj.getInt("fromShare") == 1) {
						address = AESUtil.decrypt(address);
					}
					if (CheckInput.checkDeviceId(address)) {
						addFromType = 2001;
						mfrmAddDeviceView.setText4Share(address, -1, obj
								.getString("caption"),
								obj.getString("username"),
								obj.optInt("smartIpcType"));
						mfrmAddDeviceView.hidePortAndImg(true);
					} else {
						String[] addr = address.split(":");
						// A 22-digit host part is still given mode 2003, and so is any host that
						// fails the IP check.
						if ((addr[0] != null && TextUtils.isDigitsOnly(addr[0]) && addr[0]
								.length() == 22)) {
							addFromType = 2003;
						} else if (CheckInput.CheckIP(addr[0])) {
							addFromType = 2002;
						} else {
							addFromType = 2003;
						}
						// Port defaults to 3000 when the address has no ":" part or its port text
						// does not parse, e.g. "host:abc" keeps 3000.
						int port = 3000;
						if (addr[0] != null && addr.length > 1) {
							try {
								port = Integer.parseInt(addr[1]);
							} catch (Exception e) {
								port = 3000;
							}
						}
						mfrmAddDeviceView.hidePortAndImg(false);
						mfrmAddDeviceView.setText(addr[0], port, obj
								.getString("caption"),
								obj.getString("username"),
								obj.optInt("smartIpcType"));
					}
					// A missing "channelCount" throws here after the form is already filled, so
					// the prefill stays and channelCount keeps 0.
					channelCount = obj.getInt("channelCount");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		setAddEditView();
		checkSyncState();
	}

	/**
	 * True only for a non-blank string of length 22 or more that MfrmZxingQRCode.isNumeric
	 * accepts; shorter or blank input returns false.
	 */
	private boolean checkIELength(String url) {
		if (url != null && !"".equals(url.trim())) {
			if (url.length() < 22)
				return false;
			return MfrmZxingQRCode.isNumeric(url) ? true : false;
		} else {
			return false;
		}
	}

	/**
	 * Treats data as a share payload only if it parses as a JSON object holding an "address" key;
	 * a parse failure gives false.
	 */
	private boolean isShareJson(String data) {
		if (null == data || "".equals(data.trim())) {
			return false;
		}
		boolean flag = false;
		try {
			JSONObject obj = new JSONObject(data);
			flag = obj.has("address");
		} catch (JSONException e) {
			flag = false;
			e.printStackTrace();
		}
		return flag;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("添加设备");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("添加设备");
		MobclickAgent.onPause(this);
	}

	/**
	 * Sets port/image visibility, the search button and the input hint for modes 2001, 2002, 2003
	 * and 2006; any other mode leaves the layout unchanged but is still passed to the view.
	 */
	private void setAddEditView() {
		switch (addFromType) {
		case 2006:
			mfrmAddDeviceView.hidePortAndImg(true);
			mfrmAddDeviceView.hideAutoSearch(false);
			mfrmAddDeviceView.setIDorIPorDDNSText(getResources().getString(
					R.string.device_add_enter_id));
			mfrmAddDeviceView.showAdvancedParameter(false);
			break;
		case 2001:
			mfrmAddDeviceView.hidePortAndImg(true);
			mfrmAddDeviceView.hideAutoSearch(false);
			mfrmAddDeviceView.setIDorIPorDDNSText(getResources().getString(
					R.string.device_add_enter_id));
			break;
		case 2002:
			mfrmAddDeviceView.hidePortAndImg(false);
			mfrmAddDeviceView.hideAutoSearch(false);
			mfrmAddDeviceView.setIDorIPorDDNSText(getResources().getString(
					R.string.device_add_enter_ip));
			break;
		case 2003:
			mfrmAddDeviceView.hidePortAndImg(false);
			mfrmAddDeviceView.hideAutoSearch(true);
			mfrmAddDeviceView.setIDorIPorDDNSText(getResources().getString(
					R.string.device_add_enter_domain));
			break;
		}
		mfrmAddDeviceView.setFromType(addFromType);
	}

	/**
	 * Skipped when no MainActivity instance exists, so the sync button keeps its default state.
	 */
	private void checkSyncState() {
		if (MainActivity.getInstanceActivity() == null) {
			return;
		}
		mfrmAddDeviceView.setSyncBtnState(MainActivity.getInstanceActivity()
				.isSyncEasyCloud());
	}

	/**
	 * With no extras at all, data stays null and isOpenApp stays unset.
	 */
	@Override
	protected void getBundleData() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (null == bundle) {
			return;
		}
		data = bundle.getString("Code");
		isFormVideoPlay = bundle.getBoolean("isFormVideoPlay");
		addFromType = bundle.getInt("FromType");
		isOpenApp = bundle.getBoolean("isOpen");
	}

	/**
	 * When the screen was opened from outside the app, it makes sure MainActivity is running, or
	 * resets its openType, before closing.
	 */
	@Override
	public void onClickBackBtn() {
		if (isOpenApp) {
			if (MainActivity.getInstanceActivity() == null) {
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
			} else {
				MainActivity.getInstanceActivity().openType = 0;
			}
		}
		finish();
	}

	/**
	 * Opens the search screen with the current mode; the chosen host comes back through
	 * onActivityResult under SYNC_JUMP_REQUEST_CODE.
	 */
	@Override
	public void onClickAutoSearch() {
		MobclickAgent.onEvent(this, "android_search_btn_click",
				ViewMap.view(MfrmAddDeviceController.class));
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("FromType", addFromType);
		intent.putExtras(bundle);
		intent.setClass(this, MfrmDeviceAutoSearchController.class);
		startActivityForResult(intent, SYNC_JUMP_REQUEST_CODE);
	}

	/**
	 * Rejects an id already among the stored hosts and an empty id, then stores the host with its
	 * channel count and escaped caption and hands it to devInfoSave.
	 */
	@Override
	public void onClickSaveBtn(Host h) {
		MobclickAgent.onEvent(this, "android_save_btn_click",
				ViewMap.view(MfrmAddDeviceController.class));
		List<Host> list = BusinessController.getInstance().getAllHosts();
		if (null == list) {
			return;
		}
		// Duplicate test is an exact string match on getStrId against every stored host.
		for (Host tmp : list) {
			if (tmp.getStrId().equals(h.getStrId())) {
				T.showShort(this, R.string.device_is_already_exist);
				return;
			}
		}
		if (null == h || "".equals(h.getStrId())) {
			L.e("host == null");
			return;
		}
		host = h;
		host.setiChannelCount(channelCount);
		// Doubles each single quote, e.g. caption "Bob's" becomes "Bob''s".
		String caption = host.getStrCaption().replace("'", "''");
		host.setStrCaption(caption);
		devInfoSave();
	}

	/**
	 * Chooses the add path by connection type: P2P hosts are added locally when islogin() is
	 * non-zero or the owner id is the share marker, and all other P2P hosts and all DDNS hosts go
	 * through an asynchronous task; other connection types do nothing.
	 */
	private void devInfoSave() {
		if (host.getiConnType() == ConnType.P2P.getValue()) {
			// Local P2P add gives its result at once, so no progress bar or MessageNotify is
			// involved on this path.
			if ((BusinessController.getInstance().islogin() != 0)
					|| "THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED"
							.equals(host.getStrOwnerId())) {
				// The product id is copied into the QR code field before the local add.
				host.setStrQrcode(host.getStrProductId());
				int res = BusinessController.getInstance().addLocalP2PHost(host);
				if (res != 0) {
					if (res == ACTIVE_RET_OPERATE_ADD_EXIST) {
						T.showShort(mfrmAddDeviceView.getContext(),
								R.string.device_name_is_already_exist);
						return;
					} else if (res == ACTIVE_RET_OPERATE_DEVICE_EXIST) {
						T.showShort(mfrmAddDeviceView.getContext(),
								R.string.device_name_is_already_exist);
						return;
					}
					T.showShort(mfrmAddDeviceView.getContext(),
							R.string.device_add_failed);
					return;
				} else {
					mfrmAddDeviceView.showHintDialog();
				}
			} else {
				// Stops any earlier P2P add task first, so only one task is tracked and
				// MessageNotify reacts to the newest handle.
				if (addP2PFd != -1) {
					BusinessController.getInstance().stopTask(addP2PFd);
					addP2PFd = -1;
				}
				addP2PFd = BusinessController.getInstance().addHostById(host,
						messageCallBack);
				if (addP2PFd == -1) {
					T.showShort(mfrmAddDeviceView.getContext(),
							R.string.device_add_failed);
				} else {
					if (BusinessController.getInstance().startTask(addP2PFd) != 0) {
						T.showShort(mfrmAddDeviceView.getContext(),
								R.string.device_add_failed);
					} else {
						// The progress bar is shown only once the task has started, so that
						// MessageNotify arrives to hide it.
						mfrmAddDeviceView.circleProgressBarView.showProgressBar();
					}
				}
			}

		} else if (host.getiConnType() == ConnType.DDNS.getValue()) {
			// Same single-task rule as the P2P path, using addDDNSFd.
			if (addDDNSFd != -1) {
				BusinessController.getInstance().stopTask(addDDNSFd);
				addDDNSFd = -1;
			}
			addDDNSFd = BusinessController.getInstance().addDDNSHost(host,
					messageCallBack);
			if (addDDNSFd == -1) {
				T.showShort(mfrmAddDeviceView.getContext(),
						R.string.device_add_failed);
			} else {
				if (BusinessController.getInstance().startTask(addDDNSFd) != 0) {
					T.showShort(mfrmAddDeviceView.getContext(),
							R.string.device_add_failed);
				} else {
					mfrmAddDeviceView.circleProgressBarView.showProgressBar();
				}
			}
		}

	}

	/**
	 * Same checks and save path as onClickSaveBtn, but it sets isFromPriviewBtn first, so
	 * jumpToDeviceListView later goes to preview.
	 */
	@Override
	public void onClickPreViewBtn(Host h) {
		MobclickAgent.onEvent(this, "android_preview_btn_click",
				ViewMap.view(MfrmAddDeviceController.class));
		List<Host> list = BusinessController.getInstance().getAllHosts();
		if (null == list) {
			return;
		}
		for (Host tmp : list) {
			if (tmp.getStrId().equals(h.getStrId())) {
				T.showShort(this, R.string.device_is_already_exist);
				return;
			}
		}
		// Set before the null check, so a null host leaves the flag true for the next jump.
		isFromPriviewBtn = true;
		if (null == h) {
			L.e("host == null");
			return;
		}
		host = h;
		host.setiChannelCount(channelCount);
		String caption = host.getStrCaption().replace("'", "''");
		host.setStrCaption(caption);
		devInfoSave();
	}

	@Override
	public void onClickSync() {
		Intent intent = new Intent();
		intent.setClass(this, MfrmDeviceSyncController.class);
		startActivityForResult(intent, SYNC_JUMP_REQUEST_CODE);
	}

	/**
	 * Called after a successful add; the host travels in the "host" extra, and the branch picks
	 * result 30 (preview), 20 (save) or, for an app opened from outside, a restart of
	 * MainActivity.
	 */
	@Override
	public void jumpToDeviceListView() {
		Intent data = new Intent();
		data.putExtra("host", host);
		// When opened from video play, result 30 is returned even after a plain save.
		if (isFormVideoPlay) {
			setResult(BACK_FROM_CLICK_PREVIEW, data);
			} else {
				// Flag is cleared before use so that a later save is not taken for a preview.
				if (isFromPriviewBtn) {
					isFromPriviewBtn = false;
					if (this.isOpenApp) {
						LogonController.getInstance().updateHostList();
						Intent intent = new Intent(this, MainActivity.class);
						if (MainActivity.getInstanceActivity() != null) {
							MainActivity.getInstanceActivity().openType = 0;
						}
						MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 1;
						VideoPlayViewController.getInstance()
								.setHostInfoFromAddDevideUI(1, host);
						LogonController.getInstance().setThreadLoopType(1);
						startActivity(intent);
						finish();
						return;
					} else {
						setResult(BACK_FROM_CLICK_PREVIEW, data);
					}
				} else {
					// Plain save from an external open sets SWITCH_FROM_TO_VIDEOPLAY to 10, not 1,
					// and rechecks the network before opening MainActivity.
					if (isOpenApp) {
						LogonController.getInstance().updateHostList();
						if (MainActivity.getInstanceActivity() != null) {
							MainActivity.getInstanceActivity().openType = 0;
						}
						MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 10;
						Intent intent = new Intent(this, MainActivity.class);
						LogonController.getInstance().setThreadLoopType(1);
						LogonController.getInstance().checkNetWorkStatus();
						startActivity(intent);
						finish();
						return;
					} else {
						setResult(BACK_FROM_CLICK_SAVE, data); // 成功保存
					}
				}

			}
		finish();
	}

	@Override
	public void onClickAdvancedParameter() {
		MobclickAgent.onEvent(this, "android_search_btn_click",
				ViewMap.view(MfrmAddDeviceController.class));
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("FromType", addFromType);
		intent.putExtras(bundle);
		intent.setClass(this, MfrmActiveModelAdvancedController.class);
		startActivityForResult(intent, SYNC_JUMP_REQUEST_CODE);
	}

	/**
	 * Fills the form from a host picked in a child screen, keyed by resultCode; afterwards it also
	 * handles a success result (10) and a RESULT_OK scan code.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			Host host = (Host) data
					.getSerializableExtra("SelectHost");
			switch (resultCode) {
			case 2001:
				mfrmAddDeviceView
						.setText(host.getStrProductId(), -1,
								host.getStrCaption(), host.getUsername(),
								host.getSmartIpcType());
				break;
			case 2002:
				mfrmAddDeviceView.setText(host.getStrAddress(),
						host.getiPort(), host.getStrAddress(),
						host.getUsername(), host.getSmartIpcType());
				break;
			// Multiple selection clears the address of each P2P host, then returns the list upward
			// with result 2005 and closes this screen.
			case 2005:
				List<Host> list = (List<Host>) data
						.getSerializableExtra("SelectHosts");
				if (null != list) {
					for (Host obj : list) {
						if (obj.getiConnType() == ConnType.P2P.getValue()) {
							obj.setAddress("");// P2P设备没有IP或域名
						}
					}
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("SelectHosts",
							(Serializable) list);
					intent.putExtras(bundle);
					setResult(2005, intent);
					finish();
				}
				break;
			case 2006:
				mfrmAddDeviceView
						.setText(host.getStrProductId(), -1,
								host.getStrCaption(), host.getUsername(),
								host.getSmartIpcType());
				break;
			default:
				break;
			}
		}
		// Result 10 from a child screen is passed on unchanged and closes this screen as well.
		if (resultCode == ACTIVITY_RESULT_SUCCESS) {
			setResult(ACTIVITY_RESULT_SUCCESS);
			finish();
		} else if (resultCode == Activity.RESULT_OK) {
			String strName = data.getStringExtra("Code");
			try {
				JSONObject obj = new JSONObject(strName);
				mfrmAddDeviceView.setText(obj.getString("address"), 3000,
						obj.getString("caption"), obj.getString("username"),
						obj.optInt("smartIpcType"));
				channelCount = obj.getInt("channelCount");
			} catch (JSONException e) {
				mfrmAddDeviceView.setID(strName);
				channelCount = getChannelCountQRcode(strName);
			}
		}
	}

	/**
	 * Back key runs the same path as the back button, then still lets the base class handle the
	 * key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onClickBackBtn();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Asks the native layer for the host info of a QR code and reads "channel_count"; null output
	 * or a JSON error returns 0.
	 */
	public int getChannelCountQRcode(String code) {
		int count = 0;
		String strJson = BusinessJNIAPI.GetInstance()
				.buss_get_host_info_by_qrcode(code);
		if (strJson == null) {
			L.e("strJson == null");
		} else {
			try {
				JSONObject obj = new JSONObject(strJson);
				count = obj.getInt("channel_count");
			} catch (JSONException e) {
			}
		}
		return count;
	}

	@Override
	public void MainNotifyFun(int what, int arg1, String strJson, int size,
			Object objArray) {

	}

	/**
	 * Reacts only to the handle of the current DDNS or P2P add task; a message for any other fd is
	 * ignored, and any exception while handling, such as bad JSON, shows the add-failed message.
	 */
	@Override
	public void MessageNotify(long fd, String message, int msgType, int msgSub) {
		try {
			// DDNS results: 0 shows the hint dialog, -31 means the device already exists, and -30
			// or -32 mean the name already exists.
			if (fd == addDDNSFd) {
				mfrmAddDeviceView.circleProgressBarView.hideProgressBar();
				JSONObject msgObj = new JSONObject(message);
				int ret = msgObj.getInt("ret");
				if (ret == ACTIVE_RET_OPERATE_ADD_SUCCESS) {
					mfrmAddDeviceView.showHintDialog();
				} else if (ret == ACTIVE_RET_OPERATE_DEVICE_IP_EXIST) { // 设备IDIP已添加
					T.showShort(mfrmAddDeviceView.getContext(),
							R.string.device_is_already_exist);
				} else if (ret == ACTIVE_RET_OPERATE_ADD_EXIST
						|| ret == ACTIVE_RET_OPERATE_DEVICE_EXIST) { // 设备添加名称重复
					T.showShort(mfrmAddDeviceView.getContext(),
							R.string.device_name_is_already_exist);
				} else {
					T.showShort(mfrmAddDeviceView.getContext(),
							R.string.device_add_failed);
				}
			} else if (fd == addP2PFd) {
				mfrmAddDeviceView.circleProgressBarView.hideProgressBar();
				JSONObject msgObj = new JSONObject(message);
				int ret = msgObj.getInt("ret");
				if (ret == 0) {
					mfrmAddDeviceView.showHintDialog();
				} else if (ret == -10) { 
					JSONObject contentObj = msgObj.getJSONObject("content");
					String ownerCaption = contentObj.getString("ownerCaption");
					if (TextUtils.isEmpty(ownerCaption)) {
						T.showShort(mfrmAddDeviceView.getContext(),
								R.string.device_notaddtwice);
					} else {
						String bindTip = getResources()
								.getString(R.string.device_notaddtwice_one)
								+ ownerCaption
								+ getResources().getString(
										R.string.device_notaddtwice_two)
								+ getResources().getString(
										R.string.device_notaddtwice_three);
						mfrmAddDeviceView.setBindTipTxt(bindTip);
					}
				} else if (ret == -22) { 
					T.showShort(mfrmAddDeviceView.getContext(),
							R.string.device_notregister);
				} else {
					T.showShort(mfrmAddDeviceView.getContext(),
							R.string.device_add_failed);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			T.showShort(this, R.string.device_add_failed);
		}
	}

	/**
	 * Stops any task still running with stopTaskEx and resets both handles, so later MessageNotify
	 * calls match neither fd.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (addDDNSFd != -1) {
			BusinessController.getInstance().stopTaskEx(addDDNSFd);
			addDDNSFd = -1;
		}
		if (addP2PFd != -1) {
			BusinessController.getInstance().stopTaskEx(addP2PFd);
			addP2PFd = -1;
		}
	}

}
