/*
 * Shows the details of one alarm: its picture, type, time, device, channel or port, and
 * description. initData receives an Alarm, a Bitmap and a picture flag in that order; it first
 * chooses which image widget shows the bitmap, then fills the text fields from the alarm and from
 * the host that BusinessController returns for the alarm's host id. Clicks on the back image, the
 * two playback areas, the picture and the enable image are passed to the delegate, but only when
 * it implements MfrmAlarmDetailViewDelegate. The controller later drives picture download,
 * progress, error text and the enable image through the public setters. initData and all of the
 * setters use widgets looked up in initViews, so initViews must have run before any of them.
 */
package com.mobile.device.alarm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.po.Alarm;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.wiget.business.BusinessController;

/**
 * 报警详情界面。
 */
public class MfrmAlarmDetailView extends BaseView {

    /**
     * 基本信息显示布局对象。
     */
    private ImageView alarmBackImg;
    protected RelativeLayout alarmRemotePlayRL;
    protected RelativeLayout alarmVidioPlayRL;
    protected TextView alarmTypeText;
    protected TextView alarmTimeText;
    protected TextView alarmDeviceNameText;
    protected TextView alarmChannelText;
    protected TextView alarmDescriptiopnText;
    private ImageView alarmPicture;
    protected RelativeLayout alarmPictureRL;
    protected RelativeLayout alarmDeviceNameRL;
    protected TextView alarmDetailTopTxt;
    protected RelativeLayout alarmBottomRl;
    protected TextView alarmChannelTxt;// 报警点类型（端口或者通道）
    private ProgressBar progressBar;
    protected TextView alarmPicErrorTxt;
    private ImageView alarmEnableImg;//设备报警禁用、启用状态按钮
    /**
     * Public so that outside code can reach it directly; this class only looks it up and never
     * uses it.
     */
    public CircleProgressBarView alarmCircleView;
    private ImageView showAlarmPicture;
    /**
     * Shown and hidden together with showAlarmPicture in showAlarmPic, as the frame around the
     * downloaded picture.
     */
    private CardView cardView;
    /**
     * 数据对象。
     */
    protected Alarm alarm;
    /**
     * Both values are copied from the initData arguments and are used only to call showAlarmPic
     * once.
     */
    private Bitmap bitmap;
    private boolean isHavePic;

