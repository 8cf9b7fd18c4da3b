/*
 * Shows the results of a local network device search: a spinning indicator while the search runs,
 * then a multi-select list of found hosts with select-all and add controls. The owner drives it by
 * calling loading, setSearchStop, setNoData and updateSearchList, and shows the add results
 * through showDialog. Clicks on back, add, select-all, list rows and the dialog's confirm are
 * passed to the delegate when it implements MfrmDeviceAutoSearchDelegate. The adapter reports
 * selection changes back through the two delegate callbacks, which keep the select-all label and
 * the add button's enabled look in step.
 */
package com.mobile.device.device.autoSearch;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.util.L;
import com.mobile.common.vo.Host;
import com.mobile.device.device.DeviceSearchAdapter;

import java.util.List;

/**
 * 设备搜索界面
 */
public class DeviceLanSearchView extends BaseView implements AdapterView.OnItemClickListener,
		DeviceSearchAdapter.DeviceSearchAdapterDelegate, AddSuccessDialog.OnSureListener {

	private ImageView imgBack;

	private ImageView imgAutoSearchGif;
	private RelativeLayout rlLoading;
	private RelativeLayout rlLoadingEnd;
	private TextView txtAutoSearchNoData; // 无设备提示
	private TextView selectAllText; // 全选按钮

	private Animation myAlphaAnimation;
	private ListView listSearchDevice;
	private DeviceSearchAdapter deviceSearchAdapter;
	/**
	 * Tracks whether every row is selected. The select-all button flips it, and the adapter's
	 * callbacks overwrite it.
	 */
	private boolean isSelectAll = false;
	/**
	 * Holds the last non-null list passed to updateSearchList. Item clicks index into it, so it
	 * must match the adapter's rows.
	 */
	private List<Host> hostlist;

	private TextView addDeviceText;

	private ImageView userPasswordImg;

	private AddSuccessDialog addSuccessDialog;
	public CircleProgressBarView circleProgressBarView;

	public DeviceLanSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(
				R.layout.activity_device_auto_search_new_view, this);
	}

	@Override
	protected void initViews() {

		imgBack = (ImageView) findViewById(R.id.img_auto_search_back);
		selectAllText = (TextView) findViewById(R.id.text_select_all);
		imgAutoSearchGif = (ImageView) findViewById(R.id.img_auto_search_gif);
		txtAutoSearchNoData = (TextView) findViewById(R.id.txt_auto_search_no_data);
		rlLoading = (RelativeLayout) findViewById(R.id.rl_loading);
		rlLoadingEnd = (RelativeLayout) findViewById(R.id.rl_loading_end);
		listSearchDevice = (ListView) findViewById(R.id.list_search_device);
		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.device_auto_search_circleProgressBarView);

		addDeviceText = (TextView) findViewById(R.id.text_add_device);
		// Created up front so dialogIsShow can report on it. showDialog rebuilds it only if it is
		// null.
		addSuccessDialog = new AddSuccessDialog(context, R.style.dialog, this);
	}

	@Override
	public void initData(Object... params) {

	}

	public void loading() {

		rlLoading.setVisibility(View.VISIBLE);
		rlLoadingEnd.setVisibility(View.GONE);

		imgAutoSearchGif.setImageResource(R.mipmap.img_device_lan_loading);

		// Rotates about the image centre, with the pivot at half its own width and height, from 0
		// to 360 degrees. With a linear interpolator, infinite repeat and a 1000 ms duration, that
		// is one steady turn per second.
		myAlphaAnimation = new RotateAnimation(0, 360,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		myAlphaAnimation.setRepeatCount(Animation.INFINITE);
		// 动画播放时间
		myAlphaAnimation.setDuration(1000);
		myAlphaAnimation.setInterpolator(new LinearInterpolator());
		imgAutoSearchGif.setAnimation(myAlphaAnimation);
		myAlphaAnimation.startNow();
	}

	public void setSearchStop() {
		// Relies on loading having run first, since the animation is only created there.
		myAlphaAnimation.cancel();
		rlLoading.setVisibility(View.GONE);
		rlLoadingEnd.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置未搜索到设备
	 */
	public void setNoData(boolean isNoData) {

		if (isNoData) {
			txtAutoSearchNoData.setVisibility(View.VISIBLE);
		} else {
			txtAutoSearchNoData.setVisibility(View.GONE);
		}

	}

	@SuppressLint("ResourceAsColor")
	private void updateShareColor(boolean isHas) {
		// When true, shows white text on the highlighted background and enables the button. When
		// false, shows the default colour and background and disables it.
		if (isHas) {
			addDeviceText.setTextColor(getResources().getColor(R.color.white));
			addDeviceText.setBackgroundResource(R.drawable.login_h);
			addDeviceText.setClickable(true);
		} else {
			addDeviceText.setTextColor(getResources().getColor(
					R.color.login_default));
			addDeviceText.setBackgroundResource(R.drawable.login);
			addDeviceText.setClickable(false);
		}
	}

	private void updateSelectState() {
		if (isSelectAll) {
			selectAllText.setText(R.string.pt_device_list_checknone);
		} else {
			selectAllText.setText(R.string.device_select_all);
		}
	}

	@Override
	protected void addListener() {
		imgBack.setOnClickListener(this);
		selectAllText.setOnClickListener(this);
		listSearchDevice.setOnItemClickListener(this);
		addDeviceText.setOnClickListener(this);
		// setOnClickListener marks the view clickable, so the add button is disabled again here
		// until the adapter reports a selection.
		addDeviceText.setClickable(false);

	}

	public void updateSearchList(List<Host> mhostlist) {

		// A null list is logged and ignored, which leaves the previous list and the adapter
		// contents in place.
		if (mhostlist == null) {
			L.e("hostList == null");
			return;
		} else {
			this.hostlist = mhostlist;
		}

		// The first call builds the multi-select adapter and sets this view as its delegate. Later
		// calls only swap in the data and refresh.
		if (deviceSearchAdapter == null) {
			deviceSearchAdapter = new DeviceSearchAdapter(context, hostlist,
					2001);
			deviceSearchAdapter.openMultipleChoice(true);
			deviceSearchAdapter.setDelegate(this);
			listSearchDevice.setAdapter(deviceSearchAdapter);
		} else {
			deviceSearchAdapter.updataList(hostlist);
			deviceSearchAdapter.notifyDataSetChanged();
		}
	}

	public void updateSelectIndex() {

		if (deviceSearchAdapter != null) {
			deviceSearchAdapter.notifyDataSetChanged();
		}

	}

	public void showDialog(List<HostAddState> addStates) {

		if (addSuccessDialog == null) {
			addSuccessDialog = new AddSuccessDialog(context, R.style.dialog,
					this);
		}

		// Shown with cancel turned off, so the user can only close it through its confirm action,
		// which reaches onClick below.
		addSuccessDialog.show();
		addSuccessDialog.setCancelable(false); // 不能被取消
		addSuccessDialog.updateList(addStates);
	}

	public boolean dialogIsShow() {
		if (addSuccessDialog != null) {
			return addSuccessDialog.isShowing();
		}
		return false;
	}

	@Override
	public void isHasSelected(boolean isSelected) {
		// Deselecting clears the select-all flag. A selection leaves the flag alone, since the
		// adapter reports a full selection separately through isSelectAll.
		if (!isSelected) {
			isSelectAll = false;
		}
		updateSelectState();
		updateShareColor(isSelected);
	}

	@Override
	public void isSelectAll(boolean isSelectAll) {
		this.isSelectAll = isSelectAll;
		updateSelectState();
	}

	/**
	 * 搜索界面事件回调
	 */
	public interface MfrmDeviceAutoSearchDelegate {
		public void onClickBack();

		public void onClickSelectAll(boolean isSelectAll);

		public void onClickDeviceSearchListItem(Host host, int position);

		public void onClickBtnSure(String name, String password);

		public void onClickSure();
	}

	@Override
	public void onClick(Dialog dialog) {
		if (delegate instanceof MfrmDeviceAutoSearchDelegate) {
			((MfrmDeviceAutoSearchDelegate) delegate).onClickSure();
		}
	}

	@Override
	protected void onClickListener(View view) {
		switch (view.getId()) {
		case R.id.img_auto_search_back:
			if (delegate instanceof MfrmDeviceAutoSearchDelegate) {
				((MfrmDeviceAutoSearchDelegate) delegate).onClickBack();
			}
			break;
		case R.id.text_add_device:
			if (delegate instanceof MfrmDeviceAutoSearchDelegate) {
				((MfrmDeviceAutoSearchDelegate) delegate).onClickBtnSure(
						"admin", "1111");
			}
			break;
		case R.id.text_select_all:
			// Only the flag is flipped here. The label follows when the adapter reports back
			// through isSelectAll or isHasSelected.
			isSelectAll = !isSelectAll;
			if (delegate instanceof MfrmDeviceAutoSearchDelegate) {
				((MfrmDeviceAutoSearchDelegate) delegate)
						.onClickSelectAll(isSelectAll);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int poistion,
			long id) {

		List<Host> hosts = this.hostlist;
		// Guards against positions beyond the stored list. For example, position 3 with a
		// three-host list returns without telling the delegate.
		if (hosts == null || poistion >= this.hostlist.size()) {
			L.e("hosts == null || poistion >= this.hosts.size()");
			return;
		}
		if (delegate instanceof MfrmDeviceAutoSearchDelegate) {
			((MfrmDeviceAutoSearchDelegate) delegate)
					.onClickDeviceSearchListItem(this.hostlist.get(poistion),
							poistion);
		}
	}
}
