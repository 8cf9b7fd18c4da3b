/*
 * Builds a bottom popup with alert, sound, laser and flash controls plus a close button, and turns
 * taps on them into calls on an MdlgAlertSetViewDelegate. The constructor inflates the layout,
 * wires the click listener and creates the PopupWindow. showPopWindow then sizes and shows the
 * window and routes its dismissal to the delegate. The laser and flash on/off values are kept
 * here. A tap asks the delegate for the opposite of the stored value, and the stored value and
 * icon change only when the owner calls setLaserState or setFlashState.
 */
package com.mobile.device.video;

import android.content.Context;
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
 * 视频警戒设置视图界面
 */
public class MdlgAlertSetView implements View.OnClickListener {
	
	private Context context;
	/**
	 * PopupWindw实体类对象
	 */
	private PopupWindow popWindow;
	
	private RelativeLayout alertChoseLl;
	
	private ImageView alertSetImg,soundSetImg,laserSetImg,flashSetImg;
	
	private TextView alertSetTxt,soundSetTxt,laserSetTxt,flashSetTxt;
	
	private ImageView closeImg;
	
	private LinearLayout alertSetLl,soundSetLl,laserSetLl,flashSetLl;
	
	/**
	 * Public so the owner can drive the progress ring inside the popup directly; it is looked up
	 * once from the inflated layout.
	 */
	public CircleProgressBarView circleProgressBarView;
	
	//------------------------枪警开关功能
	private boolean laserState ;// false:关；true：开

	//------------------------警戒灯功能
	private boolean falshState ;// false:关；true：开
	
	public MdlgAlertSetView(Context context){
		this.context = context ;

		initViews();
	}

	private void initViews(){
		// Inflated with no parent, so the root has no layout params yet; showPopWindow creates
		// them on first show.
		alertChoseLl = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_alertset_view, null);
		
		alertSetLl = (LinearLayout) alertChoseLl.findViewById(R.id.ll_alert_alertset);
		//--------------声音功能
		soundSetLl = (LinearLayout) alertChoseLl.findViewById(R.id.ll_alert_sound);
		//--------------枪警功能
		laserSetLl = (LinearLayout) alertChoseLl.findViewById(R.id.ll_alert_laser);
		//--------------警戒灯
		flashSetLl = (LinearLayout) alertChoseLl.findViewById(R.id.ll_alert_falsh);
		
		
		alertSetImg = (ImageView) alertChoseLl.findViewById(R.id.img_alert_alertset);
		soundSetImg = (ImageView) alertChoseLl.findViewById(R.id.img_alert_sound);
		laserSetImg = (ImageView) alertChoseLl.findViewById(R.id.img_alert_laser);
		flashSetImg = (ImageView) alertChoseLl.findViewById(R.id.img_alert_flash);
		alertSetTxt = (TextView) alertChoseLl.findViewById(R.id.txt_alert_alertset);
		soundSetTxt = (TextView) alertChoseLl.findViewById(R.id.txt_alert_sound);
		laserSetTxt = (TextView) alertChoseLl.findViewById(R.id.txt_alert_laser);
		flashSetTxt = (TextView) alertChoseLl.findViewById(R.id.txt_alert_flash);
		
		closeImg = (ImageView) alertChoseLl.findViewById(R.id.img_alert_set_close);
		
		circleProgressBarView = (CircleProgressBarView)alertChoseLl.findViewById(R.id.circleProgressBarView);
		
		addListener() ;
		
