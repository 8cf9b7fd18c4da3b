/*
 * Overlay for horizontal remote playback that inflates its layout, fills its title, time-axis and
 * bottom slots from an adapter, and shows or hides its inner panels together. A java.util.Timer
 * schedules a task that posts a message to a Handler, so panels hide after ten seconds without
 * interaction and the hide runs on the thread that built the frame. Touches, toggles and onUse
 * cancel the running timer and start a new one, while touch-down on the time axis stops it. The
 * lock flag blocks the toggle and date-box touches from reshowing panels, and each visibility
 * change is reported to an optional listener.
 */
package com.mobile.device.remoteplay;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.mobile.EasyLiveInDZ.R;

import java.util.Timer;
import java.util.TimerTask;

public class HorRemotePlayCtrlFrame extends RelativeLayout implements View.OnTouchListener, TimeShaftView.onTouchDownDelegate {

    private View view;
    private LayoutInflater layoutInflater;
    private Context context;
    private HorRemotePlayCtrlFrameAdapter adapter;

    private RelativeLayout horRemotePlayTitleRl;
    private RelativeLayout horRemotePlayLeftRl;
    private ImageView horRemotePlayLeftImg;
    private RelativeLayout horRemotePlayRightRl;
    private ImageView horRemotePlayRightImg;
    private RelativeLayout horRemotePlayDatePickBoxRl;
    private RelativeLayout horRemotePlayTimeShaftLeftRl;
    private RelativeLayout horRemotePlayTimeShaftRightRl;
    private LinearLayout horRemotePlayTimeShaftRl;
    private RelativeLayout horRemotePlayBottomRl;
    private ScrollView scrollView;

    // 计时器
    private Timer timer;
    private LocalTimerTask task;
    /**
     * Message code shared by LocalTimerTask, which sends it, and LocalHandler, which hides the
     * panels on receipt.
     */
    private final int WHAT_HIDE_VIEW = 1;           //隐藏
    /**
     * While true, onClickChangeLevitationView returns early and date-box touches do nothing, but
     * time-axis touch-up or cancel still reshows the panels.
     */
    private boolean isLocked = false;               //是否锁定
    private LocalHandler localHandler;
    /**
     * 1000 * 10 = 10000 ms, so panels hide ten seconds after the last restart of the countdown.
     */
    private final int DELAY_TIME = 1000 * 10;

    public HorRemotePlayCtrlFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        addListener();
        // A Handler built without a Looper binds to the constructing thread's looper, so hide
        // messages are handled on that thread.
        localHandler = new LocalHandler();
    }

    private OnVisibilityStatusChangeListener onVisibilityStatusChangeListener;
    public void setOnVisibilityStatusChangeListener(OnVisibilityStatusChangeListener onVisibilityStatusChangeListener){
        this.onVisibilityStatusChangeListener = onVisibilityStatusChangeListener;
    }


    /**
     * Each call appends the adapter's views to the slots without removing earlier children.
     */
    public void setAdapter(HorRemotePlayCtrlFrameAdapter adapter){
        this.adapter = adapter;

        horRemotePlayTitleRl.addView(adapter.getTitleView());
        // Setting a click listener makes the panel clickable, so taps on it are consumed there
        // instead of reaching views underneath.
        horRemotePlayTitleRl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        horRemotePlayTimeShaftRl.addView(adapter.getTimeShaftView());

        horRemotePlayBottomRl.addView(adapter.getBottomView());
        horRemotePlayBottomRl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    private void initView(){
        layoutInflater = LayoutInflater.from(context);
        // Inflating with this as root attaches the layout to the frame and returns the frame
        // itself, so view and this are the same object.
        view = layoutInflater.inflate(R.layout.widget_hor_remoteplay_frame, this);

        horRemotePlayTitleRl = (RelativeLayout) view.findViewById(R.id.layout_widget_hor_play_frame_title);

        horRemotePlayLeftRl = (RelativeLayout) view.findViewById(R.id.layout_widget_hor_play_frame_left);
        horRemotePlayLeftImg = (ImageView) view.findViewById(R.id.img_widget_hor_play_frame_left);

        horRemotePlayRightRl = (RelativeLayout) view.findViewById(R.id.layout_widget_hor_play_frame_right);
        horRemotePlayRightImg = (ImageView) view.findViewById(R.id.img_widget_hor_play_frame_right);

        horRemotePlayTimeShaftRl = (LinearLayout) view.findViewById(R.id.layout_widget_hor_play_frame_bottom1);
        horRemotePlayTimeShaftLeftRl = (RelativeLayout) view.findViewById(R.id.layout_widget_hor_play_frame_timeshaft_left);
        horRemotePlayTimeShaftRightRl = (RelativeLayout) view.findViewById(R.id.layout_widget_hor_play_frame_timeshaft_right);
        horRemotePlayDatePickBoxRl = (RelativeLayout) view.findViewById(R.id.layout_widget_hor_play_frame_left_center_box);
        horRemotePlayBottomRl = (RelativeLayout) view.findViewById(R.id.layout_widget_hor_play_frame_bottom2);

        // The frame itself starts GONE; the inner-panel methods below change only the children,
        // never this outer visibility.
        setVisibility(GONE);
    }

    private void addListener(){
        view.setOnTouchListener(this);
        horRemotePlayDatePickBoxRl.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only a touch-down while unlocked and shown restarts the countdown, and only if a
                // timer is already running, so a countdown stopped by onTouchDown stays stopped;
                // returning false lets the touch continue to the box's children.
                if(!isLocked && getVisibilityInSide() == View.VISIBLE) {
                    if(event.getAction() == MotionEvent.ACTION_DOWN) {
                        setVisibilityInSide(VISIBLE);
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                            timer = new Timer();
                            task = new LocalTimerTask();
                            timer.schedule(task, DELAY_TIME);
                        }
                    }
                }
                return false;
            }
        });
    }

    public void setCustumDateView(ScrollView scrollView){
        this.scrollView = scrollView;
    }

    //控件被使用时使用，启动定时器
    public void onUse(){
        //启动计时隐藏定时器
        if(timer != null){
            timer.cancel();
            timer = null;
        }

        // A cancelled Timer cannot schedule new tasks, so every restart creates a fresh Timer and
        // task.
        timer = new Timer();
        task = new LocalTimerTask();
        timer.schedule(task, DELAY_TIME);
        setVisibilityInSide(VISIBLE);
    }

    //设置内部view显示隐藏
    public void setVisibilityInSide(int visibility){
        // All six panels share one visibility, which is why getVisibilityInSide can read just the
        // bottom panel.
        horRemotePlayTitleRl.setVisibility(visibility);
        horRemotePlayLeftRl.setVisibility(visibility);
        horRemotePlayRightRl.setVisibility(visibility);
        horRemotePlayTimeShaftRl.setVisibility(visibility);
        horRemotePlayBottomRl.setVisibility(visibility);
        horRemotePlayDatePickBoxRl.setVisibility(visibility);

        // The listener fires on every call, even when the state is unchanged; only GONE counts as
        // hidden, so INVISIBLE reports onContentShow.
        if(onVisibilityStatusChangeListener != null) {
            if(visibility == GONE)
                onVisibilityStatusChangeListener.onContentHide();
            else
                onVisibilityStatusChangeListener.onContentShow();

        }
    }

    //获取内部view显示隐藏状态
    public int getVisibilityInSide(){
        return horRemotePlayBottomRl.getVisibility();
    }

    public ImageView getLeftSuspendView(){
        return horRemotePlayLeftImg;
    }

    public ImageView getRightSuspendView(){
        return horRemotePlayRightImg;
    }

    public boolean isLocked(){
        return isLocked;
    }

    /**
     * Hides the panels and locks them; a pending timer is not cancelled, so its later hide simply
     * repeats GONE.
     */
    public void setFrameLockOnHide(){
        isLocked = true;
        setVisibilityInSide(GONE);
    }

    public void setFrameUnlock(){
        // Unlocking does not reshow the panels; the next toggle or onUse does.
        isLocked = false;
    }

    //设置时间轴左侧布局view
    public void resetTimeShaftLeftView(View view){
        horRemotePlayTimeShaftLeftRl.addView(view);
    }
    public void clearTimeShaftLeftView(){
        horRemotePlayTimeShaftLeftRl.removeAllViews();
    }

    //设置时间轴右侧布局view
    public void resetTimeShaftRightView(View view){
        horRemotePlayTimeShaftRightRl.addView(view);
        // The view must be a TimeShaftView or the cast throws; registering this as delegate lets
        // time-axis touches pause and restart the hide countdown.
        timeShaftView = (TimeShaftView) view;
        //设置点击事件代理
        timeShaftView.setOnDownDelegate(this);
    }
    public void clearTimeShaftRightView(){
        horRemotePlayTimeShaftRightRl.removeAllViews();
    }

    //设置日期时间左侧布局view
    public void resetDatePickLeftView(View view){
        horRemotePlayDatePickBoxRl.addView(view);
    }
    public void clearDatePickLeftView(){
        horRemotePlayDatePickBoxRl.removeAllViews();
    }

    /**
     * 以下为ontouch事件的实现代码
     */
    TimeShaftView timeShaftView;

    /**
     * 时间轴点击事件代理实现
     */
    @Override
    public void onTouchDown(){
        // Stopping the countdown on touch-down keeps the panels visible for as long as the user
        // drags the time axis.
        if (timer != null) {
            timer.cancel();
            timer = null;
            task = null;
        }
    }

    @Override
    public void onTouchUp(){
        if (timer != null) {
            timer.cancel();
            timer = null;
            task = null;
        }
        // Touch-up reshows the panels and starts a new ten-second countdown, whether or not one
        // was running.
        setVisibilityInSide(VISIBLE);
        timer = new Timer();
        task = new LocalTimerTask();
        timer.schedule(task, DELAY_TIME);

    }

    @Override
    public void onTouchCancel(){
        if (timer != null) {
            timer.cancel();
            timer = null;
            task = null;
        }
        setVisibilityInSide(VISIBLE);
        timer = new Timer();
        task = new LocalTimerTask();
        timer.schedule(task, DELAY_TIME);
    }

    public void onClickChangeLevitationView(){
        if(isLocked)
            return;
        // INVISIBLE is treated like GONE, so either state toggles to shown.
        if(getVisibilityInSide() == GONE || getVisibilityInSide() == INVISIBLE) {
            setVisibilityInSide(VISIBLE);
            //启动计时隐藏定时器
            timer = new Timer();
            task = new LocalTimerTask();
            timer.schedule(task, DELAY_TIME);
        }else{
            setVisibilityInSide(GONE);
            // scrollView must have been set through setCustumDateView before the panels are hidden
            // here, or this line throws NullPointerException.
            scrollView.setVisibility(View.GONE);
            if (timer != null) {
                timer.cancel();
                timer = null;
                task = null;
            }
        }
    }

    /*
    有关于控件中view显示与隐藏的计时器
     */
    private class LocalTimerTask extends TimerTask{
        @Override
        public void run() {
            // run executes on the Timer's own thread, so it only posts a message and leaves the
            // view change to the handler's thread.
            localHandler.sendEmptyMessage(WHAT_HIDE_VIEW);
        }
    }
    private class LocalHandler extends android.os.Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == WHAT_HIDE_VIEW){
                // After hiding, the finished timer is cancelled and dropped so later calls see
                // null and start fresh.
                setVisibilityInSide(GONE);
                if(timer != null){
                    timer.cancel();
                    timer = null;
                    task = null;
                }
            }
        }
    }

    /**
     * onContentShow fires for any visibility other than GONE, onContentHide for GONE.
     */
    public interface OnVisibilityStatusChangeListener {
        void onContentShow();
        void onContentHide();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false means the frame never consumes touches itself, so they pass on to other
        // handlers.
        return false;
    }
}
