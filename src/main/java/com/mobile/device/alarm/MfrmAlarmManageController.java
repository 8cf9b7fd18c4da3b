/*
 * Fragment controller for an alarm list. It pages alarms for the hosts, channels, type and time
 * range chosen in MfrmAlarmManageView, parses the JSON replies into Alarm objects, and handles
 * marking alarms read, deleting them and opening an alarm's detail screen. Each BusinessController
 * request is created, then started, and its handle is kept in one of the fd_ fields. MessageNotify
 * tells the replies apart by comparing the callback's lFuncId with those handles. The isReresh
 * flag blocks a new paging, read or delete action while an earlier one is in flight. A local
 * broadcast reloads the host list and the first page.
 */
package com.mobile.device.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseFragmentController;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.po.Alarm;
import com.mobile.common.po.FaceAlarmInfo;
import com.mobile.common.util.DateUtils;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.alarm.facealarm.MfrmFaceAlarmDetailController;
import com.mobile.init.InitApplication;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MfrmAlarmManageController extends BaseFragmentController implements MfrmAlarmManageView.MfrmAlarmManageViewDelegate{
	
	private MfrmAlarmManageView alarmManageView;
	private List<Alarm> alarmList = new ArrayList<Alarm>();
	/**
	 * Task handles for each kind of request; -1 means no task of that kind is pending, and a
	 * pending one is stopped before a new request of the same kind is created.
	 */
	private long fd_All = -1;
	private long fd_getMore = -1;
	private long fd_readAllAlarm = -1;
	private long fd_delete = -1;
	private long fd_getType = -1; //获取告警类型
	/**
	 * Paging offset sent with each request. It is reset to 0 by a full refresh and grows by the
	 * size of each page received, so after pages of 20 and 7 it is 27.
	 */
	private int startId = 0;
	/**
	 * Page size; onMoveUpRefresh compares startId against it to tell whether the last page came
	 * back short.
	 */
	private final int eachRequestCount = 20; 
	/**
	 * Busy flag, set once a list, read-all or delete task has started and cleared in the matching
	 * MessageNotify branch; while it is true, load-more, mark-read and delete return at once.
	 */
	private boolean isReresh = false;//是否正在刷
	/**
	 * The alarm whose read state is being changed: the one last clicked, or the one matched
	 * against MainActivity's alarm id after a full load; the fd_readAlarm reply and onResume
	 * update it.
	 */
	private Alarm alarm;
	private List<Host> hosts;
	private long fd_readAlarm = -1; //设置告警已读
	/**
	 * List row of the last clicked alarm, used to redraw that single row once it becomes read.
	 */
	private int position = -1; //滑动list的position
	/**
	 * Set when a detail activity is started, so onResume knows to mark the returned alarm read.
	 */
	private boolean isToDetail = false;//是否跳转到详情界面
	private BroadcastReceiver mReceiver;
	
    @Override
    protected View onCreateViewFunc(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {

        View contentView = inflater.inflate(R.layout.fragment_alarm_controller,
                null);
        alarmManageView = (MfrmAlarmManageView) contentView.findViewById(R.id.device_alarm_alarmManage);
        alarmManageView.setDelegate(this);
        // The initial range covers the current day, from 00:00:00 to 23:59:59, in yyyy-MM-dd
        // HH:mm:ss form.
        String startTime = DateUtils.format(new Date(), "yyyy-MM-dd") + " 00:00:00";
		String endTime = DateUtils.format(new Date(), "yyyy-MM-dd") + " 23:59:59";
        alarmManageView.initData(startTime,endTime);
        
        // Hosts must be loaded before refreshListData, which shows the empty view and sends no
        // request when this list is null or empty.
        hosts = BusinessController.getInstance().getAllHosts();
        
        LogonController.getInstance().getDownloadImageTask().setView(this);
        
        refreshListData(false);
        
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(InitApplication.getInstance());
        // Reloads hosts, closes the host popup and fetches the first page again when a
        // "com.mobile.device.device" broadcast carries type 2 or isLogin true; any other broadcast
        // on that action is ignored.
        mReceiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				Bundle extras = intent.getExtras();
                if (extras == null)
                    return;
               int type = extras.getInt("type", -1);
               boolean  isLogin = extras.getBoolean("isLogin");
               
               if (type == 2||isLogin) {
            	   hosts = BusinessController.getInstance().getAllHosts();
            	   // 刷新 host 号 数组
            	   alarmManageView.upDateHosts();
            	   
                  // 关闭pop window
            	   alarmManageView.closeHostPopubWindow();
            	   
            	//  刷新列表数据
            	refreshListData(false);
              }
			}
		};
		IntentFilter filter = new IntentFilter("com.mobile.device.device");
		// Registered with the local broadcast manager only, and removed again in onDestroyView.
		lbm.registerReceiver(mReceiver, filter);
        return contentView;
    }
    
    
   	/** 获取告警类型 */
	private void getAlarmType(){
		// Same create-then-start pattern as the list requests: -1 from the create call or a
		// non-zero result from startTask counts as failure, shows the list-fetch failure toast and
		// stops the pull indicator.
		fd_getType = BusinessController.getInstance().getAlarmType(messageCallBack);
		
		if (fd_getType == -1) {
			T.show(getActivity(), getActivity().getResources().getString(R.string.device_alarm_getList_fail), 0);
			alarmManageView.setRefreshStatus(false);
			return;
		}

		if (BusinessController.getInstance().startTask(fd_getType) != 0) {
			T.show(getActivity(), getActivity().getResources().getString(R.string.device_alarm_getList_fail), 0);
			alarmManageView.setRefreshStatus(false);
			return;
		}
	}
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// On return from a detail screen the alarm is read back from MainActivity, flagged as read
		// and redrawn at the stored row; if MainActivity holds no alarm, the method logs and
		// returns.
		if(isToDetail){ // 从详情界面返回，更新状态为“已读”
			alarm = MainActivity.getInstanceActivity().getAlarm();
			if (alarm == null) {
				L.e("alarm == null");
				return;
			}
			alarm.setiHaveRead(1);
			alarmManageView.updateOneAlarm(position, alarm);
			isToDetail = false;
		}
		MobclickAgent.onPageStart("报警管理");
		MobclickAgent.onResume(context);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("报警管理");
		MobclickAgent.onPause(context);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}	

	@Override
	public void onDestroyView() {
		// The receiver field is cleared after unregistering, so a second pass through here skips
		// the unregister call.
		if (mReceiver != null) {
			LocalBroadcastManager.getInstance(InitApplication.getInstance()).unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		super.onDestroyView();
	}
    
	/**
	 * Empties the cached list, or creates one if it is null, then shows the empty state and pushes
	 * the empty list to the view.
	 */
	private void showNoDataView(){
		if (alarmList != null){
			alarmList.clear();
		} else {
			alarmList = new ArrayList<Alarm>();
		}
		alarmManageView.setNoDataView(true);
		alarmManageView.updateList(alarmList);
	}
    
    
	// 异步消息回调
	@Override
	public void MessageNotify(long lFuncId, String buf, int error, int seq) {
		// Every reply is parsed inside this try; a malformed JSON reply is caught below, leaving
		// any fields already changed in the branch as they are.
		try {
		if (lFuncId == fd_All) {
			isReresh = false;
			alarmManageView.setRefreshStatus(false);
			alarmManageView.circleProgressBarView.hideProgressBar();

			// On an empty reply, existing rows stay visible and the empty view is shown only when
			// nothing is loaded yet.
			if (buf == null || "".equals(buf)) {
				if(alarmList == null||alarmList.size() < 1){
					showNoDataView();
				}
				T.showShort(getActivity(), R.string.device_alarm_getList_fail);
				return;
			}

			int nRet = new JSONObject(buf).getInt("ret");
			if (nRet == 0) { 
				// A successful full load replaces the cached list. startId was reset to 0 when the
				// request was sent, so it becomes the page size here.
				alarmList.clear();
				alarmList = analyzeJsonToAlarms(buf);
				if(alarmList == null){
					showNoDataView();
					alarmManageView.hideDelSelectDevice();
				}else if(alarmList.size() == 0){
					showNoDataView();
					alarmManageView.hideDelSelectDevice();
				}else{
					startId += alarmList.size();
					alarmManageView.setNoDataView(false);
					alarmManageView.updateList(alarmList);
					// MainActivity 中记录的告警，类型为10001时标记为已读
					if(MainActivity.getInstanceActivity() != null){
						// After the list is replaced, any alarm id left in MainActivity is matched
						// against the new page. The first match stops the search, and it is marked
						// read on the server only if it has type 10001 and is still unread.
						String strId = MainActivity.getInstanceActivity().getAlarmId();
						if(!TextUtils.isEmpty(strId)){
							for (Alarm alarm : alarmList){
								if (alarm != null && !TextUtils.isEmpty(alarm.getStrId()) && alarm.getStrId().equals(strId)){
									if (alarm.getiAlarmTypeId() == 10001) {
										this.alarm = alarm;
										if (this.alarm.getiHaveRead() == 0) {
											markRead(strId);
										}
									}
									break;
								}
							}
							
						}
					}
				}			
				// Image downloads are started for the view's whole list rather than for the parsed
				// page.
				LogonController.getInstance().getDownloadImageTask().startTask(alarmManageView.getAlarmList());
				
			} else { 
				if(alarmList == null||alarmList.size() < 1){
					showNoDataView();
				}
				T.showShort(getActivity(), R.string.device_alarm_getList_fail);
				alarmManageView.hideDelSelectDevice();
			}
		}else if (lFuncId == fd_getMore) {
			// For load-more, an empty reply or an empty page leaves startId unchanged, so the
			// short-page check in onMoveUpRefresh does not block the next pull.
			isReresh = false;
			alarmManageView.setRefreshStatus(false);
			if (buf == null || "".equals(buf))	return;

			int nRet = new JSONObject(buf).getInt("ret");
			if (nRet == 0) { 
				List<Alarm> tmp = analyzeJsonToAlarms(buf);
				if(tmp == null || tmp.size() == 0)	return;
				
				// From here alarmList holds only the newest page; the view keeps the full list
				// through addList.
				alarmList = tmp;
				startId += alarmList.size();
				alarmManageView.addList(alarmList);
				LogonController.getInstance().getDownloadImageTask().startTask(alarmManageView.getAlarmList());
			} 
		}else if (lFuncId == fd_readAllAlarm) {
			if (buf == null || "".equals(buf)) {
				alarmManageView.circleProgressBarView.hideProgressBar();
				isReresh = false;
				return;
			}
			int nRet = new JSONObject(buf).getInt("ret");
			// A successful read-all reloads the first page as an action refresh, which sets
			// isReresh again, so the flag is not cleared here.
			if (nRet == 0) { 
				refreshListData(true);
			} else { 
				isReresh = false;
				alarmManageView.circleProgressBarView.hideProgressBar();
				T.showShort(context, R.string.device_alarm_signread_fail);
			}
			
		}else if (lFuncId == fd_delete) {
			if (buf == null || "".equals(buf)) {
				isReresh = false;
				alarmManageView.setHaveOtherAlarm(false);
				alarmManageView.circleProgressBarView.hideProgressBar();
				return;
			}
			int nRet = new JSONObject(buf).getInt("ret");
			if (nRet == 0) { 
				// The view's haveOtherAlarm flag chooses whether the extra note about other alarms
				// is shown; it is reset on every outcome so it cannot carry over to the next
				// delete.
				if(alarmManageView.getHaveOtherAlarm()){
					T.showShort(context, R.string.alarm_delete_alarm_without_share);
				}
				alarmManageView.setHaveOtherAlarm(false);
				refreshListData(true);
			} else { 
				isReresh = false;
				alarmManageView.circleProgressBarView.hideProgressBar();
			}
			
		}else if(lFuncId    ==  fd_readAlarm){
			alarmManageView.circleProgressBarView.hideProgressBar();
			// The spinner is hidden before the empty check, so it goes away even when the reply
			// has no body.
			if (buf == null || buf.equals("")){
				L.e("MessageNotify buf == null");
				return;
			}
			int nRet = new JSONObject(buf).getInt("ret");
			
			if (nRet == 0){
				// On success the stored alarm is flagged read, MainActivity is told its id, and
				// MainActivity's pending alarm id is cleared so the next full load does not mark
				// the same alarm again.
				if (alarm != null){
					alarm.setiHaveRead(1);
					if (MainActivity.getInstanceActivity() != null){
						MainActivity.getInstanceActivity().setHasReadAlarm(alarm.getStrId());
					}
					if (MainActivity.getInstanceActivity() != null){
						MainActivity.getInstanceActivity().setAlarmId("");
					}
					alarmManageView.updateOneAlarm(position, alarm);
				}
		
			}
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * @param isAction 是否由标记已读/删除操作触发
	 */
	private void refreshListData(boolean isAction){
		// Always restarts from offset 0 and stops any full load still pending, so only the newest
		// request's reply matches fd_All.
		startId = 0;
		if (fd_All != -1) {
			BusinessController.getInstance().stopTaskEx(fd_All);
			fd_All = -1;
		}
		
		if(hosts == null || hosts.size() < 1){
			// Action refreshes (after read or delete) only hide the spinner; pull refreshes also
			// stop the pull indicator and show the empty state.
			if (isAction) {
				alarmManageView.circleProgressBarView.hideProgressBar();
			} else {
				alarmManageView.setRefreshStatus(false);
				showNoDataView();
			}
			return ;
		}
		
		int alarmType = alarmManageView.getAlarmTypeId();
		List<Alarm> alarms = new ArrayList<Alarm>();
		
		Host host = alarmManageView.getHost();
		List<Host> tmpHosts = new ArrayList<Host>();
		List<Channel> selectedChannels = null;
		// With no host selected, every host is queried with no channel filter; with one host
		// selected, only that host and the view's chosen channels are sent.
		if(host == null){
			tmpHosts = hosts;
		}else{
			tmpHosts.add(host);
			selectedChannels = alarmManageView.getChannelList();
		}
		
		String strStartTime = alarmManageView.getStrStartTime();
		String strEndTime = alarmManageView.getStrEndTime();
		fd_All = BusinessController.getInstance().getAlarmInfoByHostList(tmpHosts, alarmType,selectedChannels,
				startId, eachRequestCount,strStartTime,strEndTime, messageCallBack);
		
		// On failure, existing rows stay visible; the empty view appears only when nothing has
		// been loaded yet.
		if (fd_All == -1) {
			T.show(getActivity(), getActivity().getResources().getString(R.string.device_alarm_getList_fail), 0);
			if(isAction){
				alarmManageView.circleProgressBarView.hideProgressBar();
			}else{
				alarmManageView.setRefreshStatus(false);
				if(alarmList == null||alarmList.size() < 1){
					showNoDataView();
				}
			}
			return;
		} 

		if (BusinessController.getInstance().startTask(fd_All) != 0) {
			T.show(getActivity(), getActivity().getResources().getString(R.string.device_alarm_getList_fail), 0);
			if(isAction){
				alarmManageView.circleProgressBarView.hideProgressBar();
			}else{
				alarmManageView.setRefreshStatus(false);
				if(alarmList == null||alarmList.size() < 1){
					showNoDataView();
				}
			}
			return;
		}
		
		// Image downloads for the old list are cancelled only once the new request has started.
		LogonController.getInstance().getDownloadImageTask().cancelTask();
		
		if(!isAction){
			alarmManageView.setRefreshStatus(true);
		}
		// The central spinner appears only when the list is empty; otherwise the pull indicator
		// alone shows progress.
		if(alarmList == null || alarmList.size() == 0){
			alarmManageView.circleProgressBarView.showProgressBar();
		}
		isReresh = true;
	}
	
	
	/**
	 * Builds alarms from the reply's "content" array. Fields read with getInt or getString are
	 * required: if one is missing, JSONException ends the loop, and the alarms parsed before that
	 * entry are still returned. A reply with no "content" array gives an empty list.
	 */
	private List<Alarm> analyzeJsonToAlarms(String buf){
		List<Alarm> alarms = new ArrayList<Alarm>();
		if(buf == null){	return alarms;	}
		try {
			JSONArray array = new JSONObject(buf).getJSONArray("content");

			for (int i = 0; i < array.length(); i++) {
				// optJSONObject returns null for entries that are not objects, and those entries
				// are skipped.
				JSONObject json = (JSONObject) array.optJSONObject(i);
				if(json != null){
					Alarm alarm = new Alarm();
					alarm.setiAlarmStatus(json.getInt("alarmStatus"));
					alarm.setStrId(json.getString("sid"));
					alarm.setId(json.getString("id"));
					alarm.setStrHostId(json.getString("hostId"));
					alarm.setiHaveRead(json.getInt("haveRead"));
					alarm.setStrAlarmType(json.getString("alarmType"));
					alarm.setiAlarmTypeId(json.getInt("alarmTypeId"));
					// Sub-type fields are read only for alarm types 4 and 15, and only when
					// present.
					if(alarm.getiAlarmTypeId() == 4 || alarm.getiAlarmTypeId() == 15){
						if(json.has("alarmSubTypeId")){
							alarm.setAlarmSubTypeId(json.getInt("alarmSubTypeId"));
						}
						if(json.has("alarmSubParam")){
							alarm.setAlarmSubParam(json.getInt("alarmSubParam"));
						}
					}
					alarm.setStrDescription(json.getString("description"));
					alarm.setiChannelNum(json.getInt("channel"));
					alarm.setRetryTime(json.getInt("retryTime"));
					alarm.setDtTime(json.getString("dtTime"));
					alarm.setChannelCaption(json.getString("channelCaption"));
					alarm.setChannelId(json.getString("channelId"));
					// Record times are optional and fall back to 0 through optInt.
					alarm.setPreRecordTime(json.optInt("preRecordTime"));
					alarm.setPostRecordTime(json.optInt("postRecordTime"));
					
					String param = json.optString("param");
					alarm.getArrayLinkSnap().clear();
					alarm.getArrayLinkVideo().clear();
					// optString gives "" for a missing param, and in that case the param is not
					// set.
					if (!"".equals(param)) {
						alarm.setStrParam(param);
					}
					JSONObject faceAlarm = json.optJSONObject("faceAlarmInfo");
					if (faceAlarm != null) {
						FaceAlarmInfo info = new FaceAlarmInfo();
						info.setBaseLibName(faceAlarm.optString("baseLibName"));
						info.setBigFileName(faceAlarm.optString("bigFileName"));
						info.setBirthdayEnd(faceAlarm.optString("birthdayEnd"));
						info.setBirthdayStart(faceAlarm.optString("birthdayStart"));
						info.setCertificateType(faceAlarm.optInt("certificateType"));
						info.setChnName(faceAlarm.optString("chnName"));
						info.setDsp(faceAlarm.optInt("dsp"));
						info.setFaceAlarmTime(faceAlarm.optString("faceAlarmTime"));
						info.setFaceAlarmType(faceAlarm.optInt("faceAlarmType"));
						info.setFaceAttr(faceAlarm.optString("faceAttr"));
						info.setFaceAttrSize(faceAlarm.optInt("faceAttrSize"));
						info.setFaceFileSize(faceAlarm.optInt("faceFileSize"));
						info.setFaceId(faceAlarm.optString("faceId"));
						info.setFaceUuid(faceAlarm.optString("faceUuid"));
						info.setLenth(faceAlarm.optInt("lenth"));
						info.setLibId(faceAlarm.optString("libId"));
						info.setLibUuid(faceAlarm.optString("libUuid"));
						info.setLibVersion(faceAlarm.optString("libVersion"));
						info.setLicenseNum(faceAlarm.optString("licenseNum"));
						info.setBaseFileName(faceAlarm.optString("baseFileName"));
						info.setName(faceAlarm.optString("name"));
						info.setNation(faceAlarm.optInt("nation"));
						info.setPicName(faceAlarm.optString("picName"));
						info.setPlace(faceAlarm.optInt("place"));
						info.setReserved(faceAlarm.optString("reserved"));
						info.setSId(faceAlarm.optString("sId"));
						info.setSex(faceAlarm.optInt("sex"));
						info.setSimilar(faceAlarm.optInt("similar"));
						info.setSmlFileName(faceAlarm.optString("smlFileName"));
						info.setStrDesc(faceAlarm.optString("strDesc"));
						info.setStrName(faceAlarm.optString("strName"));
						info.setStrReserved(faceAlarm.optString("strReserved"));
						
						// Face image paths are built from the alarm id, for example IMAGE_PATH +
						// id + "-small.jpg", with "-big" and "-base" variants.
						info.setSmallStrImg(AppMacro.IMAGE_PATH + alarm.getStrId()+"-small"+".jpg");
						info.setBigStrImg(AppMacro.IMAGE_PATH + alarm.getStrId()+"-big"+".jpg");
						info.setBaseStrImg(AppMacro.IMAGE_PATH + alarm.getStrId()+"-base"+".jpg");
						alarm.setFaceAlarmInfo(info);
					}
					
					// When the host is known locally, its caption is used and the local channel
					// caption replaces the server one for the matching channel number.
					Host host = LogonController.getInstance().getHostById(alarm.getStrHostId());
					if (host != null) {
						alarm.setHostCaption(host.getStrCaption());
						for (Channel channel : host.getChannels()) {
							if(channel == null) continue;
							
							if(channel.getiNum() == alarm.getiChannelNum()){
								alarm.setChannelCaption(channel.getStrCaption());
								break;
							}
						}
						// An empty server caption falls back to the one-based channel number, so
						// channel 0 becomes "1". This overrides any caption matched above, and
						// happens only when the host was found.
						if(TextUtils.isEmpty(json.getString("channelCaption"))){
							alarm.setChannelCaption(String.valueOf((alarm.getiChannelNum()+1)));
						}
					}

					alarm.setStrImage(getImagePathById(alarm.getStrId()));
					alarms.add(alarm);
				}
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return alarms;
	}
	
	/**
	 * Returns null for a null or empty id; otherwise IMAGE_PATH + id + "-a.jpg".
	 */
	private String getImagePathById(String strId){
		String path = null;
		if(strId == null || "".equals(strId)){
			return path;
		}
		
		path = AppMacro.IMAGE_PATH+strId+"-a.jpg";
		return path;
	}

	@Override
	public void onMoveDownRefresh() {
		// A pull-down always does a full reload from offset 0, even while another request is
		// pending; refreshListData stops the older full load first.
		refreshListData(false);
	}

	@Override
	public void onMoveUpRefresh() {
		if(isReresh) return;
		// A remainder means the last page was short, so there is nothing more to fetch. For
		// example, 27 % 20 = 7 stops here, while 40 % 20 = 0 sends a request.
		if(startId % eachRequestCount != 0){ // 不足eachRequestCount条，不刷新
			T.show(getActivity(), getActivity().getResources().getString(R.string.device_alarm_getList_nomore), 0);
			alarmManageView.setRefreshStatus(false);
			return;
		}
		
		if (fd_getMore != -1) {
			BusinessController.getInstance().stopTaskEx(fd_getMore);
			fd_getMore = -1;
		}
		
		// Returns without resetting the pull indicator when there are no hosts.
		if(hosts == null || hosts.size() < 1){
			return ;}
		
		int alarmType = alarmManageView.getAlarmTypeId();
		List<Alarm> alarms = new ArrayList<Alarm>();
		
		Host host = alarmManageView.getHost();
		List<Host> tmpHosts = new ArrayList<Host>();
		List<Channel> selectedChannels = null;
		if(host == null){
			tmpHosts = hosts;
		}else{
			tmpHosts.add(host);
			selectedChannels = alarmManageView.getChannelList();
		}
		
		String strStartTime = alarmManageView.getStrStartTime();
		String strEndTime = alarmManageView.getStrEndTime();
		// Same host and channel filter as refreshListData, but starting from the current startId.
		fd_getMore = BusinessController.getInstance().getAlarmInfoByHostList(tmpHosts, alarmType,selectedChannels,
				startId, eachRequestCount,strStartTime,strEndTime, messageCallBack);

		if (fd_getMore == -1) {
			T.show(getActivity(), getActivity().getResources().getString(R.string.device_alarm_getList_fail), 0);
			alarmManageView.setRefreshStatus(false);
			return;
		} 

		if (BusinessController.getInstance().startTask(fd_getMore) != 0) {
			T.show(getActivity(), getActivity().getResources().getString(R.string.device_alarm_getList_fail), 0);
			alarmManageView.setRefreshStatus(false);
			return;
		}
		
		LogonController.getInstance().getDownloadImageTask().cancelTask();
		
		alarmManageView.setRefreshStatus(true);
		isReresh = true;
	}

	@Override
	public void onClickMarkRead(String strId) {
		MobclickAgent.onEvent(context, "android_readall_click", ViewMap.view(MfrmAlarmManageController.class));
		// The analytics event is sent even when the busy flag blocks the action.
		if(isReresh) return;
		
		if (fd_readAllAlarm != -1) {
			BusinessController.getInstance().stopTaskEx(fd_readAllAlarm);
			fd_readAllAlarm = -1;
		}

		// The reply comes back on the fd_readAllAlarm branch, which reloads the list on success.
		// The busy flag and spinner are set only after the task has started.
		fd_readAllAlarm = BusinessController.getInstance().signAlarmsAsReaded(strId, messageCallBack);

		if (fd_readAllAlarm == -1) {
			T.show(getActivity(), context.getResources().getString(R.string.device_alarm_signread_fail), 0);
			return;
		}

		if (BusinessController.getInstance().startTask(fd_readAllAlarm) != 0) {
			T.show(getActivity(), context.getResources().getString(R.string.device_alarm_signread_fail), 0);
			return;
		}
		
		isReresh = true;
		alarmManageView.circleProgressBarView.showProgressBar();
	}
	
	@Override
	public void onClickAllMarkRead() {
		MobclickAgent.onEvent(context, "android_readall_click", ViewMap.view(MfrmAlarmManageController.class));
		if(isReresh) return;
		
		String ids = null;
		StringBuffer sb = new StringBuffer();
		// Joins every host's product id with commas and drops the trailing comma, so hosts A and B
		// give "A,B". With no hosts, ids stays null.
		for(Host host : hosts){
			sb.append(host.getStrProductId()+",");
		}
		
		if(hosts.size()>0){
			ids = sb.substring(0, sb.length()-1).trim();
		}
		
		if (fd_readAllAlarm != -1) {
			BusinessController.getInstance().stopTaskEx(fd_readAllAlarm);
			fd_readAllAlarm = -1;
		}
		// The busy flag is set before the request is created, unlike the other actions.
		isReresh = true;
		fd_readAllAlarm = BusinessController.getInstance().signAllAlarmsAsReaded(ids, messageCallBack);

		if (fd_readAllAlarm == -1) {
			T.show(getActivity(), context.getResources().getString(R.string.device_alarm_signread_fail), 0);
			return;
		}

		if (BusinessController.getInstance().startTask(fd_readAllAlarm) != 0) {
			T.show(getActivity(), context.getResources().getString(R.string.device_alarm_signread_fail), 0);
			return;
		}
	}

	@Override
	public void onClickDelete(String[] selectDevices) {
		MobclickAgent.onEvent(context, "android_delete_btn_click", ViewMap.view(MfrmAlarmManageController.class));
		// Every early exit resets the view's haveOtherAlarm flag so the delete reply cannot show a
		// stale note.
		if(selectDevices == null || selectDevices.length < 1){
			T.show(getActivity(), context.getResources().getString(R.string.device_alarm_delete_plz_select), 0);
			alarmManageView.setHaveOtherAlarm(false);
			return;
		}
		
		if(isReresh){
			alarmManageView.setHaveOtherAlarm(false);
			return;
		}

		int length = selectDevices.length;
		String param = "";
		for (int i = 0; i < length; i++) {
			param += selectDevices[i]+",";
		}
		param += "";
		// Drops the trailing comma: ["1","2"] becomes "1,2,", then "1,2".
		String id = ""+param.substring(0, param.length()-1);
		
		if (fd_delete != -1) {
			BusinessController.getInstance().stopTaskEx(fd_delete);
			fd_delete = -1;
		}
		fd_delete = BusinessController.getInstance().deleteAlarms(id,messageCallBack);
		
		if (fd_delete == -1) {
			T.show(getActivity(), context.getResources().getString(R.string.device_alarm_delete_fail), 0);
			alarmManageView.setHaveOtherAlarm(false);
			return;
		}

		if (BusinessController.getInstance().startTask(fd_delete) != 0) {
			T.show(getActivity(), context.getResources().getString(R.string.device_alarm_delete_fail), 0);
			alarmManageView.setHaveOtherAlarm(false);
			return;
		}
		alarmManageView.circleProgressBarView.showProgressBar();
		isReresh = true;
	}


	@Override
	public void onClickAlarmDetall(Alarm alarm,int position) {
		MobclickAgent.onEvent(context, "android_alarmdetail_btn_click", ViewMap.view(MfrmAlarmManageController.class));
		// The alarm and row are stored first; both the read reply and onResume use them.
		this.alarm = alarm;
		this.position = position;
		// Type 10001 alarms never open a detail screen. Clicking one that is already read does
		// nothing; an unread one is marked read on the server.
		if (alarm.getiAlarmTypeId() == 10001) {// 10001 类型只标记已读，不进入详情
			if (alarm.getiHaveRead() != 0) {
				return;
			}
			markRead(alarm.getStrId());
		} else {
			Host host = LogonController.getInstance().getHostById(alarm.getStrHostId());
			// A host with bind status 2 that is not shared refuses detail view; hosts not found
			// locally skip both checks.
			if(host != null && host.getBindStatus() == 2  && !host.isShare()){ // 被其他用户绑定，不支持查看报警
				T.showShort(context, R.string.bind_other_not_support_alarm_detail);
				return;
			}
			
			// For a shared host, detail is allowed only if the alarm's channel number appears
			// among the host's channels.
			if(host != null && host.isShare()){ // 是被分享的设备
				boolean hasAuth = false; // 是否有该通道的权限
				for(Channel channel : host.getChannels()){
					if(channel.getiNum() == alarm.getiChannelNum()){
						hasAuth = true;
						break;
					}
				}
				if(!hasAuth){ // 没有该通道的权限
					T.showShort(context, R.string.other_channel_not_support_alarm_detail);	
					return;
				}
			}
			
			
			// 跳转到告警详细信息页面
			Intent intent = new Intent();
			intent.putExtra("fromType", 1);
			// Type 15 alarms open the face alarm detail screen; every other type opens the general
			// detail screen.
			if (alarm.getiAlarmTypeId() == 15) {
				intent.setClass(getActivity(), MfrmFaceAlarmDetailController.class);
			} else {
				intent.setClass(getActivity(), MfrmAlarmDetailController.class);
			}
			
			Bundle bundle = new Bundle();
			bundle.putSerializable("alarm", this.alarm);
			bundle.putInt("position", position);
			intent.putExtras(bundle);
			startActivity(intent);
			// Set after startActivity so onResume marks this alarm read when the user comes back.
			isToDetail = true;
		}
	}

	/**
	 * Marks one alarm read on the server and shows the spinner. The fd_readAlarm branch of
	 * MessageNotify updates the stored alarm and row, so callers must set the alarm field first.
	 * Empty ids are ignored.
	 */
	public void markRead(String strId) {
		if (strId == null || "".equals(strId)) { return; }
		
		if (fd_readAlarm != -1) {
			BusinessController.getInstance().stopTaskEx(fd_readAlarm);
			fd_readAlarm = -1;
		}
		
		fd_readAlarm = BusinessController.getInstance().signAlarmsAsReaded(strId, messageCallBack);

		if (fd_readAlarm == -1) {
			T.show(context, getResources().getString(R.string.device_alarm_signread_fail), 0);
			return;
		} 
		if (BusinessController.getInstance().startTask(fd_readAlarm) != 0) {	
			T.show(context, getResources().getString(R.string.device_alarm_signread_fail), 0);
			return;
		}
		alarmManageView.circleProgressBarView.showProgressBar();
	}
	

	
	@Override
	protected void getBundleData() {
		
	}

	@Override
	public void MainNotifyFun(int lMsgId, int lParam1, String lParam2,
			int lParam3, Object userdata) {
		
	}

	 @Override
	  public void onClickAlarmPushSetting() { 
		 MobclickAgent.onEvent(context, "android_alarmpushsetting_btn_click", ViewMap.view(MfrmAlarmManageController.class));
		 Intent intent = new Intent(getActivity(),MfrmAlarmPushEnableController.class);
		 startActivity(intent); 
	  }
	
	
	@Override
	public void onDestroy() {
		// Stops every task that still has a handle, so no reply arrives after destruction, then
		// cancels the view's timer.
		super.onDestroy();
		if (fd_All != -1) {
			BusinessController.getInstance().stopTaskEx(fd_All);
			fd_All = -1;
		}
		if (fd_getMore != -1) {
			BusinessController.getInstance().stopTaskEx(fd_getMore);
			fd_getMore = -1;
		}
		
		if (fd_readAllAlarm != -1) {
			BusinessController.getInstance().stopTaskEx(fd_readAllAlarm);
			fd_readAllAlarm = -1;
		}
		
		if (fd_delete != -1) {
			BusinessController.getInstance().stopTaskEx(fd_delete);
			// A pending delete also resets the view's haveOtherAlarm flag.
			alarmManageView.setHaveOtherAlarm(false);
			fd_delete = -1;
		}
		
		if (fd_getType != -1) {
			BusinessController.getInstance().stopTaskEx(fd_getType);
			fd_getType = -1;
		}
		
		if(fd_readAlarm != -1){
			BusinessController.getInstance().stopTaskEx(fd_readAlarm);
			fd_readAlarm = -1;
		}
		alarmManageView.oncancelTimer();
	}
	
	
	/**
	 * Returns null until the view exists; otherwise the view's full list, not the last page held
	 * in alarmList.
	 */
	public List<Alarm> getAlarms(){
		if(alarmManageView == null){
			return null;
		}else{
			return alarmManageView.getAlarmList();
		}
	}
	
	public void refreshAlarm(Alarm alarm){
		if(alarmManageView != null){
			alarmManageView.refreshListItem(alarm);
		}
	}
	
	/**
	 * Marks the first alarm with this id as read in the view's list and redraws the whole list;
	 * empty ids or an empty list change nothing.
	 */
	public void setHasReadAlarm(String strId){
		if(strId == null || "".equals(strId)){
			return;
		}
		List<Alarm> alarmList = alarmManageView.getAlarmList();
		if(alarmList == null || alarmList.size() == 0){
			return;
		}
		for(Alarm a : alarmList) {
			if (strId.equals(a.getStrId())) {
				a.setiHaveRead(1);
				break;
			}
		}
		
		if(alarmManageView != null){
			alarmManageView.updateList(alarmList);
		}
	}

}
