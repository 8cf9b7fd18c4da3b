/*
 * Panel that lists alarm outputs and hosts itself in a PopupWindow shown at the bottom of the
 * screen. The constructor inflates the layout and makes this view the popup's content. It also
 * binds the given list to an AlarmOutputAdapter, which reports row taps back here. Row taps are
 * range-checked and forwarded to the view delegate by index, and failures come back through
 * setAlarmOutputEnableFailed. The panel switches between the list and a single message line
 * through updateListData and setAlarmOutputTextData.
 */
package com.mobile.device.video.mvp.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.po.AlarmOutMsg;
import com.mobile.device.video.mvp.VideoPlayContract;

import java.util.List;

/**
 * 一机通报警同步输出
 */

public class MdlgAlarmOutputView extends LinearLayout implements View.OnClickListener, AlarmOutputAdapter.AlarmOutputAdapterDelegate {
    private Context context;
    private View view;
    private ImageView closeImg;
    private ListView alarmOutputLV;
    private PopupWindow alarmOutputPopWindow;
    private TextView alarmOutputDataTxt;
    private LinearLayout alarmOutPutLL;
    private RelativeLayout alarmOutputDataRl;

    private VideoPlayContract.Views.MdlgAlarmOutputViewDelegate delegate;
    private AlarmOutputAdapter adapter;

    private List<AlarmOutMsg> list;
    private CircleProgressBarView circleProgressBarView;
    /**
     * The default of -1 matches no orientation, so the close icon calls the delegate only after
     * setCurOrientation has set landscape.
     */
    private int curOrientation = -1;//当前屏幕的方向

    public MdlgAlarmOutputView(Context context, List<AlarmOutMsg> list) {
        super(context);
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_alarm_output_view, this);
        this.list = list;
        initViews();
        addListener();
    }

    private void initViews() {
        closeImg = (ImageView) findViewById(R.id.img_close);
        alarmOutputLV = (ListView) findViewById(R.id.lv_alarm_output);
        alarmOutputDataTxt = (TextView) findViewById(R.id.txt_alarm_output_data);
        alarmOutputDataRl = (RelativeLayout) findViewById(R.id.rl_alarm_output_data);

        circleProgressBarView =  (CircleProgressBarView)findViewById(R.id.circleProgressBarView);

        // The popup takes this view as its content, so showing or dismissing it shows or hides the
        // whole panel. Being focusable lets it take key and touch focus.
        alarmOutputPopWindow = new PopupWindow(this);
        alarmOutputPopWindow.setAnimationStyle(R.style.videoplay_bottom_pop_anim);
        alarmOutputPopWindow.setFocusable(true);
        alarmOutputPopWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));

        // Starts in list mode with the message text hidden.
        alarmOutputLV.setVisibility(VISIBLE);
        alarmOutputDataTxt.setVisibility(GONE);

        adapter = new AlarmOutputAdapter(context, list);
        adapter.setDelegate(this);
        alarmOutputLV.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void addListener() {
        closeImg.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                hidePopupWindow();
                // The popup is dismissed in every orientation; only in landscape is the delegate
                // also told.
                if (curOrientation == Configuration.ORIENTATION_LANDSCAPE)//横屏 关闭窗口
                    delegate.onClickCloseHorAlarmOutput();
                break;
        }
    }

    public void setCurOrientation(int curOrientation){
        this.curOrientation = curOrientation;
    }

    public void showPopuWindow(View clickView, int h, int w, int offset_x, int offset_y) {

        // The content's height is set to h, and its width fills the popup, whose own width is w.
        // Example: h 600 and w 1080 give a 1080 by 600 popup, anchored at the bottom centre of the
        // window that holds clickView.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        layoutParams.height = h;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        setLayoutParams(layoutParams);
        alarmOutputPopWindow.setHeight(h);
        alarmOutputPopWindow.setWidth(w);
        alarmOutputPopWindow.showAtLocation(clickView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void hidePopupWindow() {
        if (alarmOutputPopWindow.isShowing()) {
            alarmOutputPopWindow.dismiss();
        }
    }

    public void setDelegate(VideoPlayContract.Views.MdlgAlarmOutputViewDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClickAlarmOutputEnable(int position) {
        // Only indexes inside the current list reach the delegate, and a null list stops every
        // call.
        if (list != null && position < list.size())
            delegate.onClickAlarmOutputEnable(position);
    }

    public void setAlarmOutputEnableFailed(int position) {
        // -1 is skipped explicitly. list must not be null here, because its size is read.
        if (position != -1 && position < list.size())
            adapter.setAlarmOutputEnableFailed(position);
    }

    public void hideCloseImg(){
        closeImg.setVisibility(GONE);
    }

    public void showCloseImg(){
        closeImg.setVisibility(VISIBLE);
    }

    public void setAlarmOutputTextData(int resId){
        // Message mode hides the list and shows the text and its container with the given string
        // resource.
        alarmOutputLV.setVisibility(GONE);
        alarmOutputDataTxt.setVisibility(VISIBLE);
        alarmOutputDataRl.setVisibility(VISIBLE);
        alarmOutputDataTxt.setText(resId);
    }
    public void updateListData(List<AlarmOutMsg> list){
        // Returns to list mode: the field is replaced and the adapter is asked to redraw.
        alarmOutputLV.setVisibility(VISIBLE);
        alarmOutputDataTxt.setVisibility(GONE);
        alarmOutputDataRl.setVisibility(GONE);
        this.list = list;//更新list
        adapter.notifyDataSetChanged();
    }

    //显示刷新图
    public void showCircleProgressBarView(){
        circleProgressBarView.showProgressBar();
    }

    //隐藏刷新图
    public void hideCircleProgressBarView(){
        circleProgressBarView.hideProgressBar();
    }
}
