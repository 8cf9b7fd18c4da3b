/*
 * Shows a channel's alarm switches (motion, video loss, cover, intelligent) and turns taps on them
 * into calls on a delegate. initData fills the title, hides the port-alarm row for DDNS
 * connections and picks the motion label. showAlarmGroup then keeps the channel, shows a row for
 * each alarm entry in its list and records which list index holds each alarm type. A tap on a
 * switch flips that entry's enable flag in place, redraws the icon and sends a fresh
 * ConfigAlarmEnable plus the list index to the delegate. Switch taps read the channel and the
 * index map that showAlarmGroup sets, so that call must come first.
 */
package com.mobile.remotesetting.remotesetting.channelsetting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.common.po.ConfigAlarmEnable;
import com.mobile.common.vo.Channel;
import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.base.BaseView;
import com.mobile.remotesetting.remotesetting.common.RsCircleProgressBarView;
import com.mobile.remotesetting.remotesetting.macro.Enum.ConnType;
import com.mobile.remotesetting.remotesetting.util.L;

import java.util.HashMap;
import java.util.Map;

/**
 * Every listener set in addListener is this view itself, so all taps arrive in onClickListener and
 * are told apart by view id.
 */
public class MfrmChannelSettingAlarmView extends BaseView {

    private ImageView backImg;
    private ImageView moveAlarm;
    private ImageView lostAlarm;
    private ImageView coverAlarm;
    private ImageView intelAlarm;

    private RelativeLayout moveALarmRl;
    private TextView txtMoveAlarm;
    private RelativeLayout lostAlarmRL;
    private RelativeLayout coverAlarmRL;
    private RelativeLayout intelAlarmRL;
    private Channel channel;
    private TextView titleNameText;
    private RelativeLayout portAlarm;

    /**
     * Keys are alarm types from the channel's list (the TYPE_ constants below) and values are that
     * entry's index in channel.getLists(); if a type appears twice, the later index wins.
     */
    private Map<Long, Integer> positionToType = new HashMap<>();
    /**
     * Type codes as they appear in the channel's alarm list; onClickListener sends each one plus
     * one in ConfigAlarmEnable, so motion 0 goes out as 1 and intelligent 3 as 4.
     */
    private static final long TYPE_MOTION_ALARM = 0;
    private static final long TYPE_LOST_ALARM = 1;
    private static final long TYPE_COVER_ALARM = 2;
    private static final long TYPE_INTEL_ALARM = 3;
    /**
     * Public, so code outside this view can reach the progress view looked up in initViews.
     */
    public RsCircleProgressBarView rsCircleProgressBarView;

    /**
     * Receiver of this view's user actions; each toggle method gets the new enable state with its
     * 1-based type, plus the index of the changed entry in the channel's alarm list.
     */
    public interface MfrmChannelSettingDelegate {
        void onClickBack();

        void changeMoveAlarmEnabled(ConfigAlarmEnable item, int position);

        void changeLoseAlarmEnabled(ConfigAlarmEnable item, int position);

        void shelterAlarmEnabled(ConfigAlarmEnable item, int position);

        void intelligentAnalysis(ConfigAlarmEnable item, int postion);

        void onClickPortAlarm();
    }

