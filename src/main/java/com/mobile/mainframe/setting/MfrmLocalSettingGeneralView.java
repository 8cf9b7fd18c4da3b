/*
 * Renders the general local-settings screen and passes each tap to a
 * MfrmLocalSettingGeneralViewDelegate. It also keeps the on/off drawables of several switches in
 * step with state the view holds. initViews must run before addListener, because addListener
 * dereferences every widget that initViews looks up. For split snap and log collection, a tap
 * proposes the flipped value and the view commits it only when the delegate returns true; the
 * other rows just notify the delegate. Public setters let the owner push stored values and row
 * visibility back into the screen.
 */
package com.mobile.mainframe.setting;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.macro.UIMacro;
import com.mobile.common.util.L;

public class MfrmLocalSettingGeneralView extends BaseView {
	private ImageButton numberOfScreenshots,settingDiskReservedSpace,splitSnapImgBtn,localSettingPassword,intercomImgBtn;
	private TextView txtScreenshotsNumberTitle,txtScreenshotsNumber,txtDiskReservedSpaceNumber,txtAlreadySettingLocalsettingPassword;
	private LinearLayout llNumberOfScreenshots,llSettingDiskReservedSpace,llLocalsettingPassword, llShareCollectLog;

	private LinearLayout localSettingIntercom;
	private ImageView imgGeneralBack;
	/**
	 * Mirrors the split-snap switch. It changes only through setSplitSnapEnable or an accepted
	 * tap, and its negation is the value proposed to the delegate.
	 */
	private boolean splitSnapEnable = false;
	private LinearLayout llCollectLog;
	private ImageButton collectLogBtn;
	/**
	 * Collect-log switch state, kept the same way as splitSnapEnable.
	 */
	private boolean collectLogEnable = false;
  private ImageButton cloudSyncImgBtn;
  private LinearLayout localSettingCloudSyncLL;
  private LinearLayout fingerPrintLl;
  private ImageButton fingerPointImgBtn;
  /**
   * Fingerprint switch state. Only setFingerPrintStrte changes it, so a tap proposes its negation
   * without changing it here.
   */
  private boolean fingerPrintStrte=false;
	/**
	 * Confirmation dialog built in initViews. It is public so the owner can show it, and its own
	 * confirm button dismisses it through onClickListener.
	 */
	public Dialog dialog;

