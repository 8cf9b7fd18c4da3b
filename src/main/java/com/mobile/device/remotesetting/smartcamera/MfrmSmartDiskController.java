/*
 * Shows the storage disks of a remote device, lets the user format one, and keeps asking the
 * device for disk state until no disk is busy. A disk-info request is sent through the business
 * SDK, and its reply comes back in MessageNotify, matched by the handle stored in
 * getSmartDiskInfoFd. detailDiskInfo rebuilds diskInfos from that reply and the view redraws from
 * the same list. If any disk is in a busy state, a repeating timer sends the request again. A
 * format request is matched by formatDiskFd; on a DDNS connection its result comes through
 * MainNotifyFun and is guarded by a 30-second timer instead. Each handle is -1 while no task is
 * open, and any earlier task is stopped before a new request is sent.
 */
package com.mobile.device.remotesetting.smartcamera;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.Enum.ConnType;
import com.mobile.common.po.DiskConfig;
import com.mobile.common.po.DiskInfo;
import com.mobile.common.po.FormatDiskConfig;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Host;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * T卡格式化
 */
public class MfrmSmartDiskController extends BaseController implements MfrmSmartDiskView.MfrmTfCardViewDelegate {
	// T卡格式化
	private MfrmSmartDiskView mfrmSmartDiskView;
	/**
	 * Read from the intent's "Host" extra and used without null checks by later methods, so the
	 * activity needs that extra.
	 */
	private Host host = null;
	/** T卡定时器 */
	private Timer getDiskTimer;

	/**
	 * Task of the repeating disk-info poll. MessageNotify treats a non-null getDiskTimer as
	 * "polling is active".
	 */
	private TimerTask getDiskTimeTask;
	/**
	 * Poll period in milliseconds; initTimer delays the first run by 1000 ms.
	 */
	private static final int CHECK_DISK_STATUS_INTERVAL = 5000;

	/**
	 * One-shot timer started after a DDNS format reports success; it re-reads the disk list 5000
	 * ms later.
	 */
	private Timer ddnsGetFormatDiskStatusTimer;
	private TimerTask ddnsGetFormatDiskStatusTimerTask;

	/** 获取存储卡信息 */
	private long getSmartDiskInfoFd = -1;
	/** T卡格式化 */
	private long formatDiskFd = -1;

	/**
	 * 30-second timer that reverts the formatting row to state 0 if notify code 50 has not
	 * arrived; case 50 cancels it.
	 */
	private Timer ddnsFormatDiskTimer;
	private TimerTask ddnsFormatDiskTimerTask;

	/**
	 * Rebuilt from each disk-info reply and handed to the view, so an index here is also the list
	 * row position.
	 */
	private ArrayList<DiskInfo> diskInfos = new ArrayList<DiskInfo>();

	/**
	 * Index into diskInfos of the disk last passed to formatDisk; the success and failure paths
	 * update that entry.
	 */
	private int curPosition;

	/**
	 * Makes only the first query show the spinner; it is cleared on the UI thread once the spinner
	 * is actually shown.
	 */
	private boolean isFirst;

