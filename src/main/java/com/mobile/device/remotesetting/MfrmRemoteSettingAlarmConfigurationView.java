/*
 * Shows a device's channels as an expandable list of alarm settings and passes each alarm toggle
 * on to the delegate that the hosting controller set. showAlarmGroup supplies the channel list and
 * creates the adapter on its first call, so it has to run before initData and getChannelList,
 * which both dereference that adapter. A group whose channel has no entries cannot be expanded:
 * the click guard swallows the tap and shows a not-supported toast instead. The progress overlay
 * is public so the controller can show and hide it around its saves.
 */
package com.mobile.device.remotesetting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.po.ConfigAlarmEnable;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;

import java.util.List;

public class MfrmRemoteSettingAlarmConfigurationView extends BaseView implements MfrmRemoteSettingAlarmConfigurationAdapter.MfrmRemoteSettingAlarmConfigurationAdapterDelegate {
	
	/**
	 * Callbacks the hosting controller implements. The view forwards to them only when its
	 * delegate is an instance of this interface; otherwise back taps and alarm toggles are
	 * dropped.
	 */
	public interface MfrmRemoteSettingAlarmConfigurationDelegate {
		/**
		 * 
		 * 方法描述：点击返回
		 */
		void onClickBack();
		
		/**
		 * 
		 * 方法描述：开启/关闭  移动报警使能
		 * sending{开始保存还是 关闭保存 }
		 * activeIndex{第几通道}
		 */
		void changeMoveAlarmEnabled(ConfigAlarmEnable configAlarmEnable, int sending, int activeIndex);
		
		/**
		 * 
		 * 方法描述：开启/关闭  视频丢失使能
		 * sending{开始保存还是 关闭保存 }
		 * activeIndex{第几通道}
		 */
		void changeLoseAlarmEnabled(ConfigAlarmEnable configAlarmEnable, int sending, int activeIndex);
		
		/**
		 * 
		 * 方法描述：开启/关闭  遮挡报警使能
		 * sending{开始保存还是 关闭保存 } 
		 * activeIndex{第几通道}
		 */
		void shelterAlarmEnabled(ConfigAlarmEnable configAlarmEnable, int sending, int activeIndex);
		
		/**
		 * 
		 * 方法描述：开启/关闭  智能分析报警使能
		 * sending{开始保存还是 关闭保存 }
		 * activeIndex{第几通道}
		 */
		void intelligentAnalysis(ConfigAlarmEnable configAlarmEnable, int sending, int activeIndex);
		
	}
	
	/** expandableListView*/
	private ExpandableListView expandableListView;
	/**
	 * Created by the first showAlarmGroup call and null until then.
	 */
	private MfrmRemoteSettingAlarmConfigurationAdapter alarmConfigurationAdapter;
	/** 遮罩动画进度条*/
	public CircleProgressBarView circleProgressBarView;
	
	private ImageView backImg;
	/**channelList*/
	private List<Channel> groupArray;
	private  TextView titleNameText;

	public MfrmRemoteSettingAlarmConfigurationView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 布局的填充
	 */
	@Override
	protected void setInflate() {
		view = LayoutInflater.from(context).inflate(R.layout.activity_remotesettingconfig_alarm_view, this);
	}
	
	
	/**
	 * Expects values[0] to be the Host whose caption becomes the title. It re-attaches this view
	 * as the adapter's delegate, which needs showAlarmGroup to have built the adapter already.
	 */
	@Override
	public void initData(Object... values) {
		
		alarmConfigurationAdapter.setDelegate(this);
		Host host =  (Host) values[0];
		titleNameText.setText(host.getStrCaption());
	}

	@Override
	protected void initViews() {
		expandableListView = (ExpandableListView) findViewById(R.id.remotesetting_expandablelistview);
		// Passing null hides the default expand arrow on each group.
		expandableListView.setGroupIndicator(null);
		backImg = (ImageView) findViewById(R.id.img_title_back);
		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
		titleNameText = (TextView) findViewById(R.id.txt_title_alarm);
	}
	
