/*
 * Drives the alarm list screen: a swipe-refresh list of alarms, three filter bars (host and
 * channels, alarm type, time range) and a multi-select mode for deleting or marking alarms read.
 * Each filter popup reports back through its delegate callback, which stores the choice in
 * host/channels, alarmType or startTime/endTime and then asks the screen delegate for a reload
 * through onMoveDownRefresh. The delegate reads the filters through the getters and pushes results
 * back with updateList or addList. Selection lives in each Alarm's isSelect flag, which the
 * adapter reports through signItem, isSelectAll and checkIsSelectAnyone. initData writes to
 * selectTimeTxt, so initViews must have run before it.
 */
package com.mobile.device.alarm;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.po.Alarm;
import com.mobile.common.po.AlarmType;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.device.device.MfrmDeviceManagerView;
import com.mobile.device.remotesetting.smartcamera.CommomDialog;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The list, the popups and the adapter call back into this view through the interfaces it
 * implements. Views registered in addListener send their clicks to onClickListener.
 */
public class MfrmAlarmManageView extends BaseView implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, AlarmManageAdapter.AlarmManagerAdapterDelegate, AbsListView.OnScrollListener, MdlgAlarmSelectTypeView.MdlgAlarmSelectTypeViewDelegate, MdlgAlarmSelectHostView.MdlgSelecthostViewDelegate, MdlgAlarmSelectTimeView.MdlgSelectTtimeViewDelegate {
    private RelativeLayout alarmSelectHostRl;
    private RelativeLayout alarmSelectTypeRl;
    private RelativeLayout alarmSelectTimeRl;
    private TextView selectTimeTxt;// 时间文字
    private TextView selectHostTxt;// 通道文字
    private TextView selectTypeTxt;// 类型文字
    private ListView listView;
    private LinearLayout noDataLl;
    private ImageView selectHostImg;
    private ImageView selectTypeImg;
    private ImageView selectTimeImg;
    private SwipeRefreshLayout alarmSwiperLayout;
    private View bgView;  //背景
    private LinearLayout alarmSelectTitleLl;
    private LinearLayout alarmDelLl;
    private ImageView alarmDelImg;
    public CircleProgressBarView circleProgressBarView;

    /**
     * The alarms behind the list, read by index for item clicks, delete, mark-read and signItem.
     * updateList replaces it with the caller's list, and addList appends to it.
     */
    protected List<Alarm> alarmList;

    public List<Alarm> getAlarmList() {
        return alarmList;
    }

    /**
     * P2P hosts taken from LogonController in initViews and handed to both the adapter and the
     * host popup.
     */
    private List<Host> hostList = new ArrayList<Host>();
    
    /**查询 开始时间*/
    public String startTime = "";
    /**查询  结束时间*/
    public String endTime = "";
    
    /**查询  通道*/
    private Host host;
    /**
     * Channels chosen in the host popup. They are passed back to the popup each time it opens, so
     * it shows the previous choice.
     */
    private List<Channel> channels = new ArrayList<Channel>();
    /**查询   类型*/
    private AlarmType alarmType;
    /**
     * Type choices loaded once in initViews and given to the type popup.
     */
    private List<AlarmType> alarmTypeList = new ArrayList<AlarmType>();

    private MdlgAlarmSelectHostView mdlgAlarmSelectHostView;
    private MdlgAlarmSelectTypeView mdlgAlarmSelectTypeView;
    private MdlgAlarmSelectTimeView mdlgAlarmSelectTimeView;
    private ImageView selectMenuImg;
    /**
     * Set to true during delete when a selected alarm's host is shared or has bind status 2. It is
     * reset to false only after its toast is shown, which happens when no alarm was left to
     * delete.
     */
    private boolean haveOtherAlarm;//报警消息列表是否含有其他用户的报警
   
    protected AlarmManageAdapter alarmManageAdapter;
    private LinearLayout alarmSelectAllLl;
    private ImageView alarmSelectAllImg;
    /**
     * Mirrors the select-all icon. The select-all button toggles it, and entering or leaving
     * select mode or any list update sets it back to false.
     */
    private boolean isSelectAll;
    private ImageView alarmReadImg;
    private LinearLayout alarmReadLl;
    /**
     * Stays -1 until initData reads the login state from BusinessController.
     */
    private int isLogin = -1;// 登录状态

