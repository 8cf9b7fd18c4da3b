/*
 * Builds a camera pan-tilt-zoom control panel and turns touches on it into numbered commands sent
 * to a VideoPlayContract delegate. The panel has an eight-way joystick, press-and-hold zoom and
 * focus buttons, close buttons, and preset, cruise and 3D point-select entries. The constructor
 * inflates one of three layouts: alert, landscape when screen width exceeds height, or portrait.
 * It binds the matching widgets into shared fields, except the alert layout, which is bound only
 * later when setPtzViewAdjust runs. A joystick direction change sends a stop command and then a
 * move code, with repeats throttled through the shared time fields, and releasing the joystick or
 * a held button sends stop. Preset, cruise and 3D clicks are gated by support flags that callers
 * set through the state setters.
 */
package com.mobile.device.video.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.util.RockerView;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.util.T;
import com.mobile.device.video.mvp.VideoPlayContract;

/**
 * Serves as a PTZControlView delegate with empty handlers and as the click listener for the
 * preset, cruise and 3D widgets; press-and-hold widgets use the inner onClick touch listener
 * instead.
 */
public class MfrmPTZRockerView extends LinearLayout implements PTZControlView.PTZControlViewDelegate, View.OnClickListener {
    /**
     * 摇杆View
     */
    private RockerView rockerVertical;
    /**
     * 摇杆布局
     */
    private LinearLayout rockerViewRl;

    /**
     * 放大镜ImageView
     */
    private ImageView zoomUpImg;
    /**
     * 缩小镜ImageView
     */
    private ImageView zoomDownImg;
    /**
     * 前景聚焦ImageView
     */
    private ImageView focusUpImg;
    /**
     * 后景聚焦ImageView
     */
    private ImageView focusDownImg;
    /**
     * 关闭摇杆ImageView
     */
    private ImageView closeImg;

    /**
     * Second close button, shown in place of closeImg in landscape by setView; initViews or
     * initHorView bind both together, and both stay null in the alert layout.
     */
    private ImageView horCloseImg;
    /**
     * 3D点选
     */
    private ImageView positional3DImg;
    /**
     * 预置位
     */
    private ImageView presettingImg;
    /**
     * 巡航
     */
    private ImageView cruiseImg;
    /**
     * Constructor context, used for screen-size queries and toasts.
     */
    private Context context;
    private AttributeSet attr;
    /**
     * Receives every command and is dereferenced without a null check in all touch, joystick and
     * click handlers, so setDelegate must run before the user can touch the panel.
     */
    private VideoPlayContract.Views.MfrmPTZRockerViewDelegate delegate;
    /**
     * Last joystick direction reported; it starts null, so the first direction always counts as a
     * change and is preceded by a stop command.
     */
    private RockerView.Direction oldDirection;
    private TextView zoomTxt, focusTxt, zoomDownTxt, zoomUpTxt, focusDownTxt, focusUpTxt, presettingTxt, cruiseTxt, positional3DTxt;
    private LinearLayout presettingLl, cruiseLl, pointional3DLl;

    /**
     * 巡航
     */
    private boolean isCurise;

    /**
     * 预置点
     */
    private boolean isPresetting;

    /**
     * 3D点选
     */
    private boolean is3DPoint;

    /**
     * Detaches all children, drops the layout reference, then clears every bound ImageView and the
     * joystick bitmap. Because rockerViewRl is this view itself, initAlertView can no longer look
     * widgets up after this call, so setPtzViewAdjust must not follow it.
     */
    public void destroyView() {
        this.removeAllViews();
        if (null != rockerViewRl) {
            rockerViewRl.removeAllViews();
            rockerViewRl = null;
        }
        clearImageView();
        if (null != rockerVertical) {
            rockerVertical.clearBitmap();
        }
    }