		// The window wraps the inflated root but gets no size here; showPopWindow sets height and
		// width before showing.
		popWindow =  new PopupWindow(alertChoseLl);
		
	}
	/**
	 * @Title: setAlertTextVisble 
	 * @Description: TODO(控制警戒文字)
	 * @param @param visble
	 * @return void
	 */
	public void setAlertTextVisble(boolean visble){
		// GONE rather than INVISIBLE, so hidden labels take no space and the items shrink to their
		// icons.
		if(visble){
			alertSetTxt.setVisibility(View.VISIBLE);
			soundSetTxt.setVisibility(View.VISIBLE);
			laserSetTxt.setVisibility(View.VISIBLE);
			flashSetTxt.setVisibility(View.VISIBLE);
		}else{
			alertSetTxt.setVisibility(View.GONE);
			soundSetTxt.setVisibility(View.GONE);
			laserSetTxt.setVisibility(View.GONE);
			flashSetTxt.setVisibility(View.GONE);
		}
	}
	
	/**
	 * @Title: showPopWindow 
	 * @Description: TODO(显示界面)
	 * @param @param parent PopWindow的父控件
	 * @return void
	 */
	public void showPopWindow(View parent,int viewHeight,int viewWidth,int xOffset,int yOffset){
		// Null on the first show because the root was inflated without a parent; later shows reuse
		// and resize the same params object.
		ViewGroup.LayoutParams lml = alertChoseLl.getLayoutParams();
		if (lml == null)
			lml = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);

		// The content height follows viewHeight and its width fills the window, whose own width is
		// set from viewWidth below.
		lml.height = viewHeight;
		lml.width   =ViewGroup.LayoutParams.FILL_PARENT;

		alertChoseLl.setLayoutParams(lml);
		// Set again on every show, replacing the previous listener; once shown, any dismissal,
		// including dismiss() and the close button, reaches the delegate through it.
		popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				
				delegate.dismiss();
			}
		});
		
		// Focusable so the popup takes key and touch input ahead of the window beneath it.
		popWindow.setFocusable(true);
		
		popWindow.setHeight(viewHeight);
		popWindow.setWidth(viewWidth);
		
		popWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,0);
	}
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ll_alert_alertset:
			delegate.onClickAlertSet();
			break;
		case R.id.ll_alert_sound:
			delegate.onClickSound();
			break;
		case R.id.ll_alert_laser:
			// Sends the wanted state, the opposite of the stored one: stored false sends true. The
			// stored value and icon stay unchanged until the owner calls setLaserState.
			delegate.onClickLaser(!laserState);
			break;
		case R.id.ll_alert_falsh:
			delegate.onClickFlash(!falshState);
			break;
		case R.id.img_alert_set_close:
			// While shown, the dismiss listener also calls delegate.dismiss(), so the delegate can
			// receive it twice here and should tolerate repeated calls.
			popWindow.dismiss();
			delegate.dismiss();
			break;
		}

      }
	
	/**
	 * @Title: dismiss 
	 * @Description: TODO(让俩个页面一起消失)
	 * @param 
	 * @return void
	 */
	public void dismiss(){
		// Same double path as the close button: the listener and the next line both reach the
		// delegate.
		popWindow.dismiss();
		delegate.dismiss();
	}
	
	
	/**
	 * @Title: addListener 
	 * @Description: TODO(监听器)
	 * @param 
	 * @return void
	 */
	private void addListener(){
		alertSetLl.setOnClickListener(this);
		soundSetLl.setOnClickListener(this);
		laserSetLl.setOnClickListener(this);
		flashSetLl.setOnClickListener(this);
		closeImg.setOnClickListener(this);
	}
	
	/**
	 * @Title: setLaserState 
	 * @Description: TODO(强行设置枪警状态，重点监听返回事件)
	 * @param @param state
	 * @return void
	 */
	public void setLaserState(boolean state,boolean isDirect){
		// With isDirect true the stored value is flipped and state is ignored: stored false with
		// (false, true) becomes true and shows the on icon. With isDirect false, state is copied
		// as is.
		if(isDirect == true){
			laserState = !laserState ;
		}else{
			laserState = state ;
		}
		setLaserImg(laserState);
	}
	
	/**
	 * set laser images
	 * @param state
	 */
	private void setLaserImg(boolean state){
		// Only the icon changes; whether the item accepts taps is controlled separately by
		// setAlertIsAble.
		if(state){
			laserSetImg.setImageResource(R.drawable.img_videoplay_alert_laser);
		}else{
			laserSetImg.setImageResource(R.drawable.img_videoplay_alert_laser_enable);
		}
	}
	
	/**
	 * @Title: setFlashState 
	 * @Description: TODO(强行警戒灯状态，重点监听返回的改变事件)
	 * @param @param state
	 * @return void
	 */
	public void setFlashState(boolean state,boolean isDirect){
		// Same rule as setLaserState: isDirect true flips the stored value, otherwise state is
		// copied.
		if(isDirect == true){
			falshState = !falshState;
		}else{
			falshState = state ;
		}
		setFlashImg(falshState);
	}
	
	/**
	 * set flash images
	 * @param state
	 */
	private void setFlashImg(boolean state){
		if(state){
			flashSetImg.setImageResource(R.drawable.img_videoplay_alert_flash);
		}else{
			flashSetImg.setImageResource(R.drawable.img_videoplay_alert_flash_enable);
		}
	}
	
	/**
	 * set sound images
	 * @param state
	 */
	private void setSoundImg(boolean state) {
		if(state){
			soundSetImg.setImageResource(R.drawable.img_videoplay_alert_sound);
		}else{
			soundSetImg.setImageResource(R.drawable.img_videoplay_alert_sound_unable);
		}
	}
	
	/**
	 * @Title: setAlertIsUnsupport 
	 * @Description: TODO 设置警戒设置不支持时 界面
	 * @param @param alertType
	 * @return void
	 */
	public void setAlertIsUnsupport(int alertType){
		// 13:警戒灯 14:枪警
		switch(alertType){
		// Only the icon is swapped. The item stays clickable and the stored state is kept, so a
		// later setFlashState or setLaserState replaces this icon. Other codes do nothing.
		case 13 :
			flashSetImg.setImageResource(R.drawable.img_videoplay_alert_flash_ensupport);
			break;
		case 14 :
			laserSetImg.setImageResource(R.drawable.img_videoplay_alert_laser_ensupport);
			break;
		}
	}
	
	/**
	 * Uses a different code set from setAlertIsUnsupport. A disabled flash or laser item no longer
	 * delivers clicks to onClick but keeps its icon; only sound also swaps its icon. Unknown codes
	 * are ignored.
	 */
	public void setAlertIsAble(int alertType ,boolean isAble){
		// 0:警戒灯 1:枪警 2:声音
		switch(alertType){
		case 0 :
			flashSetLl.setEnabled(isAble);
			break;
		case 1 :
			laserSetLl.setEnabled(isAble);
			break;
		case 2 :
			soundSetLl.setEnabled(isAble);
			setSoundImg(isAble);
			break;
		}
	}
	
	/**
	 * Null until setDelegate runs. onClick, dismiss() and the dismiss listener all call it without
	 * a null check, so it must be set before the popup is used.
	 */
	private MdlgAlertSetViewDelegate delegate ;

	public void setDelegate(MdlgAlertSetViewDelegate delegate) {
		this.delegate = delegate;
	}
	
	/**
	 * onClickLaser and onClickFlash receive the requested new state; this view shows it only after
	 * setLaserState or setFlashState is called.
	 */
	public interface MdlgAlertSetViewDelegate{
		
		void onClickAlertSet();
		
		void onClickSound();
		
		void onClickLaser(boolean isSwitch);//点击后期望的开关状态
		
		void onClickFlash(boolean isSwithc);
		
		void dismiss();
		
	}
}
