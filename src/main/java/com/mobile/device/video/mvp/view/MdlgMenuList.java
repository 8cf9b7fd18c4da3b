/*
 * Builds the overflow menu shown during video play as a PopupWindow subclass holding share,
 * favourites and channel-setting rows. The constructor inflates and sizes the layout, configures
 * the window, wires the three rows to this class and then applies the region rule for share. Every
 * row click goes through onClick to a single listener that receives the clicked view itself, so
 * that listener tells the rows apart by id. setLlChannelSettingHide and setLlShareView let the
 * caller change row visibility after construction.
 */
package com.mobile.device.video.mvp.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.ScreenUtils;
import com.mobile.device.video.mvp.VideoPlayContract;
import com.mobile.mainframe.main.AreaUtils;

public class MdlgMenuList extends PopupWindow implements View.OnClickListener{

    public static final int AREA_INTRANET = 0;
    public static final int AREA_CHINA = 1;
    private View menuListPopView;
    private LinearLayout llShare;
    private LinearLayout llFavorite;
    private LinearLayout llChannelSetting;
    private LinearLayout llMenuBg;
    private ImageView menuListTopIcon;
    private VideoPlayContract.Views.MdlgMenuListDelegate menuListListener;

    public MdlgMenuList(Context context) {
        super(context);
        init(context);
        setPopupWindow();
        llShare.setOnClickListener(this);
        llFavorite.setOnClickListener(this);
        llChannelSetting.setOnClickListener(this);
        // Share is shown first, and then isHideShareBtn overrides it by region. Outside China it
        // ends up hidden until setLlShareView is called.
        llShare.setVisibility(View.VISIBLE);
        isHideShareBtn();
    }

    private void init (Context context){
        menuListPopView = LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_menulist, null);
        llMenuBg = menuListPopView.findViewById(R.id.id_pop_layout);
        llShare = menuListPopView.findViewById(R.id.ll_videoplay_menulist_share);
        llFavorite = menuListPopView.findViewById(R.id.ll_videoplay_menulist_favorites);
        llChannelSetting = menuListPopView.findViewById(R.id.ll_videoplay_menulist_channel_setting);
        //背景宽度按屏幕宽度的7/20设置
        int layoutPopWidth = ScreenUtils.getScreenWidth(context) * 7/20;
        // Width is the screen width times 7, then divided by 20 in integer math. A 1080-pixel
        // screen gives 378.
        llMenuBg.setLayoutParams(
                new LinearLayout.LayoutParams(
                        layoutPopWidth,
                        ViewGroup.LayoutParams.WRAP_CONTENT));

        menuListTopIcon = menuListPopView.findViewById(R.id.img_videoplay_menulist_topicon);

        // The cast relies on the icon sitting inside a RelativeLayout. Its params are edited in
        // place and then reapplied.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) menuListTopIcon.getLayoutParams();

        // Pins the 18 by 10 dp pointer icon to the end edge with a 16 dp margin, so it mirrors to
        // the left in right-to-left layouts.
        params.setMarginEnd(DensityUtil.dip2px(context, 16));
        params.height = DensityUtil.dip2px(context, 10);
        params.width = DensityUtil.dip2px(context, 18);
        params.addRule(RelativeLayout.ALIGN_PARENT_END);
        menuListTopIcon.setLayoutParams(params);
    }

    public void setLlChannelSettingHide(boolean isDvr){
        if (isDvr) {
            llChannelSetting.setVisibility(View.GONE);
        }else {
            llChannelSetting.setVisibility(View.VISIBLE);
        }
    }

    public void setLlShareView(boolean isDevice){
        if (isDevice) {
            llShare.setVisibility(View.VISIBLE);
        }else {
            llShare.setVisibility(View.GONE);
        }
    }

    @SuppressLint("InlinedApi")
    private void setPopupWindow() {

        this.setContentView(menuListPopView);// 设置View
        this.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable, together with the background below, make a tap outside
        // the window close it.
        this.setFocusable(true);
        this.setOutsideTouchable(true);

        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        this.setBackgroundDrawable(dw);// 设置弹出窗体的背景
        menuListPopView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touch y is relative to the root view. Anything above the top of the menu
                // background, such as the pointer icon strip, counts as outside.
                int height = menuListPopView.findViewById(R.id.id_pop_layout).getTop();
                int y = (int) event.getY();
                // Dismisses only on finger up. Returning true on the down event is what keeps the
                // rest of the gesture, including ACTION_UP, coming to this listener.
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

    }

    private void isHideShareBtn() {
        if (AreaUtils.isCN()) {
            //海外用户屏蔽分享按键
            llShare.setVisibility(View.VISIBLE);
        }else {
            llShare.setVisibility(View.GONE);
        }
    }

    public void setOnItemClickListener(VideoPlayContract.Views.MdlgMenuListDelegate menuListListener) {
        this.menuListListener = menuListListener;
    }

    @Override
    public void onClick(View v) {

        if (menuListListener != null) {
            // Passes the clicked row view unchanged, and the menu stays open. Closing after a
            // choice is left to the listener.
            menuListListener.setOnItemClick(v);
        }
    }
}
