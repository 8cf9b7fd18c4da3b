/*
 * Builds the landscape remote-playback controls from three inflated layouts (title bar, time shaft
 * and bottom bar). Every click on them becomes a call on a single HorRemotePlayViewDelegate, and a
 * set of setters restyles the buttons to match playback, recording, sound, stream and split-screen
 * state. The view fields are filled only when getTitleView and getBottomView run, so both must be
 * called, title first, before addListener or any setter touches the buttons. The isUpdate flag is
 * shared with a global layout listener on the title view, which uses it to ask the delegate once
 * for a channel layout refresh after the next layout pass.
 */
package com.mobile.device.remoteplay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;

/**
 * 远程回放横屏布局
 */
public class HorRemotePlayView extends HorRemotePlayCtrlFrameAdapter implements View.OnClickListener {

    /**
     * Kept for looking up colours, drawables and strings in the setters, and as the source of the
     * inflater.
     */
    private Context context;
    private LayoutInflater inflater;

    /**
     * Receives every button action and the layout refresh. Clicks check it for null, but the
     * layout listener in getTitleView calls it directly, so it must be set before isUpdate is
     * raised.
     */
    protected HorRemotePlayViewDelegate horRemotePlayViewDelegate;

    private ImageView horBackImg;//远程回放横屏title后退按钮
    protected ImageButton horOnePartScreenImgBtn; //远程回放横屏title单分屏切换按钮
    protected LinearLayout horOnePartScreenImgLL; //远程回放横屏title单分屏切换按钮
    protected ImageButton horFourPartScreenImgBtn; //远程回放横屏title分屏切换按钮
    protected LinearLayout horFourPartScreenImgLL; //远程回放横屏title分屏切换按钮

    protected ImageView horHostChannelListImgBtn; //远程回放横屏主机通道列表按钮
    protected LinearLayout horHostChannelListBtnLl; //远程回放横屏主机通道列表按钮

    protected ImageView horDefintionImgBtn; //高标清按钮
    protected ImageView horRecordVideoImgBtn; //视频录制按钮
    protected ImageView horSoundImgBtn; //视频声音按钮
    protected ImageView horStepImgBtn; //视频单帧播放按钮
    protected ImageView horFastQuickImgBtn; //视频快退按钮
    protected ImageView horFastForwardImgBtn; //视频快进按钮
    protected ImageView hotPlayImgBtn; //视频远程回放按钮
    protected ImageView horFullSceen; //视频全屏按钮
    /**
     * Shows cloud or local playback; setCloudImageStatus sets its background and the title text
     * together.
     */
    protected ImageButton horCloudImgBtn;

    /**
     * Clickable wrappers around the bottom-bar icons. Listeners and enabled state live on these
     * rather than on the icons, so disabling one blocks its action while the icon inside only
     * changes tint.
     */
    protected LinearLayout horRemoteplaySetStreamLl;
    protected LinearLayout horRemoteplayRecord;
    protected LinearLayout horRemoteplaySound;
    protected LinearLayout horRemoteplayPlay;
    protected LinearLayout horRemoteplayStep;
    protected LinearLayout horRemoteplayFast;
    protected LinearLayout horRemoteplayQuick;
    protected LinearLayout horRemoteplayExit;

    //判断所服用的adapter视图是否在屏幕显示过一次
    protected boolean isUpdate = false;
    /**
     * Title text written by setCloudImageStatus and setTitleTextView; it stays null until
     * getTitleView has run.
     */
    private TextView titleTextView;


