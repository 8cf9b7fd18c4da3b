/*
 * Activity that lists a Host's channels and opens one of three per-channel screens, chosen by the
 * fromType extra. getBundleData reads fromType and the Host from the intent extras, and
 * onCreateFunc shows the Host's channel list in the view. A tap on a channel starts the matching
 * screen with the Host and the channel position. Only the channel-management screen is started for
 * a result, so renamed captions flow back into the list, and the top back button returns the Host
 * with that list attached.
 */
package com.mobile.device.remotesetting;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 
 * 类描述：远程设置设备对应的通道列表
 */
public class MfrmRemoteSettingChanneiListController extends BaseController implements MfrmRemoteSettingChannelListView.MfrmRemoteSettingChannelListViewDelegate{
	private MfrmRemoteSettingChannelListView channelListView;

	/**
	 * Request code for the channel-management screen; onActivityResult does not compare it.
	 */
	private int REQUESTCODE = 0 ;
	private int FROM_TYPE_ONE = 1;
	private int FROM_TYPE_TWO = 2;
	private int FROM_TYPE_THREE = 3;
	/**1 表示:从 通道列表中进入的 参数配置界面
	 *2 表示:从 通道列表中进入的 工作模式界面
	 *3 表示:从 通道列表中进入的 通道管理界面
	 * */
	private int fromType;
	private Host host ;
	private  List<Channel> list ;
	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_remotesetting_channellist_controller);
		channelListView = (MfrmRemoteSettingChannelListView) findViewById(R.id.remotesetting_channellist_view);
		channelListView.setDelegate(this);
		getChannelListData();
		channelListView.initData(fromType,host);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The analytics page name depends on fromType. Any other value, such as the 0 that a
		// missing extra gives, records only the generic resume and pause.
		if(fromType == FROM_TYPE_ONE) {
			MobclickAgent.onPageStart("参数配置");
		}else if(fromType == FROM_TYPE_TWO) {
			MobclickAgent.onPageStart("模式配置");
		}else if(fromType == FROM_TYPE_THREE) {
			MobclickAgent.onPageStart("通道列表");
		}
		MobclickAgent.onResume(this);	
	}
	@Override
	protected void onPause() {
		super.onPause();
		if(fromType == FROM_TYPE_ONE) {
			MobclickAgent.onPageEnd("参数配置");
		}else if(fromType == FROM_TYPE_TWO) {
			MobclickAgent.onPageEnd("模式配置");
		}else if(fromType == FROM_TYPE_THREE) {
			MobclickAgent.onPageEnd("通道列表");
		}
		MobclickAgent.onPause(this);	
	}

	/**
	 * list stays null when the Host or its channels are missing, and the view is still given that
	 * null.
	 */
	private void getChannelListData() {
		if(host != null) {
			if(host.getChannels() != null) {
				list = host.getChannels();
			}
		}
		channelListView.showUpdatelist(list);
	}

	@Override
	public void MainNotifyFun(int sdk, int event, String arg3, int fd,
			Object arg5) {
	}

	@Override
	public void MessageNotify(long msgid, String msg, int msgtype, int param1) {
	}
	@Override
	protected void getBundleData() {
		Bundle bundle = getIntent().getExtras();
		if(bundle == null || "".equals(bundle)){
			return;
		}
		// Bundle.getInt returns 0 when fromType is absent, and 0 matches none of the three
		// screens.
		fromType = bundle.getInt("fromType");
		host = (Host) bundle.getSerializable("Host");
	}
	/**
	 * 顶部返回 
	 */
	@Override
	public void onClickRemoteSettingTopReturn() {
		// Writes the possibly renamed list back into the Host, so the caller receives the updated
		// captions with result code 0.
		host.setChannels(list);
		Intent intent = new Intent(); 
		Bundle bundle =new Bundle();
		bundle.putSerializable("Host", host);
		intent.putExtras(bundle);
		setResult(0, intent);
		finish();
	}
	
	@Override
	public void onClickChannelList(Channel channel, int position) {
		if(fromType == FROM_TYPE_ONE) {
			Intent intent = new Intent();
			Bundle bundle =new Bundle();
			bundle.putSerializable("position",position);
			bundle.putSerializable("Host", host);
			intent.putExtras(bundle);
			intent.setClass(this, MfrmRemoteSettingRecordParamConfigurationController.class);
			startActivity(intent);
		}else if(fromType == FROM_TYPE_TWO) {
			Intent intent =new Intent(this,MfrmRemoteSettingRecordModeConfigurationController.class);
			Bundle bundle =new Bundle();
			bundle.putSerializable("Host", host);
			bundle.putInt("position", position);
			intent.putExtras(bundle);
			startActivity(intent);	
		}else if(fromType == FROM_TYPE_THREE) {
			// Only this screen is started for a result. It reports a new caption and the position
			// it belongs to.
			Intent intent = new Intent(this,MfrmRemoteSettingChannelConfigurationController.class);
			Bundle bundle =new Bundle();
			bundle.putSerializable("Host", host);
			bundle.putInt("position",position);
			intent.putExtras(bundle);
			startActivityForResult(intent,REQUESTCODE);
		}
	}
	/**
	 * resultCode ：  -1 表示 修改通道名称成功
	 * 				0  表示 其他(如修改通道名称时进入修改页面，但什么也没修改直接返回  
	 * 					    或者修改通道名称时进入修改页面，点击返回按钮而不是确定按钮)
	 */
	@Override
	protected void onActivityResult(int requestCode,int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(data == null) {
			return;
		}
		// -1 is Activity.RESULT_OK. A position outside the list is ignored rather than updating a
		// row; for example, 3 in a list of 3 channels is skipped.
		if(resultCode == -1) {
			Bundle bundle = data.getExtras();
			int position = bundle.getInt("position");
			String strCaption = bundle.getString("strCaption");
			if(position < 0 || position >= list.size()) {
				return;
			}
			list.get(position).setStrCaption(strCaption);
			channelListView.showUpdatelist(list);
		}
	}
}
