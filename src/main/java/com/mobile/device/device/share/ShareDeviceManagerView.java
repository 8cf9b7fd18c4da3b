/*
 * Displays shared devices as an expandable list of groups with their share users, and switches
 * between a browse mode and an edit mode in which entries can be selected and their sharing
 * cancelled. showData filters the incoming records, creating the MyShareChannelAdapter on its
 * first call and refreshing it after that. The adapter holds the edit and select-all flags that
 * the header views mirror. Clicks arrive in onClickListener: back and cancel-share are passed to a
 * ShareDeviceManagerViewDelegate, while edit, cancel-edit and select-all are handled here. The
 * adapter reports selection changes back through setIsSelectAll and isHasSelected, which update
 * the select-all label and the cancel-share button.
 */
package com.mobile.device.device.share;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理获取到的分享设备
 */
public class ShareDeviceManagerView extends BaseView implements ExpandableListView.OnChildClickListener,
        ExpandableListView.OnGroupClickListener,ExpandableListView.OnGroupExpandListener,
		MyShareChannelAdapter.MyShareChannelAdapterDelegate {
	
	/**返回按钮*/
	private ImageView backImg;
	/**取消分享*/
	private TextView cancelShareTxt;
	/**设备和通道列表*/
	private ExpandableListView expandablelistview;
	/**编辑图标*/
	private ImageView editImg;
	/**全选/反选*/
	private TextView editText;
	/**取消编辑*/
	private TextView cancelEditText;
	/**列表没有数据时，提示用户*/
	private TextView noDataTxt;
	/**取消分享布局*/
	private RelativeLayout cacelShareRl;
	/**编辑适配器*/
	private MyShareChannelAdapter adapter;
	/**圆形进度条视图*/
	public CircleProgressBarView circleProgressBarView;
	
	public ShareDeviceManagerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		// Inflating with this view as the root attaches the layout's children directly to it,
		// which is what lets initViews find them by id.
		view = LayoutInflater.from(context).inflate(R.layout.activity_sharedevicemanager_view, this);
	}

	public void setEditImgClickable(boolean clickable) {
		// On an ImageView the int alpha runs from 0 to 255, so 255 is fully opaque and 50 dims the
		// icon; clickability follows the same flag, so a dimmed icon ignores taps.
		editImg.setAlpha(clickable ? 255 : 50);
		editImg.setClickable(clickable);
	}

	/**
	 * 取消分享变色
	 * */
	@SuppressLint("ResourceAsColor")
	public void updateCancelShareColor(boolean boo) {
		// True gives the highlighted style and enables the button; false greys it out and disables
		// it, so cancel-share can only be tapped while the adapter reports a selection through
		// isHasSelected.
		if (boo) {
			cancelShareTxt.setTextColor(getResources().getColor(R.color.white));
			cancelShareTxt.setBackgroundResource(R.drawable.login_h);
			cancelShareTxt.setClickable(true);
		} else {
			cancelShareTxt.setTextColor(getResources().getColor(R.color.login_default));
			cancelShareTxt.setBackgroundResource(R.drawable.login);
			cancelShareTxt.setClickable(false);
		}
	}

	@Override
	protected void initViews() {
		
		backImg = (ImageView) findViewById(R.id.img_back);
		cancelShareTxt = (TextView) findViewById(R.id.text_cancel_share);
		expandablelistview = (ExpandableListView) findViewById(R.id.expandablelistview);
		editImg=(ImageView) findViewById(R.id.img_edit);
		editText=(TextView) findViewById(R.id.text_edit);
		cancelEditText=(TextView) findViewById(R.id.text_cancel_edit);
		noDataTxt=(TextView) findViewById(R.id.txt_no_data);
		cacelShareRl=(RelativeLayout) findViewById(R.id.rl_cancel_share);
		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView_share);
	}

	@Override
	protected void addListener() {
		backImg.setOnClickListener(this);
		cancelShareTxt.setOnClickListener(this);
		// setOnClickListener makes a view clickable, so the button is disabled after it is
		// registered; it is enabled again only through updateCancelShareColor(true).
		cancelShareTxt.setClickable(false);
		editImg.setOnClickListener(this);
		editText.setOnClickListener(this);
		cancelEditText.setOnClickListener(this);
		/* 列表点击事件 */
		expandablelistview.setOnChildClickListener(this);
		expandablelistview.setOnGroupClickListener(this);
		expandablelistview.setOnGroupExpandListener(this);
		expandablelistview.setOnChildClickListener(this);
	}

	@Override
	public void initData(Object... params) {
	}
	
	/**
	 * 设置暂无数据显示状态
	 */
	public void setNoDataTxt(boolean isNoData){
		if(isNoData){
			noDataTxt.setVisibility(View.VISIBLE);
			// setEdit flips the adapter's edit flag and does nothing before an adapter exists; the
			// edit icon is then disabled so edit mode cannot be entered from the header.
			setEdit();
			setEditImgClickable(false);
		}else{
			noDataTxt.setVisibility(View.GONE);
			setEditImgClickable(true);
		}
	}
	
	/**
	 * 去除空设备或通道后 是否还有数据显示
	 */
	public void showData(List<ShareChannelInfo> channelInfos){
		
		// Null or empty input goes straight to the no-data state and leaves any existing adapter
		// contents unchanged.
		if (null == channelInfos || channelInfos.size() <= 0) {
			setNoDataTxt(true);
			return;
		}
		// Entries whose share-user list is null or empty are dropped; for example, three entries
		// where only the second has users give a one-entry list.
		List<ShareChannelInfo> data = new ArrayList<ShareChannelInfo>();
		for(ShareChannelInfo shareinfo:channelInfos){
			if(null == shareinfo.getShareUserArray() || shareinfo.getShareUserArray().size() <= 0){
				continue;
			}
			data.add(shareinfo);
		}
		if(data.size() == 0){
			setNoDataTxt(true);
			return;
		}
		// The first non-empty call creates the adapter and expands every group, marking each as
		// showing detail so that the flag matches the expanded state that onGroupClick later
		// toggles.
		if (null == adapter) {
			adapter = new MyShareChannelAdapter(context, data);
			adapter.setDelegate(this);
			expandablelistview.setAdapter(adapter);
			for (int i = 0; i < data.size(); i++) {
				if (null != data.get(i) && null != data.get(i).getShareUserArray() && data.get(i).getShareUserArray().size() > 0) {
					expandablelistview.expandGroup(i);
					data.get(i).setShowDetail(true);
				}
			}
		} else {
			// 更新适配器
			adapter.updataList(data);
			// Later calls reuse the adapter and redraw it; groups are not expanded again here.
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onClickListener(View v) {
		// Back and cancel-share need a delegate that implements ShareDeviceManagerViewDelegate and
		// are ignored otherwise; edit and cancel-edit both call setEdit because it toggles the
		// mode.
		switch (v.getId()) {
		case R.id.img_back:// 返回
			if(delegate instanceof ShareDeviceManagerViewDelegate){
				((ShareDeviceManagerViewDelegate)delegate).onClickBack();
			}
			break;
		case R.id.img_edit:// 进入编辑
			setEdit();
			break;
		case R.id.text_cancel_edit:// 取消编辑
			setEdit();
			break;
		case R.id.text_cancel_share:// 取消分享
			if(null == adapter){
				return;
			}
			// The delegate receives the adapter's full data list, not a filtered selection.
			if(delegate instanceof ShareDeviceManagerViewDelegate){
				((ShareDeviceManagerViewDelegate)delegate).onClickCancelShare(adapter.getData());
			}
			break;
		case R.id.text_edit:// 全选/反选
			selectAll();
			break;
		default:
			break;
		}
	}

	/**
	 * Reads straight from the adapter, so showData must already have created one.
	 */
	public List<ShareChannelInfo> getAdapterData(){
		return adapter.getData();
	}
	
	/**
	 * 全选/反选
	 */
	private void selectAll() {
		if(null == adapter){
			return;
		}
		// Flips the adapter's select-all flag, redraws, and sets the label to match: after
		// selecting all, the label offers check-none, otherwise check-all.
		boolean isSelectAll = adapter.isSelectAll();
		adapter.setIsSelectAll(!isSelectAll);
		adapter.notifyDataSetChanged();
		setSelectAll(!isSelectAll);
	}
	
	public void setSelectAll(boolean isSelect) {
		if(isSelect){
			editText.setText(R.string.alert_channel_checknone);
		}else{
			editText.setText(R.string.alert_channel_checkall);
		}
	}

	/**
	 * 切换编辑状态
	 */
	private void setEdit() {
		if(null == adapter){
			return;
		}
		// The select-all flag is cleared on every switch, in both directions.
		adapter.setIsSelectAll(false);
		adapter.setIsEdit(!adapter.getIsEdit());
		// In edit mode the header swaps the edit icon and back button for the select-all and
		// cancel-edit texts and shows the cancel-share bar; leaving edit mode reverses all five.
		if (adapter.getIsEdit()) {
			editImg.setVisibility(View.GONE);
			editText.setVisibility(View.VISIBLE);
			cancelEditText.setVisibility(View.VISIBLE);
			cacelShareRl.setVisibility(View.VISIBLE);
			backImg.setVisibility(View.GONE);
		} else {
			editImg.setVisibility(View.VISIBLE);
			editText.setVisibility(View.GONE);
			cancelEditText.setVisibility(View.GONE);
			backImg.setVisibility(View.VISIBLE);
			cacelShareRl.setVisibility(View.GONE);
		}
		// Redraw so the rows pick up the new edit flag.
		adapter.notifyDataSetChanged();
	}
	
	public boolean getEditStatus(){
		// Reports browse mode when no adapter exists yet.
		if(null == adapter){
			return false;
		}
		return adapter.getIsEdit();
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
								int groupPosition, long id) {
		// Only the model's detail flag is toggled; returning false lets the list carry out its
		// normal expand or collapse, which keeps the two in step.
		ShareChannelInfo iAlarmShareGroup = adapter.getGroup(groupPosition);
		iAlarmShareGroup.setShowDetail(!iAlarmShareGroup.isShowDetail());
		return false;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		return false;
	}
	
	@Override
	public void onGroupExpand(int groupPosition) {
	}
	
	@Override
	public void setIsSelectAll() {
		if(null == adapter){
			return;
		}
		setSelectAll(adapter.isSelectAll());
	}

	@Override
	public void isHasSelected(boolean isSelect) {
		// Adapter callback: true enables and highlights cancel-share, false disables it.
		updateCancelShareColor(isSelect);
	}
	
	/**
	 * 更新数据
	 */
	public void updataAdtpter(){
		// An empty list switches to the no-data state before the redraw; like getAdapterData, this
		// needs an existing adapter.
		List<ShareChannelInfo> data = getAdapterData();
		if(null == data || data.size() <= 0){
			setNoDataTxt(true);
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Implemented by the hosting screen to handle back and cancel-share.
	 */
	public interface ShareDeviceManagerViewDelegate{
		
		/**
		 * 返回
		 */
		public void onClickBack();
		
		/**
		 * 取消分享
		 */
		public void onClickCancelShare(List<ShareChannelInfo> data);
	}
	
}
