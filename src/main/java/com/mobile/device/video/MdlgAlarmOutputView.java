/*
 * Builds an alarm output panel whose own view is the content of a PopupWindow and lists
 * AlarmOutMsg entries through an AlarmOutputAdapter. A tap on an entry's enable control comes back
 * through the adapter delegate, is checked against the held list and is passed on to this view's
 * delegate. A failed change is pushed back with setAlarmOutputEnableFailed so the adapter can
 * update that row. setAlarmOutputTextData and updateListData switch the panel between a message
 * text and the list, and the progress view has its own show and hide calls.
 */
package com.mobile.device.video;

import android.content.Context;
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

import java.util.List;

public class MdlgAlarmOutputView extends LinearLayout implements View.OnClickListener,AlarmOutputAdapter.AlarmOutputAdapterDelegate {

    private Context context;
    private View view;
    private CircleProgressBarView circleProgressBarView;

    private ImageView closeImg;
    private ListView alarmOutputLV;
    private TextView alarmOutputDataTxt;
    private RelativeLayout alarmOutputDataRl;

    private PopupWindow alarmOutputPopWindow;

    private AlarmOutputAdapter adapter;
    private List<AlarmOutMsg> list;
    private LinearLayout alarmOutPutLL;

    private MdlgAlarmOutputViewDelegate delegate;

    /**
     * Stays -1 until setCurOrientation is called; onClick tells the delegate about a close only
     * when this equals 2.
     */
    private int curOrientation = -1;

    public MdlgAlarmOutputView(Context context,List<AlarmOutMsg> list){
        super(context);

        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        this.view = inflater.inflate(R.layout.dlg_videoplay_alarm_output_view, this);
        this.list = list;

        initViews();
        addListener();
    }

    private void initViews() {
        closeImg = (ImageView) findViewById(R.id.img_close);
        alarmOutputLV = (ListView) findViewById(R.id.lv_alarm_output);
        alarmOutputDataTxt = (TextView) findViewById(R.id.txt_alarm_output_data);
        alarmOutputDataRl = (RelativeLayout) findViewById(R.id.rl_alarm_output_data);
        circleProgressBarView = (CircleProgressBarView)findViewById(R.id.circleProgressBarView);

        // The popup wraps this view itself, so the layout params set in showPopuWindow size the
        // content inside it.
        alarmOutputPopWindow = new PopupWindow(this);
        alarmOutputPopWindow.setAnimationStyle(R.style.videoplay_bottom_pop_anim);
        alarmOutputPopWindow.setFocusable(true);
        alarmOutputPopWindow.setBackgroundDrawable(new BitmapDrawable(null,""));

        // Starts in list mode with the message text hidden.
        alarmOutputLV.setVisibility(View.VISIBLE);
        alarmOutputDataTxt.setVisibility(View.GONE);

        adapter = new AlarmOutputAdapter(this.context,list);
        adapter.setDelegate(this);
        alarmOutputLV.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    private void addListener(){
        closeImg.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_close:
                // The popup is always dismissed, but the delegate hears of it only when
                // curOrientation is 2, so with the default -1 nothing is sent.
                hidePopupWindow();
                if(curOrientation==2)
                    delegate.onClickCloseHorAlarmOutput();
                break;
        }
    }

    public void setCurOrientation(int curOrientation){
        this.curOrientation = curOrientation;
    }

    /**
     * Forces this view to the given height at full width, sizes the popup to height by width, and
     * pins it to the bottom centre of the anchor's window. For example, height 600 and width 1080
     * give a 1080 by 600 popup at the bottom edge.
     */
    public void showPopuWindow(View anchor,int height,int width,int width_size,int heigh_size){

        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if(layoutParams==null)
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.height = height;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        setLayoutParams(layoutParams);

        alarmOutputPopWindow.setHeight(height);
        alarmOutputPopWindow.setWidth(width);

        alarmOutputPopWindow.showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void hidePopupWindow(){
        if(alarmOutputPopWindow.isShowing()){
            alarmOutputPopWindow.dismiss();
        }
    }

    public void setDelegate(MdlgAlarmOutputViewDelegate delegate){
        this.delegate = delegate;
    }

    @Override
    public void onClickAlarmOutputEnable(int position) {
        // Forwards only positions inside the held list; a null list or an out-of-range position is
        // dropped.
        if(list!=null && position<list.size())
            delegate.onClickAlarmOutputEnable(position);
    }

    public void setAlarmOutputEnableFailed(int position){
        // A position of -1 is ignored, along with positions past the end of the held list.
        if(position!=-1 && position<list.size())
            adapter.setAlarmOutputEnableFailed(position);
    }

    public void hideCloseImg(){
        closeImg.setVisibility(View.GONE);
    }

    public void showCloseImg(){
        closeImg.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the list and shows the given string resource in its place; updateListData switches
     * back.
     */
    public void setAlarmOutputTextData(int stringId){
        alarmOutputLV.setVisibility(View.GONE);
        alarmOutputDataTxt.setVisibility(View.VISIBLE);
        alarmOutputDataRl.setVisibility(View.VISIBLE);
        alarmOutputDataTxt.setText(stringId);
    }

    public void updateListData(List<AlarmOutMsg> list){
        alarmOutputLV.setVisibility(View.VISIBLE);
        alarmOutputDataTxt.setVisibility(View.GONE);
        alarmOutputDataRl.setVisibility(View.GONE);
        // Replaces the list that the position checks in this class read, after switching back to
        // list mode, and then asks the adapter to redraw.
        this.list = list;
        adapter.notifyDataSetChanged();
    }

    public void showCircleProgressBarView(){
        circleProgressBarView.showProgressBar();
    }
    public void hideCircleProgressBarView(){
        circleProgressBarView.hideProgressBar();
    }

    public interface MdlgAlarmOutputViewDelegate {
        void onClickCloseHorAlarmOutput();
        void onClickAlarmOutputEnable( int index);
    }
}
