/*
 * Builds and drives a grid of up to sixteen video tiles in an absolute-positioned container, with
 * drag-to-swap, double-tap single/multi switching, pinch-zoom and pan of the shown surface, and a
 * floating full-screen button. setScreenNum lays tiles out in a square grid using the size from
 * setScreenViewLayout, which must be called first. Touches on tiles flow through onTouch into a
 * GestureDetector and ScaleGestureDetector, then into moveView while dragging and exchangeView on
 * release. The tile array order, the selected index iIndexNum and the drag origin poistionxy are
 * shared by all these paths. Every user action is reported through PlaybackScreenViewDelegate, so
 * a delegate must be set before touches arrive.
 */
package com.mobile.device.remoteplay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.LanguageUtil;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.device.video.SplashView;
import com.mobile.wiget.audiovideo.SW_VideoPlayerByOpenGL;
import com.mobile.wiget.business.BusinessController;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PlaybackScreenView extends LinearLayout implements View.OnTouchListener, View.OnClickListener, SplashView.MdlgSplashViewDelegate {


	/**
	 * View id of the first floating button; creatLevitationIV assigns i+FULL_SCREEN and onClick
	 * switches on it.
	 */
	private final int FULL_SCREEN=100;
	private final int HARDWARE_DECODE=104;
	/**上下文对象*/
	private Context context ;
	protected View view;
	private AbsoluteLayout videoWindownAL ;
	/**
	 * Array index is the tile's logical grid slot: setScreenNum places slot i at row i/row, column
	 * i%row, and exchangeView swaps holders so the array keeps matching on-screen positions.
	 */
	private VideoplayHolder[] videoplayScreens=new VideoplayHolder[16];
	//转场动画
	private SplashView[] mdlgSplashViews=new SplashView[16];
	protected PlaybackScreenViewDelegate delegate;
	/**
	 * Number of visible tiles; 1 means single-screen mode, which changes drag, zoom and double-tap
	 * behaviour throughout.
	 */
	protected int iScreenNum =1;
	/**
	 * Index of the selected tile; showMoveView updates it on touch and exchangeView moves it to
	 * the drop slot after a swap.
	 */
	private int iIndexNum ;
	/**
	 * Tile count and tile position restored when a double tap leaves single-screen mode; the count
	 * starts at 4 and onDoubleTap updates it before entering single mode.
	 */
	protected int iBeforeNum =4,iBeforePoistionx=1,iBeforePoistiony=1;
	/**
	 * Origin of the tile being dragged, in container coordinates; the dragged tile snaps back here
	 * when dropped on nothing, and a swap target moves here.
	 */
	private int[] poistionxy=new int[2];

	
	/**
	 * Touch offset inside the tile at ACTION_DOWN or long press, subtracted in moveView so the
	 * tile does not jump under the finger.
	 */
	private int xDownPosition = 0,yDownPosition = 0;
	/***相对于屏幕左上角的x坐标***/
	private int xRawPosition;
	private int yRawPosition;
	/***视频窗口在屏幕上的位置***/
	private int[] videoPlayPosition =new int[2];
	/**缩放**/
	private ScaleGestureDetector  mScaleGestureDetector ;
	/**
	 * Holds one floating button; loops over it are sized by the array length, so adding buttons
	 * means enlarging this array.
	 */
	private ImageView[] videoplaylevitationIV=new ImageView[1];
	/**
	 * Milliseconds before showLevitationBtn's timer hides the floating button again.
	 */
	private final int DELAY_GONE=3000;
	/**
	 * isDoubleFinger blocks drag moves while a second pointer is down; isDoubleClick makes onTouch
	 * ignore the move and up events that follow a layout-switching double tap.
	 */
	private boolean isDoubleFinger=false,isDoubleClick=false;
	/**
	 * True while the shown surface is zoomed in; it makes a double tap unzoom, disables long press
	 * and enables panning in onScroll.
	 */
	private boolean isOpenZoom=false;
	private Timer levitationBtnTimer;
	/**
	 * Container size in pixels from setScreenViewLayout; setScreenNum divides these to size tiles.
	 */
	private int iScreenWidth,iScreenHight;
	/**
	 * Set by onLongPress; in single-screen mode onTouch drops every event until it is true, so a
	 * long press is needed to drag. The next ACTION_DOWN that passes that check clears it.
	 */
	private boolean isLongPress = false;
	/**
	 * Last touched tile view; isDoubleClick compares against it so a double tap only counts when
	 * both taps hit the same tile.
	 */
	private View doubleClickView=null;
	private boolean  isClickSameView;
    private Vibrator vibrator=null;
    /**
     * Committed zoomed surface size; onScale multiplies it by the gesture's factor and only
     * onScaleEnd stores the result back.
     */
    private int scaleWidth,scaleHight;
    /**
     * Counts scale events that kept an unpanned surface pinned at the origin; reset by
     * closeZoomBig.
     */
    private int zoomFlag=0;
    /**
     * Surface last fetched from BusinessController for zooming; ZoomMove uses it and does nothing
     * while it is null.
     */
    private SurfaceViewEx surfaceViewEx;
	private boolean isPtVersion;
    /**
     * Mirrors the disallow-intercept flag last requested through this view, including requests
     * that tiles' onTouch propagates up from the container.
     */
    private boolean mIsDisallowIntercept = false;
    private GestureDetector doubleTouchGD;//双击手势
	private boolean isHideSteam;
	
	public int getiScreenNum() {
		return iScreenNum;
	}

	public int getiIndexNum() {
		return iIndexNum;
	}
	/**
	 * Only the XML-inflation constructor exists, so the view is meant to be declared in a layout
	 * file.
	 */
	public PlaybackScreenView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		setFocusable(true);
		initViews();
	}
	
	/**
	 * Order matters: tiles are added to the container before the floating button, so the button is
	 * the later child and draws above the tiles.
	 */
	private void initViews(){

		view= LayoutInflater.from(context).inflate(R.layout.include_videoplay_videoscreen_view, this);
		videoWindownAL=(AbsoluteLayout) view.findViewById(R.id.absolutelay_videowindown);
		// Gives an initial value only; onTouch re-reads the container's screen position on every
		// event, since it can change after layout.
		videoWindownAL.getLocationOnScreen(videoPlayPosition);
		initVideoPlayWindow();
		// The gesture detector created next feeds OnGestureListener, which reads the tile array
		// built by initVideoPlayWindow.
		creatLevitationIV();
		doubleTouchGD=new GestureDetector(context, new OnGestureListener());
		vibrator=(Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}
	
	/**
	 * Fixes the container to the given size and re-lays out the current tile count at it; tile
	 * sizes derive from these values, so call this before the grid is shown and again when the
	 * size changes.
	 */
	public void setScreenViewLayout(int layWidth,int layHight){
		iScreenWidth=layWidth;
		iScreenHight=layHight;
		videoWindownAL.setLayoutParams(new LayoutParams(iScreenWidth, iScreenHight));
		setScreenNum(iScreenNum);
	}
	
	/**
	 * Creates the hidden floating button with a 24dp width and registers this view as its click
	 * listener.
	 */
	private void creatLevitationIV(){
		for (int i = 0; i < videoplaylevitationIV.length; i++) {
			videoplaylevitationIV[i]=new ImageView(context);
			videoplaylevitationIV[i].setVisibility(View.GONE);
			videoWindownAL.addView(videoplaylevitationIV[i]);
			ViewGroup.LayoutParams layoutParams = videoplaylevitationIV[i].getLayoutParams();
			layoutParams.width=DensityUtil.dip2px(context, 24);
			// Height is forced to 24dp only in portrait; otherwise it keeps the default the
			// container gave on addView.
			if (ScreenUtils.getScreenWidth(context)<ScreenUtils.getScreenHeight(context)) {
				layoutParams.height=DensityUtil.dip2px(context, 24);
			}
			videoplaylevitationIV[i].setLayoutParams(layoutParams);
			// Ids start at FULL_SCREEN, so button 0 has id 100 and is dispatched by onClick's
			// FULL_SCREEN case.
			videoplaylevitationIV[i].setId(i+FULL_SCREEN);
			videoplaylevitationIV[i].setOnClickListener(this);
		}
		videoplaylevitationIV[0].setImageResource(R.drawable.img_remoteplay_fullscreen);
	}
	
	/**
	 * Builds all sixteen tiles once; each tile has an outer layout with 1dp padding, a
	 * channel-name bar pinned to the bottom and, above it, a group holding the SurfaceView, a
	 * centred status text and a hidden record icon. Tiles get no position or size here;
	 * setScreenNum supplies those.
	 */
	@SuppressLint("NewApi")
	private void initVideoPlayWindow(){
		for (int i = 0; i < 16; i++) {
			videoplayScreens[i]=new VideoplayHolder();
			videoplayScreens[i].videoPlayRelativeLayout=new RelativeLayout(context);
			int padding=DensityUtil.dip2px(context,1);
			videoplayScreens[i].videoPlayRelativeLayout.setPadding(padding, padding, padding, padding);
			//index1
			videoplayScreens[i].channelTextRelativeLayout=new RelativeLayout(context);
			//index0
			videoplayScreens[i].channelTV=new TextView(context);
			videoplayScreens[i].relativeLayoutGroup=new RelativeLayout(context);
			videoplayScreens[i].videoplayGroupSV=new SurfaceView(context);
			videoplayScreens[i].textGroupTV=new TextView(context);
			videoplayScreens[i].recordGroupImg=new ImageView(context);
			videoplayScreens[i].recordGroupImg.setVisibility(View.GONE);

			// The SurfaceView id (300 to 315) is the key the zoom code passes to
			// BusinessController.getSurfaceViewEx; it stays with the holder when tiles are
			// swapped.
			videoplayScreens[i].videoplayGroupSV.setId(i+300);
			videoplayScreens[i].typeVideoplayOnline= 0;
			iIndexNum=0;

			// The touch listener sits on the outer layout, so the View handed to onTouch, moveView
			// and exchangeView is always a tile's videoPlayRelativeLayout.
			videoplayScreens[i].videoPlayRelativeLayout.setOnTouchListener(this);
			videoplayScreens[i].relativeLayoutGroup.addView(videoplayScreens[i].videoplayGroupSV);
			videoplayScreens[i].relativeLayoutGroup.addView(videoplayScreens[i].textGroupTV);
			videoplayScreens[i].relativeLayoutGroup.addView(videoplayScreens[i].recordGroupImg);
			videoplayScreens[i].channelTextRelativeLayout.addView(videoplayScreens[i].channelTV);

			RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
			videoplayScreens[i].videoPlayRelativeLayout.addView(videoplayScreens[i].channelTextRelativeLayout,layoutParams);
			videoplayScreens[i].channelTextRelativeLayout.setId(i+1000);
			RelativeLayout.LayoutParams paramsss=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			// The ABOVE rule needs the bar's id set first; it keeps the video group from
			// overlapping the channel bar.
			paramsss.addRule(RelativeLayout.ABOVE,i+1000);
			videoplayScreens[i].videoPlayRelativeLayout.addView(videoplayScreens[i].relativeLayoutGroup,paramsss);
			videoWindownAL.addView(videoplayScreens[i].videoPlayRelativeLayout);
			mdlgSplashViews[i]=new SplashView(context);
		}
	}

	/**
	 * In single-screen mode returns just the selected tile's surface; otherwise the first
	 * iScreenNum surfaces in slot order, which matches on-screen order because swaps reorder the
	 * array.
	 */
	public SurfaceView[] getShowScreenSurfaceView(){
		SurfaceView[] surfaceViews=new SurfaceView[iScreenNum];
		if (iScreenNum==1) {
			surfaceViews[0]=videoplayScreens[iIndexNum].videoplayGroupSV;
		}else {
			for (int i = 0; i < iScreenNum; i++) {
				surfaceViews[i]=videoplayScreens[i].videoplayGroupSV;
			}
		}
		
		return surfaceViews;
	}

	public SurfaceView getCurSurfaceView(){
		return videoplayScreens[iIndexNum].videoplayGroupSV;
	}

	public SurfaceView getCurSurfaceView(int index){
		return videoplayScreens[index].videoplayGroupSV;
	}
	
	/**
	 * Status of the selected tile; 0 is what the drag code treats as an idle tile, and 2 enables
	 * pinch zoom.
	 */
	public int getVideoplayOnline(){
		return videoplayScreens[iIndexNum].typeVideoplayOnline;
	}
	
	public int getCurSelectScreenNum(){
		return iIndexNum;
	}

	/**
	 * Chooses the icon by comparing screen width and height. Showing the button cancels any
	 * pending auto-hide timer, so it stays until hidden explicitly, and places it 10dp from the
	 * top, near the right edge or 10dp from the left when LanguageUtil.isNeedTurn is true.
	 */
	public void changeFullScreenLevitation(boolean isVisity) {
		if (ScreenUtils.getScreenWidth(context)>ScreenUtils.getScreenHeight(context)) {
			videoplaylevitationIV[0].setImageResource(R.drawable.img_remoteplay_fullscreen);
		}else {
			videoplaylevitationIV[0].setImageResource(R.drawable.video_btn_exitfs);
		}
		if (isVisity) {
			if (levitationBtnTimer!=null) {
				levitationBtnTimer.cancel();
				levitationBtnTimer=null;
			}
			videoplaylevitationIV[0].setVisibility(View.VISIBLE);
			float x=this.iScreenWidth-DensityUtil.dip2px(context, 30)-10;
			if (LanguageUtil.isNeedTurn(context)) {
				x=DensityUtil.dip2px(context, 10);
			}
			videoplaylevitationIV[0].setX(x);
			videoplaylevitationIV[0].setY(DensityUtil.dip2px(context, 10));
		}else {
			videoplaylevitationIV[0].setVisibility(View.GONE);
		}
	}
	
	/**
	 * Counts outside 0 to 16 are stored but return before any relayout. Tiles are placed in a grid
	 * of (int)sqrt(count) columns and rows; e.g. 1080x720 with 4 tiles gives row 2, cells 540x360,
	 * so slot 3 lands at (541,361) sized 538x358, the +1 and -2 leaving a 1px gap.
	 */
	public void setScreenNum(int iNumber){
		iScreenNum=iNumber;
		if (iNumber<0||iNumber>16) {
			return;
		}
		// Removes the empty-tile background showMoveView may have set on a surface.
		clearSurfViewColor();
		int selectIndex=iIndexNum;
		int startNum=0;
		// Single mode shows only the selected tile, so the loop below starts at iIndexNum and
		// places that tile alone at (1,1) at full size.
		if (iNumber==1) {
			startNum=iIndexNum;
			for (int i = 0; i < 16; i++) {
				if (iIndexNum!=i) {
					videoplayScreens[i].videoPlayRelativeLayout.setVisibility(View.GONE);
					videoplayScreens[i].videoPlayRelativeLayout.setX(0);
					videoplayScreens[i].videoPlayRelativeLayout.setY(0);
					videoplayScreens[i].videoplayGroupSV.setVisibility(View.GONE);
				}
			}

			if (delegate!=null) {
				delegate.setOneFourScreen(1);
			}
		}else {
			// The selection is reset to slot 0 when it would fall outside the visible tiles, e.g.
			// slot 5 selected while switching to 4 tiles.
			if (iNumber<=iIndexNum) {
				iIndexNum=0;
			}
			for (int i = iNumber; i < 16; i++) {
				videoplayScreens[i].videoPlayRelativeLayout.setVisibility(View.GONE);
				videoplayScreens[i].videoPlayRelativeLayout.setX(0);
				videoplayScreens[i].videoPlayRelativeLayout.setY(0);
				videoplayScreens[i].videoplayGroupSV.setVisibility(View.GONE);
			}
			if (delegate!=null) {
				delegate.setOneFourScreen(iNumber);
			}
			closeZoomBig();
			
		}

		
		// Only perfect squares fill the container: for 6 tiles row is 2, so slots 4 and 5 fall on
		// a third row below the 2x2 grid.
		int row = (int) Math.sqrt(iNumber);
		int screenWidth=iScreenWidth/row;
		int screenHight=iScreenHight/row;
		for (int i = startNum; i < startNum+iNumber; i++) {
			
			float x=(i-startNum)%row*screenWidth+1;
			float y=(i-startNum)/row*screenHight+1;
			videoplayScreens[i].videoPlayRelativeLayout.setVisibility(View.VISIBLE);
			if (i==selectIndex) {
				poistionxy[0]=(int) x;
				poistionxy[1]=(int) y;
			}

			ViewGroup.LayoutParams linearParams=videoplayScreens[i].videoPlayRelativeLayout.getLayoutParams();
			
			linearParams.width=screenWidth-2;
			linearParams.height=screenHight-2;
			videoplayScreens[i].videoPlayRelativeLayout.setX(x);
			videoplayScreens[i].videoPlayRelativeLayout.setY(y);
			videoplayScreens[i].videoPlayRelativeLayout.setLayoutParams(linearParams);
			
			ViewGroup.LayoutParams textParams=videoplayScreens[i].relativeLayoutGroup.getLayoutParams();
			textParams.width=LayoutParams.MATCH_PARENT;
			textParams.height=LayoutParams.MATCH_PARENT;
			videoplayScreens[i].relativeLayoutGroup.setLayoutParams(textParams);
			
			ViewGroup.LayoutParams channelTextParams=videoplayScreens[i].channelTextRelativeLayout.getLayoutParams();
			channelTextParams.width=LayoutParams.MATCH_PARENT;
			channelTextParams.height=LayoutParams.WRAP_CONTENT;
			videoplayScreens[i].channelTextRelativeLayout.setLayoutParams(channelTextParams);
			videoplayScreens[i].channelTextRelativeLayout.setBackgroundResource(R.color.black);
			
			videoplayScreens[i].channelTV.setTextSize(13);
			videoplayScreens[i].channelTV.setTextColor(context.getResources().getColor(R.color.gray));
			videoplayScreens[i].channelTV.setSingleLine(true);
			videoplayScreens[i].channelTV.setGravity(Gravity.END);
			videoplayScreens[i].channelTV.setLines(1);
			videoplayScreens[i].channelTV.setEllipsize(TextUtils.TruncateAt.END);
			
			videoplayScreens[i].videoplayGroupSV.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams videoParams1 = videoplayScreens[i].videoplayGroupSV.getLayoutParams();
			videoParams1.width=LayoutParams.MATCH_PARENT;
			videoParams1.height=LayoutParams.MATCH_PARENT;
			videoplayScreens[i].videoplayGroupSV.setLayoutParams(videoParams1);
			

            videoplayScreens[i].videoplayGroupSV.setX(0);
			videoplayScreens[i].videoplayGroupSV.setY(0);
			
			// The pinch detector exists only for the single visible tile, and its listener keeps
			// that tile's index.
			if (iScreenNum==1) {
				mScaleGestureDetector = new  ScaleGestureDetector(videoplayScreens[i].videoplayGroupSV.getContext(),
						 new  ScaleGestureListener(i));
			}
			
			ViewGroup.LayoutParams textParams1 = videoplayScreens[i].textGroupTV.getLayoutParams();
			textParams1.width=LayoutParams.MATCH_PARENT;
			textParams1.height=LayoutParams.MATCH_PARENT;
			videoplayScreens[i].textGroupTV.setLayoutParams(textParams1);
			if(iScreenNum==1){
				videoplayScreens[i].textGroupTV.setTextSize(16);
			}else {
				videoplayScreens[i].textGroupTV.setTextSize(10);
			}
			videoplayScreens[i].textGroupTV.setX(0);
			videoplayScreens[i].textGroupTV.setTextColor(context.getResources().getColor(R.color.gray));
			videoplayScreens[i].textGroupTV.setY(0);
			videoplayScreens[i].textGroupTV.setGravity(Gravity.CENTER);

			ViewGroup.LayoutParams recordParams1 = videoplayScreens[i].recordGroupImg.getLayoutParams();
			recordParams1.width=recordParams1.height= DensityUtil.dip2px(context,15);
			videoplayScreens[i].recordGroupImg.setLayoutParams(recordParams1);

			videoplayScreens[i].recordGroupImg.setY(0);
			videoplayScreens[i].recordGroupImg.setY(0);
			videoplayScreens[i].recordGroupImg.setImageResource(R.drawable.video_img_record_status);
			videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_normal);
			if (i>=16) {
				return;
			}
		}
		/**选中窗口高亮**/
		videoplayScreens[iIndexNum].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_move);
		
		// In portrait the floating button is shown briefly after each relayout and raised above
		// the tiles.
		if (ScreenUtils.getScreenWidth(context)<ScreenUtils.getScreenHeight(context)) {
			hideLevitation();
			showLevitationBtn();
			topLevitation();
		}
	}
	
	public int getScreenCount(){
		return iScreenNum;
	}
	

	/**
	 * Stores a tile's status code and the text centred over its video; onTouch, showMoveView and
	 * the drag paths read the code.
	 */
	public void setPlayStatus(int index,int iStatus, String str) {
		videoplayScreens[index].typeVideoplayOnline=iStatus;
		videoplayScreens[index].textGroupTV.setText(str);
	}

	public void setPlayChannelText(int index,String str){
		videoplayScreens[index].channelTV.setText(str);
	}

	public int  getPlayStatus(int index) {
		return videoplayScreens[index].typeVideoplayOnline;
	}

	/**
	 * A null status leaves the record icon unchanged.
	 */
	public void setRecordStatus(Boolean status, int index){
		if (status==null){
			return;
		}
		if (status){
			videoplayScreens[index].recordGroupImg.setVisibility(View.VISIBLE);
		}else {
			videoplayScreens[index].recordGroupImg.setVisibility(View.GONE);
		}
	}

	/**
	 * delegate is called without a null check, so it must be set before the floating button can be
	 * clicked.
	 */
	@Override
	public void onClick(View v) {
		int id=v.getId();
		
		switch (id) {
		case FULL_SCREEN:
			delegate.onClickFullScreen();
			hideLevitation();
			break;

		case HARDWARE_DECODE:
			delegate.onClickHardwareDecode();
			break;
		default:

			break;
		}
	}
	
	
	/**
	 * Always consumes the event. Single-screen mode only drags after a long press; multi-screen
	 * mode drags immediately; pinch goes to the scale detector only for a single tile with status
	 * 2.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Keeps ancestors such as scrolling containers from stealing the drag.
		getParent().requestDisallowInterceptTouchEvent(true);
		// Must run before the gesture detector so onDoubleTap sees whether this tap hit the same
		// tile as the previous one.
		isDoubleClick(v);
		// Container screen offset, used by moveView to turn raw screen coordinates into container
		// coordinates.
		videoWindownAL.getLocationOnScreen(videoPlayPosition);
		if (mScaleGestureDetector!=null&&iScreenNum==1&&videoplayScreens[iIndexNum].typeVideoplayOnline== 2) {
			mScaleGestureDetector.onTouchEvent(event);
		}
		// Remembers the touched tile's multi-screen position so a double tap back from single mode
		// can restore it.
		if (iScreenNum!=1) {
			iBeforePoistionx=(int) v.getX();
			iBeforePoistiony=(int) v.getY();
		}

		// onDoubleTap returns true only after switching layout, and such an event skips all drag
		// handling below.
		if (doubleTouchGD.onTouchEvent(event)) {
			return true;
		}

		int action=event.getAction();
		int x=(int) event.getX();
		int y=(int) event.getY();
		int width,heigth;
		// width and heigth hold the container's screen offset, not a size; both are treated as
		// zero when the vertical offset is 0.
		if (videoPlayPosition[1]!=0) {
			width=videoPlayPosition[0];
			heigth=videoPlayPosition[1];
		}else {
			width=heigth=0;
		}

		
		if (!isLongPress&&iScreenNum==1) {
			isDoubleClick=false;
			return true;
		}

		switch (action) {

	    // Selects the tile, notifies the delegate and records the snap-back origin plus raw and
	    // local down positions for moveView.
	    case MotionEvent.ACTION_DOWN:
			
			showMoveView(v);
			poistionxy[0]=(int) v.getX();
			poistionxy[1]=(int) v.getY();
			xRawPosition=(int) event.getRawX();
			yRawPosition=(int) event.getRawY();
			xDownPosition=x;
			yDownPosition=y;
			isLongPress = false;
			break;

		// A second finger marks a pinch, so moves stop dragging until the gesture ends.
		case MotionEvent.ACTION_POINTER_2_DOWN:
			isDoubleFinger=true;
			break;
		case MotionEvent.ACTION_MOVE:

			if (isDoubleClick) {
				return true;
			}
			if (isDoubleFinger) {
				return true;
			}
			moveView(v,event,width,heigth);			
			break;
			
		case MotionEvent.ACTION_CANCEL:
		// After a double tap the release is ignored, since the layout already changed; otherwise
		// the tile is re-selected and exchangeView swaps or snaps it back.
		case MotionEvent.ACTION_UP:
			if (isDoubleClick) {
				isDoubleClick=false;
				return true;
			}
			isDoubleFinger=false;
			showMoveView(v);
			exchangeView(v);
			break;

		default:
			break;
		}
		
		return true;
	}
	
	/**显示悬浮控制按钮***/
	private void showLevitationBtn(){
		
		// Cancelling first means repeated taps restart the 3-second hide instead of stacking
		// timers.
		if (levitationBtnTimer!=null) {
			levitationBtnTimer.cancel();
			levitationBtnTimer=null;
		}
		List<Integer> showLevitationList=getShowLevitation();
		if (showLevitationList==null) {
			return;
		}
		if (ScreenUtils.getScreenWidth(context)<ScreenUtils.getScreenHeight(context)) {
			videoplaylevitationIV[0].setImageResource(R.drawable.img_remoteplay_fullscreen);
		}
		for (int i = 0; i < showLevitationList.size(); i++) {
			
			videoplaylevitationIV[showLevitationList.get(i)].setVisibility(View.VISIBLE);
			videoplaylevitationIV[showLevitationList.get(i)].bringToFront();
			// Buttons stack up from the bottom-right corner, 24dp apart with a 20px margin; button
			// 0 sits 4dp from the left when LanguageUtil.isNeedTurn is true.
			float x=iScreenWidth-DensityUtil.dip2px(context, (i+1)*24)-20;
			if (showLevitationList.get(i)==0&&LanguageUtil.isNeedTurn(context)) {
				x=DensityUtil.dip2px(context, 4);
			}
			videoplaylevitationIV[showLevitationList.get(i)].setX(x);
			videoplaylevitationIV[showLevitationList.get(i)].setY(iScreenHight-DensityUtil.dip2px(context, (i+1)*24)-20);
		}
		/**定时器关闭**/
		levitationBtnTimer=new Timer();
		// The Timer runs on its own thread, so hiding is posted back through runOnUiThread; this
		// cast requires the context to be an Activity.
		levitationBtnTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				((Activity) context).runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						hideLevitation();
						if (levitationBtnTimer!=null) {
							levitationBtnTimer.cancel();
						}
						levitationBtnTimer=null;
					}
				});
				
			}
		}, DELAY_GONE);
	}
	
	/**
	 * Hides every floating button without touching the timer.
	 */
	public void hideLevitation(){
		for (int i = 0; i < videoplaylevitationIV.length; i++) {
			if (videoplaylevitationIV[i].getVisibility()==VISIBLE) {
				videoplaylevitationIV[i].setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Re-raises the shown buttons after a tile is brought to the front, otherwise the tile would
	 * cover them.
	 */
	public void topLevitation(){
		List<Integer> showLevitationList=getShowLevitation();
		if (showLevitationList==null) {
			return;
		}
		for (int i = 0; i < showLevitationList.size(); i++) {
			videoplaylevitationIV[showLevitationList.get(i)].bringToFront();
		}
	}
	
	/**
	 * Never returns null: the list holds button 0 in portrait or whenever it is already visible,
	 * and is empty otherwise.
	 */
	public List<Integer> getShowLevitation(){
		List<Integer> intList=new ArrayList<>();
		boolean isPortrait=(ScreenUtils.getScreenWidth(context)<ScreenUtils.getScreenHeight(context))?true:false;
		if (isPortrait||videoplaylevitationIV[0].getVisibility()==VISIBLE) {
			intList.add(0);
		}
		return intList;
	}

    /**
     * Drop handling. If the dragged tile's centre lies in another visible tile below the landscape
     * top zone, the two tiles trade places and their holders swap in the array, e.g. dragging slot
     * 0 onto slot 3 reports onMoveChangeScreenView(0,3) and selects slot 3. Otherwise the tile
     * returns to poistionxy. A non-idle selected tile then gets release code 2, or 3 in the top
     * zone.
     */
    public void exchangeView(View view){
    	int x= (int) (view.getX()+view.getWidth()/2);
    	int y= (int) (view.getY()+view.getHeight()/2);
    	// The top zone is 20dp only in landscape; in portrait it is 0, so a centre always counts
    	// as below it.
    	int titleTopH=0;
    	if (ScreenUtils.getScreenWidth(context)>ScreenUtils.getScreenHeight(context)) {
        	titleTopH=DensityUtil.dip2px(context, 20);
        }
    	/**查找被拖动窗口的序号**/
    	int iIndex=-1;
    	for (int i = 0; i < iScreenNum+0; i++) {
    		if (view.equals(videoplayScreens[i].videoPlayRelativeLayout)) {
    			videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_move);
				iIndex=i;
				break;
			}
		}
    	boolean isEsmallOk=true;
    	for (int i = 0; i < iScreenNum; i++) {
			// getIsInView excludes the dragged tile itself, so only other tiles can match.
			if (getIsInView(view, x, y, i)) {
				if (y>titleTopH){
					// A dragged view outside the visible slots is not swapped; slot 0 is selected
					// and the release reported instead.
					if(iIndex==-1){
						showMoveView(videoplayScreens[0].videoPlayRelativeLayout);
						delegate.onMoveUpDestroy(2,iIndexNum);
						isEsmallOk=false;
						break;
					}
					// The target moves to the dragged tile's recorded origin, not to its current
					// drag position.
					view.setX(videoplayScreens[i].videoPlayRelativeLayout.getX());
					view.setY(videoplayScreens[i].videoPlayRelativeLayout.getY());
					videoplayScreens[i].videoPlayRelativeLayout.setX(poistionxy[0]);
					videoplayScreens[i].videoPlayRelativeLayout.setY(poistionxy[1]);

					/**交换拖动窗口与目标窗口**/
					isEsmallOk=false;
					if (iIndex!=-1) {
						VideoplayHolder temp=new VideoplayHolder();
						temp=videoplayScreens[iIndex];
						videoplayScreens[iIndex]=videoplayScreens[i];
						videoplayScreens[i]=temp;
						if (delegate!=null) {
							delegate.onMoveChangeScreenView(iIndexNum, i);
						}
						// Selection follows the dragged tile to its new slot.
						iIndexNum=i;
					}
				}
			}
		}

    	// Reached when no target matched or the drop was inside the top zone.
    	if (isEsmallOk) {
    		view.setX(poistionxy[0]);
			view.setY(poistionxy[1]);
		}
    	if (videoplayScreens[iIndexNum].typeVideoplayOnline!= 0) {
            if (y > titleTopH) {
				delegate.onMoveUpDestroy(2,iIndexNum);
			}else {
                delegate.onMoveUpDestroy(3,iIndexNum);
            }
        }

		clearSurfViewColor();
    }

	/**
	 * Clears surface backgrounds on all sixteen tiles, including hidden ones.
	 */
	private void clearSurfViewColor() {

		for (int i = 0; i < videoplayScreens.length; i++) {
			videoplayScreens[i].videoplayGroupSV.setBackgroundDrawable(null);
		}
	}

    /**
     * Moves the tile with the finger and, once past 10dp, highlights the tile under its centre and
     * reports the tile's drag state to the delegate.
     */
    public void moveView(View view,MotionEvent event,int infoWidth,int infoHigth){
    	int x= (int) event.getRawX();
		int y= (int) event.getRawY();
		int centerX= (int) (view.getX()+view.getWidth()/2);
		int centerY= (int) (view.getY()+view.getHeight()/2);
		
		// Moves smaller than 3dp in both axes do not move the tile, so a tap does not nudge it.
		if (Math.abs(x-xRawPosition)>DensityUtil.dip2px(context, 3)||Math.abs(y-yRawPosition)>DensityUtil.dip2px(context, 3)) {
			if (iScreenNum!=1) {
				// Horizontal movement only applies in multi-screen mode; the single tile only
				// follows the finger vertically.
				view.setX(x-xDownPosition-infoWidth);
			}

			view.setY(y-yDownPosition-infoHigth);
		}
		/**** 更新view**/
		if (Math.abs(x-xRawPosition)>DensityUtil.dip2px(context, 10)||Math.abs(y-yRawPosition)>DensityUtil.dip2px(context, 10)) {
			// Stays -1 when the dragged view is none of the tiles.
			int iNumIndex=-1;
			for (int i = 0; i < 16; i++) {
				if (getIsInView(view, centerX, centerY, i)) {
					videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_d);
				}else if(!view.equals(videoplayScreens[i].videoPlayRelativeLayout)){
					videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_normal);
				}
				
				if (view.equals(videoplayScreens[i].videoPlayRelativeLayout)) {
					iNumIndex=i;
				}
			}
			
			// Idle tiles (status 0) are dragged without reporting; others report 0 below the top
			// zone and 1 inside it, using the centre from before this move.
			if (videoplayScreens[iNumIndex].typeVideoplayOnline!= 0) {
				int titleTopH=0;
				if (ScreenUtils.getScreenWidth(context)>ScreenUtils.getScreenHeight(context)) {
		        	titleTopH=DensityUtil.dip2px(context, 20);
		        }
				if (centerY<=titleTopH&&iNumIndex!=-1) {
					delegate.onMoveUpDestroy(1,iNumIndex);

				}
				if (centerY>titleTopH&&iNumIndex!=-1) {
					delegate.onMoveUpDestroy(0,iNumIndex);
				}
			}

		}
    }
    
    /**
     * Makes the given tile the selection: every other tile gets the normal border; the selected
     * one gets the highlight border, or the no-video border plus an empty surface background when
     * its status is not 2 in multi-screen mode. It then raises the tile and notifies the delegate.
     * A view matching no tile leaves iIndexNum unchanged.
     */
    public void showMoveView(View view){
    	for (int i = 0; i < 16; i++) {
			if (!view.equals(videoplayScreens[i].videoPlayRelativeLayout)) {
				videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_normal);
			}else {
				if (videoplayScreens[i].typeVideoplayOnline== 2||iScreenNum==1) {
					videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_move);
				}else {
					videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_move_no_video);
					videoplayScreens[i].videoplayGroupSV.setBackgroundResource(R.color.empty);
				}
				iIndexNum=i;
			}
		}
		
		// Raising the tile lets a dragged tile draw above the others.
		view.bringToFront();
		topLevitation();
		delegate.onClickScreenView(iIndexNum);
    }


    /**
     * True when (x,y) lies strictly inside tile poistion and that tile is not v, so a tile never
     * matches itself. Coordinates are in the container's space.
     */
    public boolean getIsInView(View v, int x, int y, int poistion )
    {
    	if (v==null) {
			return false;
		}
    	boolean result=false;
        if (!v.equals((videoplayScreens[poistion].videoPlayRelativeLayout)) & x > videoplayScreens[poistion].videoPlayRelativeLayout.getX() & x < (videoplayScreens[poistion].videoPlayRelativeLayout.getWidth()+videoplayScreens[poistion].videoPlayRelativeLayout.getX()) & y > videoplayScreens[poistion].videoPlayRelativeLayout.getY() & y < (videoplayScreens[poistion].videoPlayRelativeLayout.getHeight()+videoplayScreens[poistion].videoPlayRelativeLayout.getY()))
        {
            result=true;
        }
        return result;
    }
    
    /**缩放移动****/
	private void ZoomMove(int xPosition,int yPosition ) {
		 // Pans the zoomed surface by the given offsets and clamps it so it cannot move past the
		 // container edges. Horizontally x stays within [container width minus surface width, 0],
		 // the width capped at the OpenGL maximum; e.g. 1080 wide with a 2160 surface allows -1080
		 // to 0. The renderer is then told the new position.
		 if (surfaceViewEx==null||videoWindownAL==null) {
			 return;
		}
		SW_VideoPlayerByOpenGL sw_videoPlayerByOpenGL=surfaceViewEx.getSw_videoPlayerByOpenGL();
		int openGLMaxSize=sw_videoPlayerByOpenGL.getOpenGLMaxSize();
        int mLength=videoWindownAL.getLayoutParams().width;
        mLength=mLength-(surfaceViewEx.getWidth()>openGLMaxSize?openGLMaxSize:surfaceViewEx.getWidth());
		int mHight=videoWindownAL.getLayoutParams().height;
		// The channel bar's height is excluded because the video area sits above it.
		mHight=mHight-videoplayScreens[iIndexNum].channelTextRelativeLayout.getHeight();
		mHight=mHight-(surfaceViewEx.getHeight()<=openGLMaxSize?surfaceViewEx.getHeight():openGLMaxSize);
			int x=(int) surfaceViewEx.getX();
			int y=(int) surfaceViewEx.getY();
            x=x+xPosition;
            y=y-yPosition;
            if (x>=0) {
				x=0;
			}
			if (y>=0) {
				y=0;
			}
			if (x<=mLength) {
				x=mLength;
			}
			if (y<=mHight) {
				y=mHight;
			}
			
			surfaceViewEx.setX(x);
			surfaceViewEx.setY(y);
			if (sw_videoPlayerByOpenGL!=null) {
			
				sw_videoPlayerByOpenGL.updateSurfaceChange(surfaceViewEx.getWidth(), surfaceViewEx.getHeight(), (int)x, (int)y);
			}
	}
	
	/**
	 * Callbacks for the host; the position arguments are slot indices into the tile array.
	 */
	public interface PlaybackScreenViewDelegate {
		/**
		 * 
		 * @param iIndex 0拖动中 1拖动到顶部区域 2松开 3在顶部区域松开
		 */
		public void onMoveUpDestroy(int iIndex,int position);
		
		/**
		 * Receives the old and new slot of a swapped tile.
		 */
		public void onMoveChangeScreenView(int iIndex,int position);
		/**单击视频窗体*/
		public void onClickScreenView(int position);
		/**双击放大缩小视频*/
		public void onDoubleClickScreenView(int iNumber,int position);
		public void onClickFullScreen();
		public void onClickChangeLevitationView();
		public void setOneFourScreen(int num);

		/**硬件解码click事件
		 **/
		public void onClickHardwareDecode();
	}
	
	/**
	 * Views and status of one tile; holders move between slots when tiles are swapped, so a slot's
	 * holder can change.
	 */
	public class VideoplayHolder{
		/**
		 * Status code set by setPlayStatus; the code here treats 0 as idle and 2 as zoomable.
		 */
		public int typeVideoplayOnline;
		public TextView channelTV;
		public RelativeLayout channelTextRelativeLayout;
		public RelativeLayout relativeLayoutGroup;
		public RelativeLayout videoPlayRelativeLayout;
		public SurfaceView videoplayGroupSV;
		public TextView textGroupTV;
		public ImageView recordGroupImg;
		/**转场动画*/
		public SplashView mdlgSplashView;
	}
	

	
	/**
	 * Gestures handled for all tiles through onTouch.
	 */
	public class OnGestureListener extends GestureDetector.SimpleOnGestureListener {

		/**
		 * Only acts when both taps hit the same tile. While zoomed it unzooms instead; otherwise
		 * single mode returns to iBeforeNum tiles and multi mode enters single mode on the
		 * selected tile. The delegate is told before the layout changes.
		 */
		@Override
		public boolean onDoubleTap(MotionEvent e) {

			if (!isClickSameView) {
				return false;
			}
			if (isOpenZoom) {
				closeZoomBig();
				return false;
			}
			isClickSameView=false;
			// isClickSameView was cleared above, so a third tap on the same tile does not chain
			// another switch.
			if (iScreenNum==1) {
				// 双击返回
				poistionxy[0]=iBeforePoistionx;
				poistionxy[1]=iBeforePoistiony;
				isDoubleClick=true;
				delegate.onDoubleClickScreenView(iBeforeNum,getCurSelectScreenNum());
				setScreenNum(iBeforeNum);
			}else {
				// 双击放大
				poistionxy[0]=1;
				poistionxy[1]=1;
				iBeforeNum=iScreenNum;
				delegate.onDoubleClickScreenView(1, getCurSelectScreenNum());
				setScreenNum(1);
				isDoubleClick=true;
			}
			return true;
		}

		/**
		 * Ignored while zoomed, so zoom panning is not turned into a drag.
		 */
		@Override
		public void onLongPress(MotionEvent e) {
			if (isOpenZoom) {
				return ;
			}
			// In single mode, vibrates 300ms and records the tile's position as the snap-back
			// origin for the drag about to start.
			if (iScreenNum==1&&!isDoubleClick) {
				vibrator.vibrate(300);
				poistionxy[0]=(int) videoplayScreens[iIndexNum].videoPlayRelativeLayout.getX();
				poistionxy[1]=(int) videoplayScreens[iIndexNum].videoPlayRelativeLayout.getY();
			}
			xDownPosition=(int) e.getX();
			yDownPosition=(int) e.getY();
			// Unlocks dragging in onTouch's single-screen check.
			isLongPress=true;
		}

		/**
		 * Portrait shows the floating button; landscape leaves the reaction to the delegate.
		 */
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			if (ScreenUtils.getScreenWidth(context)<ScreenUtils.getScreenHeight(context)) {
				showLevitationBtn();
			}else {
				delegate.onClickChangeLevitationView();
			}
			return super.onSingleTapConfirmed(e);
		}

		/**
		 * Pans only while zoomed and with one finger, and returns false so onTouch keeps handling
		 * the event. The cast applies before negation, so fractional distances are truncated
		 * toward zero.
		 */
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			if (!isDoubleFinger) {
				
				if (isOpenZoom) {
					
					ZoomMove((int)distanceX*-1, (int)distanceY*-1);
				}
			}
			

			return false;
		}	
			
	}
	
	/**动态缩放手势事件**/
	@SuppressLint("NewApi") 
	public class ScaleGestureListener implements
	        ScaleGestureDetector.OnScaleGestureListener {
		/**
		 * Slot whose surface this listener zooms, fixed when setScreenNum creates the detector.
		 */
		int index;
		
		public ScaleGestureListener(int iIndex) {
			index=iIndex;
		}

		/**
		 * Resizes the surface around the pinch focus. Beyond 2x of the container width the
		 * factor's effect is halved (1.1 becomes 1.05), and at 4x growth stops; the size is
		 * clamped to 1x to 4x.
		 */
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// Looked up on every event because the slot's holder, and so its surface id, may have
			// changed since the detector was built.
			surfaceViewEx = BusinessController.getInstance().getSurfaceViewEx(videoplayScreens[index].videoplayGroupSV.getId());
			if (surfaceViewEx==null) {
				return false;
			}
			// Before any zoom, the base size is the container minus the channel bar.
			if (!surfaceViewEx.isOpenZoom()) {
				scaleWidth=(int) videoWindownAL.getLayoutParams().width;
				scaleHight=(int) videoWindownAL.getLayoutParams().height;
				scaleHight=scaleHight-videoplayScreens[iIndexNum].channelTextRelativeLayout.getHeight();
			}
            float scale=detector.getScaleFactor();
            int centerPointX=(int) detector.getFocusX();
            int centerPointY=(int) detector.getFocusY();
            int surfaceX=(int) surfaceViewEx.getX();
            surfaceX=surfaceX>0?surfaceX:-surfaceX;
            int surfaceY=(int) surfaceViewEx.getY();
            surfaceY=surfaceY>0?surfaceY:-surfaceY;

            // Tiers come from the committed size, not the size during this gesture.
            if (scaleWidth<videoWindownAL.getLayoutParams().width*2) {
				scale=detector.getScaleFactor();
			}else if (videoWindownAL.getLayoutParams().width*2<=scaleWidth&&
					scaleWidth<videoWindownAL.getLayoutParams().width*4) {
				scale=1+(detector.getScaleFactor()-1)/2;
			}else {
				if (scale>1) {
					scale=1;
				}
			}
            
            int mWidth=(int) (scaleWidth*scale);
            int mHight=(int) (scaleHight*scale);
            boolean zoom=true;
            // Shrinking below the container snaps to 1x and reports the surface as not zoomed.
            if (mWidth<videoWindownAL.getLayoutParams().width) {
            	mWidth=videoWindownAL.getLayoutParams().width;
            	mHight=videoWindownAL.getLayoutParams().height;
            	mHight=mHight-videoplayScreens[iIndexNum].channelTextRelativeLayout.getHeight();
            	zoom=false;
            }else if (mWidth>videoWindownAL.getLayoutParams().width*4) {
            	mWidth=videoWindownAL.getLayoutParams().width*4;
            	mHight=videoWindownAL.getLayoutParams().height;
            	mHight=mHight-videoplayScreens[iIndexNum].channelTextRelativeLayout.getHeight();
            	mHight=mHight*4;
            }
           
            
            // Fraction of the surface under the focus point; keeping it fixed anchors the content
            // under the fingers. E.g. surface at x=-540, 2160 wide, focus 540: fraction 0.5; at
            // 2700 wide, x becomes 540-1350=-810.
            float scaleX=(float) ((surfaceX+centerPointX)*1.0/(surfaceViewEx.getWidth()));
            
            float scaleY=(float) ((surfaceY+centerPointY)*1.0/(surfaceViewEx.getHeight()));
            int x=centerPointX-(int) (mWidth*scaleX);
            int y=centerPointY-(int) (mHight*scaleY);
            // An unpanned surface stays at the origin for the first two events, which avoids an
            // early jump; zoomFlag counts them.
            if (surfaceX==0&&surfaceY==0) {
            	if (zoomFlag<2) {
					surfaceViewEx.setX(0);
					surfaceViewEx.setY(0);
					zoomFlag++;
				}else {
					surfaceViewEx.setX(x);
	                surfaceViewEx.setY(y);
				}
			}else {
				surfaceViewEx.setX(x);
	            surfaceViewEx.setY(y);
			}

            surfaceViewEx.setWidth(mWidth);
            surfaceViewEx.setHeight(mHight);
            surfaceViewEx.setOpenZoom(zoom);
            SW_VideoPlayerByOpenGL sw_videoPlayerByOpenGL=surfaceViewEx.getSw_videoPlayerByOpenGL();
			if (sw_videoPlayerByOpenGL!=null) {
				sw_videoPlayerByOpenGL.updateSurfaceChange(mWidth, mHight, x, y);
			}
            // Returning false makes ScaleGestureDetector keep accumulating, so getScaleFactor
            // stays relative to the gesture's start, matching the use of the committed scaleWidth
            // above.
            return false;
		}

        /**
         * Declines the pinch, and marks nothing zoomed, when the surface is missing or its decode
         * type is 0.
         */
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
        	surfaceViewEx = BusinessController.getInstance().getSurfaceViewEx(videoplayScreens[index].videoplayGroupSV.getId());
			if (surfaceViewEx==null) {
				return false;
			}
			if (surfaceViewEx.getDecodeType()==0) {
				isOpenZoom=false;
				return false;
			}
            return true;
        }

        /**
         * Commits the gesture's factor into scaleWidth/scaleHight with the same tiers, then
         * decides the zoom state.
         */
        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        	float scale=detector.getScaleFactor();
			if (scaleWidth<videoWindownAL.getLayoutParams().width*2) {
				scale=detector.getScaleFactor();
			}else if (videoWindownAL.getLayoutParams().width*2<=scaleWidth&&
					scaleWidth<=videoWindownAL.getLayoutParams().width*4) {
				scale=1+(detector.getScaleFactor()-1)/2;
			}else {
				if (scale>1) {
					scale=1;
				}
			}
			scaleWidth=(int) (scaleWidth*scale);
			scaleHight=(int) (scaleHight*scale);
			/**小于当前view**/
			if (scaleWidth<videoWindownAL.getLayoutParams().width+10) {
				scaleWidth=(int) videoWindownAL.getLayoutParams().width;
				scaleHight=videoWindownAL.getLayoutParams().height;
				scaleHight=scaleHight-videoplayScreens[iIndexNum].channelTextRelativeLayout.getHeight();
				SW_VideoPlayerByOpenGL sw_videoPlayerByOpenGL=surfaceViewEx.getSw_videoPlayerByOpenGL();
				if (sw_videoPlayerByOpenGL!=null) {
					sw_videoPlayerByOpenGL.updateSurfaceChange(scaleWidth, scaleHight, 0, 0);
				}
				
				isOpenZoom=false;
			}else if (scaleWidth>videoWindownAL.getLayoutParams().width*4) {
				scaleWidth=videoWindownAL.getLayoutParams().width*4;
				scaleHight=videoWindownAL.getLayoutParams().height;
				scaleHight=scaleHight-videoplayScreens[iIndexNum].channelTextRelativeLayout.getHeight();
				scaleHight=scaleHight*4;
				isOpenZoom=true;
			}else {
				isOpenZoom=true;
			}
            return;
        }
	}

	/**
	 * Must be called before any touch or click, since several handlers call the delegate without a
	 * null check.
	 */
	public void setDelegate(PlaybackScreenViewDelegate delegate) {
		this.delegate = delegate;
	}
	/**恢复到初始化界面**/
	public boolean closeZoomBig(){
		// Reset even when not zoomed, so the next zoom starts pinned at the origin again.
		zoomFlag=0;
		if (!isOpenZoom) {
			return true;
		}
		surfaceViewEx = BusinessController.getInstance().getSurfaceViewEx(videoplayScreens[iIndexNum].videoplayGroupSV.getId());
		// If the surface cannot be found, isOpenZoom stays true and false is returned.
		if (surfaceViewEx==null) {
			return false;
		}
		isOpenZoom=false;
		int   mWidth= videoWindownAL.getLayoutParams().width;
		int mHight=videoWindownAL.getLayoutParams().height;
		mHight=mHight-videoplayScreens[iIndexNum].channelTextRelativeLayout.getHeight();

		surfaceViewEx.setX(0);
		surfaceViewEx.setY(0);
		surfaceViewEx.setWidth(mWidth);
		surfaceViewEx.setHeight(mHight);
		surfaceViewEx.setOpenZoom(isOpenZoom);
		SW_VideoPlayerByOpenGL sw_videoPlayerByOpenGL=surfaceViewEx.getSw_videoPlayerByOpenGL();
		if (sw_videoPlayerByOpenGL!=null) {
		
			sw_videoPlayerByOpenGL.updateSurfaceChange(mWidth, mHight, 0, 0);
		}
		return true;
	}
	
	/**
	 * Sets isClickSameView when the same tile is touched twice in a row; onTouch calls it on every
	 * event, so each event of one touch also counts.
	 */
	private void isDoubleClick(View view){
		if (view.equals(doubleClickView)) {
			isClickSameView=true;
		}else {
			isClickSameView=false;
			doubleClickView=view;
		}
	} 

	/**添加转场动画*/
	public void showAnimation(int index){
		// Indices outside 0 to 15 are ignored. Any splash already on the tile is removed first, so
		// at most one runs per tile; onSetAnimationEnd removes it when finished.
		if (index >= 0 && index < 16){
			if (videoplayScreens[index].mdlgSplashView!=null){
				videoplayScreens[index].videoPlayRelativeLayout.removeView(videoplayScreens[index].mdlgSplashView);
				videoplayScreens[index].mdlgSplashView = null;
			}
			videoplayScreens[index].mdlgSplashView = new SplashView(context);
			videoplayScreens[index].mdlgSplashView.setDelegate(this);
			videoplayScreens[index].videoPlayRelativeLayout.addView(videoplayScreens[index].mdlgSplashView);
			videoplayScreens[index].mdlgSplashView.showAnimation(index);
		}
	}

	public void setIsPtVersion(boolean isPtVersion) {
		this.isPtVersion = isPtVersion;
	}

	/**
	 * Called back by the SplashView with the index passed to showAnimation, which identifies the
	 * tile to clear.
	 */
	@Override
	public void onSetAnimationEnd(int groupId) {
		if (groupId >= 0 && groupId < 16){
			if (videoplayScreens[groupId].mdlgSplashView!=null){
				videoplayScreens[groupId].videoPlayRelativeLayout.removeView(videoplayScreens[groupId].mdlgSplashView);
				videoplayScreens[groupId].mdlgSplashView = null;
			}
		}
	}

	public void setIsHideSteam(boolean isHideSteam) {
		this.isHideSteam = isHideSteam;
	}

	/**
	 * Records the flag before forwarding, so dispatchTouchEvent knows whether a tile has asked to
	 * keep the touch.
	 */
	@Override
	public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
		mIsDisallowIntercept = disallowIntercept;
		super.requestDisallowInterceptTouchEvent(disallowIntercept);
	}

	/**
	 * For multi-pointer events while a tile holds the touch, the parent's disallow flag is cleared
	 * around this dispatch and set again afterwards, so ancestors can see the pinch;
	 * single-pointer events pass straight through.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getPointerCount() > 1 && mIsDisallowIntercept) {
			getParent().requestDisallowInterceptTouchEvent(false);
			boolean result = super.dispatchTouchEvent(ev);
			getParent().requestDisallowInterceptTouchEvent(true);
			return result;
		}else {
			return super.dispatchTouchEvent(ev);
		}
	}
}
