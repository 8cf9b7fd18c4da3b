/*
 * Lets the user publish one channel's captured image to a public share list. getBundleData reads
 * the channel, host and image path from the launching intent's extras, and it closes the screen
 * with a failure toast if any of them is missing. onCreateFunc fills ShareToPublicView with the
 * channel caption, a grid of share categories parsed from stored JSON, and the image. When the
 * view reports a confirm click, onClickSure checks the input and posts a multipart form through a
 * NoHttp queue that this screen owns. onSucceed reads the server's ret code, and onFinish hides
 * the progress bar.
 */
package com.mobile.device.share;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.util.AESUtil;
import com.mobile.common.util.CheckInput;
import com.mobile.common.util.FileUtils;
import com.mobile.common.util.L;
import com.mobile.common.util.ShareSaveUtil;
import com.mobile.common.util.StatusBarUtil;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.device.video.mvp.VideoPlayViewController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShareToPublicViewController extends BaseController implements ShareToPublicView.ShareToPublicViewDelegate, OnResponseListener<String> {

    /**
     * Request tag passed to queue.add; onSucceed ignores responses carrying any other tag.
     */
    private static final int WHAT_SHARE = 0;

    private Channel channel;
    private String imgPath;
    private Host host;

    private ShareToPublicView shareToPublicView;

    private List<ShareType> shareTypes;

    /**
     * Grid index of the category chosen for the last submitted share, kept until onSucceed stores
     * it under typePosition in the positionType preferences when the server returns ret 0.
     */
    private int sharePosition;

    /**
     * Created in onCreateFunc and cancelled and stopped in onDestroy before super.onDestroy, so
     * pending shares are dropped with the screen.
     */
    private RequestQueue queue;

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        // On KitKat and newer, the content is laid out under a transparent status bar with
        // light-mode icons, and setFitsSystemWindows keeps the views from being drawn beneath it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // requestFeature has to run before setContentView below, because the platform rejects
            // window features once content has been added.
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getWindow().getDecorView().setFitsSystemWindows(true);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT);
            StatusBarUtil.StatusBarLightMode(this);
        }

        setContentView(R.layout.activity_share_to_public_controller);

        shareToPublicView = (ShareToPublicView) findViewById(R.id.activity_share_to_public_view);
        shareToPublicView.setDelegate(this);

        queue = NoHttp.newRequestQueue();

        // channel stays null if getBundleData returned early, and the caption is shown only when
        // CheckInput accepts it as a channel name.
        if(channel != null) {
            String channelName = channel.getStrCaption();
            if(CheckInput.checkInputChannelName(channelName)){
                shareToPublicView.setChannleName(channelName);
            }
        }

        /**获取分享的类型**/
        Locale lo = getResources().getConfiguration().locale;
        String currentCountry = lo.getCountry();
        if(currentCountry.equals("CN")) {
            shareToPublicView.setGridviewNum(4);
        }else{
            shareToPublicView.setGridviewNum(2);
        }
        // getShareType returns an empty list rather than null on missing or bad data, so the
        // adapter is set in both cases and the grid is simply empty.
        shareTypes = getShareType();
        if(shareTypes != null) {
            shareToPublicView.setGridviewAdapter(shareTypes);
        }

        if(!TextUtils.isEmpty(imgPath)) {
            shareToPublicView.setImageSrc(imgPath);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end for the same page name are paired in onResume and onPause, so the
        // analytics library measures time spent on this screen.
        MobclickAgent.onPageStart("分享公共视界");
        //MobclickAgent.onResume为统计组件函数，用于移动统计用户的页面访问数据。
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("分享公共视界");
        //MobclickAgent.onPause为统计组件函数，用于移动统计用户的页面访问数据。
        MobclickAgent.onPause(this);
    }

    @Override
    protected void getBundleData() {
        // channel, host and image must all be present; the first one missing shows share_failed
        // and finishes the screen. A missing intent or extras bundle only logs and returns, which
        // leaves all three fields null.
        Intent intent = getIntent();
        if(intent == null) {
            L.e("intent == null");
            return;
        }
        Bundle bundle = intent.getExtras();
        if(bundle == null) {
            L.e("bundle == null");
            return;
        }

        channel = (Channel) bundle.getSerializable("channel");
        if(channel == null){
            T.showShort(this,R.string.share_failed);
            finish();
            return;
        }

        host = (Host) bundle.getSerializable("host");
        if(host == null){
            T.showShort(this,R.string.share_failed);
            finish();
            return;
        }

        imgPath = bundle.getString("image");
        if(TextUtils.isEmpty(imgPath)){
            T.showShort(ShareToPublicViewController.this,R.string.share_failed);
            finish();
            return;
        }
    }
    /**获取分享的类型**/
    private List<ShareType> getShareType() {
        // Parses the JSON array string stored under key shareType in ShareTypeData into unselected
        // ShareType entries, using optString so absent keys become empty strings:
        // [{"oid":"3","name":"Pets"}] gives one entry with oid "3", name "Pets" and an empty
        // nameCN.
        List<ShareType> shareTypes = new ArrayList<>();
        String info = ShareSaveUtil.getShareTypeDataForSharedPreferences(ShareToPublicViewController.this, "ShareTypeData","shareType");
        if(info == null || "".equals(info)){
            T.showShort(ShareToPublicViewController.this,getResources().getString(R.string.get_share_type_failed));
            return  shareTypes;
        }
        // If parsing fails part way through, the entries added before the failing element are kept
        // and the failure toast is shown.
        try {
            JSONArray array = new JSONArray(info);
            for(int i = 0 ; i < array.length(); i++){
                ShareType shareType = new ShareType();
                shareType.setOid(array.optJSONObject(i).optString("oid"));
                shareType.setNameCN(array.optJSONObject(i).optString("nameCN"));
                shareType.setName(array.optJSONObject(i).optString("name"));
                shareType.setSelect(false);
                shareTypes.add(shareType);
            }
        } catch (Exception e) {
            e.printStackTrace();
            T.showShort(ShareToPublicViewController.this,getResources().getString(R.string.get_share_type_failed));
        }
        return  shareTypes;
    }
    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onClickSure(String shareFileName, int position , int shareTimes) {
        MobclickAgent.onEvent(ShareToPublicViewController.this, "click_share_public", ViewMap.view(VideoPlayViewController.class));
        if(TextUtils.isEmpty(shareFileName)){
            T.showShort(ShareToPublicViewController.this,R.string.input_share_name);
            return;
        }
        // Username and password come from the LogonController host looked up by the id of the Host
        // extra, not from the extra itself.
        Host hostExist = LogonController.getInstance().getHostById(host.getStrId());
        File file = new File(imgPath);
        if(!file.exists() || FileUtils.getFileSize(file.getAbsolutePath()) < 1){
            T.showShort(ShareToPublicViewController.this,R.string.device_video_catchpicture_fail);
            return;
        }
        String oid = shareTypes.get(position).getOid();
        if(TextUtils.isEmpty(oid)){
            T.showShort(ShareToPublicViewController.this,R.string.select_type);
            return;
        }
        // Stored before sending so that onSucceed can save which category was used.
        sharePosition = position;
        try {
            shareToPublicView.circleProgressBarView.showProgressBar();
            // Falls back to a default service base URL when none is configured; the assignment is
            // global, so later requests everywhere reuse it.
            if(TextUtils.isEmpty(AppMacro.WEB_SERVICE_URL)){
                AppMacro.WEB_SERVICE_URL = "http://p2pdl.cloud.example:7000";
            }
            String url = AppMacro.WEB_SERVICE_URL + "/wsp2p/rest/public/shareChannelEx";
            Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
            request.add("hostId", hostExist.getStrId());
            request.add("channelNum", channel.getiNum());
            request.add("shareName", shareFileName);
            request.add("username", hostExist.getUsername());
            // The password is passed through AESUtil.encrypt, and the image at imgPath is attached
            // as the file part of the form.
            request.add("password", AESUtil.encrypt(hostExist.getPassword()));
            request.add("file", file);
            request.add("versionRuntime", "1505889921000");
            request.add("typeId", oid);
            request.add("shareDuration", shareTimes);
            queue.add(WHAT_SHARE, request, this);
        }catch (Exception e){
            e.printStackTrace();
            shareToPublicView.circleProgressBarView.hideProgressBar();
            T.showShort(this,R.string.share_failed);
        }
    }

    @Override
    public void onClickAgreement() {
        MobclickAgent.onEvent(ShareToPublicViewController.this, "click_view_disclaimer", ViewMap.view(VideoPlayViewController.class));
        Intent intent = new Intent(ShareToPublicViewController.this, DisclaimerViewController.class);
        startActivity(intent);
    }

    @Override
    public void MessageNotify(long lMsgId, String MsgConent, int iParam1, int iParam2) {

    }

    @Override
    public void MainNotifyFun(int iParam1, int iParam2, String strMsgConent, int iMsgConentLen, Object user) {

    }

    @Override
    protected void onDestroy() {
        if (queue != null) {
            queue.cancelAll();
            queue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onStart(int what) {

    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        if (what == WHAT_SHARE) {
            try {
                JSONObject jsonObject = new JSONObject(response.get());
                if (jsonObject.has("ret") && jsonObject.getInt("ret") == 0) {
                    SharedPreferences sp = getSharedPreferences("positionType", 0);
                    SharedPreferences.Editor myEdit = sp.edit();
                    myEdit.putInt("typePosition", sharePosition);
                    myEdit.apply();
                    T.showShort(ShareToPublicViewController.this, R.string.share_success);
                    finish();
                } else if (jsonObject.has("ret") && jsonObject.getInt("ret") == -10) {
                    T.showShort(ShareToPublicViewController.this, R.string.channel_has_been_shared);
                } else {
                    T.showShort(ShareToPublicViewController.this, R.string.share_failed);
                }
            } catch (Exception e) {
                e.printStackTrace();
                T.showShort(ShareToPublicViewController.this, R.string.share_failed);
            }
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {
    }

    @Override
    public void onFinish(int what) {
        // NoHttp calls onFinish after the request ends, whether it succeeded or failed, so the
        // progress bar from onClickSure is hidden here for both outcomes.
        shareToPublicView.circleProgressBarView.hideProgressBar();
    }
}
