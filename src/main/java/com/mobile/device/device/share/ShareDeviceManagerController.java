/*
 * Activity that lists which channels of one host are shared with which users and lets the user
 * revoke chosen shares. The host id comes from the "hostId" extra. onCreateFunc starts a fetch
 * task whose reply arrives in MessageNotify, where it is parsed into ShareChannelInfo objects for
 * the view. Cancelling gathers the marked users into DisShareChannel records and sends them as
 * JSON in a second task. On success, those users, and any channel left with no users, are removed
 * from the view's data. The two task handles use -1 to mean no task and tell the replies apart.
 */
package com.mobile.device.device.share;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.po.User;
import com.mobile.common.util.L;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName:ShareDeviceManagerController.java
 * @PackageName: com.mobile.device.device.share
 * @Description: 我的设备分享
 */
public class ShareDeviceManagerController extends BaseController
        implements ShareDeviceManagerView.ShareDeviceManagerViewDelegate {
    private ShareDeviceManagerView shareDeviceManagerView;

    /**
     * Handle of the fetch task, or -1 when none exists or creation failed; MessageNotify compares
     * against it to recognise the fetch reply.
     */
    private long shareDevicefd = -1;

    /**
     * Handle of the revoke task, with the same -1 convention, used to recognise the cancel reply.
     */
    private long cancelDevicefd = -1;

    /**
     * Reused for every fetch; it is cleared before each successful parse and handed to the view as
     * the same object.
     */
    private List<ShareChannelInfo> ShareChannelInfos;

    private String hostId = null;

    /**
     * Local host matching hostId, used only to prefer local channel names; when it is null, every
     * name comes from the server reply.
     */
    private Host host;

    @Override
    protected void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (null == bundle) {
            L.e("bundle == null");
            return;
        }
        hostId = bundle.getString("hostId");
        host = LogonController.getInstance().getHostById(hostId);
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sharedevicemanager_controller);
        shareDeviceManagerView = (ShareDeviceManagerView) findViewById(
                R.id.sharedevice_manager_view);
        shareDeviceManagerView.setDelegate(this);
        ShareChannelInfos = new ArrayList<>();
        showDeviceManager();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("设备分享-我的分享");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("设备分享-我的分享");
        MobclickAgent.onPause(this);
    }

    @Override
    public void MainNotifyFun(int arg0, int arg1, String arg2, int arg3, Object arg4) {

    }

    /**
     * Does nothing without a host id. Any earlier fetch is stopped first, so only the newest task
     * can match shareDevicefd. A -1 handle from creation or a nonzero result from startTask both
     * show the fetch-failure toast. The progress bar appears only once the task has started.
     */
    private void showDeviceManager() {
        if (TextUtils.isEmpty(hostId)) {
            L.e("TextUtils.isEmpty(hostId)");
            return;
        }
        if (shareDevicefd != -1) {
            BusinessController.getInstance().stopTask(shareDevicefd);
            shareDevicefd = -1;
        }
        shareDevicefd = BusinessController.getInstance().getShareHostChannelUserInfo(hostId,
                messageCallBack);
        // -1 means the task could not be created, so there is nothing to start.
        if (shareDevicefd == -1) {
            com.mobile.common.util.T.showShort(ShareDeviceManagerController.this, R.string.share_get_shareinfo_fail);

        } else {
            long ret = BusinessController.getInstance().startTask(shareDevicefd);
            if (ret != 0) {
                com.mobile.common.util.T.showShort(ShareDeviceManagerController.this, R.string.share_get_shareinfo_fail);

            } else {
                shareDeviceManagerView.circleProgressBarView.showProgressBar();
            }

        }
    }

    /**
     * Replies are routed by task handle, and replies from any other handle are ignored. For either
     * known handle the progress bar is hidden first, even when the buffer is empty.
     */
    @Override
    public void MessageNotify(long fd, String buf, int res, int cmd) {
        if (shareDevicefd == fd) {
            shareDeviceManagerView.circleProgressBarView.hideProgressBar();
            // An empty reply only logs, and the list already on screen stays.
            if (null == buf || "".equals(buf)) {
                L.e("MessageNotify buf == null");
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(buf);
                    // getInt throws when "ret" is absent; the catch below turns that, like any
                    // malformed JSON, into the fetch-failure toast.
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0) {
                        ShareChannelInfos.clear();
                        JSONArray conentArray = jsonObject.optJSONArray("content");
                        // optJSONArray returns null when "content" is missing; that is treated as
                        // an empty list.
                        for (int i = 0; conentArray != null && i < conentArray.length(); i++) {
                            ShareChannelInfo shareChannelInfo = new ShareChannelInfo();
                            JSONObject shareInfo = conentArray.getJSONObject(i);
                            // optInt yields 0 when "channelNum" is missing.
                            int channelNum = shareInfo.optInt("channelNum");
                            // 优先使用本地通道名称
                            boolean isGetInfo = false;
                            // Entries are matched by number. For example, a reply entry with
                            // channelNum 3 takes the caption of the local Channel whose iNum is 3;
                            // if no local channel has that number, the server's channelName is
                            // used instead.
                            if (null != host) {
                                List<Channel> channels = host.getChannels();
                                for (Channel channel : channels) {
                                    if (channel.getiNum() == channelNum) {
                                        isGetInfo = true;
                                        shareChannelInfo.setChannelName(channel.getStrCaption());
                                        break;
                                    }
                                }

                            }

                            if (!isGetInfo) {
                                shareChannelInfo.setChannelName(shareInfo.optString("channelName"));
                            }
                            shareChannelInfo.setChannelId(shareInfo.optString("channelId"));
                            shareChannelInfo.setChannelNum(channelNum);
                            JSONArray usersArray = shareInfo.optJSONArray("users");
                            List<User> shareUserArray = new ArrayList<>();
                            // optJSONArray returns null when "users" is missing, and that case is
                            // not caught.
                            for (int j = 0; j < usersArray.length(); j++) {
                                JSONObject userJsonObject = usersArray.getJSONObject(j);
                                User user = new User();
                                // Entries with an empty userId are dropped, because the id is what
                                // onClickCancelShare later sends to revoke the share.
                                if (!TextUtils.isEmpty(userJsonObject.optString("userId"))) {
                                    user.setStrId(userJsonObject.optString("userId"));
                                    user.setEmail(userJsonObject.optString("email"));
                                    user.setPhoneNum(userJsonObject.optString("phoneNum"));
                                    user.setUserName(userJsonObject.optString("username"));
                                    shareUserArray.add(user);
                                }

                            }

                            shareChannelInfo.setShareUserArray(shareUserArray);
                            ShareChannelInfos.add(shareChannelInfo);
                        }
                        // The view is given the list even when the reply held no entries, which
                        // clears the screen.
                        shareDeviceManagerView.showData(ShareChannelInfos);
                    } else {
                        com.mobile.common.util.T.showShort(this, R.string.share_get_shareinfo_fail);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    com.mobile.common.util.T.showShort(this, R.string.share_get_shareinfo_fail);
                }
            }
        } else if (cancelDevicefd == fd) {
            // Reply to a revoke request.
            shareDeviceManagerView.circleProgressBarView.hideProgressBar();
            if (null == buf || "".equals(buf)) {
                L.e("MessageNotify buf == null");
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(buf);
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0) {
                        // On success the adapter's own list is edited in place. Every user whose
                        // share flag is set is removed, and a channel left with no users is
                        // deselected and dropped. For example, users A and B with only A marked
                        // leaves B; with both marked the channel disappears. Iterator.remove lets
                        // items be removed while the loop runs.
                        List<ShareChannelInfo> shareList = shareDeviceManagerView.getAdapterData();
                        Iterator<ShareChannelInfo> iterator = shareList.iterator();
                        while (iterator.hasNext()) {
                            ShareChannelInfo info = iterator.next();
                            Iterator<User> iteratoruser = info.getShareUserArray().iterator();
                            while (iteratoruser.hasNext()) {
                                User user = iteratoruser.next();
                                if (user.isShareSelect()) {
                                    iteratoruser.remove();
                                }

                            }
                            if (info.getShareUserArray().size() == 0) {
                                info.setSelect(false);
                                iterator.remove();
                            }
                        }
                        // After the redraw the cancel button is greyed, since every marked user
                        // has just been removed.
                        shareDeviceManagerView.updataAdtpter();
                        shareDeviceManagerView.updateCancelShareColor(false);

                    } else {
                        // On failure the data is left unchanged, so the marked users stay marked.
                        com.mobile.common.util.T.showShort(this, R.string.share_cancel_share_fail);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    com.mobile.common.util.T.showShort(this, R.string.share_cancel_share_fail);
                }

            }

        }
    }

    @Override
    public void onClickBack() {
        finish();

    }

    /**
     * Builds one DisShareChannel for each channel that has at least one marked user. For example,
     * channel "c1" with u1 and u3 marked becomes channelId "c1" and userId ["u1","u3"]; channels
     * with no marked users are left out.
     */
    @Override
    public void onClickCancelShare(List<ShareChannelInfo> list) {
        MobclickAgent.onEvent(this, "device_cancel_btn_click",
                ViewMap.view(ShareDeviceManagerController.class));
        List<DisShareChannel> selectShare = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            DisShareChannel disShareChannel = new DisShareChannel();
            ShareChannelInfo shareChannelInfo = list.get(i);
            List<String> isSelectUser = new ArrayList<>();
            for (int j = 0; j < shareChannelInfo.getShareUserArray().size(); j++) {
                User user = shareChannelInfo.getShareUserArray().get(j);
                if (user.isShareSelect()) {
                    isSelectUser.add(user.getStrId());

                }

            }
            if (isSelectUser.size() != 0) {
                disShareChannel.setChannelId(shareChannelInfo.getChannelId());
                disShareChannel.setUserId(isSelectUser);
                selectShare.add(disShareChannel);
            }

        }
        cannelChannel(selectShare);
    }

    /**
     * If nothing was marked, a toast is shown and nothing is sent. Otherwise the records become
     * one JSON array through Gson, and the task follows the same stop-previous, -1 and startTask
     * pattern as showDeviceManager.
     */
    private void cannelChannel(List<DisShareChannel> list) {
        if (null == list || list.size() <= 0) {
            com.mobile.common.util.T.showShort(ShareDeviceManagerController.this, R.string.share_cancelperson_not_select);
            return;
        }
        Gson gson = new Gson();
        String unScribers = gson.toJson(list);
        if (cancelDevicefd != -1) {
            BusinessController.getInstance().stopTask(cancelDevicefd);
            cancelDevicefd = -1;
        }
        cancelDevicefd = BusinessController.getInstance().disShareHostChannelToUser(unScribers,
                messageCallBack);
        if (cancelDevicefd == -1) {
            com.mobile.common.util.T.showShort(this, R.string.share_cancel_share_fail);
        } else {
            long ret = BusinessController.getInstance().startTask(cancelDevicefd);
            if (ret != 0) {
                com.mobile.common.util.T.showShort(this, R.string.share_cancel_share_fail);
            } else {
                shareDeviceManagerView.circleProgressBarView.showProgressBar();
            }
        }

    }

    /**
     * Revocation record for one channel. Gson serializes its fields by their names, so renaming
     * channelId or userId changes the JSON that is sent.
     */
    public class DisShareChannel {
        private String channelId;

        private List<String> userId;

        public String getChannelId() {
            return channelId;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public List<String> getUserId() {
            return userId;
        }

        public void setUserId(List<String> userId) {
            this.userId = userId;
        }
    }
}
