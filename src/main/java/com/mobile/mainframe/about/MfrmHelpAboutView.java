/*
 * Builds the help-and-about screen. It shows or hides rows depending on the build type and region,
 * and passes row taps to a delegate that implements MfrmHelpAboutViewDelegate. The host supplies
 * the version string through initData and the QR image path through getQRCodePic, and the long
 * press on the QR image shares that stored path. Five taps on the QR image within 1.5 seconds ask
 * the delegate to show a dialog. initViews fills the fields that addListener, getQRCodePic and
 * getSoftwareNewVersion use, so it must run before any of them.
 */
package com.mobile.mainframe.about;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.BuildConfig;
import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.util.ImageLoader;
import com.mobile.common.util.TDShareManager;
import com.mobile.device.device.MDlgShareToOtherApplicationView;
import com.mobile.mainframe.main.AreaUtils;

public class MfrmHelpAboutView extends BaseView{

    protected ImageView downloadQRCode;

    protected RelativeLayout versioncheckRL;// 版本查询 RL
    private TextView versionText; //全局版本号

    protected RelativeLayout feedbackRL;//意见反馈
    private RelativeLayout helpRL;//帮助
    protected RelativeLayout rlMunual;//使用说明
    private RelativeLayout useragreementRL;//用户协议
    private RelativeLayout privacystatementRL;//隐私声明
    private RelativeLayout accountlogoutRL; // 注销账户

    /**
     * Created in initViews and recreated by the long-press handler if it is null; it is used only
     * to open the system share sheet outside China.
     */
    private TDShareManager tdShareManager;

    /** 新版本检测图片标签 **/
    private ImageView versionUpdata;
    /**
     * Suffix from initData that is shown directly after the app name.
     */
    private String versionName;
    /**
     * Path from the last getQRCodePic call. It stays null before that call, and always under build
     * types 5 and 6; while it is null, the long press does nothing.
     */
    private String imageStr;

    public CircleProgressBarView circleProgressBarView;
    /**
     * Counts taps on the QR image in the current run. Every fifth tap resets it to 0, whether or
     * not the time window was met.
     */
    private int onClickDownloadQRCodeCount = 0;
    /**
     * Time of the first tap in the current five-tap run, in milliseconds.
     */
    private long firstTime = 0;

    /**
     * The view calls these only when its delegate is an instance of this interface; with any other
     * delegate type, the taps are dropped without error.
     */
    public interface MfrmHelpAboutViewDelegate {

        /**获取帮助信息**/
        void onClickGetHelpContent();

        /**
         * 跳转到相对应的web页面
         * 0为用户协议、1为隐私声明、2为注销账号
         */
        void onClickLoadHtml(int ClickCodeType);

        /**
         * 检测新版本版本
         */
        void onClickNewVersion();

        /**意见反馈**/
        void onClickFeedBack();

        /**
         * 使用说明
         */
        void onClickManual();

        void showDialog();
    }

