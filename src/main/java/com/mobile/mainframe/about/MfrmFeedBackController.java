/*
 * Lets a user send feedback text, a contact and an optional functional module, then reports how
 * the send went. The view passes back, arrow and submit clicks to this activity. onClicksubmit
 * URL-encodes the inputs, creates a feedback task through BusinessController, keeps its handle in
 * feedbackfd, starts it and shows a progress bar. The reply arrives in MessageNotify, which acts
 * only when the handle matches; on ret 0 it thanks the user and closes the screen. onDestroy stops
 * any task still tracked.
 */
package com.mobile.mainframe.about;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.WindowManager;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.util.AppUtils;
import com.mobile.common.util.L;
import com.mobile.common.util.SystemUtil;
import com.mobile.common.util.T;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.mainframe.main.AreaUtils;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MfrmFeedBackController extends BaseController implements MfrmFeedBack.MfrmFeedBackDelegate {
	private MfrmFeedBack mfrmFeedBack;
	/**
	 * Handle of the pending feedback task, where -1 means none. onClicksubmit sets it,
	 * MessageNotify compares replies against it, and onDestroy or the next submit stops it.
	 */
	private long feedbackfd = -1;
	/**
	 * Module names for the picker. Index 0 is the default entry, which submit turns into an empty
	 * module.
	 */
	private List<String> list = null;
	private static final String phoneySstemType = "android";

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_feedback_controller);
		mfrmFeedBack = (MfrmFeedBack) findViewById(R.id.setting_edit_group);
		mfrmFeedBack.setDelegate(this);
		list = getFuctionalModules();
		// The picker starts on the default entry, so a choice the user never changes is sent as an
		// empty module.
		mfrmFeedBack.setfuctionalModuleText(list.get(0));
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("意见反馈"); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("意见反馈");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void getBundleData() {
	}

	@Override
	public void onClickBack() {
		mfrmFeedBack.closeSoftKeyBoard();
		finish();
	}

	@Override
	public void onClicksubmit(String userFeedBackContent) {
		try {
			MobclickAgent.onEvent(MfrmFeedBackController.this, "android_feedback_btn_click", ViewMap.view(MfrmFeedBackController.this.getClass()));
			// A repeated submit first stops the earlier task, so only the newest handle can match
			// a reply.
			if (feedbackfd != -1) {
				BusinessController.getInstance().stopTask(feedbackfd);
				feedbackfd = -1;
			}
			String fuctionalModuleStr = mfrmFeedBack.getfuctionalModuleText();
			// The default entry means no module was picked, so an empty string is sent.
			if (fuctionalModuleStr.equals(MfrmFeedBackController.this.getResources().getString(R.string.device_videoplay_videoparamset_default))) {
				fuctionalModuleStr = "";
			}
			String userContact = mfrmFeedBack.getUserContact();
			userContact = URLEncoder.encode(userContact, "UTF-8");
			String appVersion = AppUtils.getVersionName(this);// app版本号
			String systemVersion = SystemUtil.getSystemVersion();// platformVersion
			String systemModel = SystemUtil.getSystemModel();// platformType
			userFeedBackContent = userFeedBackContent.trim();
			userFeedBackContent = URLEncoder.encode(userFeedBackContent, "UTF-8");
			feedbackfd = BusinessController.getInstance().addFeedback(userFeedBackContent, URLEncoder.encode(userContact, "UTF-8"), phoneySstemType, fuctionalModuleStr, appVersion, systemModel,
					systemVersion, messageCallBack);
			mfrmFeedBack.circleProgressBarView.showProgressBar();
			// A result of -1 from addFeedback means no task was created. The progress bar is
			// removed and the user sees the content-too-long message.
			if (feedbackfd == -1) {
				mfrmFeedBack.circleProgressBarView.hideProgressBar();
				T.showShort(MfrmFeedBackController.this, R.string.feed_content_long);
				return;
			}
			long startTask = BusinessController.getInstance().startTask(feedbackfd);
			// A nonzero start result hides the progress bar and logs, but feedbackfd keeps its
			// handle.
			if (startTask != 0) {
				mfrmFeedBack.circleProgressBarView.hideProgressBar();
				L.e("starTask != 0");
			}
		} catch (UnsupportedEncodingException e) {
			mfrmFeedBack.circleProgressBarView.hideProgressBar();
			e.printStackTrace();
		}
	}

	@Override
	public void onClickArrow() {
		if (isSoftShowing()) {
			mfrmFeedBack.closeSoftKeyBoard();
		}
		// The list is rebuilt on each click, so the area check in getFuctionalModules runs again.
		mfrmFeedBack.showFuctionalModuleView(getFuctionalModules());
	}

	private boolean isSoftShowing() {
		// 获取当界面视图的最底部的坐标位置
		int screenHeight = getWindow().getDecorView().getHeight();
		// 获取键盘高度
		Rect rect = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		// Keyboard height is the decor height minus the bottom of the visible frame. For example,
		// 1920 minus 1200 gives 720 and counts as showing; 0 counts as hidden.
		int softHeight = screenHeight - rect.bottom;
		// 当softheight = 0时表示隐藏了键盘
		if (softHeight == 0) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 
	 * @Description: 获取功能模块列表
	 */
	private List<String> getFuctionalModules() {
		// This also replaces the list field. The public-module entry is added only when
		// AreaUtils.isCN() is true, so every entry after index 3 sits one position later in that
		// region.
		list = new ArrayList<String>();
		list.add(this.getResources().getString(R.string.device_videoplay_videoparamset_default));
		list.add(getResources().getString(R.string.main_menu_live_preview));
		list.add(getResources().getString(R.string.main_menu_device_manager));
		if (AreaUtils.isCN()) {
			list.add(this.getResources().getString(R.string.main_menu_public));
		}
		list.add(getResources().getString(R.string.device_remoteplay_title));
		list.add(getResources().getString(R.string.main_menu_alarm_management));
		list.add(getResources().getString(R.string.device_alarm_remote_play));
		list.add(getResources().getString(R.string.main_menu_file_management));
		list.add(getResources().getString(R.string.main_menu_remote_configuration));
		list.add(getResources().getString(R.string.main_menu_local_configuration));
		return list;

	}

	@Override
	public void MainNotifyFun(int annexId, int arg1, String arg2, int arg3, Object arg4) {
	}

	@Override
	public void MessageNotify(long obj, String buf, int arg2, int arg3) {
		try {
			// Replies for other handles are ignored. An empty buffer only hides the progress bar
			// and logs.
			if (feedbackfd == obj) {
				mfrmFeedBack.circleProgressBarView.hideProgressBar();
				if (buf == null || "".equals(buf)) {
					L.e("MessageNotify buf == null");
					return;
				}
				JSONObject jsonObj = new JSONObject(buf);
				int ret = jsonObj.getInt("ret");
				if (ret == 0) {
					T.showShort(MfrmFeedBackController.this, R.string.feed_back_thank);
					// Success reuses the back path, which closes the keyboard and finishes the
					// activity.
					onClickBack();
				} else {
					T.showShort(MfrmFeedBackController.this, R.string.feed_back_error);
					L.e("feedback ret !=0");
				}
			}
		} catch (JSONException e) {
			// A missing ret key or malformed JSON ends here, after the progress bar is already
			// hidden, with no message to the user.
			e.printStackTrace();
			L.e("MessageNotify JSONException");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (feedbackfd != -1) {
			BusinessController.getInstance().stopTaskEx(feedbackfd);
			feedbackfd = -1;
		}
	}
}
