/*
 * Builds a popup panel that lists preset points or cruise routes and sends start or stop actions
 * for the selected one. The constructor inflates the layout into this LinearLayout and wraps it in
 * one reused PopupWindow. showStreamView picks preset or cruise mode, disables both buttons and
 * positions the popup. Tapping a row records it in the adapter and enables the buttons. The
 * buttons then send a mode-specific command code, the speed and the 1-based position to the
 * delegate, so setDelegate and showStreamView must both run before any button is pressed.
 */
package com.mobile.device.video.mvp.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.util.LanguageUtil;
import com.mobile.common.util.ScreenUtils;
import com.mobile.device.video.mvp.VideoPlayContract;

import java.util.List;

public class VideoPresettingSettingView extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Context mContext;
    private Button stopBtn, startBtn;
    private ListView presettingList;
    private MfrmPresettingAdapter presettingAdapter;
    private TextView titleTextView;
    protected View view;
    /**
     * Speed passed unchanged with every delegate call; nothing in this class changes it from 3.
     */
    private int normalSpeed = 3;
    /**
     * 1-based index of the tapped row, sent to the delegate; it stays 0 until a row is tapped.
     */
    private int position;
    private RelativeLayout presettingRl;
    /**
     * Boxed flag assigned only in showStreamView; true selects the preset labels and delegate
     * calls, false selects the cruise ones.
     */
    private Boolean isPresetting;
    private ImageView backImg;
    public CircleProgressBarView circleProgressBarView;

    protected PopupWindow videoParamPopupWindow;
    private VideoPlayContract.Views.VideoPresettingSettingViewDelegate delegate;

    public VideoPresettingSettingView(Context context) {
        super(context);
        mContext = context;
        // Inflating with this as root attaches the layout to this view and returns this same
        // LinearLayout, which initView then sets as the popup content.
        view = LayoutInflater.from(mContext).inflate(R.layout.dlg_videoplay_presetting_settingscreen_view, this);
        initView(view);
        addListener();
    }

    private void initView(View view) {
        presettingRl = (RelativeLayout) findViewById(R.id.rtv_center_presetting);
        presettingList = (ListView) findViewById(R.id.presetting_listview);
        titleTextView = (TextView) findViewById(R.id.dlg_title);
        startBtn = (Button) findViewById(R.id.btnstart);
        stopBtn = (Button) findViewById(R.id.btnstop);
        backImg = (ImageView) findViewById(R.id.back_img);
        circleProgressBarView = (CircleProgressBarView)findViewById(R.id.circleProgressBarView);

        // One popup is created here and reused by every show call; within this class it is
        // dismissed by back_img, closeVideoPresettingView and hiddenStreamView.
        videoParamPopupWindow = new PopupWindow(this);
        videoParamPopupWindow.setContentView(view);
        videoParamPopupWindow.setOutsideTouchable(false);
        videoParamPopupWindow.setFocusable(false);
        videoParamPopupWindow.setAnimationStyle(R.style.videoplay_bottom_pop_anim);
        videoParamPopupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
    }

    private void addListener() {
        presettingList.setOnItemClickListener(this);
        startBtn.setOnClickListener(this);
        stopBtn.setOnClickListener(this);
        backImg.setOnClickListener(this);
    }

    /**
     * The first call creates the adapter and binds it to the list; later calls pass the new data
     * to the same adapter instance instead of rebinding.
     */
    public void setDataList(List data) {
        if (presettingAdapter == null) {
            presettingAdapter = new MfrmPresettingAdapter(getContext(), data);
            presettingList.setAdapter(presettingAdapter);
            presettingAdapter.notifyDataSetChanged();
        } else {
            presettingAdapter.updateList(data);
            presettingAdapter.notifyDataSetChanged();
        }
    }

    public void showCircleProgressBarView(){
        circleProgressBarView.showProgressBar();
    }

    public void hiddenCircleProgressBarView(){
        circleProgressBarView.hideProgressBar();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only hides the popup; unlike hiddenStreamView, it leaves the adapter's highlighted
            // row in place.
            case R.id.back_img:
                videoParamPopupWindow.dismiss();
                break;
            case R.id.btnstart:
                // isPresetting is assigned only in showStreamView, so this branch relies on the
                // popup having been shown first. In preset mode the first button stores a preset;
                // in cruise mode it starts cruising, each with its own fixed command code.
                if (isPresetting) {
                    // 当前是预置界面
                    delegate.preSetting(115, normalSpeed, position);
                } else {
                    delegate.startCruise(124, normalSpeed, position);
                }
                break;
            case R.id.btnstop:
                // In preset mode the second button calls the selected preset; in cruise mode it
                // stops cruising with command code 0.
                if (isPresetting) {
                    delegate.requestPresetting(116, normalSpeed, position);
                } else {
                    delegate.stopCruise(0, normalSpeed, position);
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The adapter receives the 0-based row for highlighting, while the delegate later receives
        // row plus one; tapping row 2 records 2 and sets position to 3.
        presettingAdapter.recordPosition(i);
        presettingAdapter.notifyDataSetChanged();
        position = i + 1;
        if (position == 0) {
            startBtn.setText(getResources().getString(R.string.ptz_preset_set));
            stopBtn.setText(getResources().getString(R.string.ptz_preset_call));
            startBtn.setEnabled(false);
            stopBtn.setEnabled(false);
        } else {
            // Labels are rewritten for the current mode and both buttons are enabled, because
            // showStreamView left them disabled until a row is chosen.
            if (isPresetting) {
                titleTextView.setText(getResources().getString(R.string.ptz_preset_title));
                startBtn.setText(getResources().getString(R.string.ptz_preset_set));
                stopBtn.setText(getResources().getString(R.string.ptz_preset_call));
            } else {
                titleTextView.setText(getResources().getString(R.string.ptz_cruise_title));
                startBtn.setText(getResources().getString(R.string.ptz_cruise_start));
                stopBtn.setText(getResources().getString(R.string.ptz_cruise_stop));
            }
            startBtn.setEnabled(true);
            stopBtn.setEnabled(true);
        }
    }

    /**
     * 展示预置点/巡航view
     *
     * @param location     相对于父布局的位置
     * @param popHeight    弹框高度
     * @param popWidth     弹框宽度
     * @param bottomMargin 底部边距
     * @param topMargin    顶部边距
     * @param isPresetting 是否是预置界面
     * @param isFullScreen 是否是全屏
     */
    public void showStreamView(View location, int popHeight, int popWidth, int bottomMargin, int topMargin, boolean isPresetting, boolean isFullScreen) {
        this.isPresetting = isPresetting;
        if (isPresetting) {
            titleTextView.setText(getResources().getString(R.string.ptz_preset_title));
            startBtn.setText(getResources().getString(R.string.ptz_preset_set));
            stopBtn.setText(getResources().getString(R.string.ptz_preset_call));
        } else {
            titleTextView.setText(getResources().getString(R.string.ptz_cruise_title));
            startBtn.setText(getResources().getString(R.string.ptz_cruise_start));
            stopBtn.setText(getResources().getString(R.string.ptz_cruise_stop));
        }
        // Both buttons stay disabled until onItemClick receives a row, so no command is sent for
        // an unchosen position.
        startBtn.setEnabled(false);
        stopBtn.setEnabled(false);

        // When LanguageUtil.isNeedTurn returns true, the x offset becomes the full screen width;
        // only the side-docked placement below uses it.
        int xOff = 0;
        if (LanguageUtil.isNeedTurn(mContext)) {
            xOff = ScreenUtils.getScreenWidth(getContext());
        }
        if (isFullScreen) {
            // In both branches this view's own layout params are set to popHeight tall and full
            // width, with new params created if none exist yet.
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            layoutParams.height = popHeight;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            setLayoutParams(layoutParams);

            videoParamPopupWindow.setHeight(popHeight);
            videoParamPopupWindow.setWidth(popWidth);
            // Full screen docks a popup popWidth wide and popHeight tall at the bottom centre.
            videoParamPopupWindow.showAtLocation(location, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            layoutParams.height = popHeight;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            setLayoutParams(layoutParams);

            // Otherwise the popup takes the anchor's height and a third of the screen width at the
            // end edge; on a 1080 px wide screen that is 1080 * 1 / 3 = 360 px.
            videoParamPopupWindow.setHeight(location.getHeight());
            videoParamPopupWindow.setWidth(ScreenUtils.getScreenWidth(getContext()) * 1 / 3);
            videoParamPopupWindow.showAtLocation(location, Gravity.END | Gravity.CENTER_VERTICAL, xOff, 0);
        }
    }

    /**
     * 关闭弹窗
     */
    public void closeVideoPresettingView() {
        videoParamPopupWindow.dismiss();
    }

    public void setDelegate(VideoPlayContract.Views.VideoPresettingSettingViewDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Clearing the adapter selection with -1 before dismissing means the next show starts with no
     * row highlighted; the null check lets this run before setDataList.
     */
    public void hiddenStreamView() {
        if (null != presettingAdapter) {
            presettingAdapter.recordPosition(-1);
            presettingAdapter.notifyDataSetChanged();
        }
        if (videoParamPopupWindow != null) {
            videoParamPopupWindow.dismiss();
        }
    }

    public void setTitle(int stringId) {
        titleTextView.setText(getResources().getString(stringId));
    }
}