	@Override
	protected void getBundleData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			return;
		}
		host = (Host) bundle.getSerializable("Host");
	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_tf_format_controller);
		// Registers this activity to receive MainNotifyFun callbacks, which carry the DDNS format
		// results.
		BusinessController.getInstance().setMainNotifyListener(this);
		mfrmSmartDiskView = (MfrmSmartDiskView) findViewById(R.id.tf_card_format);
		mfrmSmartDiskView.setDelegate(this);
		isFirst = true;
		getTFCardInformation();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("\u5b58\u50a8\u5361");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("\u5b58\u50a8\u5361");
		MobclickAgent.onPause(this);
	}

	/**
	 * 获取sd卡信息
	 */
	private void getTFCardInformation() {
		// May run on a Timer thread (initTimer calls it directly), so each UI change is posted
		// with runOnUiThread. An fd of -1 means there is no logon for this host.
		final int fd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
		if (fd == -1) {
			runOnUiThread(new Runnable() {

                @Override
				public void run() {
					T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
				}
			});

			return;
		}
		if (isFirst) {
			runOnUiThread(new Runnable() {
                @Override
				public void run() {
					if (mfrmSmartDiskView.circleProgressBarView != null) {
						mfrmSmartDiskView.circleProgressBarView.showProgressBar();
						isFirst = false;
					}
				}
			});
		}

		// Stops any earlier query so only one is open; a late reply for the old handle then no
		// longer matches in MessageNotify.
		if (getSmartDiskInfoFd != -1) {
			BusinessController.getInstance().stopTaskEx(getSmartDiskInfoFd);
			getSmartDiskInfoFd = -1;
		}

		DiskConfig diskConfig = new DiskConfig();
		getSmartDiskInfoFd = BusinessController.getInstance().sdkGetConfigEx(fd, 0, 58, diskConfig, messageCallBack);
		// Two failure paths: no handle was created (-1), or startTask returned non-zero. Both hide
		// the spinner and show a toast, and neither touches the poll timer.
		if (getSmartDiskInfoFd == -1) {
			runOnUiThread(new Runnable() {
				
                @Override
				public void run() {
					if (mfrmSmartDiskView.circleProgressBarView != null) {
						mfrmSmartDiskView.circleProgressBarView.hideProgressBar();
					}
					T.showShort(getApplicationContext(), R.string.get_disk_config_failed);
				}
			});
		} else if (BusinessController.getInstance().startTask(getSmartDiskInfoFd) != 0) {
			runOnUiThread(new Runnable() {
				
                @Override
				public void run() {
					if (mfrmSmartDiskView.circleProgressBarView != null) {
						mfrmSmartDiskView.circleProgressBarView.hideProgressBar();
					}
					T.showShort(getApplicationContext(), R.string.get_disk_config_failed);
				}
			});
			L.e("!startTask");
		}
	}

	/**
	 * 初始化定时器
	 */
	private void initTimer() {
		// Cancels first so at most one poll timer exists.
		cancelTimer();
		getDiskTimer = new Timer();
		getDiskTimeTask = new TimerTask() {
			
			@Override
			public void run() {
				getTFCardInformation();
			}
		};
		// Runs 1000 ms after scheduling, then every 5000 ms on the Timer's own thread.
		getDiskTimer.schedule(getDiskTimeTask, 1000, CHECK_DISK_STATUS_INTERVAL);
	}

	/**
	 * 取消定时器
	 */
	private void cancelTimer() {
		if (getDiskTimer != null) {
			getDiskTimer.cancel();
			getDiskTimer = null;
			getDiskTimeTask = null;
		}
	}

	/**
	 * 取消定时器
	 */
	private void cancelDDNSTimer() {
		if (ddnsFormatDiskTimer != null) {
			ddnsFormatDiskTimer.cancel();
			ddnsFormatDiskTimer = null;
			ddnsFormatDiskTimerTask = null;
		}
	}

	/**
	 * 取消定时器
	 */
	private void cancelDDNSGetStatusTimer() {
		if (ddnsGetFormatDiskStatusTimer != null) {
			ddnsGetFormatDiskStatusTimer.cancel();
			ddnsGetFormatDiskStatusTimer = null;
			ddnsGetFormatDiskStatusTimerTask = null;
		}
	}

	/**
	 * 定时获取状态
	 */
	private void startDDNSGetStatusTimer() {
		// Replaces any pending status timer. This one-shot task hops to the UI thread before
		// querying.
		cancelDDNSGetStatusTimer();
		int timeOut = 1000 * 5;
		ddnsGetFormatDiskStatusTimer = new Timer();
		ddnsGetFormatDiskStatusTimerTask = new TimerTask() {

			@Override
			public void run() {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						getTFCardInformation();
					}
				});
			}
		};
		ddnsGetFormatDiskStatusTimer.schedule(ddnsGetFormatDiskStatusTimerTask, timeOut);
	}

	/**
	 * 磁盘格式化
	 * 
	 */
	private void formatDisk(DiskInfo selectDiskIndo, int position) {
		// Set before the logon check, so curPosition changes even when the request is never sent.
		curPosition = position;
		final int fd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
		if (fd == -1) {
			T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
			return;
		}
		T.showShort(this, R.string.format_disk_start);
		// The row is marked 4 (formatting) before the request is sent, so the list shows progress
		// right away; the failure paths below reset it to 0.
		selectDiskIndo.setFormatstate(4);
		diskInfos.set(position, selectDiskIndo);
		mfrmSmartDiskView.reloadListData(diskInfos);

		// Stops a still-open format task so replies are matched only to the newest request.
		if (formatDiskFd != -1) {
			BusinessController.getInstance().stopTaskEx(formatDiskFd);
			formatDiskFd = -1;
		}

		FormatDiskConfig formatDiskConfig = new FormatDiskConfig();
		formatDiskConfig.setDiskno(selectDiskIndo.getDisk_id());
		formatDiskConfig.setDiskType(selectDiskIndo.getDisk_type());
		// The device is told which disk to format by the selected row's id and type.
		formatDiskFd = BusinessController.getInstance().sdkSetconfigEx(fd, 0, 57, formatDiskConfig, messageCallBack);

		if (formatDiskFd == -1) {
			selectDiskIndo.setFormatstate(0);
			mfrmSmartDiskView.reloadListData(diskInfos);
			T.showShort(getApplicationContext(), R.string.format_disk_failed);
		} else if (BusinessController.getInstance().startTask(formatDiskFd) != 0) {
			selectDiskIndo.setFormatstate(0);
			mfrmSmartDiskView.reloadListData(diskInfos);
			T.showShort(getApplicationContext(), R.string.format_disk_failed);
			L.e("!startTask");
		} else if (host.getiCurConntype() == ConnType.DDNS.getValue()) {
			cancelDDNSTimer();
			cancelTimer();

			// 30秒内完成
			int timeOut = 1000 * 30;
			ddnsFormatDiskTimer = new Timer();
			ddnsFormatDiskTimerTask = new TimerTask() {

				@Override
				public void run() {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							diskFormatFailed();
						}
					});
				}
			};
			ddnsFormatDiskTimer.schedule(ddnsFormatDiskTimerTask, timeOut);
		}
	}

	/**
	 * 格式化失败
	 */
	private void diskFormatFailed() {
		// Uses curPosition as an index into the current list, which the polls may have rebuilt
		// since formatDisk.
		diskInfos.get(curPosition).setFormatstate(0);
		mfrmSmartDiskView.reloadListData(diskInfos);
		T.showShort(this, R.string.get_disk_config_failed);
	}

	/**
	 * 格式化成功
	 */
	private void diskFormatSuccess() {
		diskInfos.get(curPosition).setFormatstate(1);
		mfrmSmartDiskView.reloadListData(diskInfos);
	}

	@Override
	public void MainNotifyFun(int notifyType, int notifyCode, String strMessage, int returnValue, Object messageCallBack) {
		// Only notify codes 49 and 50 are handled; any other code is ignored.
		switch (notifyCode) {
		case 49:// 硬盘格式化返回
		{
			// Code 49 only detects failure: an empty message, bad JSON or ret < 0 reverts the row.
			// A ret >= 0 or a missing ret does nothing and leaves the 30 s timer running.
			if (strMessage == null || "".equals(strMessage)) {
				diskFormatFailed();
			} else {
				try {
					JSONObject jsonObject = new JSONObject(strMessage);
					if (jsonObject.has("ret") && jsonObject.getInt("ret") < 0) {
						diskFormatFailed();
					}
				} catch (JSONException e) {
					diskFormatFailed();
					e.printStackTrace();
				}
			}
		}
			break;
		case 50:// 硬盘格式化返回
		{
			// The timer is cancelled first so it cannot later overwrite the result decided here.
			cancelDDNSTimer();
			if (strMessage == null || "".equals(strMessage)) {
				diskFormatFailed();
			} else {
				try {
					JSONObject jsonObject = new JSONObject(strMessage);
					// Example: {"ret":0,"progress":101} marks the row 1 and schedules a refresh in
					// 5 s. {"ret":0,"progress":50}, or a missing progress (optInt gives 0), goes
					// to diskFormatFailed.
					if (jsonObject.has("ret") && jsonObject.getInt("ret") >= 0) {
						int progess = jsonObject.optInt("progress");
						if (progess == 101) {
							diskFormatSuccess();
							startDDNSGetStatusTimer();
						} else {
							diskFormatFailed();
						}
					} else {
						diskFormatFailed();
					}

				} catch (JSONException e) {
					diskFormatFailed();
					e.printStackTrace();
				}
			}
		}
			break;
		default:
			break;
		}
	}

	@Override
	public void MessageNotify(long fileDescriptor, String jsonMessage, int command, int seq) {
		// Reply to the disk-info query; the spinner is hidden before the content is checked.
		if (fileDescriptor == getSmartDiskInfoFd) {
			
			if(mfrmSmartDiskView.circleProgressBarView != null){
				mfrmSmartDiskView.circleProgressBarView.hideProgressBar();  
			}

			// An empty reply stops polling.
			if (jsonMessage == null || "".equals(jsonMessage)) {
				cancelTimer();
				T.showShort(getApplication(), R.string.get_disk_config_failed);
				return;
			}

			// Replaces diskInfos and redraws the list before the busy scan below reads it.
			detailDiskInfo(jsonMessage);
			
			// A disk counts as busy when its state is anything but 3, 0 or -1. Example: states [0,
			// 4] start the poll timer, while [0, 3] cancel it and the DDNS status timer.
			boolean anyBusy = false;
			for (int i = 0; i < diskInfos.size(); i++) {
				DiskInfo info = diskInfos.get(i);
				int formatstate = info.getFormatstate();
				// 0：未格式化 1：已格式化 2：比对失败 3：没有发现硬盘 4：正在格式化
				if (formatstate != 3 && formatstate != 0 && formatstate != -1) {
					anyBusy = true;

				} else {
					// State -1 shows a failure toast only while the poll timer exists, once per
					// such disk per reply.
					if (getDiskTimer != null) {
						if (formatstate == -1) {
							T.showShort(MfrmSmartDiskController.this, R.string.format_disk_failed);
						}
					}
				}
			}
			// Starts polling only if it is not already running, so each reply does not reschedule
			// it.
			if (anyBusy) {
				if (getDiskTimer == null) {
					initTimer();
				}
			} else {
				cancelTimer();
				cancelDDNSGetStatusTimer();
			}

		} else if (fileDescriptor == formatDiskFd) {
			// On DDNS this reply is ignored; the result arrives through MainNotifyFun.
			if (host.getiCurConntype() == ConnType.DDNS.getValue()) {
				return;
			}
			if (jsonMessage == null || "".equals(jsonMessage)) {
				cancelTimer();
				T.showShort(MfrmSmartDiskController.this, R.string.format_disk_failed);
				return;
			}
			try {
				JSONObject jsonObject = new JSONObject(jsonMessage);
				// ret 0 starts polling to follow formatstate. Any other ret reverts the row to 0
				// and appends the SDK's last error code, for example "(N)", to the toast.
				if (jsonObject.has("ret") && jsonObject.getInt("ret") == 0) {
					if (getDiskTimer == null) {
						initTimer();
					}
				} else {// 格式化失败
					diskInfos.get(curPosition).setFormatstate(0);
					cancelTimer();
					mfrmSmartDiskView.reloadListData(diskInfos);
					int lastErrorCode = BusinessController.getInstance().getLastErrorCode();
					T.showShort(MfrmSmartDiskController.this, getResources().getString(R.string.format_disk_failed) + "(" + lastErrorCode + ")");
				}

			} catch (JSONException e) {
				// Bad JSON hides the spinner and stops polling.
				if(mfrmSmartDiskView.circleProgressBarView != null){
					mfrmSmartDiskView.circleProgressBarView.hideProgressBar();
				}
				cancelTimer();
				T.showShort(MfrmSmartDiskController.this, R.string.format_disk_failed);
				e.printStackTrace();
			}
		}
	}

	/**
	 * 解析磁盘信息
	 * 
	 * @param jsonMessage
	 */
	private void detailDiskInfo(String jsonMessage) {
		JSONArray disk_info;
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonMessage);
			// Only ret 0 is parsed. A missing "content" makes getJSONObject throw, which lands in
			// the catch below.
			if (jsonObject.has("ret") && jsonObject.getInt("ret") == 0) {
				jsonObject = jsonObject.getJSONObject("content");
				if (jsonObject == null) {
					cancelTimer();
					T.showShort(getApplication(), R.string.get_disk_config_failed);
					return;
				}
				DiskConfig diskConfig = new DiskConfig();
				diskConfig.setDiskcnt(jsonObject.getInt("diskcnt"));
				// With diskcnt > 0 the list is cleared and refilled from disk_info, so it mirrors
				// the reply. With diskcnt 0 the entries are kept and only the no-disk view is
				// shown.
				if (jsonObject.getInt("diskcnt") > 0) {
					disk_info = jsonObject.optJSONArray("disk_info");
					diskInfos.clear();
					for (int i = 0; i < disk_info.length(); i++) {
						DiskInfo tempDiskInfo = new DiskInfo();
						tempDiskInfo.setDisk_id(disk_info.getJSONObject(i).getInt("disk_id"));
						tempDiskInfo.setDiskfree(disk_info.getJSONObject(i).getInt("disk_free"));
						tempDiskInfo.setDiskname(disk_info.getJSONObject(i).getString("diskname"));
						tempDiskInfo.setDiskused(disk_info.getJSONObject(i).getInt("disk_used"));
						tempDiskInfo.setDisksize(disk_info.getJSONObject(i).getInt("disk_size"));
						tempDiskInfo.setSubareacnt(disk_info.getJSONObject(i).getInt("subareacnt"));
						tempDiskInfo.setUseforbackup(disk_info.getJSONObject(i).getInt("useforbackup"));
						// The device's formatstate is what the busy scan in MessageNotify reads.
						tempDiskInfo.setFormatstate(disk_info.getJSONObject(i).getInt("formatstate"));
						tempDiskInfo.setSleepstate(disk_info.getJSONObject(i).getInt("sleepstate"));
						diskInfos.add(tempDiskInfo);
					}
					mfrmSmartDiskView.setNoDiskVIew(false);
					mfrmSmartDiskView.reloadListData(diskInfos);
				} else {
					mfrmSmartDiskView.setNoDiskVIew(true);
				}

			} else {
				cancelTimer();
				T.showShort(getApplication(), R.string.get_disk_config_failed);
			}

		} catch (JSONException e) {
			cancelTimer();
			T.showShort(getApplication(), R.string.get_disk_config_failed);
			e.printStackTrace();
		}
	}

	/**
	 * 返回键
	 */
	@Override
	public void onClickBack() {
		// 0：未格式化 1：已格式化 2：比对失败 3：没有发现硬盘 4：正在格式化
		if (host.getiCurConntype() == ConnType.DDNS.getValue()) {
			// On DDNS, leaving is allowed only with no disks, or when the first disk's state is 3,
			// 0 or 2; otherwise a toast is shown. Only index 0 is checked. This path leaves open
			// tasks and timers to onDestroy.
			if (diskInfos == null || diskInfos.size() == 0) {
				finish();
				return;
			} else if (diskInfos.size() > 0) {
				if (diskInfos.get(0).getFormatstate() == 3 || diskInfos.get(0).getFormatstate() == 0 || diskInfos.get(0).getFormatstate() == 2) {
					finish();
				} else {
					T.showShort(MfrmSmartDiskController.this, R.string.has_disk_formatting);
					return;
				}
			}
		} else {
			// Other connection types stop both SDK tasks and polling before finishing.
			if (getSmartDiskInfoFd != -1) {
				BusinessController.getInstance().stopTaskEx(getSmartDiskInfoFd);
				getSmartDiskInfoFd = -1;
			}

			if (formatDiskFd != -1) {
				BusinessController.getInstance().stopTaskEx(formatDiskFd);
				formatDiskFd = -1;
			}
			cancelTimer();
			finish();
		}
	}

	/**
	 * 格式化
	 */
	@Override
	public void onClickFormat(final DiskInfo diskInfo, final int position) {
		// 点击格式化友盟统计
		MobclickAgent.onEvent(this, "android_remote_card_format", ViewMap.view(MfrmSmartDiskController.class));
		// The dialog is shown before its title is set. States 1 and 0 get the "format again"
		// notice and all others get the plain notice; confirming calls formatDisk.
		CommomDialog dialog = new CommomDialog(MfrmSmartDiskController.this, R.style.dialog);
		dialog.show();
		if (diskInfo.getFormatstate() == 1) {
			dialog.setTitle(getResources().getString(R.string.format_again_disk_notice));
		} else if (diskInfo.getFormatstate() == 0) {
			dialog.setTitle(getResources().getString(R.string.format_again_disk_notice));
		} else {
			dialog.setTitle(getResources().getString(R.string.format_disk_notice));
		}

		dialog.setListener(new CommomDialog.OnCloseListener() {
			
			@Override
			public void onClick(Dialog dialog) {
				// 格式化
				formatDisk(diskInfo, position);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Follows the same rules as onClickBack. The DDNS branches return true after finishing and
		// false when blocked; other paths still fall through to super after finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 0：未格式化 1：已格式化 2：比对失败 3：没有发现硬盘 4：正在格式化
			if (host.getiCurConntype() == ConnType.DDNS.getValue()) {
				if (diskInfos == null || diskInfos.size() == 0) {
					finish();
					return true;
				} else if (diskInfos.size() > 0) {
					if (diskInfos.get(0).getFormatstate() == 3 || diskInfos.get(0).getFormatstate() == 0 || diskInfos.get(0).getFormatstate() == 2) {
						finish();
						return true;
					} else {
						T.showShort(MfrmSmartDiskController.this, R.string.has_disk_formatting);
						return false;
					}
				}
			} else {
				if (getSmartDiskInfoFd != -1) {
					BusinessController.getInstance().stopTaskEx(getSmartDiskInfoFd);
					getSmartDiskInfoFd = -1;
				}

				if (formatDiskFd != -1) {
					BusinessController.getInstance().stopTaskEx(formatDiskFd);
					formatDiskFd = -1;
				}
				cancelTimer();
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases both handles and all three timers, which also covers leaving through the DDNS
		// back path.
		if (getSmartDiskInfoFd != -1) {
			BusinessController.getInstance().stopTaskEx(getSmartDiskInfoFd);
			getSmartDiskInfoFd = -1;
		}

		if (formatDiskFd != -1) {
			BusinessController.getInstance().stopTaskEx(formatDiskFd);
			formatDiskFd = -1;
		}
		cancelTimer();
		cancelDDNSTimer();
		cancelDDNSGetStatusTimer();
	}
}
