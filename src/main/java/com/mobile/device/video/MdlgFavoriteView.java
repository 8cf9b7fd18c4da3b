/*
 * Shows a dropdown popup that lists favourite groups through MdlgFavoriteViewAdapter, with an edit
 * toggle, a save-view button and a background shown when the list is empty. showPopWindow takes
 * the list, builds a new adapter and shows the window. updateFavouriteView hands a new list to
 * that same adapter. The list and the edit flag are shared with onClick, and an empty list forces
 * edit mode off. Adapter callbacks and the save taps are forwarded to MdlgFavoriteViewDelegate,
 * which must be set before use.
 */
package com.mobile.device.video;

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

import java.util.ArrayList;
import java.util.List;

/*
 * 视频收藏视图
 */
public class MdlgFavoriteView implements MdlgFavoriteViewAdapter.MdlgFavoriteViewAdapterDelegate,View.OnClickListener{

	/**
	 * android 上下文对象
	 */
	private Context context;  
	
	/**
	 * PopupWindow弹出布局的根布局
	 */
	private RelativeLayout relativeLayout;
	
	/**
	 * 收藏视图文字
	 */
	private TextView saveViewTxt;
	
	/**
	 * ListView自定义适配器
	 */
	private MdlgFavoriteViewAdapter mdlgFavoriteViewAdapter;
	
	/**
	 * 收藏夹分组列表
	 */
	private ListView listView;
	
	/**
	 * 自定义弹出窗体
	 */
	private PopupWindow popupWindow; 
	
	/**
	 * 数组集合，保留数据
	 */
	private List<FavouriteGroup> list = new ArrayList<FavouriteGroup>();
	
	/**
	 * 编辑收藏列表控件
	 */
	private ImageView editFavoriteListImg; 

	/**
	 * 编辑状态
	 */
	private boolean  flag = false;
	/**
	 * 背景布局
	 */
	private LinearLayout favoriterGroupViewLl;
	
	/**
	 * Its width is fixed once at construction from the screen shape.
	 */
	private LinearLayout favoriterGroupViewTipLl;
	
	/**
	 * 保存视图按钮
	 */
	private ImageView imgSaveView;
	
	public MdlgFavoriteView(Context context){
		this.context = context;
		
		initViews();
	}

	/**
	 * @Title: initViews 
	 * @Description: TODO(初始化控件)
	 * @param 
	 * @return void
	 */
	private void initViews(){

		relativeLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_favirote, null);
		
		listView = (ListView) relativeLayout.findViewById(R.id.listView_favorite);
		// A ViewStub that is never inflated adds an empty, hidden header, so ListView positions
		// count it as item 0.
		listView.addHeaderView(new ViewStub(context));

		saveViewTxt = (TextView) relativeLayout.findViewById(R.id.txt_video_viewcollection);
		saveViewTxt.setOnClickListener(this);
		
		editFavoriteListImg = (ImageView) relativeLayout.findViewById(R.id.edit_favorite_list);
		editFavoriteListImg.setOnClickListener(this);
		
		favoriterGroupViewLl = (LinearLayout) relativeLayout.findViewById(R.id.ll_favoriter_group_view_background);
		favoriterGroupViewLl.setOnClickListener(this);
		
		favoriterGroupViewTipLl = (LinearLayout) relativeLayout.findViewById(R.id.ll_favoriter_group_view_background_tip);
		
