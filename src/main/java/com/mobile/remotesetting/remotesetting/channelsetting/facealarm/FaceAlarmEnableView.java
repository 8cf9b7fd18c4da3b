/*
 * Renders five face alarm switch rows with a back button and a progress indicator, and passes
 * clicks to a delegate. The rows are shown or hidden from a capability array passed through
 * initData. Each switch's on/off value is cached in a boolean field and shown as an on or off
 * image. A click negates the cached value, redraws that image at once, and calls the delegate with
 * the type key and the new value. The delegate may later call setAlarmStateView to revert it.
 */
package com.mobile.remotesetting.remotesetting.channelsetting.facealarm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.base.BaseView;
import com.mobile.remotesetting.remotesetting.common.RsCircleProgressBarView;
import com.mobile.remotesetting.remotesetting.util.L;

/**
 * 陌生人/高频/滞留人员报警
 */
public class FaceAlarmEnableView extends BaseView{

    private ImageView backImg;                    //返回键
    private ImageView checkAlarmImg;                //实时检测状态图片
    private ImageView contrastAlarmImg;             //中心比对状态图片
    private ImageView strangerAlarmImg;             //陌生人状态图片
    private ImageView frequencyAlarmImg;            //高频状态图片
    private ImageView retentionAlarmImg;           //滞留状态图片
    /**
     * Public so the controller can show it while a task runs and hide it when a reply arrives.
     */
    public RsCircleProgressBarView circleProgressBarView;                        //圆形的水晶球
    private RelativeLayout checkAlarmRl;             //是否支持实时检测
    private RelativeLayout contrastAlarmRl;          //是否支持中心比对
    private RelativeLayout strangerAlarmRl;          //是否支持陌生人
    private RelativeLayout frequencyAlarmRl;         //是否支持高频
    private RelativeLayout retentionAlarmRl;         //是否支持滞留
    private ImageView line1;
    private ImageView line2;
    private ImageView line3;
    private ImageView line4;

    //实时检测报警状态值
    private boolean checkAlarmState;
    //中心比对报警状态值
    private boolean contrastAlarmState;
    //陌生人报警状态值
    private boolean strangerAlarmState;
    //高频报警状态值
    private boolean frequencyAlarmState;
    //滞留报警状态值
    private boolean retentionAlarmState;

    // 动态人脸子类型
    public static final int ALARM_SUBTYPE_VCA_NVR_TYPE_DET = 1;            // 实时监测
    /**
     * Values 1 to 5 are the type keys shared with the controller, which also uses them as bit
     * numbers in its mask.
     */
    public static final int ALARM_SUBTYPE_VCA_NVR_TYPE_COMPARE = 2;        // 中心比对
    public static final int ALARM_SUBTYPE_VCA_NVR_TYPE_STRANGER = 3;       // 陌生人
    public static final int ALARM_SUBTYPE_VCA_NVR_TYPE_FREQUENCY = 4;      // 高频
    public static final int ALARM_SUBTYPE_VCA_NVR_ALARM_TYPE_HOLD = 5;      // 滞留

    /**
     * Built from the layout XML with its attributes; setup is done in the overridden hooks below.
     */
    public FaceAlarmEnableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //region 实现抽象方法

    /**
     * 设置布局文件
     */
    @Override
    protected void setInflate() {
        // Inflates into this view, so the findViewById calls in initViews find the child controls.
        view = LayoutInflater.from(context).inflate(R.layout.activity_face_alarm_enable_view, this);
    }

    /**
     * 加载数据源
     * @param args Object类型的可变数组参数，可以在调用的时候传进多个不同类型的参数
     */
    @Override
    public void initData(Object... args) {
        // args[0] must be an int[]; a null array element is cast to null and then ignored by
        // setAlarmSwitchVisibility.
        if(args == null) return;

        //设置是否显示报警设置
        setAlarmSwitchVisibility((int[])args[0]);
    }

    /**
     * 初始化布局控件
     */
    @Override
    protected void initViews() {
        backImg = (ImageView)findViewById(R.id.img_remote_setting_face_alarm_enable);
        checkAlarmImg = (ImageView)findViewById(R.id.img_face_check_alarm);
        contrastAlarmImg = (ImageView)findViewById(R.id.img_face_contrast_alarm);
        strangerAlarmImg = (ImageView)findViewById(R.id.img_face_stranger_alarm);
        frequencyAlarmImg = (ImageView)findViewById(R.id.img_face_frequency_alarm);
        retentionAlarmImg = (ImageView)findViewById(R.id.img_face_retention_alarm);
        circleProgressBarView = (RsCircleProgressBarView)findViewById(R.id.circle_alarm_progress);
        checkAlarmRl = (RelativeLayout)findViewById(R.id.rl_face_check_alarm);
        contrastAlarmRl = (RelativeLayout)findViewById(R.id.rl_face_contrast_alarm);
        strangerAlarmRl = (RelativeLayout)findViewById(R.id.rl_face_stranger_alarm);
        frequencyAlarmRl = (RelativeLayout)findViewById(R.id.rl_face_frequency_alarm);
        retentionAlarmRl = (RelativeLayout)findViewById(R.id.rl_face_retention_alarm);
        line1 = (ImageView)findViewById(R.id.line1);
        line2 = (ImageView)findViewById(R.id.line2);
        line3 = (ImageView)findViewById(R.id.line3);
        line4 = (ImageView)findViewById(R.id.line4);
    }

    /**
     * 给view增加监听事件
     */
    @Override
    protected void addListener() {
        backImg.setOnClickListener(this);
        checkAlarmImg.setOnClickListener(this);
        contrastAlarmImg.setOnClickListener(this);
        strangerAlarmImg.setOnClickListener(this);
        frequencyAlarmImg.setOnClickListener(this);
        retentionAlarmImg.setOnClickListener(this);
    }

