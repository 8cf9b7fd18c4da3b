/*
 * Runs the device-management tab: it builds the device list view, answers its callbacks, and sends
 * the user to edit, detail, cloud, share, remote-setting, playback and add screens after checking
 * login, ownership and permission. Deletes, both single and batch, and the pull-down sync are
 * native tasks. Each is identified by a handle stored in a field, and MessageNotify routes results
 * back by matching that handle. Every reload goes through getDeviceListDate, which refills the one
 * mineList instance the view displays. A successful sync sends a local broadcast that this
 * controller itself receives, and the receiver then re-runs onResume to redraw.
 */
package com.mobile.device.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.cloud.cloud.MfrmCloudManageController;
import com.mobile.common.base.BaseFragmentController;
import com.mobile.common.base.BindDeviceManager;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.Enum;
import com.mobile.common.util.DeviceAbilityUtils;
import com.mobile.common.util.FileUtils;
import com.mobile.common.util.L;
import com.mobile.common.util.NetUtils;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.FavouriteGroup;
import com.mobile.common.vo.Host;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.device.share.MfrmQRCodeShareController;
import com.mobile.device.device.share.ShareChannelSelectionController;
import com.mobile.device.device.zxing.MfrmZxingQRCode;
import com.mobile.device.video.mvp.VideoPlayViewController;
import com.mobile.init.InitApplication;
import com.mobile.mainframe.main.AreaUtils;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.mainframe.setting.MfrmCloudSyncValidateControler;
import com.mobile.remotesetting.remotesetting.MfrmRemoteSettingMenuController;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.mobile.wiget.business.MessageCallBackController;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MfrmDeviceManageController extends BaseFragmentController implements
		MfrmDeviceManagerView.MfrmDeviceManagerViewDelege ,BindDeviceManager.BindDeviceManagerDelegete{

	/**
	 * Created in onCreateViewFunc; the other methods dereference it without a null check, except
	 * setNetworkTipVisibility, showDialog and hiddenDialog.
	 */
	private MfrmDeviceManagerView mfrmDeviceManagerView;
	/**
	 * Handle of the pending single-device delete task, or -1 when none is running; MessageNotify
	 * compares incoming handles against it.
	 */
	private long deleteDialogfd = -1;
	/**
	 * Handle of the batch delete task currently running; each new batch step stops and replaces
	 * the previous one.
	 */
	private long deleteMorefd = -1;

	/**
	 * Host from the last single delete, kept so MessageNotify can remove its favourites and images
	 * once the server confirms.
	 */
	private Host host;
	/**
	 * The same instance is returned by getDeviceListDate and handed to the view, so refilling it
	 * changes what the view shows; copy-on-write lets the loops here iterate a snapshot while it
	 * is cleared and refilled.
	 */
	private CopyOnWriteArrayList<Host> mineList = new CopyOnWriteArrayList<Host>();
	/**
	 * Guards onClickDelDeviceSelect against opening the multi-select mode twice; the view resets
	 * it through hideDelSelectDevice.
	 */
	private boolean isShowDelSelectDevice = false;
	
	/**
	 * Index of the next host to delete in the batch, and the number already handled; it is reset
	 * only by clearDeleteSelectStatus.
	 */
	private int deleteCount = 0;
	private int delSuccessCount = 0;
	private int delFaileCount = 0;
	private MessageCallBackController messageCallBack;
	private List<Host> delHosts;
	/**
	 * Handle of the pull-down sync task, or -1 when none is running.
	 */
	private long synchronizedAndBindDeviceFd = -1;
	private BroadcastReceiver refreshReceiver;
	
	/**
	 * Only MODIFY_REQUSET, ACTIVE_RET_OPERATE_MODIFY_SUCCESS and the sync pair are checked
	 * together as request and result; the result codes 9 and 10 are accepted from any request.
	 */
	private static final int ADD_REQUSET = 2;
	private static final int MODIFY_REQUSET = 3;
	private static final int ACTIVITY_RESULT_SUCCESS_ADD_ALL=9;
	private static final int ACTIVITY_RESULT_SUCCESS=10;
	//修改设备成功的返回码
	private static final int ACTIVE_RET_OPERATE_MODIFY_SUCCESS=11;
	private static final int ACTIVITY_RESULT_SUCCESS_SYNC=12;
	private static final int ACTIVITY_REQUEST_SUCCESS_SYNC=13;
	@Override
	protected View onCreateViewFunc(LayoutInflater arg0, ViewGroup arg1,
			Bundle arg2) {
		// Inflating with a null parent leaves the root's layout params unset; the fragment
		// attaches the returned view.
		View view = arg0.inflate(R.layout.fragment_devicemanage_controller,
				null);

		mfrmDeviceManagerView = (MfrmDeviceManagerView) view
				.findViewById(R.id.device_device_mfrmdevicemanagerview);
		mfrmDeviceManagerView.setDelegate(this);

		mfrmDeviceManagerView.setDeviceListData(getDeviceListDate());


		// All native tasks started here report through this callback, which arrives in
		// MessageNotify.
		messageCallBack = new MessageCallBackController(this);
		//接收刷新设备列表的广播
		LocalBroadcastManager localBroadcastManager= LocalBroadcastManager.getInstance(InitApplication.getInstance());
		IntentFilter intentFilter = new IntentFilter("com.mobile.device.device");
		BindDeviceManager.getInstance().setDelegete(this);
		// A recreated view would otherwise leave the earlier receiver registered, and one
		// broadcast would then refresh the list twice.
		if (refreshReceiver != null) {
			localBroadcastManager.unregisterReceiver(refreshReceiver);
		}
		refreshReceiver = new BroadcastReceiver() {
			@Override

			public void onReceive(Context arg0, Intent intent) {
				Bundle b = intent.getExtras();
				if (b == null) return;
				boolean isNeedRefresh =b.getBoolean("isNeedRefresh");
				if(isNeedRefresh) {

					// Calling onResume directly re-runs the list reload, empty-state, network-tip
					// and analytics steps without a real lifecycle event.
					MfrmDeviceManageController.this.onResume();
				}

			}
		};
		localBroadcastManager.registerReceiver(refreshReceiver, intentFilter);
		return view;
	}

	@Override
	protected void getBundleData() {
		
	}
	
	@Override
	public void MainNotifyFun(int fd, int msgId, String buf, int len, Object user) {
		
	}
	
	/**
	 * 设置是否显示无网络提示
	 * @param visible
	 */
	public void setNetworkTipVisibility(boolean visible) {
		if (mfrmDeviceManagerView != null) {
			mfrmDeviceManagerView.setNetworkTipVisibility(visible);
		}
	}

	/**
	 * onResume函数加载完重绘主页面
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Page start and onResume here pair with onPageEnd and onPause in onPause.
		MobclickAgent.onPageStart("设备管理");
		MobclickAgent.onResume(context);
		// Reloads from LogonController each time the tab shows, so hosts added or removed
		// elsewhere appear without a manual refresh.
		mfrmDeviceManagerView.refreshDeviceList(getDeviceListDate());
		if (mineList.size() <= 0) {
			mfrmDeviceManagerView.showAddDeviceDefault(true);
		}else {
			mfrmDeviceManagerView.showAddDeviceDefault(false);
		}
		//用户从无网络返回到有网络时，刷新无网络提示
		if (NetUtils.isConnected(context)) {
			mfrmDeviceManagerView.setNetworkTipVisibility(false);
		} else {
			mfrmDeviceManagerView.setNetworkTipVisibility(true);
		}
		//islogin返回非0时下拉刷新不可用
		if(BusinessController.getInstance().islogin() != 0){
			mfrmDeviceManagerView.setRefreshEnable(false);
		}
		
	}

	/**
	 * 删除单个设备
	 */
	@Override
	public void onClickDeleteDevice(int position, Host host) {
		MobclickAgent.onEvent(context, "android_delete_btn_click", ViewMap.view(MfrmDeviceManageController.class));
		this.host = host;
		String deleteid = host.getStrId();
		// Only one single delete is tracked, so a pending one is stopped before a new one starts;
		// its result would otherwise be ignored.
		if (deleteDialogfd != -1) {
			BusinessController.getInstance().stopTask(deleteDialogfd);
			deleteDialogfd = -1;
		}
		
		//删除设备删除所有设备能力
		DeviceAbilityUtils.deleteAbility(getActivity(), host.getStrProductId());
		deleteDialogfd = BusinessController.getInstance().deleteHost(deleteid,
				messageCallBack);
		if (deleteDialogfd == -1) {
			T.showShort(mfrmDeviceManagerView.getContext(), R.string.device_delete_failed);
			return;
		}
		if (BusinessController.getInstance().startTask(deleteDialogfd) != 0) {
			T.showShort(mfrmDeviceManagerView.getContext(), R.string.device_delete_failed);
			return;
		}
		// The progress bar stays up until MessageNotify receives the result for deleteDialogfd.
		mfrmDeviceManagerView.circleProgressBarView.showProgressBar();
	}

	/**
	 * 获取数据库主机列表
	 * 
	 * @return
	 */
	private CopyOnWriteArrayList<Host> getDeviceListDate() {
		// Builds the displayed list in three passes: carry over the delete checkbox state by id,
		// replace mineList's contents, then mark cached online hosts. For example, if host "A" was
		// ticked and a reload returns a fresh "A", the new object is ticked too. Hosts missing
		// from the online cache keep whatever online flag the stored host already had.
		CopyOnWriteArrayList<Host> Datalist = LogonController.getInstance().getAllHostList();

		//保留上次列表中的删除选中状态
		if (mineList == null) {
			mineList = new CopyOnWriteArrayList<Host>();
		}
		// Matching runs before mineList.clear, because afterwards the old selection state would be
		// gone.
		for (Host lastHosts : mineList) {
			for (Host newhosts : Datalist) {
				if (lastHosts.getStrId().equals(newhosts.getStrId())) {
					newhosts.setDeleteSelect(lastHosts.isDeleteSelect());
					break;
				}
			}
		}

		//刷新列表
		mineList.clear();
		mineList.addAll(Datalist);
		/*
		 * 更新主机是否为最新版本以及主机在线状态
		 */
		List<Host> cacheOnlineHostList = LogonController.getInstance()
				.getOnlineHostList();
		for (Host mineHost : mineList) {
			if (mineHost == null)
				continue;
			for (Host cacheHost : cacheOnlineHostList) {
				if (cacheHost == null)
					continue;
				// A match sets the host online and copies its latest-version flag, which
				// checkIsHaveNewVersion later reads.
				if (mineHost.getStrId().equals(cacheHost.getStrId())) {
					mineHost.setLatestVersion(cacheHost.isLatestVersion());
					mineHost.setIsOnline(1);
				}
			}
		}
		return mineList;
	}

	
	/**
	 * 转到设备修改界面
	 */
	@Override
	public void onClickDeviceEdit(Host host) {
		MobclickAgent.onEvent(context, "android_edit_btn_click", ViewMap.view(MfrmDeviceManageController.class));
		if (host == null) {
			L.e("host==null");
			return;
		}

		// Shared and bind-status-2 hosts are refused before any screen opens; other hosts go to
		// the modify screen with MODIFY_REQUSET, which onActivityResult handles.
		if (host.isShare()) {// 分享无法修改
			T.showShort(context, R.string.share_device_cant_modify_deviceinfo);
			return;
		}
		
		if (host.getBindStatus() == 2) {// 子设备
			T.showShort(context, R.string.bind_device_not_allow_modify_deviceinfo);
			return;
		}
		
		Intent intent = new Intent();
		Bundle data = new Bundle();
		data.putSerializable("Host", host);
		intent.setClass(mfrmDeviceManagerView.getContext(),
				MfrmModifyDeviceController.class);
		intent.putExtras(data);
		startActivityForResult(intent, MODIFY_REQUSET);
		// Navigating away ends multi-select mode and resets the batch counters, so a half-chosen
		// batch never survives a screen change; each navigation path repeats this pair.
		clearDeleteSelectView();
		clearDeleteSelectStatus();
	}

	/**
	 * 转到设备详情界面
	 */
	@Override
	public void onClickDeviceInfo(Host host) {
		MobclickAgent.onEvent(context, "android_detail_btn_click", ViewMap.view(MfrmDeviceManageController.class));
		if (host == null) {
			L.e("host==null");
			return;
		}

		// A logon handle of -1 means no connection to the host, so details are refused as offline.
		int fd = LogonController.getInstance().getLogonFd(host.getStrId());
		if (fd == -1) {
			T.showShort(context, getResources().getText(R.string.device_had_offline));
			return;
		}

		// Checks use the host as LogonController currently holds it, not the possibly stale row
		// object from the list.
		Host newhost = LogonController.getInstance().getHostById(host.getStrId());
		
		// A host counts as shared either by its isShare flag or by this fixed owner-id marker
		// string; both are tested in every share check here.
		if(newhost.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED")||newhost.isShare()){
			T.showShort(context, R.string.share_device_not_allow_detail);
			return;
		}
		
		if(!newhost.isAdmin()){
			T.showShort(context, context.getResources().getString(R.string.no_authority));
			return;
		}
		
		if (newhost.getBindStatus() == 2) {// 子设备
			T.showShort(context, R.string.bind_device_not_allow_detail);
			return;
		}
		
		Intent intent = new Intent();
		Bundle data = new Bundle();
		data.putSerializable("Host", newhost);
		intent.setClass(mfrmDeviceManagerView.getContext(),
				MfrmDeviceDetailsController.class);
		intent.putExtras(data);
		startActivity(intent);
		clearDeleteSelectView();
		clearDeleteSelectStatus();
	}

	/**
	 * 转到设备云存储界面
	 */
	@Override
	public void onClickDeviceClound(Host host) {
		// No permission or online check is made here, and no analytics event is logged, unlike the
		// other navigation handlers.
		if (host == null) {
			L.e("host == null");
			return;
		}
		Intent intent = new Intent();
		Bundle data = new Bundle();
		data.putSerializable("Host", host);
		intent.setClass(context, MfrmCloudManageController.class);
		intent.putExtras(data);
		startActivity(intent);
		clearDeleteSelectView();
		clearDeleteSelectStatus();
		
	}

	/**
	 * 转到设备分享界面
	 */
	@Override
	public void onClickShareQRCode(Host qhost) {
		MobclickAgent.onEvent(context, "android_share_btn_click", ViewMap.view(MfrmDeviceManageController.class));
		if (qhost == null) {
			L.e("host==null");
			return;
		}
		// Reloads the host by id; a host the list shows but LogonController no longer knows is
		// ignored.
		Host host = LogonController.getInstance().getHostById(qhost.getStrId());
		if (host==null){
			L.e("host==null");
			return;
		}
		if (host.getiSubConnType()==Enum.SubConnType.ACTIVE.getValue()){
			T.showShort(context, R.string.device_not_support_active);
			return;
		}
		// islogin返回0时，进行选择通道分享的操作
		if (BusinessController.getInstance().islogin() == 0) {

			int fd = LogonController.getInstance().getLogonFdByConnType(
					host.getStrId(), host.getiConnType());
			if (fd == -1) {
				T.showShort(InitApplication.getInstance(),
						R.string.device_notonline);
				return;
			}
			
			//不允许二次分享
			if("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED".equals(host.getStrOwnerId())||host.isShare()){
				T.showShort(context, R.string.not_allow_share_again);
				return;
			}
			
			if(!host.isAdmin()){
				T.showShort(context, context.getResources().getString(R.string.no_authority));
				return;
			}
			
			// Only bind status 1 may be shared, which is stricter than the edit and detail paths,
			// which reject only status 2.
			if (host.getBindStatus() != 1) {
				T.showShort(
						context,
						R.string.share_device_not_mine_message);
				return;
			}
			if (host.getiConnType()!=Enum.ConnType.P2P.getValue()){
				T.showShort(context, R.string.ddns_can_not_share);
				return;
			}
			if (host.getChannels().size() <= 0) {
				T.showShort(context,
						R.string.share_device_no_channel_message);
				return;
			}
			Intent intent = new Intent();
			Bundle data = new Bundle();
			data.putSerializable("Host", host);
			intent.setClass(mfrmDeviceManagerView.getContext(),
					ShareChannelSelectionController.class);
			intent.putExtras(data);
			startActivity(intent);
		} else {//扫码分享操作
			//不允许二次分享
			if(host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED")||host.isShare()){
				T.showShort(context, R.string.not_allow_share_again);
				return;
			}
			
			if(!host.isAdmin()){
				T.showShort(context, context.getResources().getString(R.string.no_authority));
				return;
			}
			
			Intent intent = new Intent();
			Bundle data = new Bundle();
			data.putSerializable("Host", host);
		
			intent.setClass(mfrmDeviceManagerView.getContext(),
					MfrmQRCodeShareController.class);
			intent.putExtras(data);
			startActivity(intent);
		}
		clearDeleteSelectView();
		clearDeleteSelectStatus();
	}

	/**
	 * 转到设备远程设置界面
	 */
	@Override
	public void onClickRemoteSetting(Host host) {
		MobclickAgent.onEvent(context, "android_setting_btn_click", ViewMap.view(MfrmDeviceManageController.class));
		if (host == null) {
			L.e("host==null");
			return;
		}

		int fd = LogonController.getInstance().getLogonFdByConnType(
				host.getStrId(), host.getiConnType());

		// Remote setting needs a logon handle that matches the host's configured connection type,
		// not just any logon.
		if (fd == -1) {
			
			T.showShort(context, getResources().getText(R.string.device_had_offline));
			return;

		}
		Host newhost = LogonController.getInstance().getHostById(host.getStrId());
		// ipc局域网不支持设置
		
		if(newhost.getiDevTypeId() == Enum.DevType.IpCamera.getValue() &&
				newhost.getiConnType() == Enum.ConnType.DDNS.getValue() ||
				newhost.getiDevTypeId() == Enum.DevType.IpCamera.getValue() && 
				newhost.getiCurConntype() == Enum.ConnType.DDNS.getValue()){
			T.showShort(context, context.getResources().getString(R.string.device_not_support));
			return;
		}
		
		if (newhost.getiConnType() == Enum.ConnType.DDNS.getValue()
				&& newhost.getLightEnable()!=1) {//DDNS连接且lightEnable不为1时不支持
			T.showShort(context, context.getResources().getString(R.string.device_not_support));
			return;
		}
		
		// A host that is P2P in both configured and current type needs a wire protocol version
		// dated 20160922 or later, unless it is a SmartCamera.
		if (newhost.getiCurConntype() == Enum.ConnType.P2P.getValue() && newhost.getiConnType() == Enum.ConnType.P2P.getValue() &&
			!isNewWgVersion(newhost) && newhost.getiDevTypeId() != Enum.DevType.SmartCamera
					.getValue()) {
			T.showShort(context, context.getResources().getString(R.string.device_not_support));
			return;
		}

		// The shared and bind-status checks read the passed host, while the admin check reads
		// newhost.
		if(host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED")||host.isShare()){
			T.showShort(context, R.string.share_device_not_allow_remote_setting);
			return;
		}
		
		if(!newhost.isAdmin()){
			T.showShort(context, context.getResources().getString(R.string.no_authority));
			return;
		}
		
		if (host.getBindStatus() == 2) {// 子设备
			T.showShort(context, R.string.bind_device_not_allow_remote_setting);
			return;
		}
			
		Intent intent = new Intent();
		Bundle data = new Bundle();
		data.putSerializable("Host",newhost);
		intent.putExtras(data);
		intent.setClass(context, MfrmRemoteSettingMenuController.class);
		startActivity(intent);
		clearDeleteSelectView();
		clearDeleteSelectStatus();
	}
	
	/**
	 * 是否用新版本的wg协议
	 * @param newhost
	 * @return
	 */
	private boolean isNewWgVersion(Host newhost){
		// Reads the last eight characters of the version string as yyyyMMdd and compares them with
		// 20160922. For "X_20170105" the tail "20170105" is later, so it returns true. Null, empty
		// or shorter strings, and tails that fail to parse, return false.
		if(newhost.getWgVersion() == null || "".equals(newhost.getWgVersion()) ||
				newhost.getWgVersion().length() < 8){//为空，或者不符合规则，按非新版本走
			return false;
		}
		//wg协议版本号是时间，根据时间判断是否新协议
		String ver = newhost.getWgVersion().substring(
				newhost.getWgVersion().length() - 8, newhost.getWgVersion().length());
		
		// SimpleDateFormat is lenient by default, so an out-of-range tail such as month 13 rolls
		// into the next year instead of failing.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		Date myFmt2;
		try {
			//20160922及之后的版本视为新协议
			long newwgversiontime = sdf.parse("20160922").getTime();
			myFmt2 = sdf.parse(ver);
			long devwgversiontime = myFmt2.getTime();
			if(devwgversiontime - newwgversiontime >= 0){
				return true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 转到查看通道界面
	 * 
	 * @param host
	 */
	@Override
	public void onClickPlayVideo(Host host) {
		MobclickAgent.onEvent(context, "android_play_channel_all", ViewMap.view(MfrmDeviceManageController.class));
		if (host == null) {
			L.e("host==null");
			return;
		}

		
		// Playback only needs any logon handle for the id, not one matching the connection type.
		int fd = LogonController.getInstance().getLogonFd(host.getStrId());
		if (fd == -1) {
			
			T.showShort(context, getResources().getText(R.string.device_had_offline));
			return;

		}

		clearDeleteSelectView();
		clearDeleteSelectStatus();
		
		// Passes the host to the shared video controller before switching to it; this assumes the
		// hosting activity is MainActivity.
		VideoPlayViewController.getInstance().setHostInfoFromAddDevideUI(1,
				host);
		VideoPlayViewController videoPlayViewController = VideoPlayViewController
				.getInstance();
		
		((MainActivity) getActivity()).switchContent(videoPlayViewController);

	}

	@Override
	public void onClickDelDeviceSelect() {
		MobclickAgent.onEvent(context, "android_delete_btn_click", ViewMap.view(MfrmDeviceManageController.class));
		// Multi-select opens only when the list has hosts; a second tap while open does nothing.
		if (null != mineList && mineList.size() > 0) {
			if(isShowDelSelectDevice) return;
			
			isShowDelSelectDevice = true;
			mfrmDeviceManagerView.showDelSelectDevice();
		} else {
			T.showShort(context, getResources().getString(R.string.device_list_no_device));
		}
	}

	@Override
	public void onClickDelMoreDevice(List<Host> delHostss) {
		MobclickAgent.onEvent(context, "android_deleteall_btn_click", ViewMap.view(MfrmDeviceManageController.class));
		// Also returns once deleteCount has reached the list size, which ends the chain.
		if (null == delHostss || delHostss.size() <= 0 || delHostss.size() <= deleteCount) {
			L.e("null == delHosts || delHosts.size() <= 0 || delHosts.size() <= deleateCount");
			return;
		}
		// Only the first step stores the list and shows progress; later steps reach here with
		// deleteCount > 0.
		if(deleteCount == 0){
			// Stores the caller's list itself, not a copy, so clearDeleteSelectStatus empties that
			// same list.
			delHosts = delHostss;
			mfrmDeviceManagerView.circleProgressBarView.showProgressBar();
		}
		
		Host host = delHostss.get(deleteCount);
		// A null entry is skipped by advancing the index and recursing, with no task started.
		if(null == host){
			if(deleteCount == delHostss.size()){
				dealDeleteMore();
			}else{
				deleteCount++;
				onClickDelMoreDevice(delHostss);
			}
			return;
		}
		String deleteid = host.getStrId();
		if (deleteMorefd != -1) {
			BusinessController.getInstance().stopTask(deleteMorefd);
			deleteMorefd = -1;
		}
		
		//删除设备删除所有设备能力
		DeviceAbilityUtils.deleteAbility(getActivity(), host.getStrProductId());
		deleteMorefd = BusinessController.getInstance().deleteHost(deleteid,
		messageCallBack);
		if (deleteMorefd == -1) {
			delFaileCount++;
			if(++deleteCount == delHostss.size()){
				dealDeleteMore();
			}else{
				onClickDelMoreDevice(delHostss);
			}
			return;
		}
		long result = BusinessController.getInstance().startTask(deleteMorefd);
		if (result != 0) {
			delFaileCount++;
			if(++deleteCount == delHostss.size()){
				dealDeleteMore();
			}else{
				onClickDelMoreDevice(delHostss);
			}
			return;
		}
		// Counted at start; success or failure is tallied later in MessageNotify.
		deleteCount++;
	}

	/**
	 * Finishes a batch only once every host has been handled; until then it hands control back to
	 * onClickDelMoreDevice for the next index.
	 */
	private void dealDeleteMore(){
		
		if(deleteCount != delHosts.size()){
			onClickDelMoreDevice(delHosts);
			return;
		}
		
		// The host list is reloaded once at the end of the batch, not after each delete.
		LogonController.getInstance().updateHostList();
		CopyOnWriteArrayList<Host> list = getDeviceListDate();
		if (null == list || list.size() <= 0) {
			mfrmDeviceManagerView.hideDelSelectDevice();
			mfrmDeviceManagerView.hideMoreOptions();
			mfrmDeviceManagerView.showAddDeviceDefault(true);
		}
		mfrmDeviceManagerView.updateList(list);
		// Favourites and thumbnails are removed for every host in the batch, including those whose
		// delete failed.
		for(Host delHost : delHosts){
			if(null == delHost) continue;
			this.deleteFavoriteGroupChannel(delHost);
			
			this.deleteChannelImage(delHost);
		}

		
		// The same follow-up as a single delete: loop type 1 and a reset play-status map for the
		// video page.
		LogonController.getInstance().setThreadLoopType(1);
		//重置视频页列表
		VideoPlayViewController.getInstance().resetplayStatusMap();
		

		// All handled hosts succeeded only when the success count equals deleteCount; otherwise
		// the toast shows both counts.
		if(deleteCount == delSuccessCount){
			T.showShort(context, getResources().getString(R.string.device_delete_success));
			mfrmDeviceManagerView.checkIsSelectAnyone(false);
		}else{
			T.showShort(context, 
					getResources().getString(R.string.device_remotesetting_delete_successed)+delSuccessCount+", "+
				getResources().getString(R.string.pt_filemanage_delete_failed)+
				delFaileCount);
		}
		
		clearDeleteSelectStatus();

		// The progress bar is hidden only on this path, so a chain that stops without reaching it
		// leaves the bar showing.
		checkIsHaveNewVersion();
		mfrmDeviceManagerView.circleProgressBarView.hideProgressBar();
	
	}
	/**
	 * 取消对设备的选择删除
	 */
	@Override
	public void hideDelSelectDevice() {
		isShowDelSelectDevice = false;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("设备管理");
		MobclickAgent.onPause(context);
	}
	
	/**
	 * Resets the batch so the next onClickDelMoreDevice starts at index 0.
	 */
	public void clearDeleteSelectStatus(){
		deleteCount = 0;
		delSuccessCount = 0;
		delFaileCount = 0;
		if(delHosts != null) delHosts.clear();
	}
	
	public void clearDeleteSelectView(){
		mfrmDeviceManagerView.hideDelSelectDevice();
		mfrmDeviceManagerView.hideMoreOptions();
	}

	@Override
	public void MessageNotify(long fd, String data, int type, int userdata) {
		// The single-delete branch hides progress before checking data, so an empty reply still
		// clears the spinner.
		if(deleteDialogfd == fd){
			this.mfrmDeviceManagerView.circleProgressBarView.hideProgressBar();
			if(null == data || "".equals(data)){
				L.e("MessageNotify buf == null");
				return;
			}
			
			
			try {
				JSONObject jObject = new JSONObject(data);
				String result = jObject.getInt("ret") + "";
				if ( "0".equals(result)) {
					LogonController.getInstance().updateHostList();
					this.mfrmDeviceManagerView
							.updateList(getDeviceListDate());
				
					if (null != host) {
						this.deleteFavoriteGroupChannel(host);
						
						this.deleteChannelImage(host);
					}

					
					LogonController.getInstance().setThreadLoopType(1);
					//重置视频页列表
					VideoPlayViewController.getInstance().resetplayStatusMap();
					
					checkIsHaveNewVersion();
					T.showShort(
							this.mfrmDeviceManagerView.getContext(),
							R.string.device_remotesetting_delete_successed);
				} else {
					T.showShort(
							this.mfrmDeviceManagerView.getContext(),
							R.string.device_delete_failed);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				T.showShort(this.mfrmDeviceManagerView.getContext(),
						R.string.device_delete_failed);
			}

		}else if(deleteMorefd == fd){
			// Unlike the single branch, null data is not checked first; it is parsed directly, so
			// a failed parse counts as a failure.
			try {
				JSONObject jObject = new JSONObject(data);
				String result = jObject.getInt("ret") + "";
				if ("0".equals(result))
					delSuccessCount++;
				else
					delFaileCount++;
			} catch (JSONException e) {
				e.printStackTrace();
				delFaileCount++;
			}
			// Continues or finishes the batch whatever the outcome of this host.
			dealDeleteMore();
		}else if(synchronizedAndBindDeviceFd == fd){

			// The refresh spinner stops as soon as a sync reply arrives, before the reply is
			// checked.
			if(mfrmDeviceManagerView != null) mfrmDeviceManagerView.stopRefreshLayout();

			
			try {
				if(null == data || data.equals("")){
					Log.e("MessageNotify", "buf == null || buf.equals('')");
					T.showShort(context, R.string.refresh_device_fail);
					return;
				}
				
				JSONObject jObject = new JSONObject(data);
				if (0 == jObject.getInt("ret")) {

					LogonController.getInstance().updateHostList();
					LocalBroadcastManager localBroadcastManager= LocalBroadcastManager.getInstance(InitApplication.getInstance());
					//intent里携带的filter
					Intent intent = new Intent("com.mobile.device.device");
					intent.putExtra("isNeedRefresh",true);
					//发送广播
					localBroadcastManager.sendBroadcast(intent);
					LogonController.getInstance().setThreadLoopType(1);
					LogonController.getInstance().checkNetWorkStatus();

					// Sets a shared flag on the bind manager singleton, not on this controller.
					BindDeviceManager.getInstance().LOGIN_SYNC_SUCCESS = true;
				} else {
					T.showShort(context, R.string.refresh_device_fail);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				T.showShort(context, R.string.refresh_device_fail);
			}
		}
	}
	
	/**
	 * For each favourite group, removes every favourite channel whose id matches one of the host's
	 * channels; the inner break stops at the first match. The work grows with groups × favourites
	 * × host channels.
	 */
	private void deleteFavoriteGroupChannel(Host host){
		if (null == host){
			L.e("host == null");
			return;
		}
		List<FavouriteGroup> groups = BusinessController.getInstance().getAllFavoriteGroupEx();
		if (null == groups) return;
		for (FavouriteGroup group : groups) {
		    if (null == group) continue;
		    for (Channel favoritechannel : group.getChannels()) {
		        if (null == favoritechannel) continue;
		        for (Channel channel : host.getChannels()) {
		            if (null == channel) continue;
		            
		            if (channel.getStrId().equals(favoritechannel.getStrId())) {
		                BusinessController.getInstance().deleteFavoriteGroupChannel(
		                        group.getGroupId(), favoritechannel.getStrId());
		                break;
		            }
		        }
		    }
		}
	}
	
	private void deleteChannelImage(Host host){
		if (null == host){
			L.e("host == null");
			return;
		}
		String rootPath = AppMacro.CHANNEL_IMAGE_PATH; 
		// Thumbnails for a host sit in one folder named by its id under the channel image root,
		// and the whole folder is removed.
		String path = rootPath + "/" + host.getStrId();
		FileUtils.deleteDirectory(path);
	}


	/**
	 * Sends the YES message if any host is not on the latest version; an empty list, or a list
	 * where all are latest, sends N0.
	 */
	private void checkIsHaveNewVersion(){
		if(null == mineList || mineList.size() == 0){
			MainActivity.getInstanceActivity().getMaictivyHandler()
			.sendEmptyMessage(AppMacro.MAINACTIVY_MESSAGE_VERSION_N0);
			return ;
		}
		
		for(Host host : mineList){
			if(!host.isLatestVersion()){
				MainActivity.getInstanceActivity().getMaictivyHandler()
				.sendEmptyMessage(AppMacro.MAINACTIVY_MESSAGE_VERSION_YES);
				return;
			}
		}
		MainActivity.getInstanceActivity().getMaictivyHandler()
				.sendEmptyMessage(AppMacro.MAINACTIVY_MESSAGE_VERSION_N0);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver and stops every outstanding task, so no reply arrives after the
		// controller is gone.
		mfrmDeviceManagerView.cleanTimer();
		if (refreshReceiver != null) {
			LocalBroadcastManager.getInstance(InitApplication.getInstance()).unregisterReceiver(refreshReceiver);
			refreshReceiver = null;
		}
		if (deleteDialogfd != -1) {
			BusinessController.getInstance().stopTaskEx(deleteDialogfd);
			deleteDialogfd = -1;
		}
		if (deleteMorefd != -1) {
			BusinessController.getInstance().stopTaskEx(deleteMorefd);
			deleteMorefd = -1;
		}
		if(synchronizedAndBindDeviceFd != -1){
			BusinessController.getInstance().stopTaskEx(synchronizedAndBindDeviceFd);
			synchronizedAndBindDeviceFd = -1;
		}
	}

	@Override
	public void showDialog() {
		if(mfrmDeviceManagerView != null){
			mfrmDeviceManagerView.circleProgressBarView.showProgressBar();
		}
	}

	@Override
	public void hiddenDialog() {
		if(mfrmDeviceManagerView != null){
			mfrmDeviceManagerView.circleProgressBarView.hideProgressBar();
		}
	}

	@Override
	public void onMoveDownRefresh() {
		MobclickAgent.onEvent(context, "devicelist_refresh", ViewMap.view(MfrmDeviceManageController.class));
		
		// Any earlier sync still running is stopped, so only the newest one's reply is handled.
		if(synchronizedAndBindDeviceFd != -1){
			BusinessController.getInstance().stopTask(synchronizedAndBindDeviceFd);
			synchronizedAndBindDeviceFd = -1;
		}
		synchronizedAndBindDeviceFd  = BusinessController.getInstance().synchronizedAndBindDevice(messageCallBack);
		if(synchronizedAndBindDeviceFd == -1){
			L.e("synchronizedAndBindDeviceFd == -1");
			mfrmDeviceManagerView.stopRefreshLayout();
			T.showShort(context, R.string.refresh_device_fail);
			return;
		}
		
		long result = BusinessController.getInstance().startTask(synchronizedAndBindDeviceFd);
		if(result != 0){
			L.e("!startTask");
			mfrmDeviceManagerView.stopRefreshLayout();
			T.showShort(context, R.string.refresh_device_fail);
		}
		
	}

	@Override
	public void onClickAddDevice() {
		MobclickAgent.onEvent(context, "android_add_btn_click", ViewMap.view(MfrmDeviceManageController.class));
		Intent intent = new Intent();
		// Area decides the add flow: CN gets the guided screen, others go straight to the QR
		// scanner.
		if(AreaUtils.isCN()){
			intent.setClass(mfrmDeviceManagerView.getContext(), MfrmAddDeviceGuideViewController.class);
		}else{
			intent.setClass(mfrmDeviceManagerView.getContext(), MfrmZxingQRCode.class);
		}
		startActivityForResult(intent, ADD_REQUSET);
		clearDeleteSelectView();
		clearDeleteSelectStatus();
	}

	@Override
	public void onClickDeviceErcodeImage() {
		//暂未做任何处理
	}

	@Override
	public void onClickCloudSyncDevice() {
		Intent intent = new Intent();
		Bundle data = new Bundle();
		data.putInt("cloudSync", 3);
		intent.putExtras(data);
		intent.setClass(context, MfrmCloudSyncValidateControler.class);
		startActivityForResult(intent, ACTIVITY_REQUEST_SUCCESS_SYNC);
		
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After a modify, the host is logged off before the list reload and network check, so it
		// is not kept on the old connection.
		if(resultCode ==ACTIVE_RET_OPERATE_MODIFY_SUCCESS && requestCode == MODIFY_REQUSET){
			// Reads the "host" extra (lowercase), unlike the "Host" key used when sending.
			Host modifyHost=(Host) data.getSerializableExtra("host");
			if(modifyHost!=null){
				LogonController.getInstance().logoffHost(modifyHost.getStrId());
				LogonController.getInstance().updateHostList();
				LogonController.getInstance().setThreadLoopType(1);
				LogonController.getInstance().checkNetWorkStatus();
			}
			mfrmDeviceManagerView.refreshDeviceList(getDeviceListDate());
		}else if(resultCode ==ACTIVITY_RESULT_SUCCESS || resultCode ==ACTIVITY_RESULT_SUCCESS_ADD_ALL)
		{
			LogonController.getInstance().updateHostList();
			mfrmDeviceManagerView.refreshDeviceList(getDeviceListDate());
			if (mineList.size() <= 0) {
				mfrmDeviceManagerView.showAddDeviceDefault(true);
			}else {
				mfrmDeviceManagerView.showAddDeviceDefault(false);
			}
			LogonController.getInstance().setThreadLoopType(1);
			LogonController.getInstance().checkNetWorkStatus();
		}else if(requestCode == ACTIVITY_REQUEST_SUCCESS_SYNC && resultCode == ACTIVITY_RESULT_SUCCESS_SYNC){//多账号同步成功，需要刷新列表进行扫描设备等一系列操作

			LogonController.getInstance().updateHostList();
			mfrmDeviceManagerView.refreshDeviceList(getDeviceListDate());
			if (mineList.size() <= 0) {
				mfrmDeviceManagerView.showAddDeviceDefault(true);
			}else {
				mfrmDeviceManagerView.showAddDeviceDefault(false);
			}
			LogonController.getInstance().setThreadLoopType(1);
			LogonController.getInstance().checkNetWorkStatus();
		}
	}

	@Override
	public void onClickTipDetail() {
		MobclickAgent.onEvent(context, "android_device_network_error_detail", ViewMap.view(MfrmDeviceManageController.class));
		startActivity(new Intent(context, MfrmNetworkTipDetailController.class));
	}

}
