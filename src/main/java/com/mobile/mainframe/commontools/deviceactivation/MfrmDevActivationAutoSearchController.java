/*
 * Runs a LAN search for devices, lists what it finds, then logs on to a chosen device to read its
 * activation state and open the matching screen. A delayed start at 1 s and a stop at 11 s give a
 * 10 s discovery window. Discovery results go through MyHandler, which drops duplicates and pushes
 * the shared hostlist to the view. Verifying credentials logs on by DDNS and stores the handle in
 * logonFd. MainNotifyFun reacts only to events for that handle and, on success, starts a status
 * task whose handle is matched in MessageNotify before the parsed activation flag picks the next
 * screen.
 */
package com.mobile.mainframe.commontools.deviceactivation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.Enum;
import com.mobile.common.po.DeviceActivation;
import com.mobile.common.po.LogonHostInfo;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Host;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.NetAdminController;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备激活自动锁定设备的Controller
 */
public class MfrmDevActivationAutoSearchController extends BaseController implements MfrmDevActivationAutoSearchView.MfrmDeviceAutoSearchDelegate,NetAdminController.NetAdminControllerDelegate
{
    private MfrmDevActivationAutoSearchView mfrmDevActivationAutoSearchView;											//该view主要负责局域网搜索设备

    /**
     * Changes only when the view confirms that an adapter exists, so it follows what the list
     * actually shows.
     */
    private boolean isMultipleChoice;																	//是否是多选状态

    /**
     * Hosts found in the current search. The same list object goes to the view and its adapter, so
     * item clicks there read these entries.
     */
    private List<Host> hostlist;

    List<Host> currentHosts;

    private Handler handler;

    /**
     * Guards against starting discovery twice or closing it when it is not running; startSearch
     * sets it and stopSearch clears it.
     */
    private boolean starDeviceSelfDiscoveryService = false;

    /**
     * Handle of the DDNS logon, where -1 means there is nothing to release. MainNotifyFun ignores
     * events for any other fd, and gotoActivationView passes this handle on.
     */
    private int logonFd;

    /**
     * Handle of the activation-status task. MessageNotify handles only replies carrying this
     * value, and -1 means there is no task to stop.
     */
    private long getActivationStatusFd;