    public MfrmAlarmDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    };

    @Override
    protected void setInflate() {
        // Passing this as the root attaches the inflated layout to this view, so the findViewById
        // calls in initViews search it.
        view = LayoutInflater.from(context).inflate(R.layout.activity_alarmdetail_view, this);
    };

    @Override
    public void initData(Object... args) {
        // A non-null args must hold at least three elements: an Alarm, a Bitmap and a non-null
        // Boolean. Fewer elements, other types or a null flag make the casts, indexing or unboxing
        // throw.
        if (args == null)
            return;
        alarm = (Alarm) args[0];
        bitmap = (Bitmap) args[1];
        isHavePic = (Boolean) args[2];
        // The picture is applied before the text. If alarm is null, showAlarmInfo returns at once,
        // but the picture has still been set.
        showAlarmPic(bitmap,isHavePic);
        showAlarmInfo();
    };

    /**
     * Switches between two display modes. When isHavePic is true, the bitmap goes into
     * showAlarmPicture inside the card and the container background is cleared. When it is false,
     * the bitmap goes into alarmPicture over a placeholder background. alarmPicture is the widget
     * with the click listener that requests a download.
     */
    public void showAlarmPic(Bitmap bitmap,boolean isHavePic){
        if(isHavePic){
            alarmPicture.setVisibility(View.GONE);
            cardView.setVisibility(View.VISIBLE);
            showAlarmPicture.setVisibility(View.VISIBLE);
            showAlarmPicture.setImageBitmap(bitmap);
            // Clearing the background keeps the placeholder from the other branch from showing
            // behind the card.
            alarmPictureRL.setBackground(null);
        }else{
            alarmPicture.setVisibility(View.VISIBLE);
            cardView.setVisibility(View.GONE);
            showAlarmPicture.setVisibility(View.GONE);
            alarmPicture.setImageBitmap(bitmap);
            int i = R.drawable.img_alarm_detail_pic;
            Drawable drawable = context.getResources().getDrawable(i);
            // The placeholder drawable is loaded again from resources on every call in this mode.
            alarmPictureRL.setBackground(drawable);
        }
    }

    /**
     * 显示报警信息。
     */
    @SuppressLint("WrongThread") 
    protected void showAlarmInfo() {
        if(alarm == null){
            return;
        }
        // 报警类型为4时显示报警子类型名称
        if (alarm.getiAlarmTypeId() == 4) {
            // For type 4, the name comes from the sub-type id and sub-type parameter instead of
            // the type id. The empty-string prefix turns the result into a String.
            alarmTypeText.setText(""
                    + AlarmTypeUtils.getAlarmSubTypeName(context, alarm.getAlarmSubTypeId(), alarm.getAlarmSubParam()));
        } else {
            alarmTypeText.setText(AlarmTypeUtils.getAlarmTypeName(getContext(), alarm.getiAlarmTypeId()));
        }
        alarmTimeText.setText(alarm.getDtTime());
        // The device name, channel and description are filled only when a host with this id is
        // found. Otherwise those fields keep whatever they held before.
        Host host = BusinessController.getInstance().getHostById(alarm.getStrHostId());
        if (null != host) {
            alarmDeviceNameText.setText(host.getStrCaption());
            // 如果当前获取不到通道列表，隐藏下方的按钮区域，显示通道号或端口号
            if (host.getChannels().size() == 0) {
                alarmBottomRl.setVisibility(View.GONE);
                if (alarm.getiAlarmTypeId() == 5) {
                    alarmChannelTxt.setText(context.getResources().getString(R.string.device_alarm_port));
                } else {
                    alarmChannelTxt.setText(context.getResources().getString(R.string.device_alarm_channel));
                }
                // The stored channel number starts at 0 and is shown starting at 1. For example,
                // channel number 0 is displayed as "1".
                alarmChannelText.setText(String.valueOf(alarm.getiChannelNum() + 1));
                // In this branch the description is the alarm's own text, not one composed with
                // the host.
                alarmDescriptiopnText.setText(alarm.getStrDescription());
            } else {
                // 端口报警显示端口号，其余报警显示通道名称
                if (alarm.getiAlarmTypeId() == 5) {
                    // A port alarm shows a 1-based port number in place of a channel name. For
                    // example, a stored value of 2 is displayed as "3".
                    alarmChannelText.setText(String.valueOf(alarm.getiChannelNum() + 1));
                    alarmChannelTxt.setText(context.getResources().getString(R.string.device_alarm_port));
                    alarmDescriptiopnText.setText(AlarmTypeUtils.montagePortAlarmDescription(context, alarm, host));
                    alarmBottomRl.setVisibility(View.VISIBLE);
                } else {
                    alarmBottomRl.setVisibility(View.VISIBLE);
                    alarmChannelTxt.setText(context.getResources().getString(R.string.device_alarm_channel));
                    // Linear search for the channel whose number equals the alarm's channel
                    // number. The two are compared without the +1 offset, so both use the same
                    // 0-based numbering.
                    Channel channel = null;
                    for (Channel ch : host.getChannels()) {
                        if (ch.getiNum() == alarm.getiChannelNum()) {
                            channel = ch;
                            break;
                        }
                    }
                    // When no channel matches, the caption stored in the alarm is shown instead.
                    // The description is composed the same way in both cases.
                    if (channel == null) {
                        alarmChannelText.setText(alarm.getChannelCaption());
                        alarmDescriptiopnText.setText(AlarmTypeUtils.montageAlarmDescription(context, alarm, host));
                    } else {
                        alarmChannelText.setText(channel.getStrCaption());
                        alarmDescriptiopnText.setText(AlarmTypeUtils.montageAlarmDescription(context, alarm, host));
                    }
                }
            }
        } else {
            // Reached only when the host lookup returns null.
            T.showShort(context, R.string.setting_login_device_not_exist_tip);
        }
    };

    @Override
    protected void initViews() {
        // Every id must exist in the layout inflated by setInflate; a missing one leaves its field
        // null, and later calls that use it throw.
        alarmPicture = (ImageView) findViewById(R.id.alarm_alarmpicture);
        showAlarmPicture = (ImageView) findViewById(R.id.alarm_show_alarmpicture);
        alarmBackImg = (ImageView) findViewById(R.id.img_alarmpicture_top_return);
        alarmRemotePlayRL = (RelativeLayout) findViewById(R.id.relativelayout_alarmpicture_bottom_left);
        alarmVidioPlayRL = (RelativeLayout) findViewById(R.id.relativelayout_alarmpicture_bottom_right);
        alarmTypeText = (TextView) findViewById(R.id.tv_alarmpicture_bottom_alarmname);
        alarmTimeText = (TextView) findViewById(R.id.tv_alarmpicture_bottom_alarmtime);
        alarmDeviceNameText = (TextView) findViewById(R.id.tv_alarmpicture_bottom_devicename);
        alarmChannelText = (TextView) findViewById(R.id.tv_alarmpicture_bottom_alarmchannel);
        alarmDescriptiopnText = (TextView) findViewById(R.id.tv_alarmpicture_bottom_alarmstate);
        alarmPictureRL = (RelativeLayout) findViewById(R.id.relativeLayout_alarmpicture);
        alarmDeviceNameRL = (RelativeLayout) findViewById(R.id.relativeLayout_alarm_device_name);
        alarmDetailTopTxt = (TextView) findViewById(R.id.txt_alarmdetail_top);
        alarmBottomRl = (RelativeLayout) findViewById(R.id.relativelayout_alarmpicture_bottom_button);
        alarmChannelTxt = (TextView) findViewById(R.id.tv_alarmpicture_bottom_alarmchannel_name);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar_loading_process_dialog);
        alarmPicErrorTxt = (TextView) findViewById(R.id.alarm_alarmpicture_error_txt);
        alarmEnableImg = (ImageView) findViewById(R.id.img_alarm_enable);
        alarmCircleView = (CircleProgressBarView) findViewById(R.id.alarm_circle_view);
        cardView = (CardView) findViewById(R.id.alarm_show_alarmpicture_cardview);
    };

    /**
     * 在默认图片控件上显示图片，并清空错误信息。
     * 
     * @param bitmap
     */
    public void clearDownPicView(Bitmap bitmap) {
        // Forces the default image widget into view whatever flag initData received. The card and
        // the container background are left as showAlarmPic set them.
        showAlarmPicture.setVisibility(View.GONE);
        alarmPicture.setVisibility(View.VISIBLE);
        alarmPicture.setImageBitmap(bitmap);
        alarmPicErrorTxt.setText("");
    };

    /**
     * 显示相应的错误信息。
     * 
     * @param errorInfo
     *            错误信息。
     */
    public void setDownPicErrorTxt(String errorInfo) {
        // A null message is shown as empty text, so null clears the error just like "".
        if (errorInfo == null) {
            alarmPicErrorTxt.setText("");
        } else {
            alarmPicErrorTxt.setText(errorInfo);
        }
    };

    /**
     * 显示进度条。
     * 
     * @param isShow
     */
    public void showProgress(boolean isShow) {
        // Returns without changing anything if the progress bar was not found in the layout.
        if (progressBar == null) {
            L.e("progressBar == null");
            return;
        }
        if (isShow) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    };

    @Override
    protected void addListener() {
        // All five views share this class as their listener; onClickListener tells them apart by
        // view id.
        alarmBackImg.setOnClickListener(this);
        alarmRemotePlayRL.setOnClickListener(this);
        alarmVidioPlayRL.setOnClickListener(this);
        alarmPicture.setOnClickListener(this);
        alarmEnableImg.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        // In every case, the click is dropped when the delegate does not implement
        // MfrmAlarmDetailViewDelegate.
        switch (v.getId()) {
        case R.id.img_alarmpicture_top_return:
            if (delegate instanceof MfrmAlarmDetailViewDelegate)
                ((MfrmAlarmDetailViewDelegate) delegate).onClickBack();
            break;
        case R.id.relativelayout_alarmpicture_bottom_left:
            if (delegate instanceof MfrmAlarmDetailViewDelegate)
                ((MfrmAlarmDetailViewDelegate) delegate).onClickRemotePlay();
            break;
        case R.id.relativelayout_alarmpicture_bottom_right:
            if (delegate instanceof MfrmAlarmDetailViewDelegate)
                ((MfrmAlarmDetailViewDelegate) delegate).onClickVidioPlay();
            break;
        case R.id.alarm_alarmpicture:
            if (delegate instanceof MfrmAlarmDetailViewDelegate)
                ((MfrmAlarmDetailViewDelegate) delegate).onClickDownAlarmPicture();
            break;
        case R.id.img_alarm_enable:
            // The enable image does nothing until initData has supplied an alarm, because the
            // alarm type decides which callback runs.
            if(alarm == null){
                return;
            }
            int alarmTypeId = alarm.getiAlarmTypeId();
            // Type 5 uses the port-alarm callback; every other type uses the normal-alarm
            // callback.
            if(alarmTypeId != 5){//正常设备报警禁用、启用
                if (delegate instanceof MfrmAlarmDetailViewDelegate)
                    ((MfrmAlarmDetailViewDelegate) delegate).changeNormalAlarmEnable();
            }else{//端口报警禁用、启用
                if (delegate instanceof MfrmAlarmDetailViewDelegate)
                    ((MfrmAlarmDetailViewDelegate) delegate).changePortAlarmEnable();
            }
            break;
        default:
            break;
        }
    }
     
    
    /**
     * 设置禁用启用图片是否可见
     */
    public void setAlarmEnableImgVisibility(boolean isShow){
        // GONE also removes the image from the layout, not just from sight.
        if(isShow){
            alarmEnableImg.setVisibility(View.VISIBLE);
        }else{
            alarmEnableImg.setVisibility(View.GONE);
        }
    }
    
    
    /**
     * 设置禁用启用图片的状态
     */
    public void setAlarmEnableStateImg(boolean isRunning){
        // true selects the "on" image and false the "off" image; the state itself is decided by
        // the caller.
        if(isRunning){
            alarmEnableImg.setImageResource(R.drawable.alarm_enable_on);
        }else{
            alarmEnableImg.setImageResource(R.drawable.alarm_enable_off);
        }
    }

    /**
     * @ClassName: MfrmAlarmDetailViewDelegate
     */
    public interface MfrmAlarmDetailViewDelegate {
        /**
         * 点击返回键。
         */
        public void onClickBack();

        /**
         * 点击远程回放按钮。
         */
        public void onClickRemotePlay();

        /**
         * 点击视频播放按钮。
         */
        public void onClickVidioPlay();

        /**
         * 下载报警图片。
         */
        public void onClickDownAlarmPicture();
        
        /**
         * 修改正常报警的布防状态
         */
        public void changeNormalAlarmEnable();
        
        /**
         * 修改端口报警的布防状态
         */
        public void changePortAlarmEnable();
    }
}
