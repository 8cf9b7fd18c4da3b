/*
 * Builds the public live playback screen from one inflated layout that holds both a portrait and a
 * landscape control set, and turns taps into calls on a MfrmPublicLiveViewDelegate. The BaseView
 * hooks fill the view fields: setInflate inflates the layout, initViews looks up the widgets and
 * sets the disabled look and portrait video size, and addListener routes clicks to
 * onClickListener. Every public method reads those fields, so initViews must run first. A
 * controller then restyles for the source with initData, swaps layouts with toLand and toPort, and
 * updates icons and texts. The portrait talk pop and the landscape right-hand talk panel report
 * touches back through the same delegate, and isSurfaceCreated follows the surface's life.
 */
package com.mobile.device.share;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.ScreenUtils;
import com.mobile.device.video.HorVideoTianTalkView;
import com.mobile.device.video.MdlgTianTalkView;
import com.mobile.device.video.SplashView;

public class MfrmPublicLiveView extends BaseView implements SplashView.MdlgSplashViewDelegate,
        MdlgTianTalkView.MdlgTianTalkDelegate,HorVideoTianTalkView.HorVideoTianTalkViewDelegate, SurfaceHolder.Callback{
    /**
     * 来自于设备列表的公共直播
     */
    private static final int FROM_PUBLICMANAGER_VIEW = 1;
    /**
     * 来自于推送消息的公共直播
     */
    private static final int FROM_PUSHMESSAGE_VIEW = 2;
    /**
     * 竖屏view
     */
    private RelativeLayout layoutTitle_Port,layoutContentBottom_Port,layoutContent;
    /**
     * Portrait bottom-bar containers. These, not the icons inside them, receive clicks and carry
     * the enabled state. horRightLL is the landscape right-hand panel that hosts the talk view.
     */
    private LinearLayout layoutBottom_Port,llPicture_Port,llRecorder_Port,llVoice_Port,llRate_Port,horRightLL,llPlayback_Port,llTalk_Port;
    /**
     * Portrait icons. setPortView, the enable/disable methods and the state setters (voice,
     * recorder, talk, rate) all repaint these.
     */
    private ImageView imgToLand_Port,imgBack_Port,imgVoice_Port,imgRecorder_Port,imgTalk_Port,imgPicture_Port,imgRate_Port;
    /**
     * Speed and title texts. updateSpeed and setTitle write each value to the portrait and the
     * landscape copy together.
     */
    private TextView textTitle_Port,textSpeed_Port;
    /**
     * 横屏view
     */
    private ImageView closeTalk_Land, imgBack_Land,imgVoice_Land,imgRecorder_Land,imgTalk_Land,imgCapture_Land,imgRate_Land,imgExit_Land;
    /**
     * Landscape counterparts of the portrait title and speed texts.
     */
    private TextView textTitle_Land,textSpeed_Land;
    /**
     * layoutTitle_Land is only ever hidden here, by toPort and setLandTitleBottomOnShow(false).
     */
    private RelativeLayout layoutTitle_Land,layoutContentBottom_Land;
    /**
     * 播放view
     */
    private ImageView imgRedPoint;
    /**
     * Video surface. This view registers itself as its SurfaceHolder.Callback, and toPort,
     * showHorRightView and hideHorRightView resize it.
     */
    private SurfaceView  playView;
    /**
     * Portrait talk pop. showTianTalkView creates it on first use and reuses it afterwards, so it
     * stays null until then.
     */
    private MdlgTianTalkView mdlgTianTalkView;
    private SplashView flashView;
    private TextView textStatus;
    /**
     * Public so the owner can drive the loading indicator directly.
     */
    public CircleProgressBarView previewCircle;
    /**
     * True from surfaceCreated or surfaceChanged until surfaceDestroyed. Callers can check it
     * before using the SurfaceView returned by getSurfaceView.
     */
    public boolean isSurfaceCreated;
    /**
     * Landscape talk panel. showHorTianTalk replaces it with a new instance each time, and
     * onClickHorTianTouchClosePop sets it back to null.
     */
    private HorVideoTianTalkView horVideoTianTalkView;

    /**
     * Labels under the portrait buttons. setAreaView shows or hides all five together.
     */
    private TextView txtVoice_Port, txtPicture_Port, txtRate_Port, txtRecorder_Port,textTalk_Port;


    /**
     * 公共直播主界面
     */
    private RelativeLayout publicLiveViewRl;

    /**
     * 来源值
     */
    private int fromType = -1;


    /**
     * Only the XML-inflation constructor is provided, so this view is created from a layout file.
     */
    public MfrmPublicLiveView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * Inflates the layout with this view as the parent, so findViewById in initViews searches the
     * inflated tree.
     */
    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.layout_public_live_view,this);
    }

    /**
     * Expects params[0] to be the source type (1 for the device list, 2 for a push message). The
     * value is stored in fromType and used to restyle the portrait layout.
     */
    @Override
    public void initData(Object... params) {
        // A null varargs array leaves fromType at -1 and keeps the layout's default styling.
        if (null == params) {
            return;
        }
        fromType = (int) params[0];
        // Any value other than 1 or 2 changes nothing in setPortView.
        setPortView(fromType);
    }

    /**
     * Looks up every widget before any other method runs. It ends by applying the disabled button
     * look and the portrait video size, so the screen opens in the "not yet playing" state.
     */
    @Override
    protected void initViews() {
        previewCircle = (CircleProgressBarView) findViewById(R.id.preview_circle);

        /**竖屏播放界面初始化**/
        layoutTitle_Port = (RelativeLayout)findViewById(R.id.layout_public_live_title_port);
        imgBack_Port = (ImageView)findViewById(R.id.img_public_live_back_port);
        textTitle_Port = (TextView)findViewById(R.id.text_public_live_title_port);
        closeTalk_Land = (ImageView)findViewById(R.id.img_close_talk_land);
        layoutContent = (RelativeLayout)findViewById(R.id.layout_public_live_content);
        playView = (SurfaceView)findViewById(R.id.view_public_live_view);
        // Registers the surface callbacks that keep isSurfaceCreated up to date.
        playView.getHolder().addCallback(this);
        flashView = (SplashView)findViewById(R.id.view_public_live_flash);
        // The splash view reports the end of its animation to onSetAnimationEnd, which hides it
        // again.
        flashView.setDelegate(this);
        imgRedPoint = (ImageView)findViewById(R.id.img_public_live_red_point);
        layoutContentBottom_Port = (RelativeLayout)findViewById(R.id.layout_public_live_content_bottom_port);
        imgToLand_Port = (ImageView)findViewById(R.id.img_public_live_toLand_port);
        textSpeed_Port = (TextView)findViewById(R.id.text_public_live_speed_port);
        horRightLL = (LinearLayout) findViewById(R.id.ll_hor_right);
        layoutBottom_Port = (LinearLayout)findViewById(R.id.layout_public_live_bottom_port);
        imgVoice_Port = (ImageView)findViewById(R.id.img_public_live_bottom_voice_port);
        imgRecorder_Port = (ImageView)findViewById(R.id.img_public_live_bottom_record_port);
        imgTalk_Port = (ImageView)findViewById(R.id.img_public_live_bottom_talk_port);
        imgPicture_Port = (ImageView)findViewById(R.id.img_public_live_bottom_picture_port);
        imgRate_Port = (ImageView)findViewById(R.id.img_public_live_bottom_rate_port);

        llVoice_Port = (LinearLayout)findViewById(R.id.ll_public_live_bottom_voice_port);
        llRecorder_Port = (LinearLayout)findViewById(R.id.ll_public_live_bottom_record_port);
        llTalk_Port = (LinearLayout)findViewById(R.id.ll_public_live_bottom_talk_port);
        llPicture_Port = (LinearLayout)findViewById(R.id.ll_public_live_bottom_picture_port);
        llRate_Port = (LinearLayout)findViewById(R.id.ll_public_live_bottom_rate_port);
        llPlayback_Port = (LinearLayout) findViewById(R.id.ll_public_live_bottom_playback_port);
        txtRate_Port = (TextView)findViewById(R.id.txt_public_live_bottom_rate_port);
        txtRecorder_Port = (TextView)findViewById(R.id.txt_public_live_bottom_record_port);
        textTalk_Port = (TextView)findViewById(R.id.text_talk);

        /**横屏播放界面初始化**/
        layoutTitle_Land = (RelativeLayout)findViewById(R.id.layout_public_live_content_title_land);
        imgBack_Land = (ImageView)findViewById(R.id.img_public_live_back_land);
        textTitle_Land = (TextView)findViewById(R.id.text_public_live_title_land);
        imgCapture_Land = (ImageView)findViewById(R.id.img_public_live_capture_land);

        layoutContentBottom_Land = (RelativeLayout)findViewById(R.id.layout_public_live_content_bottom_land);
        imgVoice_Land = (ImageView)findViewById(R.id.img_public_live_bottom_voice_land);
        imgRecorder_Land = (ImageView)findViewById(R.id.img_public_live_bottom_record_land);
        imgTalk_Land = (ImageView)findViewById(R.id.img_public_live_bottom_talk_land);
        imgRate_Land = (ImageView)findViewById(R.id.img_public_live_bottom_rate_land);
        textSpeed_Land = (TextView)findViewById(R.id.text_public_live_speed_land);
        // This landscape exit button has a "_port" id. onClickListener maps it to onClick2Port.
        imgExit_Land = (ImageView) findViewById(R.id.img_public_live_bottom_back_port);
        textStatus = (TextView) findViewById(R.id.text_public_live_status);

        // 在加载过程中就把按钮默认为不可以点击，并且把图标设置为不可点击
        txtVoice_Port = (TextView)findViewById(R.id.txt_public_live_bottom_voice_port);
        txtPicture_Port = (TextView) findViewById(R.id.txt_public_live_bottom_picture_port);
        publicLiveViewRl = (RelativeLayout) findViewById(R.id.rl_public_live_view);
        // setButtonsUnClickAble uses txtVoice_Port, txtPicture_Port and txtRecorder_Port, so those
        // lookups must come before this call.
        setButtonsUnClickAble();

        // Sizes the video area for portrait. toPort repeats the same calculation on the way back
        // from landscape.
        initSurfaceView();

    }
    /**
     * 设置直播播放区域是否可点击
     * @param b
     */
    private void setClickAble(boolean b) {
        // Enabling or disabling the SurfaceView decides whether its clicks reach onClickPlayview.
        // showHorTianTalk turns it off while the landscape talk panel covers the screen.
        if (b) {
            playView.setEnabled(true);
        } else {
            playView.setEnabled(false);
        }
    }
    /**
     * 根据来源类型来设置竖屏播放界面View
     * @param type
     */
    private void setPortView(int type){
        // Device-list source: restyles the portrait title, back button, bottom bar and labels, and
        // paints the voice, record and capture icons in their unavailable look.
        if (FROM_PUBLICMANAGER_VIEW == type){
            layoutTitle_Port.setBackgroundResource(R.color.mainframe_videoplay_bg);
            publicLiveViewRl.setBackgroundResource(R.color.white);

            // Sets the back button to 46x50 dp with 15 dp padding on every side. At a density of 3
            // that is 138x150 px with 45 px of padding.
            ViewGroup.LayoutParams lp = imgBack_Port.getLayoutParams();
            lp.width = DensityUtil.dip2px(context,46);
            lp.height = DensityUtil.dip2px(context,50);
            imgBack_Port.setLayoutParams(lp);
            imgBack_Port.setPadding(DensityUtil.dip2px(context,15),DensityUtil.dip2px(context,15),DensityUtil.dip2px(context,15),DensityUtil.dip2px(context,15));
            imgBack_Port.setImageResource(R.drawable.video_btn_hor_back_selector);
            layoutBottom_Port.setBackgroundResource(R.drawable.img_remoteplay_bottom_bg);
            llPicture_Port.setBackgroundResource(R.drawable.remoteplay_bottom_selector);
            llRecorder_Port.setBackgroundResource(R.drawable.remoteplay_bottom_selector);
            llVoice_Port.setBackgroundResource(R.drawable.remoteplay_bottom_selector);
            llRate_Port.setBackgroundResource(R.drawable.remoteplay_bottom_selector);
            txtRate_Port.setTextColor(getResources().getColor(R.color.videoplay_more_txt));
            txtRecorder_Port.setTextColor(getResources().getColor(R.color.videoplay_more_txt));
            txtVoice_Port.setTextColor(getResources().getColor(R.color.videoplay_more_txt));
            txtPicture_Port.setTextColor(getResources().getColor(R.color.videoplay_more_txt));


            imgVoice_Port.setBackgroundResource(R.drawable.img_rempteplay_bottom_sound_unenable);
            imgRecorder_Port.setImageResource(R.drawable.img_remoteplay_bottom_record_unable);
            imgPicture_Port.setBackgroundResource(R.drawable.img_remoteplay_bottom_capture_unenable);
            imgRate_Port.setBackgroundResource(R.drawable.img_remoteplay_bottom_sd);
        } else if(FROM_PUSHMESSAGE_VIEW == type) {
            // Push-message source: only the title background changes.
            layoutTitle_Port.setBackgroundResource(R.color.white);
        }
    }

    /**
     * 当是竖屏的时候竖屏播放的高宽
     */
    public  void initSurfaceView() {
        // Sets the video container to the full screen width, a height of width*3/4, and a 130 dp
        // top margin. For example, a 1080 px wide screen gives 1080*3/4 = 810 px of height.
        android.widget.RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) layoutContent.getLayoutParams();
        lp.width = ScreenUtils.getScreenWidth(context);
        lp.height = lp.width * 3 / 4;
        lp.topMargin = DensityUtil.dip2px(context,130);
        layoutContent.setLayoutParams(lp);
    }

    /**
     * 设置远程回放按钮是否显示
     * @param isShow
     */
    public void setRemotePlayBtnOnShow(boolean isShow) {
        // GONE rather than INVISIBLE, so the remaining bottom buttons close up the gap.
        if (isShow) {
            llPlayback_Port.setVisibility(VISIBLE);
        }else {
            llPlayback_Port.setVisibility(GONE);
        }
    }

    /**
     * This view is the click listener for every control. Clicks arrive in onClickListener and are
     * dispatched by view id.
     */
    @Override
    protected void addListener() {
        playView.setOnClickListener(this);
        closeTalk_Land.setOnClickListener(this);
        imgToLand_Port.setOnClickListener(this);
        imgBack_Port.setOnClickListener(this);
        llVoice_Port.setOnClickListener(this);
        llRecorder_Port.setOnClickListener(this);
        llPicture_Port.setOnClickListener(this);
        llRate_Port.setOnClickListener(this);
        llPlayback_Port.setOnClickListener(this);
        imgBack_Land.setOnClickListener(this);
        imgVoice_Land.setOnClickListener(this);
        imgRecorder_Land.setOnClickListener(this);
        imgRate_Land.setOnClickListener(this);
        imgCapture_Land.setOnClickListener(this);
        imgExit_Land.setOnClickListener(this);
        llTalk_Port.setOnClickListener(this);
        imgTalk_Land.setOnClickListener(this);
    }

    /**
     * Sends each click to the matching delegate callback. The portrait and landscape copies of a
     * function, such as voice, record, talk, rate and picture/capture, call the same method. No
     * callback fires unless the delegate is a MfrmPublicLiveViewDelegate.
     */
    @Override
    protected void onClickListener(View view) {
        switch (view.getId()) {
            case R.id.view_public_live_view :
                if(delegate instanceof MfrmPublicLiveViewDelegate ) {
                    ((MfrmPublicLiveViewDelegate)delegate).onClickPlayview();
                }
                break;
            case R.id.img_public_live_toLand_port:
                if(delegate instanceof MfrmPublicLiveViewDelegate ) {
                    ((MfrmPublicLiveViewDelegate)delegate).onClick2Land();
                }
                break;
            case R.id.img_public_live_back_port:
                if(delegate instanceof MfrmPublicLiveViewDelegate ) {
                    ((MfrmPublicLiveViewDelegate)delegate).onClickBack();
                }
                break;
            case R.id.ll_public_live_bottom_voice_port:
                if(delegate instanceof MfrmPublicLiveViewDelegate ) {
                    ((MfrmPublicLiveViewDelegate)delegate).onClickVoice();
                }
                break;
            case R.id.ll_public_live_bottom_record_port:
                if(delegate instanceof MfrmPublicLiveViewDelegate ) {
                    ((MfrmPublicLiveViewDelegate)delegate).onClickRecorder();
                }
                break;
            case R.id.ll_public_live_bottom_talk_port:
                if(delegate instanceof MfrmPublicLiveViewDelegate ) {
                    ((MfrmPublicLiveViewDelegate)delegate).onClickTalk();
                }
                break;
            case R.id.ll_public_live_bottom_picture_port:
                if(delegate instanceof MfrmPublicLiveViewDelegate ) {
                    ((MfrmPublicLiveViewDelegate)delegate).onClickPicture();
                }
                break;
            case R.id.ll_public_live_bottom_rate_port:
                if(delegate instanceof MfrmPublicLiveViewDelegate ) {
                    ((MfrmPublicLiveViewDelegate)delegate).onClickRate();
                }
                break;
            // The landscape back button and the landscape exit button (next case) both ask the
            // delegate to return to portrait, not to leave the screen.
            case R.id.img_public_live_back_land:
                if(delegate instanceof MfrmPublicLiveViewDelegate ) {
                    ((MfrmPublicLiveViewDelegate)delegate).onClick2Port();
                }
                break;
            case R.id.img_public_live_bottom_voice_land:
                if(delegate instanceof MfrmPublicLiveViewDelegate ) {
                    ((MfrmPublicLiveViewDelegate)delegate).onClickVoice();
                }
                break;
            case R.id.img_public_live_bottom_record_land:
                if(delegate instanceof MfrmPublicLiveViewDelegate ) {
                    ((MfrmPublicLiveViewDelegate)delegate).onClickRecorder();
                }
                break;
            case R.id.img_public_live_bottom_talk_land:
                if(delegate instanceof MfrmPublicLiveViewDelegate ) {
                    ((MfrmPublicLiveViewDelegate)delegate).onClickTalk();
                }
                break;
            case R.id.img_public_live_bottom_rate_land:
                if(delegate instanceof MfrmPublicLiveViewDelegate ) {
                    ((MfrmPublicLiveViewDelegate)delegate).onClickRate();

                }
                break;
            case R.id.img_public_live_capture_land:
                if(delegate instanceof MfrmPublicLiveViewDelegate ) {
                    ((MfrmPublicLiveViewDelegate)delegate).onClickPicture();
                }
                break;
            case R.id.img_public_live_bottom_back_port:
                if(delegate instanceof MfrmPublicLiveViewDelegate ) {
                    ((MfrmPublicLiveViewDelegate)delegate).onClick2Port();
                }
                break;
            case R.id.ll_public_live_bottom_playback_port:
                if(delegate instanceof MfrmPublicLiveViewDelegate ) {
                    ((MfrmPublicLiveViewDelegate)delegate).onClickPlayback();
                }
                break;
            // The close button over the landscape talk panel is handled locally. It notifies the
            // delegate and restores the full-width video.
            case R.id.img_close_talk_land:
                // Unlike the other cases, this runs even when no delegate is set. That is safe
                // only because the close path checks the delegate for null.
                onClickHorTianTouchClosePop();
                break;
        }
    }
    /**
     * 切换横屏
     */
    public void toLand(){
        // Hides the portrait chrome and shows the landscape bottom bar. The landscape title bar is
        // not shown here.
        layoutTitle_Port.setVisibility(GONE);
        layoutBottom_Port.setVisibility(GONE);
        layoutContentBottom_Port.setVisibility(GONE);
        layoutContentBottom_Land.setVisibility(VISIBLE);
        // Closes the portrait talk pop, which is sized for the portrait layout and would otherwise
        // stay open over the full-screen video.
        closeTianTalkView();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layoutContent.getLayoutParams();
        // The video container now fills its parent and its 130 dp portrait top margin is removed.
        lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        lp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        lp.topMargin = DensityUtil.dip2px(context,0);
        layoutContent.setLayoutParams(lp);

    }
    /**
     * 切换到竖屏
     */
    public void toPort(){
        // Reverses toLand and also clears every trace of the landscape talk panel: the right-hand
        // panel and its close button are hidden, and clicks on the video are enabled again.
        layoutTitle_Port.setVisibility(VISIBLE);
        layoutBottom_Port.setVisibility(VISIBLE);
        layoutContentBottom_Port.setVisibility(VISIBLE);
        layoutTitle_Land.setVisibility(GONE);
        layoutContentBottom_Land.setVisibility(GONE);
        horRightLL.setVisibility(GONE);
        closeTalk_Land.setVisibility(GONE);
        setClickAble(true);
        // Undoes the 2/3-screen-width size that showHorRightView may have given the surface, so it
        // fits the container again.
        ViewGroup.LayoutParams playLp = playView.getLayoutParams();
        playLp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        playLp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        playView.setLayoutParams(playLp);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layoutContent.getLayoutParams();
        // Same sizing as initSurfaceView: full width, 3/4 of that as height, and a 130 dp top
        // margin.
        lp.width = ScreenUtils.getScreenWidth(context);
        lp.height = lp.width * 3 / 4;
        lp.topMargin = DensityUtil.dip2px(context,130);
        layoutContent.setLayoutParams(lp);
        // Tells the delegate that talking has ended, because switching orientation closes any talk
        // panel.
        onClickTianTouchClosePop();
    }


    /**
     * 显示或隐藏对讲
     * @param isShow
     */
    public void setTalkBtnOnShow(boolean isShow) {
        // Shows or hides the talk entry in both layouts together, so portrait and landscape stay
        // consistent.
        if (isShow){
            llTalk_Port.setVisibility(VISIBLE);
            imgTalk_Land.setVisibility(VISIBLE);
        }else{
            llTalk_Port.setVisibility(GONE);
            imgTalk_Land.setVisibility(GONE);
        }
    }
    /**
     * Checks only the landscape bottom bar, so the answer does not depend on the landscape title
     * bar.
     */
    public boolean isLandTitleBottomOnShow(){
        return layoutContentBottom_Land.getVisibility() == View.VISIBLE;
    }
    /**
     * Showing makes only the bottom bar visible, while hiding removes both the title bar and the
     * bottom bar.
     */
    public void setLandTitleBottomOnShow(boolean isShow){
        if (isShow){
            layoutContentBottom_Land.setVisibility(VISIBLE);
        }else{
            layoutTitle_Land.setVisibility(GONE);
            layoutContentBottom_Land.setVisibility(GONE);
        }
    }
    /**
     * Checks only the bar inside the video area, not the portrait title or the lower button strip.
     */
    public boolean isPortTitleBottomOnShow(){
        return layoutContentBottom_Port.getVisibility() == View.VISIBLE;
    }
    public void setPortTitleBottomOnShow(boolean isShow){
        if (isShow){

            layoutContentBottom_Port.setVisibility(VISIBLE);
        }else{

            layoutContentBottom_Port.setVisibility(GONE);
        }
    }
    public void setTitle(String title){
        textTitle_Port.setText(title);
        textTitle_Land.setText(title);
    }
    /**
     * Gives the player the surface to render into. Callers can check isSurfaceCreated first.
     */
    public SurfaceView getSurfaceView(){
        return playView;
    }
    public void updateSpeed(String speed){
        textSpeed_Land.setText(speed);
        textSpeed_Port.setText(speed);
    }
    public void updateStatus(String status){
        textStatus.setText(status);
    }

    /**
     * 让直播功能按钮不可点击(使用默认图标)
     */
    public void setButtonsUnClickAble(){
        /**竖屏控件的点击状态操作设置**/
        llPicture_Port.setEnabled(false);
        // Shows the capture icon in its unavailable look. This is the same drawable that
        // setPortView uses for the device-list source.
        setCapPicImage(false);
        llVoice_Port.setEnabled(false);
        imgRecorder_Port.setImageResource(R.drawable.img_remoteplay_bottom_record_unable);
        llTalk_Port.setEnabled(false);
        imgTalk_Port.setImageResource(R.drawable.img_videoplay_bottom_talk_unable);
        imgVoice_Port.setBackgroundResource(R.drawable.img_rempteplay_bottom_sound_unenable);

        /**横屏控件的点击状态操作设置**/
        imgVoice_Land.setImageResource(R.drawable.video_img_hor_sound_normal);
        imgVoice_Land.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));

        llRecorder_Port.setEnabled(false);
        // Resets the recorder label in case a recording label was left behind.
        txtRecorder_Port.setText(R.string.device_remoteplay_record);

        imgRecorder_Land.setImageResource(R.drawable.video_img_hor_record_normal_new);
        imgTalk_Land.setImageResource(R.drawable.video_img_hor_speak_normal);
        imgRecorder_Land.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
        imgCapture_Land.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
        imgTalk_Land.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
    }

    /**
     * 让直播功能按钮可以点击(使用高亮图标)
     */

    public void setButtonsClickAble(){
        /**竖屏控件的点击状态操作设置**/
        llPicture_Port.setEnabled(true);
        // Re-enables the same four portrait containers that setButtonsUnClickAble disabled. The
        // landscape icons switch from the grey tint to the highlight tint.
        llVoice_Port.setEnabled(true);
        llRecorder_Port.setEnabled(true);
        llTalk_Port.setEnabled(true);
        imgRecorder_Port.setImageResource(R.drawable.img_remoteplay_bottom_record);
        imgTalk_Port.setImageResource(R.drawable.img_videoplay_bottom_talk);

        /**横屏控件的点击状态操作设置**/
        imgVoice_Land.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
        imgRecorder_Land.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
        imgTalk_Land.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
        imgCapture_Land.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
    }

    /**
     * 设置声音按钮图标(打开或关闭)
     */
    public void setVoiceImage(boolean isOpen) {
        // Portrait uses the background drawable and landscape uses the foreground image. Both
        // branches therefore write their own slot, so each state fully replaces the other.
        if (isOpen){
            imgVoice_Port.setBackgroundResource(R.drawable.img_remoteplay_bottom_sound_open);
            imgVoice_Land.setImageResource(R.drawable.video_img_sound_press_new);
        }else{
            imgVoice_Port.setBackgroundResource(R.drawable.img_remoteplay_bottom_sound_colse);
            imgVoice_Land.setImageResource(R.drawable.video_img_hor_sound_normal);
        }
    }



    /**
     * Changes only the portrait capture icon. The landscape capture button is tinted by the enable
     * and disable methods instead.
     */
    public void setCapPicImage(boolean b) {
        if (b) {
            imgPicture_Port.setImageResource(R.drawable.img_remoteplay_bottom_capture);
        } else {
            imgPicture_Port.setImageResource(R.drawable.img_remoteplay_bottom_capture_unenable);
        }
    }
    /**
     * 对讲界面的显示
     *
     */
    public void showTianTalkView(boolean isShow){
        // Creates the pop once and registers this view as its delegate. Its touch callbacks then
        // come back through onTianTouchDown, onTianTouchCannel and onClickTianTouchClosePop.
        if (mdlgTianTalkView == null ){
            mdlgTianTalkView = new MdlgTianTalkView(context);
            mdlgTianTalkView.setDelegate(this);
        }
        if(isShow){
            Resources resources = getResources();
            // Looks up the platform's status bar height. If that resource cannot be found, the
            // height stays -1.
            int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight = -1;
            if (resourceId > 0) {
                statusBarHeight = resources.getDimensionPixelSize(resourceId);
            }
            // The pop gets the screen height below the video container minus the status bar. For
            // example, 1920 - 1100 = 820, and 820 - 72 = 748 px. If the lookup fails, -1 is
            // subtracted, so the height grows by 1 px.
            int bottomVideoHeight = ScreenUtils.getScreenHeight(context) - layoutContent.getBottom();
            int bottomTalkLayoutHeight = bottomVideoHeight- statusBarHeight;
            // getBottom is only meaningful after layoutContent has been laid out, so calling this
            // before the first layout pass gives a wrong height.
            mdlgTianTalkView.showPop(layoutContent,bottomTalkLayoutHeight);
        }else{
            // Hiding before the pop was ever shown is allowed, because the pop is created above.
            if (mdlgTianTalkView != null){
                mdlgTianTalkView.hidePop();
            }
        }
    }


    /**
     * Builds a new landscape talk panel on each call and puts it into horRightLL. removeAllViews
     * first removes any earlier instance.
     */
    public void showHorTianTalk() {
        horVideoTianTalkView = new HorVideoTianTalkView(context);
        horVideoTianTalkView.setDelegate(this);
        horRightLL.removeAllViews();
        horRightLL.addView(horVideoTianTalkView);
        // Shrinks the video to make room for the panel and shows its close button.
        showHorRightView();
        // Stops taps on the video from reaching onClickPlayview while the talk panel is open.
        // hideHorRightView and toPort turn this back on.
        setClickAble(false);
    }
    /**
     * Splits the screen width 2:1 between the video and the talk panel, each at full screen
     * height. A 1920 px wide screen gives 1280 px of video and 640 px of panel.
     */
    private void showHorRightView() {
        horRightLL.setVisibility(View.VISIBLE);
        // 重新调整播放的大小
        ViewGroup.LayoutParams layoutParams = playView.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth(context) * 2 / 3; // 因为需要显示右半部部分，所以要乘以2/3
        layoutParams.height = ScreenUtils.getScreenHeight(context);
        playView.setLayoutParams(layoutParams);

        // 设置右侧部分布局的大小
        ViewGroup.LayoutParams layoutParams1 = horRightLL.getLayoutParams();
        layoutParams1.width = ScreenUtils.getScreenWidth(context) * 1 / 3; // 因为需要显示右半部部分，所以要乘以1/3
        layoutParams1.height = ScreenUtils.getScreenHeight(context);
        horRightLL.setLayoutParams(layoutParams1);

        closeTalk_Land.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) closeTalk_Land.getLayoutParams();
        // The close button's start margin is the video width minus 50 dp. With 1280 px of video at
        // density 3 that is 1280 - 150 = 1130 px, which puts it just inside the video's right
        // edge.
        layoutParams2.setMarginStart(ScreenUtils.getScreenWidth(context) * 2 / 3 - DensityUtil.dip2px(context, 50)); // 设置关闭按钮的位置
        closeTalk_Land.setLayoutParams(layoutParams2);
    }
    /**
     * Restores the full-width video and hides the talk panel and its close button. It also tells
     * the delegate that talking has ended.
     */
    public void hideHorRightView() {
        // A null check only: any delegate that is set is cast to MfrmPublicLiveViewDelegate.
        if (delegate != null){
            ((MfrmPublicLiveViewDelegate) delegate).onTouchTianTalkClose();
        }
        setClickAble(true);
        horRightLL.setVisibility(View.GONE);
        ViewGroup.LayoutParams layoutParams = playView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        playView.setLayoutParams(layoutParams);

        // The panel is already hidden. Its size is reset to the full screen so the next
        // showHorRightView call starts from a known state.
        horRightLL.setVisibility(View.GONE);
        ViewGroup.LayoutParams layoutParams1 = horRightLL.getLayoutParams();

           layoutParams1.width = ScreenUtils.getScreenWidth(context);
      layoutParams1.height = ScreenUtils.getScreenHeight(context);
        horRightLL.setLayoutParams(layoutParams1);


        closeTalk_Land.setVisibility(View.GONE);
    }

    /**
     * 关闭对讲系列界面
     */
    public void closeTianTalkView(){
        // Does nothing if the portrait pop was never created.
        if (mdlgTianTalkView != null){
            mdlgTianTalkView.hidePop();
        }
    }

    /***
     * 查询小弹窗对讲是否显示
     */
    public boolean isTianTalkShow() {
        // False until showTianTalkView has created the pop.
        if (mdlgTianTalkView != null) {
            return mdlgTianTalkView.isShowCutVideoView();
        } else
            return false;
    }
    /**
     * Toggles the five portrait button labels and passes the same choice to any talk view that
     * exists. Talk views created later are not updated by this call.
     */
    public void setAreaView(boolean isShow) {
        if (isShow) {
            txtRate_Port.setVisibility(View.VISIBLE);
            txtRecorder_Port.setVisibility(View.VISIBLE);
            textTalk_Port.setVisibility(View.VISIBLE);
            txtPicture_Port.setVisibility(View.VISIBLE);
            txtVoice_Port.setVisibility(View.VISIBLE);
            if (mdlgTianTalkView != null)
                mdlgTianTalkView.showText();
            if (horVideoTianTalkView != null)
                horVideoTianTalkView.showText();
        } else {
            txtRate_Port.setVisibility(View.GONE);
            txtRecorder_Port.setVisibility(View.GONE);
            textTalk_Port.setVisibility(View.GONE);
            txtPicture_Port.setVisibility(View.GONE);
            txtVoice_Port.setVisibility(View.GONE);
            if (mdlgTianTalkView != null)
                mdlgTianTalkView.hideText();
            if (horVideoTianTalkView != null)
                horVideoTianTalkView.hideText();
        }
    }
    /**
     * Paints the talking or idle state on both layouts. In the idle case the landscape tint ends
     * as the highlight colour, which matches the look set by setButtonsClickAble.
     */
    public void setTalkImage(boolean hasIntercom ) {
        if (hasIntercom) {
            imgTalk_Port.setImageResource(R.drawable.video_img_speaking_new);

            imgTalk_Land.setImageResource(R.drawable.video_img_hor_speak_press);
            imgTalk_Land.setColorFilter(context.getResources().getColor(R.color.translucent));
            textTalk_Port.setText(R.string.videoplay_talking);
            textTalk_Port.setTextColor(getResources().getColor(R.color.device_state_online));
        } else {
            imgTalk_Land.setImageResource(R.drawable.video_img_hor_speak_normal);
            imgTalk_Land.setColorFilter(context.getResources().getColor(R.color.translucent));
            imgTalk_Land.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
            imgTalk_Port.setImageResource(R.drawable.img_videoplay_bottom_talk);
            textTalk_Port.setTextColor(getResources().getColor(R.color.videoplay_more_txt));
            textTalk_Port.setText(R.string.device_video_play_talk);
        }
    }


    /**
     * Besides the icons and label, the recording state also shows or hides the red dot over the
     * video. That makes the red dot the only recording marker that is visible in landscape.
     */
    public void setRecorderImage(boolean isRecording) {
        if (isRecording) {
            imgRecorder_Port.setImageResource(R.drawable.img_remoteplay_bottom_recording);
            imgRecorder_Land.setImageResource(R.drawable.img_remoteplay_bottom_recording_new);
            imgRecorder_Land.setColorFilter(context.getResources().getColor(R.color.translucent));
            txtRecorder_Port.setText(R.string.device_remoteplay_recording);
            txtRecorder_Port.setTextColor(getResources().getColor(R.color.red));
            imgRedPoint.setVisibility(VISIBLE);
        } else {
            imgRecorder_Land.setImageResource(R.drawable.video_img_hor_record_normal_new);
            imgRecorder_Land.setColorFilter(context.getResources().getColor(R.color.translucent));
            imgRecorder_Land.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
            imgRecorder_Port.setImageResource(R.drawable.img_remoteplay_bottom_record);
            txtRecorder_Port.setTextColor(getResources().getColor(R.color.videoplay_more_txt));
            txtRecorder_Port.setText(R.string.device_remoteplay_record);
            imgRedPoint.setVisibility(GONE);
        }
    }
    /**
     * Swaps the icons and label between HD and SD. The portrait icon uses the background slot, so
     * it replaces the drawable that setPortView set.
     */
    public void setRateImage(boolean isHd) {
        if (isHd){
            imgRate_Port.setBackgroundResource(R.drawable.img_remoteplay_bottom_hd);
            imgRate_Land.setImageResource(R.drawable.video_btn_clarity_normal_hor_hd);
            txtRate_Port.setText(R.string.device_remoteplay_hd);
        }else{
            imgRate_Port.setBackgroundResource(R.drawable.img_remoteplay_bottom_sd);
            imgRate_Land.setImageResource(R.drawable.video_btn_clarity_normal_hor_sd);
            txtRate_Port.setText(R.string.device_remoteplay_sd);
        }
    }
    /**
     * 显示闪屏view动画
     */
    public void showFlashViewAnimator(){
        // The view is made visible before the animation starts. onSetAnimationEnd hides it again
        // when the animation finishes.
        flashView.setVisibility(VISIBLE);
        flashView.showAnimation(1);
    }
    /**
     * Hides the splash view once its animation ends, whatever the animation number.
     */
    @Override
    public void onSetAnimationEnd(int animationnum) {
        flashView.setVisibility(GONE);
    }
    /**
     * Portrait and landscape talk presses (see onHorTianTouchDown) both map to
     * onTouchTianTalkDown, so the delegate cannot tell which panel the touch came from.
     */
    @Override
    public void onTianTouchDown() {
        if(delegate != null) {
            ((MfrmPublicLiveViewDelegate)delegate).onTouchTianTalkDown();
        }
    }
    /**
     * Cancelling a press in either talk view reaches the delegate as onTouchTianTalkCannel.
     */
    @Override
    public void onTianTouchCannel() {
        if(delegate != null) {
            ((MfrmPublicLiveViewDelegate)delegate).onTouchTianTalkCannel();
        }
    }

    /**
     * Portrait pop close. toPort also calls this to signal the end of talking.
     */
    @Override
    public void onClickTianTouchClosePop() {
        if(delegate != null) {
            ((MfrmPublicLiveViewDelegate)delegate).onTouchTianTalkClose();
        }
    }

    @Override
    public void onHorTianTouchDown() {
        if(delegate != null) {
            ((MfrmPublicLiveViewDelegate)delegate).onTouchTianTalkDown();
        }
    }

    @Override
    public void onTianHorTouchCannel() {
        if(delegate != null) {
            ((MfrmPublicLiveViewDelegate)delegate).onTouchTianTalkCannel();
        }
    }

    /**
     * Landscape close: notifies the delegate and drops the panel reference so setAreaView stops
     * updating it. It then restores the layout, and hideHorRightView notifies the delegate again.
     */
    @Override
    public void onClickHorTianTouchClosePop() {
        if(delegate != null) {
            ((MfrmPublicLiveViewDelegate)delegate).onTouchTianTalkClose();
        }
        horVideoTianTalkView = null;
        hideHorRightView();
    }

    /**
     * Both creation and any size change mark the surface as usable.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        isSurfaceCreated = true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        isSurfaceCreated = true;
    }

    /**
     * After this the surface from getSurfaceView must not be drawn to until it is created again.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        isSurfaceCreated = false;

    }
    /**
     * Callbacks the owning screen implements. This view only forwards user actions to it; it does
     * not change playback state itself.
     */
    public interface MfrmPublicLiveViewDelegate{
        void onClickPlayview();
        void onClick2Land();
        /**
         * Fired by both landscape return buttons.
         */
        void onClick2Port();
        void onClickBack();
        /**
         * Shared by the portrait and landscape voice buttons. The same pairing holds for recorder,
         * talk, picture/capture and rate.
         */
        void onClickVoice();
        void onClickRecorder();
        void onClickTalk();
        void onClickPicture();
        void onClickRate();

        /**
         * Reached only from the portrait playback button, which setRemotePlayBtnOnShow can hide.
         */
        void onClickPlayback();

        /**
         * Press on either talk view.
         */
        void onTouchTianTalkDown();
        void onTouchTianTalkCannel();
        /**
         * Fired when talking ends: a pop or panel close, a return to portrait, or
         * hideHorRightView.
         */
        void onTouchTianTalkClose();
    }
}
