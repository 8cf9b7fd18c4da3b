/*
 * A popup window holding the video-play menu, with share and favourites entries and a small
 * pointer icon at its top end. The constructor builds the view, configures the window, connects
 * both entries to this class's onClick, and then shows or hides Share based on AreaUtils. onClick
 * passes the clicked view unchanged to one OnItemClickListener, which tells the entries apart by
 * id. A touch released above the menu body closes the popup.
 */
package com.mobile.device.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.ScreenUtils;
import com.mobile.mainframe.main.AreaUtils;

/**
 * PopupWindow - 视频播放菜单列表
 *
 */

public class MdlgMenuList extends PopupWindow implements View.OnClickListener{
    private ImageView menuListTopIcon;//顶部图标
    public static final int AREA_INTRANET = 0;//内网
    public static final int AREA_CHINA = 1;//中国版
    private LinearLayout llMenuBg;
    private LinearLayout llShare;
    private LinearLayout llFavorite;
    /**
     * The inflated root, which becomes the window's content; init must run before setPopupWindow
     * reads it.
     */
    private View menuListPopView;// popwindow的view视图
    private OnItemClickListener menuListListener;



    /**
     * The order matters: init creates the views that setPopupWindow and the listener lines use,
     * and isHideShareBtn runs after the VISIBLE call, so the area check decides the final Share
     * visibility.
     */
    public MdlgMenuList(Context context) {
        super(context);

        this.init(context);
        this.setPopupWindow();

        llShare.setOnClickListener(this);
        llFavorite.setOnClickListener(this);
        llShare.setVisibility(View.VISIBLE);
        isHideShareBtn();
    }

    private void init(Context context) {
        menuListPopView = LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_menulist, null);
        llMenuBg = (LinearLayout) menuListPopView.findViewById(R.id.id_pop_layout);
        llShare = (LinearLayout) menuListPopView.findViewById(R.id.ll_videoplay_menulist_share);
        llFavorite =  (LinearLayout) menuListPopView.findViewById(R.id.ll_videoplay_menulist_favorites);
        // The menu body is 7/20 of the screen width; for example, 1080 × 7 / 20 = 378 px with
        // integer division.
        llMenuBg.setLayoutParams(new LinearLayout.LayoutParams((int)(ScreenUtils.getScreenWidth(context) * 7 / 20), LinearLayout.LayoutParams.WRAP_CONTENT));
        menuListTopIcon = (ImageView)menuListPopView.findViewById(R.id.img_videoplay_menulist_topicon);
        // The cast requires the icon's parent in the layout to be a RelativeLayout. The icon is
        // sized 18×10 dp, aligned to the end and inset 16 dp, and dip2px converts these to pixels
        // for the device density.
        RelativeLayout.LayoutParams mParam = (RelativeLayout.LayoutParams) menuListTopIcon.getLayoutParams();
        mParam.setMarginEnd(DensityUtil.dip2px(context, 16));
        mParam.height = DensityUtil.dip2px(context, 10);
        mParam.width = DensityUtil.dip2px(context, 18);
        mParam.addRule(RelativeLayout.ALIGN_PARENT_END);
        menuListTopIcon.setLayoutParams(mParam);
    }

    /**
     * Lets the caller override the area-based Share visibility after construction.
     */
    public void setLlShareView(boolean value){
        if(value){
            llShare.setVisibility(View.VISIBLE);
        }else{
            llShare.setVisibility(View.GONE);
        }
    }
    /**
     * 设置弹窗属性
     */
    @SuppressLint("InlinedApi")
    private void setPopupWindow() {
        this.setContentView(menuListPopView);// 设置View
        this.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new ColorDrawable(0));
        // The listener returns true, so the root consumes all its touches. Only ACTION_UP events
        // whose y lies above the top of the menu body, the area holding the pointer icon, dismiss
        // the popup.
        menuListPopView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int height = menuListPopView.findViewById(R.id.id_pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

    }
    /**
     * Share stays visible only when AreaUtils reports the CN area; otherwise it is removed from
     * the layout.
     */
    private void isHideShareBtn(){
        if(AreaUtils.isCN()){
            llShare.setVisibility(View.VISIBLE);
        }else{
            llShare.setVisibility(View.GONE);
        }
    }
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.menuListListener = listener;
    }

    /**
     * Clicks are dropped when no listener is set.
     */
    @Override
    public void onClick(View v) {
        if(menuListListener != null) {
            menuListListener.setOnItemClick(v);
        }
    }

    /**
     * 自定义一个监听器接口，暴露给调用者实现，否则无法监听按钮的点击事件
     *
     */
    public interface OnItemClickListener{
        /**
         * Receives the clicked entry view itself; callers compare its id to tell Share from
         * Favourites.
         */
        void setOnItemClick(View v);

    }
}