    private RelativeLayout alarmSelectRl;
    private RelativeLayout alarmPushSettingRl;

    private ImageView selectDelImgBtn;
    private ImageView selectDelCancelImgBtn;

    private RelativeLayout selectDelRl;
    private RelativeLayout selectDelCancelRl;

    private RelativeLayout titleMenuRl;

    public MfrmAlarmManageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Inflates with this view as the parent, so later findViewById calls search the inflated
        // layout.
        view = LayoutInflater.from(context).inflate(R.layout.activity_alarm_view, this);
    }

    @Override
    public void initData(Object... params) {
        // Expects params[0] and params[1] to be start and end times as strings. A null array
        // leaves both times and the label unchanged.
        if(null == params){
            return;
        }
        startTime = (String) params[0];
        endTime = (String) params[1];

        DateFormat beginformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        DateFormat endformat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        // Times arrive as "yyyy-MM-dd HH:mm:ss". The label shows them as "MM-dd HH:mm", dropping
        // year and seconds, with start and end on two lines.
        try {
            String startTimeStr = endformat.format(beginformat.parse(startTime));
            String endTimeStr = endformat.format(beginformat.parse(endTime));

            selectTimeTxt.setText(startTimeStr + "\n" + endTimeStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        isLogin = BusinessController.getInstance().islogin();// 获取登录状态
    }

    @Override
    protected void initViews() {

        // Starts with an empty list, so the delete and read loops have a list to iterate before
        // the first updateList.
        alarmList = new ArrayList<Alarm>();

        alarmSelectHostRl = (RelativeLayout) this.findViewById(R.id.rl_alarm_select_host);
        alarmSelectTypeRl = (RelativeLayout) this.findViewById(R.id.rl_alarm_select_type);
        alarmSelectTimeRl = (RelativeLayout) this.findViewById(R.id.rl_alarm_select_time);
        
        selectTimeTxt = (TextView) this.findViewById(R.id.txt_alarm_select_time);
        selectHostTxt = (TextView) this.findViewById(R.id.txt_alarm_select_host);
        selectTypeTxt = (TextView) this.findViewById(R.id.txt_alarm_select_type);
        noDataLl = (LinearLayout) this.findViewById(R.id.ll_no_data);
        listView = (ListView) this.findViewById(R.id.alarmList);
        alarmDelLl = (LinearLayout) this.findViewById(R.id.ll_alarm_select_del);
        alarmReadLl = (LinearLayout) this.findViewById(R.id.ll_alarm_select_read);
        alarmDelImg = (ImageView) this.findViewById(R.id.img_alarm_select_del);
        alarmReadImg = (ImageView) this.findViewById(R.id.img_alarm_select_read);
        alarmSelectAllImg = (ImageView) this.findViewById(R.id.img_alarm_select_all);
        alarmSelectAllLl = (LinearLayout) this.findViewById(R.id.ll_alarm_select_all);
        alarmSelectRl = (RelativeLayout) this.findViewById(R.id.rl_select_alarm);
        alarmSelectRl.setClickable(false);
        alarmPushSettingRl = (RelativeLayout) this.findViewById(R.id.rl_alarm_push_setting);
        selectMenuImg = (ImageView) this.findViewById(R.id.img_title_menu);
        titleMenuRl = (RelativeLayout) this.findViewById(R.id.rl_title_menu);
        
        bgView=(View)findViewById(R.id.view_bg_alpha);
        selectTimeImg = (ImageView)findViewById(R.id.img_select_time);
        selectTypeImg = (ImageView)findViewById(R.id.img_select_type);
        selectHostImg = (ImageView)findViewById(R.id.img_select_host);

        selectDelImgBtn = (ImageView) this.findViewById(R.id.imgbtn_del_alarm_select);
        selectDelCancelImgBtn = (ImageView) this.findViewById(R.id.imgbtn_del_alarm_cancel);

        selectDelRl = (RelativeLayout) this.findViewById(R.id.rl_del_alarm_select);
        selectDelCancelRl = (RelativeLayout) this.findViewById(R.id.rl_del_alarm_cancel);

        alarmSelectTitleLl = (LinearLayout) this.findViewById(R.id.relativelay_alarm_select);
        alarmSwiperLayout = (SwipeRefreshLayout) this.findViewById(R.id.alarm_swipre_layout);
        // Four colours from resources drive the refresh spinner animation.
        alarmSwiperLayout.setColorSchemeColors(context.getResources().getColor(R.color.alarm_changefirstColor), context.getResources().getColor(R.color.alarm_changesecondColor),context.getResources().getColor(R.color.alarm_changethirdColor),context.getResources().getColor(R.color.alarm_changeFourColor));

        alarmTypeList = AlarmTypeUtils.getAlarmTypes(context);

        // The three popups are built once here and reused on every open. Each has this view as its
        // delegate.
        mdlgAlarmSelectTypeView = new MdlgAlarmSelectTypeView(context);
        mdlgAlarmSelectTypeView.setDelegate(this);
        mdlgAlarmSelectTypeView.updateAlarmTypeList(alarmTypeList);
        
        mdlgAlarmSelectHostView = new MdlgAlarmSelectHostView(context);
        mdlgAlarmSelectHostView.setDelegate(this);
        
        mdlgAlarmSelectTimeView = new MdlgAlarmSelectTimeView(context);
        mdlgAlarmSelectTimeView.setDelegate(this);
       
        hostList = LogonController.getInstance().getAllP2PHostList();
        alarmManageAdapter = new AlarmManageAdapter(context);
        alarmManageAdapter.setHostList(hostList);
        listView.setAdapter(alarmManageAdapter);

        mdlgAlarmSelectHostView.updateHostList(hostList);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
    }
    /**
     * Reassigns only the field. The adapter and the host popup keep the list they received in
     * initViews.
     */
    public void upDateHosts(){
        hostList = LogonController.getInstance().getAllP2PHostList();
    }

    public boolean getHaveOtherAlarm() {
        return haveOtherAlarm;
    }

    public void setHaveOtherAlarm(boolean haveOtherAlarm) {
        this.haveOtherAlarm = haveOtherAlarm;
    }

    @Override
    protected void addListener() {
        alarmSwiperLayout.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        alarmManageAdapter.setDelegate(this);
        listView.setOnScrollListener(this);

        alarmSelectHostRl.setOnClickListener(this);
        alarmSelectTypeRl.setOnClickListener(this);
        alarmSelectTimeRl.setOnClickListener(this);
        selectTimeImg.setOnClickListener(this);
        selectTypeImg.setOnClickListener(this);
        selectHostImg.setOnClickListener(this);

        selectDelImgBtn.setOnClickListener(this);
        selectDelRl.setOnClickListener(this);
        selectDelCancelRl.setOnClickListener(this);
        selectDelCancelImgBtn.setOnClickListener(this);
        alarmDelImg.setOnClickListener(this);
        alarmReadImg.setOnClickListener(this);
        alarmSelectAllImg.setOnClickListener(this);
        alarmSelectAllLl.setOnClickListener(this);
        alarmDelLl.setOnClickListener(this);
        alarmReadLl.setOnClickListener(this);
        alarmPushSettingRl.setOnClickListener(this);
    }

    /**
     * 打开选择通道列表
     */
    public void showHostPopubWindow() {
        // Flips the arrow icon up. onClickDismiss flips it back down when the popup closes.
        selectHostImg.setImageResource(R.drawable.alarm_manager_select_up);
        mdlgAlarmSelectHostView.showPopubWindow(alarmSelectHostRl,host,channels);
        mdlgAlarmSelectHostView.setClickTrue(false);
        noDataLl.setAlpha(0.5f);
        bgView.setVisibility(View.VISIBLE);
        // If the label still shows the default "select host and channel" text, nothing has been
        // chosen, so the popup's channel text is turned off; otherwise it is turned on.
        if (selectHostTxt.getText().toString()
        		.equals(context.getResources().getString(R.string.alarm_select_host_and_channel))) {
        	mdlgAlarmSelectHostView.setChannelTxtView(false);
        } else {
        	mdlgAlarmSelectHostView.setChannelTxtView(true);
        }

    }
    /**
     * 判断弹出框是否开启
     * 
     * @return
     */
    public boolean isShowHostPopubWindow() {
        // When the popup has not been created yet, this reports true.
        if (mdlgAlarmSelectHostView != null) {
            return mdlgAlarmSelectHostView.isShowHostPopubWindow();
        }
        return true;
    }

    /**
     * 关闭弹出框
     * 
     */
    public void closeHostPopubWindow() {
        if (mdlgAlarmSelectHostView != null) {
            mdlgAlarmSelectHostView.dissHostPopubWindow();
        }

    }
    @Override
    protected void onClickListener(View view) {
        switch (view.getId()) {
            case R.id.rl_alarm_select_time: {// 选择时间框
            	selectTimeImg.setImageResource(R.drawable.alarm_manager_select_up);
                mdlgAlarmSelectTimeView.showPopubWindow(alarmSelectTimeRl,startTime,endTime);
                bgView.setVisibility(View.VISIBLE);
                noDataLl.setAlpha(0.5f);
                break;
            }
            case R.id.rl_alarm_select_host: {    //选择通道框
            	showHostPopubWindow();
                break;
            }
            case R.id.rl_alarm_select_type: {//选择类型框
            	selectTypeImg.setImageResource(R.drawable.alarm_manager_select_up);
                mdlgAlarmSelectTypeView.showPopupWindow(alarmSelectTypeRl);
                bgView.setVisibility(View.VISIBLE);
                noDataLl.setAlpha(0.5f);
                break;
            }
            
            case R.id.img_alarm_select_all:
            case R.id.ll_alarm_select_all: {
                // An empty adapter shows the "please select" toast and leaves isSelectAll
                // unchanged.
                if (null == alarmManageAdapter) {
                    break;
                }

                if (alarmManageAdapter.getCount() < 1) {
                    T.showShort(context, R.string.device_alarm_delete_plz_select);
                    return;
                }

                // Toggles select-all. The adapter marks every row, and the delete and read icons
                // follow the new state.
                isSelectAll = !isSelectAll;
                alarmManageAdapter.isSelectAll(isSelectAll);
                checkIsSelectAnyone(isSelectAll);
                if (isSelectAll) {
                    alarmSelectAllImg.setBackground(getResources().getDrawable(R.drawable.device_select_choice));
                } else {
                    alarmSelectAllImg.setBackground(getResources().getDrawable(R.drawable.device_select_choice_no));
                }
                break;
            }
            case R.id.img_alarm_select_del:
            case R.id.ll_alarm_select_del: {
                // Collects ids of the selected alarms. Alarms whose host is shared or has bind
                // status 2 are left out and only set haveOtherAlarm.
                final List<String> idList = new ArrayList<String>();
                for (int i = 0; i < alarmList.size(); i++) {
                    if (alarmList.get(i).getIsSelect() == 1) {
                        if (null == alarmList.get(i)) {
                            L.e("alarmList.get(i) == null");
                            continue;
                        } else {
                            // Looks up the alarm's host by its host id so the share and bind
                            // checks can run.
                            Host host = LogonController.getInstance().getHostById(alarmList.get(i).getStrHostId());
                            if (host.isShare() || host.getBindStatus()==2) {
                            	haveOtherAlarm = true;
                            } else {
                            	idList.add(alarmList.get(i).getStrId()); 
                            }
                        }
                    }
                }

                // With nothing deletable, the toast says whether shared alarms were the reason or
                // whether nothing was selected at all.
                if (idList.size() < 1) {
                	if (haveOtherAlarm) {
                		T.showShort(context, R.string.alarm_not_allow_delete_share_alarm);
                		haveOtherAlarm = false;
                	} else {
                		T.showShort(context, R.string.device_alarm_delete_plz_select);
                	}
                    return;
                }
                // Deletion happens only from the dialog's confirm callback. idList is final so
                // that callback can capture it.
                CommomDialog dialog = new CommomDialog(context, R.style.dialog);
                dialog.show();
                dialog.setTitle(getResources().getString(R.string.device_remotesetting_delete_sure_or_cancel));
                dialog.setListener(new CommomDialog.OnCloseListener() {

                    @Override
                    public void onClick(Dialog dialog) {
                        if (delegate instanceof MfrmAlarmManageViewDelegate) {
                            ((MfrmAlarmManageViewDelegate) delegate).onClickDelete(idList.toArray(new String[0]));
                        }
                    }
                });

                break;
            }
            case R.id.img_alarm_select_read:
            case R.id.ll_alarm_select_read: {
                // 标记选中的报警为已读
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < alarmList.size(); i++) {
                    if (alarmList.get(i).getIsSelect() == 1) {
                        buffer.append(alarmList.get(i).getStrId() + ",");
                    }
                }
                if (buffer.length() < 1) {
                    T.showShort(context, R.string.device_alarm_delete_plz_select);
                    return;
                }
                String ids = buffer.substring(0, buffer.length() - 1).trim();
                if (delegate instanceof MfrmAlarmManageViewDelegate) {
                    ((MfrmAlarmManageViewDelegate) delegate).onClickMarkRead(ids);
                }
                break;
            }

            case R.id.imgbtn_del_alarm_select:
            case R.id.rl_del_alarm_select: {
                // Select mode opens only when there are alarms to select.
                if (alarmList == null || alarmList.size() <= 0) {
                    break;
                }
                showDelSelectDevice();
                break;
            }
            // Leaving select mode resets the selection state through hideDelSelectDevice.
            case R.id.imgbtn_del_alarm_cancel:
            case R.id.rl_del_alarm_cancel: {
                hideDelSelectDevice();
                break;
            }
            case R.id.rl_alarm_push_setting: {
                if (delegate instanceof MfrmAlarmManageViewDelegate) {
                    ((MfrmAlarmManageViewDelegate) delegate).onClickAlarmPushSetting();
                }
                break;
            }
        }
    }

    /**
     * Enters select mode. Pull-to-refresh is disabled, the filter bar, push setting and title menu
     * are hidden, and the selection bar and cancel button are shown.
     */
    public void showDelSelectDevice() {
        alarmSwiperLayout.setEnabled(false);
        alarmSelectTitleLl.setVisibility(View.GONE);
        alarmSelectRl.setVisibility(View.VISIBLE);
        alarmPushSettingRl.setVisibility(View.GONE);
        selectDelCancelRl.setVisibility(View.VISIBLE);
        selectDelRl.setVisibility(View.GONE);
        selectMenuImg.setVisibility(View.GONE);
        titleMenuRl.setVisibility(View.GONE);

        if (null != alarmManageAdapter) {
            alarmManageAdapter.showDeleteSelect();
        }
        isSelectAll = false;
    }

    /**
     * Undoes showDelSelectDevice step by step, greys out the delete and read icons, and clears the
     * adapter's selection display and the select-all icon.
     */
    public void hideDelSelectDevice() {
        alarmSwiperLayout.setEnabled(true);
        alarmSelectTitleLl.setVisibility(View.VISIBLE);
        alarmSelectRl.setVisibility(View.GONE);
        alarmPushSettingRl.setVisibility(View.VISIBLE);
        selectDelCancelRl.setVisibility(View.GONE);
        selectDelRl.setVisibility(View.VISIBLE);
        selectMenuImg.setVisibility(View.VISIBLE);
        titleMenuRl.setVisibility(View.VISIBLE);
        checkIsSelectAnyone(false);

        if (null != alarmManageAdapter) {
            alarmManageAdapter.hideDeleteSelect();
        }
        isSelectAll = false;
        alarmSelectAllImg.setBackground(getResources().getDrawable(R.drawable.device_select_choice_no));
        // Forwards the exit to the delegate only when that delegate also implements the device
        // manager view's delegate interface.
        if (delegate instanceof MfrmDeviceManagerView.MfrmDeviceManagerViewDelege) {
            ((MfrmDeviceManagerView.MfrmDeviceManagerViewDelege) delegate).hideDelSelectDevice();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id){
        // In select mode a tap toggles the row through the adapter, so it must not open the detail
        // page.
        if (alarmManageAdapter.getSelectState()) {
            return;
        }
        // Guards against positions outside the list, such as a list that changed between layout
        // and tap.
        if (position < 0 || position >= alarmList.size()) {
            return;
        }
        if (delegate instanceof MfrmAlarmManageViewDelegate) {
            ((MfrmAlarmManageViewDelegate) delegate).onClickAlarmDetall(alarmList.get(position), position);
        }
    }
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Consumes long presses, so they never also fire as item clicks.
        return true;
    }

    public void setDelegate(MfrmAlarmManageViewDelegate delegate) {
        this.delegate = delegate;
    }
    
    @Override
    public void onRefresh() {
        if (delegate instanceof MfrmAlarmManageViewDelegate) {
            ((MfrmAlarmManageViewDelegate) delegate).onMoveDownRefresh();
        }
    }

    /**
     * Ignores the call when the layout has not been found yet.
     */
    public void setRefreshStatus(boolean status) {
        if (null != alarmSwiperLayout) {
            alarmSwiperLayout.setRefreshing(status);
        }
    }

    /**
     * Replaces the whole list, clears select-all and the delete and read icons, redraws the list
     * and stops the refresh spinner.
     */
    public void updateList(List<Alarm> alarmList) {
        this.alarmList = alarmList;
        isSelectAll(false);
        checkIsSelectAnyone(false);
        alarmManageAdapter.setData(alarmList);
        alarmManageAdapter.notifyDataSetChanged();
        alarmSwiperLayout.setRefreshing(false);
        isSelectAll = false;
    }

    /**
     * Appends a page to this view's list and to the adapter, then resets the selection icons and
     * stops the spinner.
     */
    public void addList(List<Alarm> alarmList) {
        this.alarmList.addAll(alarmList);
        alarmManageAdapter.addData(alarmList);
        isSelectAll(false);
        checkIsSelectAnyone(false);
        alarmManageAdapter.notifyDataSetChanged();
        alarmSwiperLayout.setRefreshing(false);
        isSelectAll = false;
    }

    @Override
    public void signItem(int position, String id, boolean isChecked) {
        if (null == alarmList) {
            return;
        }
        if (position < alarmList.size()) {
            alarmList.get(position).setIsSelect(isChecked ? 1 : 0);
            alarmManageAdapter.checkIsAllSelect();
        }
    }

    @Override
    public void isSelectAll(boolean isAll) {
        if (isAll) {
            alarmSelectAllImg.setBackground(getResources().getDrawable(R.drawable.device_select_choice));
        } else {
            alarmSelectAllImg.setBackground(getResources().getDrawable(R.drawable.device_select_choice_no));
        }
        isSelectAll = isAll;
    }

    @Override
    public void checkIsSelectAnyone(boolean atleastOneSelect) {
        if (atleastOneSelect) {
            alarmDelImg.setImageResource(R.drawable.device_list_select_delete);
            alarmReadImg.setImageResource(R.drawable.alarm_seelct_read_all);
            alarmDelImg.setEnabled(true);
        } else {
            alarmDelImg.setImageResource(R.drawable.device_list_select_delete_normal);
            alarmReadImg.setImageResource(R.drawable.alarm_seelct_read_all_unable);
            alarmDelImg.setEnabled(false);
        }
    }

    /**
     * Returns -1 when no type filter is chosen.
     */
    public int getAlarmTypeId() {
        if (null == alarmType) {
            return -1;
        }
        return alarmType.getAlarmTypeId();
    }
    
    public String getStrStartTime(){
    	return startTime;
    }
    public String getStrEndTime(){
    	return endTime;
    }
    public int getListSize() {
        return alarmManageAdapter.getCount();
    }
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (alarmSelectRl.getVisibility() == View.VISIBLE) {
            setRefreshStatus(false);
            return;
        }
        // Loads the next page when scrolling stops on the last row. For example, with 20 rows, a
        // last visible position of 19 triggers onMoveUpRefresh.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                if (delegate instanceof MfrmAlarmManageViewDelegate) {
                    ((MfrmAlarmManageViewDelegate) delegate).onMoveUpRefresh();
                }
            }
        }
    }

    /**
     * Ignores the passed alarm and redraws the whole list.
     */
    public void refreshListItem(Alarm alarm) {
        alarmManageAdapter.notifyDataSetChanged();
    }

	@Override
	public void onClickSure(Host selectHost,List<Channel> selectChannels) {
		mdlgAlarmSelectHostView.hidePopupWindow();
        this.host = selectHost;
        this.channels = selectChannels;
        if (selectHost != null) {
        	selectHostTxt.setText(selectHost.getStrCaption());
        } else {
        	selectHostTxt.setText(R.string.alarm_select_host_and_channel);
        }
		if (delegate instanceof MfrmAlarmManageViewDelegate) {
			((MfrmAlarmManageViewDelegate) delegate).onMoveDownRefresh();
		}
	}
	@Override
    public void onClickReset(){
    	selectHostTxt.setText(R.string.alarm_select_host_and_channel);
    }

	@Override
	public void onClickDismiss(boolean isResetHost,List<Boolean> result) {
	    if (!isResetHost && host != null && result != null) {
			for (int i = 0; i < result.size(); i++) {
				((Channel) host.getChannels().get(i)).setSelect(result.get(i));
			}
			host.setSelect(true);
			selectHostTxt.setText(host.getStrCaption());
        } 
		// Every dismissal, whatever the branch, undims the screen and flips the arrow back down.
		bgView.setVisibility(View.GONE);
		noDataLl.setAlpha(1);
        selectHostImg.setImageResource(R.drawable.alarm_manager_select_down);
	}

	@Override
	public void onClickTimeDissmiss() {
		bgView.setVisibility(View.GONE);
		noDataLl.setAlpha(1);
		selectTimeImg.setImageResource(R.drawable.alarm_manager_select_down);
	}
	public List<Channel> getChannelList(){
		return channels;
	}
	
	public Host getHost(){
		return host;
	}

	@Override
	public void onClickTypeItem(AlarmType selectType) {
		alarmType = selectType;
		if (selectType != null) {
			selectTypeTxt.setText(selectType.getAlarmType());
		}
		if (delegate instanceof MfrmAlarmManageViewDelegate) {
			((MfrmAlarmManageViewDelegate) delegate).onMoveDownRefresh();
		}
		
	}
	@Override
	public void onClickTypeDissmiss() {
		selectTypeImg.setImageResource(R.drawable.alarm_manager_select_down);
		bgView.setVisibility(View.GONE);
		noDataLl.setAlpha(1);
	}

	@Override
	public void onClickTimeSure(String strstartTime, String strendTime) {
		startTime = strstartTime;
		endTime = strendTime;
		DateFormat beginformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        DateFormat endformat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        try {
            String startTimeStr = endformat.format(beginformat.parse(startTime));
            String endTimeStr = endformat.format(beginformat.parse(endTime));
            selectTimeTxt.setText(startTimeStr + "\n" + endTimeStr);
            
        } catch (ParseException e) {
            e.printStackTrace();
        }
		
		if (delegate instanceof MfrmAlarmManageViewDelegate) {
			((MfrmAlarmManageViewDelegate) delegate).onMoveDownRefresh();
		}
		
	}
	
	/**
	 * Shows or hides the empty-list placeholder; the list itself is not touched.
	 */
	public void setNoDataView(boolean isNoData) {
	    if (isNoData) {
	        noDataLl.setVisibility(View.VISIBLE);
	    } else {
	        noDataLl.setVisibility(View.GONE);
	    }
	}
	
	public void oncancelTimer() {
	    // Cancels the time popup's timer.
	    mdlgAlarmSelectTimeView.cancelTimer();
	}
	/**
	 * Replaces one alarm in place and redraws. A null alarm, a missing list or an index past the
	 * end leaves everything unchanged.
	 */
	public void updateOneAlarm(int index, Alarm alarm) {
        if (null == alarm) {
            return;
        }
        if (null == alarmList) {
            return;
        }
        if (index < alarmList.size()) {
            alarmList.set(index, alarm);
            alarmManageAdapter.setData(alarmList);
            alarmManageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Implemented by the screen's controller. onMoveDownRefresh reloads with the current filters,
     * onMoveUpRefresh asks for the next page, and the click methods carry delete ids or
     * comma-joined mark-read ids from the selection bar.
     */
    public static interface MfrmAlarmManageViewDelegate {
        public void onMoveUpRefresh();

        public void onMoveDownRefresh();

        public void onClickAllMarkRead();

        public void onClickMarkRead(String ids);

        public void onClickDelete(String[] ids);

        public void onClickAlarmDetall(Alarm alarm, int index);

        public void onClickAlarmPushSetting();
    }
}
