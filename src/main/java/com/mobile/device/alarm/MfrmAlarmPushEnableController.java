/*
 * Lists the hosts the user can switch alarm push on or off for, and carries out each switch.
 * onCreateFunc builds the rows from hosts logged in over P2P that are neither shared nor excluded
 * by bind status, shows them all as off, and then starts one query task per host. MessageNotify
 * tells replies apart by their handle: a handle found in map is a query reply that updates that
 * host's rows, and a handle equal to setAlarmPushEnablefd is the reply to the latest set request.
 * That set reply is applied to the row stored in position, using the value stored in enable.
 * sucessCount counts the queries still outstanding so the spinner can be hidden after the last
 * reply, and onDestroy stops the tasks whose handles are still held.
 */
package com.mobile.device.alarm;

import android.os.Bundle;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.Enum.ConnType;
import com.mobile.common.po.ConfigAlarmEnable;
import com.mobile.common.util.NetUtils;
import com.mobile.common.util.T;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.LogonStatus;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * @ClassName: MfrmAlarmPushEnableController
 */
public class MfrmAlarmPushEnableController extends BaseController implements MfrmAlarmPushEnableView.MfrmAlarmPushEnableViewDelegate {

	private MfrmAlarmPushEnableView mfrmAlarmPushEnableView;
	/**
	 * Maps each handle returned by sdkGetConfigEx to the row it queries, so MessageNotify can
	 * recognise query replies. A handle of -1 may also be stored; onDestroy skips it.
	 */
	private Map<Long, PushEnableInfo> map = new HashMap<Long, PushEnableInfo>();
	//记录当前可用的P2P主机
	private List<PushEnableInfo> list = new ArrayList<PushEnableInfo>();
	//当前正在查询推送状态的主机个数
	private int sucessCount = 0;
	//记录当前softFd
	private long setAlarmPushEnablefd = -1l;
	//当前要设置的报警推送状态
	private int enable = -1;
	//当前所选的主机
	private int position = -1;
    /**
     * This screen reads nothing from the launching intent.
     */
    @Override
    protected void getBundleData() {
		
	}

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_alarmpushenable_controller);
        mfrmAlarmPushEnableView = (MfrmAlarmPushEnableView) findViewById(R.id.mfrmAlarmPushEnableView);
        mfrmAlarmPushEnableView.setDelegate(this);
        // The list is built before it is shown and queried after, so the view holds the same list
        // instance that the replies later update.
        getPushEnableInfo();
        mfrmAlarmPushEnableView.showUpdatelist(list);
        getAllAlarmHostPushState(list);
    }

    /**
     * @Description: 获取所有可用的P2P主机的报警推送状态
     * @param list
     * @return void
     */
	private void getAllAlarmHostPushState(List<PushEnableInfo> list) {
		// Each host gets its own query task; the replies come back independently, in any order.
		if(list == null){
			return;
		}
		for(PushEnableInfo info : list){
			getAlarmPushEnable(info);
		}
	}

    /**
     * @Description: 获取某个主机当前的报警推送状态
     * @param info
     * @return void
     */
	private void getAlarmPushEnable(PushEnableInfo info) {
		Host host = info.getHost();
		if(info == null || host == null){
			return;
		}
		
		// Finds the login handle for this host and connection type. With -1, no query is sent and
		// the row stays off.
		int softType = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
		if(softType == -1){
			return;
		}
		ConfigAlarmEnable config = new ConfigAlarmEnable();
		config.setType(0);
		// The returned task handle is stored in map before the -1 check, so MessageNotify can
		// match the reply to this row.
		long sdkGetConfigEx = BusinessController.getInstance().sdkGetConfigEx(softType, 0, 2, config, messageCallBack);
		map.put(sdkGetConfigEx, info);
		if(sdkGetConfigEx == -1){
			return;
		}
		long startTask = BusinessController.getInstance().startTask(sdkGetConfigEx);
		// The counter grows only when the task starts with result 0 and the spinner exists. For
		// example, three hosts that all start give a count of 3, and the spinner hides when the
		// third reply brings it to 0.
		if(startTask == 0){
			if(mfrmAlarmPushEnableView.circleProgressBarView != null){
				sucessCount ++;
				mfrmAlarmPushEnableView.circleProgressBarView.showProgressBar();
			}
		}
	}

	/**
	 * @Description: 获取对什么设备显示报警推送设置入口
	 * @return void
	 */
	private void getPushEnableInfo() {
	    List<Host> allP2PHosts = getAllP2PHosts();
	    if(allP2PHosts == null){
	        return;
	    }
	    for(Host host : allP2PHosts){
	        boolean share = host.isShare();
	        // A host is skipped if it is shared, if its owner id equals the marker string, or if
	        // its bind status is 2.
	        if(!share
	                && !host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED")
	                && host.getBindStatus()!=2){
	            PushEnableInfo info = new PushEnableInfo();
	            info.setHost(host);
	            // Every row starts as off and unlit until a query reply says otherwise.
	            info.setPushEnable(false);
	            info.setLight(false);
	            list.add(info);
	        }
	    }
		
	}
	
	/**
	 * 返回所有通过P2P相关类型的设备
	 * @return
	 *
	 */
	private List<Host> getAllP2PHosts(){
		
		List<Host> hosts = LogonController.getInstance().getAllHostList();
		// A null host list leaves the rows empty, so the view shows its no-data text.
		if(hosts == null)
				return null;
		List<Host>  p2pList = new ArrayList<Host>();
		for(Host host : hosts){
				if(host == null)
				    continue;
				// A host is kept only if it has a logon status, its connection type is P2P, and
				// that status reports a P2P login.
				LogonStatus logonStatus = LogonController.getInstance().getLogonStatusById(host.getStrId());
				if(logonStatus == null)
	                continue;
				if(host.getiConnType() == ConnType.P2P.getValue() && logonStatus.isLogonP2P()){
					p2pList.add(host);
				}
		}
		return p2pList;
	}

    @Override
    public void MainNotifyFun(int flag, int what, String arg2, int arg3, Object arg4) {
        
    }

    @Override
    public void MessageNotify(long softType, String arg2, int msgCode, int arg9) {
        try{
            // Query replies come first; any other handle is checked against the pending set
            // request.
            if (map.containsKey(softType)) {
                // The counter is decremented before the body is parsed, so the spinner still hides
                // when a reply is empty or reports an error.
                sucessCount--;
                if(mfrmAlarmPushEnableView.circleProgressBarView != null && sucessCount == 0){
                	mfrmAlarmPushEnableView.circleProgressBarView.hideProgressBar();
                }
                if(arg2 == null || "".equals(arg2)){
                	return;
                }
                JSONObject jsonObject = new JSONObject(arg2);
                // "ret" 0 means success. Then "content.enabled" equal to 1 turns the row on, and
                // any other value turns it off.
                int result = jsonObject.getInt("ret");
                if(result == 0){
                	JSONObject jsonObject2 = jsonObject.getJSONObject("content");
                	int enabled = jsonObject2.getInt("enabled");
                	for(PushEnableInfo info : list){
                		// Every row whose host id matches the queried host is updated, not just
                		// the first match.
                		if(info.getHost().getStrId().equals(map.get(softType).getHost().getStrId())){
                			if(enabled == 1){
                				info.setPushEnable(true);
                			}else{
                				info.setPushEnable(false);
                			}
                		}
                	}
                	mfrmAlarmPushEnableView.showUpdatelist(list);
                }
    		}
            //设置推送状态的结果
            else if(softType == setAlarmPushEnablefd){
            	// For a set reply, the spinner is hidden whatever the result.
            	if(mfrmAlarmPushEnableView.circleProgressBarView != null){
                	mfrmAlarmPushEnableView.circleProgressBarView.hideProgressBar();
                }
            	if(arg2 == null || "".equals(arg2)){
                	return;
                }
            	JSONObject jsonObject = new JSONObject(arg2);
                int result = jsonObject.getInt("ret");
                if(result == 0){
                	// Applies the value chosen when the request was sent to the row stored in
                	// position. For example, if row 2 was on, enable is 0 and row 2 becomes off.
                	if(enable == 1){
                		list.get(position).setPushEnable(true);
                	}else{
                		list.get(position).setPushEnable(false);
                	}
                	mfrmAlarmPushEnableView.showUpdatelist(list);
                }else{
                	int lastErrorCode = BusinessController.getInstance().getLastErrorCode();
                	// The failure message has the SDK's last error code appended in parentheses.
                	T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_menu_set_alarm_push_failed)+"("+lastErrorCode+")");
                	
                }
            }
        } catch (Exception e) {
            // A JSON error, such as a missing "ret" key, is caught here and leaves the rows
            // unchanged.
            e.printStackTrace();
        }
    }
    
    @Override
    public void onClickBack() {
        // Records an analytics click event, then closes the screen.
        MobclickAgent.onEvent(this, "alarmpushsettingback_btn_click", ViewMap.view(MfrmAlarmPushEnableController.class));
        this.finish();
    }

    @Override
    public void onClickAlarmPushSwitch(int position) {
        // Without a network connection, the tap is dropped before position is recorded.
        if(!NetUtils.isConnected(this)){
            T.showShort(this, this.getResources().getString(R.string.net_fail)); 
            return;
        }
        // position is stored before the bounds check, and MessageNotify later reads it to pick the
        // row to update.
        this.position = position;
        if(list.size()<=position){
            return ;
        }
        PushEnableInfo info = list.get(position);
        setAlarmPushSwitch(info);
        
        
    }

    private void setAlarmPushSwitch(PushEnableInfo info) {
        Host host = info.getHost();
		if(info == null || host == null){
			return;
		}
		
		// Without a login handle, the user gets a "cannot set" message and no spinner is shown.
		int softType = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
		if(softType == -1){
			T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
			return;
		}
		
	    if(mfrmAlarmPushEnableView.circleProgressBarView != null){
	    	mfrmAlarmPushEnableView.circleProgressBarView.showProgressBar();
	    }
		// Any earlier set task is stopped and forgotten, so only the newest request's reply can
		// match setAlarmPushEnablefd.
		if(setAlarmPushEnablefd != -1l){
			BusinessController.getInstance().stopTaskEx(setAlarmPushEnablefd);
			setAlarmPushEnablefd = -1l;
		}
		// The requested value is the opposite of the row's current state: on sends 0 and off sends
		// 1. Each direction logs its own analytics event.
		if(info.isPushEnable()){
			enable = 0;
			MobclickAgent.onEvent(this, "android_alarmpushenableclose_btn_click", ViewMap.view(MfrmAlarmPushEnableController.class));
		}else{
			enable = 1;
			MobclickAgent.onEvent(this, "alarmpushenableopen_btn_click", ViewMap.view(MfrmAlarmPushEnableController.class));
		}
		
		ConfigAlarmEnable config = new ConfigAlarmEnable();
		config.setType(0);
		config.setEnable(enable);
		// On success the returned handle becomes the key MessageNotify compares against; -1 means
		// the request could not be created.
		setAlarmPushEnablefd = BusinessController.getInstance().sdkSetconfigEx(softType, 0, 1, config, messageCallBack);
		if(setAlarmPushEnablefd == -1l){
			T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_menu_set_alarm_push_failed));
			mfrmAlarmPushEnableView.circleProgressBarView.hideProgressBar();
			return;
		}
		long startTask = BusinessController.getInstance().startTask(setAlarmPushEnablefd);
		// A non-zero start result counts as failure, but the handle is kept, so onDestroy still
		// stops it.
		if(startTask != 0){
			T.showShort(getApplicationContext(), getResources().getString(R.string.remote_setting_menu_set_alarm_push_failed));
			mfrmAlarmPushEnableView.circleProgressBarView.hideProgressBar();
		}
	 }
    

    @Override
	protected void onResume() {
		super.onResume();
		// Starts analytics page timing for this screen; onPause ends it with the same page name.
		MobclickAgent.onPageStart("推送设置");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("推送设置");
		MobclickAgent.onPause(this);
	}



	@Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops every query task whose handle is not -1, then any pending set task.
        Set<Long> keySet = map.keySet();
        for(Long key : keySet){
        	if(key != -1l){
        		BusinessController.getInstance().stopTaskEx(key);
        	}
        }
        if(setAlarmPushEnablefd != -1l){
			BusinessController.getInstance().stopTaskEx(setAlarmPushEnablefd);
			setAlarmPushEnablefd = -1l;
		}
    }

}