    public MfrmChannelSettingAlarmView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Inflating with this view as the parent attaches the layout's widgets as children, which
        // is what lets findViewById in initViews find them.
        view = LayoutInflater.from(context).inflate(R.layout.activity_channel_setting_alarm_view, this);
    }

    @Override
    public void initData(Object... params) {
        // Expects params[0] to be a Channel and params[1] an int connection type; fewer than two
        // params or other types make this throw. This Channel only feeds the title and label and
        // is not stored; the stored one comes from showAlarmGroup.
        Channel tem = (Channel) params[0];
        titleNameText.setText(tem.getStrCaption());
        int mConnType = (int) params[1];
        // Only DDNS hides the port alarm row; for other connection types it keeps the layout's
        // visibility, since nothing here sets it visible.
        if (mConnType == ConnType.DDNS.getValue()) {
            portAlarm.setVisibility(View.GONE);
        }
        // When the channel has intelligent alarms enabled, the motion row gets the advanced motion
        // label instead of the plain one.
        boolean enableAdvAlarm = tem.isEnableIntelAlarm();
        if (enableAdvAlarm) {
            txtMoveAlarm.setText(context.getApplicationContext().getResources().getString(R.string.remote_setting_alarm_enable_type_adv_move));
        } else {
            txtMoveAlarm.setText(context.getApplicationContext().getResources().getString(R.string.remote_setting_alarm_enable_type_move));
        }
    }

    @Override
    protected void initViews() {
        backImg = findViewById(R.id.img_title_back);
        rsCircleProgressBarView = (RsCircleProgressBarView) findViewById(R.id.rs_channel_progress);
        titleNameText = (TextView) findViewById(R.id.txt_title_alarm);
        moveAlarm = (ImageView) findViewById(R.id.img_movealarm);
        lostAlarm = (ImageView) findViewById(R.id.img_lost_alarm);
        coverAlarm = (ImageView) findViewById(R.id.img_cover_alarm);
        intelAlarm = (ImageView) findViewById(R.id.img_intel_alarm);
        moveALarmRl = (RelativeLayout) findViewById(R.id.rl_move);
        txtMoveAlarm = (TextView) findViewById(R.id.txt_move_alarm);
        lostAlarmRL = (RelativeLayout) findViewById(R.id.rl_lost);
        coverAlarmRL = (RelativeLayout) findViewById(R.id.rl_cover);
        intelAlarmRL = (RelativeLayout) findViewById(R.id.rl_intel);
        portAlarm = (RelativeLayout) findViewById(R.id.ll_port_alarm);
    }

    @Override
    protected void addListener() {
        backImg.setOnClickListener(this);
        moveAlarm.setOnClickListener(this);
        lostAlarm.setOnClickListener(this);
        coverAlarm.setOnClickListener(this);
        intelAlarm.setOnClickListener(this);
        portAlarm.setOnClickListener(this);
    }

    /**
     * Example: a list with types [0, 2] and enable values [1, 0] shows the motion row switched on
     * and the cover row switched off, leaves the lost and intelligent rows hidden, and maps 0 to
     * index 0 and 2 to index 1.
     */
    public void showAlarmGroup(Channel item) {
        // A null channel only logs and returns, leaving the earlier channel, rows and map as they
        // were.
        if (item == null) {
            L.e("channelLists == null");
            return;
        }
        this.channel = item;
        // Hiding every row first means a type missing from this list stays hidden, and an empty
        // list leaves no row shown.
        resetAllView();
        for (int i = 0; i < channel.getLists().size(); i++) {
            // The long type is boxed to a Long key, which matches the long TYPE_ constants used
            // for lookups in onClickListener; an Integer key would not be found.
            positionToType.put(channel.getLists().get(i).getType(), i);
            showAlarmView(channel.getLists().get(i).getType(), channel.getLists().get(i).getEnable());
        }
    }

    public void resetAllView() {
        moveALarmRl.setVisibility(View.GONE);
        lostAlarmRL.setVisibility(View.GONE);
        coverAlarmRL.setVisibility(View.GONE);
        intelAlarmRL.setVisibility(View.GONE);
    }

    /**
     * Only enable == 1 counts as on; any other value draws the off image. Types outside 0 to 3
     * show nothing.
     */
    private void showAlarmView(long type, long enable) {
        // The type is narrowed to int for the switch, so the case labels narrow the long constants
        // the same way.
        switch ((int) type) {
            case (int) TYPE_MOTION_ALARM:
                moveALarmRl.setVisibility(View.VISIBLE);
                moveAlarm.setBackgroundResource(enable == 1 ? R.drawable.turn_on : R.drawable.turn_off);
                break;
            case (int) TYPE_LOST_ALARM:
                lostAlarmRL.setVisibility(View.VISIBLE);
                lostAlarm.setBackgroundResource(enable == 1 ? R.drawable.turn_on : R.drawable.turn_off);
                break;
            case (int) TYPE_COVER_ALARM:
                coverAlarmRL.setVisibility(View.VISIBLE);
                coverAlarm.setBackgroundResource(enable == 1 ? R.drawable.turn_on : R.drawable.turn_off);
                break;
            case (int) TYPE_INTEL_ALARM:
                intelAlarmRL.setVisibility(View.VISIBLE);
                intelAlarm.setBackgroundResource(enable == 1 ? R.drawable.turn_on : R.drawable.turn_off);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onClickListener(View view) {
        // A new object per tap, so what the delegate receives is separate from the channel's own
        // list entries.
        ConfigAlarmEnable alarmEnable = new ConfigAlarmEnable();
        // With no delegate of the right type, back and port taps do nothing, while switch taps
        // still change the channel's entry and image but send nothing.
        if (view.getId() == R.id.img_title_back) {
            if (delegate instanceof MfrmChannelSettingDelegate) {
                ((MfrmChannelSettingDelegate) delegate).onClickBack();
            }
        } else if (view.getId() == R.id.img_movealarm) {
            // A switch is only visible after showAlarmGroup found its type, which is also when the
            // map got its index. Example for motion: entry enable 1 becomes 0, the icon turns off,
            // and the delegate gets enable 0, type 1 and the entry's index.
            int mPosition = positionToType.get(TYPE_MOTION_ALARM);
            // Any value other than 1, including 0, is treated as off and set to 1.
            if (channel.getLists().get(mPosition).getEnable() == 1) {
                channel.getLists().get(mPosition).setEnable(0);
                alarmEnable.setEnable(0);
                view.setBackgroundResource(R.drawable.turn_off);
            } else {
                channel.getLists().get(mPosition).setEnable(1);
                alarmEnable.setEnable(1);
                view.setBackgroundResource(R.drawable.turn_on);
            }
            // The sent type is one more than TYPE_MOTION_ALARM.
            alarmEnable.setType(1);
            if (delegate instanceof MfrmChannelSettingDelegate) {
                ((MfrmChannelSettingDelegate) delegate).changeMoveAlarmEnabled(alarmEnable, mPosition);
            }
        } else if (view.getId() == R.id.img_lost_alarm) {
            // Same toggle as motion, using the lost-alarm index and sending type 2 to
            // changeLoseAlarmEnabled.
            int mPosition = positionToType.get(TYPE_LOST_ALARM);
            if (channel.getLists().get(mPosition).getEnable() == 1) {
                channel.getLists().get(mPosition).setEnable(0);
                alarmEnable.setEnable(0);
                view.setBackgroundResource(R.drawable.turn_off);
            } else {
                channel.getLists().get(mPosition).setEnable(1);
                alarmEnable.setEnable(1);
                view.setBackgroundResource(R.drawable.turn_on);
            }
            alarmEnable.setType(2);
            if (delegate instanceof MfrmChannelSettingDelegate) {
                ((MfrmChannelSettingDelegate) delegate).changeLoseAlarmEnabled(alarmEnable, mPosition);
            }
        } else if (view.getId() == R.id.img_cover_alarm) {
            int mPosition = positionToType.get(TYPE_COVER_ALARM);
            if (channel.getLists().get(mPosition).getEnable() == 1) {
                channel.getLists().get(mPosition).setEnable(0);
                alarmEnable.setEnable(0);
                view.setBackgroundResource(R.drawable.turn_off);
            } else {
                channel.getLists().get(mPosition).setEnable(1);
                alarmEnable.setEnable(1);
                view.setBackgroundResource(R.drawable.turn_on);
            }
            // Cover alarm goes out as type 3, through shelterAlarmEnabled.
            alarmEnable.setType(3);
            if (delegate instanceof MfrmChannelSettingDelegate) {
                ((MfrmChannelSettingDelegate) delegate).shelterAlarmEnabled(alarmEnable, mPosition);
            }
        } else if (view.getId() == R.id.img_intel_alarm) {
            int mPosition = positionToType.get(TYPE_INTEL_ALARM);
            if (channel.getLists().get(mPosition).getEnable() == 1) {
                channel.getLists().get(mPosition).setEnable(0);
                alarmEnable.setEnable(0);
                view.setBackgroundResource(R.drawable.turn_off);
            } else {
                channel.getLists().get(mPosition).setEnable(1);
                alarmEnable.setEnable(1);
                view.setBackgroundResource(R.drawable.turn_on);
            }
            // Intelligent alarm goes out as type 4, through intelligentAnalysis.
            alarmEnable.setType(4);
            if (delegate instanceof MfrmChannelSettingDelegate) {
                ((MfrmChannelSettingDelegate) delegate).intelligentAnalysis(alarmEnable, mPosition);
            }

        } else if (view.getId() == R.id.ll_port_alarm) {
            // The port alarm row has no switch state here; the tap is only forwarded.
            if (delegate instanceof MfrmChannelSettingDelegate) {
                ((MfrmChannelSettingDelegate) delegate).onClickPortAlarm();
            }
        }

    }

}
