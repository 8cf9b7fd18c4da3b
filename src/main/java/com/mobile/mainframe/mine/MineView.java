/*
 * Custom view for the account screen: it inflates the layout, finds its child views, sizes the
 * header, and turns clicks into calls on the MfrmMineViewDelegate set by the controller. The
 * controller pushes data in through initValues and syncTime and hides circleProgressBarView
 * directly. A logout click first opens a confirmation dialog, and the delegate is called only from
 * that dialog's listener. Every other click is forwarded straight to the delegate.
 */
package com.mobile.mainframe.mine;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.po.User;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.ScreenUtils;
import com.mobile.device.remotesetting.smartcamera.CommomDialog;
import com.mobile.mainframe.main.AreaUtils;

public class MineView extends BaseView {
	private RelativeLayout titleBgRl;
	/**
	 * Text fields filled by initValues and syncTime; logoutText and loginText also receive clicks.
	 */
	private TextView userNameText,phoneNumText,modifyUserNameText,syncTimeText,logoutText,loginText,phoneOrEmail;
	/**
	 * haveValueRL and noValueRL are the logged-in and logged-out panels, of which initValues shows
	 * exactly one.
	 */
	private RelativeLayout userNameRL, modifyPasswordRL, cloudSyncRL,haveValueRL,noValueRL,deviceManagerRl;
	/**
	 * Public so that MineController can hide the progress bar when a sync result arrives.
	 */
	public CircleProgressBarView circleProgressBarView;

	/**
	 * Implemented by MineController; each method matches one clickable element in addListener.
	 */
	public interface MfrmMineViewDelegate {
		void onClickUserName();

		void onClickModifyPassword();

		void onClickCloudSync();

		void onClickLogout();

		void onClickLogin();

		void onClickLoginDeviceManagement();
	}

	public MineView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(R.layout.fragment_mine_view, this);
	}

	@Override
	protected void initViews() {
		titleBgRl	=	(RelativeLayout)findViewById(R.id.rl_mine_title);
		userNameText = (TextView) findViewById(R.id.text_user_name);
		phoneNumText = (TextView) findViewById(R.id.text_mine_user_phone_num);
		phoneOrEmail	=	(TextView)findViewById(R.id.text_mine_phone_or_email);
		modifyUserNameText = (TextView) findViewById(R.id.text_mine_user_name);
		syncTimeText = (TextView) findViewById(R.id.text_mine_cloud_sync_time);
		logoutText = (TextView) findViewById(R.id.text_mine_logout);
		loginText = (TextView) findViewById(R.id.text_mine_login);

		userNameRL = (RelativeLayout) findViewById(R.id.rl_mine_user_name);
		modifyPasswordRL = (RelativeLayout) findViewById(R.id.rl_mine_user_modify_password);
		cloudSyncRL = (RelativeLayout) findViewById(R.id.rl_mine_cloud_sync);
		haveValueRL	=	(RelativeLayout)findViewById(R.id.rl_mine_have_value);
		noValueRL	=	(RelativeLayout)findViewById(R.id.rl_mine_no_value);
		deviceManagerRl	=	(RelativeLayout)findViewById(R.id.rl_mine_device_manager);
		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.mine_circleProgressBarView);
		setTitleBackground();
	}

	/**
	 * 设置标题栏背景
	 */
	private void setTitleBackground(){
		// The height 200 passed here is overwritten below; the width is the full screen width.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth(context), 200);
		layoutParams.width = ScreenUtils.getScreenWidth(context);
		// All-screen devices get the taller background and a height of 280 dp, the others 200 dp,
		// converted to pixels by DensityUtil.
		if (ScreenUtils.isAllScreenDevice()) {
			titleBgRl.setBackgroundResource(R.drawable.mine_bg_full);
			layoutParams.height = DensityUtil.dip2px(context,280);
		} else {
			titleBgRl.setBackgroundResource(R.drawable.mine_bg);
			layoutParams.height = DensityUtil.dip2px(context,200);
		}
		titleBgRl.setLayoutParams(layoutParams);
	}

	/**
	 * 初始化我的信息
	 */
	public void initValues(User user) {
		// A null user or one marked logged out shows the login panel instead of the details.
		if (null != user && !user.isLogout()) {
			haveValueRL.setVisibility(VISIBLE);
			noValueRL.setVisibility(GONE);
			// Chooses whether the contact field shows the phone number or the email, and sets its
			// label to match.
			if(AreaUtils.isCN()){
				phoneNumText.setText(user.getPhoneNum());
				phoneOrEmail.setText(R.string.mine_phone_num);
			}else{
				phoneOrEmail.setText(R.string.mine_email);
				phoneNumText.setText(user.getEmail());
			}
			userNameText.setText(user.getUserName());
			modifyUserNameText.setText(user.getUserName());
		} else {
			haveValueRL.setVisibility(GONE);
			noValueRL.setVisibility(VISIBLE);
		}

	}

	/**
	 * 初始化同步的时间
	 */
	public void syncTime(String time) {
		// Null or empty input keeps the text already shown, for example when no sync time has been
		// stored yet.
		if (TextUtils.isEmpty(time)) {
			return;
		}
		syncTimeText.setText(time);
	}

	@Override
	protected void addListener() {
		userNameRL.setOnClickListener(this);
		modifyPasswordRL.setOnClickListener(this);
		cloudSyncRL.setOnClickListener(this);
		logoutText.setOnClickListener(this);
		loginText.setOnClickListener(this);
		deviceManagerRl.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View v) {
		switch (v.getId()) {
			case R.id.rl_mine_user_name:
				// The delegate field comes from BaseView; when it is null or not a
				// MfrmMineViewDelegate, the click does nothing.
				if (delegate instanceof MfrmMineViewDelegate) {
					((MfrmMineViewDelegate) delegate).onClickUserName();
				}
				break;
			case R.id.rl_mine_user_modify_password:
				if (delegate instanceof MfrmMineViewDelegate) {
					((MfrmMineViewDelegate) delegate).onClickModifyPassword();
				}
				break;
			case R.id.rl_mine_cloud_sync:
				if (delegate instanceof MfrmMineViewDelegate) {
					((MfrmMineViewDelegate) delegate).onClickCloudSync();
				}
				break;
			case R.id.text_mine_logout:
				// The dialog is shown first and its texts are set afterwards; logout runs only
				// when its listener fires.
				CommomDialog dialog	=  new CommomDialog(context, R.style.dialog);
				dialog.show();
				dialog.setTitle(getResources().getString(R.string.pt_uesr_logout_message));
				dialog.setPositiveButton(getResources().getString(R.string.mine_logout_btn));
				dialog.setTitleInfo(getResources().getString(R.string.device_delete_dialog_title));
				dialog.setListener(new CommomDialog.OnCloseListener() {
					@Override
					public void onClick(Dialog dialog) {
						if (MineView.this.delegate instanceof MfrmMineViewDelegate) {
							((MfrmMineViewDelegate) MineView.this.delegate).onClickLogout();
						}
					}
				});

				break;
			case R.id.text_mine_login:
				if (delegate instanceof MfrmMineViewDelegate) {
					((MfrmMineViewDelegate) delegate).onClickLogin();
				}
				break;
			case R.id.rl_mine_device_manager:
				if (delegate instanceof MfrmMineViewDelegate) {
					((MfrmMineViewDelegate) delegate).onClickLoginDeviceManagement();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * No data is passed in this way; the controller calls initValues and syncTime instead.
	 */
	@Override
	public void initData(Object... params) {

	}
}