    @Override
    protected void getBundleData()
    {

    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_device_activation_auto_search_controller);
        mfrmDevActivationAutoSearchView = (MfrmDevActivationAutoSearchView) findViewById(R.id.device_activation_auto_search_view);
        mfrmDevActivationAutoSearchView.setDelegate(this);
        // Created in onCreateFunc on the UI thread, so every message it handles, and every change
        // it makes to hostlist and the view, runs on that thread.
        handler = new MyHandler();
        hostlist = new ArrayList<Host>();
        // Both singletons route callbacks here, logon events to MainNotifyFun and discovery
        // results to FindServerNotifyFun, before the search is scheduled.
        BusinessController.getInstance().setMainNotifyListener(this);
        NetAdminController.GetInstance().setDelegate(this);
        mfrmDevActivationAutoSearchView.loading();
        delayedStartAndStopSearch();
    }

    protected void onResume()
    {
        super.onResume();
        currentHosts = BusinessController.getInstance().getAllHosts();
        MobclickAgent.onPageStart("\u5c40\u57df\u7f51\u641c\u7d22");
        MobclickAgent.onResume(this);
    }

    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd("\u5c40\u57df\u7f51\u641c\u7d22");
        MobclickAgent.onPause(this);
    }

    /**
     * 延迟开启和关闭设备搜索
     */
    public void delayedStartAndStopSearch()
    {
        // Message 0 starts discovery after 1000 ms and message 2 stops it after 11000 ms, so the
        // search runs for about 10 s.
        Message m = new Message();
        m.what = 0;
        handler.sendMessageDelayed(m, 1000);
        Message msgStop = new Message();
        msgStop.what = 2;
        handler.sendMessageDelayed(msgStop, 11000);
    }

    /**
     * 开启设备自动搜索
     */
    public void startSearch()
    {
        // Cleared on every call, even when the service is already running, so each start begins
        // with an empty list.
        hostlist.clear();
        if(!starDeviceSelfDiscoveryService)
        {
            starDeviceSelfDiscoveryService = true;
            // The service is started, set to search mode 1 and told to notify, and only then asked
            // to seek servers.
            NetAdminController.GetInstance().NetAdminStartup();
            NetAdminController.GetInstance().NetAdminStartupSetSearchMode(1);
            NetAdminController.GetInstance().NetAdminSetNotify();
            NetAdminController.GetInstance().NetAdminSeekServers();
        }
    }

    /**
     * 结束设备自动搜索
     */
    public void stopSearch()
    {
        // Closes only a running service, so the timed stop and onDestroy can both call this
        // without closing twice.
        if(starDeviceSelfDiscoveryService)
        {
            starDeviceSelfDiscoveryService = false;
            NetAdminController.GetInstance().NetAdminCloseup();
        }
    }

    @Override
    public void FindServerNotifyFun(String address, String nodeName, String serverId, String ipv4, String ipv6, int tcpPort, int port, int dataPort, int devType, int videoChls, int alarmChls, String devIdStr, String mainLanIp, String slaveLanIp)
    {
        Host host = new Host();
        // Removes the "ID" text from the reported id, so "ID123" becomes "123". An id that is only
        // "ID" becomes empty and the device is dropped.
        String strDevId = devIdStr.replace("ID", "");
        if(TextUtils.isEmpty(strDevId)){
            return;
        }
        // 只处理类型为4或12的设备
        if(devType != 4 && devType != 12){
            return;
        }
        // Left empty here; logonByDDNS later gives the host a fresh random id.
        host.setStrId("");
        host.setAddress(address);
        host.setiPort(port);
        host.setStrCaption(strDevId);
        host.setStrProductId(strDevId);
        host.setStrOwnerId(AppMacro.APP_DEVICE_ID);
        // Found hosts start as P2P, and onClickAddNow switches the selected ones to DDNS.
        host.setiConnType(Enum.ConnType.P2P.getValue());
        host.setStrDevTypeCaption(Enum.ConnType.P2P.getName());
        // First duplicate filter, by address; MyHandler repeats the check by product id before
        // adding.
        for(int i = 0; i < hostlist.size(); i++){
            if(address.equals(hostlist.get(i).getAddress())){
                return;
            }
        }
        // Passing the host to MyHandler keeps every change to hostlist and the view on the
        // handler's thread.
        Message m = new Message();
        m.obj = host;
        m.what = 1;
        handler.sendMessage(m);
    }

    /**
     * Message 0 starts the search, 1 adds a found host and 2 stops the search and shows the end
     * state.
     */
    public class MyHandler extends Handler
    {
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            if(msg.what == 0)
            {
                startSearch();
            }
            if(msg.what == 1)
            {
                // Hides the no-data text as soon as any result arrives, even one that then turns
                // out to be a duplicate.
                mfrmDevActivationAutoSearchView.setNoData(false);
                Host hostTemp = (Host) msg.obj;
                if(hostlist != null && hostlist.size() > 0){
                    for (Host host:hostlist) {
                        // Second duplicate filter, by product id, so two replies with different
                        // addresses but the same id give one entry.
                        if(host.getStrProductId().equals(hostTemp.getStrProductId())){
                            return;
                        }
                    }
                }
                hostlist.add(hostTemp);
                // Passes the whole list each time; the view keeps the reference and either creates
                // its adapter or refreshes it.
                mfrmDevActivationAutoSearchView.updateSearchList(hostlist, 2002);
            }
            if(msg.what == 2)
            {
                stopSearch();
                mfrmDevActivationAutoSearchView.setSearchStop();
                // The no-data message appears only when the list is still empty at the end of the
                // 10 s window.
                if(hostlist.size() == 0)
                {
                    mfrmDevActivationAutoSearchView.setNoData(true);
                }
            }
        }
    }

    @Override
    public void MainNotifyFun(int fd, int event,String pmsg, int arg1, Object arg2)
    {
        // Every main notification reaches this listener, and only those for the current logon
        // handle are handled.
        if(fd != logonFd){
            return;
        }
        switch ( event )
        {
            case 3: // 登录成功
                L.i("EVENT_LOGIN_SUCCESS");
                // A successful login goes straight on to reading the activation state over the
                // same handle.
                getDevctivationStatus(fd);
                break;
            case 4: // 登录失败
                // Releases the session and puts the dialog in its verify-failed state, where the
                // Sure button tries the logon again.
                logonOffDevice();
                mfrmDevActivationAutoSearchView.circleProgressBarView.hideProgressBar();
                mfrmDevActivationAutoSearchView.changeActivationStatus(2);
                L.i("SDKMacro.EVENT_LOGIN_FAILED");
                break;
            case 5: // 连接断开
                // On disconnect the session is released and the dialog closed, so the user starts
                // again from the list.
                logonOffDevice();
                mfrmDevActivationAutoSearchView.circleProgressBarView.hideProgressBar();
                mfrmDevActivationAutoSearchView.closeDialog();
                L.i("EVENT_LOGIN_DISCONNECT");
                break;
            case 47:
            case 48:
                // Events 47 and 48 are handled the same way as a login failure.
                logonOffDevice();
                mfrmDevActivationAutoSearchView.circleProgressBarView.hideProgressBar();
                mfrmDevActivationAutoSearchView.changeActivationStatus(2);
                break;
        }
    }

    /**
     * 登出设备
     */
    private void logonOffDevice()
    {
        // Resetting to -1 after logoff stops a later call from logging off the same handle again.
        if(logonFd != -1){
            BusinessController.getInstance().sdkLogoffHost(logonFd);
            logonFd = -1;
        }
    }

    /**
     * 获取设备激活状态
     */
    private void getDevctivationStatus(int fd)
    {
        // Without a logon handle the wait ends without asking the device.
        if(fd == -1){
            mfrmDevActivationAutoSearchView.circleProgressBarView.hideProgressBar();
            return;
        }
        // Stops any earlier status query first, so MessageNotify matches only the newest handle.
        if(getActivationStatusFd != -1){
            BusinessController.getInstance().stopTaskEx(getActivationStatusFd);
            getActivationStatusFd = -1;
        }
        DeviceActivation activation = new DeviceActivation();
        // The reply arrives later in MessageNotify under the returned handle; -1 means the request
        // was not created.
        getActivationStatusFd = BusinessController.getInstance().sdkGetConfigEx(fd,1,90,activation,messageCallBack);
        if(getActivationStatusFd == -1){
            L.e("devAbilityEnableFd == -1");
            mfrmDevActivationAutoSearchView.circleProgressBarView.hideProgressBar();
            return;
        }
        if(BusinessController.getInstance().startTask(getActivationStatusFd)!=0){
            L.e("getActivationStatusFd startTask failed");
        }
    }

    /**
     * 配置从DDNS连接设备
     * @param host
     */
    private void logonByDDNS(Host host) {
        if(host == null){
            return;
        }
        // Hosts without an address are skipped before any logon is tried.
        if (host.getAddress() == null || host.getAddress().equals("")) {
            return;
        }
        LogonHostInfo info = new LogonHostInfo();
        host.setServerPassword("QQQQ");
        info.type = 1;
        info.account_name = host.getServerUsername();
        info.account_passwd = host.getServerPassword();
        // The port from discovery serves as both the DNS server port and the device port.
        info.dns_server_port = host.getiPort();
        info.port = host.getiPort();
        info.nvs_ip = host.getAddress();
        info.username = host.getUsername();
        info.password = host.getPassword();
        // Each attempt gets a new id of 32 hex characters: the four dashes are removed from a
        // 36-character UUID.
        host.setStrId(UUID.randomUUID().toString().replace("-", ""));
        // The returned handle becomes logonFd, which MainNotifyFun uses to pick out this logon's
        // events.
        logonFd = BusinessController.getInstance().sdkLogonHostByType(-1, host.getStrId(),Enum.ConnType.DDNS.getValue(),0, info);
    }

    @Override
    public void MessageNotify(long l, String s, int i, int i1)
    {
        if( l == getActivationStatusFd)
        {  //设备激活状态
            // Any reply for this task ends the wait indicator, whether it parses or not.
            mfrmDevActivationAutoSearchView.circleProgressBarView.hideProgressBar();
            if(s!=null&&!"".equals(s)){
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Expects a reply like {"ret":0,"content":{"activation":1}}. A non-zero ret, a
                    // missing ret, an empty string or bad JSON all lead to the retry state.
                    if (jsonObject.getInt("ret")==0)
                    {
                        JSONObject jsonObject_ret = jsonObject.getJSONObject("content");
                        // optInt returns 0 when the key is missing, so such a reply counts as not
                        // activated.
                        int  activation = jsonObject_ret.optInt("activation");
                        mfrmDevActivationAutoSearchView.closeDialog();
                        if(activation==1){//已激活
                            // An activated device's session is released before the success screen;
                            // a device that is not activated keeps logonFd open for the activation
                            // screen.
                            logonOffDevice();
                            gotoActivationSuccessView();
                        }else{
                            gotoActivationView();
                        }
                        // Safe to call even if the timed stop already ran, because stopSearch
                        // checks the running flag.
                        stopSearch();
                    }else{
                        // With -1 the dialog shows its retry state, where Sure re-reads the status
                        // over the existing logon instead of logging on again.
                        mfrmDevActivationAutoSearchView.changeActivationStatus(-1);
                    }
                } catch (JSONException e) {
                    mfrmDevActivationAutoSearchView.changeActivationStatus(-1);
                    e.printStackTrace();
                }
            }else{
                mfrmDevActivationAutoSearchView.changeActivationStatus(-1);
            }
        }
    }

    /**
     * 跳转至设备激活
     */
    private void gotoActivationView(){
        Intent intent = new Intent();
        intent.setClass(this, MfrmDevActivationActivity.class);
        // Hands over the live logon handle so the activation screen works on the same session.
        intent.putExtra("logonFd",logonFd);
        this.startActivity(intent);
    }

    /**
     * 跳转至设备已激活成功
     */
    private void gotoActivationSuccessView(){
        Intent intent = new Intent(this,DeviceActivationSuccessController.class);
        intent.putExtra("isSuccess",true);
        startActivity(intent);
    }

    /**
     * 点击返回键
     */
    @Override
    public void onClickBack()
    {
        finish();
    }

    /**
     * 点击多选按钮
     */
    @Override
    public void onClickMultipleChoice()
    {
        // Leaving multi-choice clears every selection first, so a later add starts with nothing
        // selected.
        if(isMultipleChoice)
        {
            for(int i = 0; i < hostlist.size(); i++)
            {
                hostlist.get(i).setSelect(false);
            }
            // The flag flips only when the view returns true, which happens only once an adapter
            // exists.
            if(mfrmDevActivationAutoSearchView.setMultipleChoiceView(false))
            {
                isMultipleChoice = false;
            }
        }
        else
        {
            if(mfrmDevActivationAutoSearchView.setMultipleChoiceView(true))
            {
                isMultipleChoice = true;
            }
        }
    }

    /**
     * 点击立即添加
     */
    @Override
    public void onClickAddNow()
    {
        MobclickAgent.onEvent(this, "android_multi_add_btn_click", ViewMap.view(MfrmDevActivationAutoSearchController.class));
        List<Host> hosts = new ArrayList<>();
        // Selected hosts are collected and switched to DDNS, the connection type logonByDDNS uses.
        for(int i = 0; i < hostlist.size(); i++)
        {
            if(hostlist.get(i).isSelect())
            {
                hostlist.get(i).setiConnType(Enum.ConnType.DDNS.getValue());
                hosts.add(hostlist.get(i));
            }
        }

        // With nothing selected, only a toast is shown and no dialog opens.
        if(hosts.size() == 0)
        {
            T.showShort(this, getResources().getString(R.string.device_auto_search_not_select));
            return;
        }
        mfrmDevActivationAutoSearchView.showDialog();
    }

    @Override
    public void onClickDeviceSearchListItem(Host host ,int position) {

    }

    @Override
    public void onClickVerify(Host host,String userName,String password) {
        if(host == null){
            return;
        }
        // Credentials are stored on the host, where logonByDDNS copies them into the logon info.
        host.setUsername(userName);
        host.setPassword(password);
        // circleProgressBarView exists only after the view's showDialog, so this path needs the
        // dialog to have been built.
        mfrmDevActivationAutoSearchView.circleProgressBarView.showProgressBar();
        logonByDDNS(host);
    }

    @Override
    public void getDevctivationStatus() {
        // Retry path from the dialog: reads the status again over the current logon handle without
        // a new logon.
        mfrmDevActivationAutoSearchView.circleProgressBarView.showProgressBar();
        getDevctivationStatus(logonFd);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(starDeviceSelfDiscoveryService) stopSearch();
        // Drops pending start and stop messages so they cannot run after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        if (hostlist.size() > 0) hostlist.clear();
        // Stops whatever logon and status tasks are still open and marks both handles as free.
        if(logonFd!=-1){ BusinessController.getInstance().stopTaskEx(logonFd);logonFd=-1;}
        if(getActivationStatusFd!=-1){ BusinessController.getInstance().stopTaskEx(getActivationStatusFd);getActivationStatusFd=-1;}
    }
}
