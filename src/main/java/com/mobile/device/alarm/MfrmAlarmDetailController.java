/*
 * Shows one alarm's snapshot and details, marks the alarm as read, opens live or recorded video
 * for its channel, and switches that alarm type on or off on the device. It is opened either with
 * a serialized Alarm or with only an alarm id. In the id case the Alarm is fetched first and built
 * from the reply in MessageNotify, and then both paths run the same setup: load the local image or
 * start a download, then read either the port-alarm state (type 5) or the channel alarm
 * configuration. Every device request is a BusinessController task: its handle is kept in a field,
 * any earlier task held in that field is stopped first, and the task is then started.
 * MessageNotify compares each callback's handle with those fields to choose a handler, and
 * onDestroy stops every task still held.
 */
package com.mobile.device.alarm;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.Enum.DevType;
import com.mobile.common.po.Alarm;
import com.mobile.common.po.AlarmChannelInfo;
import com.mobile.common.po.AlarmEnable;
import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.common.po.ConfigAlarmEnable;
import com.mobile.common.util.FileUtils;
import com.mobile.common.util.ImageLoader;
import com.mobile.common.util.L;
import com.mobile.common.util.NetUtils;
import com.mobile.common.util.OSHelper;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.remotesetting.AlarmEnableDecodeUtils;
import com.mobile.device.remotesetting.smartcamera.CommomDialog;
import com.mobile.device.share.MfrmPublicLiveController;
import com.mobile.mainframe.main.AreaUtils;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the view's delegate, so taps on the detail view arrive at the onClick and change
 * methods below, and SDK task results arrive at MessageNotify.
 */
public class MfrmAlarmDetailController extends BaseController implements MfrmAlarmDetailView.MfrmAlarmDetailViewDelegate {
	private final String TAG = "MfrmAlarmDetailController";
	private MfrmAlarmDetailView alarmPictureView;
	/**
	 * Handle of the current image download task, or -1 when there is none. MessageNotify checks it
	 * before any other handle.
	 */
	private long imageDownloadfd = -1;
	private Bitmap bitmap = null;
	/**
	 * Set only on the push path, from the intent extra "id"; it stays "" when the screen is opened
	 * from the alarm list.
	 */
	private String alarmId = "";
	private Alarm alarm = null;
	/**
	 * Handle of the task that fetches the Alarm by id; its reply builds the alarm field.
	 */
	private long alarmFd = -1;
	/**
	 * Handle of the mark-as-read task. At most one is kept, because onMarkRead stops the previous
	 * one.
	 */
	private long fd_readAlarm = -1;
	/**
	 * 1 or 2 as set from the intent; -1 when the extra is missing, and then no branch in
	 * onCreateFunc, onNewIntent, onClickBack or onKeyDown does anything.
	 */
	private int fromType = -1;
	/** fromIntent, from AlarmManageView */
	private static final int FROM_ALARM_MANAGEVIEW = 1;
	/** fromIntent, from MyReceiver of JPush_SDK */
	private static final int FROM_JPUSH_MYRECEIVER = 2;
	/**
	 * Starts as the host's channel list and is replaced by the list decoded from the
	 * channel-config reply.
	 */
	private List<Channel> channelinfo;
	/**
	 * Enable entry for this alarm's channel and type, taken from the channel-config reply. It
	 * stays null until that reply arrives, and changeNormalAlarmEnable returns early while it is
	 * null.
	 */
	private AlarmEnable alarmEnable;
	/**
	 * Values of AlarmEnable.getType(); changeNormalAlarmEnabled sends each one as the config type
	 * one higher (0 becomes 1, ..., 3 becomes 4).
	 */
	private static final int TYPE_MOTION_ALARM = 0;
	private static final int TYPE_LOST_ALARM = 1;
	private static final int TYPE_COVER_ALARM = 2;
	private static final int TYPE_INTEL_ALARM = 3;
	private static final int TYPE_PORT_ALARM = 4;
	/**
	 * Written only by refreshPictrue: true when the alarm's image path names an existing file,
	 * false otherwise or on error.
	 */
	private boolean isHavePic = false;
	private boolean canClickToDownload = true;// 当检查本地文件发现该图已经存在就不提示点击重新下载图片
	private long setMotionAlarmEnabledfd = -1;
	/**
	 * Host that owns the alarm, looked up by host id. Both config readers and every set method
	 * read it.
	 */
	private Host alarmHost;
	private long setLoseAlarmEnabledfd = -1;
	private long setCoverAlarmEnabledfd = -1;
	private long setSmartAlarmEnabledfd = -1;
	private long getChannelConfigFd = -1;
	private long getPortAlarmEnableFd = -1;
	private long setPortAlarmEnableFd = -1;
	/**
	 * Port alarm state shown on the switch. The get-reply sets it, the confirm dialog flips it
	 * before the request is sent, and changeEnableStatus flips it back when the set fails.
	 */
	private boolean isEnable = false;

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		// Registers this controller with the download image task. onClickBack and onKeyDown undo
		// this by passing null before the screen closes.
		setContentView(R.layout.activity_alarmdetail_controller);
		alarmPictureView = (MfrmAlarmDetailView) findViewById(R.id.device_alarm_alarmdetail_view);
		alarmPictureView.setDelegate(this);
		LogonController.getInstance().getDownloadImageTask().setAlarmDetailView(this);
		// Runs before the fromType branch. With a null alarm the exception inside refreshPictrue
		// is caught, isHavePic becomes false and the current bitmap field (null at first) is
		// returned.
		bitmap = refreshPictrue();

