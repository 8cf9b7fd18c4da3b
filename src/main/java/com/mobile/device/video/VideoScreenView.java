/*
 * Shows up to sixteen video tiles in an AbsoluteLayout grid whose side is the square root of the
 * tile count, and tracks one selected tile by its index. Each slot of the videoplayScreens array
 * holds one tile's views and play status, and dragging a tile onto another swaps both the
 * positions and the array slots, so a slot index always matches a grid position. Touches on a tile
 * run through onTouch, which feeds a GestureDetector for taps, double taps, long presses, flings
 * and panning, and a ScaleGestureDetector that zooms the decoded picture when one tile fills the
 * window. PTZ, 3D and zoom modes each force or restore the tile count through setScreenNum, and
 * every user action is reported to the host through the VideoScreenViewDelegate.
 * setScreenViewLayout must run before any layout call that needs real sizes, because every tile
 * size is derived from iScreenWidth and iScreenHight.
 */
package com.mobile.device.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.po.LocationPoint;
import com.mobile.common.util.AppVersionInfoUtils;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.util.T;
import com.mobile.common.vo.PlayStatus;
import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.device.device.SmartCameraAlarmView;
import com.mobile.wiget.audiovideo.SW_VideoPlayerByOpenGL;
import com.mobile.wiget.business.BusinessController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class VideoScreenView extends LinearLayout implements View.OnTouchListener, View.OnClickListener, PTZControlView.PTZControlViewDelegate, SplashView.MdlgSplashViewDelegate, PTZRockerControlView.PTZRockerControlViewDelegate, Device3DView.Mfrm3DViewDelegate{
	protected View view;
 
	private SurfaceViewEx surfaceViewEx;
	private ScaleGestureDetector mScaleGestureDetector;
	private GestureDetector doubleTouchGD; 
	
	protected VideoScreenViewDelegate delegate;

	private boolean isHardWare = false;

	/**
	 * View id given to the floating full-screen button, matched in onClick.
	 */
	private final int FULL_SCREEN = 100;
	private final int HARDWARE_DECODE = 104;
	/**
	 * Number of tiles currently laid out; setScreenNum accepts 1 to 16 and the grid side is its
	 * integer square root.
	 */
	protected int iScreenNum = 4;
	private int iScreenWidth;
	private int iScreenHight; 
	private int scaleWidth;
	private int scaleHight;
	/**
	 * Counts scale events applied while the zoomed picture sits at the origin; onScale keeps the
	 * picture pinned for the first two, and closeZoomBig resets it.
	 */
	private int zoomFlag = 0;
	/**
	 * Index of the selected tile in videoplayScreens; most per-tile actions (PTZ, zoom, status
	 * queries) act on this slot.
	 */
	private int iIndexNum = 0; //默认1号位
	/**
	 * Every slot is filled once in initVideoPlayWindow and the array is only reordered afterwards,
	 * never shrunk, so all sixteen indexes stay valid.
	 */
	private VideoplayHolder[] videoplayScreens = new VideoplayHolder[16];
	/**
	 * Grid position a dragged tile started from; exchangeView moves the swapped tile here or snaps
	 * the dragged tile back to it.
	 */
	private int[] poistionxy = new int[2];
	/**
	 * Raw screen coordinates of the last ACTION_DOWN, used by moveView to measure how far the
	 * finger has travelled.
	 */
	private int xRawPosition;
	private int yRawPosition;
	/**
	 * Touch offset inside the tile at the start of a drag, subtracted in moveView so the tile does
	 * not jump under the finger.
	 */
	private int xDownPosition = 0;
	private int yDownPosition = 0;
	private AbsoluteLayout videoWindownAL;
	/**
	 * Screen position of the video window, refreshed on every global layout and subtracted from
	 * raw touch coordinates when dragging.
	 */
	private int[] videoPlayPosition = new int[2];
	/**
	 * Holds a single floating button; every index produced by getShowLevitation is 0.
	 */
	private ImageView[] videoplaylevitationIV = new ImageView[1]; 
	/**
	 * Milliseconds before the floating button hides itself again.
	 */
	private final int DELAY_GONE = 3 * 1000;
	/**
	 * Milliseconds before the loading text hides itself again.
	 */
	private final int PAGE_GONE = 5 * 1000;
	private PTZControlView ptzControlView; 
	private PTZRockerControlView ptzRockerControlView;
	private boolean isOpenPTZ = false;
	public TextView pageTV;	 
	private Timer pageShowTimer;
	/**
	 * Set when a second pointer goes down so a two-finger gesture neither drags a tile nor pans
	 * the zoomed picture.
	 */
	private boolean isDoubleFinger = false;
	/**
	 * True while the picture is enlarged; blocks dragging, double-tap layout changes and long
	 * presses, and enables panning in onScroll.
	 */
	private boolean isOpenZoom = false;
	/**
	 * Set by a layout-changing double tap so that the ACTION_UP and ACTION_MOVE events that follow
	 * it are swallowed instead of triggering a tile swap.
	 */
	private boolean isDoubleClick = false;
	private int oritation;
	/**
	 * Enables dragging in single-tile mode; set by onLongPress and cleared on the next
	 * ACTION_DOWN.
	 */
	private boolean isLongPress = false;
	/**
	 * True when the current touch landed on the same tile as the previous one; onDoubleTap acts
	 * only then.
	 */
	private boolean isClickSameView;
	private View doubleClickView = null;
	private Vibrator vibrator = null;
	/**
	 * While true, pinch zoom is not fed any events.
	 */
	private boolean isLandColorAdjust = false;
	/**
	 * Last multi-tile count, restored when double-tapping out of single-tile mode; setScreenNum
	 * only overwrites it when leaving a layout with more than one tile.
	 */
	protected int iBeforeNum = 4;  
	/**
	 * Position of the tile last touched in multi-tile mode, reused as the drag origin after
	 * returning from single-tile mode.
	 */
	protected int iBeforePoistionx = 1;
	protected int iBeforePoistiony = 1; 
	/**
	 * Tile count before PTZ forced single-tile mode; closedPtz restores it.
	 */
	protected int iPTZBeforeNum = 4; 
	/**
	 * Last loading text shown; showPageView falls back to it when given null.
	 */
	private String pageText = "";   
	/**
	 * Index of the tile being dragged, found in moveView and reset to -1 on release.
	 */
	private int moveIndex = -1;
	private boolean isShow3DView = false;
	private Device3DView device3DView;
	private Context context;
	private AttributeSet attr;
	private boolean isHorTianTack;
	private Timer levitationBtnTimer;
	/**
	 * Mirror of the last value passed to requestDisallowInterceptTouchEvent, read in
	 * dispatchTouchEvent.
	 */
	private boolean mIsDisallowIntercept = false;

	public VideoScreenView(Context context, AttributeSet attr) {
		// All sixteen tiles and the overlay views are built here, but their sizes stay unset until
		// setScreenViewLayout and setScreenNum run.
		super(context, attr);
		this.context = context;
		this.attr = attr;
		setFocusable(true);
		initViews();
	}

	private void initViews() {
		// The AbsoluteLayout must be found before initVideoPlayWindow adds the tiles to it, and
		// the floating button is added after them so it starts above every tile.
		view = LayoutInflater.from(context).inflate(R.layout.include_videoplay_videoscreen_view, this);
		videoWindownAL = (AbsoluteLayout) view.findViewById(R.id.absolutelay_videowindown);
		initVideoPlayWindow(videoWindownAL.getLayoutParams());
		creatLevitationIV();
		ptzControlView = new PTZControlView(context, attr);
		ptzControlView.setDelegate(this);
		// One gesture detector serves all tiles; onTouch passes it the events of whichever tile
		// was touched.
		doubleTouchGD = new GestureDetector(context, new OnGestureListener());
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		//布局完成后记录视频窗口在屏幕中的位置
		view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Keeping this position current lets moveView convert raw finger coordinates into
				// window coordinates after rotation or resizing.
				videoWindownAL.getLocationOnScreen(videoPlayPosition);
			}
		});
		ptzRockerControlView = new PTZRockerControlView(context, attr);
		ptzRockerControlView.setDelegate(this);
		pageTV = new TextView(context);
	}

	public boolean getIsPTZOpen(){
		return isOpenPTZ;
	}

	/**
	 * 设置视频窗口区域的大小
	 * @param iScreenWidth
	 * @param iScreenHight
	 */
	public void setScreenViewLayout(int iScreenWidth, int iScreenHight){
		// The PTZ overlay is resized along with the window, and the grid is rebuilt from the saved
		// tile count only when PTZ is closed, because PTZ keeps a single tile on screen.
		this.iScreenWidth = iScreenWidth;
		this.iScreenHight = iScreenHight;
		ViewGroup.LayoutParams layoutParams;
		if(videoWindownAL.getLayoutParams() != null){
			layoutParams = videoWindownAL.getLayoutParams();
			layoutParams.width = this.iScreenWidth;
			layoutParams.height = this.iScreenHight;
		}else{
			layoutParams = new ViewGroup.LayoutParams(this.iScreenWidth, this.iScreenHight);
		}
		videoWindownAL.setLayoutParams(layoutParams);
		if(isOpenPTZ && ptzControlView != null){
			ViewGroup.LayoutParams ptzParams = ptzControlView.getLayoutParams();
			if(ptzParams != null){
				ptzParams.width = this.iScreenWidth;
				ptzParams.height = this.iScreenHight;
				ptzControlView.setLayoutParams(ptzParams);
			}
		}
		if(!isOpenPTZ){
			// Reads back the count that setScreenNum stores, so a new window size keeps the user's
			// last layout.
			iScreenNum = AppVersionInfoUtils.getScreenNum(context);
			setScreenNum(iScreenNum);
		}
	}

	/**
	 * 创建全屏悬浮按钮
	 */
	private void creatLevitationIV(){
		// Once added to the AbsoluteLayout the button has layout params, which are then resized to
		// a 24dp square.
		videoplaylevitationIV[0] = new ImageView(context);
		videoplaylevitationIV[0].setVisibility(View.GONE);
		videoWindownAL.addView(videoplaylevitationIV[0]);
		ViewGroup.LayoutParams levitationParams = videoplaylevitationIV[0].getLayoutParams();
		levitationParams.width = DensityUtil.dip2px(context, 24);
		levitationParams.height = DensityUtil.dip2px(context, 24);
		videoplaylevitationIV[0].setLayoutParams(levitationParams);
		videoplaylevitationIV[0].setId(FULL_SCREEN);
		videoplaylevitationIV[0].setOnClickListener(this);
		videoplaylevitationIV[0].setImageResource(R.drawable.img_remoteplay_fullscreen);
	}
	
	//屏幕的横竖屏幕切换
	public void setOritation(int oritation){
		// Forwards the orientation to both PTZ overlays; this view keeps no copy of it.
		ptzRockerControlView.setOritation(oritation);
		ptzControlView.setOritation(oritation);
	}
	public void isHorTianTalkView(boolean isHorTianTack){
		// While set, horizontal flings are ignored in single-tile mode.
		this.isHorTianTack = isHorTianTack;
	}
	/**  
	 * 显示指定窗口的动画 
	 * @param index
	 */
	public void showAnimation(int index){
		// Any earlier splash view on the tile is removed first, so a tile never holds two;
		// onSetAnimationEnd removes the new one when its animation finishes.
		if(index < 0 || index >= 16){
			return;
		}
		if(videoplayScreens[index].mdlgSplashView != null){
			videoplayScreens[index].videoPlayRelativeLayout.removeView(videoplayScreens[index].mdlgSplashView);
			videoplayScreens[index].mdlgSplashView = null;
		}
		videoplayScreens[index].mdlgSplashView = new SplashView(context);
		videoplayScreens[index].mdlgSplashView.setDelegate(this);
		videoplayScreens[index].videoPlayRelativeLayout.addView(videoplayScreens[index].mdlgSplashView);
		videoplayScreens[index].mdlgSplashView.showAnimation(index);
	}
 	
 	/**
 	 * 初始化最大窗口16个视频窗口
 	 * @param layoutParams
 	 */
 	@SuppressLint({ "ResourceType", "NewApi" })
	private void initVideoPlayWindow(ViewGroup.LayoutParams layoutParams) { 
 		// Each tile nests the SurfaceView, record icon, flow text and a centred column with the
 		// replay icon and status text inside relativeLayoutGroup, with the channel label in a
 		// bottom-aligned strip above it; the outer RelativeLayout receives the touches.
 		int size = 16;
		for(int i  = 0 ; i < size ; i++){
			videoplayScreens[i] = new VideoplayHolder();
 			videoplayScreens[i].videoPlayRelativeLayout = new RelativeLayout(context);
 			int videoPadding = DensityUtil.dip2px(context, 1);
 			videoplayScreens[i].videoPlayRelativeLayout.setPadding(videoPadding, videoPadding, videoPadding, videoPadding);
 			videoplayScreens[i].channelTextRelativeLayout = new RelativeLayout(context);
 			videoplayScreens[i].channelTV = new TextView(context);
 			videoplayScreens[i].relativeLayoutGroup = new RelativeLayout(context);
 			videoplayScreens[i].textGroupTV = new TextView(context);
 			videoplayScreens[i].linearLayoutGroup = new LinearLayout(context);
 			videoplayScreens[i].linearLayoutGroup.setOrientation(LinearLayout.VERTICAL);
 			videoplayScreens[i].linearLayoutGroup.setGravity(Gravity.CENTER);
 			videoplayScreens[i].videoplayGroupSV = new SurfaceView(context);
 			videoplayScreens[i].recordGroupImg = new ImageView(context);
 			videoplayScreens[i].recordGroupImg.setVisibility(View.GONE);
 			videoplayScreens[i].replayImg = new ImageView(context);
 			videoplayScreens[i].replayImg.setVisibility(View.GONE);
 			// Ids 200 to 215 identify the surfaces; closeZoomBig and onScaleBegin look up the
 			// matching SurfaceViewEx by this id, and updateSurface carries it over to a
 			// replacement surface.
 			videoplayScreens[i].videoplayGroupSV.setId(200 + i);
 			videoplayScreens[i].flowTV = new TextView(context);
 			pageTV = new TextView(context);
 			videoplayScreens[i].typeVideoplayOnline = 0;
 			iIndexNum = 0;
 			videoplayScreens[i].videoPlayRelativeLayout.setOnTouchListener(this);
 			videoplayScreens[i].relativeLayoutGroup.addView(videoplayScreens[i].videoplayGroupSV);
 			videoplayScreens[i].relativeLayoutGroup.addView(videoplayScreens[i].recordGroupImg);
 			videoplayScreens[i].relativeLayoutGroup.addView(videoplayScreens[i].flowTV);
 			
 			RelativeLayout.LayoutParams channelTextLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
 			videoplayScreens[i].channelTextRelativeLayout.addView(videoplayScreens[i].channelTV);
 			channelTextLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
 			
  			RelativeLayout.LayoutParams layoutGroupParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
 			videoplayScreens[i].videoPlayRelativeLayout.addView(videoplayScreens[i].relativeLayoutGroup, layoutGroupParams);  
  			videoplayScreens[i].videoPlayRelativeLayout.addView(videoplayScreens[i].channelTextRelativeLayout, channelTextLayoutParams);
 			videoplayScreens[i].relativeLayoutGroup.addView(videoplayScreens[i].linearLayoutGroup);
  			// Tiles are added with no size or position; setScreenNum sets both before any tile is
  			// shown.
  			videoWindownAL.addView(videoplayScreens[i].videoPlayRelativeLayout);
 			
  			//加载surfview 和提示信息俩个布局，同时位于层叠的上方的textview
 			RelativeLayout.LayoutParams textGroupLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
 			textGroupLayoutParams.addRule(RelativeLayout.ALIGN_TOP, DensityUtil.dip2px(context, 10));
  			videoplayScreens[i].linearLayoutGroup.addView(videoplayScreens[i].replayImg);
 			videoplayScreens[i].textGroupTV.setPadding(0, DensityUtil.dip2px(context, 10), 0, 0);
  			videoplayScreens[i].linearLayoutGroup.addView(videoplayScreens[i].textGroupTV, textGroupLayoutParams);
 		} 
 	}
	/**
	 * 获取当前屏幕列表内的SurfaceView
	 * @return
	 */
	public SurfaceView[] getShowScreenSurfaceView(){
		// In single-tile mode the array has one entry, the selected tile's surface; otherwise it
		// lists the first iScreenNum slots in grid order, for example four surfaces for slots 0 to
		// 3 in a 2x2 layout.
		SurfaceView[] surfaceViewList = new SurfaceView[iScreenNum];
		if(iScreenNum == 1){
			surfaceViewList[0] = videoplayScreens[iIndexNum].videoplayGroupSV;
		}else{
			for(int i = 0 ; i < iScreenNum ; i++){
				surfaceViewList[i] = videoplayScreens[i].videoplayGroupSV;
			}
		}
		return surfaceViewList;
	}
	/**
	 * 得到之前的所有的SuraceView
	 * @return
	 */
	public SurfaceView[] getAllScreenSurfaceView(){
		// Sized by the last multi-tile count, so in single-tile mode it still returns every
		// surface of the layout that will be restored.
		SurfaceView[] surfaceViewList = new SurfaceView[iBeforeNum];
		for(int i = 0 ; i < iBeforeNum ; i++){
			surfaceViewList[i] = videoplayScreens[i].videoplayGroupSV;
		}
		return surfaceViewList;
	}
	/**
	 * 得到当前的SurFaceView
	 * @param index
	 * @return
	 */
	public SurfaceView getScreenSurfaceView(int index){
		// An index below zero or above 16 logs an error and returns null.
		if(index < 0 || index > 16){
			L.e("index < 0 || index > UIMacro.MAX_VIDEO_SCREEN_NUM");
			return null;
		}
		return videoplayScreens[index].videoplayGroupSV;
	}
	
	public SurfaceView getCurSurfaceView(){
		return videoplayScreens[iIndexNum].videoplayGroupSV;
	}
	/**
	 * 得到当前播放的状态  
	 * @return
	 */
	public int getVideoplayOnline(){
		// Play status codes used in this view: 2 is playing (needed for PTZ and zoom), 1 and 2
		// show flow text, 7 is protected from 0 and 1 in setPlayStatus, and 0 means no tile
		// content to report on drag.
		return videoplayScreens[iIndexNum].typeVideoplayOnline;
	}
	/**
	 * 得到当前播放的状态
	 * @return
	 */
	public int getVideoplayOnline(int index){
		return videoplayScreens[index].typeVideoplayOnline;
	}
	/**
	 * 得到当前选中的窗口下标
	 * @return
	 */
	public int getCurSelectScreenNum(){
		return iIndexNum;
	}
	
	/**
	 * 切换全屏按钮的图标
	 */
 	public void changeFullScreenImg(boolean isOpenFullScreen){
		// True shows the 24dp full-screen icon; false shows the 30dp enter-full-screen icon.
		if(isOpenFullScreen){
			ViewGroup.LayoutParams linearLayoutParams = videoplaylevitationIV[0].getLayoutParams();
			linearLayoutParams.width = DensityUtil.dip2px(context, 24);
			linearLayoutParams.height = DensityUtil.dip2px(context, 24);
			videoplaylevitationIV[0].setLayoutParams(linearLayoutParams);
			videoplaylevitationIV[0].setImageResource(R.drawable.img_remoteplay_fullscreen);
		}else{
			ViewGroup.LayoutParams linearLayoutParams = videoplaylevitationIV[0].getLayoutParams();
			linearLayoutParams.width = DensityUtil.dip2px(context, 30);
			linearLayoutParams.height = DensityUtil.dip2px(context, 30);
			videoplaylevitationIV[0].setLayoutParams(linearLayoutParams);
			videoplaylevitationIV[0].setImageResource(R.drawable.video_btn_enterfs);
		}
	}
	/**
	 * 显示或隐藏全屏悬浮按钮
	 */
	public void changeFullScreenLevitation(boolean isOpenFullScreen){
		
		if(isOpenFullScreen){
			// Cancelling the auto-hide timer keeps the button visible for as long as this mode
			// lasts.
			if(levitationBtnTimer !=null){
				levitationBtnTimer.cancel();
				levitationBtnTimer =null;
			}
			videoplaylevitationIV[0].setVisibility(View.VISIBLE);
			// Places the button at the top right: x is the window width minus 30dp minus 10px, y
			// is 10px.
			videoplaylevitationIV[0].setX(iScreenWidth - DensityUtil.dip2px(context, 30) - 10);
			videoplaylevitationIV[0].setY(10);
			videoplaylevitationIV[0].bringToFront();
		}else{
			videoplaylevitationIV[0].setVisibility(View.GONE);
		}
	}
	/**
	 * 设置颜色调整参数
	 * @param type
	 */
	public void setColorAdjustStatus(boolean type){
		this.isLandColorAdjust = type;
	}
 	/**
	 * 设置视图窗口
	 * @param num 相当与全局的变量，记住变量
	 * 判断哪些个位置显示，同时设置其位置
	 */
	@SuppressLint("ResourceType")
	public void setScreenNum(int num){
		// Counts outside 1 to 16 are ignored, leaving the layout unchanged.
		if(num <= 0 || num > 16){
			return;
		}
		clearSurfViewColor();
		// The count is persisted so setScreenViewLayout can rebuild the same layout later.
		AppVersionInfoUtils.saveScreenNum(context, num);
		// Captured before the selection may be reset below, so the drag origin is recorded only if
		// the previously selected tile is still laid out.
		int newSurfaceIndex = iIndexNum;
		//iIndexNum 需要重置
		if(iScreenNum != 1){
			iBeforeNum = iScreenNum;  
		}
		iScreenNum = num; 
		// In single-tile mode the loop runs over just the selected slot; otherwise it starts at
		// slot 0.
		int starNum = iScreenNum == 1 ? iIndexNum : 0;
		if(iScreenNum == 1){
			for(int i = 0 ; i < 16 ; i ++){
				if(starNum != i){
					videoplayScreens[i].videoPlayRelativeLayout.setVisibility(View.GONE);
					videoplayScreens[i].videoPlayRelativeLayout.setX(0);
					videoplayScreens[i].videoPlayRelativeLayout.setY(0);
					videoplayScreens[i].videoplayGroupSV.setVisibility(View.GONE);
				}
			}
		}else if(iScreenNum > iIndexNum){
			for(int i = iScreenNum ; i < 16 ; i ++){
				videoplayScreens[i].videoPlayRelativeLayout.setVisibility(View.GONE);
				videoplayScreens[i].videoPlayRelativeLayout.setX(0);
				videoplayScreens[i].videoPlayRelativeLayout.setY(0);
				videoplayScreens[i].videoplayGroupSV.setVisibility(View.GONE);
			}
		}else{
			// The selected tile would fall outside the new grid, so selection moves to the first
			// tile; for example going from 9 tiles with tile 6 selected to 4 tiles selects tile 0.
			iIndexNum = 0;
			for(int i = iScreenNum ; i < 16 ; i ++){
				videoplayScreens[i].videoPlayRelativeLayout.setVisibility(View.GONE);
				videoplayScreens[i].videoPlayRelativeLayout.setX(0);
				videoplayScreens[i].videoPlayRelativeLayout.setY(0);
				videoplayScreens[i].videoplayGroupSV.setVisibility(View.GONE);
			}
		}
		// closedPtz itself calls back into setScreenNum, but it clears isOpenPTZ first, so this
		// does not recurse.
		if(isOpenPTZ){
			closedPtz();
		} 		
		//计算平铺图各窗口坐标
		int newsLatitudeXStep = (int) Math.sqrt(iScreenNum);
		int lineStep = iScreenWidth/newsLatitudeXStep;
		int rowStep = iScreenHight/newsLatitudeXStep;
		//调整视图和坐标
		for(int i = starNum ; i <  starNum + iScreenNum; i ++){
			//横坐标和纵左边根据步长随计数器变化
			int horizontalScreen = i - starNum;
			float xPosition = horizontalScreen % newsLatitudeXStep * lineStep + 1;
			float yPosition = horizontalScreen / newsLatitudeXStep * rowStep + 1;
			videoplayScreens[i].videoPlayRelativeLayout.setVisibility(View.VISIBLE);
			if(i == newSurfaceIndex){
				poistionxy[0] = (int)xPosition;
				poistionxy[1] = (int)yPosition;
			}
			ViewGroup.LayoutParams videoPlayparams = videoplayScreens[i].videoPlayRelativeLayout.getLayoutParams();
 			videoPlayparams.width = lineStep - 2;
			videoPlayparams.height = rowStep - 2;
			videoplayScreens[i].videoPlayRelativeLayout.setX(xPosition);
			videoplayScreens[i].videoPlayRelativeLayout.setY(yPosition); 
			videoplayScreens[i].videoPlayRelativeLayout.setLayoutParams(videoPlayparams);
  			
			ViewGroup.LayoutParams relativeParams = videoplayScreens[i].relativeLayoutGroup.getLayoutParams();
 			relativeParams.width = LayoutParams.FILL_PARENT;
			relativeParams.height = LayoutParams.FILL_PARENT;  
			videoplayScreens[i].relativeLayoutGroup.setLayoutParams(relativeParams);
  				
			ViewGroup.LayoutParams linearLayoutParams = videoplayScreens[i].linearLayoutGroup.getLayoutParams();
			linearLayoutParams.width = LayoutParams.FILL_PARENT;
			linearLayoutParams.height = LayoutParams.FILL_PARENT;
			videoplayScreens[i].linearLayoutGroup.setLayoutParams(linearLayoutParams);
  			
  			ViewGroup.LayoutParams channeltextParams = videoplayScreens[i].channelTextRelativeLayout.getLayoutParams();
 			channeltextParams.width = LayoutParams.FILL_PARENT;
			channeltextParams.height = LayoutParams.WRAP_CONTENT;
 			videoplayScreens[i].channelTextRelativeLayout.setLayoutParams(channeltextParams);
 			videoplayScreens[i].channelTextRelativeLayout.setBackground(null);
 			int textSize =DensityUtil.dip2px(context, 4);
			videoplayScreens[i].channelTV.setTextSize(textSize);
			videoplayScreens[i].channelTV.setX(0);
 			videoplayScreens[i].channelTV.setTextColor(context.getResources().getColor(R.color.gray));
			videoplayScreens[i].channelTV.setY(0);
 			videoplayScreens[i].channelTV.setSingleLine(true); 
 			videoplayScreens[i].videoplayGroupSV.setVisibility(View.VISIBLE);
  			
  			ViewGroup.LayoutParams layoutParams = videoplayScreens[i].videoplayGroupSV.getLayoutParams();
 			layoutParams.width = LayoutParams.FILL_PARENT;
			layoutParams.height = LayoutParams.FILL_PARENT;
  			videoplayScreens[i].videoplayGroupSV.setLayoutParams(layoutParams);
			videoplayScreens[i].videoplayGroupSV.setX(0);
			videoplayScreens[i].videoplayGroupSV.setY(0);
			
			if(iScreenNum == 1){
				// The pinch detector is rebuilt for the one visible tile, binding its listener to
				// that slot index.
				mScaleGestureDetector = new ScaleGestureDetector(videoplayScreens[i].videoplayGroupSV.getContext(), new ScaleGestureListener(i));	
			}
 
 			ViewGroup.LayoutParams textGroupParams = videoplayScreens[i].textGroupTV.getLayoutParams();
 			textGroupParams.width = LayoutParams.WRAP_CONTENT;
			textGroupParams.height = LayoutParams.WRAP_CONTENT;
			videoplayScreens[i].textGroupTV.setLayoutParams(textGroupParams);
			int textGroupsizw =DensityUtil.dip2px(context, 4);
			videoplayScreens[i].textGroupTV.setTextSize(textGroupsizw); 
			videoplayScreens[i].textGroupTV.setTextColor(context.getResources().getColor(R.color.video_play_failed));
			videoplayScreens[i].textGroupTV.setGravity(Gravity.CENTER);
 			
 			ViewGroup.LayoutParams flowparams = videoplayScreens[i].flowTV.getLayoutParams();
 			flowparams.width = LayoutParams.FILL_PARENT; 
			flowparams.height = LayoutParams.FILL_PARENT;
			videoplayScreens[i].flowTV.setLayoutParams(flowparams);
			videoplayScreens[i].flowTV.setGravity(Gravity.RIGHT | Gravity.BOTTOM); 
			videoplayScreens[i].flowTV.setPadding(0, 0, 0, DensityUtil.dip2px(context, 10));
			videoplayScreens[i].flowTV.setTextColor(context.getResources().getColor(R.color.device_videoplay_flowtv));
			videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_normal);
 			
 			if (iScreenNum ==1) {
				videoplayScreens[i].textGroupTV.setPadding(0, DensityUtil.dip2px(context, 10), 0, 0);
				videoplayScreens[i].flowTV.setTextSize(15);
				// Alarm overlays are resized for the new count; changeXTAlarmView does nothing for
				// a tile that has none.
				changeXTAlarmView(i, iScreenNum, videoplayScreens[i].smartCameraAlarmView);
				// When the play status recorded for the selected index exists and is not playing,
				// the rest of this tile's setup (record and replay icon sizing) is skipped; the
				// same check follows for 4, 9 and 16 tiles.
				Map<Integer, PlayStatus> playStatus = MfrmVideoPlayController.getInstance().getPlayStatus();
				if(playStatus != null && playStatus.get(iIndexNum) != null){ 
					if (playStatus.get(iIndexNum).isPlay()) {
					} else {
 						continue;
					}
				}
			} else if (iScreenNum == 4) {
				videoplayScreens[i].textGroupTV.setPadding(0, DensityUtil.dip2px(context, 10), 0, 0);
				videoplayScreens[i].flowTV.setTextSize(15);
				changeXTAlarmView(i, iScreenNum, videoplayScreens[i].smartCameraAlarmView);
				Map<Integer, PlayStatus> playStatus = MfrmVideoPlayController.getInstance().getPlayStatus();
				if(playStatus != null && playStatus.get(iIndexNum) != null){ 
					if (playStatus.get(iIndexNum).isPlay()) {
					} else {
 						continue;
					}
				}
			} else if (iScreenNum == 9) {
				videoplayScreens[i].textGroupTV.setPadding(0, DensityUtil.dip2px(context, 10), 0, 0);
 				videoplayScreens[i].flowTV.setTextSize(12);
				changeXTAlarmView(i, iScreenNum, videoplayScreens[i].smartCameraAlarmView);	
				Map<Integer, PlayStatus> playStatus = MfrmVideoPlayController.getInstance().getPlayStatus();
				if(playStatus != null && playStatus.get(iIndexNum) != null){ 
					if (playStatus.get(iIndexNum).isPlay()) {
					} else {
 						continue;
					}
				}
			}else if(iScreenNum == 16){
				videoplayScreens[i].textGroupTV.setPadding(0, DensityUtil.dip2px(context, 0), 0, 0);
				videoplayScreens[i].flowTV.setTextSize(10);
				changeXTAlarmView(i, iScreenNum, videoplayScreens[i].smartCameraAlarmView);	
				Map<Integer, PlayStatus> playStatus = MfrmVideoPlayController.getInstance().getPlayStatus();
				if(playStatus != null && playStatus.get(iIndexNum) != null){ 
					if (playStatus.get(iIndexNum).isPlay()) {
					} else {
 						continue;
					}
				}
			} else {
				//仅竖屏时放大流量文字
				if (ScreenUtils.getScreenWidth(context) <= ScreenUtils.getScreenHeight(context)) { 
					videoplayScreens[i].flowTV.setTextSize(200);
				} 
			}
			// The record badge is a 15dp square with the record-status image.
			ViewGroup.LayoutParams Recordparams = videoplayScreens[i].recordGroupImg.getLayoutParams();  
			Recordparams.height = Recordparams.width=DensityUtil.dip2px(context, 15);
			videoplayScreens[i].recordGroupImg.setLayoutParams(Recordparams);
			videoplayScreens[i].recordGroupImg.setY(0);
			videoplayScreens[i].recordGroupImg.setY(0);
			videoplayScreens[i].recordGroupImg.setImageResource(R.drawable.video_img_record_status);

 			// The replay icon is a 30dp square; onSingleTapConfirmed checks its visibility to
 			// decide whether a tap means replay.
 			ViewGroup.LayoutParams replayParams = videoplayScreens[i].replayImg.getLayoutParams();
			replayParams.width = DensityUtil.dip2px(context, 30);
			replayParams.height = DensityUtil.dip2px(context, 30);
			videoplayScreens[i].replayImg.setLayoutParams(replayParams);
			videoplayScreens[i].replayImg.setImageResource(R.drawable.videoplay_refersh);
  		} 
		// The selected tile is highlighted after the loop so it wins over the normal background
		// set on every tile inside it.
		videoplayScreens[iIndexNum].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_move);
		//竖屏时重新显示悬浮按钮
		if(ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)){
			// Hiding and re-showing restarts the three-second auto-hide countdown in portrait.
			hideLevitation();
			showLevitationBtn();
			topLevitation();
		}
	}
 	/**得到当前的窗口数量
	 * @return
	 */
	public int getScreenCount(){
		return iScreenNum;
	}
	/**设置选中的下标
	 * @param index
	 */
	public void setIndextNum(int index){
		// Stores the index as given; no range check is done here.
		this.iIndexNum = index;
	}
	/** 设置选择的窗口
	 * @param index
	 */
	public void onClickNumSreccn(int index){
		// Out-of-range indexes leave selection and highlighting unchanged.
		if(index >= 0 && index < iScreenNum){
			for(int i = 0; i < iScreenNum; i ++){
				if(i != index){
					videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_normal);
				}else{   
					videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_move);
					iIndexNum = i;
				}
			}
		}
	}
	/**设置播放状态
	 * @param index
	 * @param onlineStatus
	 * @param text
	 */
	public void setPlayStatus(int index, int onlineStatus, String text){
		// An index of -1 only shows a toast about failing to stop playback.
		if(index == -1) {
			T.showLong(context, context.getResources().getString(R.string.device_videoplay_stop_play_failed));
			return;
		}
		//状态5不更新；当前状态为7时不接受状态0和1
		if(onlineStatus != 5 && (onlineStatus != 0 && onlineStatus != 1 || videoplayScreens[index].typeVideoplayOnline != 7)){
 			videoplayScreens[index].typeVideoplayOnline = onlineStatus;
 		}
		videoplayScreens[index].textGroupTV.setText(text);
	}
	/**
	 * 移动时候的显示
	 * @param index
	 * @param onlineStatus
	 * @param text
	 */
	public void setPlayStatusForOnMoveUp(int index, int onlineStatus, String text){
		// Unlike setPlayStatus, stores the status with no filtering.
		videoplayScreens[index].typeVideoplayOnline = onlineStatus;
 		videoplayScreens[index].textGroupTV.setText(text);
	}
	/**
	 * 设置通道号
	 * @param index
	 * @param channelNum
	 */
	public void setChannelText(int index, String channelNum){
 		videoplayScreens[index].channelTV.setText(channelNum);
	}
	/**
	 * 显示视频播放信息
	 * @param index
	 * @param strFlow  动态 100KB/s 的形式传入
	 */
	public void showFlow(int index, String strFlow){
		// Flow text shows only for status 1 or 2; any other status clears it so stale rates do not
		// linger.
		if(index < 0 || index > 16 ){
			return;
		}
		if(videoplayScreens[index].typeVideoplayOnline == 2 || videoplayScreens[index].typeVideoplayOnline == 1){
			videoplayScreens[index].flowTV.setText(strFlow);
		}else{
			videoplayScreens[index].flowTV.setText("");
		}
	}
	/**
	 * 显示界面加载loading...
	 * @param visibility
	 * @param text
	 */
	public void showPageVisiable(boolean visibility, String text){
		//初始设置特定限制时间显示
		if(visibility){
			// Cancelling the pending timer means only the latest request decides when the text
			// hides.
			if(pageShowTimer != null){
				pageShowTimer.cancel();		
				pageShowTimer = null;
			}
			showPageView(text);
			pageShowTimer = new Timer(); 
 			pageShowTimer.schedule(new TimerTask() { 
				@Override 
				public void run() {
					((Activity) context).runOnUiThread(new Runnable() {
						@Override
						public void run() {	
							//view的退出要在UI主线程显示
							hiddenPageView();
 							if(pageShowTimer !=null){
								pageShowTimer.cancel();
								pageShowTimer =null;
							}
						} 
					});
				}
			}, PAGE_GONE);
		}else{
			hiddenPageView();
		}
	}
	
	/**
	 * 显示智能报警
	 * @param index
	 * @param screenNum
	 */
	public void showXTAlarmView(int index, int screenNum){
 		//视频窗口是同时允许播放16路视频的 所以建立索引
 		if(videoplayScreens[index].smartCameraAlarmView != null){
 			videoplayScreens[index].smartCameraAlarmView.setVisibility(View.VISIBLE);
 			videoplayScreens[index].smartCameraAlarmView.bringToFront();
 		}else{
 			videoplayScreens[index].smartCameraAlarmView = new SmartCameraAlarmView(context);
 			// A new alarm view is sized and attached to the tile in one step by changeXTAlarmView.
 			changeXTAlarmView(index, screenNum, videoplayScreens[index].smartCameraAlarmView);
 		}
 	}
	/**
	 * 隐藏智能报警
	 * @param index
	 */
	public void hideXTAlarmView(int index){
		if(videoplayScreens[index].smartCameraAlarmView != null){
			// INVISIBLE keeps the alarm view attached, so showXTAlarmView can simply make it
			// visible again.
			videoplayScreens[index].smartCameraAlarmView.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * 更新报警时间
	 * @param index
	 * @param secondsStr
	 */
	public void updateXTAlarmTime(int index, int secondsStr){
		if(videoplayScreens[index].smartCameraAlarmView != null){
			// The integer is shown as plain text; nothing happens if the tile has no alarm view.
			videoplayScreens[index].smartCameraAlarmView.setSecondsTxt(""+secondsStr);
		}
	}
	/**不同窗口数的变化
	 * @param screenNum
	 * @param smartCameraAlarmView
	 */
	public void changeXTAlarmView(int index, int screenNum, SmartCameraAlarmView smartCameraAlarmView){
		// Sizes depend on the tile count: 1 and 4 tiles use 12sp text, a 14dp icon and a 92x26dp
		// box; 9 and 16 tiles use 8sp, 12dp and 64x18dp; other counts keep the current sizes.
		if (smartCameraAlarmView == null) {
			return;
		}
		if (smartCameraAlarmView.getLayoutParams() == null) {
			LayoutParams alarmLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			smartCameraAlarmView.setLayoutParams(alarmLayoutParams);
		}
		smartCameraAlarmView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		if (screenNum == 1) {
			smartCameraAlarmView.getSmartCameraAlarmTxt().setTextSize(12.0f);
			smartCameraAlarmView.getSmartCameraSecondsTxt().setTextSize(12.0f);

			ViewGroup.LayoutParams smartCameraAlarmImgParams = smartCameraAlarmView.getSmartCameraAlarmImg().getLayoutParams();
			if (smartCameraAlarmImgParams == null) {
				smartCameraAlarmImgParams = new LayoutParams(DensityUtil.dip2px(context, 14.0f), DensityUtil.dip2px(context, 14.0f));
				smartCameraAlarmView.getSmartCameraAlarmImg().setLayoutParams(smartCameraAlarmImgParams);
			} else {  
				smartCameraAlarmImgParams.width = DensityUtil.dip2px(context, 14.0f);
				smartCameraAlarmImgParams.height = DensityUtil.dip2px(context, 14.0f);
			}

			ViewGroup.LayoutParams smartCameraAlarmRLParams = smartCameraAlarmView.getSmartCameraAlarmRL().getLayoutParams();
			if (smartCameraAlarmRLParams == null) {
				smartCameraAlarmRLParams = new LayoutParams(DensityUtil.dip2px(context, 92.0f), DensityUtil.dip2px(context, 26.0f));
				smartCameraAlarmView.getSmartCameraAlarmRL().setLayoutParams(smartCameraAlarmRLParams);
			} else { 
				smartCameraAlarmRLParams.width = DensityUtil.dip2px(context, 92.0f);
				smartCameraAlarmRLParams.height = DensityUtil.dip2px(context, 26.0f);
			}
			smartCameraAlarmView.setPadding(0, DensityUtil.dip2px(context, 24.0f), 0, 0);
		} else if (screenNum == 4) {
			smartCameraAlarmView.getSmartCameraAlarmTxt().setTextSize(12.0f);
			smartCameraAlarmView.getSmartCameraSecondsTxt().setTextSize(12.0f);

			ViewGroup.LayoutParams smartCameraAlarmImgParams = smartCameraAlarmView.getSmartCameraAlarmImg().getLayoutParams();
			if (smartCameraAlarmImgParams == null) {
				smartCameraAlarmImgParams = new LayoutParams(DensityUtil.dip2px(context, 14.0f), DensityUtil.dip2px(context, 14.0f));
				smartCameraAlarmView.getSmartCameraAlarmImg().setLayoutParams(smartCameraAlarmImgParams);
			} else { 
				smartCameraAlarmImgParams.width = DensityUtil.dip2px(context, 14.0f);
				smartCameraAlarmImgParams.height = DensityUtil.dip2px(context, 14.0f);
			}

			ViewGroup.LayoutParams smartCameraAlarmRLParams = smartCameraAlarmView.getSmartCameraAlarmRL().getLayoutParams();
			if (smartCameraAlarmRLParams == null) {
				smartCameraAlarmRLParams = new LayoutParams(DensityUtil.dip2px(context, 92.0f), DensityUtil.dip2px(context, 26.0f));
				smartCameraAlarmView.getSmartCameraAlarmRL().setLayoutParams(smartCameraAlarmRLParams);
			} else {
				smartCameraAlarmRLParams.width = DensityUtil.dip2px(context, 92.0f);
				smartCameraAlarmRLParams.height = DensityUtil.dip2px(context, 26.0f);
			}
			smartCameraAlarmView.setPadding(0, DensityUtil.dip2px(context, 20.0f), 0, 0);
		} else if (screenNum == 9) {
			smartCameraAlarmView.getSmartCameraAlarmTxt().setTextSize(8.0f);
			smartCameraAlarmView.getSmartCameraSecondsTxt().setTextSize(8.0f);

			ViewGroup.LayoutParams smartCameraAlarmImgParams = smartCameraAlarmView.getSmartCameraAlarmImg().getLayoutParams();
			if (smartCameraAlarmImgParams == null) {
				smartCameraAlarmImgParams = new LayoutParams(DensityUtil.dip2px(context, 12.0f), DensityUtil.dip2px(context, 12.0f));
				smartCameraAlarmView.getSmartCameraAlarmImg().setLayoutParams(smartCameraAlarmImgParams);
			} else {
				smartCameraAlarmImgParams.width = DensityUtil.dip2px(context, 12.0f);
				smartCameraAlarmImgParams.height = DensityUtil.dip2px(context, 12.0f);
			}

			ViewGroup.LayoutParams smartCameraAlarmRLParams = smartCameraAlarmView.getSmartCameraAlarmRL().getLayoutParams();
			if (smartCameraAlarmRLParams == null) {
				smartCameraAlarmRLParams = new LayoutParams(DensityUtil.dip2px(context, 64.0f), DensityUtil.dip2px(context, 18.0f));
				smartCameraAlarmView.getSmartCameraAlarmRL().setLayoutParams(smartCameraAlarmRLParams);
			} else { 
				smartCameraAlarmRLParams.width = DensityUtil.dip2px(context, 64.0f);
				smartCameraAlarmRLParams.height = DensityUtil.dip2px(context, 18.0f);
			}
			smartCameraAlarmView.setPadding(0, DensityUtil.dip2px(context, 12.0f), 0, 0);
		}else if(screenNum ==16) {
			smartCameraAlarmView.getSmartCameraAlarmTxt().setTextSize(8.0f);
			smartCameraAlarmView.getSmartCameraSecondsTxt().setTextSize(8.0f);

			ViewGroup.LayoutParams smartCameraAlarmImgParams = smartCameraAlarmView.getSmartCameraAlarmImg().getLayoutParams();
			if (smartCameraAlarmImgParams == null) {
				smartCameraAlarmImgParams = new LayoutParams(DensityUtil.dip2px(context, 12.0f), DensityUtil.dip2px(context, 12.0f));
				smartCameraAlarmView.getSmartCameraAlarmImg().setLayoutParams(smartCameraAlarmImgParams);
			} else {
				smartCameraAlarmImgParams.width = DensityUtil.dip2px(context, 12.0f);
				smartCameraAlarmImgParams.height = DensityUtil.dip2px(context, 12.0f);
			}

			ViewGroup.LayoutParams smartCameraAlarmRLParams = smartCameraAlarmView.getSmartCameraAlarmRL().getLayoutParams();
			if (smartCameraAlarmRLParams == null) {
				smartCameraAlarmRLParams = new LayoutParams(DensityUtil.dip2px(context, 64.0f), DensityUtil.dip2px(context, 18.0f));
				smartCameraAlarmView.getSmartCameraAlarmRL().setLayoutParams(smartCameraAlarmRLParams);
			} else {
				smartCameraAlarmRLParams.width = DensityUtil.dip2px(context, 64.0f);
				smartCameraAlarmRLParams.height = DensityUtil.dip2px(context, 18.0f);
			}
			smartCameraAlarmView.setPadding(0, DensityUtil.dip2px(context, 12.0f), 0, 0);
 		}
 		// Removing before adding keeps the view from gaining a second parent entry and puts it
 		// above the tile's other children.
 		videoplayScreens[index].videoPlayRelativeLayout.removeView(smartCameraAlarmView);
 		videoplayScreens[index].videoPlayRelativeLayout.addView(smartCameraAlarmView);
	}
	/**
	 * 显示页面加载loading...
	 * @param text
	 */
	private void showPageView(String text) {
		// Without the window or the text view there is nothing to place the text in, so the call
		// only logs.
		if (videoWindownAL == null || pageTV == null) {
			L.e("videoWindownAL == null || pageTV == null");
			return;
		}
  		if(text == null){
			text = pageText;
		}
		this.pageText = text;
		//先移除，后加载
		videoWindownAL.removeView(pageTV);
		videoWindownAL.addView(pageTV);
		//LayoutParams层叠
		int textPadding = DensityUtil.dip2px(context, 4);
		ViewGroup.LayoutParams pageParams =  pageTV.getLayoutParams(); 
		pageParams.width = iScreenWidth;
		pageParams.height = iScreenHight;
		// In portrait the text sits near the bottom: for a 700px-tall window y is 600 minus 4dp,
		// and x is the centre shifted left by 30px after a 16-tile layout or 15px otherwise.
		if(ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)){ 
			//竖屏幕文字要在下方
			pageTV.setY(iScreenHight * 6/7 - textPadding);
			if(iBeforeNum ==16){
				pageTV.setX(iScreenWidth / 2 - 30);
			}else{
				pageTV.setX(iScreenWidth / 2 - 15);
			}
		}else{
			// In landscape the text sits 70dp above the bottom, 30px left of centre.
			int topX = DensityUtil.dip2px(context, 70);
			pageTV.setY(iScreenHight - topX);
			pageTV.setX(iScreenWidth / 2 - 30);
		}
		pageTV.setVisibility(View.VISIBLE);
		pageTV.setText(text);
		pageTV.setTextColor(context.getResources().getColor(R.color.device_videoplay_flowtv)); 
		pageTV.setTextSize(15);
	}
	//隐藏
	public void hiddenPageView(){
		if(videoWindownAL ==null || pageTV==null){
			L.e("videoWindownAL == null || pageTV == null");
			return;
		}
		// The view is detached as well as hidden; showPageView re-adds it each time.
		pageTV.setVisibility(View.GONE);
		videoWindownAL.removeView(pageTV);
	}
 	/**
	 * 记住之前播放的数
	 * @return
	 */
	public int getBeforeScreenNum(){
		return iBeforeNum;
	}
	/**
	 * 设置录像状态
	 * @param delayShow  是否展示
	 */
	public void setRecordStatus(Boolean delayShow, int index){
		// A null flag leaves the badge as it is.
		if(delayShow == null){
			return;
		}
		if(delayShow){
			videoplayScreens[index].recordGroupImg.setVisibility(View.VISIBLE);
		}else{
			videoplayScreens[index].recordGroupImg.setVisibility(View.GONE);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case FULL_SCREEN:
			// After the host toggles full screen the button hides, colour adjustment ends, PTZ
			// closes, and the grid is rebuilt from iScreenWidth and iScreenHight with the same
			// count.
			delegate.onClickFullScreen();
			hideLevitation();
			if(isLandColorAdjust){
				isLandColorAdjust = !isLandColorAdjust;
			}   
			//全屏幕情况下，便不能进行ptz控制了，做出相应的隐藏PTZ
			closedPtz();  
			setScreenNum(iScreenNum);
			break;
		// Each click flips the flag and reports the new value to the host.
		case HARDWARE_DECODE:
			if(isHardWare){
				isHardWare = !isHardWare;
				delegate.onClickHardwareDecode(isHardWare);
			}else{
				isHardWare = !isHardWare;
				delegate.onClickHardwareDecode(isHardWare);
			}
			break; 
		default:
			break;
		}
	} 
	
	/**
	 * 与点击全屏按钮相同的处理
	 */
	public void setFullScreenState(){
		// Same steps as the full-screen button in onClick, for callers that need them without a
		// click.
		delegate.onClickFullScreen();
		hideLevitation();
		if(isLandColorAdjust){
			isLandColorAdjust = !isLandColorAdjust;
		} 
		//全屏幕情况下，便不能进行ptz控制了，做出相应的隐藏PTZ
		closedPtz(); 
		setScreenNum(iScreenNum); 
	}

	/**
	 * 打开或关闭PTZ控制
	 */
	public void PTZControl() { 
		//只有正在播放的窗口才可以进行PTZ控制
		if(videoplayScreens[iIndexNum].typeVideoplayOnline != 2){
			return;
		}
		//判断PTZ操作权限
		if(!delegate.getPTZAuth(iIndexNum)){    
			return;
		}  
		// The current count is saved before switching to one tile so closedPtz can restore it.
		iPTZBeforeNum = iScreenNum; 
		if (iScreenNum != 1) {
 			setScreenNum(1);
			// The host is told about the new single-tile layout only when one was forced.
			delegate.onDoubleClickScreenView(iScreenNum, getCurSelectScreenNum(), true);
		}
    	if (!isOpenPTZ) {
    		if(ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)){
    			// In portrait the PTZ overlay is re-added on top of every child and the floating
    			// button hides.
    			delegate.showPtzView();
	    		videoWindownAL.removeView(ptzControlView);
	    		videoWindownAL.addView(ptzControlView);
	    		ViewGroup.LayoutParams videoPlayparams = ptzControlView.getLayoutParams();
				videoPlayparams.width = iScreenWidth;
				videoPlayparams.height = iScreenHight;
				ptzControlView.setLayoutParams(videoPlayparams);
				ptzControlView.setVisibility(View.VISIBLE);
				ptzControlView.showPTZControlView();
				isOpenPTZ = true;
				hideLevitation();
				delegate.setPTZIsOpen(isOpenPTZ);
    		}else{ 
    			// In landscape the overlay is inserted two positions below the top child, so the
    			// last two children stay above it.
    			videoWindownAL.removeView(ptzControlView);
				videoWindownAL.addView(ptzControlView, videoWindownAL.getChildCount() - 2);
				ViewGroup.LayoutParams videoPlayparams = ptzControlView.getLayoutParams(); 
 				videoPlayparams.width = iScreenWidth;
				videoPlayparams.height = iScreenHight;
				ptzControlView.setLayoutParams(videoPlayparams);
				ptzControlView.setVisibility(View.VISIBLE);
				ptzControlView.showPTZControlView();
				isOpenPTZ = true;
				delegate.setPTZIsOpen(isOpenPTZ);
    		}
	 	}else{
	 		// A second call while PTZ is open closes it and the rocker view.
	 		closedPtz();
	 		MfrmVideoPlayController.getInstance().onClickCloseRockerView();
	 	}
	}  
	private void close3DView(){
		// The flag is cleared first, so showDevice3DView treats the view as closed even if none
		// exists.
		isShow3DView = false;
		if(device3DView != null){
			videoWindownAL.removeView(device3DView);
			device3DView.destroyDrawingCache();
			device3DView = null;
		}
	}
	public void showDevice3DView() {
		// Each call toggles: an open 3D view is removed and the floating button returns; otherwise
		// a window-sized 3D view is added and the button hides. The host learns the new state
		// either way.
		if (isShow3DView) {
			close3DView();
			showLevitation();
		} else {
			isShow3DView = true;
			device3DView = new Device3DView(context, videoWindownAL.getLeft(), videoWindownAL.getTop(), iScreenWidth, iScreenHight);
			videoWindownAL.addView(device3DView);
			device3DView.setDelegate(this);
			ViewGroup.LayoutParams videoPlayparams = device3DView.getLayoutParams(); 
 			videoPlayparams.width = iScreenWidth;
			videoPlayparams.height = iScreenHight;
			device3DView.setLayoutParams(videoPlayparams);
			device3DView.setVisibility(View.VISIBLE);
			
			hideLevitation();
		}
		delegate.isOpen3DView(isShow3DView);
	}

	/**
	 * 隐藏PTZ控制界面
	 */
	public void closedPtz() {
	
    	//如果本来就没有打开，那就不需要处理了
    	if(isOpenPTZ == false){
    		// Returning early keeps the tile-count restore below from running when PTZ was never
    		// opened.
    		return ;
    	}
    	close3DView();
    	
    	ptzControlView.hidePTZControlView();
    	ptzControlView.setVisibility(View.GONE);
    	videoWindownAL.removeView(ptzControlView);
    	ptzRockerControlView.hidePTZControlView();
    	ptzRockerControlView.setVisibility(View.GONE);
    	videoWindownAL.removeView(ptzRockerControlView);
    	// The flag is cleared before setScreenNum so that call does not come back into closedPtz.
    	isOpenPTZ = false;
    	delegate.setPTZIsOpen(isOpenPTZ);
    	delegate.hidePtzView();
    	hideLevitation();
    	// Restores the count saved in PTZControl and tells the host; with more than one tile the
    	// loading text is removed.
    	setScreenNum(iPTZBeforeNum);
    	delegate.onDoubleClickScreenView(iPTZBeforeNum, getCurSelectScreenNum(), true);
    	if (iPTZBeforeNum != 1) {
    		hiddenPageView();
		} 
 	}
	public void setPTZScreenNum(){
		// Lets callers set the count closedPtz will restore.
		iPTZBeforeNum = iScreenNum;
	}
    @Override
	public boolean onTouch(View v, MotionEvent event) { 
		//禁止父容器拦截触摸事件
		getParent().requestDisallowInterceptTouchEvent(true);  
		isDoubleClick(v);
		// Pinch zoom gets events only with one tile that is playing and no colour adjustment in
		// progress.
		if(mScaleGestureDetector !=null && iScreenNum ==1 && videoplayScreens[iIndexNum].typeVideoplayOnline == 2 && !isLandColorAdjust){
			mScaleGestureDetector.onTouchEvent(event);
		}
		if (iScreenNum != 1) {
			//主要是为了记录surfaceView位置显示情况
			iBeforePoistionx = (int)v.getX();
			iBeforePoistiony = (int)v.getY();
		}   
		//单机，双击，滑动顺序类型，Touch事件先发生
		if (doubleTouchGD.onTouchEvent(event)) {
			return true; 
		}
 		int action = event.getAction();
		int eventX = (int) event.getX();
		int eventY = (int) event.getY();
 		int phoneScreenX = videoPlayPosition[0];
 		int phoneScreenY = videoPlayPosition[1];
 		//单屏且未长按时不处理拖动
 		if(!isLongPress && iScreenNum == 1){
 			isDoubleClick = false;
 			return true;
 		}
		switch (action) {
 			case MotionEvent.ACTION_DOWN:
 				// Touching a tile selects it and records its position and the finger's position as
 				// the drag origin.
 				showMoveView(v);
				poistionxy[0] = (int) v.getX();
 				poistionxy[1] = (int) v.getY();
 				xRawPosition = (int) event.getRawX();
 				yRawPosition = (int) event.getRawY();
 				xDownPosition = eventX;
 				yDownPosition = eventY; 
 				isLongPress = false; 
 				break;
 			case MotionEvent.ACTION_UP:
 			case MotionEvent.ACTION_CANCEL:
 				// The release that ends a layout-changing double tap is swallowed once so the tile
 				// is not treated as dropped.
 				if(isDoubleClick){
 					isDoubleClick = false;
 					return true;
 				}
 				isDoubleFinger = false;
 				// On release the tile is reselected and exchangeView swaps it with the tile under
 				// its centre or snaps it back.
 				showMoveView(v);
 				exchangeView(v);
 				moveIndex = -1;
 				break;
 			case MotionEvent.ACTION_MOVE:
 				if(isDoubleClick){
 					return true;
 				}
 				//非放大情况下的位置移动
 				if(!isOpenZoom && !isDoubleFinger){
 					moveView(v, event, phoneScreenX, phoneScreenY);
 				}
 				break; 
 			case MotionEvent.ACTION_POINTER_2_DOWN:
 				isDoubleFinger = true; 
 				break;
			default:
				break; 
		}
		return true;
	}
	/**
	 * 判断是否连续点击同一个窗口
	 */
	private void isDoubleClick(View v){
		// The first touch on a tile stores it; a later touch on the same tile sets
		// isClickSameView.
		if (v.equals(doubleClickView)) {
 			isClickSameView = true;
		} else {
 			isClickSameView = false;
			doubleClickView = v;
		}
	}
	/**
	 * 移动事件
	 * @param x
	 * @param y
	 */
	private void ZoomMove(int x, int y){
		// Panning needs a looked-up SurfaceViewEx; if none was found nothing moves.
		if(surfaceViewEx != null && videoWindownAL != null ){
			SW_VideoPlayerByOpenGL sw_videoPlayerByOpenGL = surfaceViewEx.getSw_videoPlayerByOpenGL();
			int OpenGLMaxSize = sw_videoPlayerByOpenGL.getOpenGLMaxSize();
			// The lowest allowed offsets are the window size minus the picture size, capped at the
			// renderer's maximum; for a 1000px window and 2000px picture maxL is -1000.
			int maxL = videoWindownAL.getLayoutParams().width - (surfaceViewEx.getWidth() > OpenGLMaxSize ? OpenGLMaxSize : surfaceViewEx.getWidth());
			int maxT = videoWindownAL.getLayoutParams().height - (surfaceViewEx.getHeight() > OpenGLMaxSize ? OpenGLMaxSize : surfaceViewEx.getHeight());
			int minL = 0;
			int minT = 0;
			int surfaceViewL = (int)surfaceViewEx.getX();
			int surfaceViewT = (int)surfaceViewEx.getY();
			// Offsets are clamped to between the maximum found above and 0, so the enlarged
			// picture keeps covering the window: moving from -900 by -300 gives -1000, moving from
			// -20 by +50 gives 0.
			int destL = surfaceViewL + x;
			int destT = surfaceViewT - y;
			destL = destL < minL ? destL : minL;
			destT = destT < minT ? destT : minT;
			destL = destL > maxL ? destL : maxL;
			destT = destT > maxT ? destT : maxT;
			surfaceViewEx.setX(destL);
			surfaceViewEx.setY(destT);
			// The renderer gets the new size and offset so drawing follows the moved view.
			if(sw_videoPlayerByOpenGL != null){
				sw_videoPlayerByOpenGL.updateSurfaceChange(surfaceViewEx.getWidth(), surfaceViewEx.getHeight(), destL, destT);
			}
		}
	}
	public void showLivitationNoClose(){
		// Shows the button, then cancels the auto-hide timer showLevitationBtn just started, so
		// the button stays.
		showLevitationBtn();
		if(levitationBtnTimer !=null){
			levitationBtnTimer.cancel();
			levitationBtnTimer =null;
		}
		topLevitation();
	}
	
	/**
	 * 展示工具按钮
	 */
	private void showLevitationBtn(){
		//如果计时器不为空的话，就重新布置计时器的时间
		if(levitationBtnTimer != null){
			// Cancelling any running timer restarts the three-second countdown on every call.
			levitationBtnTimer.cancel();
			levitationBtnTimer = null; 
		}
		if(MfrmVideoPlayController.getInstance() ==null){
			return;
		}
		List<Integer> levitationIntList = getShowLevitation();
		if(levitationIntList == null){
			 return ;
		}
 		for(int i = 0 ; i < levitationIntList.size() ; i ++){
			videoplaylevitationIV[levitationIntList.get(i)].setVisibility(View.VISIBLE);
			//如果浮层按钮有多个话，要处理不能处于一个位置，要用计数器进行做出相应的改变
			videoplaylevitationIV[levitationIntList.get(i)].bringToFront();
			// Buttons stack up from the bottom right; the first sits 24dp plus 20px in from the
			// right and bottom edges.
			videoplaylevitationIV[levitationIntList.get(i)].setX(iScreenWidth - DensityUtil.dip2px(context, 24 * (i+1)) - 20);
			videoplaylevitationIV[levitationIntList.get(i)].setY(iScreenHight - DensityUtil.dip2px(context, 24 * (i+1)) - 20);
		}
		//计时器，多久不动就退出
		levitationBtnTimer = new Timer();
		levitationBtnTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				((Activity)context).runOnUiThread(new Runnable() {
 					@Override
					public void run() {
						hideLevitation();
						if(levitationBtnTimer !=null){
							levitationBtnTimer.cancel();
							levitationBtnTimer =null;
						}
 					}
				});
			}
		}, DELAY_GONE);
	}
	/**
	 *隐藏工具按钮 
	 */
	public void hideLevitation(){
			// Only the single floating button is affected.
			if(videoplaylevitationIV[0].getVisibility() != View.GONE){
				videoplaylevitationIV[0].setVisibility(View.GONE);
			}
	}
	/**
	 * 展示工具按钮
	 */
	public void showLevitation(){
		if(videoplaylevitationIV[0].getVisibility() != View.VISIBLE){
			videoplaylevitationIV[0].setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 将工具按钮置于最上层
	 */
	public void topLevitation(){
 		// When the controller instance is absent the first listed button is raised without the
 		// emptiness check used below.
 		if(MfrmVideoPlayController.getInstance() == null){
			List<Integer> levitationIntList = getShowLevitation();
 			videoplaylevitationIV[levitationIntList.get(0)].bringToFront();
			return;
		}
 		List<Integer> levitationIntList = getShowLevitation();
		if(levitationIntList == null || levitationIntList.size() ==0 ){
			return ;
		}
		if(videoplaylevitationIV.length > levitationIntList.get(0)){
			videoplaylevitationIV[levitationIntList.get(0)].bringToFront();
		}
	}
	/**
	 * 得到真实按钮状态显示的情况
	 * @return
	 */
	public List<Integer> getShowLevitation(){
		List<Integer> levitationIntList = new ArrayList<Integer>(); 
		// Portrait always lists button 0; in landscape it is listed only if already visible,
		// otherwise the list is empty.
		boolean isScreen = ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context);
		if (isScreen || videoplaylevitationIV[0].getVisibility() == View.VISIBLE) {
			levitationIntList.add(0); 
		} 
  		return levitationIntList;
	}
	public List<Integer> getRockerShowLevitation() {
		List<Integer> levitationIntList = new ArrayList<Integer>();
 		// Index 0 is listed for one playing tile, and index 1 as well in landscape; every other
 		// case gives an empty list.
 		if((iScreenNum == 1) && (videoplayScreens[iIndexNum].typeVideoplayOnline == 2)){
 			levitationIntList.add(0);
 			if(ScreenUtils.getScreenWidth(getContext()) > ScreenUtils.getScreenHeight(getContext())){
 				levitationIntList.add(1);
 			}
		}
   		return levitationIntList;
	}
	/**
	 * 改变这个view的位置
	 */
	public void exchangeView(View v) {
 		// The drop point is the tile's centre, not the finger position.
 		int nowX = (int) v.getX() + v.getWidth()/2;
		int nowY = (int) v.getY() + v.getHeight()/2;
		//横屏时顶部区域为20dp，否则为0
		int diff = (ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context) ? DensityUtil
				.dip2px(context, 20) : 0);
		// A local index of the dragged tile, separate from the moveIndex field used while moving.
		int moveIndex = -1;  
		for (int i = 0; i < iScreenNum; i++) {
			if (v.equals(videoplayScreens[i].videoPlayRelativeLayout)) {
				videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_move);
				moveIndex = i;
			}
		}
		boolean isJustEixchange = true;
		for (int i = 0; i < iScreenNum; i++) {
			// getIsInView skips the dragged tile itself, so only another tile under the centre
			// counts as a target.
			if (getIsInView(v, nowX, nowY, i)) {
 				// Dropping into the top zone cancels any swap.
 				if(nowY <= diff){
 					break;
 				}
 				// When the dragged view is not one of the visible tiles, tile 0 is selected
 				// instead and the host gets code 2.
 				if(moveIndex == -1){
 					showMoveView(0);
 					delegate.onMoveUpDestroy(2, iIndexNum);
 					isJustEixchange = false;
 					break;
 				}
				// The dragged tile takes the target's place and the target moves to the dragged
				// tile's starting position.
				v.setX(videoplayScreens[i].videoPlayRelativeLayout.getX());
				v.setY(videoplayScreens[i].videoPlayRelativeLayout.getY());
				videoplayScreens[i].videoPlayRelativeLayout.setX(poistionxy[0]);
				videoplayScreens[i].videoPlayRelativeLayout.setY(poistionxy[1]);
				// Swapping the holders keeps the rule that a slot index equals a grid position, so
				// later index-based calls reach the moved tiles.
				VideoplayHolder temViedoPlayViewHolder = videoplayScreens[moveIndex];
				videoplayScreens[moveIndex] = videoplayScreens[i];
				videoplayScreens[i] = temViedoPlayViewHolder; 
				if (delegate != null) {
					// The host gets the old and new index before selection moves, so it can remap
					// the streams.
					delegate.onMoveChangeScreenView(iIndexNum, i);
				}  
				iIndexNum = i; 
				isJustEixchange = false;
			}
		}  
		//没有发生交换时回到原来的位置
		if(isJustEixchange){
			v.setX(poistionxy[0]);
			v.setY(poistionxy[1]);
		}  
		// Tiles with content report the drop: code 3 when released in the top zone, code 2
		// otherwise.
		if(videoplayScreens[iIndexNum].typeVideoplayOnline != 0){
			if(nowY <= diff){
				delegate.onMoveUpDestroy(3, iIndexNum);
			}else{
				delegate.onMoveUpDestroy(2, iIndexNum);
			}
		} 
		// Clears the placeholder colour showMoveView gives to empty tiles.
		clearSurfViewColor();
 	}
	/**
	 * 清除所有SurfaceView的背景
	 */
	private void clearSurfViewColor(){
		for(int i = 0 ; i < videoplayScreens.length ; i ++){
  			// Covers all sixteen slots, including hidden ones.
  			videoplayScreens[i].videoplayGroupSV.setBackgroundDrawable(null);
		}
	}
	/**
	 * 要实现展示视图的移动和释放的情况，就用onTouch
	 * @param v
	 * @param event
	 * @param phoneScreenX
	 * @param phoneScreenY
	 */
	public void moveView(View v, MotionEvent event, int phoneScreenX, int phoneScreenY){ 
		// Each move places the tile at raw finger position minus the touch offset minus the
		// window's screen position; with raw x 500, offset 40 and window at 0 the tile goes to x
		// 460.
		int moveX = (int) event.getRawX(); 
		int moveY = (int) event.getRawY(); 
		// Centre taken before this move's repositioning, used to find the tile underneath.
		int eventX = (int) v.getX() + v.getWidth() / 2;
		int eventY = (int) v.getY() + v.getHeight() / 2; 
		// Moves smaller than 3dp are ignored so a tap does not shift the tile.
		if (Math.abs(moveX - xRawPosition) > DensityUtil.dip2px(context, 3)
				|| Math.abs(moveY - yRawPosition) > DensityUtil.dip2px(context, 3)) { 
			// With one tile only vertical movement is applied.
			if (iScreenNum != 1) {
				v.setX(moveX - xDownPosition - phoneScreenX);
			}
			v.setY(moveY - yDownPosition - phoneScreenY); 
		}
 		//移动超过10dp时标记目标窗口
		if (Math.abs(moveX - xRawPosition) > DensityUtil.dip2px(
				context, 10)
				|| Math.abs(moveY - yRawPosition) > DensityUtil.dip2px(
						context, 10)) {
			for (int i = 0; i < 16; i++) {
				if (getIsInView(v, eventX, eventY, i)) {
					videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_d);
				} else {
					if (!v.equals(videoplayScreens[i].videoPlayRelativeLayout)) {
						videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_normal);
					}
				}
				//移动中记录索引
				if (v.equals(videoplayScreens[i].videoPlayRelativeLayout)) { 
					moveIndex = i;
				}   
			}
			// Tiles with content report the drag to the host: code 1 while the centre is in the
			// top zone, code 0 below it.
			if(videoplayScreens[moveIndex].typeVideoplayOnline != 0){
				int diff = (ScreenUtils.getScreenWidth(context) > ScreenUtils
						.getScreenHeight(context) ? DensityUtil.dip2px(context,
								20) : 0);
				if (eventY <= diff) { 
					if(moveIndex != -1){ 
						delegate.onMoveUpDestroy(1,moveIndex);
					}
  				}
				if (eventY > diff) {
					//控制视频的移动的停止状态与否
					if(moveIndex !=-1){
 						delegate.onMoveUpDestroy(0, moveIndex);
					}
 				}
 			}
		}
		// Keeps the selected surface drawn above other surfaces during the drag.
		videoplayScreens[iIndexNum].videoplayGroupSV.setZOrderMediaOverlay(true);
	}
  	//选中指定窗口并处理位置交换
	public void showMoveView(int index) {
 		// Selects the tile at that slot, records it as the drag origin, then runs the drop logic
 		// from its current place.
 		View v = videoplayScreens[index].videoPlayRelativeLayout;
		showMoveView(v);
		poistionxy[0] = (int) v.getX();
		poistionxy[1] = (int) v.getY();
  		exchangeView(v);
 	}
	/**
	 * 展示悬浮框情况,展示出你选中的框
	 */
	public void showMoveView(View view) {
		// Checks all sixteen slots so hidden tiles are also reset to the normal background.
		for(int i = 0 ; i < 16 ; i ++){
			if(view.equals(videoplayScreens[i].videoPlayRelativeLayout)){
				// Playing tiles (status 2 or 7) and the single-tile layout get the selected frame;
				// other tiles get the no-video frame and a placeholder colour on the surface.
				if((videoplayScreens[i].typeVideoplayOnline == 2 || videoplayScreens[i].typeVideoplayOnline == 7) || iScreenNum ==1){
					videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_move);
				}else{
					videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_move_no_video);
					videoplayScreens[i].videoplayGroupSV.setBackgroundResource(R.color.empty);
 				}
				iIndexNum = i;
			}else{
				videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_normal);
			}  
 		}
		// Raising the tile lets it draw over others while dragged; the floating button is then
		// raised again above it.
		view.bringToFront();
		topLevitation();
 		delegate.onClickScreenView(iIndexNum);
  	}
	/**
	 * 判断是否在界面中
	 * @param view
	 * @param x
	 * @param y
	 * @param index
	 * @return
	 */
	public boolean getIsInView(View view, int x, int y, int index) {
		// Uses the non-short-circuit &, so every bound is evaluated; true only when the point lies
		// strictly inside the tile at index and that tile is not the given view.
		if (view == null) {
			return false;
		}
		return !view.equals(videoplayScreens[index].videoPlayRelativeLayout)
				& x > videoplayScreens[index].videoPlayRelativeLayout.getX()
				& x < videoplayScreens[index].videoPlayRelativeLayout.getX()
						+ videoplayScreens[index].videoPlayRelativeLayout
								.getWidth()
				& y > videoplayScreens[index].videoPlayRelativeLayout.getY()
				& y < videoplayScreens[index].videoPlayRelativeLayout.getY()
						+ videoplayScreens[index].videoPlayRelativeLayout
								.getHeight();
	}

	@Override
	public void onClickSet3DPoint(int count, LocationPoint[] originPointArr) {
		// Passes the 3D view's chosen points straight to the host.
		delegate.onClickSet3DPoint(count, originPointArr);
	}
	/**
	 * 设置重新连接按钮的出现情况
	 * @param reLogin
	 */
	public void setReplayStatus(boolean reLogin, int index){
		// The replay icon's visibility is what onSingleTapConfirmed uses to decide a tap means
		// replay.
		if(reLogin){
			videoplayScreens[index].replayImg.setVisibility(View.VISIBLE);
		}else{
 			videoplayScreens[index].replayImg.setVisibility(View.GONE);
		}
	}

	public void setDelegate(VideoScreenViewDelegate delegate) {
		this.delegate = delegate;
	}

	@Override 
	public void onTouchPTZShowLevitationBtn() { 
		// In portrait the floating button is raised; in landscape it is raised only with PTZ open,
		// and the host toggles its side panel.
		if(ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)){
			topLevitation();
		}else{
			if(isOpenPTZ){
				topLevitation();
			}
			delegate.onClickChangeLevitationView();
		}
	}

	@Override
	public void onMoveEventPTZ(int dx,int dy) { 
		if(delegate !=null){
 			// Adds the selected tile's index to the PTZ movement for the host.
 			delegate.onMoveEventPTZ(iIndexNum, dx, dy);
		}
	}

	/**
	 * 这里用于关闭屏幕放大
	 */
	public boolean closeZoomBig() {
		// Resetting the counter means the next zoom from the origin again stays pinned for two
		// events.
		zoomFlag = 0;
		//如果为false就不需要
		if(!isOpenZoom){
			// Returns true when nothing is zoomed, and false only when the surface cannot be
			// found, in which case zoom remains on.
			return true;
		}
		surfaceViewEx = BusinessController.getInstance().getSurfaceViewEx(videoplayScreens[iIndexNum].videoplayGroupSV.getId());
 		if(surfaceViewEx == null){
			return false;
		}
 		isOpenZoom = false;
 		
 		// The picture returns to the window's exact size at offset 0, and the renderer is updated
 		// to match.
 		int width = videoWindownAL.getLayoutParams().width;
		int height = videoWindownAL.getLayoutParams().height;

		surfaceViewEx.setX(0);	
		surfaceViewEx.setY(0);
		surfaceViewEx.setWidth(width);
		surfaceViewEx.setHeight(height);
		surfaceViewEx.setOpenZoom(isOpenZoom);

		SW_VideoPlayerByOpenGL sw_videoPlayerByOpenGL = surfaceViewEx.getSw_videoPlayerByOpenGL();
		if (sw_videoPlayerByOpenGL != null) {
 			sw_videoPlayerByOpenGL.updateSurfaceChange(width, height, 0, 0);
		}
		return true;
	} 
	/**
	 * 隐藏所有窗口的SurfaceView
	 */
	public void closeViedoScreen(){
		// Hides all sixteen surfaces; setScreenNum makes the laid-out ones visible again.
		for(int i = 0 ; i < videoplayScreens.length ; i ++){
			videoplayScreens[i].videoplayGroupSV.setVisibility(View.GONE); 
		}
	}
 	/**
 	 * 动画结束后移除动画视图
 	 */
	@Override 
	public void onSetAnimationEnd(int index) {
		// Ignores indexes out of range or tiles whose splash view is already gone.
		if(index >= 0 && index < 16 && videoplayScreens[index].mdlgSplashView != null){
			videoplayScreens[index].videoPlayRelativeLayout.removeView(videoplayScreens[index].mdlgSplashView);
			videoplayScreens[index].mdlgSplashView = null;
		} 
	} 
	/**
	 * Host callbacks; onMoveUpDestroy receives 0 or 1 while a tile with content is dragged below
	 * or inside the top zone, and 2 or 3 when it is dropped there.
	 */
	public interface VideoScreenViewDelegate {
		//显示云台或者隐藏
		void showHorPtzView();
		void hidePtzView();
		//横屏右侧界面是否显示
		boolean isHorRightIsShow();
		//全屏显示或取消(false)全屏显示
		void onClickFullScreen();
		//设置PTZ是否打开
		void setPTZIsOpen(boolean isOpen);
		//点向左右移动事件
		void onMoveToLeftOrRightScreen(int isRightOrLeft);
		//点击某一屏窗口
		void onClickScreenView(int index);
		//重新播放
		void onClickReplay(int iIndexNum);
		//点击设置3D云台
		void onClickSet3DPoint(int count, LocationPoint[] originPointArr);
 		
		void onClickChangeLevitationView() ;
		void onMoveEventPTZ(int iIndexNum, int dx, int dy) ;
		void showPtzView();
		void onDoubleClickScreenView(int iScreenNum, int curSelectScreenNum,
				boolean isClose);
		void onMoveChangeScreenView(int iIndexNum, int i);
		void onMoveUpDestroy(int destroyWhile, int iIndexNum);
 		void onClickHardwareDecode(boolean b);
  		void onClickVideoParamSetting();
		
		//判断PTZ操作权限
		boolean getPTZAuth(int pTZBeforeNum);
		
		//设置3D云台之后回到正常界面的弹出框重置
		void isOpen3DView(boolean flag);
 		
 	}
 	/**
 	 * 窗口的双击、长按、滑动、单击和拖动手势监听
 	 */
 	public class OnGestureListener extends GestureDetector.SimpleOnGestureListener{ 
 		@Override
 		public boolean onDoubleTap(MotionEvent e) {
 			//双击同一个窗口时在单屏和多屏之间切换
 			if (isClickSameView && !isOpenZoom && !isOpenPTZ) {
 				isClickSameView = false;
 				if (iScreenNum == 1) {
 					// Going back from one tile to the saved multi-tile count reuses the position
 					// saved in onTouch as the drag origin.
 					poistionxy[0] = iBeforePoistionx;
 					poistionxy[1] = iBeforePoistiony;
 					// Set so the release that follows this tap is swallowed by onTouch.
 					isDoubleClick = true;
 					int beforeNum = iBeforeNum;
 					setScreenNum(iBeforeNum);
 					delegate.onDoubleClickScreenView(beforeNum, getCurSelectScreenNum(), true); 
 				}else{
 					isDoubleClick = true; 
 					// 1,1 is where the single tile sits, since the grid adds 1px to each offset.
 					poistionxy[0] = 1; 
 					poistionxy[1] = 1; 
 					setScreenNum(1);
 					delegate.onDoubleClickScreenView(iScreenNum, getCurSelectScreenNum(), true);
 				} 
  				return true;
 			}else{
 				return false;
 			}		
  		} 
  
  		@Override
 		public void onLongPress(MotionEvent e) { 
  			// Long presses do nothing while zoomed.
  			if(isOpenZoom){
 				return;
 			}
 			if (iScreenNum == 1 && !isDoubleClick) {
 				// In single-tile mode the press vibrates for 300ms and records the tile's position
 				// so the coming drag can snap back.
 				vibrator.vibrate(300); 
 				poistionxy[0] = (int) videoplayScreens[iIndexNum].videoPlayRelativeLayout.getX();
 				poistionxy[1] = (int) videoplayScreens[iIndexNum].videoPlayRelativeLayout.getY();
 			}
 			xDownPosition = (int) e.getX();
 			yDownPosition = (int) e.getY();
 			// This flag is what lets onTouch start a drag in single-tile mode.
 			isLongPress = true;
 		}  
  
  		@Override
 		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// Flings switch channels only with one tile shown and no talk view.
			if (iScreenNum != 1) {
				return false;
			}
 			
 			if(isHorTianTack){
				return false;
			}
			
			// A fling counts when it travels over 20px and is more horizontal than vertical.
			int x = (int) (e2.getX() - e1.getX()); 
			if (!isOpenZoom && Math.abs(x) > 20) {
				if (Math.abs(velocityX) > Math.abs(velocityY)) { 
					// In landscape, an open PTZ or a shown right panel cancels the fling;
					// otherwise the host first toggles full screen.
					if(ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context)){
						if(!isOpenPTZ){
							if(delegate.isHorRightIsShow()){
								return false;
							}
							delegate.onClickFullScreen();
						}else{ 
							return false;
				    	}
					}
					// A rightward fling sends 0 and a leftward fling sends 1; the method returns
					// false in every case.
					if (velocityX > 0) { 
						delegate.onMoveToLeftOrRightScreen(0);
					} else { 
						delegate.onMoveToLeftOrRightScreen(1);
					} 
				} else {
					return false;
				}
			}
			return false;
		}
   		
  		@Override
 		public boolean onSingleTapConfirmed(MotionEvent e) { 
 			//如果有重新连接的情况的话就执行这个
			if (videoplayScreens[iIndexNum].replayImg.getVisibility() == View.VISIBLE) {
				delegate.onClickReplay(iIndexNum);
			}else{
				// In portrait without PTZ the tap shows the floating button; in landscape the host
				// toggles its panel. With one tile the last loading text is shown again in both.
				if(ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)){
					if(!isOpenPTZ){
						showLevitationBtn();
						if (iScreenNum == 1) {
							showPageVisiable(true, pageText);
						}
					}   
				}else{ 
					delegate.onClickChangeLevitationView();
					if (iScreenNum == 1) {
						showPageVisiable(true, pageText);
					}
				}
			}
			return super.onSingleTapConfirmed(e);
 		}
  

  		@Override
 		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
 				float distanceY) {  
 			//非双指时拖动放大后的画面
 			if(!isDoubleFinger && isOpenZoom ){    
 				ZoomMove((int)distanceX * -1, (int)distanceY * -1);
  			} 
 			return false;
 		}

 	}

 	/**
 	 * 屏幕放大缩小监听功能
 	 */
	public class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener{
		
		int index;
		/**
		 * 传入当前到底那个界面
		 */
		public ScaleGestureListener(int index) {
			// The slot index whose surface this listener zooms, fixed when setScreenNum builds it.
			this.index = index;
		}
		
		@SuppressLint("NewApi")
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			//PTZ打开时不能放大缩小
			if(isOpenPTZ){
				// Zoom is refused while PTZ is open.
				return false;
			}
			// When the picture is not yet zoomed the base size starts from the window size.
			if(surfaceViewEx.isOpenZoom() ==false){
				scaleWidth = videoWindownAL.getLayoutParams().width; 
				scaleHight = videoWindownAL.getLayoutParams().height;
			}
			//检测是否小于最小尺寸
			float scale = detector.getScaleFactor();
			
			int x = (int)detector.getFocusX();
			int y = (int)detector.getFocusY();
			 
 			int mmX = Math.abs((int)surfaceViewEx.getX());
			int mmY = Math.abs((int)surfaceViewEx.getY());
 			
			// Zoom is damped by the base size: below twice the window the factor is used as is;
			// from two to four times the change is halved, so 1.1 becomes 1.05; at four times or
			// more enlarging stops.
			if (scaleWidth < videoWindownAL.getLayoutParams().width * 2) {
				scale = detector.getScaleFactor();
			} else if (videoWindownAL.getLayoutParams().width * 2 <= scaleWidth && scaleWidth < videoWindownAL.getLayoutParams().width * 4) {
				scale = 1 + (detector.getScaleFactor() - 1)/2;
			} else {
				if (scale > 1) {
					scale = 1;
				}
			}
			// The base size is only updated in onScaleEnd, so each event scales that fixed base by
			// the current factor.
			int width = (int) (scaleWidth * scale);
			int height = (int) (scaleHight * scale);
			
			// A local flag; the field isOpenZoom is updated only in onScaleEnd and onScaleBegin.
			boolean isOpenZoom = true;
			// Anything smaller than the window plus 10px snaps back to the window size and ends
			// zoom; the size is also capped at four times the window.
			if (width < videoWindownAL.getLayoutParams().width + 10) {
				width = videoWindownAL.getLayoutParams().width;
				height = videoWindownAL.getLayoutParams().height;
				isOpenZoom = false;
			}  
			if (width > videoWindownAL.getLayoutParams().width * 4) {
				width = videoWindownAL.getLayoutParams().width * 4;
				height = videoWindownAL.getLayoutParams().height * 4;
			}
  
 			
			// Fraction of the picture under the fingers; with the picture at -500, width 2000 and
			// focus 300 it is 0.4.
			float poisionX = (float) ((mmX+x) * 1.0 / surfaceViewEx.getWidth());
			float poisionY = (float) ((mmY+y) * 1.0 / surfaceViewEx.getHeight());

			
			// The new offset keeps that fraction under the fingers: at width 2400 the offset
			// becomes 300 minus 960, that is -660.
			int surfaceX = x - (int) (width * poisionX);
			int surfaceY = y - (int) (height * poisionY);
			
			//位于原点时，前两次缩放保持在原点
			if(mmX ==0&&mmY==0){
				if(zoomFlag <2){
					surfaceX = 0;
					surfaceY =0;
					surfaceViewEx.setX(surfaceX);	
					surfaceViewEx.setY(surfaceY);
					zoomFlag ++;
				}else{
					surfaceViewEx.setX(surfaceX);	
					surfaceViewEx.setY(surfaceY);	
				}
			}else{
				surfaceViewEx.setX(surfaceX);	
				surfaceViewEx.setY(surfaceY);
			} 
			
			surfaceViewEx.setWidth(width);
			surfaceViewEx.setHeight(height);
 			surfaceViewEx.setOpenZoom(isOpenZoom);
			 
			// The renderer gets the same size and offset so the drawing matches the view.
			SW_VideoPlayerByOpenGL sw_videoPlayerByOpenGL = surfaceViewEx.getSw_videoPlayerByOpenGL();
			if (sw_videoPlayerByOpenGL != null) {
				sw_videoPlayerByOpenGL.updateSurfaceChange(width, height, surfaceX, surfaceY);
			}
			return false;
		}
 		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
 			// Looks up the decoded surface by the tile's surface id; returning false here stops
 			// the gesture.
 			surfaceViewEx = BusinessController.getInstance().getSurfaceViewEx(videoplayScreens[index].videoplayGroupSV.getId());
 			if (surfaceViewEx == null) {
 				return false;
			} else {
 				// Decode type 0 does not support zoom, so the zoom flag is cleared and the gesture
 				// is refused.
 				if(surfaceViewEx.getDecodeType() == 0){
 					//不支持放大
 					VideoScreenView.this.isOpenZoom = false;
 					return false; 
 				}
 			}
 			return true;
		}
		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
  			// The final factor is folded into the base size with the same damping as onScale.
  			float scale = detector.getScaleFactor();  
			if (scaleWidth < videoWindownAL.getLayoutParams().width * 2) {
				scale = detector.getScaleFactor();
			} else if (videoWindownAL.getLayoutParams().width * 2 <= scaleWidth
					&& scaleWidth <= videoWindownAL.getLayoutParams().width * 4) {
				float inde = (detector.getScaleFactor() - 1)/2;
				scale = 1 + inde;
			} else {
				if (scale > 1) {
					scale = 1;
				}
			}
			scaleWidth *= scale;
			scaleHight *= scale;
 			// A base below the window plus 10px snaps back to the window size, resets the renderer
 			// to offset 0 and clears the field isOpenZoom; larger sizes, capped at four times the
 			// window, keep zoom on.
 			if (scaleWidth < videoWindownAL.getLayoutParams().width + 10) {
 				scaleWidth = videoWindownAL.getLayoutParams().width;
				scaleHight = videoWindownAL.getLayoutParams().height;
				SW_VideoPlayerByOpenGL sw_videoPlayerByOpenGL = surfaceViewEx.getSw_videoPlayerByOpenGL();
				if (sw_videoPlayerByOpenGL != null) {
 					sw_videoPlayerByOpenGL.updateSurfaceChange(scaleWidth, scaleHight, 0, 0);
				}
 				isOpenZoom = false;
			} else if(scaleWidth > videoWindownAL.getLayoutParams().width * 4){
				scaleWidth = videoWindownAL.getLayoutParams().width * 4;
				scaleHight = videoWindownAL.getLayoutParams().height * 4;
  				isOpenZoom = true;
 			}else{
  				isOpenZoom = true;
 			}
  		}
	}
	public void updateSurface(int index){
 		// A fresh SurfaceView replaces the old one but keeps its id, so lookups by id still find
 		// this tile.
 		SurfaceView videoplayGroupSV = videoplayScreens[index].videoplayGroupSV;
		videoplayScreens[index].relativeLayoutGroup.removeView(videoplayScreens[index].videoplayGroupSV);
 		videoplayScreens[index].videoplayGroupSV = new SurfaceView(context);
		videoplayScreens[index].videoplayGroupSV.setId(videoplayGroupSV.getId());
		videoplayScreens[index].relativeLayoutGroup.addView(videoplayScreens[index].videoplayGroupSV);
  		// The new surface is added last, so the overlays are raised back above it.
  		videoplayScreens[index].linearLayoutGroup.bringToFront();
		videoplayScreens[index].recordGroupImg.bringToFront();
		videoplayScreens[index].replayImg.bringToFront();
		videoplayScreens[index].flowTV.bringToFront();
		videoplayScreens[index].textGroupTV.bringToFront();
  	}
	
	@Override
	public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) { 
		// Remembered so dispatchTouchEvent knows whether the parent is blocked.
		mIsDisallowIntercept = disallowIntercept;
		super.requestDisallowInterceptTouchEvent(disallowIntercept);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) { 
		//解决多次分发从而忘记将容器开关开启，造成父类无法进行拦截的情况
		if(ev.getPointerCount() > 1 && mIsDisallowIntercept){
			getParent().requestDisallowInterceptTouchEvent(false);
	   		boolean dispatchTouchEvent = super.dispatchTouchEvent(ev);
	   		getParent().requestDisallowInterceptTouchEvent(true);
	   		return dispatchTouchEvent;
		}
  		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * All views and the play status of one tile; exchangeView swaps whole holders, so a tile's
	 * status and alarm view move with it.
	 */
	public class VideoplayHolder{ 
		public RelativeLayout videoPlayRelativeLayout;
		public RelativeLayout channelTextRelativeLayout;
		public TextView channelTV;
		public RelativeLayout relativeLayoutGroup;
		public TextView textGroupTV;
		public LinearLayout linearLayoutGroup;
		public SurfaceView videoplayGroupSV;
		public ImageView recordGroupImg;
		public ImageView replayImg;
		public TextView flowTV;
		public int typeVideoplayOnline;
		public SplashView mdlgSplashView;
		public SmartCameraAlarmView smartCameraAlarmView;
 	} 
 
	
}
