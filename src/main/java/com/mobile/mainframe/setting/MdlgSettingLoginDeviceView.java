/*
 * Shows the user's host list in a dropdown popup below an anchor view and reports the tapped host
 * to a delegate. The constructor builds the popup and sets its item listener. updateHostlist fills
 * or refreshes the list, and showPopuwindow anchors the popup under a view. A click on an item
 * hands the matching Host to the delegate and then closes the popup.
 */
package com.mobile.mainframe.setting;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.util.L;
import com.mobile.common.vo.Host;

import java.util.ArrayList;
import java.util.List;

public class MdlgSettingLoginDeviceView
		implements
			AdapterView.OnItemClickListener {

	/** Delegate <设置页面登入设备时弹出使用Popuwindow显示我的设备列表> **/
	private MdlgSettingLoginDeviceViewDelegate delegate;
	private Context context;
	/** 我的设备列表的Popuwindow **/
	private PopupWindow myDeviceListPopupWindow;
	private LinearLayout linearLayout;
	/** 显示主机列表的列表 控件 **/
	private ListView myDeviceListView;
	/** 显示主机列表的列表 适配器 **/
	private MyDeviceAdapter myDeviceAdapter;
	/** 主机列表 **/
	private List<Host> hostlist = new ArrayList<Host>();

	public MdlgSettingLoginDeviceView(Context context) {
		super();
		this.context = context;
		this.initViews();
		this.addListener();
	}

	private void initViews() {
		linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dlg_setting_login_my_device_view, null);

		myDeviceListView = (ListView) this.linearLayout.findViewById(R.id.lv_setting_my_device);
		// Starts full width and as tall as its content. setPopuwindowsWidth can change the width
		// before the popup is shown.
		this.myDeviceListPopupWindow = new PopupWindow(this.linearLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		this.myDeviceListPopupWindow.setFocusable(true);
		// Focusable and outside-touchable, so a tap outside the popup closes it.
		this.myDeviceListPopupWindow.setOutsideTouchable(true);
		this.myDeviceListPopupWindow.setBackgroundDrawable(new BitmapDrawable(null , ""));
	}

	private void addListener() {
		this.myDeviceListView.setOnItemClickListener(this);
	}

	/**
	 * Drops the popup directly below the given anchor view.
	 */
	public void showPopuwindow(View view) {
		myDeviceListPopupWindow.showAsDropDown(view);
	}

	public void setPopuwindowsWidth(int width) {
		myDeviceListPopupWindow.setWidth(width);
	}

	/** 刷新刷新列表 **/
	public void updateHostlist(List<Host> hostlist) {
		if (hostlist == null) {
			L.e("hostlist == null");
			return;
		}
		// The same list is kept here and given to the adapter, so click positions in onItemClick
		// match adapter rows.
		this.hostlist = hostlist;
		// The first non-null list creates and attaches the adapter. Later lists are pushed into it
		// and the ListView is told to redraw.
		if (myDeviceAdapter == null) {
			this.myDeviceAdapter = new MyDeviceAdapter(this.context, hostlist);
			this.myDeviceListView.setAdapter(this.myDeviceAdapter);
		} else {
			this.myDeviceAdapter.updataList(hostlist);
			myDeviceAdapter.notifyDataSetChanged();
		}
	}

	/** 使Popuwindow消失 **/
	public void dissPopuwindow() {
		if (this.myDeviceListPopupWindow != null) {
			this.myDeviceListPopupWindow.dismiss();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rejects positions past the end of the list. For example, with 3 hosts, position 3 is
		// ignored and logged.
		if (this.hostlist == null || position >= this.hostlist.size()) {
			L.e("hostlist == null || poistion >= this.hostlist.size()");
			return;
		}
		// setDelegate must have been called before any click. The delegate is notified first, and
		// the popup is dismissed after it returns.
		this.delegate.onClickMyDeviceListItem(this.hostlist.get(position));
		dissPopuwindow();

	}

	public PopupWindow getPopupWindow() {
		return this.myDeviceListPopupWindow;
	}

	public void setDelegate(MdlgSettingLoginDeviceViewDelegate delegate) {
		this.delegate = delegate;
	}

	public interface MdlgSettingLoginDeviceViewDelegate {
		public void onClickMyDeviceListItem(Host host);
	}
}