	public MfrmLocalSettingGeneralView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		// Passing this as root attaches the layout and returns this, so view and this are the same
		// object; that is why the lookups below mix view.findViewById and plain findViewById.
		view = LayoutInflater.from(context).inflate(R.layout.activity_localsetting_general_view, this);
	}

	@Override
	protected void initViews() {
    localSettingCloudSyncLL=(LinearLayout)view.findViewById(R.id.ll_localsetting_cloud_sync);
    cloudSyncImgBtn=(ImageButton)view.findViewById(R.id.imgbtn_localsetting_cloud_sync);
		llNumberOfScreenshots = (LinearLayout) view.findViewById(R.id.ll_number_of_screenshots);
		llSettingDiskReservedSpace = (LinearLayout) view.findViewById(R.id.ll_setting_disk_reserved_space);
		llLocalsettingPassword = (LinearLayout) view.findViewById(R.id.ll_localsetting_password);
		llCollectLog = (LinearLayout) findViewById(R.id.ll_collect_log);
		llShareCollectLog = (LinearLayout) findViewById(R.id.ll_share_log);
		localSettingIntercom=(LinearLayout)findViewById(R.id.ll_localsetting_tdintercom);
		numberOfScreenshots = (ImageButton) view.findViewById(R.id.imgbtn_number_of_screenshots);
		splitSnapImgBtn = (ImageButton) view.findViewById(R.id.imgbtn_split_snap);
		settingDiskReservedSpace = (ImageButton) view.findViewById(R.id.imgbtn_setting_disk_reserved_space);
		localSettingPassword = (ImageButton) view.findViewById(R.id.imgbtn_localsetting_password);
		intercomImgBtn=(ImageButton)view.findViewById(R.id.imgbtn_localsetting_tdintercom);
		collectLogBtn = (ImageButton) findViewById(R.id.imgbtn_collect_log);
		txtScreenshotsNumberTitle = (TextView) view.findViewById(R.id.txt_number_of_screenshots);
		txtScreenshotsNumber = (TextView) view.findViewById(R.id.txt_screenshots_number);
		txtDiskReservedSpaceNumber = (TextView) view.findViewById(R.id.txt_disk_reserved_space_number);
		txtAlreadySettingLocalsettingPassword = (TextView) view.findViewById(R.id.txt_already_setting_localsetting_password);
		imgGeneralBack = (ImageView) view.findViewById(R.id.img_device_general_back);
		fingerPointImgBtn=(ImageButton)findViewById(R.id.imgbtn_localsetting_fingerpoint);
		fingerPrintLl=(LinearLayout)findViewById(R.id.ll_localsetting_fingerpoint);

		// The dialog cannot be closed by touching outside it. Its confirm text routes back to this
		// view's onClickListener, and its message is fixed to the log-collection change text.
		dialog = new Dialog(context, R.style.dialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(R.layout.dlg_area_set_sure);
		((TextView) dialog.findViewById(R.id.txt_btn_set_sure)).setOnClickListener(this);
		((TextView) dialog.findViewById(R.id.text_content)).setText(R.string.localsetting_general_log_enable_change);
	}

	@Override
	public void initData(Object... data) {
		// Only the first argument is read, and it must be present. A null first value is logged
		// and leaves the password label as it was.
		if(null == data[0]) {
			L.e("data[0]==null");
			return;
		}

			// Any value other than UIMacro.HAS_PASSWORD, including any other non-null object,
			// shows the no-password text.
			if (UIMacro.HAS_PASSWORD.equals(data[0])) {
				txtAlreadySettingLocalsettingPassword.setText(this.getResources().getString(R.string.setting_gesture_password_password));
			} else {
				txtAlreadySettingLocalsettingPassword.setText(this.getResources().getString(R.string.setting_gesture_password_nopassword));
			}
	}

	@Override
	protected void addListener() {
		// Where a row and its inner button both exist, both are wired, so either tap reaches the
		// same delegate call. The collect-log, intercom and fingerprint rows get no listener here,
		// so only their buttons respond.
		llNumberOfScreenshots.setOnClickListener(this);
		numberOfScreenshots.setOnClickListener(this);
		splitSnapImgBtn.setOnClickListener(this);
		llSettingDiskReservedSpace.setOnClickListener(this);
		settingDiskReservedSpace.setOnClickListener(this);
		llLocalsettingPassword.setOnClickListener(this);
		localSettingPassword.setOnClickListener(this);
		intercomImgBtn.setOnClickListener(this);
		imgGeneralBack.setOnClickListener(this);
		llShareCollectLog.setOnClickListener(this);
		collectLogBtn.setOnClickListener(this);
    localSettingCloudSyncLL.setOnClickListener(this);
    cloudSyncImgBtn.setOnClickListener(this);
		fingerPointImgBtn.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View view) {
		// Every branch checks the delegate type first, so with no delegate, or one of another
		// type, taps do nothing. The dialog confirm is the exception and needs no delegate.
		switch (view.getId()) {
		case R.id.ll_number_of_screenshots:
			if (delegate instanceof MfrmLocalSettingGeneralViewDelegate) {
				((MfrmLocalSettingGeneralViewDelegate) delegate).onClickNumberOfScreenshots();
			}
			break;
		case R.id.imgbtn_number_of_screenshots:
			if (delegate instanceof MfrmLocalSettingGeneralViewDelegate) {
				((MfrmLocalSettingGeneralViewDelegate) delegate).onClickNumberOfScreenshots();
			}
			break;
		case R.id.ll_setting_disk_reserved_space:
			if (delegate instanceof MfrmLocalSettingGeneralViewDelegate) {
				((MfrmLocalSettingGeneralViewDelegate) delegate).onClickDiskReservedSpace();
			}
			break;
		case R.id.imgbtn_setting_disk_reserved_space:
			if (delegate instanceof MfrmLocalSettingGeneralViewDelegate) {
				((MfrmLocalSettingGeneralViewDelegate) delegate).onClickDiskReservedSpace();
			}
			break;
		case R.id.imgbtn_localsetting_password:
		case R.id.ll_localsetting_password:
			if (delegate instanceof MfrmLocalSettingGeneralViewDelegate) {
				((MfrmLocalSettingGeneralViewDelegate) delegate).onClickLocalsettingPasswordButton();
			}
			break;
		case R.id.img_device_general_back:
			if (delegate instanceof MfrmLocalSettingGeneralViewDelegate) {
				((MfrmLocalSettingGeneralViewDelegate) delegate).onClickback();
			}
			break;
		case R.id.imgbtn_split_snap:
			if (delegate instanceof MfrmLocalSettingGeneralViewDelegate) {
				// Example: with splitSnapEnable false, a tap calls onClickSplitSnap(true). If it
				// returns true, the state becomes true and setSplitSnapEnable greys and hides the
				// screenshot-count controls; if it returns false, nothing changes.
				if(((MfrmLocalSettingGeneralViewDelegate) delegate).onClickSplitSnap(!splitSnapEnable)) {
					splitSnapEnable = !splitSnapEnable;
					setSplitSnapEnable(splitSnapEnable);
				}
			}
			break;
		case R.id.ll_share_log:
			if (delegate instanceof MfrmLocalSettingGeneralViewDelegate) {
				((MfrmLocalSettingGeneralViewDelegate) delegate).shareCollectLog();
			}
			break;
		case R.id.imgbtn_collect_log:
			if (delegate instanceof MfrmLocalSettingGeneralViewDelegate) {
				// Same confirm-then-commit pattern as split snap: a false return leaves both
				// collectLogEnable and the switch drawable unchanged.
				if (((MfrmLocalSettingGeneralViewDelegate) delegate).onClickCollectLog(!collectLogEnable)) {
					collectLogEnable = !collectLogEnable;
					setCollectLogEnable(collectLogEnable);
				}
			}
			break;
      case R.id.ll_localsetting_cloud_sync:
      case R.id.imgbtn_localsetting_cloud_sync:
        if (delegate instanceof MfrmLocalSettingGeneralViewDelegate) {
          ((MfrmLocalSettingGeneralViewDelegate) delegate).onClickCloudSync();
        }
        break;
		case R.id.imgbtn_localsetting_tdintercom:
			if(delegate instanceof MfrmLocalSettingGeneralViewDelegate){
				((MfrmLocalSettingGeneralViewDelegate)delegate).onClickIntercom();
			}
			break;
		case R.id.imgbtn_localsetting_fingerpoint:
			if(delegate instanceof MfrmLocalSettingGeneralViewDelegate){
				((MfrmLocalSettingGeneralViewDelegate)delegate).onClickFingerPrintSwitchBtn(!fingerPrintStrte);
			}
			break;
		case R.id.txt_btn_set_sure:
			// Reached from the dialog's confirm text, which was registered in initViews.
			if(dialog != null)
				dialog.dismiss();
			break;
		}
	}

	/*
	 * 通用设置界面点击的回调接口
	 */
	public interface MfrmLocalSettingGeneralViewDelegate {
		void onClickNumberOfScreenshots();

		void onClickDiskReservedSpace();

		void onClickLocalsettingPasswordButton();

		void onClickback();

		boolean onClickSplitSnap(Boolean enable);

		void shareCollectLog();

		boolean onClickCollectLog(Boolean enable);

    void onClickCloudSync();

		void onClickIntercom();
		boolean onClickFingerPrintSwitchBtn(boolean enable);
	}

	public void setScreenshotsNmber(String num) {
		txtScreenshotsNumber.setText(num);
	}

	public void setDiskReservedSpace(String reservedSpace) {
		txtDiskReservedSpaceNumber.setText(reservedSpace);
	}

	public void setSplitSnapEnable(Boolean flag) {
		// Stores the flag first, so the next tap proposes its opposite even when the owner calls
		// this from outside the click handler.
		splitSnapEnable = flag;
		if (flag) {
			splitSnapImgBtn.setBackgroundResource(R.drawable.turn_on);
			// Turning split snap on locks the screenshot-count setting: the row and its button
			// stop taking clicks, the title turns grey, and the button and count disappear.
			// Turning it off restores all of these.
			llNumberOfScreenshots.setClickable(false);
			numberOfScreenshots.setClickable(false);
			txtScreenshotsNumberTitle.setTextColor(getResources().getColor(R.color.gray));
			numberOfScreenshots.setVisibility(GONE);
			txtScreenshotsNumber.setVisibility(GONE);
		} else {
			splitSnapImgBtn.setBackgroundResource(R.drawable.turn_off);
			llNumberOfScreenshots.setClickable(true);
			numberOfScreenshots.setClickable(true);
			txtScreenshotsNumberTitle.setTextColor(getResources().getColor(R.color.black));
			numberOfScreenshots.setVisibility(VISIBLE);
			txtScreenshotsNumber.setVisibility(VISIBLE);
		}
	}

	public void setCollectLogEnable(Boolean flag) {
		// Only stores and redraws; the delegate is not notified.
		collectLogEnable = flag;
		if (flag){
			collectLogBtn.setBackgroundResource(R.drawable.turn_on);
		}else {
			collectLogBtn.setBackgroundResource(R.drawable.turn_off);
		}
	}

	public void setFingerPrintStrte(boolean fingerPrintStrte) {
		this.fingerPrintStrte = fingerPrintStrte;
		if (fingerPrintStrte){
			fingerPointImgBtn.setBackgroundResource(R.drawable.turn_on);
		}else {
			fingerPointImgBtn.setBackgroundResource(R.drawable.turn_off);
		}
	}

	/**
	 * 是否显示指纹密码设置
     */
	public void isShowFingerPrintView(boolean boo){
		if (boo){
			fingerPrintLl.setVisibility(View.VISIBLE);
		}else {
			fingerPrintLl.setVisibility(View.GONE);
		}

	}

	/**
	 * 是否显示隐藏打印日志界面
	 */
	public void isShowCollectLogView(boolean show){
		if(show){
			// The share row and the collect switch row are always shown or hidden together.
			llShareCollectLog.setVisibility(View.VISIBLE);
			llCollectLog.setVisibility(View.VISIBLE);
		}else {
			llShareCollectLog.setVisibility(View.GONE);
			llCollectLog.setVisibility(View.GONE);
		}
	}
	/**
	 * 是否显示领悦对讲
	 */
	public void visibleTDLinkIntercom(Boolean isVisible){
		if(isVisible){
			localSettingIntercom.setVisibility(View.VISIBLE);
		}else{
			localSettingIntercom.setVisibility(View.GONE);
		}
	}

	/**
	 * 领悦对讲开关
	 */
	public void setTDLinkIntercom(Boolean enable){
		// Only the drawable changes. The view keeps no intercom state, so the intercom button's
		// tap sends no on/off value.
		if(enable){
			intercomImgBtn.setBackgroundResource(R.drawable.turn_on);
		}else{
			intercomImgBtn.setBackgroundResource(R.drawable.turn_off);
		}
	}


}