    //设置是否显示报警设置开关
    private void setAlarmSwitchVisibility(int[] configAbility) {
        // Index 0 is not read; each later index shows its rows when the value is 1 and hides them
        // otherwise.
        if(configAbility == null || configAbility.length <= 0) return;
        // For example, {0,1,0,1} shows the real-time row, hides contrast and stranger, shows
        // frequency and leaves retention as laid out.
        if(configAbility.length > 1) {
            checkAlarmRl.setVisibility(configAbility[1] == 1 ? View.VISIBLE : View.GONE);
            line1.setVisibility(configAbility[1] == 1 ? View.VISIBLE : View.GONE);
        }
        if(configAbility.length > 2) {
            // One ability value controls both the contrast and the stranger rows and their two
            // separator lines.
            contrastAlarmRl.setVisibility(configAbility[2] == 1 ? View.VISIBLE : View.GONE);
            line2.setVisibility(configAbility[2] == 1 ? View.VISIBLE : View.GONE);
            strangerAlarmRl.setVisibility(configAbility[2] == 1 ? View.VISIBLE : View.GONE);
            line3.setVisibility(configAbility[2] == 1 ? View.VISIBLE : View.GONE);
        }
        // The frequency row has the last separator; the retention row has none.
        if(configAbility.length > 3) {
            frequencyAlarmRl.setVisibility(configAbility[3] == 1 ? View.VISIBLE : View.GONE);
            line4.setVisibility(configAbility[3] == 1 ? View.VISIBLE : View.GONE);
        }
        // An array shorter than five leaves the remaining rows as the layout defines them.
        if(configAbility.length > 4) {
            retentionAlarmRl.setVisibility(configAbility[4] == 1 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 设置报警状态
     * @param subType 报警类型
     * @param flag 是否开启
     */
    public void setAlarmStateView(int subType, boolean flag) {
        // Caches the value that the next click negates; a subType outside 1 to 5 changes nothing.
        switch (subType) {
            case ALARM_SUBTYPE_VCA_NVR_TYPE_DET:
                checkAlarmState = flag;
                updateAlarmStateImage(checkAlarmImg, checkAlarmState);
                break;
            case ALARM_SUBTYPE_VCA_NVR_TYPE_COMPARE:
                contrastAlarmState = flag;
                updateAlarmStateImage(contrastAlarmImg, contrastAlarmState);
                break;
            case ALARM_SUBTYPE_VCA_NVR_TYPE_STRANGER:
                strangerAlarmState = flag;
                updateAlarmStateImage(strangerAlarmImg, strangerAlarmState);
                break;
            case ALARM_SUBTYPE_VCA_NVR_TYPE_FREQUENCY:
                frequencyAlarmState = flag;
                updateAlarmStateImage(frequencyAlarmImg, frequencyAlarmState);
                break;
            case ALARM_SUBTYPE_VCA_NVR_ALARM_TYPE_HOLD:
                retentionAlarmState = flag;
                updateAlarmStateImage(retentionAlarmImg, retentionAlarmState);
                break;
        }
    }

    private void updateAlarmStateImage(ImageView imageView, boolean imgState) {
        if (imageView == null) {
            L.e("imageView == null");
            return;
        }

        // Only the image changes; the row's visibility is not affected.
        imageView.setImageResource(imgState ? R.drawable.turn_on : R.drawable.turn_off);
    }
    /**
     * 根据view的id编写点击事件
     * @param view 点击的某个视图
     */
    @Override
    protected void onClickListener(View view) {
        // 回退
        if(view.getId() == R.id.img_remote_setting_face_alarm_enable) {
            // The back click returns before any switch handling, so no alarm event is sent.
            if(delegate instanceof FaceAlarmEnableDelegate) {
                ((FaceAlarmEnableDelegate) delegate).onClickBack();
            }
            return;
        }

        // An id matching no switch falls through as type 1 turned off.
        int subType = ALARM_SUBTYPE_VCA_NVR_TYPE_DET;
        boolean alarmState = false;

        // The new value is the negation of the cached flag; the image changes at once and the
        // delegate then sends it or reverts it.
        if (view.getId() == R.id.img_face_check_alarm) { // 实时检测
            subType = ALARM_SUBTYPE_VCA_NVR_TYPE_DET;
            alarmState = !checkAlarmState;
        } else if (view.getId() == R.id.img_face_contrast_alarm) { // 中心比对
            subType = ALARM_SUBTYPE_VCA_NVR_TYPE_COMPARE;
            alarmState = !contrastAlarmState;
        } else if (view.getId() == R.id.img_face_stranger_alarm) { // 陌生人
            subType = ALARM_SUBTYPE_VCA_NVR_TYPE_STRANGER;
            alarmState = !strangerAlarmState;
        } else if (view.getId() == R.id.img_face_frequency_alarm) { // 高频
            subType = ALARM_SUBTYPE_VCA_NVR_TYPE_FREQUENCY;
            alarmState = !frequencyAlarmState;
        } else if (view.getId() == R.id.img_face_retention_alarm) { // 滞留
            subType = ALARM_SUBTYPE_VCA_NVR_ALARM_TYPE_HOLD;
            alarmState = !retentionAlarmState;
        }

        //更新界面
        setAlarmStateView(subType, alarmState);

        //执行代理事件
        if (delegate instanceof FaceAlarmEnableDelegate) {
            ((FaceAlarmEnableDelegate) delegate).onClickAlarm(subType, alarmState);
        }
    }

    //endregion

    //region 代理

    protected interface FaceAlarmEnableDelegate {
        //返回键事件
        void onClickBack();
        //按钮事件
        void onClickAlarm(int subType, boolean opened);
    }

    //endregion
}