    public MfrmHelpAboutView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.fragment_helpabout, this);
    }

    @Override
    public void initData(Object... objects) {
        // The version string must be the first argument. A null array returns early, and a null
        // string leaves the version label as it is.
        if (objects == null) {
            return;
        }
        versionName = (String) objects[0];
        if (versionName != null) {
            initVersion();
        }
    }

    @Override
    protected void initViews() {
        downloadQRCode = (ImageView) findViewById(R.id.img_qrcodepic);
        versionText = (TextView) findViewById(R.id.txt_helpabout_version);

        //帮助与意见反馈
        helpRL = (RelativeLayout) findViewById(R.id.relativelayout_helpabout_help);
        feedbackRL = (RelativeLayout) findViewById(R.id.relativelayout_helpabout_feedback_all);
        rlMunual = (RelativeLayout) findViewById(R.id.rl_helpabout_manual);
        versioncheckRL = (RelativeLayout) findViewById(R.id.relativelayout_helpabout_versioncheck);
        //用户协议与隐私声明
        useragreementRL = (RelativeLayout) findViewById(R.id.relativelayout_helpabout_useragreement_all);
        privacystatementRL = (RelativeLayout) findViewById(R.id.relativelayout_helpabout_privacystatement_all);
        //注销账户
        accountlogoutRL = (RelativeLayout) findViewById(R.id.relativelayout_helpabout_accountlogout_all);

        versionUpdata = (ImageView) findViewById(R.id.img_helpabout_updata);

        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.helpabout_circleProgressBarView);

        // Build type 7 hides the feedback, manual and help rows and offers the agreement, privacy
        // and account-cancellation rows instead; other build types do the reverse. In both
        // branches, the remaining rows appear only with a Chinese locale in the China region.
        // Outside that region, type 7 hides all six rows and other types keep only feedback. The
        // version-check row and the QR image are not touched here.
        if (BuildConfig.app_version_type != 7) {
            feedbackRL.setVisibility(VISIBLE);
            useragreementRL.setVisibility(GONE);
            privacystatementRL.setVisibility(GONE);
            accountlogoutRL.setVisibility(GONE);

            if (AreaUtils.isZhCN() && AreaUtils.isCN()) {
                rlMunual.setVisibility(VISIBLE);
                helpRL.setVisibility(VISIBLE);
            } else {
                rlMunual.setVisibility(GONE);
                helpRL.setVisibility(GONE);
            }

        } else {
            helpRL.setVisibility(GONE);
            feedbackRL.setVisibility(GONE);
            rlMunual.setVisibility(GONE);
            helpRL.setVisibility(GONE);

            if (AreaUtils.isZhCN() && AreaUtils.isCN()) {
                useragreementRL.setVisibility(VISIBLE);
                privacystatementRL.setVisibility(VISIBLE);
                accountlogoutRL.setVisibility(VISIBLE);
            }else {
                useragreementRL.setVisibility(GONE);
                privacystatementRL.setVisibility(GONE);
                accountlogoutRL.setVisibility(GONE);
            }
        }

        tdShareManager = new TDShareManager(context);
    }

    @Override
    protected void addListener() {
        helpRL.setOnClickListener(this);
        feedbackRL.setOnClickListener(this);
        versioncheckRL.setOnClickListener(this);
        // The QR image takes both a long press (share) and plain taps (the five-tap gesture
        // below).
        downloadQRCode.setOnLongClickListener(new onLongClick());
        downloadQRCode.setOnClickListener(this);
        rlMunual.setOnClickListener(this);
        useragreementRL.setOnClickListener(this);
        privacystatementRL.setOnClickListener(this);
        accountlogoutRL.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v){
        switch (v.getId()){
            case R.id.relativelayout_helpabout_help:
                if(delegate instanceof MfrmHelpAboutViewDelegate){
                    ((MfrmHelpAboutViewDelegate)delegate).onClickGetHelpContent();
                }
                break;
            case R.id.relativelayout_helpabout_versioncheck:
                if(delegate instanceof MfrmHelpAboutViewDelegate){
                    ((MfrmHelpAboutViewDelegate)delegate).onClickNewVersion();
                }
                break;
            case R.id.relativelayout_helpabout_feedback_all:
                if(delegate instanceof MfrmHelpAboutViewDelegate){
                    ((MfrmHelpAboutViewDelegate)delegate).onClickFeedBack();
                }
                break;
            case R.id.rl_helpabout_manual:
                if(delegate instanceof MfrmHelpAboutViewDelegate){
                    ((MfrmHelpAboutViewDelegate)delegate).onClickManual();
                }
                break;
            case R.id.img_qrcodepic:
                // Example: taps at 0, 300, 600, 900 and 1200 ms reach a count of 5 with 1200 ms
                // elapsed, so the dialog is requested. If the fifth tap comes at 1600 ms, the
                // count still resets but nothing happens, and the next tap starts a new run.
                if (onClickDownloadQRCodeCount == 0) {
                    firstTime = System.currentTimeMillis();
                }

                onClickDownloadQRCodeCount += 1;

                if (onClickDownloadQRCodeCount >= 5) {
                    onClickDownloadQRCodeCount = 0;
                    if (System.currentTimeMillis() - firstTime <= 1500) {
                        if (delegate instanceof MfrmHelpAboutViewDelegate) {
                            ((MfrmHelpAboutViewDelegate) delegate).showDialog();
                        }
                    }
                }
                break;
            case R.id.relativelayout_helpabout_useragreement_all://跳转到用户协议
                if(delegate instanceof MfrmHelpAboutViewDelegate){
                    ((MfrmHelpAboutViewDelegate)delegate).onClickLoadHtml(0);
                }
                break;
            case R.id.relativelayout_helpabout_privacystatement_all://跳转到隐私声明
                if(delegate instanceof MfrmHelpAboutViewDelegate){
                    ((MfrmHelpAboutViewDelegate)delegate).onClickLoadHtml(1);
                }
                break;
            case R.id.relativelayout_helpabout_accountlogout_all: //跳转到注销账户
                if(delegate instanceof MfrmHelpAboutViewDelegate){
                    ((MfrmHelpAboutViewDelegate)delegate).onClickLoadHtml(2);
                }
                break;
        }
    }

    /**
     * Stores the path and loads it into the QR image with a default placeholder. Build types 5 and
     * 6 skip both steps, so imageStr stays null and the long press stays inactive.
     */
    public void getQRCodePic(String imagePath){
        if(BuildConfig.app_version_type == 5
                || BuildConfig.app_version_type == 6){
            return;
        }

        this.imageStr = imagePath;
        ImageLoader.getInstance().loadImage(imagePath, context, R.drawable.img_qrcode_default, downloadQRCode);
    }

    public void getSoftwareNewVersion(boolean bool){
        if(bool){
            versionUpdata.setVisibility(VISIBLE);
        }else{
            versionUpdata.setVisibility(GONE);
        }
    }

    private void initVersion(){
        // Appends versionName to the app name with no separator, so the string must include any
        // spacing it needs.
        versionText.setText(getResources().getString(R.string.app_name) + versionName);
    }

    /**二维码图片可以进行长按事件**/
    private class onLongClick implements OnLongClickListener{

        /**
         * Returning false when no path is set leaves the long press unhandled. In China it opens
         * the app's share dialog on the path; elsewhere it gives the path to the system share
         * sheet with an image MIME type.
         */
        @Override
        public boolean onLongClick(View v) {
            if (imageStr == null) {
                return false;
            }

            if(AreaUtils.isCN()){
                MDlgShareToOtherApplicationView shareDialog = new MDlgShareToOtherApplicationView(context);
                shareDialog.setShareFilePath(imageStr,false);
                shareDialog.show();
            } else {
                if (tdShareManager == null) {
                    tdShareManager = new TDShareManager(context);
                }

                tdShareManager.showSystemShareBord(imageStr, "image/*");
            }

            return true;
        }

    }
}
