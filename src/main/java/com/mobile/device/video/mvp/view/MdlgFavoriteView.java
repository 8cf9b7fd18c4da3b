/*
 * Shows a side popup listing favourite groups in a ListView backed by MdlgFavoriteViewAdapter,
 * with a save-view button, an empty-state panel and an edit toggle. It acts as the adapter's
 * delegate and passes its play, delete, rename and keepOnLine calls on to the VideoPlayContract
 * delegate. The shared state is the current list and the edit-mode flag. showPopWindow must run
 * first with a non-null list, since it creates the adapter that updateFavouriteView and the edit
 * toggle use. An empty list forces edit mode off and shows the save button and the empty-state
 * panel, while a non-empty list hides the panel.
 */
package com.mobile.device.video.mvp.view;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.LanguageUtil;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.FavouriteGroup;
import com.mobile.device.video.mvp.VideoPlayContract;

import java.util.ArrayList;
import java.util.List;

public class MdlgFavoriteView implements MdlgFavoriteViewAdapter.MdlgFavoriteViewAdapterDelegate,View.OnClickListener {

    private ListView listView;
    private RelativeLayout relativeLayout;
    private TextView saveViewTxt;
    private PopupWindow popupWindow;
    private LinearLayout favoriterGroupViewLl,favoriterGroupViewTipLl;
    //数据源
    private MdlgFavoriteViewAdapter mdlgFavoriteViewAdapter;
    private ImageView imgSaveView,editFavoriteListImg;
    private VideoPlayContract.Views.MdlgFavoriteViewDelegate delegate;
    private Context context;
    /**
     * The last non-null list received; the edit toggle checks its size.
     */
    private List<FavouriteGroup> list = new ArrayList<>();
    /**
     * Edit mode, passed to the adapter so it can draw the rows for editing.
     */
    private boolean flag = false;


