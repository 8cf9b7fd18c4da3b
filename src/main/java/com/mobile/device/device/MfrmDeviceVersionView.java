/*
 * Shows a device's current and available firmware versions and drives the on-screen update flow.
 * The constructor hands construction to BaseView, and setInflate attaches activity_device_update
 * to this view; initViews looks its widgets up, so it needs that layout in place first. Clicks on
 * the back image and the update button go to onClickListener and are forwarded to the delegate,
 * with the update first confirmed in a dialog. The owning controller fills the texts with
 * showVersionInfo, swaps the update button for the progress row with showProgressVisiable, feeds
 * percentages to updateProgress and ends with showUpdateSuccess. The click handlers call the
 * delegate without a null check, so setDelegate must run before the user can tap.
 */
package com.mobile.device.device;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.po.DeviceVersion;

public class MfrmDeviceVersionView extends BaseView {
	// ------------------------------views------------------------------
	private ImageView backImg;
	/**
	 * Hidden while the progress row is shown and shown again when it is hidden, so the user cannot
	 * start a second update mid-progress.
	 */
	private Button updateImgBtn;
	private TextView devCoreVersionNumTxt;
	private TextView devPluginsVersionNumTxt;
	private TextView devNewCoreVersionNumTxt;
	private TextView devNewPluginsVersionNumTxt;
	private TextView devNewPluginsVersionInfoTxt;
	/**
	 * Row holding the progress bar and its texts; showProgressVisiable toggles it against the
	 * update button.
	 */
	private LinearLayout progressLL;
	private TextView updateProgressTxt;
	private TextView progressUpdateTxt;
	private ProgressBar updateProgress;
	//-----------------------------------------------------------------
	private MfrmDeviceVersionDelegate delegate;
	public static final int SHOW_PROGRESS = 0;
	public static final int SHOW_UPDATE = 1;
	public static final int SHOW_SUCCESS = 2;
	/**
	 * Holds whichever dialog was built last: the update confirmation or the success dialog both
	 * overwrite it.
	 */
	private Dialog dialog;
	/**
	 * Public, so code outside the view can drive the circular progress indicator directly.
	 */
	public CircleProgressBarView circleProgressBarView;

	public MfrmDeviceVersionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initData(Object... params) {

	}

	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(R.layout.activity_device_update, this);
	}

	@Override
	protected void initViews() {
		backImg = (ImageView) findViewById(R.id.imgbtn_version_back);
		updateImgBtn = (Button)findViewById(R.id.btn_version_update);
		devCoreVersionNumTxt = (TextView)findViewById(R.id.txt_device_core_version_number);
		devPluginsVersionNumTxt = (TextView)findViewById(R.id.txt_device_plugins_version_number);
		devNewCoreVersionNumTxt = (TextView)findViewById(R.id.txt_device_new_core_number);
		devNewPluginsVersionNumTxt = (TextView)findViewById(R.id.txt_device_plugins_number);
		devNewPluginsVersionInfoTxt = (TextView)findViewById(R.id.txt_device_new_plugins_info);
		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView_device_version);
		devNewPluginsVersionInfoTxt.setMovementMethod(ScrollingMovementMethod.getInstance()); //升级信息可滚动显示
		
		updateProgressTxt = (TextView)findViewById(R.id.txt_device_progress);
		updateProgress = (ProgressBar)findViewById(R.id.progress_device_update);
		progressLL = (LinearLayout) findViewById(R.id.ll_update_progress);
		progressUpdateTxt = (TextView) findViewById(R.id.txt_device_update);
	}

	@Override
	protected void addListener() {
		backImg.setOnClickListener(this);
		updateImgBtn.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View v) {
		// Only the two ids registered in addListener can arrive here; other views fall through the
		// switch and do nothing.
		switch (v.getId()) {
		case R.id.imgbtn_version_back:
			delegate.onClickBack();
			break;
		case R.id.btn_version_update:
			// The update only starts from the positive button of this confirmation; nothing is
			// sent to the delegate until the user confirms.
			dialog = new AlertDialog.Builder(context).setTitle(R.string.device_detail_version_update).setMessage(R.string.device_detail_sure_update_device_version)
					.setPositiveButton(R.string.device_delete_dialog_sure, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									delegate.onClickUpdate();
								}
							})
							.setNegativeButton(R.string.smart_camera_activate_cancel, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,	int which) {
									// The outer-class qualifier is needed because the listener's
									// dialog parameter shadows the field.
									MfrmDeviceVersionView.this.dialog.hide();
								}
							}).create();
			dialog.show();
			break;
		}
	}
	
	/**
	 * true shows the progress row and removes the update button; false does the reverse, so
	 * exactly one of the two is visible at a time.
	 */
	public void showProgressVisiable(boolean visiable) {
		if (visiable) {
			progressLL.setVisibility(View.VISIBLE);
			updateImgBtn.setVisibility(View.GONE);
		} else {
			progressLL.setVisibility(View.GONE);
			updateImgBtn.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Switches the progress label to the success text, hides the percentage text and opens a
	 * dialog whose only button reports onClickSuccess to the delegate.
	 */
	public void showUpdateSuccess() {
		progressUpdateTxt.setText(R.string.device_update_success);
		updateProgressTxt.setVisibility(View.GONE);
		dialog = new AlertDialog.Builder(context).setTitle(R.string.device_update_success)

									.setPositiveButton(R.string.device_delete_dialog_sure, new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog,int which) {
									delegate.onClickSuccess();
								}
							}).create();
							dialog.show();
			// With cancel disabled, back or an outside touch cannot close the dialog, so the OK
			// button, and with it onClickSuccess, is the only way out.
			dialog.setCancelable(false);
	}
	
	/**
	 * The label is built as unit1 + percent + unit2 from two string resources; for percent 45 it
	 * reads unit1, then "45", then unit2.
	 */
	public void updateProgress(int percent) {
		updateProgress.setProgress(percent);
		updateProgressTxt.setText(context.getResources().getString(R.string.device_update_progress_unit1) + percent + context.getResources().getString(R.string.device_update_progress_unit2));
	}
	
	/**
	 * Each argument may be null, in which case its group of texts keeps what it showed before; the
	 * description text comes only from the new version.
	 */
	public void showVersionInfo(DeviceVersion curVersion, DeviceVersion newVersion) {
		if (curVersion != null) {
			devCoreVersionNumTxt.setText(curVersion.getVersion());
			devPluginsVersionNumTxt.setText(curVersion.getWgVersion());
		}
		
		if (newVersion != null) {
			devNewCoreVersionNumTxt.setText(newVersion.getVersion());
			devNewPluginsVersionNumTxt.setText(newVersion.getWgVersion());
			devNewPluginsVersionInfoTxt.setText(newVersion.getWgDescription());
		}
	}

	public void setDelegate(MfrmDeviceVersionDelegate delegate) {
		this.delegate = delegate;
	}
	// ----------------------------define interface------------
	public interface MfrmDeviceVersionDelegate {
		/**
		 * Called in turn by the back button, by a confirmed update and by OK in the success
		 * dialog.
		 */
		void onClickBack();
		void onClickUpdate();
		void onClickSuccess();
	}
}
