/*
 * Builds a pan-tilt-zoom control panel for a video view and turns user input into numbered
 * commands for a delegate. The constructor inflates one of three layouts (popup, landscape or
 * portrait), binds that layout's widgets into shared fields, and attaches listeners. isAlert picks
 * the popup layout; otherwise the choice depends on whether the screen is wider than it is tall. A
 * joystick sends direction codes 1 to 8, with a stop sent before each change of direction. Zoom
 * and focus images send their codes while pressed and a stop on release, and preset, cruise and 3D
 * entries reach the delegate only if the matching support flag was set. setDelegate must run
 * before any input arrives, and in popup mode setPtzViewAdjust must run before the controls are
 * bound.
 */
package com.mobile.device.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.util.RockerView;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.util.T;

/**
 * 云台操作界面控制
 */
public class MfrmPTZRockerView extends LinearLayout implements
		PTZControlView.PTZControlViewDelegate ,View.OnClickListener{

	/**
	 * 云台控制界面代理
	 */
	public interface MfrmPTZRockerViewDelegate {

		/**
		 * 关闭云台控制界面
		 */
		void onClickClose();

		/**
		 * 关闭云台控制界面切换到第一个界面
		 */
		void onClickClosePtzChangeView();

		/**
		 * 云台移动控制
		 * 
		 * @param code
		 *            0为停止,1为左,2为上,3为右,4为下,5为左上,6为右上,7为右下,8为左下
		 * @param speed
		 *            速度
		 */
		void onMoveRockerEventPTZ(int code, int speed);

		/**
		 * 云台调整焦距
		 * 
		 * @param code
		 *            106
		 * @param speed
		 *            速度
		 */
		void onClickFocusUp(int code, int speed);

		/**
		 * 云台调整焦距
		 * 
		 * @param code
		 *            105
		 * @param speed
		 *            速度
		 */
		void onClickFocusDown(int code, int speed);

		/**
		 * 云台调整变倍
		 * 
		 * @param code
		 *            107
		 * @param speed
		 *            速度
		 */
		void onClickZoomUp(int code, int speed);

		/**
		 * 云台调整变倍
		 * 
		 * @param code
		 *            108
		 * @param speed
		 *            速度
		 */
		void onClickZoomDown(int code, int speed);

		/**
		 * 云台设置预置位
		 * 
		 * @param isSet
		 *            竖屏界面为true,横屏界面为false
		 */
		void setPresetting(boolean isSet);

		/**
		 * 云台设置巡航
		 * 
		 * @param isSet
		 *            竖屏界面为true,横屏界面为false
		 */
		void setCruise(boolean isSet);

		/**
		 * 打开3D选中框
		 */
		void onClick3DPositional();
	}

	private Context context;
	/**
	 * Last joystick direction seen; it is null until the first callback, so the first direction
	 * always counts as a change.
	 */
	private RockerView.Direction oldDirection;
	/**
	 * Time in milliseconds of the last move command that was sent; it is updated only when a move
	 * is actually sent, and the 200 ms throttle measures from it.
	 */
	private Long lastTime;
	private Long currentTime;
	private ImageView zoomUpImg;
	private ImageView zoomDownImg;
	private ImageView focusUpImg;
	private ImageView focusDownImg;
	private ImageView closeImg;
	private ImageView horCloseImg;
	private RockerView rockerVertical;
	/**
	 * Speed passed with every joystick move and stop.
	 */
	private int normalSpeed = 3;
	/**
	 * Speed passed with every zoom and focus command.
	 */
	private int normalFocusSpeed = 2;
	private MfrmPTZRockerViewDelegate delegate;
	/**
	 * Support flags, together with isCurise and is3DPoint; they stay false until their setters
	 * run, and while false the matching tap shows a not-supported toast instead of calling the
	 * delegate.
	 */
	private boolean isPresetting;
	private TextView zoomUpTxt;
	private TextView zoomDownTxt;
	private TextView focusUpTxt;
	private TextView focusDownTxt;
	private ImageView presettingImg;
	private ImageView cruiseImg;
	private boolean isCurise;
	private TextView presettingTxt;
	private TextView cruiseTxt;
	/**
	 * Set from inflate with attachToRoot true, which returns the root, so this field refers to
	 * this view itself and its lookups search the same tree as findViewById.
	 */
	private LinearLayout rockerViewRl;
	/**
	 * Bound only by the portrait and landscape setups; the popup layout leaves it null.
	 */
	private CircleProgressBarView circleProgressBarView;
	private TextView zoomTxt;
	private TextView focusTxt;
	private ImageView positional3DImg;
	private TextView positional3DTxt;
	private LinearLayout presettingLl;
	private LinearLayout cruiseLl;
	private LinearLayout pointional3DLl;
	private boolean is3DPoint;
	private AttributeSet attr;

	/**
	 * In popup mode no widgets are bound here, so the addListener call at the end attaches nothing
	 * until setPtzViewAdjust runs.
	 */
	public MfrmPTZRockerView(Context context, AttributeSet attrs,
			boolean isAlert) {
		super(context, attrs);
		this.context = context;
		this.attr = attrs;
		// The boxed timestamps must be non-null before the joystick callback unboxes them to
		// subtract.
		lastTime = currentTime = (long) 0;
		removeAllViews();
		if (rockerViewRl != null) {
			rockerViewRl.removeAllViews();
			rockerViewRl = null;
		}
		clearImageView();
		if (rockerVertical != null)
			rockerVertical.clearBitmap();
		if (isAlert) {
			rockerViewRl = (LinearLayout) LayoutInflater.from(context).inflate(
					R.layout.include_videoplay_alert_ptz_view, this, true);
		} else {
			// Example: on a 2340 by 1080 screen the width is larger, so the landscape layout and
			// its _hor ids are used.
			if (ScreenUtils.getScreenWidth(getContext()) > ScreenUtils.getScreenHeight(getContext())) {
				rockerViewRl = (LinearLayout) LayoutInflater.from(context).inflate(
						R.layout.include_videoplay_hor_ptz_view, this, true);
				initHorView();
			} else {
				rockerViewRl = (LinearLayout) LayoutInflater.from(context).inflate(
						R.layout.include_videoplay_ptz_view, this, true);
				initViews();
			}
		}
		addListener();
	}

	/**
	 * Detaches all children and blanks the bound images and the joystick bitmap; the widget fields
	 * still point at the detached views afterwards.
	 */
	public void destroyView() {
		removeAllViews();
		if (rockerViewRl != null) {
			rockerViewRl.removeAllViews();
			rockerViewRl = null;
		}
		clearImageView();
		if (rockerVertical != null)
			rockerVertical.clearBitmap();
	}


	/**
	 * Caps the joystick size at two thirds of the screen width when the requested width is larger
	 * than the screen. Example: with a screen width of 1080, a width of 1200 becomes 720, while a
	 * width of 900 is kept as 900.
	 */
	public void setPtzViewAdjust(int width) {
		int alertWidth = width;
		if (alertWidth > ScreenUtils.getScreenWidth(context)) {
			alertWidth = ScreenUtils.getScreenWidth(context) * 2 / 3;
		}
		// Binds the popup widgets and attaches their listeners; before this call the popup has no
		// working controls.
		initAlertView(alertWidth);
	}

	// 初始化控件
	private void initViews() {
		// Portrait ids; the 3D image and label and the three containers are looked up through this
		// view, which searches the same tree as rockerViewRl.
		rockerVertical = (RockerView) rockerViewRl
				.findViewById(R.id.rockerView_vertical);
		initrockerView(rockerVertical);
		closeImg = (ImageView) rockerViewRl.findViewById(R.id.close_img);
		horCloseImg = (ImageView) rockerViewRl.findViewById(R.id.hor_close_img);
		zoomUpImg = (ImageView) rockerViewRl.findViewById(R.id.zoomUp_img);
		zoomDownImg = (ImageView) rockerViewRl.findViewById(R.id.zoomDown_img);
		focusUpImg = (ImageView) rockerViewRl.findViewById(R.id.focusUp_img);
		focusDownImg = (ImageView) rockerViewRl.findViewById(R.id.focusDown_img);
		presettingImg = (ImageView) rockerViewRl.findViewById(R.id.presetting_img);
		cruiseImg = (ImageView) rockerViewRl.findViewById(R.id.cruise_img);
		positional3DImg = (ImageView) findViewById(R.id.img_3d_positional);

		presettingLl = (LinearLayout) findViewById(R.id.ll_presetting);
		cruiseLl = (LinearLayout) findViewById(R.id.ll_cruise);
		pointional3DLl = (LinearLayout) findViewById(R.id.ll_3d_positional);

		zoomUpTxt = (TextView) rockerViewRl.findViewById(R.id.zoomUp_txt);
		zoomDownTxt = (TextView) rockerViewRl.findViewById(R.id.zoomDown_txt);
		focusUpTxt = (TextView) rockerViewRl.findViewById(R.id.focusUp_txt);
		focusDownTxt = (TextView) rockerViewRl.findViewById(R.id.focusDown_txt);
		presettingTxt = (TextView) rockerViewRl.findViewById(R.id.presetting_txt);
		cruiseTxt = (TextView) rockerViewRl.findViewById(R.id.cruise_txt);
		positional3DTxt = (TextView) findViewById(R.id.txt_3d_positional);

		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.video_ptz_circleProgressBarView);
	}

	// 初始化控件
	private void initHorView() {
		// Fills the same fields as initViews from the landscape ids, so the rest of the class
		// works unchanged in either orientation.
		rockerVertical = (RockerView) rockerViewRl
				.findViewById(R.id.rockerView_hor_vertical);
		initrockerView(rockerVertical);
		closeImg = (ImageView) rockerViewRl.findViewById(R.id.close_hor_img);
		horCloseImg = (ImageView) rockerViewRl.findViewById(R.id.hor_hor_close_img);
		zoomUpImg = (ImageView) rockerViewRl.findViewById(R.id.zoomUp_hor_img);
		zoomDownImg = (ImageView) rockerViewRl.findViewById(R.id.zoomDown_hor_img);
		focusUpImg = (ImageView) rockerViewRl.findViewById(R.id.focusUp_hor_img);
		focusDownImg = (ImageView) rockerViewRl
				.findViewById(R.id.focusDown_hor_img);
		presettingImg = (ImageView) rockerViewRl
				.findViewById(R.id.presetting_hor_img);
		cruiseImg = (ImageView) rockerViewRl.findViewById(R.id.cruise_hor_img);
		positional3DImg = (ImageView) findViewById(R.id.img_hor_3d_positional);

		zoomUpTxt = (TextView) rockerViewRl.findViewById(R.id.zoomUp_hor_txt);
		zoomDownTxt = (TextView) rockerViewRl.findViewById(R.id.zoomDown_hor_txt);
		focusUpTxt = (TextView) rockerViewRl.findViewById(R.id.focusUp_hor_txt);
		focusDownTxt = (TextView) rockerViewRl
				.findViewById(R.id.focusDown_hor_txt);
		presettingTxt = (TextView) rockerViewRl
				.findViewById(R.id.presetting_hor_txt);
		cruiseTxt = (TextView) rockerViewRl.findViewById(R.id.cruise_hor_txt);
		positional3DTxt = (TextView) findViewById(R.id.txt_hor_3d_positional);

		presettingLl = (LinearLayout) findViewById(R.id.ll_hor_presetting);
		cruiseLl = (LinearLayout) findViewById(R.id.ll_hor_cruise);
		pointional3DLl = (LinearLayout) findViewById(R.id.ll_hor_3d_positional);

		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.video_ptz_circleProgressBarView);
	}

	// 初始化控件
	private void initAlertView(int w) {
		rockerVertical = (RockerView) rockerViewRl
				.findViewById(R.id.rockerView_alert_vertical);
		// The width argument is applied as the joystick's height; if the joystick has no layout
		// params, its size is left as inflated.
		ViewGroup.LayoutParams lp = rockerVertical.getLayoutParams();
		if (lp != null) {
			lp.height = w;
			rockerVertical.setLayoutParams(lp);
		}
		initrockerView(rockerVertical);
		zoomUpImg = (ImageView) rockerViewRl.findViewById(R.id.zoom_up_alert_img);
		zoomDownImg = (ImageView) rockerViewRl
				.findViewById(R.id.zoom_down_alert_img);
		focusUpImg = (ImageView) rockerViewRl.findViewById(R.id.focus_up_alert_img);
		focusDownImg = (ImageView) rockerViewRl
				.findViewById(R.id.focus_down_alert_img);
		presettingImg = (ImageView) rockerViewRl
				.findViewById(R.id.presetting_alert_img);
		presettingTxt = (TextView) rockerViewRl.findViewById(R.id.presetting_alert_txt);
		zoomTxt = (TextView) rockerViewRl.findViewById(R.id.zoom_alert_txt);
		focusTxt = (TextView) rockerViewRl.findViewById(R.id.focus_alert_txt);
		// Needed here because the constructor's call ran before any popup widget was bound.
		addListener();
	}

	/**
	 * Shows the close button for the current orientation and hides the other; only closeImg is
	 * null-checked, so horCloseImg is expected to be bound whenever closeImg is.
	 */
	public void setView() {
		if (ScreenUtils.getScreenWidth(getContext()) > ScreenUtils.getScreenHeight(getContext())) {
			if (closeImg != null){
				closeImg.setVisibility(View.GONE);
				horCloseImg.setVisibility(View.VISIBLE);
			}
		} else {
			if (closeImg != null){
				closeImg.setVisibility(View.VISIBLE);
				horCloseImg.setVisibility(View.GONE);
			}
		}
		
	}
	/**
	 * Usable only after a portrait or landscape setup, because popup mode never binds the progress
	 * bar.
	 */
	public void showPTZCircleProgressBarView(){
		circleProgressBarView.showProgressBar();
	}
	
	public void hidePTZCircleProgressBarView(){
		circleProgressBarView.hideProgressBar();
	}

	/**
	 * Swaps the 3D icon between its pressed and normal images; positional3DImg is bound only in
	 * the portrait and landscape modes.
	 */
	public void isOpen3DView(boolean isOpen){
		if(isOpen){
			positional3DImg.setImageResource(R.drawable.img_press_3d_positional);
		}else{
			positional3DImg.setImageResource(R.drawable.img_normal_3d_positional);
		}
	}

	/**
	 * Configures the joystick for eight directions and maps each one to codes 1 to 8; it does
	 * nothing when the layout has no joystick.
	 */
	private void initrockerView(final RockerView rv) {
		if (rv != null) {
			rv.setCallBackMode(RockerView.CallBackMode.CALL_BACK_MODE_STATE_CHANGE);
			rv.setOnShakeListener(RockerView.DirectionMode.DIRECTION_8,
					new RockerView.OnShakeListener() {

						@Override
						public void onStart() {
						}

						@Override
						public void direction(RockerView.Direction direction) {
							// A stop (code 0) is sent before each new direction so the camera does
							// not combine the old and new movements. The move for a new direction
							// is never throttled.
							boolean changed = oldDirection != direction;
							if (changed) {
								delegate.onMoveRockerEventPTZ(0, normalSpeed);
								oldDirection = direction;
							}
							currentTime = System.currentTimeMillis();
							// A repeated direction that arrives within 200 ms of the last one that
							// was sent is dropped. A new direction always follows its stop with
							// the move.
							if (!changed && Math.abs(currentTime - lastTime) < 200)
								return;

							// lastTime moves only when a command is sent, so dropped repeats do
							// not extend the window. Example: after a send at 1000 ms, repeats at
							// 1100 and 1190 are dropped, and a repeat at 1210 is sent and moves
							// the window to 1210.
							lastTime = currentTime;
							if (direction == RockerView.Direction.DIRECTION_LEFT) {// 左
								delegate.onMoveRockerEventPTZ(1, normalSpeed);
							} else if (direction == RockerView.Direction.DIRECTION_RIGHT) {// 右
								delegate.onMoveRockerEventPTZ(3, normalSpeed);
							} else if (direction == RockerView.Direction.DIRECTION_UP) {// 上
								delegate.onMoveRockerEventPTZ(2, normalSpeed);
							} else if (direction == RockerView.Direction.DIRECTION_DOWN) {// 下
								delegate.onMoveRockerEventPTZ(4, normalSpeed);
							} else if (direction == RockerView.Direction.DIRECTION_UP_LEFT) {// 左上
								delegate.onMoveRockerEventPTZ(5, normalSpeed);
							} else if (direction == RockerView.Direction.DIRECTION_UP_RIGHT) {// 右上
								delegate.onMoveRockerEventPTZ(6, normalSpeed);
							} else if (direction == RockerView.Direction.DIRECTION_DOWN_RIGHT) {// 右下
								delegate.onMoveRockerEventPTZ(7, normalSpeed);
							} else if (direction == RockerView.Direction.DIRECTION_DOWN_LEFT) {// 左下
								delegate.onMoveRockerEventPTZ(8, normalSpeed);
							}
						}

						@Override
						public void onFinish() {
							// Stops the camera on release; oldDirection is kept, so resuming the
							// same direction counts as a repeat and goes through the 200 ms check.
							delegate.onMoveRockerEventPTZ(0, normalSpeed);
						}
					});
		}
	}

	/**
	 * Must be set before any input, since every listener calls the delegate without a null check.
	 */
	public void setDelegate(MfrmPTZRockerViewDelegate delegate) {
		this.delegate = delegate;
	}

	/**
	 * Touch handler for the zoom, focus and close images. A down event and every move event resend
	 * the command, so holding a finger produces a stream of commands. Up or cancel restores the
	 * four normal icons and sends stop code 0 with speed 2, whichever view was touched.
	 */
	private class onClick implements OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN
					|| event.getAction() == MotionEvent.ACTION_MOVE) {
				switch (v.getId()) {
				// Portrait and popup ids share a case because initViews and initAlertView bind
				// them into the same fields.
				case R.id.zoomUp_img:
				case R.id.zoom_up_alert_img:
					delegate.onClickZoomUp(107, normalFocusSpeed);
					zoomUpImg.setImageResource(R.drawable.zoom_up_press);
					break;
				case R.id.zoomDown_img:
				case R.id.zoom_down_alert_img:
					delegate.onClickZoomDown(108, normalFocusSpeed);
					zoomDownImg.setImageResource(R.drawable.zoom_down_press);
					break;
				case R.id.focusUp_img:
				case R.id.focus_up_alert_img:
					delegate.onClickFocusUp(106, normalFocusSpeed);
					focusUpImg.setImageResource(R.drawable.focus_down_press);
					break;
				case R.id.focusDown_img:
				case R.id.focus_down_alert_img:
					delegate.onClickFocusDown(105, normalFocusSpeed);
					focusDownImg.setImageResource(R.drawable.focus_up_press);
					break;
				// Close actions fire on touch-down, and again for each move event while the finger
				// stays down.
				case R.id.close_img:
				case R.id.hor_close_img:
					delegate.onClickClose();
					break;
						case R.id.close_hor_img:
					case R.id.hor_hor_close_img:
						delegate.onClickClosePtzChangeView();
						break;
				case R.id.zoomUp_hor_img:
					delegate.onClickZoomUp(107, normalFocusSpeed);
					zoomUpImg.setImageResource(R.drawable.zoom_up_press);
					break;
				case R.id.zoomDown_hor_img:
					delegate.onClickZoomDown(108, normalFocusSpeed);
					zoomDownImg.setImageResource(R.drawable.zoom_down_press);
					break;
				case R.id.focusUp_hor_img:
					delegate.onClickFocusUp(106, normalFocusSpeed);
					focusUpImg.setImageResource(R.drawable.focus_down_press);
					break;
				case R.id.focusDown_hor_img:
					delegate.onClickFocusDown(105, normalFocusSpeed);
					focusDownImg.setImageResource(R.drawable.focus_up_press);
					break;
				case R.id.presetting_img:
				case R.id.presetting_txt:
					delegate.setPresetting(true);
					break;
				case R.id.presetting_hor_img:
				case R.id.presetting_hor_txt:
					delegate.setPresetting(false);
					break;
				case R.id.cruise_img:
				case R.id.cruise_txt:
					delegate.setCruise(true);
					break;
				case R.id.cruise_hor_img:
				case R.id.cruise_hor_txt:
					delegate.setCruise(false);
					break;
				default:
					break;
				}
			}else if(event.getAction() == MotionEvent.ACTION_UP
					|| event.getAction() == MotionEvent.ACTION_CANCEL ){
						zoomUpImg.setImageResource(R.drawable.zoom_up);
						zoomDownImg.setImageResource(R.drawable.zoom_down);
						focusUpImg.setImageResource(R.drawable.focus_down);
						focusDownImg.setImageResource(R.drawable.focus_up);
						delegate.onMoveRockerEventPTZ(0, 2);
			}
			// Consuming every event keeps this view receiving the move and up events of the same
			// gesture.
			return true;
		}
	}

	/**
	 * Pressable controls get touch listeners so they can act while held; the preset, cruise and 3D
	 * entries get click listeners that route to onClick. The null checks let one method serve all
	 * three layouts, since each binds a different subset of widgets.
	 */
	private void addListener() {
		if (zoomUpImg != null)
			zoomUpImg.setOnTouchListener(new onClick());
		if (zoomDownImg != null)
			zoomDownImg.setOnTouchListener(new onClick());
		if (focusUpImg != null)
			focusUpImg.setOnTouchListener(new onClick());
		if (focusDownImg != null)
			focusDownImg.setOnTouchListener(new onClick());
		if (closeImg != null)
			closeImg.setOnTouchListener(new onClick());
		if (horCloseImg != null)
			horCloseImg.setOnTouchListener(new onClick());
		if (presettingImg != null)
			presettingImg.setOnClickListener(this);
		if (cruiseImg != null)
			cruiseImg.setOnClickListener(this);

		if (presettingTxt != null)
			presettingTxt.setOnClickListener(this);
		if (cruiseTxt != null)
			cruiseTxt.setOnClickListener(this);
		if (positional3DTxt != null)
			positional3DTxt.setOnClickListener(this);
		if (positional3DImg != null)
			positional3DImg.setOnClickListener(this);
	}

	/**
	 * Required by the PTZControlView delegate interface; this view takes no action on it.
	 */
	@Override
	public void onMoveEventPTZ(int code, int speed) {
	}

	@Override
	public void onTouchPTZShowLevitationBtn() {
	}
	/**
	 * Portrait and popup preset taps pass true and landscape taps pass false; each branch returns
	 * early with a toast when the device lacks the feature. Cruise and 3D have no popup ids here.
	 */
	@Override
	public void onClick(View v){
		switch(v.getId()){
		   case R.id.presetting_img:
		   case R.id.presetting_txt:
		   case  R.id.presetting_alert_img:
		   case R.id.presetting_alert_txt:
			   if (!isPresetting) {
				   T.showShort(context, getResources().getString(R.string.device_not_support));
				   return;
			   }
			   delegate.setPresetting(true);
			   break;
		   case R.id.cruise_img:
		   case R.id.cruise_txt:
			   if (!isCurise) {
				   T.showShort(context, getResources().getString(R.string.device_not_support));
				   return;
			   }
			   delegate.setCruise(true);
			   break;
		   case R.id.img_3d_positional:
		   case R.id.txt_3d_positional:
			   if (!is3DPoint) {
				   T.showShort(context, getResources().getString(R.string.device_not_support));
				   return;
			   }
			   delegate.onClick3DPositional();
			   break;
		   case R.id.presetting_hor_img:
		   case R.id.presetting_hor_txt:
			   if (!isPresetting) {
				   T.showShort(context, getResources().getString(R.string.device_not_support));
				   return;
			   }
			   delegate.setPresetting(false);
			   break;
		   case R.id.cruise_hor_img:
		   case R.id.cruise_hor_txt:
			   if (!isCurise) {
				   T.showShort(context, getResources().getString(R.string.device_not_support));
				   return;
			   }
			   delegate.setCruise(false);
			   break;
		   case R.id.img_hor_3d_positional:
		   case R.id.txt_hor_3d_positional:
			   if (!is3DPoint) {
				   T.showShort(context, getResources().getString(R.string.device_not_support));
				   return;
			   }
			   delegate.onClick3DPositional();
			   break;
		}
	}


	public void setPresettingState(boolean state) {
			isPresetting = state;
	}

	public void setCruiseState(boolean state) {
		isCurise = state;
	}
	public void set3DPointState(boolean state){
		is3DPoint = state;
	}

	/**
	 * true shows and false hides every bound label. The null checks are needed because popup mode
	 * binds zoomTxt and focusTxt, while the other layouts bind the separate up and down labels
	 * instead.
	 */
	public void hideControlText(boolean state) {
		if(state){
			if (zoomUpTxt != null)
				zoomUpTxt.setVisibility(View.VISIBLE);
			if (zoomDownTxt != null)
				zoomDownTxt.setVisibility(View.VISIBLE);
			if (focusUpTxt != null)
				focusUpTxt.setVisibility(View.VISIBLE);
			if (zoomUpTxt != null)
				zoomUpTxt.setVisibility(View.VISIBLE);
			if (focusDownTxt != null)
				focusDownTxt.setVisibility(View.VISIBLE);
			if (presettingTxt != null) {
				presettingTxt.setVisibility(View.VISIBLE);
			}
			if (zoomTxt != null)
				zoomTxt.setVisibility(View.VISIBLE);
			if (focusTxt != null)
				focusTxt.setVisibility(View.VISIBLE);
			if (cruiseTxt != null)
				cruiseTxt.setVisibility(View.VISIBLE);
			if (positional3DTxt != null){
				positional3DTxt.setVisibility(View.VISIBLE);
			}
		}else{
			if (zoomUpTxt != null)
				zoomUpTxt.setVisibility(View.GONE);
			if (zoomDownTxt != null)
				zoomDownTxt.setVisibility(View.GONE);
			if (focusUpTxt != null)
				focusUpTxt.setVisibility(View.GONE);
			if (focusDownTxt != null)
				focusDownTxt.setVisibility(View.GONE);
			if (presettingTxt != null){
				presettingTxt.setVisibility(View.GONE);
			}
			if (zoomTxt != null)
				zoomTxt.setVisibility(View.GONE);
			if (focusTxt != null)
				focusTxt.setVisibility(View.GONE);
			if (cruiseTxt != null)
				cruiseTxt.setVisibility(View.GONE);
			if (positional3DTxt != null){
				positional3DTxt.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Drops the image content of every bound image view; the joystick's bitmap is cleared
	 * separately through its own clearBitmap call.
	 */
	public void clearImageView() {
		if (zoomUpImg!=null)
			zoomUpImg.setImageBitmap(null);
		if (zoomDownImg!=null)
			zoomDownImg.setImageBitmap(null);
		if (focusUpImg!=null)
			focusUpImg.setImageBitmap(null);
		if (focusDownImg!=null)
			focusDownImg.setImageBitmap(null);
		if (closeImg!=null)
			closeImg.setImageBitmap(null);
		if (horCloseImg!=null)
			horCloseImg.setImageBitmap(null);
		if (presettingImg!=null)
			presettingImg.setImageBitmap(null);
		if (cruiseImg!=null)
			cruiseImg.setImageBitmap(null);
		if (positional3DImg!=null)
			positional3DImg.setImageBitmap(null);
	}
}