		// List path: alarm comes from getBundleData. The rest of setup needs it, so a null alarm
		// ends onCreateFunc here.
		if (fromType == FROM_ALARM_MANAGEVIEW) {
			if (this.alarm == null) {
				return;
			}

			alarmHost = LogonController.getInstance().getHostById(alarm.getStrHostId());
			onMarkRead(this.alarm.getStrId());

			// No local file means a download is started. With a file present, the retry tap is
			// disabled so the picture is not fetched again.
			if (!isHavePic)
				downloadImage(this.alarm, false);
			else
				canClickToDownload = false;

			if (alarm != null) {
				alarmPictureView.initData(alarm, bitmap, isHavePic);

				// Type 5 goes to the port-alarm reader. Any other type reads the channel alarm
				// configuration, and only when the host is known, because channelGetConfig
				// dereferences alarmHost and channelinfo.
				if (alarm.getiAlarmTypeId() == 5) {
					getP2pPortAlarmEnable();
				} else {
					if (alarmHost != null) {
						channelinfo = alarmHost.getChannels();
						channelGetConfig();
					}
				}
				LogonController.getInstance().getShareChannels(this.alarm.getStrHostId());
			}

		} else if (fromType == FROM_JPUSH_MYRECEIVER) {
			// Push path: only the id is known here. The image load and the enable-state read run
			// later in MessageNotify, once the fetched Alarm has been built.
			getAlarmInfo(alarmId);
			onMarkRead(alarmId);
		}

	}

	/**
	 * 获取端口状态
	 */
	private void getP2pPortAlarmEnable() {
		// Hides the enable switch and sends nothing when the host is unknown, shared (sentinel
		// owner id or isShare), not admin, or has bind status 2.
		if (alarmHost == null || alarmHost.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED")
				|| alarmHost.isShare()) {
			alarmPictureView.setAlarmEnableImgVisibility(false);
		} else {
			if (!alarmHost.isAdmin()) {
				alarmPictureView.setAlarmEnableImgVisibility(false);
			} else {
				if (alarmHost.getBindStatus() == 2) {
					alarmPictureView.setAlarmEnableImgVisibility(false);
				} else {
					// For type 5 the switch is shown only when the host reports at least one alarm
					// input, e.g. getiAlarmInCount() 0 hides it.
					if (alarm.getiAlarmTypeId() == 5) {
						if (alarmHost.getiAlarmInCount() <= 0) {
							alarmPictureView.setAlarmEnableImgVisibility(false);
						} else {
							alarmPictureView.setAlarmEnableImgVisibility(true);
						}
					} else {
						alarmPictureView.setAlarmEnableImgVisibility(true);
					}
					// Uses the plain logon handle of the host; -1 means no logon exists, so the
					// switch is hidden and no request is made.
					int logonfd = LogonController.getInstance().getLogonFd(alarmHost.getStrId());
					if (logonfd == -1) {
						T.showShort(this, getResources().getText(R.string.device_had_offline));
						alarmPictureView.setAlarmEnableImgVisibility(false);
					} else {
						alarmPictureView.setAlarmEnableImgVisibility(true);
						// A non-zero sdkIsLogon result ends the method before any request, with
						// the progress bar not yet shown.
						if (0 != BusinessController.getInstance().sdkIsLogon(logonfd)) {
							T.showShort(this, getResources().getText(R.string.device_had_offline));
							return;
						}
						alarmPictureView.alarmCircleView.showProgressBar();
						// Type 5 on the ConfigAlarmEnable selects the port entry. The reply fills
						// isEnable in the getPortAlarmEnableFd branch of MessageNotify.
						ConfigAlarmEnable alarmEnable = new ConfigAlarmEnable();
						alarmEnable.setType(5);
						if (-1 != getPortAlarmEnableFd) {
							BusinessController.getInstance().stopTask(getPortAlarmEnableFd);
							getPortAlarmEnableFd = -1;
						}
						// Non-IP-camera devices take the alarm's channel plus one, IP cameras
						// always 1; e.g. channel 3 on a recorder sends 4, any channel on an IP
						// camera sends 1.
						int iSubChannelNum = alarm.getiChannelNum();
						if (alarmHost != null && alarmHost.getiDevTypeId() != DevType.IpCamera.getValue()) {
							iSubChannelNum += 1;
						} else {
							iSubChannelNum = 1;
						}
						getPortAlarmEnableFd = BusinessController.getInstance().sdkGetConfigEx(logonfd,
								iSubChannelNum, 2, alarmEnable, messageCallBack);
						// Both a -1 handle and a failed startTask hide the progress bar, since no
						// reply will come to hide it.
						if (getPortAlarmEnableFd == -1) {
							T.showShort(this, getResources().getText(R.string.remote_setting_menu_get_port_alarm_failed));
							alarmPictureView.alarmCircleView.hideProgressBar();
						} else {
							if (0 != BusinessController.getInstance().startTask(getPortAlarmEnableFd)) {
								T.showShort(this,
										getResources().getText(R.string.remote_setting_menu_get_port_alarm_failed));
								alarmPictureView.alarmCircleView.hideProgressBar();
							}
						}
					}
				}
			}
		}

	}

	/**
	 * 获取通道报警配置
	 */
	private void channelGetConfig() {
		// Same permission gates as getP2pPortAlarmEnable: shared, non-admin or bind-status-2 hosts
		// get no switch and no request.
		if (alarmHost.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED")
				|| alarmHost.isShare()) {

			alarmPictureView.setAlarmEnableImgVisibility(false);
		} else {

			if (!alarmHost.isAdmin()) {
				alarmPictureView.setAlarmEnableImgVisibility(false);
			} else {
				if (alarmHost.getBindStatus() == 2) {
					alarmPictureView.setAlarmEnableImgVisibility(false);
				} else {
					// Type 4 alarms with a sub type other than -1 get no switch.
					if (alarm.getiAlarmTypeId() == 4 && alarm.getAlarmSubTypeId() != -1) {
						alarmPictureView.setAlarmEnableImgVisibility(false);
					} else {

						// Looks up the logon handle for the host's connection type; -1 hides the
						// switch and skips the request.
						int logonfd = LogonController.getInstance().getLogonFdByConnType(alarmHost.getStrId(),
								alarmHost.getiConnType());

						if (logonfd == -1) {
							T.showShort(getApplicationContext(), getResources().getText(R.string.device_had_offline));

							alarmPictureView.setAlarmEnableImgVisibility(false);
						} else {
							alarmPictureView.setAlarmEnableImgVisibility(true);
							alarmPictureView.alarmCircleView.showProgressBar();
							AlarmChannelInfo alarmConfig = new AlarmChannelInfo();
							// One slot per channel of the host, so channelinfo must already hold
							// alarmHost.getChannels(), as every caller sets it just before.
							alarmConfig.alarmEnabled = new int[channelinfo.size()];
							if (-1 != getChannelConfigFd) {
								BusinessController.getInstance().stopTask(getChannelConfigFd);
								getChannelConfigFd = -1;
							}

							// Reads the alarm-enable config for all channels. The reply is decoded
							// in the getChannelConfigFd branch of MessageNotify, which picks the
							// entry for this alarm.
							getChannelConfigFd = BusinessController.getInstance().sdkGetConfigEx(logonfd, 0, 40,
									alarmConfig, messageCallBack);

							if (getChannelConfigFd == -1) {
								T.showShort(getApplicationContext(),
										R.string.remote_setting_alarm_configuation_fail);
								alarmPictureView.alarmCircleView.hideProgressBar();
							} else {
								if (0 != BusinessController.getInstance().startTask(getChannelConfigFd)) {
									L.e("MfrmRemoteSettingAlarmConfigurationController", "!startTask");
									alarmPictureView.alarmCircleView.hideProgressBar();
								}
							}
						}
					}
				}
			}
		}
	}

	@Override
	protected void getBundleData() {
		// fromType 为 FROM_ALARM_MANAGEVIEW 时传入Alarm，为 FROM_JPUSH_MYRECEIVER 时传入alarmId，以此获取最新的Alarm。
		Intent mIntent = this.getIntent();
		// Read first because the extras that follow depend on it: 1 carries a serialized Alarm
		// under "alarm", 2 carries only the id under "id".
		fromType = mIntent.getIntExtra("fromType", -1);

		if (fromType == FROM_ALARM_MANAGEVIEW) {
			Bundle bundle = getIntent().getExtras();

			// Without extras, alarm stays null, and onCreateFunc then stops after refreshPictrue.
			if (bundle == null) {
				return;
			}

			alarm = (Alarm) bundle.getSerializable("alarm");

		} else if (fromType == FROM_JPUSH_MYRECEIVER) {
			alarmId = mIntent.getStringExtra("id");
		}

	}

	/**
	 * Public entry for handing in an alarm whose image has arrived elsewhere. It compares by
	 * string id with the alarm on screen and ignores other alarms.
	 */
	public void reflashPic(Alarm alam) {
		// When the given or shown alarm is missing, or the given one has no image path, the
		// not-exist placeholder and its text are shown.
		if (alam == null || alarm == null || alam.getStrImage() == null || "".equals(alam.getStrImage())) {
			alarmPictureView.showProgress(false);
			loadingNoExist();
			alarmPictureView.initData(alam, bitmap, false);
			alarmPictureView.setDownPicErrorTxt(getResources().getString(R.string.device_alarm_pic_not_exists));
		} else {
			if (alarm.getStrId().equals(alam.getStrId())) {
				// The picture is already here, so the screen's own download is stopped and its
				// handle cleared; a late reply then cannot match imageDownloadfd.
				if (-1 != imageDownloadfd) {
					BusinessController.getInstance().stopTaskEx(imageDownloadfd);
					imageDownloadfd = -1;
				}

				alarmPictureView.showProgress(false);
				// The path is copied onto the shown alarm first, because refreshPictrue reads
				// alarm.getStrImage() to load the file and set isHavePic.
				alarm.setStrImage(alam.getStrImage());
				refreshPictrue();
				alarmPictureView.setDownPicErrorTxt("");
				alarmPictureView.initData(alam, bitmap, isHavePic);
				canClickToDownload = false;
			}
		}
	}

	/**
	 * 友盟页面统计
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 友盟统计
		MobclickAgent.onPageStart("\u62a5\u8b66\u56fe\u50cf");
		MobclickAgent.onResume(this);
	}

	/**
	 * 友盟页面统计
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// 友盟统计用
		MobclickAgent.onPageEnd("\u62a5\u8b66\u56fe\u50cf");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onNewIntent(Intent mIntent) {
		fromType = mIntent.getIntExtra("fromType", -1);
		// Puts the default placeholder on screen before the new alarm is read, so the previous
		// alarm's picture does not stay while the new one loads.
		bitmap = ImageLoader.getInstance().getBitmapFromMemCache("R.drawable.alarm_detail_default");
		if (null == bitmap) {
			bitmap = ((BitmapDrawable) (getResources().getDrawable(R.drawable.img_alarmdetail_default))).getBitmap();
			ImageLoader.getInstance().addBitmapToMemoryCache("R.drawable.alarm_detail_default", bitmap);
		}
		alarmPictureView.clearDownPicView(bitmap);

		fromType = mIntent.getIntExtra("fromType", -1);

		if (fromType == FROM_ALARM_MANAGEVIEW) {
			Bundle bundle = mIntent.getExtras();

			if (bundle == null) {
				return;
			}

			// Replaces the shown alarm and repeats the list-path setup. Unlike onCreateFunc, this
			// branch calls neither onMarkRead nor getShareChannels.
			alarm = (Alarm) bundle.getSerializable("alarm");

			if (alarm != null) {
				bitmap = refreshPictrue();
				alarmPictureView.initData(alarm, bitmap, isHavePic);
				if (!isHavePic)
					downloadImage(this.alarm, false);
				else
					canClickToDownload = false;
				alarmHost = LogonController.getInstance().getHostById(alarm.getStrHostId());
				if (alarm.getiAlarmTypeId() == 5) {
					// 端口
					getP2pPortAlarmEnable();

				} else {
					if (alarmHost != null) {
						channelinfo = alarmHost.getChannels();
						channelGetConfig();
					}
				}
			}
		} else if (fromType == FROM_JPUSH_MYRECEIVER) {
			// Push path: same as in onCreateFunc; the fetch reply finishes the setup in
			// MessageNotify.
			alarmId = mIntent.getStringExtra("id");
			getAlarmInfo(alarmId);
			onMarkRead(alarmId);
		}

	}

	/**
	 * 根据alarmId获取Alarm，结果在MessageNotify中返回
	 * 
	 * @param alarmId
	 *            报警ID
	 */
	private void getAlarmInfo(String alarmId) {
		// An empty or null id sends no request, and the screen keeps whatever it showed.
		if (alarmId == null || "".equals(alarmId)) {
			return;
		}
		// Only one fetch is kept in flight; the older task is stopped, so its reply can no longer
		// match alarmFd.
		if (-1 != alarmFd) {
			BusinessController.getInstance().stopTask(alarmFd);
		}
		alarmFd = -1;
		alarmFd = BusinessController.getInstance().getAlarmInfoByAlarmId(alarmId, messageCallBack);
		if (alarmFd == -1) {
			T.show(getApplicationContext(),
					getApplicationContext().getResources().getString(R.string.device_alarm_getList_fail), Toast.LENGTH_SHORT);
			return;
		}
		// If startTask fails, alarmFd keeps the handle of a task that never runs, so no reply will
		// match it.
		if (0 != BusinessController.getInstance().startTask(alarmFd)) {
			L.e(TAG, "startTask ! 0");
			return;
		}

	}

	/**
	 * 刷新并获取到图片
	 * 
	 * @return Bitmap
	 */
	private Bitmap refreshPictrue() {
		try {
			// Three outcomes: no path gives the cached default drawable; an existing file gives
			// its decoded bitmap; a path with no file gives the default again. Only the second
			// sets isHavePic true.
			String path = alarm.getStrImage();
			if (path == null || path.equals("")) {
				// The default drawable is decoded once and then kept in ImageLoader's memory cache
				// under a fixed key. The later placeholder loaders use the same pattern with their
				// own keys.
				bitmap = ImageLoader.getInstance().getBitmapFromMemCache("R.drawable.alarm_detail_default");
				if (null == bitmap) {
					bitmap = ((BitmapDrawable) (getResources().getDrawable(R.drawable.img_alarmdetail_default)))
							.getBitmap();
					ImageLoader.getInstance().addBitmapToMemoryCache("R.drawable.alarm_detail_default",
							bitmap);
				}
				isHavePic = false;
				return bitmap;
			}

			File file = new File(path);

			if (file.exists() && file.isFile()) {
				// Bitmaps of downloaded files are cached by their full path, so opening the same
				// alarm again skips decoding the file.
				bitmap = ImageLoader.getInstance().getBitmapFromMemCache(path);
				if (bitmap == null) {
					bitmap = getLoacalBitmap(path);
					ImageLoader.getInstance().addBitmapToMemoryCache(path, bitmap);
				}
				isHavePic = true;
			} else {
				bitmap = ImageLoader.getInstance().getBitmapFromMemCache("R.drawable.alarm_detail_default");
				if (null == bitmap) {
					bitmap = ((BitmapDrawable) (getResources().getDrawable(R.drawable.img_alarmdetail_default)))
							.getBitmap();
					ImageLoader.getInstance().addBitmapToMemoryCache("R.drawable.alarm_detail_default",
							bitmap);
				}
				isHavePic = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			isHavePic = false;
		}
		return bitmap;
	}

	/**
	 * Mark this alarm as had read.
	 * 
	 * @param alarmId
	 *            报警ID
	 */
	public void onMarkRead(String alarmId) {
		// set fd_readAlarm
		if (alarmId == null || "".equals(alarmId)) {
			return;
		}
		// A new mark-read request replaces any earlier one; the earlier task is stopped so only
		// the newest reply is matched.
		if (fd_readAlarm != -1) {
			BusinessController.getInstance().stopTaskEx(fd_readAlarm);
			fd_readAlarm = -1;
		}
		// The reply is handled in the fd_readAlarm branch of MessageNotify, which tells
		// MainActivity that the alarm was read.
		fd_readAlarm = BusinessController.getInstance().signAlarmsAsReaded(alarmId, messageCallBack);
		if (fd_readAlarm == -1) {
			T.show(this, getResources().getString(R.string.device_alarm_signread_fail), Toast.LENGTH_SHORT);
			return;
		}
		if (0 != BusinessController.getInstance().startTask(fd_readAlarm)) {
			T.show(this, getResources().getString(R.string.device_alarm_signread_fail), Toast.LENGTH_SHORT);
			return;
		}
	}

	/**
	 * 从文件中读出来bitmap对象
	 * 
	 * @param url
	 *            文件路径
	 * @return Bitmap
	 */
	public static Bitmap getLoacalBitmap(String url) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 stores two bytes per pixel instead of four, e.g. a 1920x1080 snapshot takes
		// about 4.1 MB instead of 8.3 MB.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		try {
			Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(url), null, opt); // 把流转化为Bitmap图片
			return bitmap;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 下载报警图片
	 * 
	 * @param alarm
	 *            报警信息
	 * @param isClick
	 *            为true时先删除已缓存的图片
	 */
	private void downloadImage(Alarm alarm, boolean isClick) {
		// 下载图片(调用SDK接口)。
		// 下载格式：IMAGE_PATH+alarmID+-a.jpg

		if (alarm == null) {
			L.e("alarm == null");
			return;
		}
		Host host = LogonController.getInstance().getHostById(alarm.getStrHostId());
		// An unknown host, or a host with recording disabled, ends the method without a progress
		// indicator or error text.
		if (host == null || !host.isRecordEnable()) {
			return;
		}
		// Any running download is stopped before the new one starts, so the single imageDownloadfd
		// field matches the newest task.
		if (-1 != imageDownloadfd) {
			BusinessController.getInstance().stopTaskEx(imageDownloadfd);
			imageDownloadfd = -1;
		}
		// Without an alarm time there is nothing to ask the device for; note that the old task has
		// already been stopped at this point.
		if (alarm.getDtTime() == null) {
			return;
		}
		Client_DVR_TIME time = new Client_DVR_TIME(alarm.getDtTime());
		// The download target is the same path that refreshPictrue later checks, so a finished
		// download is found as a local file next time.
		String filepath = getMessageImageName(alarm);
		// A forced re-download first drops the cached bitmap and the file, so a damaged earlier
		// copy cannot be shown again.
		if (isClick) {
			ImageLoader.getInstance().removeBitmap(filepath);
			deleteFiles(filepath);
		}
		// Transport flag for the host; -1 ends the method without starting a download.
		int isUseTcp = LogonController.getInstance().getWhetherUseTcpByHostId(alarm.getStrHostId());
		if (isUseTcp == -1) {
			L.e("isUseTcp == -1");
			return;
		}

		int iSubChannelNum = 0;

		// Packs two channel numbers: the alarm channel plus one in the high 16 bits and the first
		// linked snapshot channel plus one in the low bits, e.g. channel 2 with link 0 gives (3 <<
		// 16) | 1 = 196609.
		if (alarm.getiAlarmTypeId() == 5 && alarm.getArrayLinkSnap().size() > 0) {
			// 多通道报警 需要多下载一张 这个地方只下载一张
			int index = alarm.getiChannelNum() + 1;
			iSubChannelNum = (index << 16) | ((int) alarm.getArrayLinkSnap().get(0) + 1);
		} else {
			// Ordinary alarms send their channel plus one, e.g. channel 0 sends 1.
			iSubChannelNum = alarm.getiChannelNum() + 1;
		}

		// Hosts with isOneHoleEnable download through their logon handle, and a missing logon ends
		// the method. All other hosts are addressed by host id.
		if (host.isOneHoleEnable()) {
			int logonfd = LogonController.getInstance().getLogonFdByConnType(alarm.getStrHostId(), host.getiConnType());
			if (logonfd == -1) {
				L.e("logonfd == -1");
				return;
			}
			imageDownloadfd = BusinessController.getInstance().sdkGetPictureEx(logonfd,
					1,
					filepath, "", alarm.getStrHostId(),
					iSubChannelNum,
					alarm.getiAlarmTypeId(),
					time,
					20,
					isUseTcp, messageCallBack);
		} else {
			imageDownloadfd = BusinessController.getInstance().sdkGetPicture(filepath, "", alarm.getStrHostId(),
					iSubChannelNum, alarm.getiAlarmTypeId(), time,
					20,
					isUseTcp, messageCallBack);
		}

		// A failed create or start shows the failure placeholder and enables the retry tap again;
		// no reply will come for this task.
		if (imageDownloadfd == -1) {
			canClickToDownload = true;
			loadingFailure();
			alarmPictureView.initData(alarm, bitmap, false);
			T.showShort(this, getResources().getString(R.string.device_alarm_download_fail));
			imageDownloadfd = -1;
			return;
		}
		if (0 != BusinessController.getInstance().startTask(imageDownloadfd)) {
			canClickToDownload = true;
			loadingFailure();
			alarmPictureView.initData(alarm, bitmap, false);
			T.showShort(this, getResources().getString(R.string.device_alarm_download_fail));
			imageDownloadfd = -1;
			return;
		}
		// The progress indicator is shown only once the task has started. The image branch of
		// MessageNotify hides it again whatever the result.
		alarmPictureView.showProgress(true);

	}

	private void deleteFiles(String filepath) {

		// A null or empty path is ignored, and a path that does not point to an existing regular
		// file is left alone.
		if (filepath == null || filepath.equals("")) {
			return;
		}
		File file = new File(filepath);
		// 检查文件是否存在
		if (file.isFile() && file.exists()) {
			file.delete();
		}
	}

	private String getMessageImageName(Alarm message) {
		if (message == null) {
			return null;
		}
		// Builds IMAGE_PATH + id + "-a.jpg", e.g. id "123" gives IMAGE_PATH + "123-a.jpg". The
		// push-path reply in MessageNotify builds the same name by hand.
		StringBuilder sbBuilder = new StringBuilder(AppMacro.IMAGE_PATH);
		sbBuilder.append(message.getStrId());
		sbBuilder.append("-a").append(".jpg");
		return sbBuilder.toString();
	}

	@Override
	public void onClickBack() {
		// Stops the download and unregisters from the download image task before closing, so no
		// image callback reaches a finished screen.
		if (-1 != imageDownloadfd) {
			BusinessController.getInstance().stopTaskEx(imageDownloadfd);
			imageDownloadfd = -1;
		}
		LogonController.getInstance().getDownloadImageTask().setAlarmDetailView(null);
		if (fromType == FROM_ALARM_MANAGEVIEW) {
			// List path: the alarm, which may now carry a downloaded image path, goes back to
			// MainActivity before finishing.
			MainActivity.getInstanceActivity().setAlarm(alarm);
			this.finish();
		} else if (fromType == FROM_JPUSH_MYRECEIVER) {
			// Push path on EMUI in the CN area: MainActivity is started when no instance exists,
			// otherwise its openType is reset to 0.
			if (OSHelper.isEMUI() && AreaUtils.isCN()) {
				if (null == MainActivity.getInstanceActivity()) {
					Intent intent = new Intent(this, MainActivity.class);
					startActivity(intent);
				} else {
					MainActivity.getInstanceActivity().openType = 0;
				}
			}
			this.finish();

		}
	}

	/**
	 * 远程回放按钮按下后的回调函数
	 */
	@Override
	public void onClickRemotePlay() {

		// Records the tap as an analytics event before any check, so the event is also counted
		// when playback is refused.
		MobclickAgent.onEvent(MfrmAlarmDetailController.this, "android_jump_alarm_playback_click", ViewMap.view(MfrmAlarmDetailController.class));

		if (!NetUtils.isConnected(this)) {
			T.showShort(this, getResources().getString(R.string.net_fail));
			return;
		}

		if (alarm == null) {
			L.e("MfrmAlarmDetailController>onClickRemotePlay>alarm == null");
			return;
		}

		// A -1 logon handle means the host is not logged on, and playback is refused.
		int fd = LogonController.getInstance().getLogonFd(alarm.getStrHostId());
		// fd == -1 说明没有在线
		if (fd == -1) {
			T.showShort(this, R.string.device_had_offline);
			return;
		}

		Host host = LogonController.getInstance().getHostById(alarm.getStrHostId());
		if (host == null || host.getChannels() == null) {
			T.showShort(this, R.string.no_authority);
			return;
		}

		// Prefers the first linked video channel over the alarm's own channel, e.g. an alarm on
		// channel 2 with linked video [5] opens channel 5.
		int nChannel = alarm.getiChannelNum();
		if (0 != alarm.getArrayLinkVideo().size()) {
			nChannel = (Integer) alarm.getArrayLinkVideo().get(0);
		}
		Channel channel = null;

		// Matches channels by getiNum. No match, or a null entry in the list, leaves channel null
		// and gives the no-permission message.
		for (Channel tempChannel : host.getChannels()) {
			if (tempChannel != null && tempChannel.getiNum() == nChannel) {
				channel = tempChannel;
				break;
			}
		}

		if (channel != null) {
			// Opens playback only when the channel's remote playback right is 1 and the host has
			// recording enabled. The Alarm goes under "Alarm" with fromType 1.
			if (channel.getRmtHardplayAuth() == 1) {
				// 跳转到远程回放播放页面。
				if (!host.isRecordEnable()) {
					T.showShort(this, R.string.not_support);
					return;
				}
				Bundle bundle = new Bundle();
				bundle.putSerializable("Alarm", alarm);
				bundle.putInt("fromType", 1);
				Intent intent = new Intent();
				intent.putExtras(bundle);
				intent.setClass(this, MfrmAlarmRemotePlayController.class);
				startActivity(intent);
				overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
				return;
			} else {
				T.showShort(this, R.string.channel_remoteplay_authority_no);
				return;
			}
		} else {
			T.showShort(this, R.string.channel_remoteplay_authority_no);
			return;
		}
	}

	/**
	 * 预览按钮被按下后的回调函数。
	 */
	@Override
	public void onClickVidioPlay() {
		MobclickAgent.onEvent(MfrmAlarmDetailController.this, "android_jump_alarm_previce_click", ViewMap.view(MfrmAlarmDetailController.class));

		if (alarm == null) {
			L.e("MfrmAlarmDetailController>onClickVidioPlay>alarm == null");
			return;
		}

		// check network is connected or not
		if (!NetUtils.isConnected(this)) {
			T.showShort(this, getResources().getString(R.string.net_fail));
			return;
		}

		// check that logonFd is -1 or not
		int fd = LogonController.getInstance().getLogonFd(alarm.getStrHostId());
		if (fd == -1) {
			T.showShort(this, R.string.device_had_offline);
			return;
		}

		// The channel list itself is not null-checked here, unlike in onClickRemotePlay.
		Host host = LogonController.getInstance().getHostById(alarm.getStrHostId());
		if (host == null) {
			T.showShort(this, R.string.no_authority);
			return;
		}

		// Same channel choice as remote playback: the first linked video channel, if any, replaces
		// the alarm's channel.
		int nChannel = alarm.getiChannelNum();
		if (0 != alarm.getArrayLinkVideo().size()) {
			nChannel = (Integer) alarm.getArrayLinkVideo().get(0);
		}
		Channel channel = null;

		for (Channel tempChannel : host.getChannels()) {

			if (tempChannel != null && tempChannel.getiNum() == nChannel) {
				channel = tempChannel;
				break;
			}
		}
		if (channel != null) {
			// Live view needs the channel's real-play right to be 1. It opens the public live
			// screen with fromType 2 and the Alarm under "Alarm".
			if (channel.getRmtRealplayAuth() == 1) {

				// 预览时传入报警消息
				Intent intent = new Intent();
				intent.putExtra("fromType", 2);
				Bundle bundle = new Bundle();
				bundle.putSerializable("Alarm", alarm);
				intent.putExtras(bundle);

				intent.setClass(this, MfrmPublicLiveController.class);
				startActivity(intent);
				overridePendingTransition(R.anim.zoomin, R.anim.zoomout);

			} else {

				T.showShort(this, R.string.channel_play_authority_no);
			}
		} else {

			T.showShort(this, R.string.channel_play_authority_no);
		}
	}

	/**
	 * 报警信息界面的开关
	 */
	@Override
	public void changeNormalAlarmEnable() {
		// alarmEnable is only set by the channel-config reply, so taps that come before that reply
		// do nothing.
		if (alarmEnable == null)
			return;
		int logonfd = LogonController.getInstance().getLogonFd(alarmHost.getStrId());
		if (logonfd == -1) {
			T.showShort(this, getResources().getText(R.string.device_had_offline));
			return;
		}
		Host host = LogonController.getInstance().getHostById(alarmHost.getStrId());
		// Rechecks at tap time the same shared, admin and bind-status rules that hid the switch in
		// channelGetConfig.
		if (alarmHost.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED")
				|| alarmHost.isShare()) {
			T.showShort(this, R.string.share_device_not_allow_remote_setting);
			return;
		} else {
			if (!host.isAdmin()) {
				T.showShort(this, R.string.no_authority);
				return;
			} else {
				if (alarmHost.getBindStatus() == 2) {
					T.showShort(this, R.string.bind_device_not_allow_remote_setting);
					return;
				} else {

					// Built before the dialog and declared final so the confirm listener can fill
					// and send it.
					final ConfigAlarmEnable alarmday = new ConfigAlarmEnable();

					// The current value chooses the dialog: 1 asks to close this alarm type,
					// anything else asks to open it.
					if (alarmEnable.getEnable() == 1L) {
						CommomDialog dialog = new CommomDialog(this, R.style.dialog);
						dialog.show();
						dialog.setTitle(getResources().getString(R.string.alarm_confirm_close_alarm)
								+ AlarmTypeUtils.getAlarmTypeName(this, alarm.getiAlarmTypeId())
								+ getResources().getString(R.string.alarm_confirm_close_alarm_tip));

						dialog.setListener(new CommomDialog.OnCloseListener() {

							@Override
							public void onClick(Dialog dialog) {
								// The local entry and the switch image change before the device
								// answers. A failed set is undone through setAlarmFailedView.
								alarmEnable.setEnable(0L);
								alarmday.setEnable(0);
								alarmPictureView.setAlarmEnableStateImg(false);
								changeNormalAlarmEnabled(alarmday, alarmEnable);

							}
						});

					} else {
						// 打开报警产生的dialog
						CommomDialog dialog = new CommomDialog(this, R.style.dialog);
						dialog.show();
						dialog.setTitle(getResources().getString(R.string.alarm_confirm_open_alarm)
								+ AlarmTypeUtils.getAlarmTypeName(this, alarm.getiAlarmTypeId())
								+ getResources().getString(R.string.alarm_confirm_close_alarm_tip));

						dialog.setListener(new CommomDialog.OnCloseListener() {

							@Override
							public void onClick(Dialog dialog) {
								alarmEnable.setEnable(1L);
								alarmday.setEnable(1);
								alarmPictureView.setAlarmEnableStateImg(true);
								changeNormalAlarmEnabled(alarmday, alarmEnable);

							}
						});
					}

				}
			}
		}

	}

	private void changeNormalAlarmEnabled(ConfigAlarmEnable alarmday, AlarmEnable alarmEnable) {
		// Converts the entry type to the config type, e.g. a type-1 (video loss) alarm gives entry
		// type 0 in the config reply... entry type 1 is sent as config type 2 and goes to
		// changeLoseAlarmEnabled. Entry types outside 0 to 3 send nothing.
		if (alarmEnable.getType() == TYPE_MOTION_ALARM) {
			alarmday.setType(1);
			changeMoveAlarmEnabled(alarmday);
		} else if (alarmEnable.getType() == TYPE_LOST_ALARM) {
			alarmday.setType(2);
			changeLoseAlarmEnabled(alarmday);
		} else if (alarmEnable.getType() == TYPE_COVER_ALARM) {
			alarmday.setType(3);
			shelterAlarmEnabled(alarmday);
		} else if (alarmEnable.getType() == TYPE_INTEL_ALARM) {
			alarmday.setType(4);
			intelligentAnalysis(alarmday);
		}

	}

	/**
	 * 报警信息对端口的设置
	 */
	@Override
	public void changePortAlarmEnable() {
		// Type 5 selects the port entry, the same value the reader sends in getP2pPortAlarmEnable.
		final ConfigAlarmEnable alarmday = new ConfigAlarmEnable();
		alarmday.setType(5);

		// isEnable, filled by the port get-reply, decides which confirm dialog is shown.
		if (isEnable) {// ----变为关闭
			// ----弹出对话框
			CommomDialog dialog = new CommomDialog(this, R.style.dialog);
			dialog.show();
			dialog.setTitle(getResources().getString(R.string.alarm_confirm_close_alarm)
					+ AlarmTypeUtils.getAlarmTypeName(this, alarm.getiAlarmTypeId())
					+ getResources().getString(R.string.alarm_confirm_close_alarm_tip));

			dialog.setListener(new CommomDialog.OnCloseListener() {

				@Override
				public void onClick(Dialog dialog) {
					// Switch state and image change before the request; setP2pPortAlarmEnable or
					// its reply calls changeEnableStatus to flip them back if the set fails.
					isEnable = false;
					alarmday.setEnable(0);
					alarmPictureView.setAlarmEnableStateImg(isEnable);
					setP2pPortAlarmEnable(alarmday);

				}
			});

		} else {
			// 打开报警产生的dialog
			CommomDialog dialog = new CommomDialog(this, R.style.dialog);
			dialog.show();
			dialog.setTitle(getResources().getString(R.string.alarm_confirm_open_alarm)
					+ AlarmTypeUtils.getAlarmTypeName(this, alarm.getiAlarmTypeId())
					+ getResources().getString(R.string.alarm_confirm_close_alarm_tip));

			dialog.setListener(new CommomDialog.OnCloseListener() {

				@Override
				public void onClick(Dialog dialog) {
					isEnable = true;
					alarmday.setEnable(1);
					alarmPictureView.setAlarmEnableStateImg(isEnable);
					setP2pPortAlarmEnable(alarmday);

				}
			});

		}

	}

	private void changeEnableStatus() {
		// Inverts isEnable and redraws the switch. It is only called on port-set failure paths,
		// where it undoes the change the dialog made.
		if (isEnable) {
			isEnable = false;
		} else {
			isEnable = true;
		}

		alarmPictureView.setAlarmEnableStateImg(isEnable);
	}

	private void setAlarmFailedView() {
		// Redraws the switch after a failed normal set: a motion entry is set back to on, an entry
		// of any other type to off.
		if (alarmEnable.getType() == TYPE_MOTION_ALARM) {
			alarmEnable.setEnable(1L);
			alarmPictureView.setAlarmEnableStateImg(true);
		} else {
			alarmEnable.setEnable(0L);
			alarmPictureView.setAlarmEnableStateImg(false);
		}
	}

	/**
	 * 移动报警允许按钮
	 * 
	 * @param alarmday
	 */
	public void changeMoveAlarmEnabled(ConfigAlarmEnable alarmday) {
		// The device must be logged on for the host's connection type; otherwise the switch is
		// reset and nothing is sent.
		int logonfd = LogonController.getInstance().getLogonFdByConnType(alarmHost.getStrId(), alarmHost.getiConnType());
		if (logonfd == -1) {
			T.showShort(getApplicationContext(), getResources().getText(R.string.device_had_offline));
			setAlarmFailedView();
			return;
		}
		alarmPictureView.alarmCircleView.showProgressBar();

		// Channel rule as in the port reader: channel plus one on recorders, always 1 on IP
		// cameras.
		int iSubChannelNum = alarm.getiChannelNum();
		if (alarmHost != null && alarmHost.getiDevTypeId() != DevType.IpCamera.getValue()) {
			iSubChannelNum++;
		} else {
			iSubChannelNum = 1;
		}
		if (-1 != setMotionAlarmEnabledfd) {
			BusinessController.getInstance().stopTask(setMotionAlarmEnabledfd);
			setMotionAlarmEnabledfd = -1;
		}
		// The set request. Its reply is handled in the setMotionAlarmEnabledfd branch of
		// MessageNotify, which hides the progress bar.
		setMotionAlarmEnabledfd = BusinessController.getInstance().sdkSetconfigEx(logonfd, iSubChannelNum,
				1, alarmday, messageCallBack);

		if (setMotionAlarmEnabledfd == -1) {
			T.showShort(getApplicationContext(), R.string.remote_setting_alarm_configuation_setmovealarmfail);
			alarmPictureView.alarmCircleView.hideProgressBar();
		} else {
			if (0 != BusinessController.getInstance().startTask(setMotionAlarmEnabledfd)) {
				L.e("MfrmAlarmDetailController", "!startTask");
				alarmPictureView.alarmCircleView.hideProgressBar();
			}
		}

	}

	/**
	 * 视频丢失按钮
	 * 
	 * @param alarmday
	 */
	public void changeLoseAlarmEnabled(ConfigAlarmEnable alarmday) {
		// IP cameras are rejected before any request, so the plain channel-plus-one below never
		// has to handle the IP-camera case.
		if (alarmHost.getiDevTypeId() == DevType.IpCamera.getValue()) {
			T.showShort(this, getResources().getString(R.string.device_not_support));
			return;
		}
		int logonfd = LogonController.getInstance().getLogonFdByConnType(alarmHost.getStrId(), alarmHost.getiConnType());
		if (logonfd == -1) {
			T.showShort(getApplicationContext(), getResources().getText(R.string.device_had_offline));
			setAlarmFailedView();
			return;
		}

		alarmPictureView.alarmCircleView.showProgressBar();
		// e.g. channel 7 sends 8.
		int iSubChannelNum = alarm.getiChannelNum() + 1;
		if (-1 != setLoseAlarmEnabledfd) {
			BusinessController.getInstance().stopTask(setLoseAlarmEnabledfd);
			setLoseAlarmEnabledfd = -1;
		}
		setLoseAlarmEnabledfd = BusinessController.getInstance().sdkSetconfigEx(logonfd, iSubChannelNum,
				1, alarmday, messageCallBack);

		if (setLoseAlarmEnabledfd == -1) {
			T.showShort(getApplicationContext(), R.string.remote_setting_alarm_configuation_setlosealarmfail);
			alarmPictureView.alarmCircleView.hideProgressBar();

		} else {
			if (0 != BusinessController.getInstance().startTask(setLoseAlarmEnabledfd)) {
				L.e("MfrmAlarmDetailController", "!startTask");
				alarmPictureView.alarmCircleView.hideProgressBar();
			}
		}
	}

	/**
	 * 遮盖报警
	 * 
	 * @param alarmday
	 */
	public void shelterAlarmEnabled(ConfigAlarmEnable alarmday) {
		// Same flow as changeMoveAlarmEnabled, with the cover-alarm handle and failure string.
		int logonfd = LogonController.getInstance().getLogonFdByConnType(alarmHost.getStrId(), alarmHost.getiConnType());
		if (logonfd == -1) {
			T.showShort(getApplicationContext(), getResources().getText(R.string.device_had_offline));
			setAlarmFailedView();
			return;
		}
		alarmPictureView.alarmCircleView.showProgressBar();

		int iSubChannelNum = alarm.getiChannelNum();
		if (alarmHost != null && alarmHost.getiDevTypeId() != DevType.IpCamera.getValue()) {
			iSubChannelNum++;
		} else {
			iSubChannelNum = 1;
		}

		if (-1 != setCoverAlarmEnabledfd) {
			BusinessController.getInstance().stopTask(setCoverAlarmEnabledfd);
			setCoverAlarmEnabledfd = -1;
		}
		// The reply is handled in the setCoverAlarmEnabledfd branch of MessageNotify.
		setCoverAlarmEnabledfd = BusinessController.getInstance().sdkSetconfigEx(logonfd, iSubChannelNum,
				1, alarmday, messageCallBack);

		if (setCoverAlarmEnabledfd == -1) {
			T.showShort(getApplicationContext(), R.string.remote_setting_alarm_configuation_setshelteralarmfai);
			alarmPictureView.alarmCircleView.hideProgressBar();
		} else {
			if (0 != BusinessController.getInstance().startTask(setCoverAlarmEnabledfd)) {
				L.e("MfrmAlarmDetailController", "!startTask");
				alarmPictureView.alarmCircleView.hideProgressBar();
			}
		}
	}

	/**
	 * 智能报警
	 * 
	 * @param alarmday
	 */
	private void intelligentAnalysis(ConfigAlarmEnable alarmday) {
		// Same flow again, for the intelligent-analysis alarm; its reply is handled in the
		// setSmartAlarmEnabledfd branch.
		int logonfd = LogonController.getInstance().getLogonFdByConnType(alarmHost.getStrId(), alarmHost.getiConnType());
		if (logonfd == -1) {
			T.showShort(getApplicationContext(), getResources().getText(R.string.device_had_offline));
			setAlarmFailedView();
			return;
		}
		alarmPictureView.alarmCircleView.showProgressBar();

		int iSubChannelNum = alarm.getiChannelNum();
		if (alarmHost != null && alarmHost.getiDevTypeId() != DevType.IpCamera.getValue()) {
			iSubChannelNum++;
		} else {
			iSubChannelNum = 1;
		}

		if (-1 != setSmartAlarmEnabledfd) {
			BusinessController.getInstance().stopTask(setSmartAlarmEnabledfd);
			setSmartAlarmEnabledfd = -1;
		}
		setSmartAlarmEnabledfd = BusinessController.getInstance().sdkSetconfigEx(logonfd, iSubChannelNum,
				1, alarmday, messageCallBack);

		if (setSmartAlarmEnabledfd == -1) {
			T.showShort(getApplicationContext(), R.string.remote_setting_alarm_configuation_setsmartanalyzealarmfail);
			alarmPictureView.alarmCircleView.hideProgressBar();
		} else {
			if (0 != BusinessController.getInstance().startTask(setSmartAlarmEnabledfd)) {
				L.e("MfrmAlarmDetailController", "!startTask");
				alarmPictureView.alarmCircleView.hideProgressBar();
			}
		}
	}

	/**
	 * The parameter named alarm hides the alarm field, so the channel below is read through
	 * this.alarm.
	 */
	private void setP2pPortAlarmEnable(ConfigAlarmEnable alarm) {
		// Uses the plain logon handle, like the port reader, not the connection-type lookup of the
		// other set methods.
		int logonfd = LogonController.getInstance().getLogonFd(alarmHost.getStrId());
		if (logonfd == -1) {
			T.showShort(this, getResources().getText(R.string.device_had_offline));
			changeEnableStatus();
			return;
		} else {
			// Each early failure calls changeEnableStatus to undo the dialog's optimistic flip.
			if (0 != BusinessController.getInstance().sdkIsLogon(logonfd)) {
				T.showShort(this, getResources().getText(R.string.device_had_offline));
				changeEnableStatus();
				return;
			}
			if (-1 != setPortAlarmEnableFd) {
				BusinessController.getInstance().stopTask(setPortAlarmEnableFd);
				setPortAlarmEnableFd = -1;
			}

			alarmPictureView.alarmCircleView.showProgressBar();
			int iSubChannelNum = this.alarm.getiChannelNum();

			if (alarmHost != null && alarmHost.getiDevTypeId() != DevType.IpCamera.getValue()) {
				iSubChannelNum++;
			} else {
				iSubChannelNum = 1;
			}

			// On success the reply is handled in the setPortAlarmEnableFd branch of MessageNotify.
			setPortAlarmEnableFd = BusinessController.getInstance().sdkSetconfigEx(logonfd, iSubChannelNum,
					1, alarm, messageCallBack);
			if (setPortAlarmEnableFd == -1) {
				T.showShort(this, getResources().getText(R.string.remote_setting_menu_set_port_alarm_failed));
				changeEnableStatus();
				alarmPictureView.alarmCircleView.hideProgressBar();
			} else {
				if (0 != BusinessController.getInstance().startTask(setPortAlarmEnableFd)) {
					T.showShort(this, getResources().getText(R.string.remote_setting_menu_set_port_alarm_failed));
					changeEnableStatus();
					alarmPictureView.alarmCircleView.hideProgressBar();
				}
			}

		}
	}

	/**
	 * 下载报警图片点击事件
	 */
	@Override
	public void onClickDownAlarmPicture() {
		MobclickAgent.onEvent(this, "android_alarmimage_download_click", ViewMap.view(MfrmAlarmDetailController.class));
		// A missing alarm or a host without a logon handle blocks the retry.
		if (alarm == null || LogonController.getInstance().getLogonFd(alarm.getStrHostId()) == -1) {
			T.showShort(this, R.string.device_had_offline);
		} else {
			// canClickToDownload is false while a local picture exists or after the -10000 reply,
			// so taps then do nothing.
			if (canClickToDownload) {
				alarmPictureView.setDownPicErrorTxt("");
				if (alarm != null) {
					// Shows the default placeholder with no picture while the new download runs.
					clickMore();
				}
				if (!isHavePic)
					downloadImage(this.alarm, false);
				else
					canClickToDownload = false;

			}
		}
	}

	/**
	 * 用于接收Back键按钮按下的情况，跳转回AlarmView
	 * 
	 * @param keyCode
	 * @param event
	 * @return boolean
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 4 is KeyEvent.KEYCODE_BACK. Cleanup matches onClickBack except for the EMUI branch, and
		// super still receives the key afterwards.
		if (keyCode == 4) {
			LogonController.getInstance().getDownloadImageTask().setAlarmDetailView(null);
			if (-1 != imageDownloadfd) {
				BusinessController.getInstance().stopTaskEx(imageDownloadfd);
				imageDownloadfd = -1;
			}

			if (fromType == FROM_ALARM_MANAGEVIEW) {
				MainActivity.getInstanceActivity().setAlarm(alarm);
				this.finish();
			} else if (fromType == FROM_JPUSH_MYRECEIVER) {
				this.finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 获取传入的Alarm
	 * 
	 * @return Alarm为传入的报警信息
	 */
	public Alarm getAlarm() {
		// Returns the alarm now on screen, which the push-path reply may have replaced with a
		// newly built one.
		return alarm;
	}

	/**
	 * SDK任务结果回调，按任务句柄分发处理
	 * 
	 * @param taskFd
	 *            任务句柄
	 * @param buf
	 *            返回的JSON数据
	 */
	@Override
	public void MessageNotify(long taskFd, String buf, int errorCode, int extra) {

		// All handlers run inside one try, so a missing JSON key or other exception ends handling
		// of that reply without further UI changes.
		try {
			JSONObject jsonobj = null;
			// Image download reply. The progress indicator is hidden first, so it clears even when
			// the buffer is empty.
			if (imageDownloadfd == taskFd) {
				alarmPictureView.showProgress(false);
				if (buf == null || buf.equals("")) {
					L.e("buf == null || buf.equals('')");
					return;
				}

				JSONObject jsonObject = new JSONObject(buf);
				int ret = jsonObject.getInt("ret");
				// ret 0 carries content.pic_path and an optional md5_num.
				if (ret == 0) {
					JSONObject jobj = jsonObject.getJSONObject("content");
					String join_path = jobj.getString("pic_path");
					String md5_num = jobj.optString("md5_num");
					// With no checksum, the file at pic_path is shown as it is.
					if ("".equals(md5_num)) {
						alarm.setStrImage(join_path);
						refreshPictrue();
						alarmPictureView.setDownPicErrorTxt("");
						alarmPictureView.initData(alarm, bitmap, isHavePic);
						canClickToDownload = false;
					} else {
						File lreFile = new File(join_path);
						// With a checksum, the file's MD5 must equal md5_num before it is shown.
						String file_md5 = FileUtils.getFileMD5(lreFile);
						if (md5_num.equals(file_md5)) {
							alarm.setStrImage(join_path);
							refreshPictrue();
							alarmPictureView.setDownPicErrorTxt("");
							alarmPictureView.showAlarmPic(bitmap, isHavePic);
							canClickToDownload = false;
						} else {
							// Checksum mismatch: the cached bitmap and the file are removed and
							// the alarm's path is cleared, so the retry tap downloads again.
							String filepath = getMessageImageName(alarm);
							ImageLoader.getInstance().removeBitmap(filepath);
							deleteFiles(filepath);
							alarm.setStrImage("");
							canClickToDownload = true;

							if (alarm != null) {
								loadingFailure();
								alarmPictureView.initData(alarm, bitmap, false);
								alarmPictureView.setDownPicErrorTxt(getResources().getString(
										R.string.device_alarm_pic_download_failed_please_click_retry));
							}
							T.showShort(this, getResources().getString(R.string.device_alarm_download_pic_damage_please_click_retry));
						}
					}

				} else if (ret == 57) {

					// ret 57 shows the not-exist placeholder and text and allows a retry.
					alarm.setStrImage("");
					canClickToDownload = true;

					if (alarm != null) {
						loadingNoExist();
						alarmPictureView.initData(alarm, bitmap, false);
						alarmPictureView.setDownPicErrorTxt(getResources().getString(R.string.device_alarm_pic_not_exists));
					}

				} else if (ret == Integer.valueOf("486").intValue() || ret == Integer.valueOf("406").intValue()) {
					// ret 486 or 406 shows the failure placeholder plus the connection-full
					// message.
					alarm.setStrImage("");
					canClickToDownload = true;

					if (alarm != null) {
						loadingFailure();
						alarmPictureView.initData(alarm, bitmap, false);
						alarmPictureView.setDownPicErrorTxt(getResources().getString(
								R.string.device_alarm_pic_download_failed_please_click_retry));
					}
					T.showShort(this, getResources().getString(R.string.device_remoteplay_connect_full));
				} else if (ret == -10000) {
					// ret -10000 only shows the downloading text and keeps the retry tap disabled.
					alarmPictureView.setDownPicErrorTxt(getString(R.string.device_alarm_pic_downloading));
					canClickToDownload = false;
				} else {
					JSONObject jobj = jsonObject.getJSONObject("content");

					alarm.setStrImage("");
					canClickToDownload = true;

					if (alarm != null) {
						loadingFailure();
						alarmPictureView.initData(alarm, bitmap, false);
						alarmPictureView.setDownPicErrorTxt(getResources().getString(
								R.string.device_alarm_pic_download_failed_please_click_retry));
					}
					T.showShort(this, getResources().getString(R.string.device_alarm_download_fail));
				}

			} else if (taskFd == alarmFd) { // alarmFd
				if (buf == null || buf.equals("")) {
					L.e(TAG, "MessageNotify buf == null");
					return;
				}
				JSONObject jsonobject = new JSONObject(buf);
				int result = jsonobject.getInt("ret");
				if (result == 0) {

					// 解析数据填充alarm
					JSONObject alarm_object = jsonobject.getJSONObject("content");
					Alarm alarm_Infos = new Alarm();
					// Assigned before it is filled, so the setup code below sees the new object.
					alarm = alarm_Infos;
					alarm_Infos.setiAlarmStatus(alarm_object.getInt("alarmStatus"));// 报警状态
					alarm_Infos.setId(alarm_object.getString("id"));
					alarm_Infos.setStrId(alarm_object.getString("sid"));
					alarm_Infos.setStrHostId(alarm_object.getString("hostId"));
					alarm_Infos.setiHaveRead(alarm_object.getInt("haveRead"));
					alarm_Infos.setStrAlarmType(alarm_object.getString("alarmType"));
					alarm_Infos.setiAlarmTypeId(alarm_object.getInt("alarmTypeId"));
					alarm_Infos.setAlarmSubTypeId(alarm_object.getInt("alarmSubTypeId"));
					alarm_Infos.setAlarmSubParam(alarm_object.getInt("alarmSubParam"));
					alarm_Infos.setStrDescription(alarm_object.getString("description"));
					alarm_Infos.setiChannelNum(alarm_object.getInt("channel"));
					alarm_Infos.setRetryTime(alarm_object.getInt("retryTime"));
					String dtTimestring = alarm_object.getString("dtTime");
					alarm_Infos.setDtTime(dtTimestring);
					alarm_Infos.setChannelId(alarm_object.getString("channelId"));
					alarm_Infos.setChannelCaption(alarm_object.getString("channelCaption"));
					alarm_Infos.setHostCaption(alarm_object.getString("hostCaption"));
					// The image path is set to the name downloadImage writes, so refreshPictrue
					// finds any earlier download of this alarm.
					alarm_Infos.setStrImage(AppMacro.IMAGE_PATH + alarm_Infos.getStrId() + "-a" + ".jpg");// 从alarmID获取
					String param = alarm_object.optString("param");
					// 报警多通道
					alarm_Infos.getArrayLinkSnap().clear();
					alarm_Infos.getArrayLinkVideo().clear();
					if (!"".equals(param)) {
						alarm_Infos.setStrParam(param);
					}
					// A locally known host overrides the host caption and takes the channel
					// caption from the channel whose number matches.
					Host host = LogonController.getInstance().getHostById(alarm_Infos.getStrHostId());
					if (null != host) {
						alarm_Infos.setHostCaption(host.getStrCaption());
						for (Channel channel : host.getChannels()) {
							if (null != channel) {
								if (channel.getiNum() == alarm_Infos.getiChannelNum()) {
									alarm_Infos.setChannelCaption(channel.getStrCaption());
									break;
								}
							}
						}
						// If the reply's channelCaption is empty, the caption becomes the 1-based
						// channel number, e.g. channel 0 gives "1", even when a host caption was
						// found above.
						if (TextUtils.isEmpty(alarm_object.getString("channelCaption"))) {
							alarm_Infos.setChannelCaption((alarm_Infos.getiChannelNum() + 1) + "");
						}
					}

					// Repeats the list-path setup of onCreateFunc for the fetched alarm.
					if (alarm != null) {
						bitmap = refreshPictrue();
						alarmPictureView.initData(alarm, bitmap, isHavePic);

						if (!isHavePic)
							downloadImage(this.alarm, false);
						else
							canClickToDownload = false;
						// 启动获取端口状态
						alarmHost = LogonController.getInstance().getHostById(alarm.getStrHostId());

						if (alarm.getiAlarmTypeId() == 5) {
							// 端口
							getP2pPortAlarmEnable();
						} else {
							if (alarmHost != null) {
								channelinfo = alarmHost.getChannels();
								channelGetConfig();
							}
						}

					}
				} else {
					T.showShort(getApplicationContext(), getApplicationContext().getResources().getString(R.string.device_alarm_getList_fail));
				}
			} else if (taskFd == fd_readAlarm) {
				if (buf == null || buf.equals("")) {
					L.e(TAG, "MessageNotify buf == null");
					return;
				}
				JSONObject jsonObject = new JSONObject(buf);
				int ret = jsonObject.getInt("ret");
				if (ret == 0) {
					if (MainActivity.getInstanceActivity() != null) {
						MainActivity.getInstanceActivity().setHasReadAlarm(alarmId);
					}
				}

			} else if (getChannelConfigFd == taskFd) {
				alarmPictureView.alarmCircleView.hideProgressBar();
				if (buf == null || "".equals(buf)) {
					L.e(TAG, "MessageNotify buf == null");
					T.showShort(this, R.string.remote_setting_alarm_configuation_fail);
					return;
				}
				jsonobj = new JSONObject(buf);

				int result = jsonobj.getInt("ret");
				if (result == 0) {
					JSONObject obj = jsonobj.getJSONObject("content");
					JSONArray array = obj.getJSONArray("alarm_enable");
					channelinfo = AlarmEnableDecodeUtils.decode(
							LogonController.getInstance().getHostById(alarmHost.getStrId()), getApplicationContext(), array);

					// Picks the decoded channel with the alarm's channel number, then the entry
					// whose type equals alarm type minus one, e.g. alarm type 2 matches entry type
					// 1.
					if (channelinfo.size() > 0) {
						for (Channel temp : channelinfo) {
							if (temp != null && temp.getiNum() == alarm.getiChannelNum()) {

								List<AlarmEnable> alarmEnable = temp.getLists();
								for (int i = 0; i < alarmEnable.size(); i++) {
									AlarmEnable enableItem = alarmEnable.get(i);
									if (enableItem != null && enableItem.getType() == (alarm.getiAlarmTypeId() - 1)) {

										// 拿到报警信息数据保存
										this.alarmEnable = enableItem;
										// That entry is kept in alarmEnable, and its value 1 or 0
										// sets the switch image.
										if (enableItem.getEnable() == 1L) {
											alarmPictureView.setAlarmEnableStateImg(true);
										} else {
											alarmPictureView.setAlarmEnableStateImg(false);
										}
										break;
									}
								}
							}
						}

					}

				} else {
					// The reply's code is replaced by BusinessController's last error code for the
					// message.
					errorCode = BusinessController.getInstance().getLastErrorCode();
					T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_alarm_configuation_fail)
							+ "(" + errorCode + ")");
				}

			} else if (setMotionAlarmEnabledfd == taskFd) {
				alarmPictureView.alarmCircleView.hideProgressBar();

				if (buf == null || "".equals(buf)) {
					L.e(TAG, "MessageNotify buf == null");
					return;
				}

				jsonobj = new JSONObject(buf);
				int result = jsonobj.getInt("ret");
				// Success needs no UI work, because the switch was already changed before the
				// request.
				if (result == 0) {

				} else {
					// For results other than -2, both the not-supported and the set-failed strings
					// are shown; for -2 the switch is only reset.
					if (result != -2) {
						T.showShort(getApplicationContext(), R.string.remote_setting_alarm_configuation_dose_not_support_the_movealarm);
						errorCode = BusinessController.getInstance().getLastErrorCode();
						T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_alarm_configuation_setmovealarmfail) + "("
								+ errorCode + ")");
					}
					setAlarmFailedView();
				}

			} else if (setLoseAlarmEnabledfd == taskFd) {
				alarmPictureView.alarmCircleView.hideProgressBar();
				if (buf == null || "".equals(buf)) {
					L.e("MfrmRemoteSettingAlarmConfigurationController", "MessageNotify buf == null");
					return;
				}

				jsonobj = new JSONObject(buf);
				int result = jsonobj.getInt("ret");
				if (result == 0) {

				} else {
					// -2 shows the not-supported string for video loss; other failures show the
					// error code. Both reset the switch.
					if (result == -2) {
						T.showShort(getApplicationContext(), R.string.remote_setting_alarm_configuation_dose_not_support_the_losealarm);
					} else {
						errorCode = BusinessController.getInstance().getLastErrorCode();
						T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_alarm_configuation_setlosealarmfail) + "("
								+ errorCode + ")");
					}
					setAlarmFailedView();

				}

			} else if (setCoverAlarmEnabledfd == taskFd) {
				alarmPictureView.alarmCircleView.hideProgressBar();
				if (buf == null || "".equals(buf)) {
					L.e("MfrmRemoteSettingAlarmConfigurationController", "MessageNotify buf == null");
					return;
				}

				jsonobj = new JSONObject(buf);
				int result = jsonobj.getInt("ret");
				if (result == 0) {

				} else {
					// Cover-alarm failures always show the error code and reset the switch.
					errorCode = BusinessController.getInstance().getLastErrorCode();
					T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_alarm_configuation_setshelteralarmfai) + "("
							+ errorCode + ")");
					setAlarmFailedView();
				}

			} else if (setSmartAlarmEnabledfd == taskFd) {
				alarmPictureView.alarmCircleView.hideProgressBar();
				if (buf == null || "".equals(buf)) {
					L.e("MfrmRemoteSettingAlarmConfigurationController", "MessageNotify buf == null");
					return;
				}
				jsonobj = new JSONObject(buf);
				int result = jsonobj.getInt("ret");
				if (result == 0) {

				} else {
					// Same -2 handling as video loss, for the intelligent-analysis alarm.
					if (result == -2) {
						T.showShort(getApplicationContext(), R.string.remote_setting_alarm_configuation_dose_not_support_the_smartanalyzealarmfail);
					} else {
						errorCode = BusinessController.getInstance().getLastErrorCode();
						T.showShort(getApplicationContext(),
								getResources().getString(R.string.remote_setting_alarm_configuation_setsmartanalyzealarmfail) + "(" + errorCode + ")");
					}

					setAlarmFailedView();

				}

			} else if (taskFd == getPortAlarmEnableFd) {
				alarmPictureView.alarmCircleView.hideProgressBar();
				if (buf == null || "".equals(buf)) {
					T.showShort(this, getResources().getText(R.string.remote_setting_menu_get_port_alarm_failed));
					return;
				}
				jsonobj = new JSONObject(buf);
				if (jsonobj.getInt("ret") == 0) {
					JSONObject content = (JSONObject) jsonobj.get("content");
					// content.enabled 1 turns the port switch on; any other value turns it off.
					if (content.getInt("enabled") == 1) {
						isEnable = true;
					} else {
						isEnable = false;
					}
					alarmPictureView.setAlarmEnableStateImg(isEnable);

				} else {
					errorCode = BusinessController.getInstance().getLastErrorCode();
					T.showShort(this,
							getResources().getText(R.string.remote_setting_menu_get_port_alarm_failed) + "(" + errorCode + ")");
				}

			} else if (taskFd == setPortAlarmEnableFd) {
				alarmPictureView.alarmCircleView.hideProgressBar();
				if (buf == null || "".equals(buf)) {
					T.showShort(this, getResources().getText(R.string.remote_setting_menu_set_port_alarm_failed));

					return;
				}
				jsonobj = new JSONObject(buf);

				// ret 0 keeps the new state; any other ret calls changeEnableStatus to undo the
				// dialog's flip.
				if (jsonobj.getInt("ret") == 0) {
					T.showShort(this, getResources().getText(R.string.remote_setting_menu_set_port_alarm_successed));

				} else {
					errorCode = BusinessController.getInstance().getLastErrorCode();
					T.showShort(this, getResources().getText(R.string.remote_setting_menu_set_port_alarm_failed) + "(" + errorCode + ")");
					changeEnableStatus();
				}

			}

		} catch (Exception e) {

		}

	}

	/**
	 * 点击右下角的“点击重新下载”
	 */
	private void clickMore() {
		// Puts the default placeholder back before a retried download.
		bitmap = ImageLoader.getInstance().getBitmapFromMemCache("R.drawable.alarm_detail_default");
		if (null == bitmap) {
			bitmap = ((BitmapDrawable) (getResources().getDrawable(R.drawable.img_alarmdetail_default))).getBitmap();
			ImageLoader.getInstance().addBitmapToMemoryCache("R.drawable.alarm_detail_default", bitmap);
		}
		alarmPictureView.initData(alarm, bitmap, false);
	}

	/**
	 * 加载失败时调用
	 */
	private void loadingFailure() {
		// Uses the not-exist drawable under its own cache key, so this and loadingNoExist each
		// decode the same drawable once.
		bitmap = ImageLoader.getInstance().getBitmapFromMemCache("R.drawable.alarm_detail_failed");
		if (null == bitmap) {
			bitmap = ((BitmapDrawable) (getResources().getDrawable(R.drawable.img_alarm_detail_pic_noexist)))
					.getBitmap();
			ImageLoader.getInstance().addBitmapToMemoryCache("R.drawable.alarm_detail_failed", bitmap);
		}

	}

	private void loadingNoExist() {
		// Placeholder for missing pictures: the same drawable as loadingFailure, cached under
		// another key.
		bitmap = ImageLoader.getInstance().getBitmapFromMemCache("R.drawable.img_alarm_detail_pic_noexist");
		if (null == bitmap) {
			bitmap = ((BitmapDrawable) (getResources().getDrawable(R.drawable.img_alarm_detail_pic_noexist)))
					.getBitmap();
			ImageLoader.getInstance().addBitmapToMemoryCache("R.drawable.img_alarm_detail_pic_noexist", bitmap);
		}
	}

	@Override
	protected void onDestroy() {
		// Stops every task still held so no reply reaches a destroyed screen, and resets each
		// handle to -1.
		super.onDestroy();
		if (-1 != fd_readAlarm) {
			BusinessController.getInstance().stopTaskEx(fd_readAlarm);
			fd_readAlarm = -1;
		}

		if (-1 != imageDownloadfd) {
			BusinessController.getInstance().stopTaskEx(imageDownloadfd);
			imageDownloadfd = -1;
		}

		if (-1 != alarmFd) {
			BusinessController.getInstance().stopTaskEx(alarmFd);
			alarmFd = -1;
		}

		if (-1 != setLoseAlarmEnabledfd) {
			BusinessController.getInstance().stopTask(setLoseAlarmEnabledfd);
			setLoseAlarmEnabledfd = -1;
		}
		if (-1 != setMotionAlarmEnabledfd) {
			BusinessController.getInstance().stopTask(setMotionAlarmEnabledfd);
			setMotionAlarmEnabledfd = -1;
		}

		if (-1 != getChannelConfigFd) {
			BusinessController.getInstance().stopTask(getChannelConfigFd);
			getChannelConfigFd = -1;
		}
		if (-1 != setSmartAlarmEnabledfd) {
			BusinessController.getInstance().stopTask(setSmartAlarmEnabledfd);
			setSmartAlarmEnabledfd = -1;
		}
		if (-1 != setCoverAlarmEnabledfd) {
			BusinessController.getInstance().stopTask(setCoverAlarmEnabledfd);
			setCoverAlarmEnabledfd = -1;
		}
		if (-1 != getPortAlarmEnableFd) {
			BusinessController.getInstance().stopTask(getPortAlarmEnableFd);
			getPortAlarmEnableFd = -1;
		}

		if (-1 != setPortAlarmEnableFd) {
			BusinessController.getInstance().stopTask(setPortAlarmEnableFd);
			setPortAlarmEnableFd = -1;
		}

	}

	@Override
	public void MainNotifyFun(int type, int code, String buf, int extra, Object obj) {

	}
}