    /**
     * Only stores the context and an inflater; nothing is inflated until the getter methods are
     * called.
     */
    public HorRemotePlayView(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Inflates a new title bar on each call and rebinds the title fields to it, so the setters
     * afterwards act only on the most recently returned instance.
     */
    public View getTitleView() {
        View view = this.inflater.inflate(R.layout.dlg_remoteplay_hor_titleview, null);
        // Runs after every layout pass of the title bar, and the flag makes the refresh one-shot.
        // For example, setUpdate(true) followed by two layout passes triggers updateChannelLayout
        // once, because the first pass resets isUpdate to false.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isUpdate) {
                    horRemotePlayViewDelegate.updateChannelLayout();
                    isUpdate = false;
                }
            }
        });

        horBackImg = (ImageView) view.findViewById(R.id.img_hor_remoteplay_title_menu);

        horOnePartScreenImgBtn = (ImageButton) view.findViewById(R.id.img_hor_remoteplay_title_onepartscreen);

        horOnePartScreenImgLL = (LinearLayout) view.findViewById(R.id.ll_hor_remoteplay_title_onepartscreen);

        horFourPartScreenImgBtn = (ImageButton) view.findViewById(R.id.img_hor_remoteplay_title_fourpartscreen);

        horFourPartScreenImgLL = (LinearLayout) view.findViewById(R.id.ll_hor_remoteplay_title_fourpartscreen);

        horCloudImgBtn = (ImageButton) view.findViewById(R.id.img_hor_remoteplay_title_cloud);

        titleTextView = (TextView) view.findViewById(R.id.txt_hor_remoteplay_title_menu);

        // The back and cloud buttons listen only on their icons. The split-screen icons get
        // listeners here, their LinearLayout wrappers get them in addListener, and onClick maps
        // both ids of each pair to the same delegate call.
        horBackImg.setOnClickListener(this);
        horOnePartScreenImgBtn.setOnClickListener(this);
        horFourPartScreenImgBtn.setOnClickListener(this);
        horCloudImgBtn.setOnClickListener(this);
        return view;
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    /**
     * Raise this before the title view is laid out again so that its next layout pass requests a
     * channel layout refresh from the delegate.
     */
    public void setUpdate(boolean update) {
        isUpdate = update;
    }

    /**
     * Inflated without binding any fields or adding listeners; its contents are left to the
     * caller.
     */
    public View getTimeShaftView() {
        View view = this.inflater.inflate(R.layout.dlg_remoteplay_hor_timeshaft_view, null);
        return view;
    }

    /**
     * getTitleView must have run first, because addListener also attaches to the two split-screen
     * wrappers found in the title bar; until then those fields are null.
     */
    public View getBottomView() {
        View view = this.inflater.inflate(R.layout.dlg_remoteplay_hor_bottom_view, null);

        initBottomViews(view);
        addListener();

        return view;
    }

    private void initBottomViews(View view) {

        horHostChannelListBtnLl = (LinearLayout) view.findViewById(R.id.ll_hor_bottom_devicelist_rew);
        horHostChannelListImgBtn = (ImageView) view.findViewById(R.id.img_hor_bottom_devicelist_rew);
        horRecordVideoImgBtn = (ImageView) view.findViewById(R.id.img_hor_bottom_remoteplay_video);
        horSoundImgBtn = (ImageView) view.findViewById(R.id.img_hor_bottom_remoteplay_sound);
        horStepImgBtn = (ImageView) view.findViewById(R.id.img_hor_remoteplay_singleframeremoteplay);
        horFastQuickImgBtn = (ImageView) view.findViewById(R.id.img_hor_remoteplay_rew);
        horFastForwardImgBtn = (ImageView) view.findViewById(R.id.img_hor_remoteplay_speed);
        hotPlayImgBtn = (ImageView) view.findViewById(R.id.img_hor_remoteplay_videoplay);
        horDefintionImgBtn = (ImageView) view.findViewById(R.id.img_remoteplay_setstream);
        // Starts the stream icon in the same grey tint that setButtonBackgroundStatusClose uses
        // for the playback buttons; setStreamView and horSetStreamView later switch it to the
        // pressed colour.
        horDefintionImgBtn.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));

        horFullSceen = (ImageView) view.findViewById(R.id.img_hor_remoteplay_fullscreen);

        horRemoteplaySetStreamLl = (LinearLayout) view.findViewById(R.id.ll_remoteplay_setstream);
        horRemoteplayRecord = (LinearLayout) view.findViewById(R.id.ll_remoteplay_record);
        horRemoteplaySound = (LinearLayout) view.findViewById(R.id.ll_remoteplay_sound);
        horRemoteplayPlay = (LinearLayout) view.findViewById(R.id.ll_remoteplay_play);
        horRemoteplayStep = (LinearLayout) view.findViewById(R.id.ll_remoteplay_step);
        horRemoteplayFast = (LinearLayout) view.findViewById(R.id.ll_remoteplay_fast);
        horRemoteplayQuick = (LinearLayout) view.findViewById(R.id.ll_remoteplay_fastquick);
        horRemoteplayExit = (LinearLayout) view.findViewById(R.id.ll_remoteplay_fullscreen);
    }


    /**
     * Every listener is this object, so all routing happens in onClick; the method is protected so
     * a subclass can change which views listen.
     */
    protected void addListener() {
        horHostChannelListBtnLl.setOnClickListener(this);
        horRemoteplaySetStreamLl.setOnClickListener(this);
        horRemoteplaySound.setOnClickListener(this);
        horRemoteplayRecord.setOnClickListener(this);
        horRemoteplayFast.setOnClickListener(this);
        horRemoteplayQuick.setOnClickListener(this);
        horRemoteplayStep.setOnClickListener(this);
        horRemoteplayPlay.setOnClickListener(this);
        horOnePartScreenImgLL.setOnClickListener(this);
        horFourPartScreenImgLL.setOnClickListener(this);
        horRemoteplayExit.setOnClickListener(this);
    }

    /**
     * 设置当前视频流为高清或标清
     *
     * @param defaultStream 对应的标清或者高清
     */
    public void setStreamView(int defaultStream) {
        // Always tints the icon with the pressed colour, then picks the picture: 1 shows the SD
        // icon, and any other value, such as 0, shows the HD icon.
        horDefintionImgBtn.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
        if (defaultStream == 1) {
            horDefintionImgBtn.setImageResource(R.drawable.img_remoteplay_bottom_hor_sd);
        } else {
            horDefintionImgBtn.setImageResource(R.drawable.img_remoteplay_bottom_hor_hd);
        }
    }

    @Override
    public void onClick(View v) {
        // The icon id and the wrapper id of the same control lead to the same delegate call, so a
        // tap on either target gives the same action. Every branch does nothing while no delegate
        // is set.
        switch (v.getId()) {
            case R.id.img_hor_remoteplay_title_menu:
                //横屏模式返回
                if (horRemotePlayViewDelegate != null) {
                    horRemotePlayViewDelegate.remotePlayHorBack();
                }

                break;
            // The single-screen button reports onClickHorDisconnection, not a split-screen change;
            // only the four-screen button asks for onClickChangeScreen.
            case R.id.img_hor_remoteplay_title_onepartscreen:
                if (horRemotePlayViewDelegate != null) {
                    horRemotePlayViewDelegate.onClickHorDisconnection();
                }
                break;

            case R.id.ll_hor_remoteplay_title_onepartscreen:
                if (horRemotePlayViewDelegate != null) {
                    horRemotePlayViewDelegate.onClickHorDisconnection();
                }
                break;
            case R.id.ll_hor_remoteplay_title_fourpartscreen:
                if (horRemotePlayViewDelegate != null) {
                    horRemotePlayViewDelegate.onClickChangeScreen();
                }
                break;
            case R.id.img_hor_remoteplay_title_fourpartscreen:
                if (horRemotePlayViewDelegate != null) {
                    horRemotePlayViewDelegate.onClickChangeScreen();
                }
                break;
            case R.id.img_hor_remoteplay_title_cloud:
                //储存卡状态
                if (horRemotePlayViewDelegate != null) {
                    horRemotePlayViewDelegate.onClickCloudStatus();
                }
                break;

            //远程回放横屏主机通道列表切换设备按钮
            case R.id.ll_hor_bottom_devicelist_rew:
                if (horRemotePlayViewDelegate != null) {
                    horRemotePlayViewDelegate.showRomotePlayHorRightMenu();
                }
                break;
            case R.id.img_remoteplay_setstream:
                //设置高清或标清视频流
                if (horRemotePlayViewDelegate != null) {
                    horRemotePlayViewDelegate.OnClickSetStream();
                }
                break;
            case R.id.ll_remoteplay_setstream:
                if (horRemotePlayViewDelegate != null) {
                    horRemotePlayViewDelegate.OnClickSetStream();
                }
                break;

            case R.id.img_hor_remoteplay_rew:
                //远程回放视频快退按钮
                if (horRemotePlayViewDelegate != null) {
                    horRemotePlayViewDelegate.showRemotePlayHorFastQuick();
                }

                break;

            case R.id.ll_remoteplay_fastquick:
                if (horRemotePlayViewDelegate != null) {
                    horRemotePlayViewDelegate.showRemotePlayHorFastQuick();
                }
                break;

            case R.id.ll_remoteplay_record:
                //远程回放视频开始录制按钮
                if (horRemotePlayViewDelegate != null) {
                    horRemotePlayViewDelegate.showRemotePlayHorRecord();
                }

                break;


            case R.id.ll_remoteplay_sound:
                //远程回放视频声音按钮
                if (horRemotePlayViewDelegate != null) {
                    horRemotePlayViewDelegate.showRemotePlayHorSound();
                }

                break;

            case R.id.ll_remoteplay_step:
                //远程回放单帧按钮
                if (horRemotePlayViewDelegate != null) {
                    horRemotePlayViewDelegate.showRemotePlayHorStep();
                }

                break;


            case R.id.img_hor_remoteplay_speed:
                //远程回放视频快进按钮
                if (horRemotePlayViewDelegate != null) {
                    horRemotePlayViewDelegate.showRemotePlayHorFastForward();
                }
                break;

            case R.id.ll_remoteplay_fast:
                //远程回放视频快进按钮
                if (horRemotePlayViewDelegate != null) {
                    horRemotePlayViewDelegate.showRemotePlayHorFastForward();
                }
                break;


            case R.id.ll_remoteplay_play:
                //远程回放视频播放按钮
                if (horRemotePlayViewDelegate != null) {
                    horRemotePlayViewDelegate.showRemotePlayVideoPlay();
                }

                break;


            // Both full-screen ids leave landscape through remotePlayHorBack, the same call as the
            // title back button.
            case R.id.img_hor_remoteplay_fullscreen:
                //远程回放视频全屏按钮

                if (horRemotePlayViewDelegate != null) {
                    horRemotePlayViewDelegate.remotePlayHorBack();
                }

                break;
            case R.id.ll_remoteplay_fullscreen:
                //远程回放视频全屏按钮

                if (horRemotePlayViewDelegate != null) {
                    horRemotePlayViewDelegate.remotePlayHorBack();
                }

                break;

        }

    }


    /**
     * 设置录制状态
     *
     * @param isRecording true表示正在录制，设置为红色录制视频样式；false表示停止录制
     */
    public void setRecordState(boolean isRecording) {
        // When recording starts, the tint is replaced by a fully transparent colour, so the
        // recording drawable shows in its own colours. When it stops, only the picture is swapped
        // back and whatever tint is current stays.
        if (isRecording) {
            horRecordVideoImgBtn.setColorFilter(0x00000000);
            horRecordVideoImgBtn.setImageResource(R.drawable.img_remoteplay_hor_bottom_recording);
        } else {
            horRecordVideoImgBtn.setImageResource(R.drawable.img_remoteplay_hor_bottom_record);
        }
    }

    /**
     * 横屏分屏按钮样式
     *
     * @param onePartScreen 1表示单分屏；4表示四分屏
     */
    public void setHorOneFourScreenView(int onePartScreen) {
        // Only the four-screen button changes, taking the background for the mode passed; values
        // other than 1 and 4 leave it as it was.
        if (onePartScreen == 1) {
            horFourPartScreenImgBtn.setBackground(context.getResources().getDrawable(R.drawable.img_remoteplay_partscreen_one));
        } else if (onePartScreen == 4) {
            horFourPartScreenImgBtn.setBackground(context.getResources().getDrawable(R.drawable.img_remoteplay_partscreen_four));
        }
    }

    /**
     * Puts the bottom bar into its playing look: pressed-colour tint on the record, sound, step,
     * rewind, fast-forward and play icons, a pause picture on play, the default record picture,
     * and the step, rewind and fast-forward wrappers enabled. Neither this method nor the close
     * one disables the play, sound and record wrappers, so they stay clickable.
     */
    public void setButtonBackgroundStatusOpen() {
        horRecordVideoImgBtn.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
        horFastForwardImgBtn.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
        horStepImgBtn.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
        horFastQuickImgBtn.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
        horFastForwardImgBtn.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
        horSoundImgBtn.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
        hotPlayImgBtn.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
        horStepImgBtn.setImageResource(R.drawable.img_remoteplay_hor_step);
        horRemoteplayStep.setEnabled(true);
        horFastQuickImgBtn.setImageResource(R.drawable.img_remoteplay_hor_quick);
        horRemoteplayQuick.setEnabled(true);
        horFastForwardImgBtn.setImageResource(R.drawable.img_remoteplay_hor_pass);
        horRemoteplayFast.setEnabled(true);
        hotPlayImgBtn.setImageResource(R.drawable.img_remoteplay_bottom_pause);
        horRecordVideoImgBtn.setImageResource(R.drawable.img_remoteplay_hor_bottom_record);
    }

    /**
     * Reverses the open state: grey tint, play picture, sound shown as closed, record picture
     * reset, and the step, rewind and fast-forward wrappers disabled so taps on them no longer
     * reach onClick.
     */
    public void setButtonBackgroundStatusClose() {
        horRecordVideoImgBtn.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
        horFastForwardImgBtn.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
        horStepImgBtn.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
        horFastQuickImgBtn.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
        horFastForwardImgBtn.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
        horSoundImgBtn.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
        hotPlayImgBtn.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
        horStepImgBtn.setImageResource(R.drawable.img_remoteplay_hor_step);
        horRemoteplayStep.setEnabled(false);
        horFastQuickImgBtn.setImageResource(R.drawable.img_remoteplay_hor_quick);
        horRemoteplayQuick.setEnabled(false);
        horFastForwardImgBtn.setImageResource(R.drawable.img_remoteplay_hor_pass);
        horRemoteplayFast.setEnabled(false);
        hotPlayImgBtn.setImageResource(R.drawable.img_remoteplay_hor_play);
        horSoundImgBtn.setImageResource(R.drawable.img_remoteplay_hor_sound_close);
        horRecordVideoImgBtn.setImageResource(R.drawable.img_remoteplay_hor_bottom_record);
    }


    /**
     * 设置视频播放状态
     *
     * @param isVideoPlaying true表示视频正在播放；false表示视频暂停中
     */
    public void setVideoPlayState(boolean isVideoPlaying) {
        // Pausing greys and disables only rewind and fast-forward. Step stays enabled in both
        // branches, and the tint of the play icon itself is not touched.
        if (isVideoPlaying) {
            hotPlayImgBtn.setImageResource(R.drawable.img_remoteplay_bottom_pause);
            horStepImgBtn.setImageResource(R.drawable.img_remoteplay_hor_step);

            horFastQuickImgBtn.setImageResource(R.drawable.img_remoteplay_hor_quick);
            horRemoteplayQuick.setEnabled(true);
            horFastForwardImgBtn.setImageResource(R.drawable.img_remoteplay_hor_pass);
            horRemoteplayFast.setEnabled(true);

            horFastQuickImgBtn.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
            horFastForwardImgBtn.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
            horRemoteplayStep.setEnabled(true);
        } else {
            hotPlayImgBtn.setImageResource(R.drawable.img_remoteplay_hor_play);

            horFastQuickImgBtn.setImageResource(R.drawable.img_remoteplay_hor_quick);
            horRemoteplayQuick.setEnabled(false);
            horFastForwardImgBtn.setImageResource(R.drawable.img_remoteplay_hor_pass);
            horRemoteplayFast.setEnabled(false);

            horFastQuickImgBtn.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
            horFastForwardImgBtn.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
            horStepImgBtn.setImageResource(R.drawable.img_remoteplay_hor_step);
            horRemoteplayStep.setEnabled(true);
        }
    }


    /**
     * 设置声音状态
     *
     * @param isSoundOpen true表示打开声音；false表示关闭声音
     */
    public void setSoundState(boolean isSoundOpen) {
        // Only the picture changes; the sound icon keeps the tint last set by the open or close
        // methods.
        if (isSoundOpen) {
            horSoundImgBtn.setImageResource(R.drawable.img_remoteplay_hor_bottom_sound_open);
        } else {
            horSoundImgBtn.setImageResource(R.drawable.img_remoteplay_hor_sound_close);
        }
    }

    /**
     * Replaces any earlier delegate. Passing null silences every click, though the layout listener
     * still needs a delegate whenever isUpdate is set.
     */
    public void setHorRemotePlayViewDelegate(HorRemotePlayViewDelegate horRemotePlayViewDelegate) {
        this.horRemotePlayViewDelegate = horRemotePlayViewDelegate;
    }

    /**
     * Callbacks for the controls in the landscape bars. onClick maps each view id to one method,
     * while updateChannelLayout is driven by the isUpdate flag instead of a click.
     */
    public interface HorRemotePlayViewDelegate {
        /**
         * 横屏回放视频切换一分屏/四分屏
         */
        void remotePlayHorSetpartScreen(int partScreen);

        void onClickChangeScreen();

        /**
         * 横屏架构显示
         */
        void updateChannelLayout();

        /**
         * 回放希望样式打开或关闭
         */
        void onClickCloudStatus();

        /**
         * 横屏回放视频点击设备返回
         */
        void remotePlayHorBack();

        /**
         * 横屏回放视频慢进
         */
        void showRemotePlayHorStep();

        /**
         * 横屏回放视频快退
         */
        void showRemotePlayHorFastQuick();

        /**
         * 横屏回放视频开始录制
         */
        void showRemotePlayHorRecord();


        /**
         * 横屏回放视频声音打开/关闭
         */
        void showRemotePlayHorSound();

        /**
         * 横屏回放视频播放暂停
         */
        void showRemotePlayVideoPlay();

        /**
         * 横屏回放视频快进
         */
        void showRemotePlayHorFastForward();

        /**
         * 横屏回放单分屏按钮点击
         */
        void onClickHorDisconnection();

        /**
         * 横屏回放右侧设备列表按钮点击
         */
        void showRomotePlayHorRightMenu();

        /**
         * 回放视频切换高标清
         */
        void OnClickSetStream();

    }

    /**
     * Sets the title text and the cloud button background as a pair: true picks the cloud playback
     * title and icon, false the plain remote playback ones.
     */
    public void setCloudImageStatus(boolean isCloud) {
        if (isCloud) {
            titleTextView.setText(context.getResources().getString(R.string.device_remoteplay_cloud_storage_playback_title));
            horCloudImgBtn.setBackgroundResource(R.drawable.video_cloud_playback);
        } else {
            titleTextView.setText(context.getResources().getString(R.string.device_remoteplay_title));
            horCloudImgBtn.setBackgroundResource(R.drawable.video_local_playback);
        }
    }

    /**
     * Overwrites whatever title setCloudImageStatus wrote, without touching the cloud icon.
     */
    public void setTitleTextView(int resId) {
        titleTextView.setText(resId);
    }

    /**
     * GONE removes the stream control from the layout entirely, so the other bottom controls can
     * take its space, unlike INVISIBLE.
     */
    public void isHideSteam(boolean isHide) {
        if (isHide) {
            horRemoteplaySetStreamLl.setVisibility(View.GONE);
        } else {
            horRemoteplaySetStreamLl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the tint changes: true uses the pressed colour and false the grey, while the HD or SD
     * picture chosen by setStreamView stays.
     */
    public void horSetStreamView(boolean isHighScreen) {
        if (isHighScreen) {
            horDefintionImgBtn.setColorFilter(context.getResources().getColor(R.color.btn_background_press));
        } else {
            horDefintionImgBtn.setColorFilter(context.getResources().getColor(R.color.device_add_default_txt2));
        }
    }
}
