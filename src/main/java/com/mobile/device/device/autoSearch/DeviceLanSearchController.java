/*
 * Runs a timed LAN search for devices and adds the ones the user picks. A handler starts discovery
 * after one second and stops it after eleven. Found devices arrive through FindServerNotifyFun,
 * are filtered and posted to the handler, which appends them to hostlist and refreshes the view.
 * On confirm, the selected hosts get credentials and are added either synchronously or as
 * background tasks whose results return through MessageNotify. The shared count field tracks
 * pending adds; whichever path brings it to zero hides the progress bar and shows the result
 * dialog built from hostAddStateList.
 */
package com.mobile.device.device.autoSearch;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.macro.Enum.ConnType;
import com.mobile.common.macro.Enum.SubConnType;
import com.mobile.common.util.AppUtils;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.DirectoryServerCfg;
import com.mobile.common.vo.Host;
import com.mobile.device.video.mvp.VideoPlayViewController;
import com.mobile.init.InitApplication;
import com.mobile.mainframe.main.MainActivity;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.mobile.wiget.business.NetAdminController;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class DeviceLanSearchController extends BaseController implements DeviceLanSearchView.MfrmDeviceAutoSearchDelegate, NetAdminController.NetAdminControllerDelegate {
    /**
     * Result code sent back with the selected hosts when this screen was not opened from live
     * video.
     */
    private static final int ACTIVITY_RESULT_SUCCESS_ADD_ALL = 9;
    /**
     * Chooses the branch in getAddDeviceInfo; it is not reassigned in this class, so the 2001 P2P
     * branch runs.
     */
    private int addFromType = 2001;
    private DeviceLanSearchView deviceLanSearchView;
    private Handler handler;
    private List<Host> hostlist;
    /**
     * True while the discovery service runs, so startSearch and stopSearch each act once per run
     * and onDestroy knows whether to close it.
     */
    private boolean starDeviceSelfDiscoveryService = false;
    /**
     * Hosts already saved in the app, re-read on every resume and used to skip devices that were
     * added before.
     */
    List<Host> currentHosts;
    private int channelCount = 0;
    private int isFormVideoPlay;
    /**
     * Maps a product id to the task id returned by addHostById, so MessageNotify can match an
     * incoming lParam to its host; -1 marks an add that failed to start.
     */
    private Map<String, Long> logonP2pMap = new HashMap<String, Long>();

    @Override
    protected void getBundleData() {
        // Without extras, isFormVideoPlay stays 0, so onClickSure returns a result instead of
        // jumping to live video.
        final Bundle b = this.getIntent().getExtras();
        if (b == null) {
            return;
        }
        //isFormVideoPlay 为1时从播放实况处进入搜索
        isFormVideoPlay = b.getInt("isFormVideoPlay");
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_device_auto_search_new_controller);
        deviceLanSearchView = (DeviceLanSearchView)this.findViewById(R.id.device_auto_search_new_view);
        deviceLanSearchView.setDelegate(this);
        handler = new MyHandler();
        hostlist = new ArrayList<>();
        // The delegate is set before the delayed search starts, so discovery notifications have a
        // receiver.
        NetAdminController.GetInstance().setDelegate(this);
        deviceLanSearchView.loading();
        delayedStartAndStopSearch();
    }
    @Override
    protected void onResume() {
        super.onResume();
        currentHosts = BusinessController.getInstance().getAllHosts();
        MobclickAgent.onPageStart("设备搜索");
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("设备搜索");
        MobclickAgent.onPause(this);
    }
    /**
     * 隔段时间搜索或停止搜索设备
     * */
    public void delayedStartAndStopSearch(){
        // Message 0 at 1000 ms starts discovery and message 2 at 11000 ms stops it, giving a
        // search window of about ten seconds; both go through MyHandler.
        Message msg =new Message();
        msg.what = 0;
        handler.sendMessageDelayed(msg, 1000);
        Message msg1 =new Message();
        msg1.what =2;
        handler.sendMessageDelayed(msg1, 11000);
    }

    public void startSearch(){
        // Clearing on each start drops the results of any earlier run; the service itself starts
        // only if it is not already running.
        hostlist.clear();

        if(!starDeviceSelfDiscoveryService){
            starDeviceSelfDiscoveryService = true;
            NetAdminController.GetInstance().NetAdminStartup();//启动局域网搜索服务
            NetAdminController.GetInstance().NetAdminStartupSetSearchMode(0);
            NetAdminController.GetInstance().NetAdminSetNotify();
            NetAdminController.GetInstance().NetAdminSeekServers();
        }

    }

    public void stopSearch(){
        if(starDeviceSelfDiscoveryService){
            starDeviceSelfDiscoveryService = false;
            NetAdminController.GetInstance().NetAdminCloseup();
        }

    }
    @Override
    public void FindServerNotifyFun(String szLocalIp, String szLocalMac, String szHostName, String szVersion, String szNetMask, int nPort, int nIsIpV6, int nHttpPort, int nTcpPort, int nSslTcpPort, int nUdpPort, String szDeviceId, String szDomain, String szPPPoEIp) {
        Host host = new Host();
        // The device id becomes a product id by removing every "ID"; an id that is empty or only
        // "ID" leaves nothing and is ignored.
        String productID = szDeviceId.replace("ID", "");

        if(TextUtils.isEmpty(productID)){
            return;
        }
        // Only devices reporting a TCP port value of 4 or 12 are listed; any other value is
        // dropped.
        if((nTcpPort != 4) && (nTcpPort != 12)){
            return;
        }
        host.setStrId("");
        host.setAddress(szLocalIp);
        host.setiPort(nIsIpV6);
        host.setStrCaption(productID);
        host.setStrProductId(productID);
        host.setStrOwnerId(AppMacro.APP_DEVICE_ID);
        host.setiConnType(ConnType.P2P.getValue());
        host.setStrDevTypeCaption(ConnType.P2P.getName());
        // Devices already saved in the app or already listed in this run are dropped here.
        if(currentHosts != null && currentHosts.size() > 0){
            for(Host currentHost : currentHosts){
                if(currentHost.getStrProductId().equals(productID)){
                    return;
                }
            }
        }
        for(int i = 0 ; i < hostlist.size() ;i++){
            String productid = hostlist.get(i).getStrProductId();
            if(productID.equals(productid)){
                return;
            }
        }

        // Posting as message 1 lets MyHandler add the host and update the view on the handler's
        // thread.
        Message msg =new Message();
        msg.obj = host;
        msg.what =1;
        handler.sendMessage(msg);
    }

    @Override
    public void MessageNotify(long lParam, String szMsg, int nCmd, int MsgFlag) {
        try {
            // Each pending host whose task id matches lParam gets a result. The JSON ret field
            // maps 0, -10 and -22 to themselves and anything else to -1. Hosts that failed are
            // removed from selectHost, so onClickSure does not pass on failed background adds.
            Iterator<Host> iterator = selectHost.iterator();
            while (iterator.hasNext()) {
                Host mHost = iterator.next();
                if(logonP2pMap.containsKey(mHost.getStrProductId())){
                    if (lParam == logonP2pMap.get(mHost.getStrProductId())) {
                        count -= 1;
                        HostAddState state = new HostAddState();
                        state.setHost(mHost);
                        JSONObject jsonObject = new JSONObject(szMsg);
                        int ret = jsonObject.getInt("ret");
                        if(ret == 0){
                            state.setAddState(0);
                        } else if(ret == -10) {
                            state.setAddState(-10);
                        } else if(ret  == -22){
                            state.setAddState(-22);
                        } else {
                            state.setAddState(-1);
                        }

                        hostAddStateList.add(state);
                        if(ret != 0){
                            iterator.remove();
                        }
                    }
                }
            }
            // The dialog appears only once every pending add has reported; with two tasks, for
            // example, the first reply leaves count at 1 and the second brings it to 0.
            if(count == 0){
                deviceLanSearchView.circleProgressBarView.hideProgressBar();
                deviceLanSearchView.showDialog(hostAddStateList);
            }
        } catch (Exception e){
            e.printStackTrace();
            // On any exception the result dialog is skipped; if count has already reached 0, a
            // failure toast is shown instead.
            if(count == 0){
                deviceLanSearchView.circleProgressBarView.hideProgressBar();
                T.showShort(this, R.string.device_add_failed);
            }

        }

    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onClickDeviceSearchListItem(Host host, int position) {
        // Toggles by position in hostlist, the same list handed to the view through
        // updateSearchList, then refreshes the selection marks.
        if(hostlist.get(position).isSelect()){
            hostlist.get(position).setSelect(false);
        } else {
            hostlist.get(position).setSelect(true);
        }
        deviceLanSearchView.updateSelectIndex();
    }
    /**
     * Fills a host's connection fields before saving. With type 2001, id, caption and product id
     * all become the product id, the address is cleared, and the app device id becomes the owner
     * on a P2P connection. Other types build a DDNS host with a random id, and type 2006 takes
     * address, port and credentials from the active-mode directory server. It returns true on
     * every path.
     */
    private boolean getAddDeviceInfo(Host host) {
        String title = host.getStrCaption();
        String productId = host.getStrProductId();

        if (addFromType == 2002) {
            title = host.getAddress();
            productId = host.getAddress();
            if(TextUtils.isEmpty(String.valueOf(host.getiPort()))) {
                T.showShort(this, R.string.device_input_can_not_be_empty);
            }
        }
        if (addFromType == 2001) {
            host.setStrId(productId);
            host.setStrCaption(title);
            host.setStrProductId(productId);
            host.setAddress("");
            host.setUsername(host.getUsername());
            host.setPassword(host.getPassword());
            host.setStrOwnerId(AppMacro.APP_DEVICE_ID);
            host.setiConnType(ConnType.P2P.getValue());
            host.setStrDevTypeCaption(ConnType.P2P.getName());
        } else {
            host.setStrId(UUID.randomUUID().toString().replace("-", ""));
            host.setAddress(host.getStrAddress());
            host.setiPort(host.getiPort());
            host.setUsername(host.getUsername());
            host.setPassword(host.getPassword());
            host.setiConnType(ConnType.DDNS.getValue());
            host.setStrDevTypeCaption(ConnType.DDNS.getName());
            host.setStrCaption((addFromType == 2006) ? productId : title);
            host.setiSubConnType((addFromType == 2006) ?
                    SubConnType.ACTIVE.getValue() : SubConnType.IPDOMAIN.getValue());

            if (addFromType == 2006) {
                DirectoryServerCfg activeModeHost = AppUtils.getActiveModeParam(InitApplication.getInstance());
                host.setAddress(activeModeHost.getDirectoryServerIp());
                host.setiPort(activeModeHost.getDirectoryServerPort());
                host.setServerPassword(activeModeHost.getDirectoryServerPassword());
                host.setServerUsername(activeModeHost.getDirectoryServerUsername());
                host.setStrQrcode(productId);
            }
        }
        return true;
    }

    private List<Host> selectHost;
    private boolean isMultipleChoice;
    private int count = 0;

    private List<HostAddState> hostAddStateList = new ArrayList<>();
    @Override
    public void onClickBtnSure(String username, String password) {
        // A new list is built on each press, so only hosts selected now are gathered and forced to
        // P2P; MessageNotify and onClickSure later read this list.
        selectHost = new ArrayList<>();
        String userName = username;
        String pass =password;
        for(int i = 0 ; i< hostlist.size();i++){
            if(hostlist.get(i).isSelect()){
                hostlist.get(i).setiConnType(ConnType.P2P.getValue());
                selectHost.add(hostlist.get(i));
            }
        }
        if(selectHost.size() == 0){
            T.showShort(this, getResources().getString(R.string.device_auto_search_not_select));
            return;
        }
        // count stays 0 until the first host is actually submitted, at which point it jumps to
        // totalCount and the progress bar appears.
        count = 0;
        int totalCount = selectHost.size();
        if(hostAddStateList != null){
            hostAddStateList.clear();
        }
        for(int i = 0; i<selectHost.size(); i++){
            Host mhost = selectHost.get(i);
            mhost.setUsername(userName);
            mhost.setPassword(pass);
            if(!getAddDeviceInfo(mhost)){
                continue;
            }
            // A duplicate id is skipped and taken out of the pending count; later devices are still added.
            boolean exists = false;
            // strId was just set to the product id, so this compares product ids against the saved
            // hosts' ids.
            for (Host host : currentHosts) {
                if (host.getStrId().equals(selectHost.get(i).getStrId())) {
                    T.showShort(this, R.string.device_is_already_exist);
                    exists = true;
                    break;
                }
            }
            // Example with three selected hosts, where the first and third are already saved and
            // adds use the local path: the first duplicate comes while count is 0, so totalCount
            // drops to 2. The second host sets count to 2, and its add drops it to 1. The third
            // duplicate drops count to 0 and shows the dialog.
            if (exists) {
                if (count == 0) {
                    totalCount -= 1;
                } else {
                    count -= 1;
                    if (count == 0) {
                        deviceLanSearchView.circleProgressBarView.hideProgressBar();
                        deviceLanSearchView.showDialog(hostAddStateList);
                    }
                }
                continue;
            }
            if(selectHost.get(i) == null){
                L.e("host == null");
                return;
            }
            // Every submitted host gets channelCount, which starts at 0 and is not updated in this
            // class.
            selectHost.get(i).setiChannelCount(channelCount);
            if(count == 0){
                count = totalCount;
                deviceLanSearchView.circleProgressBarView.showProgressBar();
            }
            devInfoSave(selectHost.get(i));
        }
    }

    @Override
    public void onClickSelectAll(boolean isSelectAllChecked) {
        // Applies the checkbox state to every found host, then refreshes the marks.
        for(int i = 0; i < hostlist.size(); i++){
            hostlist.get(i).setSelect(isSelectAllChecked);
        }
        deviceLanSearchView.updateSelectIndex();
    }

    @Override
    public void onClickSure() {
        Intent intent = new Intent();
        //如果isFormVideoPlay为1时，不需要返回，在当前原界面播放视频
        if (isFormVideoPlay == 1) {
            LogonController.getInstance().updateHostList();
            intent.setClass(this, MainActivity.class);
            MainActivity.SWITCH_FROM_TO_VIDEOPLAY = 1;
            if (selectHost != null && selectHost.size() > 0) {
                Host host = selectHost.get(0);
                VideoPlayViewController.getInstance().setHostInfoFromAddDevideUI(1, host);
            }
            LogonController.getInstance().setThreadLoopType(1);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            Bundle bundle = new Bundle();
            // selectHost is an ArrayList, hence Serializable. After MessageNotify it excludes
            // hosts whose background add failed.
            bundle.putSerializable("SelectHosts", (Serializable) selectHost);
            intent.putExtras(bundle);
            setResult(ACTIVITY_RESULT_SUCCESS_ADD_ALL, intent);
            finish();
        }
    }

    /**
     * Submits one host and records its outcome. When islogin is nonzero, the add is local and
     * synchronous: count drops at once, and ret is mapped with -30 and -32 kept and other failures
     * stored as -1. Otherwise addHostById starts a background add whose result comes to
     * MessageNotify. An id of -1 or a nonzero startTask result is recorded as -1 and counted
     * through onImmediateAddFailed. The task id is stored either way.
     */
    private void devInfoSave(Host host) {
        HostAddState hostAddState = new HostAddState();
        hostAddState.setHost(host);
        //保存设备信息
        if (host.getiConnType() == ConnType.P2P.getValue()) {
            if(BusinessController.getInstance().islogin() != 0) {
                int ret = BusinessController.getInstance().addLocalP2PHost(host);
                count -= 1;
                if(ret != 0){
                    if(ret == -30){
                        hostAddState.setAddState(-30);
                    } else if(ret == -32){
                        hostAddState.setAddState(-32);
                    } else {
                        hostAddState.setAddState(-1);
                    }
                } else {
                    hostAddState.setAddState(0);
                }
                hostAddStateList.add(hostAddState);
                if(count == 0){
                    deviceLanSearchView.circleProgressBarView.hideProgressBar();
                    deviceLanSearchView.showDialog(hostAddStateList);
                }
            } else {
                long id = BusinessController.getInstance().addHostById(host, messageCallBack);
                // Immediate failures are recorded and counted here, since no callback follows.
                if (id == -1) {
                    hostAddState.setAddState(-1);
                    hostAddStateList.add(hostAddState);
                    onImmediateAddFailed();
                } else {
                    long l = BusinessController.getInstance().startTask(id);
                    if(l != 0){
                        hostAddState.setAddState(-1);
                        hostAddStateList.add(hostAddState);
                        onImmediateAddFailed();
                    }
                }
                logonP2pMap.put(host.getStrProductId(), id);
            }
        }
    }

    /**
     * Does the same bookkeeping as a reported result, so an add that never starts still lets count
     * reach 0 and the dialog appear.
     */
    private void onImmediateAddFailed() {
        count -= 1;
        if (count == 0) {
            deviceLanSearchView.circleProgressBarView.hideProgressBar();
            deviceLanSearchView.showDialog(hostAddStateList);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes discovery if it is still running and drops pending handler messages, so the timed
        // start or stop cannot run after the activity is gone.
        if(starDeviceSelfDiscoveryService){
            stopSearch();
        }
        handler.removeCallbacksAndMessages(null);
        if(hostlist.size()>0){
            hostlist.clear();
        }
        if(hostAddStateList.size() > 0){
            hostAddStateList.clear();
        }
        for(int i = 0 ; i < hostlist.size() ;i++){
            String productid = hostlist.get(i).getStrProductId();
            long id = logonP2pMap.get(productid);
            if (id != -1) {
                BusinessController.getInstance().stopTask(id);
                id = -1;
            }
            logonP2pMap.put(hostlist.get(i).getStrProductId(), id);
        }
    }



    /**
     * Runs the search timeline on the looper of the thread that created it, here the one running
     * onCreateFunc. Message 0 starts discovery, 1 adds a reported host, and 2 stops discovery and
     * shows the empty state if nothing was found.
     */
    public class MyHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if(msg.what == 0){
                DeviceLanSearchController.this.startSearch();
            }

            if(msg.what == 1){
                // Any report hides the empty state, even one dropped below as a duplicate.
                deviceLanSearchView.setNoData(false);
                Host host = (Host) msg.obj;
                // A second duplicate check, because two reports of one device can both be posted
                // before either is added.
                if(hostlist != null && hostlist.size() > 0) {
                    for (Host tmpHost : hostlist) {
                        if (tmpHost.getStrProductId().equals(host.getStrProductId())) {
                            return;
                        }
                    }
                }
                hostlist.add(host);
                deviceLanSearchView.updateSearchList(hostlist);

            }

            if(msg.what == 2){
                DeviceLanSearchController.this.stopSearch();
                deviceLanSearchView.setSearchStop();
                if(hostlist.size() == 0){
                    deviceLanSearchView.setNoData(true);
                }
            }
        }
    }

    /**
     * Part of the delegate contract; no action is taken.
     */
    @Override
    public void MainNotifyFun(int nOp, int nDisconnType, String szMsg, int nMsgLen, Object lpParam) {

    }
}
