/*
 * Shows the user's channels that are shared to the public service and lets them cancel or rename
 * those shares. Each resume builds a colon-joined ID list from the local hosts and posts it to the
 * share-status endpoint. The reply is parsed into PublicHost/PublicChannel objects, keeping only
 * channels the user may manage, and handed to the view. Selection flags live on those objects and
 * in longClick, and the select, cancel and edit handlers read and reset them. Every request is
 * tagged with cancelObject, and its reply is routed by its request code through
 * onSucceed/onFailed.
 */
package com.mobile.device.share;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.base.NetWorkServer;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.util.DateUtils;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.remotesetting.smartcamera.CommomDialog;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as both the view's delegate and the response listener for all three requests, so replies
 * are told apart only by the what code.
 */
public class MfrmMinePublicManagerController extends BaseController implements
        MfrmMinePublicManagerView.MfrmMyShareViewDelegate, OnResponseListener<String> {
    private MfrmMinePublicManagerView mfrmMinePublicManagerView;
    private RequestQueue queue;
    /**
     * Null until the first status reply is parsed; afterwards holds only hosts with at least one
     * kept channel, and its objects carry the selection flags.
     */
    private List<PublicHost> publicHosts = null;
    /**
     * True while in edit/selection mode; passed with every showPublicDevices call so the view
     * draws the matching mode.
     */
    private boolean longClick = false;

    /**
     * Request codes used to route replies in onSucceed and onFailed; they must stay distinct from
     * each other and from MODIFY_PUBLIC_SHARE_DATA.
     */
    private final int WHAT_GET_SHARECHANNEL = 0;
    private final int WHAT_CANNEL_SHARE = 1;
    //过滤后的主机列表，用于匹配公共视界返回的hostId对应的主机名称
    private List<Host> allHosts = null;

    /**
     * One shared cancel sign on every request, so onDestroy can drop all pending requests in the
     * local queue with a single call.
     */
    private Object cancelObject = new Object();

    private final int MODIFY_PUBLIC_SHARE_DATA = 2;

    /**
     * Fixed value sent unchanged as the versionRuntime parameter of the status request.
     */
    private final String versionRuntime = "1505889921000";
    /**
     * Stored on a channel in getPublicHosts when the server sends an empty typeId, and then used
     * as that channel's key in the change map.
     */
    private final String DEFAULT_TYPE_ID = "not_other_but_this_as_empty";//typeId为空的时候使用该字符串

    /**
     * Reads no extras; it only resets the shared change map, so the map afterwards marks only the
     * changes made on this visit.
     */
    @Override
    protected void getBundleData() {
        if (TabFragment.myShareChangeMap != null) {//每次进入该页面时：清空Map（用于标记变更过的typeId）
            TabFragment.myShareChangeMap.clear();
        }
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_share_controller);

        mfrmMinePublicManagerView = (MfrmMinePublicManagerView) findViewById(R.id.mfrmMinePublicManagerView);
        mfrmMinePublicManagerView.setDelegate(this);
        // A queue owned by this screen, used for the status and cancel requests and stopped in
        // onDestroy.
        queue = NoHttp.newRequestQueue();
    }

    //获取所有公共主机
    private void getPublicDevice() {
        // Also replaces allHosts as a side effect, and getPublicHosts needs that list to fill in
        // host names, so this call must come before the reply is parsed.
        String ids = getAllHostIds();
        // Falls back to a default service address when none is set; the assignment writes the
        // shared static field, so later requests anywhere read it too.
        if (TextUtils.isEmpty(AppMacro.WEB_SERVICE_URL)) {
            AppMacro.WEB_SERVICE_URL = "http://cloud-service.example:7000";
        }
        //获取公共視界分享狀態的列表
        Request<String> request = NoHttp.createStringRequest(AppMacro.WEB_SERVICE_URL + "/wsp2p/rest/public/getShareStatusByHostIdList");
        request.setCancelSign(cancelObject);
        request.add("ids", ids);//格式为(编号:编号:编号:编号:.....)
        request.add("versionRuntime", versionRuntime);
        // The reply goes to checkGetShareChannelResult; because onResume calls this method,
        // returning to the screen reloads the list.
        queue.add(WHAT_GET_SHARECHANNEL, request, this);

    }

    //获得所有主机的Id拼接而成的字符串，主机ID用:隔开
    private String getAllHostIds() {
        List<Host> hosts = BusinessController.getInstance().getAllHosts();
        String ids = null;
        // If getAllHosts returns null, ids stays null and allHosts keeps its earlier value.
        if (hosts != null && hosts.size() >= 0) {
            List<Host> filterHost = new ArrayList<Host>();
            for (Host host : hosts) {
                // Keeps only hosts not marked as shared, with bind status 0 or 1; other hosts are
                // left out of both the query and the name lookup.
                if (!host.isShare() && (host.getBindStatus() == 0 || host.getBindStatus() == 1)) {
                    filterHost.add(host);
                }
            }
            // Replaced even when the filter keeps nothing, in which case the ID string is empty.
            allHosts = filterHost;
            StringBuilder sb = new StringBuilder("");
            for (int i = 0; i < allHosts.size(); i++) {
                // The separator goes only between IDs: hosts "a", "b" and "c" give "a:b:c", and a
                // single host gives just its ID.
                if (i != 0) {
                    sb.append(":");
                }
                sb.append(allHosts.get(i).getStrId());
            }
            ids = sb.toString();
        }
        return ids;
    }

    // 返回
    public void onClickBack() {
        finish();
    }

    //取消分享
    public void cannelShare(final JSONArray array) {
        // An empty array means no channel was selected, so a hint toast is shown instead of the
        // dialog.
        if (array != null && array.length() > 0) {
            // The cancel request is sent only from the dialog's confirm listener, never directly
            // from here.
            CommomDialog mDialog = new CommomDialog(MfrmMinePublicManagerController.this, R.style.dialog);
            mDialog.show();
            mDialog.setTitle(getResources().getString(R.string.public_sure_cancel_share)); //就确定取消这些主机分享吗？
            mDialog.setListener(new CommomDialog.OnCloseListener() {

                @Override
                public void onClick(Dialog dialog) {
                    if (TextUtils.isEmpty(AppMacro.WEB_SERVICE_URL)) {
                        AppMacro.WEB_SERVICE_URL = "http://cloud-service.example:7000";
                    }
                    // 取消分享接口
                    Request<String> request = NoHttp.createStringRequest(AppMacro.WEB_SERVICE_URL + "/wsp2p/rest/public/shareChannelCancel", RequestMethod.POST);
                    request.setCancelSign(cancelObject);
                    // The array built in onClickCannelShare, shaped like
                    // [{"hostId":"h1","channels":[1,3]}].
                    request.add("channels", array.toString());
                    // Sent on the local queue; a success reply makes checkCannelShareResult close
                    // the screen.
                    queue.add(WHAT_CANNEL_SHARE, request, MfrmMinePublicManagerController.this);
                }
            });
        } else {
            T.showShort(this, R.string.public_select_host_channel);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking start; it is paired with onPageEnd in onPause, which uses the same page
        // name.
        MobclickAgent.onPageStart("公共视界-我的分享");
        MobclickAgent.onResume(this);
        getPublicDevice();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("公共视界-我的分享");
        MobclickAgent.onPause(this);
    }

    //取消分享按钮
    @Override
    public void onClickCannelShare() {
        // Records the click, then gathers every selected channel grouped by host.
        MobclickAgent.onEvent(this, "android_share_cancel_click", ViewMap.view(MfrmMinePublicManagerController.class));
        try {

            JSONArray array = new JSONArray();

            //获得选定位置下的分享数据
            for (int i = 0; i < publicHosts.size(); i++) {
                JSONObject object = new JSONObject();
                PublicHost host = publicHosts.get(i);
                if (host != null) {

                    List<PublicChannel> publicChannel = host.getPublicChannels();
                    if (publicChannel != null && publicChannel.size() >= 0) {
                        //内层json部分
                        JSONArray arrayChannels = new JSONArray();

                        for (PublicChannel channel : publicChannel) {
                            if (channel.isChannelSelect()) {
                                arrayChannels.put(channel.getChannelNum());

                                if (TabFragment.myShareChangeMap == null) {
                                    TabFragment.myShareChangeMap = new HashMap<>();
                                }
                                // Marks the typeId as changed at this point, before the
                                // confirmation dialog is shown.
                                TabFragment.myShareChangeMap.put(channel.getTypeId(), true);
                            }
                        }
                        // Hosts with no selected channel are left out of the request entirely.
                        if (arrayChannels.length() != 0) {
                            object.put("hostId", host.getHostId());
                            object.put("channels", arrayChannels);

                            array.put(object);
                        }
                    }
                }
            }
            // Always called, even with an empty array, because cannelShare handles the empty case.
            cannelShare(array);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    //全选按钮
    public void onClickSelectAll() {
        // Acts as a toggle: if every channel of every host is already selected, all are cleared;
        // otherwise all are selected.
        if (publicHosts != null && publicHosts.size() > 0) {
            int sumSelectHosts = 0;//被选中的主机数量
            for (int i = 0; i < publicHosts.size(); i++) {
                List<PublicChannel> publicChannels = publicHosts.get(i).getPublicChannels();
                int sumSelectChannels = 0;//被选中的通道的数量
                for (PublicChannel channel : publicChannels) {
                    if (channel.isChannelSelect()) {
                        sumSelectChannels++;
                    }
                }
                // A host counts as fully selected when its count matches its size, so a host with
                // no channels also counts (0 == 0).
                if (sumSelectChannels == publicChannels.size()) {
                    sumSelectHosts++;
                }
            }
            // Example: 3 hosts with 2 fully selected gives 2 ≠ 3, so everything gets selected; 3
            // of 3 gives a full clear.
            if (sumSelectHosts == publicHosts.size()) {
                // Tells the view the new all-selected state, false here and true in the other
                // branch.
                mfrmMinePublicManagerView.setText(false);
                for (PublicHost host : publicHosts) {
                    host.setHostPublic(false);
                    List<PublicChannel> publicChannels = host.getPublicChannels();
                    for (PublicChannel channel : publicChannels) {
                        channel.setChannelSelect(false);
                    }
                }
            } else {
                mfrmMinePublicManagerView.setText(true);
                for (PublicHost host : publicHosts) {
                    host.setHostPublic(true);
                    List<PublicChannel> publicChannels = host.getPublicChannels();
                    for (PublicChannel channel : publicChannels) {
                        channel.setChannelSelect(true);
                    }
                }
            }
            mfrmMinePublicManagerView.showPublicDevices(publicHosts, longClick);
        }
    }

    @Override
    public void onItemEditClick() {
        // Edit mode is entered only when there is something to edit.
        if (publicHosts != null && publicHosts.size() > 0) {
            longClick = true;
            mfrmMinePublicManagerView.isShowBtn(longClick);

            // The selected-host count comes from the view and not from publicHosts, so the label
            // matches what the view tracks.
            int selectHostsCount = mfrmMinePublicManagerView.getSelectGroupItemCount();
            int allHostsCount = publicHosts.size();

            //根据选中未选中状态跟新文本框
            mfrmMinePublicManagerView.updateText(selectHostsCount, allHostsCount);
            //更新listview
            mfrmMinePublicManagerView.showPublicDevices(publicHosts, longClick);
        }


    }

    @Override
    public void onClickSelectCannel() {
        // Leaving edit mode clears every host and channel flag, so the next edit session starts
        // with nothing selected.
        longClick = false;
        mfrmMinePublicManagerView.isShowBtn(longClick);
        for (int i = 0; i < publicHosts.size(); i++) {
            PublicHost host = publicHosts.get(i);
            if (host.isHostPublic()) {
                host.setHostPublic(false);
            }
            List<PublicChannel> publicChannels = publicHosts.get(i).getPublicChannels();
            for (PublicChannel channel : publicChannels) {
                if (channel.isChannelSelect()) {
                    channel.setChannelSelect(false);
                }
            }
        }
        mfrmMinePublicManagerView.showPublicDevices(publicHosts, longClick);
    }

    @Override
    public void onClickModifyName(String content, String inputTypeId, PublicChannel publicChannel) {
        MobclickAgent.onEvent(this, "android_edit_btn_click", ViewMap.view(MfrmMinePublicManagerController.class));
        String inputContent = content;


        // Null or empty input is only logged; no request is sent.
        if (inputContent != null && !"".equals(inputContent)) {
            modifyShareTypeData(inputContent, inputTypeId, publicChannel);
        } else {
            L.e("inputContent == null");
        }
    }

    /**
     * 修改分享名称
     *
     * @param inputContent
     * @param inputTypeId
     * @param publicChannel
     */
    private void modifyShareTypeData(String inputContent, String inputTypeId, PublicChannel publicChannel) {
        //修改分享接口
        if (TextUtils.isEmpty(AppMacro.WEB_SERVICE_URL)) {
            AppMacro.WEB_SERVICE_URL = "http://cloud-service.example:7000";
        }
        String url = AppMacro.WEB_SERVICE_URL + "/wsp2p/rest/public/shareChannelModify";
        // Uses the app-wide NetWorkServer singleton, which this local variable names queue; the
        // field queue is not used, and onDestroy's cancelBySign applies only to the field queue.
        NetWorkServer queue = NetWorkServer.getInstance();
        Request<String> request = new StringRequest(url);

        // The request is sent only after the list has been loaded at least once.
        if (publicHosts != null && publicHosts.size() >= 0) {
            request.add("hostId", publicChannel.getHostId());
            request.add("channelNum", publicChannel.getChannelNum());
            request.add("shareName", inputContent);
            request.add("typeId", inputTypeId);
            request.setCancelSign(cancelObject);
            if (TabFragment.myShareChangeMap == null) {
                TabFragment.myShareChangeMap = new HashMap<>();
            }

            // Both the entered typeId and the channel's current typeId are marked as changed.
            TabFragment.myShareChangeMap.put(inputTypeId, true);
            TabFragment.myShareChangeMap.put(publicChannel.getTypeId(), true);


            // The reply goes to checkChannelShareModifyResult, which reloads the list on success.
            queue.add(MODIFY_PUBLIC_SHARE_DATA, request, this);
        }


    }

    /**
     * 检测返回的数据
     *
     * @param result
     */
    private void checkGetShareChannelResult(String result) {
        if (result != null && !"".equals(result)) {
            try {
                JSONObject object = new JSONObject(result);
                if (object.has("ret")) {
                    int ret = object.getInt("ret");
                    // ret 0 means success; any other value shows a load-failed toast, and a reply
                    // with no ret field is ignored without any message.
                    if (ret == 0) {
                        if (object.has("content")) {
                            JSONObject content = object.getJSONObject("content");
                            if (content.has("hostList")) {
                                JSONArray hostList = content.getJSONArray("hostList");
                                // If content or hostList is missing, publicHosts keeps its earlier
                                // value, and that value is what gets shown below.
                                publicHosts = getPublicHosts(hostList);
                            }
                        }
                        if (publicHosts == null || publicHosts.size() <= 0) {
                            mfrmMinePublicManagerView.setNoDataText(getResources().getString(R.string.public_no_data));
                        } else {
                            int count = 0;
                            for (int i = 0; i < publicHosts.size(); i++) {
                                List<PublicChannel> publicChannels = publicHosts.get(i).getPublicChannels();
                                if (publicChannels != null && publicChannels.size() >= 0) {
                                    // Counts hosts with empty channel lists; if every host is
                                    // empty (for example 2 of 2), the no-data text is shown
                                    // instead of the list.
                                    if (publicChannels.size() == 0) {
                                        count++;
                                    }
                                } else {
                                    // A null channel list ends processing here, so the view is
                                    // left unchanged.
                                    return;
                                }
                            }
                            if (count == publicHosts.size()) {
                                mfrmMinePublicManagerView.setNoDataText(getResources().getString(R.string.public_no_data));
                            } else {
                                mfrmMinePublicManagerView.showPublicDevices(publicHosts, longClick);
                            }

                        }

                    } else {

                        //提示获取数据失败
                        T.showShort(this, R.string.get_data_fail);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获得公共視界的主机
     *
     * @param hostList
     * @return
     */
    private List<PublicHost> getPublicHosts(JSONArray hostList) throws JSONException {
        if (hostList == null) {
            return null;
        }
        List<PublicHost> result = new ArrayList<PublicHost>();
        for (int i = 0; i < hostList.length(); i++) {
            PublicHost publicHost = new PublicHost();
            JSONObject hostObj = hostList.getJSONObject(i);
            // Without a hostId the PublicHost keeps an unset ID, which the matching below then
            // uses.
            if (hostObj.has("hostId")) {
                publicHost.setHostId(hostObj.getString("hostId"));
            }
            // The name comes from allHosts by string ID; if more than one host matches, the last
            // one wins, and with no match the name stays unset.
            for (Host host : allHosts) {
                if (publicHost.getHostId().equals(host.getStrId())) {
                    publicHost.setHostName(host.getStrCaption());
                }
            }
            if (hostObj.has("channels")) {
                JSONArray channels = hostObj.getJSONArray("channels");
                List<PublicChannel> publicChannels = new ArrayList<PublicChannel>();
                for (int j = 0; j < channels.length(); j++) {
                    PublicChannel channel = new PublicChannel();
                    JSONObject chanObj = channels.getJSONObject(j);
                    if (chanObj.has("channelNum")) {
                        channel.setChannelNum(chanObj.getInt("channelNum"));
                    }
                    String hostId = publicHost.getHostId();
                    // The channel's display name is found in the logged-in host's channel list by
                    // matching channel numbers.
                    Host chostFromId = LogonController.getInstance().getHostById(hostId);
                    List<Channel> channels1 = chostFromId.getChannels();
                    for (Channel channel1 : channels1) {
                        if (channel1.getiNum() == channel.getChannelNum()) {
                            channel.setChannelName(channel1.getStrCaption());
                        }
                    }
                    if (chanObj.has("shareName")) {
                        channel.setChannelAddress(chanObj.getString("shareName"));
                    }
                    if (chanObj.has("username")) {
                        channel.setUserName(chanObj.getString("username"));
                    }
                    if (chanObj.has("shareEndTime")) {
                        // The server timestamp is turned into a display string by
                        // DateUtils.formatTimeStamp.
                        channel.setShareEndTime(DateUtils.formatTimeStamp(chanObj.getLong("shareEndTime")));
                    }

                    if (chanObj.has("typeId")) {
                        chanObj.getString("typeId");
                        // An empty typeId becomes DEFAULT_TYPE_ID; a missing typeId key leaves the
                        // channel's typeId unset.
                        if ("".equals(chanObj.getString("typeId"))) {
                            channel.setTypeId(DEFAULT_TYPE_ID);
                        } else {
                            channel.setTypeId(chanObj.getString("typeId"));
                        }
                    }

                    if (chanObj.has("hostId")) {
                        channel.setHostId(chanObj.getString("hostId"));
                    }

                    // An admin host keeps every channel; otherwise only channels whose username
                    // equals the host's username are kept.
                    if (chostFromId.isAdmin()) {
                        publicChannels.add(channel);
                    } else {
                        String userName = channel.getUserName();
                        String shareUsername = chostFromId.getUsername();
                        if (userName.equals(shareUsername)) {
                            publicChannels.add(channel);
                        }
                    }
                }
                publicHost.setPublicChannels(publicChannels);
            }
            // Hosts left with no kept channels are dropped; for example, a non-admin host whose
            // two channels were shared by other users does not appear in the result.
            if (publicHost.getPublicChannels().size() > 0) {
                result.add(publicHost);
            }

        }
        return result;

    }

    @Override
    public void onStart(int what) {
        // Shown at the start of each request and hidden in onFinish; with overlapping requests,
        // the first one to finish hides it.
        mfrmMinePublicManagerView.circleProgressBarView.showProgressBar();
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        int responseCode = response.responseCode();//服务器响应码
        // Only HTTP 200 bodies are parsed; any other code shows a generic network error whatever
        // the request was.
        if (responseCode == 200) {
            String result = response.get().toString();
            switch (what) {
                case WHAT_GET_SHARECHANNEL:
                    //检测数据是否正确
                    checkGetShareChannelResult(result);
                    break;
                case WHAT_CANNEL_SHARE:

                    //检测取消分享返回的数据
                    checkCannelShareResult(result);
                    break;

                case MODIFY_PUBLIC_SHARE_DATA:
                    checkChannelShareModifyResult(result);
                    break;
            }
        } else {
            //获取数据错误
            T.showShort(this, R.string.network_error);
        }
    }

    /**
     * 检测更改结果
     *
     * @param result
     */
    private void checkChannelShareModifyResult(String result) {
        // Every exception, including a body that is not JSON, is caught and only printed.
        try {
            JSONObject object = new JSONObject(result);
            if (object.has("ret")) {
                int ret = object.optInt("ret");
                if (ret == 0) {
                    // On success the list is reloaded so the new name appears; a failure reuses
                    // the cancel-failed message.
                    getPublicDevice();
                } else {
                    T.showShort(this, R.string.public_cancel_fail);
                }
            } else {
                T.showShort(this, R.string.public_cancel_fail);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void checkCannelShareResult(String result) {
        if (result != null && !"".equals(result)) {
            try {
                JSONObject object = new JSONObject(result);
                if (object.has("ret")) {
                    int ret = object.getInt("ret");
                    // On success the user sees a toast and the screen closes, and the list is not
                    // reloaded here.
                    if (ret == 0) {
                        T.showShort(this, R.string.public_cancel_suc);
                        finish();
                    } else {
                        //取消失败
                        T.showShort(this, R.string.public_cancel_fail);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        Exception exception = response.getException();
        // Transport errors get their own messages first; only other exceptions fall through to the
        // per-request failure message below.
        if (exception instanceof NetworkError) {
            T.showShort(this, R.string.network_error);//"网络错误";
        } else if (exception instanceof SocketTimeoutException) {
            T.showShort(this, R.string.network_socket_timeout_error);//"请求超时";
        } else if (exception instanceof UnKnownHostError) {
            T.showShort(this, R.string.network_unknown_host_error);//"找不到目标";
        } else if (exception instanceof ConnectException) {
            T.showShort(this, R.string.network_error);//"网络错误";
        } else {
            switch (what) {
                case WHAT_GET_SHARECHANNEL:
                    T.showShort(this, R.string.get_data_fail);
                    break;
                case WHAT_CANNEL_SHARE:
                    T.showShort(this, R.string.public_cancel_fail);
                    break;
                case MODIFY_PUBLIC_SHARE_DATA:
                    T.showShort(this, R.string.public_cancel_fail);
                    break;
            }
        }
    }

    @Override
    public void onFinish(int what) {
        mfrmMinePublicManagerView.circleProgressBarView.hideProgressBar();
    }

    @Override
    protected void onDestroy() {
        // Pending requests on the local queue are cancelled and the queue is stopped before the
        // base class tears down.
        queue.cancelBySign(cancelObject);
        queue.stop();
        super.onDestroy();
    }

    /**
     * Left empty; this screen does nothing with these notifications.
     */
    @Override
    public void MessageNotify(long nId, String msg, int MsgType, int nMsgInt) {

    }

    /**
     * Left empty, as with MessageNotify.
     */
    @Override
    public void MainNotifyFun(int nCtrlIndex, int nMsgType, String msg, int nMsgInt, Object userObj) {

    }
}
