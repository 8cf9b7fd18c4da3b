/*
 * Drives a video playback screen that switches between a portrait layout and a landscape
 * full-screen layout. It does this by resizing the screen container, toggling the visibility of
 * the bottom bars, and moving a single TimeShaftView between two parent containers. Button clicks,
 * time-axis touches and calendar clicks are forwarded to the delegate, but only when the delegate
 * implements the nested MfrmPublicPlayBackViewDelegate. Time-axis drags update the date and time
 * labels, and a release also moves the calendar to the released day. A calendar day click combines
 * that day with the time label to build a new playback time. The isSoundState flag is shared
 * between the sound icon setters and the sound click handlers. Almost every method dereferences
 * fields that stay null until initViews has assigned them.
 */
package com.mobile.device.share;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.util.CustomCalendarByRemotePlay;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.vo.HardPlayFile;
import com.mobile.device.remoteplay.TimeShaftView;
import com.mobile.device.video.SplashView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Implements the time-axis, splash, touch and calendar callback interfaces, so those child widgets
 * report back to this view after initViews registers it with each of them.
 */
public class MfrmPublicPlayBackView extends BaseView implements TimeShaftView.TimeShaftViewDelegate, SplashView.MdlgSplashViewDelegate, TimeShaftView.onTouchDownDelegate,CustomCalendarByRemotePlay.onCustomCalendarClickListener {
    private RelativeLayout playBackViewRl;
    private ImageView backImgPort;
    private RelativeLayout topTitleViewPortRl;
    private RelativeLayout videoScreenBottomViewPortRl;
    private RelativeLayout videoScreenBottomViewLandRl;
    private LinearLayout playbackBottomViewPortRl;
    private RelativeLayout bottomTimeTextRl;
    private RelativeLayout playbackdateViewBoxRl;
    private RelativeLayout playbackScreenviewRl;
    private TextView streamSpeedPortTxt;
    private RelativeLayout bottomTimeshaftviewRl;
    private TextView palyBackStatusText;
    private ImageView soundPortImg;
    private ImageView streamPortImg;
    private ImageView capPortImg;
    private TextView ratePortTxt;
    private SplashView flashView;
    private SurfaceView surfaceView;
    /**
     * The only time axis instance; toLand places it in horTimeShaftLl and toPort places it in
     * bottomTimeshaftviewRl, recoloring it white or black to match.
     */
    private TimeShaftView timeShaftView;
    private TextView dateText;
    private TextView timeText;

    /**
     * Root of the time-axis area; tapping it forwards onClickTime to the delegate.
     */
    private LinearLayout timeShaftLl;
    // 时间轴折叠
    private ImageView timeshiftFold;
    /**
     * 时间轴日期时间栏
     */
    private RelativeLayout horTimeShaftFrameBoxTextRl;
    private LinearLayout horTimeShaftLl;

    private LinearLayout soundPortRl;
    private LinearLayout catpicturePortRl;
    private LinearLayout streamPortRl;

    private RelativeLayout fullscreenRl;
    private RelativeLayout catpictureLandRl;
    private ImageView soundLandImg;
    private ImageView streamLandImg;
    private TextView streamSpeedLandTxt;
    private ImageView imgExit_Land;

    /**
     * Reused by onMoveTimeShaftChange on every axis movement instead of allocating a new Date each
     * time.
     */
    private Date date = new Date();
    /**
     * Remembers the last sound state shown, so that a sound click can invert it and send the new
     * wanted state to the delegate.
     */
    private boolean isSoundState = false;
    private CustomCalendarByRemotePlay customCalendar;

    /**
     * An empty list clears every record marker in the calendar.
     */
    public void clearSelectDayByRecord() {
        List<Integer> days = new ArrayList<>();
        customCalendar.setSelectedDayByRecord(days, false);
    }
    /**
     * Collects the indices whose value is exactly 1, so {0,1,0,1} yields [1,3]; any other value,
     * including 2, is skipped. The calendar receives indices unchanged, with no day-number offset
     * added.
     */
    public void setSelectedDayByRecord(int[] days) {
        List<Integer> days1 = new ArrayList<>();
        for (int i=0;i<days.length;i++){
            if(days[i] == 1){
                days1.add(i);
            }
        }
        customCalendar.setSelectedDayByRecord(days1, false);
    }

