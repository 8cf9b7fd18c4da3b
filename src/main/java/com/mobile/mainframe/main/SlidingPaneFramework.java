/*
 * Decides, for each touch that reaches this SlidingPaneLayout, whether the pane logic sees the
 * real event or a cancelled copy of it. This keeps gestures on the video area, the playback
 * timeline and some content screens from dragging the side pane. The first intercepted event
 * computes pixel sizes from the activity and caches them in the fields. Every later event reuses
 * them, together with the current orientation and the type of MainActivity.contentFragment.
 * setActivity must be called before touches arrive, because both the measuring and the orientation
 * checks read the activity.
 */
package com.mobile.mainframe.main;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.support.v4.widget.SlidingPaneLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.mobile.common.macro.UIMacro;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.ScreenUtils;
import com.mobile.device.remoteplay.MfrmRemotePlayController;
import com.mobile.device.share.MfrmPublicManagerController;
import com.mobile.device.video.mvp.VideoPlayViewController;
import com.mobile.mainframe.filemanage.MfrmFileManageController;

public class SlidingPaneFramework extends SlidingPaneLayout {

    private Activity activity;

    /**
     * Set to true after the first intercepted event fills in the measurements below, so they keep
     * their first values for the life of the view.
     */
    private boolean isDipos = false;
    /**
     * 状态栏高度
     */
    private int statusBar;
    /**
     * 标题栏高度
     */
    private int titleBar;
    /**
     * 视频区域高度（屏幕宽度的3/4）
     */
    private int screenHeight;
    /**
     * 远程录像 - 屏幕高度
     */
    private int remoteScreenHeight;
    /**
     * 远程录像 - bottom布局高度
     */
    private int bottomHeight;
    /**
     * 远程录像 - 时间轴高度
     */
    private int timeShaftHeight;
    /**
     * Extra height added to the video area while PTZ is open in portrait, read once from the video
     * controller.
     */
    private int middleMenuHeight;

    public SlidingPaneFramework(Context context) {
        super(context);
    }

    public SlidingPaneFramework(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingPaneFramework(Context context, AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isDipos == false) {
            statusBar = ScreenUtils.getStatusHeight(activity);
            titleBar = DensityUtil.dip2px(activity, 50);
            // The video area is three quarters of the screen width: 1080 px wide gives 810 px.
            screenHeight = ScreenUtils.getScreenWidth(activity) * 3 / 4;
            remoteScreenHeight = ScreenUtils.getScreenHeight(activity);
            bottomHeight = DensityUtil.dip2px(activity, 60);
            timeShaftHeight = DensityUtil.dip2px(activity, 100);
            middleMenuHeight = VideoPlayViewController.getInstance().getMiddleMenuView();
            isDipos = true;
        }

        // Copy of the event with its action set to CANCEL. Passing it to super instead of ev lets
        // the pane reset any drag rather than start one, so the gesture stays with the child
        // views.
        MotionEvent event = MotionEvent.obtain(ev);
        event.setAction(MotionEvent.ACTION_CANCEL);

        try {
            // In fixed landscape, swipes can close an open pane, but a closed pane never sees a
            // real event and cannot be dragged open.
            if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) { //横屏
                if (this.isOpen()) { //侧边栏已打开
                    return super.onInterceptTouchEvent(ev);
                } else { //侧边栏已关闭
                    return super.onInterceptTouchEvent(event);
                }
            } else if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
                // With sensor orientation, landscape is detected by comparing the display width
                // and height, then handled as in fixed landscape.
                if (activity.getWindow().getWindowManager().getDefaultDisplay().getWidth() > activity.getWindow().getWindowManager().getDefaultDisplay().getHeight()) { // 横屏
                    if (this.isOpen()) { //侧边栏已打开
                        return super.onInterceptTouchEvent(ev);
                    } else { //侧边栏已关闭
                        return super.onInterceptTouchEvent(event);
                    }
                } else { //竖屏
                    if (touchInVideoScreen(ev.getY()) || touchInTimeShaft(ev.getY()) ||
                            touchInPublicManagerView() || touchInFileManagerView()) {
                        return super.onInterceptTouchEvent(event);
                    } else {
                        if (UIMacro.IS_INTERCEPT_TOUCH) {
                            return super.onInterceptTouchEvent(ev);
                        } else {
                            return super.onInterceptTouchEvent(event);
                        }
                    }
                }
            }
            else {
                // This branch covers every orientation other than fixed landscape and sensor. Here
                // the public manager and file manager screens block the pane only while it is
                // closed, so an open pane can still be swiped shut.
                if (touchInVideoScreen(ev.getY()) || touchInTimeShaft(ev.getY()) ||
                        (touchInPublicManagerView() && !this.isOpen()) || (touchInFileManagerView() && !this.isOpen())) {
                    return super.onInterceptTouchEvent(event);
                } else {
                    // Outside the protected regions, the global flag decides whether the pane may
                    // handle the gesture at all.
                    if (UIMacro.IS_INTERCEPT_TOUCH) {
                        return super.onInterceptTouchEvent(ev);
                    } else {
                        return super.onInterceptTouchEvent(event);
                    }
                }

            }
        }
        catch (Exception e) {
            // Any exception while classifying the touch makes the layout intercept it, so child
            // views do not receive it.
            return true;
        }
    }

    /**
     * Returns true whenever the current content is the public manager screen, wherever the touch
     * lands.
     */
    private boolean touchInPublicManagerView() {
        if (MainActivity.contentFragment == null) {
            return false;
        }
        return (MainActivity.contentFragment instanceof MfrmPublicManagerController);
    }
    private boolean touchInFileManagerView() {
        if (MainActivity.contentFragment == null) {
            return false;
        }
        return (MainActivity.contentFragment instanceof MfrmFileManageController);
    }

    private boolean touchInVideoScreen(float y) {
        // Other content screens have no video area. A null fragment falls through and is measured
        // like the video screen.
        if ((MainActivity.contentFragment != null) && !(MainActivity.contentFragment instanceof VideoPlayViewController) &&
                !(MainActivity.contentFragment instanceof MfrmRemotePlayController)) {
            return false;
        }
        // With PTZ open in portrait, the top band also covers the middle menu.
        if (VideoPlayViewController.getInstance().isPtzOpen() &&
                ScreenUtils.getScreenWidth(getContext()) < ScreenUtils.getScreenHeight(getContext())) {
            // Protected region: above the bottom of the video and its menus, or inside the bottom
            // strip of dip2px(71) px. With a 72 px status bar, a 150 px title bar and 810 px of
            // video, any y below 1032 counts.
            return y < (statusBar + titleBar + screenHeight + middleMenuHeight) ||
                    y > ScreenUtils.getScreenHeight(getContext()) - DensityUtil.dip2px(getContext(), 71);
        }
        else {
            return y < statusBar + titleBar + screenHeight ||
                    y > ScreenUtils.getScreenHeight(getContext()) - DensityUtil.dip2px(getContext(), 71);
        }
    }

    /**
     * 判断当前操作是不是在时间轴上
     *
     * @return 是时间轴区域：true
     */
    private boolean touchInTimeShaft(float y) {
        if ((MainActivity.contentFragment != null) && !(MainActivity.contentFragment instanceof MfrmRemotePlayController)) {
            return false;
        }
        // The timeline sits directly above the bottom bar. If screen height is 1920 and dip2px
        // returns 180 and 300, areaY is 1740 and only y strictly between 1440 and 1740 matches.
        float areaY = remoteScreenHeight - bottomHeight;
        return y < areaY && y > areaY - timeShaftHeight;
    }
}
