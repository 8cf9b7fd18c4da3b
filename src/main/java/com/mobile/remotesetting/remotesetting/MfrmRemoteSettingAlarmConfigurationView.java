/*
 * Displays the alarm settings of one host's channels in an ExpandableListView. The adapter is
 * created on the first showAlarmGroup call and refreshed in place on later calls. The adapter
 * reports switch changes back to this view through its delegate interface. The view relays each
 * change unchanged, along with back clicks, to its own delegate, but only when that delegate
 * implements MfrmRemoteSettingAlarmConfigurationDelegate. The same channel list is handed to the
 * adapter and read by the group click listener, which stops channels with no alarm types from
 * opening. initData calls into the adapter, so showAlarmGroup has to run before it.
 */
package com.mobile.remotesetting.remotesetting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.common.po.ConfigAlarmEnable;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.base.BaseView;
import com.mobile.remotesetting.remotesetting.common.RsCircleProgressBarView;
import com.mobile.remotesetting.remotesetting.util.L;
import com.mobile.remotesetting.remotesetting.util.T;

import java.util.List;

public class MfrmRemoteSettingAlarmConfigurationView extends BaseView implements MfrmRemoteSettingAlarmConfigurationAdapter.MfrmRemoteSettingAlarmConfigurationAdapterDelegate {


    /***过度动画***/
    public RsCircleProgressBarView rsCircleProgressBarView;
    /**
     * Null until the first non-null showAlarmGroup call; that null check is what decides between
     * building a new adapter and refreshing the existing one.
     */
    private MfrmRemoteSettingAlarmConfigurationAdapter alarmConfigurationAdapter;
    /**
     * The last non-null list given to showAlarmGroup; group positions from the list view and the
     * adapter index into it.
     */
    private List<Channel> groupArray;
    private ExpandableListView expandableListView;
    private ImageView backImg;
    private TextView titleNameText;

    public MfrmRemoteSettingAlarmConfigurationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.rs_activity_remotesettingconfig_alarm_view, this);
    }

    /**
     * Casts args[0] to Host and shows its caption as the title. It also re-attaches this view as
     * the adapter's delegate, so the adapter must already exist.
     */
    @Override
    public void initData(Object... args) {
        alarmConfigurationAdapter.setDelegate(this);
        Host host = (Host) args[0];
        titleNameText.setText(host.getStrCaption());
    }

    @Override
    protected void initViews() {
        expandableListView = (ExpandableListView) findViewById(R.id.remotesetting_expandablelistview);
        expandableListView
                .setGroupIndicator(null);
        backImg = (ImageView) findViewById(R.id.img_title_back);
        rsCircleProgressBarView = (RsCircleProgressBarView) findViewById(R.id.RscircleProgressBarView);
        titleNameText = (TextView) findViewById(R.id.txt_title_alarm);
    }

    /**
     * A null list is logged and ignored, leaving the current list and adapter as they were.
     */
    public void showAlarmGroup(List<Channel> channelLists) {
        if (channelLists == null) {
            L.e("channelLists == null");
            return;
        }

        groupArray = channelLists;
        // The first list builds the adapter, opens group 0 and installs the click guard. Every
        // later list is pushed into the existing adapter, and notifyDataSetChanged then makes the
        // rows redraw.
        if (alarmConfigurationAdapter == null) {
            alarmConfigurationAdapter = new MfrmRemoteSettingAlarmConfigurationAdapter(context, groupArray);
            expandableListView.setAdapter(alarmConfigurationAdapter);
            alarmConfigurationAdapter.setDelegate(this);
            expandableListView.expandGroup(0);// 默认第一个组展开
            expandableListView.setOnGroupClickListener(new GroupClickListener());
        } else {

            // Group 0 is collapsed here when it has no children, so it does not stay open and
            // empty after a refresh. An empty list skips this step.
            if (!groupArray.isEmpty() && groupArray.get(0).getLists().size() <= 0) {
                expandableListView.collapseGroup(0);// 第一个组没有数据时收起
            }
            alarmConfigurationAdapter.update(groupArray);
            alarmConfigurationAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads the list back from the adapter rather than from groupArray, so it depends on the
     * adapter having been created.
     */
    public List<Channel> getChannelList() {
        return alarmConfigurationAdapter.getChannelList();
    }

    @Override
    public void onClickAlarmSelectImg(int parentposition) {
        expandableListView.expandGroup(parentposition);
    }

    /**
     * Returning true consumes the click, so ExpandableListView skips its default toggle. A channel
     * whose getLists() is empty therefore never opens and shows a toast instead. Returning false
     * lets groups with items expand and collapse normally.
     */
    class GroupClickListener implements ExpandableListView.OnGroupClickListener {

        @Override
        public boolean onGroupClick(ExpandableListView parent, View v,
                                    int groupPosition, long id) {
            if (groupArray.get(groupPosition).getLists().size() <= 0) {
                T.showShort(context, R.string.device_channel_alarm_enable_type_no_support);
                return true;
            }
            return false;
        }
    }


    @Override
    protected void addListener() {
        backImg.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        if (v.getId() == R.id.img_title_back) {
            if (delegate instanceof MfrmRemoteSettingAlarmConfigurationDelegate) {
                ((MfrmRemoteSettingAlarmConfigurationDelegate) delegate)
                        .onClickBack();
            }
        }
    }

    @Override
    public void changeMoveAlarmEnabled(ConfigAlarmEnable configAlarmEnable, int parentPosition, int childPosition) {
        if (delegate instanceof MfrmRemoteSettingAlarmConfigurationDelegate) {
            ((MfrmRemoteSettingAlarmConfigurationDelegate) delegate)
                    .changeMoveAlarmEnabled(configAlarmEnable, parentPosition, childPosition);
        }

    }

    @Override
    public void changeLoseAlarmEnabled(ConfigAlarmEnable configAlarmEnable, int parentPosition, int childPosition) {
        if (delegate instanceof MfrmRemoteSettingAlarmConfigurationDelegate) {
            ((MfrmRemoteSettingAlarmConfigurationDelegate) delegate)
                    .changeLoseAlarmEnabled(configAlarmEnable, parentPosition, childPosition);
        }

    }

    @Override
    public void shelterAlarmEnabled(ConfigAlarmEnable configAlarmEnable, int parentPosition, int childPosition) {
        if (delegate instanceof MfrmRemoteSettingAlarmConfigurationDelegate) {
            ((MfrmRemoteSettingAlarmConfigurationDelegate) delegate)
                    .shelterAlarmEnabled(configAlarmEnable, parentPosition, childPosition);
        }
    }

    @Override
    public void intelligentAnalysis(ConfigAlarmEnable configAlarmEnable, int parentPosition, int childPosition) {
        if (delegate instanceof MfrmRemoteSettingAlarmConfigurationDelegate) {
            ((MfrmRemoteSettingAlarmConfigurationDelegate) delegate)
                    .intelligentAnalysis(configAlarmEnable, parentPosition, childPosition);
        }
    }

    /**
     * Implemented by the screen that owns this view. The positions it receives are the group and
     * child indexes as reported by the adapter.
     */
    public interface MfrmRemoteSettingAlarmConfigurationDelegate {
        void onClickBack();

        //改变移动侦测报警开关
        void changeMoveAlarmEnabled(ConfigAlarmEnable configAlarmEnable, int parentPosition, int childPosition);

        //改变视频丢失报警开关
        void changeLoseAlarmEnabled(ConfigAlarmEnable configAlarmEnable, int parentPosition, int childPosition);

        //改变遮挡报警开关
        void shelterAlarmEnabled(ConfigAlarmEnable configAlarmEnable, int parentPosition, int childPosition);

        //改变智能分析
        void intelligentAnalysis(ConfigAlarmEnable configAlarmEnable, int parentPosition, int childPosition);
    }


}