    public void setText(String text){
        palyBackStatusText.setText(text);
    }

    /**
     * Full-screen layout: hides the portrait title and bottom bars, stretches the screen container
     * to fill its parent, moves the time axis into the landscape strip, and hides the calendar
     * box.
     */
    public void toLand() {
        topTitleViewPortRl.setVisibility(GONE);
        // Changes the existing layout params in place; setLayoutParams must still be called
        // afterwards for the new size to take effect.
        RelativeLayout.LayoutParams paramsPortMainView = (RelativeLayout.LayoutParams) playbackScreenviewRl
                .getLayoutParams();
        paramsPortMainView.width = LayoutParams.MATCH_PARENT;
        paramsPortMainView.height = LayoutParams.MATCH_PARENT;
        paramsPortMainView.topMargin = DensityUtil.dip2px(context, 0);
        playbackScreenviewRl.setLayoutParams(paramsPortMainView);

        videoScreenBottomViewPortRl.setVisibility(GONE);
        videoScreenBottomViewLandRl.setVisibility(VISIBLE);
        playbackBottomViewPortRl.setVisibility(GONE);

        bottomTimeTextRl.setVisibility(VISIBLE);
        bottomTimeshaftviewRl.removeView(timeShaftView);
        bottomTimeshaftviewRl.setVisibility(GONE);
        timeShaftView.setTextPaintColor(getResources()
                .getColor(R.color.white));
        timeShaftView.setLinePaintColor(getResources().getColor(
                R.color.white));

        dateText.setTextColor(getResources().getColor(R.color.white));
        timeText.setTextColor(getResources().getColor(R.color.white));

        catpictureLandRl.setVisibility(VISIBLE);
        palyBackStatusText.setVisibility(VISIBLE);

        // Empties the strip first, so the axis ends up as its only child even if this method runs
        // twice.
        horTimeShaftLl.removeAllViews();
        horTimeShaftLl.addView(timeShaftView);

        horTimeShaftLl.setVisibility(VISIBLE);

        // The frame box leaves 152 dp free on the right and is 63 dp tall, split as a 20 dp
        // date/time row plus 43 dp for the axis. For example, if dip2px gives 456 px for 152, a
        // 1920 px wide screen leaves a 1464 px wide box.
        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(
                ScreenUtils.getScreenWidth(context)
                        - DensityUtil.dip2px(context, 152),
                DensityUtil.dip2px(context, 43 + 20));
        bottomParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        LinearLayout.LayoutParams horTimeShaftFrameBoxParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 20));

        // Fixes the date/time text row at 20 dp tall on a landscape background color; toPort gives
        // it MATCH_PARENT and a white background again.
        horTimeShaftFrameBoxTextRl
                .setLayoutParams(horTimeShaftFrameBoxParams);
        horTimeShaftFrameBoxTextRl.setBackgroundColor(getResources()
                .getColor(R.color.remoteplay_hor_bottom_date_bg));

        timeshiftFold.setVisibility(VISIBLE);

        bottomTimeTextRl.setLayoutParams(bottomParams);

        // Matches the frame box width and sits between 90 dp from the top and the 63 dp frame box;
        // the box is then hidden right away, but keeps these params until toPort replaces them.
        RelativeLayout.LayoutParams dateViewBoxParams = new RelativeLayout.LayoutParams(
                ScreenUtils.getScreenWidth(context)
                        - DensityUtil.dip2px(context, 152),
                LayoutParams.MATCH_PARENT);
        dateViewBoxParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        dateViewBoxParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        dateViewBoxParams.setMargins(0,
                DensityUtil.dip2px(context, 90), 0,
                DensityUtil.dip2px(context, 43 + 20));
        playbackdateViewBoxRl.setLayoutParams(dateViewBoxParams);
        playbackdateViewBoxRl.setVisibility(GONE);
    }

    /**
     * Portrait layout: the video area becomes screen width by 240 dp, 50 dp below the title bar,
     * and the time axis goes back above the bottom button bar.
     */
    public void toPort() {
        topTitleViewPortRl.setVisibility(VISIBLE);
        playbackScreenviewRl.setVisibility(VISIBLE);
        RelativeLayout.LayoutParams paramsLandMainView = (RelativeLayout.LayoutParams) playbackScreenviewRl
                .getLayoutParams();
        paramsLandMainView.width = ScreenUtils.getScreenWidth(context);
        paramsLandMainView.height = DensityUtil.dip2px(context, 240);
        paramsLandMainView.topMargin = DensityUtil.dip2px(context, 50);
        playbackScreenviewRl.setLayoutParams(paramsLandMainView);

        videoScreenBottomViewLandRl.setVisibility(GONE);
        videoScreenBottomViewPortRl.setVisibility(VISIBLE);
        playbackBottomViewPortRl.setVisibility(VISIBLE);
        playbackdateViewBoxRl.setVisibility(VISIBLE);

        bottomTimeTextRl.setVisibility(VISIBLE);
        bottomTimeshaftviewRl.setVisibility(VISIBLE);
        catpictureLandRl.setVisibility(GONE);
        palyBackStatusText.setVisibility(VISIBLE);
        timeShaftView.setTextPaintColor(getResources().getColor(
                R.color.black));
        timeShaftView.setLinePaintColor(getResources().getColor(
                R.color.black));
        dateText.setTextColor(getResources().getColor(R.color.black));
        timeText.setTextColor(getResources().getColor(R.color.black));

        // Same reparenting as in toLand, in reverse: detach from the landscape strip, clear the
        // portrait container, then attach there.
        horTimeShaftLl.removeView(timeShaftView);
        bottomTimeshaftviewRl.removeAllViews();
        bottomTimeshaftviewRl.addView(timeShaftView);
        horTimeShaftLl.setVisibility(GONE);

        // Stacks the 50 dp axis container directly above the bottom button row.
        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 50));
        bottomParams.addRule(RelativeLayout.ABOVE,
                R.id.ll_playback_bottom_view);
        bottomTimeshaftviewRl.setLayoutParams(bottomParams);

        // The 30 dp date/time frame box goes above the axis container, so the order from the
        // bottom is buttons, axis, then date/time text.
        RelativeLayout.LayoutParams bottomParamsPort = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 30));
        bottomParamsPort
                .addRule(RelativeLayout.ABOVE, R.id.rl_playback_bottom_timeshaftview);

        LinearLayout.LayoutParams libeLlParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        horTimeShaftFrameBoxTextRl.setLayoutParams(libeLlParams);
        horTimeShaftFrameBoxTextRl.setBackgroundColor(getResources()
                .getColor(R.color.white));
        timeshiftFold.setVisibility(GONE);

        bottomTimeTextRl.setLayoutParams(bottomParamsPort);

        // The calendar box fills the space left between the video container and the date/time
        // frame box.
        RelativeLayout.LayoutParams dateViewBoxParamsPort = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        dateViewBoxParamsPort.addRule(RelativeLayout.ABOVE,
                R.id.rl_playback_timeshaft_frame_box);
        dateViewBoxParamsPort.addRule(RelativeLayout.BELOW,
                R.id.rl_playback_screenview);

        playbackdateViewBoxRl.setLayoutParams(dateViewBoxParamsPort);
    }
    /**
     * Sets the portrait icon, landscape icon and portrait label together, so switching orientation
     * keeps the HD or SD display consistent.
     */
    public void setStreamImg(boolean isHD) {
        if (isHD) {
            streamPortImg.setImageResource(R.drawable.img_remoteplay_bottom_hd);
            streamLandImg.setImageResource(R.drawable.video_btn_clarity_normal_hor_hd);
            ratePortTxt.setText(R.string.device_remoteplay_hd);
        } else {
            streamPortImg.setImageResource(R.drawable.img_remoteplay_bottom_sd);
            streamLandImg.setImageResource(R.drawable.video_btn_clarity_normal_hor_sd);
            ratePortTxt.setText(R.string.device_remoteplay_sd);
        }
    }
    /**
     * Only the portrait capture icon changes; the landscape capture button has no image state
     * here.
     */
    public void setCapPicImage(boolean state) {
        if (state) {
            capPortImg.setBackgroundResource(R.drawable.img_remoteplay_bottom_capture);
        } else {
            capPortImg.setBackgroundResource(R.drawable.img_remoteplay_bottom_capture_unenable);
        }
    }
    /**
     * Updates both orientation icons and records the state, so the next sound click toggles from
     * what is shown.
     */
    public void setSoundImg(boolean state) {
        if (state) {
            soundPortImg.setBackgroundResource(R.drawable.img_remoteplay_bottom_sound_open);
            soundLandImg.setImageResource(R.drawable.video_img_sound_press_new);
            isSoundState = state;
        } else {
            soundPortImg.setBackgroundResource(R.drawable.img_remoteplay_bottom_sound_colse);
            soundLandImg.setImageResource(R.drawable.video_img_hor_sound_normal);
            isSoundState = state;
        }
    }
    /**
     * Shows the disabled portrait icon and resets the flag to false, so the next sound click asks
     * the delegate to turn sound on.
     */
    public void setSoundImgUnable() {
        soundPortImg
                .setBackgroundResource(R.drawable.img_rempteplay_bottom_sound_unenable);
        soundLandImg.setImageResource(R.drawable.video_img_hor_sound_normal);
        isSoundState = false;
    }

    /**
     * Creates a new formatter on each call, in the default locale and time zone; it is used for
     * the date label.
     */
    private String date2DateStr(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(date);
    }

    /**
     * Produces the 24-hour time label, e.g. "14:05:09". onDayClick later parses this label back,
     * so the two formats must stay in step.
     */
    private String date2timeStr(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        return simpleDateFormat.format(date);
    }

    /**
     * Passes the current playback time to the axis. The null branch logs and does nothing, which
     * only happens before initViews.
     */
    public void updatePlayTime(Calendar calendar) {
        if (timeShaftView == null) {
            L.e("timeShaft == null");
            return;
        } else {
            timeShaftView.updatePlayTime(calendar);
        }
    }

    /**
     * Hands the recorded file list and its reference day to the axis for drawing; it is guarded
     * against a null axis the same way as updatePlayTime.
     */
    public void refreshTimeShaft(List<HardPlayFile> files, Calendar calendar) {
        if (timeShaftView == null) {
            L.e("timeshaft == nul");
            return;
        } else {
            timeShaftView.refreshTimeShaft(files, calendar);
        }
    }

    /**
     * Uses the landscape bottom bar's visibility as the test for whether the landscape controls
     * are showing.
     */
    public boolean isLandTitleBottomOnShow() {
        return videoScreenBottomViewLandRl.getVisibility() == View.VISIBLE;
    }

    /**
     * In both branches the portrait axis container and the calendar box end up hidden. Showing
     * reveals the landscape bar, the frame box and the capture button; hiding removes all of them.
     */
    public void setLandTitleBottomOnShow(boolean isShow) {
        if (isShow) {
            videoScreenBottomViewLandRl.setVisibility(VISIBLE);
            bottomTimeshaftviewRl.setVisibility(GONE);
            bottomTimeTextRl.setVisibility(VISIBLE);
            playbackdateViewBoxRl.setVisibility(GONE);
            catpictureLandRl.setVisibility(VISIBLE);
        } else {
            videoScreenBottomViewLandRl.setVisibility(GONE);
            bottomTimeshaftviewRl.setVisibility(GONE);
            bottomTimeTextRl.setVisibility(GONE);
            playbackdateViewBoxRl.setVisibility(GONE);
            videoScreenBottomViewLandRl.setVisibility(GONE);
            catpictureLandRl.setVisibility(GONE);
        }
    }

    /**
     * Reports whether the portrait bottom bar is currently visible.
     */
    public boolean isPortTitleBottomOnShow() {
        return videoScreenBottomViewPortRl.getVisibility() == View.VISIBLE;
    }

    /**
     * Only the portrait bottom bar is toggled; the button row and the time axis are left as they
     * are.
     */
    public void setPortTitleBottomOnShow(boolean isShow) {
        if (isShow) {
            videoScreenBottomViewPortRl.setVisibility(VISIBLE);
        } else {
            videoScreenBottomViewPortRl.setVisibility(GONE);
        }
    }
    /**
     * Makes the splash view visible before animating it; onSetAnimationEnd hides it again when the
     * animation finishes.
     */
    public void showFlashViewAnimator() {
        flashView.setVisibility(VISIBLE);
        flashView.showAnimation(1);
    }
    public MfrmPublicPlayBackView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void setInflate() {
        // Passing this as the root attaches the inflated children directly to this view, so
        // findViewById in initViews searches them.
        view = LayoutInflater.from(context).inflate(
                R.layout.activity_public_playback_view, this);
    }

    @Override
    protected void initViews() {
        // Looks up every child by id; a missing id or a wrong cast type fails here, before any
        // listener is added.
        playBackViewRl = (RelativeLayout) findViewById(R.id.rl_playback_view);
        backImgPort = (ImageView) findViewById(R.id.img_back_port);
        topTitleViewPortRl = (RelativeLayout) findViewById(R.id.rl_top_title_view_port);
        videoScreenBottomViewPortRl = (RelativeLayout) findViewById(R.id.rl_playback_bottom_view_port);
        playbackBottomViewPortRl = (LinearLayout) findViewById(R.id.ll_playback_bottom_view);
        streamSpeedPortTxt = (TextView) findViewById(R.id.text_stream_speed_port);
        bottomTimeshaftviewRl = (RelativeLayout) findViewById(R.id.rl_playback_bottom_timeshaftview);
        bottomTimeTextRl = (RelativeLayout) findViewById(R.id.rl_playback_timeshaft_frame_box);
        playbackdateViewBoxRl = (RelativeLayout) findViewById(R.id.rl_playback_dateview_box);
        palyBackStatusText = (TextView) findViewById(R.id.text_palyback_status);

        soundPortImg = (ImageView) findViewById(R.id.img_sound_port);
        streamPortImg = (ImageView) findViewById(R.id.img_stream_port);
        capPortImg = (ImageView) findViewById(R.id.img_public_playback_bottom_picture_port);
        ratePortTxt = (TextView) findViewById(R.id.txt_public_playback_bottom_rate_port);

        flashView = (SplashView) findViewById(R.id.view_public_live_flash);
        // Registers this view so the splash view calls onSetAnimationEnd on it.
        flashView.setDelegate(this);

        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);

        timeShaftView = (TimeShaftView) findViewById(R.id.timeShaftView);
        // Registers both the movement callbacks and the touch down, up and cancel callbacks with
        // this view.
        timeShaftView.setDelegate(this);
        timeShaftView.setOnDownDelegate(this);

        dateText = (TextView) findViewById(R.id.text_playback_timeshaft_date);
        timeText = (TextView) findViewById(R.id.text_playback_timeshaft_time);

        timeShaftLl = (LinearLayout) findViewById(R.id.ll_playback_timeshaft_root);

        timeshiftFold = (ImageView) findViewById(R.id.img_playback_timeshaft_fold);

        horTimeShaftFrameBoxTextRl = (RelativeLayout) findViewById(R.id.ll_playback_timeshaft_frame_box_text);

        soundPortRl = (LinearLayout) findViewById(R.id.ll_public_playback_bottom_sound_port);
        catpicturePortRl = (LinearLayout) findViewById(R.id.ll_public_playback_bottom_picture_port);
        streamPortRl = (LinearLayout) findViewById(R.id.ll_public_playback_bottom_rate_port);

        fullscreenRl = (RelativeLayout) findViewById(R.id.rl_fullscreen);
        playbackScreenviewRl = (RelativeLayout) findViewById(R.id.rl_playback_screenview);
        videoScreenBottomViewLandRl = (RelativeLayout) findViewById(R.id.rl_playback_bottom_view_land);
        streamSpeedLandTxt = (TextView) findViewById(R.id.text_stream_speed_land);
        catpictureLandRl = (RelativeLayout) findViewById(R.id.rl_catpicture_land);
        soundLandImg = (ImageView) findViewById(R.id.img_sound_land);
        streamLandImg = (ImageView) findViewById(R.id.img_stream_land);
        imgExit_Land = (ImageView) findViewById(R.id.img_public_playback_bottom_back_port);
        customCalendar = (CustomCalendarByRemotePlay) findViewById(R.id.calendar);
        // The calendar starts on the month of the current date; its arrow and day clicks come back
        // to onLeftRowClick, onRightRowClick and onDayClick.
        customCalendar.setCustomCalendarClickListener(this);
        customCalendar.setMonth(customCalendar.getMonthStr(new Date()));
        horTimeShaftLl = (LinearLayout)findViewById(R.id.ll_alarm_play_bottom_timeshaft);
        // The portrait sound and capture buttons start disabled; the caller re-enables them
        // through setButtonsClickAble.
        setButtonsUnClickAble();
    }

    /**
     * Returns the calendar's current month, which follows the arrow clicks and time-axis releases.
     */
    public int getCurrentSelectMonth() {
        return customCalendar.getCurrentSelectMonth();
    }

    public int getCureentSelectYear() {
        return customCalendar.getCureentSelectYear();
    }

    @Override
    public void initData(Object... arg0) {

    }

    /**
     * Registers this view as click listener on both the portrait and landscape controls; all
     * clicks are routed to onClickListener by view id.
     */
    @Override
    protected void addListener() {
        addPortListener();
        addLandListener();
    }

    private void addPortListener() {
        surfaceView.setOnClickListener(this);
        backImgPort.setOnClickListener(this);
        soundPortRl.setOnClickListener(this);
        catpicturePortRl.setOnClickListener(this);
        streamPortRl.setOnClickListener(this);
        timeShaftLl.setOnClickListener(this);
        fullscreenRl.setOnClickListener(this);

    }

    private void addLandListener() {
        soundLandImg.setOnClickListener(this);
        catpictureLandRl.setOnClickListener(this);
        streamLandImg.setOnClickListener(this);
        imgExit_Land.setOnClickListener(this);
    }

    /**
     * Every branch checks the delegate type first, so a delegate that does not implement
     * MfrmPublicPlayBackViewDelegate receives no click events.
     */
    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.img_back_port:
                if (delegate instanceof MfrmPublicPlayBackViewDelegate) {
                    ((MfrmPublicPlayBackViewDelegate) delegate)
                            .onClickBack();
                }
                break;
            case R.id.rl_fullscreen:
                if (delegate instanceof MfrmPublicPlayBackViewDelegate) {
                    ((MfrmPublicPlayBackViewDelegate) delegate)
                            .onClickFullScreen();
                }
                break;
            case R.id.surfaceView:
                if (delegate instanceof MfrmPublicPlayBackViewDelegate) {
                    ((MfrmPublicPlayBackViewDelegate) delegate)
                            .onClickScreen();
                }
                break;
            case R.id.ll_playback_timeshaft_root:
                if (delegate instanceof MfrmPublicPlayBackViewDelegate) {
                    ((MfrmPublicPlayBackViewDelegate) delegate)
                            .onClickTime();
                }
                break;
            case R.id.ll_public_playback_bottom_sound_port:
                // The flag is flipped before the delegate is called, so the delegate gets the new
                // wanted state. The icon itself only changes when setSoundImg is called.
                isSoundState = !isSoundState;

                if (delegate instanceof MfrmPublicPlayBackViewDelegate) {
                    ((MfrmPublicPlayBackViewDelegate) delegate)
                            .onClickSound(isSoundState,0,true);
                }
                break;
            case R.id.img_sound_land:
                isSoundState = !isSoundState;
                if (delegate instanceof MfrmPublicPlayBackViewDelegate) {
                    ((MfrmPublicPlayBackViewDelegate) delegate)
                            .onClickSound(isSoundState,0,true);
                }
                break;
            case R.id.ll_public_playback_bottom_rate_port:
                // Both the portrait and landscape stream buttons pass the surface view, so the
                // delegate can act on the rendering target.
                if (delegate instanceof MfrmPublicPlayBackViewDelegate) {
                    ((MfrmPublicPlayBackViewDelegate) delegate)
                            .onClickSettingStream(0,getSurfaceView());
                }
                break;
            case R.id.img_stream_land:
                if (delegate instanceof MfrmPublicPlayBackViewDelegate) {
                    ((MfrmPublicPlayBackViewDelegate) delegate)
                            .onClickSettingStream(0,getSurfaceView());
                }
                break;
            case R.id.rl_catpicture_land:
                if (delegate instanceof MfrmPublicPlayBackViewDelegate) {
                    ((MfrmPublicPlayBackViewDelegate) delegate)
                            .onClickCatchPicture(0);
                }
                break;
            case R.id.ll_public_playback_bottom_picture_port:
                if (delegate instanceof MfrmPublicPlayBackViewDelegate) {
                    ((MfrmPublicPlayBackViewDelegate) delegate)
                            .onClickCatchPicture(0);
                }
                break;

            // Despite its port-style id, this is the landscape exit control; it asks the delegate
            // to go back to portrait.
            case R.id.img_public_playback_bottom_back_port:
                if (delegate instanceof MfrmPublicPlayBackViewDelegate) {
                    ((MfrmPublicPlayBackViewDelegate) delegate)
                            .onClickToPort();
                }
                break;
        }
    }

    /**
     * The calendar box's visibility is what counts as the date picker being open.
     */
    public boolean getDatePickWheelVisibility() {
        return playbackdateViewBoxRl.getVisibility() == View.VISIBLE;
    }

    public void setDatePickWheelVisibility(boolean isShow) {
        if (isShow) {
            playbackdateViewBoxRl.setVisibility(VISIBLE);
        } else {
            playbackdateViewBoxRl.setVisibility(GONE);
        }
    }

    /**
     * Called when a drag on the axis ends. The delegate is told first, then the calendar switches
     * to the released time's month and selects that day.
     */
    @Override
    public void onMoveTimeShaftChangeUp(Calendar sCal) {
        if (delegate instanceof MfrmPublicPlayBackViewDelegate) {
            ((MfrmPublicPlayBackViewDelegate) delegate)
                    .onMoveTimeShaftChange(sCal, 0);
        }

        // The month is passed as a full "yyyy-MM-dd" string of the released time.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        final String monthStr = sdf.format(sCal.getTime());
        customCalendar.setMonth(monthStr);
        customCalendar.setSelectedDay(sCal);
    }

    /**
     * Called during axis movement and by onDayClick. It copies the calendar's millis into the
     * shared date field and redraws both labels.
     */
    @Override
    public void onMoveTimeShaftChange(Calendar sCal) {
        date.setTime(sCal.getTimeInMillis());
        dateText.setText(date2DateStr(date));
        timeText.setText(date2timeStr(date));
    }

    /**
     * The tag is ignored; any finished animation hides the splash view.
     */
    @Override
    public void onSetAnimationEnd(int tag) {
        flashView.setVisibility(GONE);
    }

    /**
     * Touch events from the axis are forwarded unchanged to the delegate.
     */
    @Override
    public void onTouchDown() {
        if (delegate instanceof MfrmPublicPlayBackViewDelegate) {
            ((MfrmPublicPlayBackViewDelegate) delegate).onTouchDown();
        }
    }

    @Override
    public void onTouchUp() {
        if (delegate instanceof MfrmPublicPlayBackViewDelegate) {
            ((MfrmPublicPlayBackViewDelegate) delegate).onTouchUp();
        }
    }

    @Override
    public void onTouchCancel() {
        if (delegate instanceof MfrmPublicPlayBackViewDelegate) {
            ((MfrmPublicPlayBackViewDelegate) delegate).onTouchCancel();
        }
    }

    /**
     * Only the portrait sound and capture rows are disabled; the landscape sound and capture
     * controls stay clickable.
     */
    public void setButtonsUnClickAble(){

        soundPortRl.setEnabled(false);
        catpicturePortRl.setEnabled(false);
    }

    public void setButtonsClickAble(){

        soundPortRl.setEnabled(true);
        catpicturePortRl.setEnabled(true);
    }

    /**
     * Moves the calendar back one month, then calls onChangedDate so the delegate can react to the
     * newly shown month.
     */
    @Override
    public void onLeftRowClick() {
        customCalendar.monthChange(-1);
        if (delegate instanceof MfrmPublicPlayBackViewDelegate) {
            ((MfrmPublicPlayBackViewDelegate) delegate).onChangedDate();
        }
    }

    /**
     * Moves the calendar forward one month and then calls onChangedDate on the delegate.
     */
    @Override
    public void onRightRowClick() {
        customCalendar.monthChange(1);
        if (delegate instanceof MfrmPublicPlayBackViewDelegate) {
            ((MfrmPublicPlayBackViewDelegate) delegate).onChangedDate();
        }
    }

    @Override
    public void onDayClick(int position, String data) {
        // 所选日期加上当前显示的时间，组成新的回放时间
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
        // Falls back to the current time if parsing fails; the exception is only printed.
        Date date = new Date();
        try {
            // Joins the day string, a dash and the time label, then parses the result with
            // "yyyy-MM-dd-HH:mm:ss". With the time label "14:05:09", the selected day is kept and
            // the playback time becomes 14:05:09 on that day.
            date = simpleDateFormat.parse(data + "-" + timeText.getText().toString().trim());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Refreshes the labels with the combined time before the delegate starts playback at it
        // with mXid 0, followed by onChangedDate.
        onMoveTimeShaftChange(cal);
        ((MfrmPublicPlayBackViewDelegate) delegate).onClickDatePickWheelView(cal,0);
        if (delegate instanceof MfrmPublicPlayBackViewDelegate) {
            ((MfrmPublicPlayBackViewDelegate) delegate).onChangedDate();
        }
    }

    @Override
    public void onWeekClick(int position, String data) {

    }

    @Override
    public void onTitleClick(String data, Date date) {

    }

    /**
     * Reads the time currently under the axis cursor.
     */
    public Calendar getCurTimeShaftTime() {
        return timeShaftView.getCurTimeShaftTime();
    }

    /**
     * Forwards the flag to the axis's setIsOpen.
     */
    public void setIsControlTimeShaft(boolean isControl) {
        timeShaftView.setIsOpen(isControl);
    }

    /**
     * Forwards the unit value unchanged to the axis.
     */
    public void setTimeShaftScaleUnit(int scaleUnit) {
        timeShaftView.setScaleUnit(scaleUnit);
    }

    /**
     * Callbacks for the host of this view. Every call made in this class passes 0 as mXid.
     */
    public interface MfrmPublicPlayBackViewDelegate {
        void onClickBack();

        void onClickScreen();

        void onClickFullScreen();

        void onClickTime();

        void onTouchDown();

        void onTouchUp();

        void onTouchCancel();

        void onMoveTimeShaftChange(Calendar sCal, int mXid);

        void onChangedDate();

        /**
         * This view always passes true as isTurnOn; isSound carries the toggled state.
         */
        void onClickSound(boolean isSound, int mXid, boolean isTurnOn);

        void onClickSettingStream(int mXid, SurfaceView surfaceView);

        void onClickCatchPicture(int mXid);

        void onClickToPort();

        /**
         * Receives the day chosen in the calendar combined with the time currently shown in the
         * time label.
         */
        void onClickDatePickWheelView(Calendar sCal, int mXid);

    }

    /**
     * The same surface is passed to onClickSettingStream and is also clickable for onClickScreen.
     */
    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

}
