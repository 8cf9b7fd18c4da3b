/*
 * Drives the arming-setup screen: a 4:3 video area with a drawing overlay for line or rectangle
 * regions, a plan panel with main and child plan pickers, and a pan-tilt panel with a rocker, a
 * direction grid and a preset list. The hosting controller gets every user action through
 * MfrmAlertSetViewDelegate and pushes device state back through the public setters. Plan choices
 * are written straight into the shared AlertPlanItem list, as planEnable and modelEnable flags.
 * That same list is later handed back on save. Once setAlterTypeNoEnable has run, the screen stays
 * read-only and only the back button still responds.
 */
package com.mobile.device.alert;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.ScreenUtils;
import com.mobile.device.remotesetting.alertball.AlertPlanItem;
import com.mobile.device.remotesetting.alertball.GuardModel;
import com.mobile.device.video.MfrmPTZRockerView;
import com.mobile.device.video.PTZControlView;
import com.mobile.device.video.VideoPresettingSettingView;
import com.mobile.mainframe.main.AreaUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备设防界面
 */
public class MfrmAlertSetView extends BaseView implements MdlgAlertTypeList.OnItemClickListener,
        MfrmPTZRockerView.MfrmPTZRockerViewDelegate, VideoPresettingSettingView.VideoPresettingSettingViewDelegate{

    /**
     * Callbacks to the controller. Plain clicks map one-to-one, and onClickSave receives the plan
     * list as edited in place by setOnItemClick. Rocker, zoom and focus input all arrive as
     * onMoveEventPTZ. Preset requests arrive as onPreSettingCruise with the preset index in the
     * zoom slot.
     */
    public interface MfrmAlertSetViewDelegate{
        void setPTZIsOpen(boolean isChecked);
        void onClickBack();//退出画面
        void onClickSave(List<AlertPlanItem> alertPlanItemList);//保存
        void onClickAlertEnable();//设防可用
        void onClickAlertLine();//直线
        void onClickAlertRectangle();//矩形
        void onClickAlertPlan();//切换到预案
        void onClickAlertPtz();//切换到云台
        void onMoveEventPTZ(int pan, int tilt);//云台移动事件
        void onPreSettingCruise(int pan, int tilt, int zoom, boolean isStartOrStop);
    }


    private ImageView backImg;
    private ImageView saveImg;

    /**
     * Shown when arming is enabled and hidden otherwise; its Y position also anchors the plan
     * pop-up list.
     */
    private LinearLayout alertAbleLl; //设防可用使用(直线、矩形那块布局)

    private LinearLayout alertEnableLl;//设防不可用使用(提示信息)
    private ImageView alertEnableImg; //设防可用开关

    private LinearLayout alertPlanLl; //预案布局
    private LinearLayout alertPtzLl; //云台布局
    private TextView alertPlanTxt; //预案
    private TextView alertPtzTxt; //云台

    private LinearLayout alertLineARecLl; //预案里面的直线和矩形
    private ImageView alertLineImg; //直线
    private ImageView alertRectangleImg; //矩形

    /**
     * Public so the controller can reach the spinner directly, besides using showOrHiddenCircle.
     */
    public CircleProgressBarView circleProgressBarView;

    private LinearLayout planRl; //预案布局
    private RelativeLayout ptzRl; //云台布局

    private TextView alertPlanMainTxt; //主预案文本
    private TextView alertPlanChildTxt; //子预案文本

    private SurfaceView surfaceView;  //视频界面

    private RelativeLayout videoViewRL; //加载SurfaceView的父布局,用于动态改变其大小

    private DrawViewSurface drawViewSurface;//画线

    private MfrmPTZRockerView ptzRockerView;//摇杆

    private PTZControlView ptzControlView;//九宫格

    private AlertDialog alertDialog; //设防暂停提示对话框

    /**
     * Set by the click that opens the plan list and read in setOnItemClick to decide which level a
     * pick applies to.
     */
    private boolean isSelectMainOrChild; //true:选择主预案; false:选择子预案
    private MdlgAlertTypeList mdlgAlertTypeList; //选择预案列表

    /**
     * Index into alertPlanItemList, or -1 when no plan has planEnable == 1.
     */
    private int currentSelectPlan = -1; //当前选择的预案
    /**
     * Index into the selected plan's guard models; initMdlgAlertTypeList does not reset it when no
     * child is enabled.
     */
    private int currentSelectChildPlan = -1; //当前选择的子预案

    private RelativeLayout mainPlanRL; //主预案
    private RelativeLayout childPlanRL; //子预案

    /**
     * Recorded by isPlanOrPtz; nothing in this class reads it back.
     */
    private boolean isPlanOrPtz = false;//true:预案点击;false:云台点击
    private boolean isFirstFrame = false;
    private VideoPresettingSettingView dlgVideoParamPresettingView;
    private LinearLayout videoViewBottomLL; //视频界面最底层布局(用于动态获取预置点高度)
    /**
     * While true, clicks and list picks are handled; setAlterTypeNoEnable sets it to false and
     * nothing here sets it back.
     */
    private boolean stopVideoSuc = true;
    /**
     * Once true, alertEnableState(true) no longer turns drawing touch back on.
     */
    private boolean isReadOnly = false;

    /**
     * The same list reference passed to initMdlgAlertTypeList and to the pop-up list, so selection
     * edits land in the caller's objects.
     */
    private List<AlertPlanItem> alertPlanItemList = null; //全部预案信息

    /**
     * Builds the pan-tilt rocker in code and places it in ptzRl. addPTZView needs ptzRl to be
     * looked up already; if it is still null, the rocker is not attached.
     */
    public MfrmAlertSetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if(ptzRockerView != null){
            ptzRockerView = null;
        }
        ptzRockerView = new MfrmPTZRockerView(context, attrs, true);
        // Room left for the rocker below the 4:3 video: screen height minus width*3/4 minus 160dp
        // minus the status bar; e.g. 1920 - 810 - 480 (if 160dp is 480px) - 72 = 558.
        ptzRockerView.setPtzViewAdjust(ScreenUtils.getScreenHeight(context) - ScreenUtils.getScreenWidth(context) * 3 / 4 - DensityUtil.dip2px(context, 160) - ScreenUtils.getStatusHeight(context));
        ptzRockerView.setDelegate(this);
        addPTZView();
        // Passes the region check through to hideControlText, so the rocker's control text depends
        // on AreaUtils.isCN.
        if(AreaUtils.isCN()){
            showPTZText(true);
        }else{
            showPTZText(false);
        }
    }
    /**
     * Inflating with this as root attaches the layout directly under this view.
     */
    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_alert_view, this);
    }

    public void setPresetEnable(boolean enable) {
        ptzRockerView.setPresettingState(enable);
    }

    /**
     * The id lookups must finish before setSurfaceViewSize, which resizes videoViewRL.
     */
    @Override
    protected void initViews() {
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
        backImg = (ImageView) findViewById(R.id.img_back);
        saveImg = (ImageView) findViewById(R.id.img_save);
        alertAbleLl = (LinearLayout) findViewById(R.id.ll_alert_able);
        alertEnableLl = (LinearLayout) findViewById(R.id.ll_alert_enable);
        alertEnableImg = (ImageView) findViewById(R.id.imgbtn_alert_enable);
        alertPlanLl = (LinearLayout) findViewById(R.id.ll_plan_set);
        alertPtzLl = (LinearLayout) findViewById(R.id.ll_ptz_set);
        alertPlanTxt = (TextView) findViewById(R.id.text_plan_set);
        alertPtzTxt = (TextView) findViewById(R.id.text_ptz_set);
        alertLineARecLl = (LinearLayout) findViewById(R.id.rl_line_and_rectangle);
        alertLineImg = (ImageView) findViewById(R.id.img_line_set);
        alertRectangleImg = (ImageView) findViewById(R.id.img_rectangle_set);
        planRl = (LinearLayout) findViewById(R.id.rl_link_plan_set);
        ptzRl = (RelativeLayout) findViewById(R.id.rl_alert_ptz);
        alertPlanMainTxt = (TextView) findViewById(R.id.txt_alert_plan_main);
        alertPlanChildTxt = (TextView) findViewById(R.id.txt_alert_plan_child);
        surfaceView = (SurfaceView) findViewById(R.id.surface_view_alert_view);
        drawViewSurface = (DrawViewSurface) findViewById(R.id.draw_line_alert_view);
        videoViewRL = (RelativeLayout) findViewById(R.id.alert_video_view_rl);
        ptzControlView = (PTZControlView) findViewById(R.id.ptz_control_alert_view);
        videoViewBottomLL = (LinearLayout) findViewById(R.id.ll_bottom_video_view);
        mainPlanRL = (RelativeLayout) findViewById(R.id.rl_alert_plan_main);
        childPlanRL = (RelativeLayout) findViewById(R.id.rl_alert_plan_child);
        setSurfaceViewSize();

        // The preset panel is created once here and reused by setPresetting and
        // closeVideoPresettingView.
        dlgVideoParamPresettingView = new VideoPresettingSettingView(context);
        dlgVideoParamPresettingView.setDelegate(this);
    }

    //初始化预案列表
    public void initMdlgAlertTypeList(List<AlertPlanItem> alertPlanItemList, boolean isSuperId){
        // Picks the last plan whose planEnable is 1 and, unless isSuperId, the last enabled guard
        // model inside it. For example, flags [0,1,0] give currentSelectPlan 1. If no plan is
        // enabled, the main text falls back to the custom label and currentSelectPlan stays -1.
        // The list must not be null, and each plan's guard model list must not be null.
        this.alertPlanItemList = alertPlanItemList;
        mdlgAlertTypeList = new MdlgAlertTypeList(context, alertPlanItemList);
        boolean isNoPlanSeleted = true;
        currentSelectPlan = -1;
        for(int i = 0; i < alertPlanItemList.size(); i++){
            if(alertPlanItemList.get(i).getPlanEnable() == 1){
                alertPlanMainTxt.setText(alertPlanItemList.get(i).getPlanDetail());
                currentSelectPlan = i;

                //isSuperId为true时不显示子预案
                if(!isSuperId && alertPlanItemList.get(i).getGuardModels().size() > 0){
                    isShowChildPlanRl(true);
                    alertPlanChildTxt.setEnabled(true);
                    for (int i2 = 0; i2 < alertPlanItemList.get(i).getGuardModels().size(); i2++){
                        if(alertPlanItemList.get(i).getGuardModels().get(i2).getModelEnable() == 1){
                            alertPlanChildTxt.setText(alertPlanItemList.get(i).getGuardModels().get(i2).getModelDesc());
                            currentSelectChildPlan = i2;
                            mdlgAlertTypeList.dynamicChildList(currentSelectPlan);
                        }
                    }
                }

                isNoPlanSeleted = false;
            }
        }

        if(isNoPlanSeleted){
            alertPlanMainTxt.setText(getResources().getString(R.string.device_videoplay_custom));
        }

        // The listener is set last, so picks only reach setOnItemClick after the list exists.
        mdlgAlertTypeList.setOnItemClickListener(this);
    }

    public void setAlertPlanMainTxt(String planMainTxt) {
        alertPlanMainTxt.setText(planMainTxt);
    }

    @Override
    protected void addListener() {
        backImg.setOnClickListener(this);
        saveImg.setOnClickListener(this);
        alertEnableImg.setOnClickListener(this);
        alertPlanLl.setOnClickListener(this);
        alertPtzLl.setOnClickListener(this);
        alertLineImg.setOnClickListener(this);
        alertRectangleImg.setOnClickListener(this);
        alertPlanMainTxt.setOnClickListener(this);
        alertPlanChildTxt.setOnClickListener(this);
    }

    /**
     * Routes view clicks to the delegate. Each branch checks the delegate's type, so a missing or
     * foreign delegate makes clicks do nothing.
     */
    @Override
    protected void onClickListener(View v) {

        // Read-only gate: after setAlterTypeNoEnable, every click except back is dropped.
        if(!stopVideoSuc && v.getId() != R.id.img_back){
            return;
        }

        switch (v.getId()){
            case R.id.img_back:  //返回(退出画面)
                if(delegate instanceof MfrmAlertSetViewDelegate) {
                    ((MfrmAlertSetViewDelegate) delegate).onClickBack();
                }
                break;
            case R.id.img_line_set: //直线
                if(delegate instanceof MfrmAlertSetViewDelegate) {
                    ((MfrmAlertSetViewDelegate) delegate).onClickAlertLine();
                }
                break;
            case R.id.img_rectangle_set: //矩形
                if(delegate instanceof MfrmAlertSetViewDelegate) {
                    ((MfrmAlertSetViewDelegate) delegate).onClickAlertRectangle();
                }
                break;
            case R.id.img_save: //保存(完成)
                if(delegate instanceof MfrmAlertSetViewDelegate) {
                    ((MfrmAlertSetViewDelegate) delegate).onClickSave(alertPlanItemList);
                }
                break;
            case R.id.imgbtn_alert_enable: //设防可用
                if(delegate instanceof MfrmAlertSetViewDelegate) {
                    ((MfrmAlertSetViewDelegate) delegate).onClickAlertEnable();
                }
                break;
            case R.id.ll_plan_set: //预案(按键)
                if(delegate instanceof MfrmAlertSetViewDelegate) {
                    ((MfrmAlertSetViewDelegate) delegate).onClickAlertPlan();
                }
                break;
            case R.id.ll_ptz_set: //云台(按键)
                if(delegate instanceof MfrmAlertSetViewDelegate) {
                    ((MfrmAlertSetViewDelegate) delegate).onClickAlertPtz();
                }
                break;
            case R.id.txt_alert_plan_main: //主预案按钮
                // With no plans loaded, there is nothing to pick, so the pop-up is not opened.
                if (null == alertPlanItemList || alertPlanItemList.size() == 0) {
                    return;
                }
                if(null == mdlgAlertTypeList){
                    L.e("mdlgAlertTypeList == null!");
                    return;
                }
                isSelectMainOrChild = true;
                mdlgAlertTypeList.setOldAlertDisplay(isSelectMainOrChild);
                // Anchored at the bottom, raised by the arming panel's Y plus 50dp so it sits
                // above that panel.
                mdlgAlertTypeList.showAtLocation(v, Gravity.BOTTOM,
                        0,(int) alertAbleLl.getY() + DensityUtil.dip2px(context, 50));
                break;
            case R.id.txt_alert_plan_child: //子预案按钮
                // Unlike the main picker, this path does not check for an empty plan list; it
                // relies on the child row being shown only when children exist.
                isSelectMainOrChild = false;
                if(null == mdlgAlertTypeList){
                    L.e("mdlgAlertTypeList == null!");
                    return;
                }
                mdlgAlertTypeList.setOldAlertDisplay(isSelectMainOrChild);
                mdlgAlertTypeList.showAtLocation(v, Gravity.BOTTOM,
                        0, (int) alertAbleLl.getY() + DensityUtil.dip2px(context, 50));
                break;
        }
    }

    /**
     * 显示或隐藏圆形进度条
     * @param isShow true:显示; false:隐藏
     */
    public void showOrHiddenCircle(boolean isShow) {

        // The spinner is public and can be set to null from outside, hence the guard.
        if(circleProgressBarView == null){
            L.e("circleProgressBarView == null");
            return;
        }

        if(isShow){
            circleProgressBarView.showProgressBar();
        }else{
            circleProgressBarView.hideProgressBar();
        }
    }

    /**
     * 实时同步更新 设防器件状态
     * @param isEnable true:设防可用; false:设防不可用
     */
    public void alertEnableState(boolean isEnable) {
        // Enabled: shows the line and rectangle controls, makes save clickable and allows drawing
        // unless read-only. Disabled: shows the hint panel, greys out save and blocks drawing.
        if(isEnable){
            alertEnableImg.setBackgroundResource(R.drawable.turn_on);
            alertAbleLl.setVisibility(View.VISIBLE);
            alertEnableLl.setVisibility(View.GONE);
            saveImg.setImageResource(R.drawable.img_alert_save);
            saveImg.setClickable(true);
            if(isReadOnly){
                drawViewSurface.setOntouchEnable(false);
            }else{
                drawViewSurface.setOntouchEnable(true);
            }
            return;
        }
        alertEnableImg.setBackgroundResource(R.drawable.turn_off);
        alertAbleLl.setVisibility(View.GONE);
        alertEnableLl.setVisibility(View.VISIBLE);
        saveImg.setImageResource(R.drawable.img_alert_save_unable);
        saveImg.setClickable(false);
        drawViewSurface.setOntouchEnable(false);
    }

    /**
     * 判断设备 新版(可选画线或画矩形) 旧版(默认画全屏区域)
     */
    public void isNewOrOldVersion(boolean isNew) {
        // New devices get the line and rectangle choice. Older ones draw a full-screen region, so
        // the choice is hidden. Both branches show the main plan row and hide the child row until
        // a plan with children is chosen.
        if(isNew){
            alertLineARecLl.setVisibility(View.VISIBLE);
            mainPlanRL.setVisibility(View.VISIBLE);
            childPlanRL.setVisibility(View.GONE);
            return;
        }
        //将 画线、画矩形布局屏蔽(因为默认全屏画线)
        alertLineARecLl.setVisibility(View.GONE);
        mainPlanRL.setVisibility(View.VISIBLE);
        childPlanRL.setVisibility(View.GONE);
    }

    //是否显示子计划(是否有子计划);true:显示; false:不显示
    public void isShowChildPlanRl(boolean isShow) {
        if(isShow){
            childPlanRL.setVisibility(View.VISIBLE);
            return;
        }
        childPlanRL.setVisibility(View.GONE);
    }


    /**
     * 选中预案/云台
     * @param enable true:布局显示预案(选中); false:布局显示云台(选中)
     */
    public void isPlanOrPtz(boolean enable) {
        // Swaps between the plan panel and the pan-tilt panel, restyles both tabs and shows or
        // hides the direction grid. The delegate is cast without a type check, so it must be set
        // to a MfrmAlertSetViewDelegate before this is called.
        if(enable) {
            planRl.setVisibility(View.VISIBLE); //预案布局显示
            ptzRl.setVisibility(View.GONE); //云台布局隐藏

            alertPlanLl.setBackground(getResources().getDrawable(R.drawable.alert_set_function_plan_bg_selected));
            alertPtzLl.setBackground(getResources().getDrawable(R.drawable.alert_set_function_ptz_bg));

            alertPlanTxt.setTextColor(getResources().getColor(R.color.device_state_online));
            alertPtzTxt.setTextColor(getResources().getColor(R.color.selectedtext_color));

            setPTZView(false); //云台九宫格与文字按钮(隐藏)
            isPlanOrPtz = true;

            ((MfrmAlertSetViewDelegate)delegate).setPTZIsOpen(false);
        }else{
            planRl.setVisibility(View.GONE);
            ptzRl.setVisibility(View.VISIBLE);

            alertPlanLl.setBackground(getResources().getDrawable(R.drawable.alert_set_function_plan_bg));
            alertPtzLl.setBackground(getResources().getDrawable(R.drawable.alert_set_function_ptz_bg_selected));

            alertPlanTxt.setTextColor(getResources().getColor(R.color.selectedtext_color));
            alertPtzTxt.setTextColor(getResources().getColor(R.color.device_state_online));

            setPTZView(true); //云台九宫格与文字按钮(展示)
            isPlanOrPtz = false;

            ((MfrmAlertSetViewDelegate)delegate).setPTZIsOpen(true);
        }
    }

    /**
     * Applies a pick from the pop-up list, taking the clicked view's id as the index. A main pick
     * clears every plan's planEnable, sets the chosen one, and selects its first guard model. For
     * example, picking id 2 when it has 3 children gives modelEnable [1,0,0] and
     * currentSelectChildPlan 0. A child pick sets modelEnable on that child only, and needs
     * currentSelectPlan to be a valid index. Picking the current entry again changes nothing.
     */
    @Override
    public void setOnItemClick(View position) {

        if(!stopVideoSuc){
            return;
        }

        if(null == mdlgAlertTypeList){
            L.e("mdlgAlertTypeList == null!");
            return;
        }

        // The list is dismissed before the checks for the same index, so re-picking the current
        // entry still closes it.
        mdlgAlertTypeList.dismiss();

        if(isSelectMainOrChild){ //选择主预案
            if(position.getId() == currentSelectPlan){
                return;
            }
            currentSelectPlan = position.getId(); //赋值选中的预案
            alertPlanMainTxt.setText(alertPlanItemList.get(currentSelectPlan).getPlanDetail());

            //重新设置选中预案
            for(int i = 0; i < alertPlanItemList.size(); i++){
                alertPlanItemList.get(i).setPlanEnable(0);
            }
            // Exactly one plan is left enabled, which is what onClickSave sends back.
            alertPlanItemList.get(currentSelectPlan).setPlanEnable(1);

            List<GuardModel> guardModels = alertPlanItemList.get(currentSelectPlan).getGuardModels();
            if(guardModels != null && guardModels.size() > 0){
                isShowChildPlanRl(true);
                alertPlanChildTxt.setEnabled(true);
                //将选中的子预案改为选中
                currentSelectChildPlan = 0;
                alertPlanChildTxt.setText(guardModels.get(0).getModelDesc());
                guardModels.get(0).setModelEnable(1);
                for (int i = 1; i < guardModels.size(); i++){
                    guardModels.get(i).setModelEnable(0);
                }

                //动态修改该预案下的子预案列表
                mdlgAlertTypeList.dynamicChildList(currentSelectPlan);
            }else{ //不存在子预案
                isShowChildPlanRl(false);
                alertPlanChildTxt.setEnabled(false);
            }
        }else{ //选择子预案

            if(position.getId() == currentSelectChildPlan){
                return;
            }
            currentSelectChildPlan = position.getId(); //赋值选中的子预案
            List<GuardModel> guardModels = alertPlanItemList.get(currentSelectPlan).getGuardModels();
            if(guardModels != null && guardModels.size() > 0){
                for (int i = 0; i < guardModels.size(); i++){
                    guardModels.get(i).setModelEnable(0);
                }
                guardModels.get(currentSelectChildPlan).setModelEnable(1);
                alertPlanChildTxt.setText(guardModels.get(currentSelectChildPlan).getModelDesc());
            }else{
                L.e("guardModels == null || guardModels.size() < 0");
                return;
            }
        }
    }


    //直线和矩形背景颜色发生改变  true 直线；false 矩形
    public void setLineOrRectangle(boolean isLine) {
        // Sets the drawing mode on the overlay and highlights the matching icon; true means line
        // and false means rectangle.
        if(drawViewSurface == null){
            L.e("drawViewSurface == null");
            return;
        }
        drawViewSurface.setType(isLine);
        if(isLine){
            alertLineImg.setBackgroundResource(R.drawable.img_alert_line_selc);
            alertRectangleImg.setBackgroundResource(R.drawable.img_alert_rectangle);
        }else{
            alertLineImg.setBackgroundResource(R.drawable.img_alert_line);
            alertRectangleImg.setBackgroundResource(R.drawable.img_alert_rectangle_selc);
        }
    }

    /**
     * Clears the drawn shape and unhighlights both icons; the overlay's line or rectangle type is
     * left unchanged.
     */
    public void setLineOrRectangleAllNoSelect() {
        if(drawViewSurface == null){
            L.e("drawViewSurface == null");
            return;
        }
        drawViewSurface.clearCanvas();
        alertLineImg.setBackgroundResource(R.drawable.img_alert_line);
        alertRectangleImg.setBackgroundResource(R.drawable.img_alert_rectangle);
    }

    //获取选择的主预案
    public int getSelectedAlertPlan(){
        // -1 means no plan is enabled; see initMdlgAlertTypeList.
        return currentSelectPlan;
    }

    //获取选择的子预案
    public int getSelectedAlertPlan2(){
        return currentSelectChildPlan;
    }

    /**
     * 设置视频预览窗口为4:3大小(宽为屏幕宽度)
     */
    private void setSurfaceViewSize() {

        // Sizes the video container to the full screen width at 4:3, e.g. 1080 wide gives 810
        // high. The cast requires videoViewRL's parent to be a LinearLayout.
        if(videoViewRL == null){
            L.e("frameLayout == null");
            return;
        }

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) videoViewRL.getLayoutParams();
        params.width = ScreenUtils.getScreenWidth(context);
        params.height = params.width * 3 /4;
        videoViewRL.setLayoutParams(params);
    }

    //动态加载云台摇杆
    private void addPTZView(){
        if(ptzRl == null || ptzRockerView == null){
            L.e("ptzRl == null || ptzRockerView == null");
            return;
        }

        // Clearing first keeps a repeat call from adding the rocker twice.
        ptzRl.removeAllViews();
        ptzRl.addView(ptzRockerView);
    }

    private void showPTZText(boolean isShow) {
        if(ptzRockerView == null){
            L.e("ptzRockerView == null");
            return;
        }

        ptzRockerView.hideControlText(isShow);
    }

    public SurfaceView getSurfaceView(){
        return surfaceView;
    }


    /**
     * 显示或隐藏云台九宫格
     * @param isShow 是否显示九宫格按钮
     *               true:显示; false:隐藏
     */
    private void setPTZView(boolean isShow) {
        // Both the visibility and the grid's own show or hide are set, so the grid's internal
        // state follows what is on screen.
        if(ptzControlView == null){
            L.e("setPTZOritation == null");
            return;
        }
        if(isShow) {
            ptzControlView.setVisibility(View.VISIBLE);
            ptzControlView.showPTZControlView();
        }else{
            ptzControlView.setVisibility(GONE);
            ptzControlView.hidePTZControlView();
        }
    }

    /**
     * Points the direction grid at the rocker's x value, so the grid reflects the latest rocker
     * move.
     */
    private void setPTZOritation(int x) {
        if(ptzControlView == null){
            L.e("setPTZOritation == null");
            return;
        }
        ptzControlView.setOritation(x);
    }

    /**
     * A plain flag for the controller to record whether the first video frame has arrived; this
     * class only stores it.
     */
    public void setFirstFrame(boolean flag) {
        isFirstFrame = flag;
    }

    public boolean getFirstFrame(){
        return isFirstFrame;
    }

    /**
     * Tears down on screen exit: stops the drawing thread, hides the grid and releases the
     * rocker's images and view.
     */
    public void destroyThread(){
        if(drawViewSurface != null){
            drawViewSurface.closeThread();
        }

        if(ptzControlView != null){
            ptzControlView.hidePTZControlView();
        }

        if(ptzRockerView != null){
            ptzRockerView.clearImageView();
            ptzRockerView.destroyView();
        }
    }

    public void clearDraw() {
        if(drawViewSurface == null){
            return;
        }
        drawViewSurface.clearCanvas();
    }

    /**
     * Returns null when there is no overlay, so callers must check before using the points.
     */
    public List<Point> getCopyListPoint() {
        if(drawViewSurface == null){
            L.e("drawViewSurface == null");
            return null;
        }
        return drawViewSurface.getCopyListPoint();
    }

    /**
     * Preset callbacks share one delegate method: this one passes true as isStartOrStop, and
     * requestPresetting passes false. The preset index goes in the zoom parameter.
     */
    @Override
    public void preSetting(int x, int y, int presetIndex) {
        if(delegate instanceof MfrmAlertSetViewDelegate){
            ((MfrmAlertSetViewDelegate)delegate).onPreSettingCruise(x, y, presetIndex, true);
        }
    }

    @Override
    public void requestPresetting(int x, int y, int presetIndex) {
        if(delegate instanceof MfrmAlertSetViewDelegate){
            ((MfrmAlertSetViewDelegate)delegate).onPreSettingCruise(x, y, presetIndex, false);
        }
    }

    /**
     * Zoom and focus buttons send their x and y as a plain pan-tilt move; the delegate cannot tell
     * them apart from rocker input.
     */
    @Override
    public void onClickZoomUp(int x, int y) {
        if(delegate instanceof MfrmAlertSetViewDelegate){
            ((MfrmAlertSetViewDelegate)delegate).onMoveEventPTZ(x, y);
        }
    }

    @Override
    public void onClickZoomDown(int x, int y) {
        if(delegate instanceof MfrmAlertSetViewDelegate){
            ((MfrmAlertSetViewDelegate)delegate).onMoveEventPTZ(x, y);
        }
    }

    @Override
    public void onClickFocusUp(int x, int y) {
        if(delegate instanceof MfrmAlertSetViewDelegate){
            ((MfrmAlertSetViewDelegate)delegate).onMoveEventPTZ(x, y);
        }
    }

    @Override
    public void onClickFocusDown(int x, int y) {
        if(delegate instanceof MfrmAlertSetViewDelegate){
            ((MfrmAlertSetViewDelegate)delegate).onMoveEventPTZ(x, y);
        }
    }

    /**
     * Left empty: 3D positioning does nothing on this screen.
     */
    @Override
    public void onClick3DPositional() {
    }

    /**
     * Rocker moves go to the device through the delegate and also turn the direction grid to
     * match.
     */
    @Override
    public void onMoveRockerEventPTZ(int x, int y) {
        if(delegate instanceof MfrmAlertSetViewDelegate){
            ((MfrmAlertSetViewDelegate)delegate).onMoveEventPTZ(x, y);
        }
        setPTZOritation(x);
    }

    @Override
    public void setPresetting(final boolean isAutoCall) {

        // Offers preset slots 0 to 63, 64 in all, no matter which ones the device has saved.
        List<Integer> setDataList = new ArrayList<>();
        for (int i = 0; i < 64; i++) {
            setDataList.add(i);
        }

        // The preset panel is laid over the bottom layout, so its height must be measured; before
        // layout it is 0.
        int viewBottomHeight = videoViewBottomLL.getHeight();  //预置点在最底层布局上显示
        // Hiding first resets any panel already open before it is shown again with the new
        // auto-call flag.
        dlgVideoParamPresettingView.hiddenStreamView();
        dlgVideoParamPresettingView.showStreamView(surfaceView, viewBottomHeight, -1, 0, 0, true, isAutoCall);
        dlgVideoParamPresettingView.setDataList(setDataList); //设置预置点列表
    }

    /**
     * 关闭预置点显示布局
     */
    public void closeVideoPresettingView() {
        if(dlgVideoParamPresettingView == null){
            L.e( "dlgVideoParamPresettingView == null");
            return;
        }
        dlgVideoParamPresettingView.closeVideoPresettingView();
    }

    /**
     * The cruise and close callbacks from the preset panel are left empty, so cruise actions have
     * no effect here.
     */
    @Override
    public void onClickClose() {
    }

    @Override
    public void onClickClosePtzChangeView() {
    }

    @Override
    public void startCruise(int index, int standStillTime, int speed) {
    }

    @Override
    public void stopCruise(int x, int y, int presetIndex) {
    }

    @Override
    public void setCruise(boolean isAutoCall) {
    }

    /**
     * A null list leaves the overlay unchanged. Otherwise the drawing thread starts before the
     * points are loaded so they can be rendered.
     */
    public void initDraw(List<Point> list) {
        if(drawViewSurface == null || null == list){
            L.e("drawViewSurface == null");
            return;
        }

        drawViewSurface.setVisibility(VISIBLE);
        drawViewSurface.startThread();
        drawViewSurface.initDraw(list);
    }

    /**
     * Replaces the overlay with a fresh DrawViewSurface and carries over only the line or
     * rectangle type and the touch flag. Drawn points are dropped, and the new overlay's thread is
     * not started until initDraw runs. The new view is added last, so it sits on top of the video.
     * The old overlay must not be null.
     */
    public void newDraw(){
        boolean type = drawViewSurface.getType();
        boolean ontouch = drawViewSurface.getOntouchEnable();
        videoViewRL.removeView(drawViewSurface);
        drawViewSurface = new DrawViewSurface(context);
        videoViewRL.addView(drawViewSurface);
        drawViewSurface.setType(type);
        drawViewSurface.setOntouchEnable(ontouch);
    }

    /**
     * Returns false when there is no overlay, which callers cannot tell apart from a shape with no
     * crossing.
     */
    public boolean isHaveInterSection() {
        if(drawViewSurface == null){
            L.e("drawViewSurface == null");
            return false;
        }
        return drawViewSurface.isHaveInterSection();
    }

    /**
     * Puts the screen into read-only mode: clicks other than back are dropped, drawing is locked,
     * both shape icons are unhighlighted and a notice dialog is shown.
     */
    public void setAlterTypeNoEnable() {
        stopVideoSuc = false;
        isReadOnly = true;
        drawViewSurface.setOntouchEnable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.alertdialog_alert_pause, null);
        alertDialog = new AlertDialog.Builder(context).create();
        // The dialog is shown before its content and size are set; an AlertDialog builds its
        // window content on show, which would replace a layout set earlier.
        alertDialog.show();
        alertDialog.getWindow().setContentView(view);
        TextView textView = (TextView) view.findViewById(R.id.txt_alert_ok);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        // The dialog is 4/5 of the screen width and 120dp high; e.g. 1080 wide gives 864.
        alertDialog.getWindow().setLayout(ScreenUtils.getScreenWidth(context) * 4 / 5, DensityUtil.dip2px(context, 120));
        alertLineImg.setBackgroundResource(R.drawable.img_alert_line);
        alertRectangleImg.setBackgroundResource(R.drawable.img_alert_rectangle);
    }

    /**
     * Returns the live list, including any selection changes, not a copy.
     */
    public List<AlertPlanItem> getAlertPlanItemList(){
        return alertPlanItemList;
    }
    /**
     * No data is loaded through this hook; the controller fills the view through the public
     * setters.
     */
    @Override
    public void initData(Object... datas) {

    }
}