	/**
	 * 
	 * 方法描述：显示可以设置的对应的分组
	 */
	public void showAlarmGroup(List<Channel> channelLists) {
		// A null list is logged and ignored, and the current rows stay as they are.
		if(null == channelLists) {
			L.e("channelLists == null");
			return;
		}
		groupArray = channelLists;
		// The first call builds the adapter, expands group 0 and installs the click guard; later
		// calls only refresh the data, and an empty list skips collapsing group 0.
		if (null == alarmConfigurationAdapter) {
			alarmConfigurationAdapter = new MfrmRemoteSettingAlarmConfigurationAdapter(context, groupArray);
			expandableListView.setAdapter(alarmConfigurationAdapter);
			alarmConfigurationAdapter.setDelegate(this);
			expandableListView.expandGroup(0);
			expandableListView.setOnGroupClickListener(new GroupClickListener());
		} else {
			// 第一组没有可设置项时收起
			if(!groupArray.isEmpty() && groupArray.get(0).getLists().size() <= 0) {
				expandableListView.collapseGroup(0);
			} 
			// The groupArray field now points at the new list too, so the click guard checks the
			// same data the redrawn rows show.
			alarmConfigurationAdapter.update(groupArray);
			alarmConfigurationAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 
	 * 方法描述：获取全局
	 */
	public List<Channel> getChannelList() {
		// Reads the list back from the adapter, so before showAlarmGroup there is no adapter to
		// read from.
		return alarmConfigurationAdapter.getChannelList();
	}
	

	/**
	 * Returning true marks the click as handled, so a group whose channel has an empty getLists()
	 * neither expands nor collapses and only the toast appears. Returning false keeps the normal
	 * toggle.
	 */
	class GroupClickListener implements ExpandableListView.OnGroupClickListener {

		@Override
		public boolean onGroupClick(ExpandableListView parent, View v,
				int groupPosition, long id) {
			if(groupArray.get(groupPosition).getLists().size() <= 0) {
				T.showShort(context, R.string.device_channel_alarm_enable_type_no_support);
				return  true;
			}
			return false;
		}
		
	}

	/**
	 * Called by the adapter when its select image is tapped. It only expands, so a group that is
	 * already open stays open.
	 */
	@Override
	public void onClickAlarmSelectImg(int groupPosition) {
		expandableListView.expandGroup(groupPosition);
	}

	/**
	 * 添加监听
	 */
	@Override
	protected void addListener() {
		backImg.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View v) {
		// Only the back image is registered in addListener, so it is the only id handled here.
		switch (v.getId()) {
		case R.id.img_title_back:
			if(delegate instanceof MfrmRemoteSettingAlarmConfigurationDelegate) {
				((MfrmRemoteSettingAlarmConfigurationDelegate)delegate).onClickBack();
			}
			break;

		}
	}
	
	/** -------------------------下面是对应的接口回调----------------------------*/
	@Override
	public void changeMoveAlarmEnabled(
			ConfigAlarmEnable configAlarmEnable, int sending,
			int activeIndex) {
		// Each adapter callback goes to the controller unchanged; sending and activeIndex are not
		// checked in this view.
		if(delegate instanceof MfrmRemoteSettingAlarmConfigurationDelegate) {
			((MfrmRemoteSettingAlarmConfigurationDelegate)delegate).changeMoveAlarmEnabled(configAlarmEnable, sending, activeIndex);
		}
	}

	@Override
	public void changeLoseAlarmEnabled(
			ConfigAlarmEnable configAlarmEnable, int sending,
			int activeIndex) {
		if(delegate instanceof MfrmRemoteSettingAlarmConfigurationDelegate) {
			((MfrmRemoteSettingAlarmConfigurationDelegate)delegate).changeLoseAlarmEnabled(configAlarmEnable, sending, activeIndex);
		} 
	}

	@Override
	public void shelterAlarmEnabled(ConfigAlarmEnable configAlarmEnable,
			int sending, int activeIndex) {
		if(delegate instanceof MfrmRemoteSettingAlarmConfigurationDelegate) {
			((MfrmRemoteSettingAlarmConfigurationDelegate)delegate).shelterAlarmEnabled(configAlarmEnable, sending, activeIndex);
		} 
	}

	@Override
	public void intelligentAnalysis(ConfigAlarmEnable configAlarmEnable,
			int sending, int activeIndex) {
		if(delegate instanceof MfrmRemoteSettingAlarmConfigurationDelegate) {
			((MfrmRemoteSettingAlarmConfigurationDelegate)delegate).intelligentAnalysis(configAlarmEnable, sending, activeIndex);
		} 
	}

}