    public MdlgFavoriteView(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        relativeLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_favirote, null);
        listView = (ListView)relativeLayout.findViewById(R.id.listView_favorite);
        // An invisible, zero-size ViewStub header sits above the groups in the ListView.
        ViewStub viewStub = new ViewStub(context);
        listView.addHeaderView(viewStub);
        saveViewTxt = (TextView) relativeLayout.findViewById(R.id.txt_video_viewcollection);
        saveViewTxt.setOnClickListener(this);
        editFavoriteListImg = (ImageView)relativeLayout.findViewById(R.id.edit_favorite_list);
        editFavoriteListImg.setOnClickListener(this);
        favoriterGroupViewLl = (LinearLayout)relativeLayout.findViewById(R.id.ll_favoriter_group_view_background);
        favoriterGroupViewLl.setOnClickListener(this);
        favoriterGroupViewTipLl = (LinearLayout)relativeLayout.findViewById(R.id.ll_favoriter_group_view_background_tip);
        // In portrait (width less than height), the tip panel spans the full screen width;
        // otherwise it is fixed at 200dp converted to pixels.
        if (ScreenUtils.getScreenWidth(context)<ScreenUtils.getScreenHeight(context))
        {

            // The cast requires the tip panel's parent in the layout to be a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) favoriterGroupViewTipLl.getLayoutParams();
            layoutParams.width = ScreenUtils.getScreenWidth(context);
            favoriterGroupViewTipLl.setLayoutParams(layoutParams);
        }else
        {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) favoriterGroupViewTipLl.getLayoutParams();
            layoutParams.width = DensityUtil.dip2px(context,200);
            favoriterGroupViewTipLl.setLayoutParams(layoutParams);
        }
        imgSaveView = (ImageView) relativeLayout.findViewById(R.id.img_save_view);
        imgSaveView.setOnClickListener(this);
        popupWindow = new PopupWindow(relativeLayout);
    }

    /**
     * 展示PopWindow
     *
     * @param anchor
     */
    public void showPopWindow(View anchor, int height, int width, int yOffset, List<FavouriteGroup> favouriteGroups) {
       // A null list is logged and skipped, leaving the previous list and adapter in place, but
       // the window is still shown.
       if (favouriteGroups == null)
       {
           L.e("list == null");
       }else
       {
           this.list = favouriteGroups;
           // An empty list leaves edit mode, shows the save button and the empty-state panel, and
           // marks the edit icon as pressed.
           if (favouriteGroups.size()<=0)
           {
               flag = false;
               imgSaveView.setVisibility(View.VISIBLE);
               editFavoriteListImg.setImageResource(R.drawable.videoplay_favorite_list_edit_press);
               favoriterGroupViewLl.setVisibility(View.VISIBLE);
           }else
           {
               // A non-empty list keeps whatever edit mode was active before.
               editFavoriteListImg.setImageResource(R.drawable.videoplay_favorite_list_edit_selector);
               favoriterGroupViewLl.setVisibility(View.GONE);
           }
           mdlgFavoriteViewAdapter = new MdlgFavoriteViewAdapter(context, favouriteGroups,flag);
           listView.setAdapter(mdlgFavoriteViewAdapter);
           mdlgFavoriteViewAdapter.setDelegate(this);
       }
            int mHeight = height;
            // The root is three times the window width; for example, width 300 gives a 900-pixel
            // root inside a 300-pixel window.
            int mWidth = width * 3;
            ViewGroup.LayoutParams layoutParams = relativeLayout.getLayoutParams();
            if (null == layoutParams) {
                layoutParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = mWidth;
            relativeLayout.setLayoutParams(layoutParams);
            popupWindow.setHeight(mHeight);
            popupWindow.setWidth(width);
            popupWindow.setFocusable(true);;
            // Lets a soft keyboard open while the popup has focus, panning the window instead of
            // resizing it.
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            popupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
            // When isNeedTurn is true, the popup shifts left by a full screen width; otherwise it
            // shifts right by two thirds of it, for example 720 pixels on a 1080-pixel screen.
            if (LanguageUtil.isNeedTurn(context)) {
                int offset = ScreenUtils.getScreenWidth(context);
                popupWindow.showAsDropDown(anchor, -offset, yOffset);
            } else {
                int offset = (ScreenUtils.getScreenWidth(context) * 2) / 3;
                popupWindow.showAsDropDown(anchor, offset, yOffset);
            }
    }

    /**
     * 更新新的收藏数据
     * @param favouriteGroups
     */
    public void updateFavouriteView(List<FavouriteGroup> favouriteGroups)
    {
        // Reuses the adapter made in showPopWindow instead of creating a new one.
        if (favouriteGroups == null)
        {
            L.e("list == null");
            return;
        }
        this.list = favouriteGroups;
        if (favouriteGroups.size()<=0)
        {
            flag = false;
            imgSaveView.setVisibility(View.VISIBLE);
            editFavoriteListImg.setImageResource(R.drawable.videoplay_favorite_list_edit_press);
            favoriterGroupViewLl.setVisibility(View.VISIBLE);
        }else
        {
            favoriterGroupViewLl.setVisibility(View.GONE);
            editFavoriteListImg.setImageResource(R.drawable.videoplay_favorite_list_edit_selector);
        }
        // The current edit mode goes to the adapter with the new data before the list redraws.
        mdlgFavoriteViewAdapter.updateFavouriteView(favouriteGroups,flag);
        mdlgFavoriteViewAdapter.notifyDataSetChanged();
    }

    /**
     * 隐藏PopWindow
     */
    public void hidePopWindow() {
        popupWindow.dismiss();
    }

    /**
     * 开始播放收藏点
     * @param channels 通道的列表
     * @param channelNum 第几个通道
     */
    @Override
    public void onClickStartPlayFavoutite(List<Channel> channels, int channelNum)
    {
        delegate.onClickStartPlayFavoutite(channels,channelNum);
    }

    public void setDelegate(VideoPlayContract.Views.MdlgFavoriteViewDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_favorite_list:
                // Leaving edit mode brings back the save button and the normal edit icon.
                if (flag)
                {
                    imgSaveView.setVisibility(View.VISIBLE);
                    editFavoriteListImg.setImageResource(R.drawable.videoplay_favorite_list_edit_selector);
                    flag = false;
                }else
                {
                    // Edit mode cannot start on an empty list; the icon stays pressed and the
                    // adapter is left untouched.
                    if (list.size()<=0)
                    {
                        editFavoriteListImg.setImageResource(R.drawable.videoplay_favorite_list_edit_press);
                        return;
                    }
                    imgSaveView.setVisibility(View.GONE);
                    editFavoriteListImg.setImageResource(R.drawable.videoplay_favorite_list_edit_complete_selector);
                    flag = true;
                }
                // The adapter is refreshed with the new mode, and the empty panel follows the list
                // size.
                mdlgFavoriteViewAdapter.updateFavouriteView(list,flag);
                mdlgFavoriteViewAdapter.notifyDataSetChanged();
                if (list.size()<=0)
                {
                    favoriterGroupViewLl.setVisibility(View.VISIBLE);
                }else
                {
                    favoriterGroupViewLl.setVisibility(View.GONE);
                }


                break;
            // The save button and the empty-state panel both ask the delegate to save the current
            // view.
            case R.id.img_save_view:
            case R.id.ll_favoriter_group_view_background:
                delegate.onClickFavoriteViewBtn();
                break;
        }
    }

    /**
     * 是否继续进行命令的发送
     * @return
     */
    @Override
    public boolean keepOnLine() {
       // The adapter's question is answered by the VideoPlayContract delegate.
       return delegate.keepOnLine();
    }

    /**
     * 点击删除收藏点
     * @param channelNum
     */
    @Override
    public void onClickDelete(int channelNum)
    {
          // Delete requests from the adapter are passed on with their channel number unchanged.
          delegate.onClickDelete(channelNum);
    }

    @Override
    public void onclickEditGroupName(FavouriteGroup group) {
        // Rename requests carry the selected group through to the delegate.
        delegate.onclickEditGroupName(group);
    }
}
