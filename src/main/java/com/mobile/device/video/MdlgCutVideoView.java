/*
 * Shows a bottom popup for stepping through captured video images page by page, with left and
 * right buttons, a page counter and a progress ring. The constructor inflates the layout and
 * builds the PopupWindow once. showPop sizes and shows it, update rewrites the counter text, and
 * the progress methods toggle the ring. Left and right taps go to MdlgCutVideoDelegate. After
 * showPop has run, every dismissal, including the close button and hidePop, reaches the delegate
 * as onClickCutVideoClosePop through the listener set there.
 */
package com.mobile.device.video;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.common.CircleProgressBarView;

/*
 * 视频截取界面视图
 */
public class MdlgCutVideoView implements View.OnClickListener {

	private Context context;
	/**
	 * PopupWindow实体类对象
	 */
	private PopupWindow cutVideoPopWindow;

	/**
	 * 视频截屏缩略图弹出布局
	 */
	private LinearLayout partScreenLl;

	/**
	 * 左右切换的布局
	 */
	private RelativeLayout cutVideoRl;

	/**
	 * 左右截屏
	 */
	private ImageView cutRightImg,cutLeftImg;

	/**
	 * 关闭界面
	 */
	private ImageView closeImg ;
	
	private TextView videoplayCutNowPageImg,videoplayCutAllPageImg;
	
	private CircleProgressBarView circleProgressBarView ;
	
	public MdlgCutVideoView(Context context){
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

		// Inflated without a parent, so the root has no layout params until showPop supplies them.
		partScreenLl = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_cut_video_view, null);
		cutVideoRl = (RelativeLayout) partScreenLl.findViewById(R.id.ltv_cut_video_play);
		cutRightImg = (ImageView) partScreenLl.findViewById(R.id.btn_videoplay_cut_right_by_device);
		cutLeftImg = (ImageView) partScreenLl.findViewById(R.id.btn_videoplay_cut_left_by_device);
		closeImg = (ImageView) partScreenLl.findViewById(R.id.btn_videoplay_cut_video_by_device_close);
		videoplayCutNowPageImg = (TextView)partScreenLl.findViewById(R.id.img_videoplay_cut_now_page);
		videoplayCutAllPageImg = (TextView)partScreenLl.findViewById(R.id.img_videoplay_cut_all_page);
		
		cutRightImg.setOnClickListener(this);
		cutLeftImg.setOnClickListener(this);
		closeImg.setOnClickListener(this);

		// Focus and animation are set once here, while the size is set again on each showPop.
		cutVideoPopWindow =  new PopupWindow(partScreenLl);
		cutVideoPopWindow.setFocusable(true);
		// 设置弹出窗体动画效果
		cutVideoPopWindow.setAnimationStyle(R.style.videoplay_bottom_pop_anim);
		cutVideoPopWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
		
		// Kept for the show, hide and query methods below, which all check it for null first.
		circleProgressBarView = (CircleProgressBarView)partScreenLl.findViewById(R.id.circleProgressBarView);
	}

	/**
	 * @Title: showPop
	 * @Description: TODO(显示界面)
	 * @param @param parent PopWindow的父控件
	 * @return void
	 */
	public void showPop(View parent , int viewHeight){
		// Null on the first call because the root has no parent; later calls resize the same
		// params object.
		ViewGroup.LayoutParams lml = partScreenLl.getLayoutParams();
		if (lml == null)
			lml = new ActionBar.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);

		lml.height = viewHeight;
		lml.width  = ViewGroup.LayoutParams.FILL_PARENT;
		partScreenLl.setLayoutParams(lml);

		// The width always fills the parent; only the height comes from the caller.
		cutVideoPopWindow.setHeight(viewHeight);
		cutVideoPopWindow.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        // 设置好参数之后再show
		cutVideoPopWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,0);
		
		// Set after showing and replaced on each call. The callback calls the delegate without a
		// null check, so setDelegate must have run before any dismissal.
		cutVideoPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				delegate.onClickCutVideoClosePop();
			}
		});
	}
	
	/**
	 * If the popup is showing, dismissing it also fires onClickCutVideoClosePop through the
	 * listener.
	 */
	public void hidePop(){
		cutVideoPopWindow.dismiss();
	}
	
	/**
	 * @Title: hideCircleProgressBarView 
	 * @Description: TODO 隐藏缓冲转圈页面
	 * @param 
	 * @return void
	 */
	public void hideCircleProgressBarView(){
		if(circleProgressBarView!=null){
			circleProgressBarView.hideProgressBar();
		}
	}
	
	/**
	 * @Title: showCircleProgressBarView 
	 * @Description: TODO显示缓冲转圈页面
	 * @param 
	 * @return void
	 */
	public void showCircleProgressBarView(){
		if(circleProgressBarView!=null){
			circleProgressBarView.showProgressBar();
		}
	}
	
	public void update(int now,int all){
		// Each label is a prefix string, the number and a shared suffix string. For example,
		// update(2, 5) gives now-prefix + "2" + page-suffix and all-prefix + "5" + page-suffix.
		videoplayCutNowPageImg.setText(context.getString(R.string.videoplay_cut_device_now)+now+context.getString(R.string.videoplay_cut_device_page));
		videoplayCutAllPageImg.setText(context.getString(R.string.videoplay_cut_device_all)+all+context.getString(R.string.videoplay_cut_device_page));
	}
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_videoplay_cut_left_by_device:// 左切换
			delegate.onClickCutLeft();
			break;
		case R.id.btn_videoplay_cut_right_by_device:
			delegate.onClickCutRight();
			break;
		case R.id.btn_videoplay_cut_video_by_device_close:
			// Close only dismisses the window; the delegate hears of it through the dismiss
			// listener rather than directly.
			cutVideoPopWindow.dismiss();
			break;
		}

	}
	
	private MdlgCutVideoDelegate delegate ;

	public void setDelegate(MdlgCutVideoDelegate delegate) {
		this.delegate = delegate;
	}
	
	public interface MdlgCutVideoDelegate{
		//点击截取前
		void onClickCutLeft();
		//点击截取后
		void onClickCutRight();
		//点击关闭页面
		void onClickCutVideoClosePop();
	}
	
	/**
	 * @Title: isShowCutVideoView 
	 * @Description: TODO 判断截图的界面是否显示
	 * @param @return
	 * @return boolean
	 */
	public boolean isShowCutVideoView(){
		// False before the first show and after any dismissal.
		if(cutVideoPopWindow!=null){
			return cutVideoPopWindow.isShowing();
		}else{
			return false;
		}
	}
	
	/**
	 * @Title: isShowCircleProgressBarView 
	 * @Description: TODO 判断缓冲圈界面是否显示
	 * @param @return
	 * @return boolean
	 */
	public boolean isShowCircleProgressBarView(){
		if(circleProgressBarView!=null){
			// isShown is true only when the ring and all its ancestors are visible and attached to
			// a window, so it is false while the popup is closed even if the ring itself is
			// visible.
			return circleProgressBarView.isShown();
		}else{
			return  false ;
		}
	}
}
