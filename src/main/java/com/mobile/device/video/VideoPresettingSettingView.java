/*
 * Shows a popup panel that lists preset or cruise entries, lets the user pick one, and forwards
 * the start and stop button presses to a delegate. The constructor inflates the layout into this
 * LinearLayout and wraps the panel in a PopupWindow. showStreamView sets the mode flag, resets the
 * labels, disables the buttons, then docks the popup at the bottom or at the screen end.
 * onItemClick stores a one-based position that onClick later passes to the delegate along with
 * normalSpeed. setDelegate and showStreamView must both run before a button is pressed, because
 * onClick reads delegate and isPresetting without checking them.
 */
package com.mobile.device.video;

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

import java.util.List;

public class VideoPresettingSettingView extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Passed as the second argument (named progress in the delegate) of every delegate call made
     * by onClick.
     */
    private int normalSpeed = 3;//正常速度
    private ListView presettingList;
    private MfrmPresettingAdapter presettingAdapter;
    private Button startBtn, stopBtn;
    private RelativeLayout presettingRl;

    /**
     * One-based index of the last clicked row. It is 0 until a row is clicked, and
     * hiddenStreamView leaves it unchanged.
     */
    private int position;// record the click position

    private VideoPresettingSettingViewDelegate delegate;

    /**
     * Assigned only in showStreamView; onClick and onItemClick read it to choose labels and which
     * delegate method to call.
     */
    private Boolean isPresetting;//true is presetting, false is cruise
    private TextView titleTextView;

    /**
     * 返回本界面按钮
     */
    private ImageView backImg;

    /**
     * Public, so callers can drive the spinner directly as well as through
     * showCircleProgressBarView and hiddenCircleProgressBarView.
     */
    public CircleProgressBarView circleProgressBarView;

    protected View view;
    /**
     * The video Parameter Settingbar popupWindow
     */
    protected PopupWindow videoParamPopupWindow;

    public VideoPresettingSettingView(Context context) {
        super(context);
        // Passing this as the root attaches the layout's children to this view and returns this
        // view, so findViewById in initView searches the inflated children.
        view = LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_presetting_settingscreen_view, this);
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
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);

        // The content view set next is the value inflate returned, which is this panel itself.
        videoParamPopupWindow = new PopupWindow(this);
        videoParamPopupWindow.setContentView(view);
        // The popup is neither outside-touchable nor focusable, so it closes only through
        // back_img, closeVideoPresettingView or hiddenStreamView.
        videoParamPopupWindow.setOutsideTouchable(false);
        videoParamPopupWindow.setFocusable(false);
        // 设置popWindow的显示和消失动画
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
     * The first call creates the adapter and binds it to the ListView; later calls hand the new
     * list to the same adapter instead of replacing it.
     */
    public void setDataList(List dataLiest) {
        if (presettingAdapter == null) {
            presettingAdapter = new MfrmPresettingAdapter(getContext(), dataLiest);
            presettingList.setAdapter(presettingAdapter);
            presettingAdapter.notifyDataSetChanged();
        } else {
            presettingAdapter.updateList(dataLiest);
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
        // For example, after the third row is clicked in preset mode, start calls preSetting(115,
        // 3, 3) and stop calls requestPresetting(116, 3, 3); in cruise mode they call
        // startCruise(124, 3, 3) and stopCruise(0, 3, 3).
        switch (view.getId()) {
            case R.id.btnstart:
                if (isPresetting) {//is presetting event
                    delegate.preSetting(115, normalSpeed, position);
                } else {
                    delegate.startCruise(124, normalSpeed, position);
                }

                break;
            case R.id.btnstop:
                if (isPresetting) {//is presetting event
                    delegate.requestPresetting(116, normalSpeed, position);
                } else {
                    delegate.stopCruise(0, normalSpeed, position);
                }

                break;
            case R.id.back_img:
                // Only dismisses the popup; unlike hiddenStreamView, it keeps the adapter's
                // recorded row.
                videoParamPopupWindow.dismiss();
                break;


            default:

                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The adapter records the zero-based row, while the field gets the one-based value, so row
        // 0 becomes position 1.
        presettingAdapter.recordPosition(i);
        presettingAdapter.notifyDataSetChanged();
        position = i + 1;

        if (position == 0) {
            startBtn.setText(getResources().getString(R.string.ptz_preset_set));
            stopBtn
                    .setText(getResources().getString(R.string.ptz_preset_call));
            startBtn.setEnabled(false);
            stopBtn.setEnabled(false);
        } else {
            // Once a row is chosen, the title and labels are refreshed for the current mode and
            // both buttons are enabled.
            if (isPresetting) {//is preset event
                titleTextView.setText(getResources()
                        .getString(R.string.ptz_preset_title));
                startBtn.setText(getResources().getString(R.string.ptz_preset_set));
                stopBtn.setText(getResources().getString(R.string.ptz_preset_call));

            } else {
                titleTextView.setText(getResources()
                        .getString(R.string.ptz_cruise_title));
                startBtn.setText(getResources().getString(R.string.ptz_cruise_start));
                stopBtn.setText(getResources().getString(R.string.ptz_cruise_stop));
            }

            startBtn.setEnabled(true);
            stopBtn.setEnabled(true);


        }

    }

    /**
     * 显示本界面
     */
    public void showStreamView(View view, int mainHeight, int mainWidth, int x, int y, boolean isPresetting, boolean isTempLayout) {
        // The mode flag is stored first, because onClick and onItemClick read it after the popup
        // is shown.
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

        // The buttons stay disabled until onItemClick enables them, so they cannot be pressed
        // before a row is picked in this showing.
        startBtn.setEnabled(false);
        stopBtn.setEnabled(false);

        int xLeft = 0;
        // When LanguageUtil.isNeedTurn is true, the screen width becomes the x offset passed with
        // Gravity.END in the side-docked branch; otherwise the offset is 0.
        if (LanguageUtil.isNeedTurn(getContext())) {
            xLeft = ScreenUtils.getScreenWidth(getContext());
        }

        // In temp layout mode the caller gives both popup dimensions and the popup is centred at
        // the bottom. Otherwise its height matches the anchor view and its width is a third of the
        // screen, e.g. 1080 px gives 360 px, docked at the end and centred vertically.
        if (isTempLayout) {
            ViewGroup.LayoutParams params = getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            // In both branches this panel's own height is set to mainHeight and its width to match
            // the parent before the popup is shown.
            params.height = mainHeight;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            setLayoutParams(params);

            videoParamPopupWindow.setHeight(mainHeight);
            videoParamPopupWindow.setWidth(mainWidth);
            videoParamPopupWindow.showAtLocation(
                    view,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        } else {
            ViewGroup.LayoutParams params = getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            params.height = mainHeight;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            setLayoutParams(params);

            videoParamPopupWindow.setHeight(view.getHeight());
            videoParamPopupWindow.setWidth(ScreenUtils.getScreenWidth(getContext()) * 1 / 3);
            videoParamPopupWindow.showAtLocation(view,
                    Gravity.END | Gravity.CENTER_VERTICAL, xLeft, 0);

        }
    }

    public void closeVideoPresettingView() {
        videoParamPopupWindow.dismiss();
    }


    /**
     * Each method receives a fixed code chosen in onClick, normalSpeed and the one-based row
     * position.
     */
    public interface VideoPresettingSettingViewDelegate {

        void startCruise(int vapi_streamservice_mfrm_cruise_start, int progress, int position);

        void stopCruise(int vapi_streamservice_mfrm_cruise_stop, int progress, int position);

        void preSetting(int vapi_streamservice_mfrm_preset, int progress, int position);

        void requestPresetting(int vapi_streamservice_mfrm_preset_call, int progress, int position);
    }

    public void setDelegate(VideoPresettingSettingViewDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Clears the adapter's recorded row by passing -1 before dismissing the popup; the adapter and
     * the popup are each checked for null first.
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

    /**
     * Any title set here is overwritten the next time showStreamView runs, or when onItemClick
     * handles a row click.
     */
    public void setTitle(int resId) {
        titleTextView.setText(getResources().getString(resId));
    }

}