		// In portrait (width less than height) the tip spans the full screen width; otherwise it
		// is 200dp converted to pixels. This is measured only once, so a later rotation keeps the
		// first value.
		if(ScreenUtils.getScreenWidth(context)<ScreenUtils.getScreenHeight(context)){
			android.widget.LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) favoriterGroupViewTipLl.getLayoutParams();
			lp.width = ScreenUtils.getScreenWidth(context);
			favoriterGroupViewTipLl.setLayoutParams(lp);
		}else{
			android.widget.LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) favoriterGroupViewTipLl.getLayoutParams();
			lp.width = DensityUtil.dip2px(context, 200F);
			favoriterGroupViewTipLl.setLayoutParams(lp);
		}
		
		imgSaveView = (ImageView) relativeLayout.findViewById(R.id.img_save_view);
		imgSaveView.setOnClickListener(this);
		
		//打开弹出窗体
		popupWindow = new PopupWindow(relativeLayout);

	}

	/**
	 * @Title: showPopWindow 
	 * @Description: TODO(显示收藏夹分组列表)
	 * @param @param parent PopWindow的父控件
	 * @param @param viewHeight 窗体高
	 * @param @param yOffset y轴下拉偏移量
	 * @return void
	 */
	public void showPopWindow(View parent,int viewHeight,int viewWidth,int yOffset,List<FavouriteGroup> favouritesList){
		
		
		// A null list only logs and creates no adapter. updateFavouriteView and the edit button
		// both use the adapter, so they need an earlier call here with a non-null list.
		if(favouritesList == null){
			L.e("list == null");
		}else{
			list = favouritesList;
			// An empty list leaves edit mode and shows the save button and the empty background. A
			// non-empty list keeps flag as it was, so a reopened popup can start in edit mode.
			if(list.size()<=0){
				flag = false;
				imgSaveView.setVisibility(View.VISIBLE);
				editFavoriteListImg.setImageResource(R.drawable.videoplay_favorite_list_edit_press);
				favoriterGroupViewLl.setVisibility(View.VISIBLE);
			}else{
				editFavoriteListImg.setImageResource(R.drawable.videoplay_favorite_list_edit_selector);
				favoriterGroupViewLl.setVisibility(View.GONE);
			}

			// A fresh adapter on every show, built with the current edit flag.
			mdlgFavoriteViewAdapter = new MdlgFavoriteViewAdapter(context,favouritesList,flag);
			listView.setAdapter(mdlgFavoriteViewAdapter);
			
			mdlgFavoriteViewAdapter.setDelegate(this);
			
		}
		
		// The content params get three times viewWidth (300 gives 900), while the window itself is
		// set to viewWidth.
		int popWidth  = viewWidth*3;
		
		ViewGroup.LayoutParams lml = relativeLayout.getLayoutParams();
		if (lml == null)
			lml = new ActionBar.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);

		lml.height = ViewGroup.LayoutParams.MATCH_PARENT;
		lml.width   = popWidth;
		relativeLayout.setLayoutParams(lml);

		popupWindow.setHeight(viewHeight);
		popupWindow.setWidth(viewWidth);
		
		popupWindow.setFocusable(true);
		
		// The input method is allowed and pan mode shifts the window, rather than resizing it,
		// when the keyboard opens.
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		
		popupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
		
		// Two thirds of the screen width (1080 gives 720) pushes the dropdown toward the right;
		// when LanguageUtil.isNeedTurn is true the offset is 0.
		int xOffset = ScreenUtils.getScreenWidth(context)*2/3;//弹窗横向偏移量
		
		if(LanguageUtil.isNeedTurn(context)){
			xOffset = 0;
		}else{
			xOffset = ScreenUtils.getScreenWidth(context)*2/3;//弹窗横向偏移量
		}
		
		popupWindow.showAsDropDown(parent, xOffset, yOffset);
	}

	/**
	 * @Title: updateFavouriteView
	 * @Description: TODO(刷新收藏列表)
	 * @param @param favouritesList
	 * @return void
	 */
	public void updateFavouriteView(List<FavouriteGroup> favouritesList){
		// Depends on the adapter made by showPopWindow. Null input returns with nothing changed.
		if(favouritesList == null){
			L.e("list == null");
			return;
		}else{
			list = favouritesList;
			if(list.size()<=0){
				flag = false;
				imgSaveView.setVisibility(View.VISIBLE);
				editFavoriteListImg.setImageResource(R.drawable.videoplay_favorite_list_edit_press);
				favoriterGroupViewLl.setVisibility(View.VISIBLE);
			}else{
				favoriterGroupViewLl.setVisibility(View.GONE);
				editFavoriteListImg.setImageResource(R.drawable.videoplay_favorite_list_edit_selector);
			}
			// The adapter gets the new list and flag, and notifyDataSetChanged then redraws the
			// rows.
			mdlgFavoriteViewAdapter.updateFavouriteView(favouritesList,flag);
			mdlgFavoriteViewAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * @Title: hidePopWindow 
	 * @Description: TODO(隐藏popwindow窗体)
	 * @param 
	 * @return void
	 */
	public void hidePopWindow(){
		popupWindow.dismiss();
	}

	@Override
	public boolean keepOnLine() {
		// Asked by the adapter; the answer comes straight from the owner's delegate.
		return delegate.keepOnLine();
	}

	@Override
	public void onClickStartPlayFavoutite(List<Channel> list,int index) {
		delegate.onClickStartPlayFavoutite(list, index);
	}
	
	@Override
	public void onclickEditGroupName(FavouriteGroup group) {
		delegate.onclickEditGroupName(group);
		
	}

	@Override
	public void onClickDelete(int which) {
		delegate.onClickDelete(which);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
		case R.id.edit_favorite_list:
			// Leaving edit mode shows the save button again. Entering it hides the button, but is
			// refused for an empty list, which only resets the edit icon and returns before the
			// adapter refresh.
			if(flag){
				imgSaveView.setVisibility(View.VISIBLE);
				editFavoriteListImg.setImageResource(R.drawable.videoplay_favorite_list_edit_selector);
				flag = false;
			}else{
				if(list.size()<=0){
					editFavoriteListImg.setImageResource(R.drawable.videoplay_favorite_list_edit_press);
					return;
				}else{
					imgSaveView.setVisibility(View.GONE);
					editFavoriteListImg.setImageResource(R.drawable.videoplay_favorite_list_edit_complete_selector);
					flag = true;
				}
				
			}
			
			// Pushes the new flag so the rows redraw in or out of edit mode.
			mdlgFavoriteViewAdapter.updateFavouriteView(list,flag);
			mdlgFavoriteViewAdapter.notifyDataSetChanged();
			
			if(list.size()<=0){
				favoriterGroupViewLl.setVisibility(View.VISIBLE);
			}else{
				favoriterGroupViewLl.setVisibility(View.GONE);
			}
			break;
			
		case R.id.img_save_view:
			//截图保存
			delegate.onClickFavoriteViewBtn();
			break;
			
		// Tapping the empty-list background does the same as the save button; the case then runs
		// into default, which only breaks.
		case R.id.ll_favoriter_group_view_background:
			
			delegate.onClickFavoriteViewBtn();
			
		default:
			break;
		}
		
	}

	
	/**
	 * Null until setDelegate runs. The adapter callbacks and the save taps call it without a null
	 * check.
	 */
	private MdlgFavoriteViewDelegate delegate ;

	public void setDelegate(MdlgFavoriteViewDelegate delegate) {
		this.delegate = delegate;
	}
	
	public interface MdlgFavoriteViewDelegate{
		
		void onClickFavoriteViewBtn();
		
		void onclickEditGroupName(FavouriteGroup group);
		

		void onClickDelete(int which);

		void onClickStartPlayFavoutite(List<Channel> list,int index) ;
		/**
		 * 后台常态播放
		 * @return true常态播放，false不播放
		 */
		boolean keepOnLine();
		
	}

	
}
