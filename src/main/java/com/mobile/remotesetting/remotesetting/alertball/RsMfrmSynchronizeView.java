/*
 * Shows the channel list in a fixed-size panel and forwards taps on the sync, cancel and
 * select-all controls to the delegate. Row taps are handled here: the tapped Channel's flag is
 * flipped in the list shared with the controller, the adapter redraws, and a recount decides the
 * select-all label. initViews reads from the view field that setInflate assigns, so setInflate
 * must run first.
 */
package com.mobile.remotesetting.remotesetting.alertball;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.common.vo.Channel;
import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.base.BaseView;
import com.mobile.remotesetting.remotesetting.common.RsCircleProgressBarView;
import com.mobile.remotesetting.remotesetting.util.DensityUtil;

import java.util.List;

public class RsMfrmSynchronizeView extends BaseView implements AdapterView.OnItemClickListener {
	private RelativeLayout synchronizeViewRl; // 同步界面
	private TextView syncBtn; // 同步按钮
	private LinearLayout syncll;// 同步按钮
	private TextView cancelBtn; // 取消按钮
	private LinearLayout cancelll; // 取消按钮
	private ListView channelListView;// 通道列表
	private TextView selectStateTxt;// 全选控制
	private RelativeLayout selectStateRl; // 全选按钮
	/**
	 * Public so the controller can hide it when a task message arrives; the controller checks it
	 * for null first.
	 */
	public  RsCircleProgressBarView rsCircleProgressBarView;
	
	private SyncChannelsAdapter syncChannelsAdapter; // 适配器
	/**
	 * Set by showUpdatelist; this is the same instance the controller and adapter hold.
	 */
	private List<Channel> channels = null;

	public RsMfrmSynchronizeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(R.layout.rs_activity_synchronize_view, this);
	}

	@Override
	protected void initViews() {
		synchronizeViewRl = (RelativeLayout) findViewById(R.id.rl_synchronize_view);

		// 添加设备后，通道弹出框
		ViewGroup.LayoutParams channelParams = synchronizeViewRl.getLayoutParams();
		// The panel is a fixed 320 by 460 dp, converted to pixels for the screen density.
		channelParams.width = DensityUtil.dip2px(context, 320);
		channelParams.height = DensityUtil.dip2px(context, 460);
		synchronizeViewRl.setLayoutParams(channelParams);

		syncBtn = (TextView) view.findViewById(R.id.btn_sync);
		syncll = (LinearLayout) view.findViewById(R.id.ll_sync);
		cancelBtn = (TextView) view.findViewById(R.id.btn_cancel);
		cancelll = (LinearLayout) view.findViewById(R.id.ll_cancel);
		channelListView = (ListView) view.findViewById(R.id.lv_channel_list);
		selectStateTxt = (TextView) view.findViewById(R.id.txt_select_state);
		selectStateRl = (RelativeLayout) view.findViewById(R.id.rl_select_state);
		
		rsCircleProgressBarView = (RsCircleProgressBarView) view.findViewById(R.id.RscircleProgressBarView);
		
	}

	/**
	 * 设置字功能
	 * @param isAll
	 */
	public void setText(boolean isAll) {
		
		// A value of true, used when every channel is ticked, sets the checknone string; false
		// sets checkall.
		if (isAll) {
			selectStateTxt.setText(R.string.alert_channel_checknone);
		} else {
			selectStateTxt.setText(R.string.alert_channel_checkall);
		}

	}

	@Override
	protected void addListener() {
		// Each control has a text and an enclosing layout. Both get the click listener, so a tap
		// on either counts.
		syncBtn.setOnClickListener(this);
		syncll.setOnClickListener(this);

		cancelBtn.setOnClickListener(this);
		cancelll.setOnClickListener(this);

		selectStateTxt.setOnClickListener(this);
		selectStateRl.setOnClickListener(this);

		channelListView.setOnItemClickListener(this);

	}

	public void showUpdatelist(List<Channel> channels) {

		// A null list is ignored and the previous one stays.
		if (channels == null) {
			return;
		}

		this.channels = channels;

		// The first call creates and attaches the adapter; later calls swap the list in and
		// redraw.
		if (syncChannelsAdapter == null) {
			syncChannelsAdapter = new SyncChannelsAdapter(context, this.channels);

			channelListView.setAdapter(syncChannelsAdapter);

		} else {

			syncChannelsAdapter.updataList(channels);

			syncChannelsAdapter.notifyDataSetChanged();

		}

	}

	@Override
	protected void onClickListener(View v) {
		int id = v.getId();
		// 同步操作事件
		if (id == R.id.ll_sync || id == R.id.btn_sync) {

			// The delegate is checked by type, so a null or other delegate gets no callback.
			if (delegate instanceof MfrmSynchronizeViewDelegate) {

				((MfrmSynchronizeViewDelegate) delegate).onClickSync();
			}

		// 取消操作
		} else if (id == R.id.ll_cancel || id == R.id.btn_cancel) {

			if (delegate instanceof MfrmSynchronizeViewDelegate) {
				((MfrmSynchronizeViewDelegate) delegate).onClickCancel();
			}

		// 全部选择操作
		} else if (id == R.id.rl_select_state || id == R.id.txt_select_state) {
			if (delegate instanceof MfrmSynchronizeViewDelegate) {
				((MfrmSynchronizeViewDelegate) delegate).onClickSelectAll();
			}
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		if(channels==null||channels.size() < 0){
			return;
		}
		
		if(channels.size() < position){
			return;
		}
		
		
		// Flips the flag on the shared Channel, so the controller sees it on sync without any
		// copy.
		if (channels.get(position).isSelect()) {
			channels.get(position).setSelect(false);
		} else {
			channels.get(position).setSelect(true);
		}

		if (syncChannelsAdapter != null) {

			syncChannelsAdapter.updataList(channels);
			syncChannelsAdapter.notifyDataSetChanged();
		}

		int checkCount = 0;

		for (Channel channel : channels) {
			if (channel.isSelect()) {
				checkCount++;
			}
		}

		// E.g. with three channels, ticking the third while two are ticked gives 3 of 3 and
		// setText(true); unticking any one gives false.
		if (checkCount == channels.size()) {
			setText(true);
		} else {
			setText(false);
		}

	}

	@Override
	public void initData(Object... params) {

	}

	/**
	 * Implemented by the controller; each method matches one control in onClickListener.
	 */
	public interface MfrmSynchronizeViewDelegate {
		/**
		 * 添加同步
		 */
		public void onClickSync();

		/**
		 * 添加取消
		 */
		public void onClickCancel();

		/**
		 * 全选操作
		 */
		public void onClickSelectAll();

	}
}
