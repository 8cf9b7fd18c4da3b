/*
 * Reads and saves a device's IP filter (off, blacklist or whitelist) through BusinessController
 * tasks, with MfrmRemoteSettingNetworkConfigurationView as the editor. getBundleData supplies host
 * and the logon handle. onCreateFunc binds the view, gives it the list and starts a fetch. The
 * fetch's JSON reply reaches MessageNotify, and getJsonContent fills that list from it. The
 * controller and view share one list object, so onClickSave sends exactly what the user edited.
 * Replies are routed by matching their handle to the stored task handle, and onDestroy stops any
 * task still pending.
 */
package com.mobile.device.remotesetting;

import android.os.Bundle;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.Enum.DevType;
import com.mobile.common.po.ConfigBlackwhite;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.RemoteSettingNetwork;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MfrmRemoteSettingNetworkConfigurationController extends BaseController implements MfrmRemoteSettingNetworkConfigurationView.MfrmRemoteSettingNetworkConfigurationViewDelegate {

	private Host host = null;
	private MfrmRemoteSettingNetworkConfigurationView mfrmRemoteSettingNetworkConfigurationView;
	
	// 登录句柄
	private int logonfd = -1;
	
	/**
	 * Handle of the pending save task, -1 when none. MessageNotify treats a reply as a save result
	 * only when its handle equals this.
	 */
	private long saveConfigBlackwhitefd = -1;
	
	/**
	 * Handle of the pending fetch task, -1 when none; fetch replies are matched against it the
	 * same way.
	 */
	private long getConfigBlackwhitefd = -1;
	
	/**
	 * The view's initData stores this same object, so fetched entries and the user's adds and
	 * deletes all land in one list.
	 */
	private List<RemoteSettingNetwork> list;
	
	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_remote_setting_network_configuration_controller);
		mfrmRemoteSettingNetworkConfigurationView = (MfrmRemoteSettingNetworkConfigurationView) findViewById(R.id.remote_setting_network_configuration_view);
		mfrmRemoteSettingNetworkConfigurationView.setDelegate(this);
		list = new ArrayList<RemoteSettingNetwork>();
		mfrmRemoteSettingNetworkConfigurationView.initData(list,host);
		
		// Runs after setDelegate and initData because the fetch shows the view's progress bar and
		// its reply fills the view's list.
		getRemoteSettingNetworkInfo();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("网络管理"); // 统计页面
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("网络管理");
		MobclickAgent.onPause(this);
	}

	
	
	
	/**
	 * 获取配置信息
	 */
	private void getRemoteSettingNetworkInfo(){
		// logonfd stays -1 when getBundleData found no bundle or the lookup gave no handle; the
		// screen then closes without a request.
		if (logonfd == -1) {
			T.showShort(this, getResources().getString(R.string.device_detail_cannotSet));
			onClickBack();
			return;
		} 
		// Stops an earlier fetch first, so only the newest task's handle can match in
		// MessageNotify.
		if(getConfigBlackwhitefd != -1){
			BusinessController.getInstance().stopTask(getConfigBlackwhitefd);
			getConfigBlackwhitefd = -1;
		}
		mfrmRemoteSettingNetworkConfigurationView.circleProgressBarView.showProgressBar();
		ConfigBlackwhite configBlackwhite = new ConfigBlackwhite();
		getConfigBlackwhitefd = BusinessController.getInstance().sdkGetConfigEx(logonfd, 0, 39, configBlackwhite, messageCallBack);
		// -1 means no task was created. Hide the progress bar, give the failure message and close,
		// since there is nothing to edit.
		if(getConfigBlackwhitefd == -1){
			if(mfrmRemoteSettingNetworkConfigurationView.circleProgressBarView != null){
				mfrmRemoteSettingNetworkConfigurationView.circleProgressBarView.hideProgressBar();
			}
			T.showShort(this, getResources().getString(R.string.remote_setting_get_param_failed));
			onClickBack();
		}else{
			if(0 !=BusinessController.getInstance().startTask(getConfigBlackwhitefd)){
				if(mfrmRemoteSettingNetworkConfigurationView.circleProgressBarView != null){
					mfrmRemoteSettingNetworkConfigurationView.circleProgressBarView.hideProgressBar();
				}
				L.e("!startTask");
				T.showShort(this, getResources().getString(R.string.remote_setting_get_param_failed));
				onClickBack();
			}
		}
	}
	
	
	@Override
	protected void getBundleData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			return;
		}
		host = (Host) bundle.getSerializable("Host");
		logonfd = LogonController.getInstance().getLogonFdByConnType(
				host.getStrId(), host.getiConnType());
	}

	@Override
	public void MainNotifyFun(int msgnotifyflag, int nfdType, String nfdID,
			int nPrarm, Object pObj) {

	}

	@Override
	public void MessageNotify(long nmsgfd, String nfdID, int msgType, int errorcode) {
		try{
			if(nmsgfd == saveConfigBlackwhitefd){
				if(mfrmRemoteSettingNetworkConfigurationView.circleProgressBarView != null){
					mfrmRemoteSettingNetworkConfigurationView.circleProgressBarView.hideProgressBar();
				}
				if(nfdID == null || "".equals(nfdID)){
					L.e("MessageNotify buf == null");
					return;
				}
				JSONObject json = new JSONObject(nfdID);
				// ifs error code=0
				int ret = json.getInt("ret");
				// A ret of 0 means saved. Any other value shows the failure text followed by
				// BusinessController's last error code in parentheses.
				if(ret==0){
					T.showShort(this, getResources().getString(R.string.remote_setting_network_configuration_save_successed));
				}else{
					int error = BusinessController.getInstance().getLastErrorCode();
					T.showShort(this, getResources().getString(R.string.remote_setting_network_configuration_save_failed)+"("+error+")");
				}
				
			}else if(nmsgfd == getConfigBlackwhitefd){
				if(mfrmRemoteSettingNetworkConfigurationView.circleProgressBarView != null){
					mfrmRemoteSettingNetworkConfigurationView.circleProgressBarView.hideProgressBar();
				}
				if(nfdID == null || "".equals(nfdID)){
					L.e("MessageNotify buf == null");
					return;
				}
				JSONObject json = new JSONObject(nfdID);
				// ifs error code=0
				int ret = json.getInt("ret");
				// A ret of 0 hands the content object to getJsonContent. Any other ret shows the
				// error code and closes the screen, as there is no list to edit.
				if(ret==0){
					
					getJsonContent(json.getJSONObject("content"));
				}else{
					int error = BusinessController.getInstance().getLastErrorCode();
					T.showShort(this, getResources().getString(R.string.remote_setting_get_param_failed)+"("+error+")");
					onClickBack();
				}
				
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops pending tasks and resets both handles, so a later reply can no longer match either
		// field.
		if(getConfigBlackwhitefd != -1){
			BusinessController.getInstance().stopTask(getConfigBlackwhitefd);
			getConfigBlackwhitefd = -1;
		}
		if(saveConfigBlackwhitefd != -1){
			BusinessController.getInstance().stopTask(saveConfigBlackwhitefd);
			saveConfigBlackwhitefd = -1;
		}
	}


	@Override
	public void onClickSave(List<RemoteSettingNetwork> list,int type) {
		if(list == null){
			return;
		}
		if(logonfd == -1){
			T.showShort(this, getResources().getString(R.string.device_detail_cannotSet));
			return;
		}	
		// An empty list is refused only for IpCamera and SmartCamera in whitelist mode (type 2).
		// For example, an IpCamera with no entries and type 2 gets a message and no request, while
		// type 0 or 1 is still sent.
		if(list.size()==0){
			int iDevTypeId = host.getiDevTypeId();
			if((iDevTypeId == DevType.IpCamera.getValue() || iDevTypeId ==DevType.SmartCamera.getValue())&& type == 2){
				T.showShort(this, getResources().getString(R.string.remote_setting_network_configuration_ipc_no_support_white_list_is_null));
				return;
			}
		}
		if(saveConfigBlackwhitefd != -1){
			BusinessController.getInstance().stopTask(saveConfigBlackwhitefd);
			saveConfigBlackwhitefd = -1;
		}
		mfrmRemoteSettingNetworkConfigurationView.circleProgressBarView.showProgressBar();
		ConfigBlackwhite configBlackwhite = new ConfigBlackwhite();
		// type is the view's mode: 0 off, 1 blacklist, 2 whitelist, matching the buttons in
		// updateViewType.
		configBlackwhite.setFilter_type(type);
		
		// The IP count and array are set only for a non-empty list, in list order; three entries
		// give ip_num 3 and a three-element filter_ip.
		if(list.size()>0){
			configBlackwhite.setIp_num(list.size());
			String[] ip = new String[list.size()];
			for(int i = 0;i<list.size();i++){
				ip[i] = list.get(i).getIp();
			}
			configBlackwhite.setFilter_ip(ip);
		}
		
		saveConfigBlackwhitefd = BusinessController.getInstance().sdkSetconfigEx(logonfd, 0, 38, configBlackwhite, messageCallBack);
		if(saveConfigBlackwhitefd == -1){
			if(mfrmRemoteSettingNetworkConfigurationView.circleProgressBarView != null){
				mfrmRemoteSettingNetworkConfigurationView.circleProgressBarView.hideProgressBar();
				T.showShort(this, getResources().getString(R.string.remote_setting_network_configuration_save_failed));
			}
		}else{
			if(0 !=BusinessController.getInstance().startTask(saveConfigBlackwhitefd)){
				if(mfrmRemoteSettingNetworkConfigurationView.circleProgressBarView != null){
					mfrmRemoteSettingNetworkConfigurationView.circleProgressBarView.hideProgressBar();
					T.showShort(this, getResources().getString(R.string.remote_setting_network_configuration_save_failed));
				}
				L.e("!startTask");
			}
		}
	}
	
	/**
	 * Each string in filterip becomes an unselected entry tagged with filtertype and is appended
	 * to the shared list. updateListViewType then selects that mode and refreshes the view. With
	 * filtertype 1 and two strings, two blacklist entries appear and the blacklist button is
	 * highlighted.
	 */
	private void getJsonContent(JSONObject aJsonObject){
		if(aJsonObject == null || "".equals(aJsonObject)){
			return;
		}
		ConfigBlackwhite config = new ConfigBlackwhite();
		try {
			config.setFilter_type(aJsonObject.getInt("filtertype"));
			JSONArray jsonArray = aJsonObject.getJSONArray("filterip");
		
			for(int i = 0;i<jsonArray.length();i++){
				// A non-string element throws ClassCastException, which is not a JSONException, so
				// it reaches the catch in MessageNotify.
				String ip = (String) jsonArray.get(i);
				RemoteSettingNetwork network = new RemoteSettingNetwork();
				network.setIp(ip);
				network.setType(aJsonObject.getInt("filtertype"));
				network.setSelect(false);
				list.add(network);
			}
			mfrmRemoteSettingNetworkConfigurationView.updateListViewType(aJsonObject.getInt("filtertype"));			
			
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClickBack() {
		finish();
	}

}