    /**
     * 摇杆转动速度
     */
    private int normalSpeed = 3;
    /**
     * 变倍/聚焦速度
     */
    private int normalFocusSpeed = 2;
    /**
     * Assigned only by initViews and initHorView, so showPTZCircleProgressBarView and
     * hidePTZCircleProgressBarView need the portrait or landscape layout.
     */
    private CircleProgressBarView circleProgressBarView;

    /**
     * isAlert chooses the alert layout; otherwise orientation is read once from the current screen
     * size, so the chosen widgets do not follow a later rotation. The alert branch binds nothing,
     * so the closing addListener call finds every widget field null and attaches nothing; that
     * mode gets its listeners through setPtzViewAdjust.
     */
    public MfrmPTZRockerView(Context context, AttributeSet attrs, boolean isAlert) {
        super(context, attrs);
        this.context = context;
        this.attr = attrs;
        this.removeAllViews();
        if (null != rockerViewRl) {
            rockerViewRl.removeAllViews();
            rockerViewRl = null;
        }
        clearImageView();
        if (null != rockerVertical) {
            rockerVertical.clearBitmap();
        }
        if (isAlert) {
            // Inflating with attachToRoot true returns the root, so rockerViewRl refers to this
            // LinearLayout, and lookups through it or through findViewById search the same tree.
            rockerViewRl = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.include_videoplay_alert_ptz_view, this, true);
        } else {
            if (ScreenUtils.getScreenWidth(getContext()) > ScreenUtils.getScreenHeight(getContext())) {
                rockerViewRl = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.include_videoplay_hor_ptz_view, this, true);
                initHorView();
            } else {
                rockerViewRl = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.include_videoplay_ptz_view, this, true);
                initViews();
            }
        }
        addListener();
    }

    /**
     * Binds the alert layout with the joystick height capped: a height above the screen width is
     * replaced by two thirds of the width. On a 1080-pixel-wide screen, 1200 becomes 720 while 600
     * stays 600. It looks up alert ids, so it only binds widgets when the constructor chose the
     * alert layout.
     */
    public void setPtzViewAdjust(int height) {
        initAlertView(height > ScreenUtils.getScreenWidth(context) ? ScreenUtils.getScreenWidth(context) * 2 / 3 : height);
    }

    /**
     * Binds the portrait widgets and registers the joystick handler; the constructor calls
     * addListener right after, and addListener relies on these fields being set first.
     */
    private void initViews() {
        rockerVertical = (RockerView) rockerViewRl.findViewById(R.id.rockerView_vertical);
        initrockerView(rockerVertical);
        closeImg = (ImageView) rockerViewRl.findViewById(R.id.close_img);
        horCloseImg = (ImageView) rockerViewRl.findViewById(R.id.hor_close_img);

        zoomUpImg = (ImageView) rockerViewRl.findViewById(R.id.zoomUp_img);
        zoomDownImg = (ImageView) rockerViewRl.findViewById(R.id.zoomDown_img);
        focusUpImg = (ImageView) rockerViewRl.findViewById(R.id.focusUp_img);
        focusDownImg = (ImageView) rockerViewRl.findViewById(R.id.focusDown_img);
        presettingImg = (ImageView) rockerViewRl.findViewById(R.id.presetting_img);
        cruiseImg = (ImageView) rockerViewRl.findViewById(R.id.cruise_img);
        positional3DImg = (ImageView) findViewById(R.id.img_3d_positional);

        // These lookups go through this view rather than rockerViewRl; both are the same view, so
        // the results are identical.
        presettingLl = (LinearLayout) findViewById(R.id.ll_presetting);
        cruiseLl = (LinearLayout) findViewById(R.id.ll_cruise);
        pointional3DLl = (LinearLayout) findViewById(R.id.ll_3d_positional);

        zoomUpTxt = (TextView) rockerViewRl.findViewById(R.id.zoomUp_txt);
        zoomDownTxt = (TextView) rockerViewRl.findViewById(R.id.zoomDown_txt);
        focusUpTxt = (TextView) rockerViewRl.findViewById(R.id.focusUp_txt);
        focusDownTxt = (TextView) rockerViewRl.findViewById(R.id.focusDown_txt);
        presettingTxt = (TextView) rockerViewRl.findViewById(R.id.presetting_txt);
        cruiseTxt = (TextView) rockerViewRl.findViewById(R.id.cruise_txt);
        positional3DTxt = (TextView) findViewById(R.id.txt_3d_positional);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.video_ptz_circleProgressBarView);
    }

    /**
     * Landscape counterpart of initViews using the hor ids. The touch handler maps these ids to
     * the same zoom and focus commands but sends the landscape close buttons to
     * onClickClosePtzChangeView.
     */
    private void initHorView() {
        rockerVertical = (RockerView) rockerViewRl.findViewById(R.id.rockerView_hor_vertical);
        initrockerView(rockerVertical);
        closeImg = (ImageView) rockerViewRl.findViewById(R.id.close_hor_img);
        horCloseImg = (ImageView) rockerViewRl.findViewById(R.id.hor_hor_close_img);

        zoomUpImg = (ImageView) rockerViewRl.findViewById(R.id.zoomUp_hor_img);
        zoomDownImg = (ImageView) rockerViewRl.findViewById(R.id.zoomDown_hor_img);
        focusUpImg = (ImageView) rockerViewRl.findViewById(R.id.focusUp_hor_img);
        focusDownImg = (ImageView) rockerViewRl.findViewById(R.id.focusDown_hor_img);
        presettingImg = (ImageView) rockerViewRl.findViewById(R.id.presetting_hor_img);
        cruiseImg = (ImageView) rockerViewRl.findViewById(R.id.cruise_hor_img);
        positional3DImg = (ImageView) findViewById(R.id.img_hor_3d_positional);

        zoomUpTxt = (TextView) rockerViewRl.findViewById(R.id.zoomUp_hor_txt);
        zoomDownTxt = (TextView) rockerViewRl.findViewById(R.id.zoomDown_hor_txt);
        focusUpTxt = (TextView) rockerViewRl.findViewById(R.id.focusUp_hor_txt);
        focusDownTxt = (TextView) rockerViewRl.findViewById(R.id.focusDown_hor_txt);
        presettingTxt = (TextView) rockerViewRl.findViewById(R.id.presetting_hor_txt);
        cruiseTxt = (TextView) rockerViewRl.findViewById(R.id.cruise_hor_txt);
        positional3DTxt = (TextView) findViewById(R.id.txt_hor_3d_positional);


        presettingLl = (LinearLayout) findViewById(R.id.ll_hor_presetting);
        cruiseLl = (LinearLayout) findViewById(R.id.ll_hor_cruise);
        pointional3DLl = (LinearLayout) findViewById(R.id.ll_hor_3d_positional);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.video_ptz_circleProgressBarView);
    }

    /**
     * Resizes the joystick before registering it and binds only the zoom, focus and preset widgets
     * plus three labels. It attaches listeners itself because the constructor's addListener ran
     * before these fields existed; calling it again replaces each widget's listener with a fresh
     * one.
     */
    private void initAlertView(int height) {
        rockerVertical = (RockerView) rockerViewRl.findViewById(R.id.rockerView_alert_vertical);
        ViewGroup.LayoutParams lp = rockerVertical.getLayoutParams();
        // With no layout params yet, the requested height is not applied.
        if (lp != null) {
            lp.height = height;
            rockerVertical.setLayoutParams(lp);
        }
        initrockerView(rockerVertical);
        zoomUpImg = (ImageView) rockerViewRl.findViewById(R.id.zoom_up_alert_img);
        zoomDownImg = (ImageView) rockerViewRl.findViewById(R.id.zoom_down_alert_img);
        focusUpImg = (ImageView) rockerViewRl.findViewById(R.id.focus_up_alert_img);
        focusDownImg = (ImageView) rockerViewRl.findViewById(R.id.focus_down_alert_img);
        presettingImg = (ImageView) rockerViewRl.findViewById(R.id.presetting_alert_img);

        presettingTxt = (TextView) rockerViewRl.findViewById(R.id.presetting_alert_txt);
        zoomTxt = (TextView) rockerViewRl.findViewById(R.id.zoom_alert_txt);
        focusTxt = (TextView) rockerViewRl.findViewById(R.id.focus_alert_txt);
        addListener();
    }

    /**
     * Shows exactly one of the two close buttons according to the current screen shape. Only
     * closeImg is null-checked because horCloseImg is bound alongside it; in the alert layout both
     * are null, so nothing changes.
     */
    public void setView() {
        if (ScreenUtils.getScreenWidth(getContext()) > ScreenUtils.getScreenHeight(getContext())) {
            if (closeImg != null) {
                closeImg.setVisibility(View.GONE);
                horCloseImg.setVisibility(View.VISIBLE);
            }
        } else {
            if (closeImg != null) {
                closeImg.setVisibility(View.VISIBLE);
                horCloseImg.setVisibility(View.GONE);
            }
        }
    }

    public void showPTZCircleProgressBarView() {
        circleProgressBarView.showProgressBar();
    }

    public void hidePTZCircleProgressBarView() {
        circleProgressBarView.hideProgressBar();
    }

    /**
     * Swaps the 3D button between pressed and normal images; positional3DImg is bound only in the
     * portrait and landscape layouts.
     */
    public void isOpen3DView(boolean is3D) {
        if (is3D) {
            positional3DImg.setImageResource(R.drawable.img_press_3d_positional);
        } else {
            positional3DImg.setImageResource(R.drawable.img_normal_3d_positional);
        }
    }

    /**
     * 初始化摇杆
     */
    private void initrockerView(RockerView rockerView) {
        if (null != rockerView) {
            rockerView.setCallBackMode(RockerView.CallBackMode.CALL_BACK_MODE_STATE_CHANGE);
            rockerView.setOnShakeListener(RockerView.DirectionMode.DIRECTION_8, new RockerView.OnShakeListener() {
                @Override
                public void direction(RockerView.Direction direction) {
                    // Trace: LEFT at t=1000 differs from null, so stop (0) and then move 1 are
                    // sent, and lastTime becomes 1000. LEFT again at 1150 is dropped, and LEFT at
                    // 1250 resends 1. UP at 1300 sends 0 and then 2 whatever the gap.
                    boolean changed = oldDirection != direction;
                    if (changed) {
                        delegate.onMoveRockerEventPTZ(0, normalSpeed);
                        oldDirection = direction;
                    }
                    currentTime = System.currentTimeMillis();
                    // A repeated direction within 200 ms of the last accepted one is dropped; a new
                    // direction always follows its stop with its move.
                    if (!changed && Math.abs(currentTime - lastTime) < 200) {
                        return;
                    }
                    // Only accepted events move lastTime, so repeats arriving every 100 ms still
                    // produce one move every 200 ms.
                    lastTime = currentTime;
                    // Move codes are left 1, up 2, right 3, down 4, up-left 5, up-right 6,
                    // down-right 7 and down-left 8, all at normalSpeed. Any other direction sends
                    // no move, only the stop already sent on a change.
                    switch (direction) {
                        case DIRECTION_LEFT:
                            delegate.onMoveRockerEventPTZ(1, normalSpeed);
                            break;
                        case DIRECTION_RIGHT:
                            delegate.onMoveRockerEventPTZ(3, normalSpeed);
                            break;
                        case DIRECTION_UP:
                            delegate.onMoveRockerEventPTZ(2, normalSpeed);
                            break;
                        case DIRECTION_DOWN:
                            delegate.onMoveRockerEventPTZ(4, normalSpeed);
                            break;
                        case DIRECTION_UP_LEFT:
                            delegate.onMoveRockerEventPTZ(5, normalSpeed);
                            break;
                        case DIRECTION_UP_RIGHT:
                            delegate.onMoveRockerEventPTZ(6, normalSpeed);
                            break;
                        case DIRECTION_DOWN_LEFT:
                            delegate.onMoveRockerEventPTZ(8, normalSpeed);
                            break;
                        case DIRECTION_DOWN_RIGHT:
                            delegate.onMoveRockerEventPTZ(7, normalSpeed);
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {
                    // Releasing the joystick sends stop but leaves oldDirection unchanged. A new
                    // touch in the same direction is therefore treated as a repeat: its move is
                    // sent without a leading stop, or dropped if it comes within 200 ms of the
                    // last accepted event.
                    delegate.onMoveRockerEventPTZ(0, normalSpeed);
                }
            });
        }
    }

    public void setDelegate(VideoPlayContract.Views.MfrmPTZRockerViewDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Touch handler for press-and-hold widgets. Every DOWN and MOVE event on a zoom or focus
     * button re-sends its command and pressed image, so the command keeps going out while the
     * finger stays down. It returns true for every event, which consumes the whole gesture, so
     * these widgets never fire ordinary clicks.
     */
    private class onClick implements OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                switch (v.getId()) {
                    // Zoom and focus codes are zoom up 107, zoom down 108, focus up 106 and focus
                    // down 105, all at normalFocusSpeed; portrait and alert ids share each case.
                    case R.id.zoomUp_img:
                    case R.id.zoom_up_alert_img:
                        delegate.onClickZoomUp(107, normalFocusSpeed);
                        zoomUpImg.setImageResource(R.drawable.zoom_up_press);
                        break;
                    case R.id.zoomDown_img:
                    case R.id.zoom_down_alert_img:
                        delegate.onClickZoomDown(108, normalFocusSpeed);
                        zoomDownImg.setImageResource(R.drawable.zoom_down_press);
                        break;
                    case R.id.focusUp_img:
                    case R.id.focus_up_alert_img:
                        delegate.onClickFocusUp(106, normalFocusSpeed);
                        focusUpImg.setImageResource(R.drawable.focus_down_press);
                        break;
                    case R.id.focusDown_img:
                    case R.id.focus_down_alert_img:
                        delegate.onClickFocusDown(105, normalFocusSpeed);
                        focusDownImg.setImageResource(R.drawable.focus_up_press);
                        break;
                    // Close buttons call their delegate method on DOWN and again on each MOVE
                    // while held.
                    case R.id.close_img:
                    case R.id.hor_close_img:
                        delegate.onClickClose();
                        break;
                    case R.id.zoomUp_hor_img:
                        delegate.onClickZoomUp(107, normalFocusSpeed);
                        zoomUpImg.setImageResource(R.drawable.zoom_up_press);
                        break;
                    case R.id.zoomDown_hor_img:
                        delegate.onClickZoomDown(108, normalFocusSpeed);
                        zoomDownImg.setImageResource(R.drawable.zoom_down_press);
                        break;
                    case R.id.focusUp_hor_img:
                        delegate.onClickFocusUp(106, normalFocusSpeed);
                        focusUpImg.setImageResource(R.drawable.focus_down_press);
                        break;
                    case R.id.focusDown_hor_img:
                        delegate.onClickFocusDown(105, normalFocusSpeed);
                        focusDownImg.setImageResource(R.drawable.focus_up_press);
                        break;
                    case R.id.close_hor_img:
                    case R.id.hor_hor_close_img:
                        delegate.onClickClosePtzChangeView();
                        break;
                    case R.id.presetting_img:
                    case R.id.presetting_txt:
                        delegate.setPresetting(true);
                        break;
                    case R.id.presetting_hor_img:
                    case R.id.presetting_hor_txt:
                        delegate.setPresetting(false);
                        break;
                    case R.id.cruise_img:
                    case R.id.cruise_txt:
                        delegate.setCruise(true);
                        break;
                    case R.id.cruise_hor_img:
                    case R.id.cruise_hor_txt:
                        delegate.setCruise(false);
                        break;
                    default:
                        break;

                }
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                zoomUpImg.setImageResource(R.drawable.zoom_up);
                zoomDownImg.setImageResource(R.drawable.zoom_down);
                focusUpImg.setImageResource(R.drawable.focus_down);
                focusDownImg.setImageResource(R.drawable.focus_up);
                delegate.onMoveRockerEventPTZ(0, normalFocusSpeed);
            }
            return true;
        }
    }

    /**
     * Each preset, cruise and 3D click first checks its support flag and shows the not-supported
     * toast when it is false. The flags start false, so until the matching setter passes true,
     * every such click only shows the toast. Portrait and alert ids pass true to the delegate,
     * landscape ids pass false, and unlisted ids are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.presetting_txt:
            case R.id.presetting_img:
            case R.id.presetting_alert_img:
            case R.id.presetting_alert_txt:
                if (!isPresetting) {
                    T.showShort(context, getResources().getString(R.string.device_not_support));
                    return;
                }
                delegate.setPresetting(true);
                break;
            case R.id.cruise_img:
            case R.id.cruise_txt:
                if (!isCurise) {
                    T.showShort(context, getResources().getString(R.string.device_not_support));
                    return;
                }
                delegate.setCruise(true);
                break;
            case R.id.cruise_hor_img:
            case R.id.cruise_hor_txt:
                if (!isCurise) {
                    T.showShort(context, getResources().getString(R.string.device_not_support));
                    return;
                }
                delegate.setCruise(false);
                break;
            case R.id.img_3d_positional:
            case R.id.img_hor_3d_positional:
            case R.id.txt_3d_positional:
            case R.id.txt_hor_3d_positional:
                if (!is3DPoint) {
                    T.showShort(context, getResources().getString(R.string.device_not_support));
                    return;
                }
                delegate.onClick3DPositional();
                break;
            case R.id.presetting_hor_img:
            case R.id.presetting_hor_txt:
                if (!isPresetting) {
                    T.showShort(context, getResources().getString(R.string.device_not_support));
                    return;
                }
                delegate.setPresetting(false);
                break;
        }
    }

    /**
     * 设置预置位状态
     */
    public void setPresettingState(boolean isPresetting) {
        // Read only by onClick, so the new value applies from the next tap.
        this.isPresetting = isPresetting;
    }

    /**
     * 设置巡航状态
     */
    public void setCruiseState(boolean isCurise) {
        this.isCurise = isCurise;
    }

    /**
     * Enables the 3D point-select click in onClick; the button image is changed separately through
     * isOpen3DView.
     */
    public void set3DPointState(boolean is3DPoint) {
        this.is3DPoint = is3DPoint;
    }


    /**
     * Gives zoom, focus and close buttons the touch handler and gives preset, cruise and 3D
     * widgets this view's click handler, skipping any widget the current layout did not bind. Each
     * touch widget gets its own handler instance, and the handler holds no state of its own.
     */
    private void addListener() {
        if (null != zoomUpImg) {
            zoomUpImg.setOnTouchListener(new onClick());
        }
        if (null != zoomDownImg) {
            zoomDownImg.setOnTouchListener(new onClick());
        }
        if (null != focusUpImg) {
            focusUpImg.setOnTouchListener(new onClick());
        }
        if (null != focusDownImg) {
            focusDownImg.setOnTouchListener(new onClick());
        }
        if (null != closeImg) {
            closeImg.setOnTouchListener(new onClick());
        }
        if (null != horCloseImg) {
            horCloseImg.setOnTouchListener(new onClick());
        }
        if (null != presettingImg) {
            presettingImg.setOnClickListener(this);
        }
        if (null != cruiseImg) {
            cruiseImg.setOnClickListener(this);
        }
        if (null != presettingTxt) {
            presettingTxt.setOnClickListener(this);
        }
        if (null != cruiseTxt) {
            cruiseTxt.setOnClickListener(this);
        }
        if (null != positional3DTxt) {
            positional3DTxt.setOnClickListener(this);
        }
        if (null != positional3DImg) {
            positional3DImg.setOnClickListener(this);
        }
    }


    /**
     * Passing true makes each bound label VISIBLE and false makes it GONE. The null checks let one
     * call serve all three layouts, since the alert layout binds only the preset, zoom and focus
     * labels.
     */
    public void hideControlText(boolean hasText) {
        if (hasText) {
            if (null != zoomUpTxt) {
                zoomUpTxt.setVisibility(VISIBLE);
            }
            if (null != zoomDownTxt) {
                zoomDownTxt.setVisibility(VISIBLE);
            }
            if (null != focusUpTxt) {
                focusUpTxt.setVisibility(VISIBLE);
            }
            if (null != zoomUpTxt) {
                zoomUpTxt.setVisibility(VISIBLE);
            }
            if (null != focusDownTxt) {
                focusDownTxt.setVisibility(VISIBLE);
            }
            if (null != presettingTxt) {
                presettingTxt.setVisibility(VISIBLE);
            }
            if (null != zoomTxt) {
                zoomTxt.setVisibility(VISIBLE);
            }
            if (null != focusTxt) {
                focusTxt.setVisibility(VISIBLE);
            }
            if (null != cruiseTxt) {
                cruiseTxt.setVisibility(VISIBLE);
            }
            if (null != positional3DTxt) {
                positional3DTxt.setVisibility(VISIBLE);
            }
        } else {
            if (null != zoomUpTxt) {
                zoomUpTxt.setVisibility(GONE);
            }
            if (null != zoomDownTxt) {
                zoomDownTxt.setVisibility(GONE);
            }
            if (null != focusUpTxt) {
                focusUpTxt.setVisibility(GONE);
            }
            if (null != focusDownTxt) {
                focusDownTxt.setVisibility(GONE);
            }
            if (null != presettingTxt) {
                presettingTxt.setVisibility(GONE);
            }
            if (null != zoomTxt) {
                zoomTxt.setVisibility(GONE);
            }
            if (null != focusTxt) {
                focusTxt.setVisibility(GONE);
            }
            if (null != cruiseTxt) {
                cruiseTxt.setVisibility(GONE);
            }
            if (null != positional3DTxt) {
                positional3DTxt.setVisibility(GONE);
            }
        }


    }

    /**
     * Times in milliseconds of the current and the last accepted joystick event. Field
     * initialisers run before the constructor body wherever they are declared, so lastTime is 0
     * when the first direction arrives and any real clock value is far more than 200 ms past it.
     */
    private Long currentTime = 0L;
    private Long lastTime = 0L;

    /**
     * Empty implementations of PTZControlViewDelegate; calls through that interface change nothing
     * in this view.
     */
    @Override
    public void onMoveEventPTZ(int command, int step) {

    }

    @Override
    public void onTouchPTZShowLevitationBtn() {

    }

    /**
     * Passing null to setImageBitmap removes each bound ImageView's image, skipping fields the
     * current layout did not bind; listeners stay attached.
     */
    public void clearImageView() {
        if (null != zoomUpImg) {
            zoomUpImg.setImageBitmap(null);
        }
        if (null != zoomDownImg) {
            zoomDownImg.setImageBitmap(null);
        }
        if (null != focusUpImg) {
            focusUpImg.setImageBitmap(null);
        }
        if (null != focusDownImg) {
            focusDownImg.setImageBitmap(null);
        }
        if (null != closeImg) {
            closeImg.setImageBitmap(null);
        }
        if (null != horCloseImg) {
            horCloseImg.setImageBitmap(null);
        }
        if (null != presettingImg) {
            presettingImg.setImageBitmap(null);
        }
        if (null != cruiseImg) {
            cruiseImg.setImageBitmap(null);
        }
        if (null != positional3DImg) {
            positional3DImg.setImageBitmap(null);
        }


    }
}
