/*
 * Shows up to sixteen live-video tiles inside one AbsoluteLayout, arranged as a 1, 4, 9 or 16
 * grid, and turns touches on them into selection, drag-to-swap, double-tap split changes, flings,
 * long presses and pinch zoom, each reported to a VideoScreenViewDelegate. Every tile is a
 * VideoplayHolder built once at construction. setScreenNum places the tiles using the window size
 * that setScreenViewLayout stores, so the grid has no size until that call is made. The PTZ
 * overlay, 3D overlay, page label and floating full-screen button are added to and removed from
 * that same AbsoluteLayout. Touch handling and layout share the selected slot iIndexNum, the split
 * counts and the drag origin poistionxy. Timer callbacks cast the context to Activity to get back
 * onto the UI thread, and the delegate is called without null checks in most paths, so setDelegate
 * must run before the user can touch the view.
 */
package com.mobile.device.video.mvp.view;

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
import com.mobile.common.util.LanguageUtil;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.util.T;
import com.mobile.common.vo.PlayStatus;
import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.device.device.SmartCameraAlarmView;
import com.mobile.device.video.mvp.VideoPlayContract;
import com.mobile.device.video.mvp.VideoPlayViewController;
import com.mobile.wiget.audiovideo.SW_VideoPlayerByOpenGL;
import com.mobile.wiget.business.BusinessController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the touch and click listener for its own tiles, and as the callback delegate for the PTZ
 * panel, splash animation, rocker panel and 3D view that it creates.
 */
public class VideoScreenView extends LinearLayout implements View.OnTouchListener, View.OnClickListener, PTZControlView.PTZControlViewDelegate, SplashView.MdlgSplashViewDelegate,
        PTZRockerControlView.PTZRockerControlViewDelegate, Device3DView.Mfrm3DViewDelegate {

    /**
     * View id given to the floating full-screen button so that onClick can tell it apart.
     */
    private final int FULL_SCREEN = 100;
    /**
     * onClick flips isHardWare and reports it when a view with this id is clicked.
     */
    private final int HARDWARE_DECODE = 104;
    public TextView pageTV;
    protected VideoPlayContract.Views.VideoScreenViewDelegate delegate;
    /**
     * One holder per grid slot. exchangeView swaps entries, so a slot index always matches the
     * tile's grid position rather than the object first built there.
     */
    private VideoplayHolder[] videoplayScreens = new VideoplayHolder[16];
    protected int iScreenNum = 4 ;//1,4,9,16
    /**
     * Last split count above one. The double tap in single view returns to it, and
     * getAllScreenSurfaceView sizes its result from it.
     */
    protected int iBeforeNum = 4 ;
    /**
     * Position of the tile last touched in a multi-tile grid, used as the drag origin when a
     * double tap leaves single view.
     */
    protected int iBeforePoistionx = 1,iBeforePoistiony = 1;
    /**
     * Slot of the selected tile; most per-tile getters and the gesture handlers read this slot.
     */
    private int iIndexNum;
    private int iScreenWidth,iScreenHight;
    /**
     * Grid position that the dragged tile came from. exchangeView snaps the tile back here, or
     * moves the swapped tile here.
     */
    private int[] poistionxy = new int[2];
    /**
     * Touch offset inside the tile at ACTION_DOWN and raw screen point at ACTION_DOWN; moveView
     * uses both to make the tile follow the finger.
     */
    private int xDownPosition = 0,yDownPosition = 0,xRawPosition,yRawPosition;
    /**
     * Screen location of the video window, refreshed on every global layout. moveView subtracts it
     * to turn raw screen coordinates into window coordinates.
     */
    private int[] videoPlayPosition = new int[2];
    private AbsoluteLayout videoWindownAL;
    /**
     * Holds a single floating button; the index lists from getShowLevitation and
     * getRockerShowLevitation select entries in this array.
     */
    private ImageView[] videoplaylevitationIV = new ImageView[1];
    /**
     * Milliseconds before the floating buttons and the page label hide themselves.
     */
    private final int DELAY_GONE = 3000,PAGE_GONE = 5000;
    private PTZControlView ptzControlView;
    /**
     * isOpenZoom is true while the single tile is pinch-zoomed, and isDoubleFinger while a second
     * finger is down; either one stops tile dragging.
     */
    private boolean isOpenPTZ = false,isDoubleFinger = false,isOpenZoom = false;
    private boolean isDoubleClick = false;
    private boolean isClickSameView;
    private View doubleClickView = null;
    private boolean isLongPress;
    /**
     * When true, onFling ignores horizontal swipes.
     */
    private boolean isHorTianTack;
    private Vibrator vibrator = null;
    private Timer levitationBtnTimer;
    /**
     * While true, touches are not fed to the pinch-zoom detector.
     */
    private boolean isLandColorAdjust = false;
    private PTZRockerControlView ptzRockerControlView;
	/**
	 * Split count in effect before PTZControl forced single view; closedPtz restores it.
	 */
	protected int iPTZBeforeNum = 4;
	/**
	 * Zoomable surface for the single tile, looked up from BusinessController by the SurfaceView
	 * id when a pinch begins or when zoom is closed.
	 */
	private SurfaceViewEx surfaceViewEx;
	/**
	 * Zoomed size committed at the end of each pinch; onScale multiplies it by the running scale
	 * factor.
	 */
	private int scaleWidth;
	private int scaleHight;
	private ScaleGestureDetector mScaleGestureDetector;
	/**
	 * Last page-label text, reused when showPageView is given null and on every single tap in
	 * single view.
	 */
	private String pageText = "";
	private boolean isHardWare;
	private GestureDetector doubleTouchGD;
	/**
	 * Minimum gap in milliseconds between two accepted double taps.
	 */
	private static final long onDoubleTapInterval = 800;
	private long onDoubleTapTime;
	private Timer pageShowTimer;
	/**
	 * Slot being dragged, set by moveView once the finger passes 10dp and reset to -1 on release.
	 */
	private int moveIndex = -1;
	protected View view;
	private Context context;
	private AttributeSet attr;
	private boolean isShow3DView = false;
	private Device3DView device3DView;
	/**
	 * Counts pinch events that begin with the surface at the origin; the first two keep it pinned
	 * at 0,0.
	 */
	private int zoomFlag = 0;

	/**
	 * Keeps the attribute set so the PTZ and rocker panels are built with the same attributes.
	 */
	public VideoScreenView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.attr = attrs;
		this.setFocusable(true);
		initViews();
	}

	/**
	 * The layout must be inflated first, because initVideoPlayWindow and creatLevitationIV add
	 * their children to the AbsoluteLayout it contains.
	 */
	private void initViews() {
		view = LayoutInflater.from(context).inflate(R.layout.include_videoplay_videoscreen_view,this);
		videoWindownAL = (AbsoluteLayout) view.findViewById(R.id.absolutelay_videowindown);
		initVideoPlayWindow(videoWindownAL.getLayoutParams());
		creatLevitationIV();
		ptzControlView = new PTZControlView(context, attr);
		ptzControlView.setDelegate(this);
		doubleTouchGD = new GestureDetector(context, new OnGestureListener());
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// Re-reads the window's screen offset after every layout pass so that drag coordinates
		// stay right after rotation or resizing.
		view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				videoWindownAL.getLocationOnScreen(videoPlayPosition);
			}
		});
		ptzRockerControlView = new PTZRockerControlView(context, attr);
		ptzRockerControlView.setDelegate(this);
		pageTV = new TextView(context);
	}

	/**
	 * Toggles the 3D overlay. Opening adds a Device3DView sized to the whole window and hides the
	 * floating button; closing removes the overlay and shows the button again. The delegate is
	 * told the new state either way.
	 */
	public void showDevice3DView() {
		if (isShow3DView) {
			close3DView();
			showLevitation();
		} else {
			isShow3DView = true;
			device3DView = new Device3DView(context, videoWindownAL.getLeft(), videoWindownAL.getTop(), iScreenWidth, iScreenHight);
			videoWindownAL.addView(device3DView);
			device3DView.setDelegate(this);
			ViewGroup.LayoutParams vpeParams = device3DView.getLayoutParams();
			vpeParams.width = iScreenWidth;
			vpeParams.height = iScreenHight;
			device3DView.setLayoutParams(vpeParams);
			device3DView.setVisibility(View.VISIBLE);
			hideLevitation();
		}
		delegate.isOpen3DView(isShow3DView);
	}
	public boolean getIsPTZOpen(){
		return isOpenPTZ;
	}
	/**
	 * Stores the window size that all grid, overlay and button positions are derived from, and
	 * resizes the window and any open PTZ panel. When PTZ is closed, it reloads the saved split
	 * count and relays the tiles out. For example, 1080x608 with four tiles gives cells of
	 * 540x304.
	 */
	public void setScreenViewLayout(int iScreenWidth,int iScreenHight){
		this.iScreenWidth = iScreenWidth;
		this.iScreenHight = iScreenHight;
        ViewGroup.LayoutParams vpElp;
		if(videoWindownAL.getLayoutParams() != null){
			vpElp = videoWindownAL.getLayoutParams();
			vpElp.width = this.iScreenWidth;
			vpElp.height = this.iScreenHight;
		}else{
			vpElp= new ViewGroup.LayoutParams(this.iScreenWidth,this.iScreenHight);
		}
		videoWindownAL.setLayoutParams(vpElp);
		if(isOpenPTZ && ptzControlView != null){
			ViewGroup.LayoutParams ptzlp = ptzControlView.getLayoutParams();
			if(ptzlp != null){
				ptzlp.width = this.iScreenWidth;
				ptzlp.height = this.iScreenHight;
				ptzControlView.setLayoutParams(ptzlp);
			}
		}
		if(!isOpenPTZ){
			iScreenNum = AppVersionInfoUtils.getScreenNum(this.getContext());
			setScreenNum(iScreenNum);
		}
	}
	/**
	 * Creates the 24dp full-screen button, hidden at first, and gives it the FULL_SCREEN id so
	 * that onClick routes its clicks.
	 */
	private void creatLevitationIV(){
		videoplaylevitationIV[0] = new ImageView(context);
		videoplaylevitationIV[0].setVisibility(GONE);
		videoWindownAL.addView(videoplaylevitationIV[0]);
		ViewGroup.LayoutParams varllp = videoplaylevitationIV[0].getLayoutParams();
		varllp.width = DensityUtil.dip2px(context,24.0f);
		varllp.height = DensityUtil.dip2px(context,24.0f);
		videoplaylevitationIV[0].setLayoutParams(varllp);
		videoplaylevitationIV[0].setId(FULL_SCREEN);
		videoplaylevitationIV[0].setOnClickListener(this);
		videoplaylevitationIV[0].setImageResource(R.drawable.img_remoteplay_fullscreen);
    }
	public void setOritation(int orientation){
		ptzRockerControlView.setOritation(orientation);
		ptzControlView.setOritation(orientation);
	}
	public void isHorTianTalkView(boolean isChange) {
		this.isHorTianTack = isChange;
	}

	/**
	 * Any splash still showing on the slot is removed first, so a tile never holds two splash
	 * views at once.
	 */
	public void showAnimation(int index){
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
	 * Builds all sixteen tile hierarchies once. Each one is a padded outer RelativeLayout holding
	 * a group with the SurfaceView, record icon and flow text, a bottom-aligned channel label, and
	 * a centered column with the replay icon, encrypt icon and status text. Each surface gets the
	 * id 200 plus its slot; BusinessController looks surfaces up by that id, and updateSurface
	 * keeps it.
	 */
	@SuppressLint({ "NewApi", "ResourceType" })
	private void initVideoPlayWindow(ViewGroup.LayoutParams lp){
		for (int i = 0;i < 16;i++) {
			videoplayScreens[i] = new VideoplayHolder();
			videoplayScreens[i].videoPlayRelativeLayout = new RelativeLayout(this.context);
			int dipD = DensityUtil.dip2px(this.context, 1.0f);
			videoplayScreens[i].videoPlayRelativeLayout.setPadding(dipD, dipD, dipD, dipD);
			videoplayScreens[i].channelTextRelativeLayout = new RelativeLayout(this.context);
			videoplayScreens[i].channelTV = new TextView(this.context);
			videoplayScreens[i].relativeLayoutGroup = new RelativeLayout(this.context);
			videoplayScreens[i].textGroupTV = new TextView(this.context);
			videoplayScreens[i].linearLayoutGroup = new LinearLayout(this.context);
			videoplayScreens[i].linearLayoutGroup.setOrientation(LinearLayout.VERTICAL);
			videoplayScreens[i].linearLayoutGroup.setGravity(Gravity.CENTER);
			videoplayScreens[i].videoplayGroupSV = new SurfaceView(this.context);
			videoplayScreens[i].recordGroupImg = new ImageView(this.context);
			videoplayScreens[i].recordGroupImg.setVisibility(GONE);
			videoplayScreens[i].replayImg = new ImageView(this.context);
			videoplayScreens[i].replayImg.setVisibility(GONE);
			videoplayScreens[i].videoEncrypt = new ImageView(this.context);
			videoplayScreens[i].videoEncrypt.setVisibility(GONE);
			videoplayScreens[i].videoplayGroupSV.setId(i+200);
			videoplayScreens[i].flowTV = new TextView(this.context);
			// For right-to-left languages the flow text is mirrored so it stays at the trailing
			// edge.
			if(LanguageUtil.isNeedTurn(this.getContext())){
				videoplayScreens[i].flowTV.setTextDirection(TEXT_DIRECTION_RTL);
				videoplayScreens[i].flowTV.setTextAlignment(TEXT_ALIGNMENT_VIEW_END);
			}
			this.pageTV = new TextView(this.context);
			videoplayScreens[i].typeVideoplayOnline = 0;
			this.iIndexNum = 0;
			// Only the outer container of each tile listens for touches, so onTouch always
			// receives that container as its view.
			videoplayScreens[i].videoPlayRelativeLayout.setOnTouchListener(this);
			videoplayScreens[i].relativeLayoutGroup.addView(videoplayScreens[i].videoplayGroupSV);
			videoplayScreens[i].relativeLayoutGroup.addView(videoplayScreens[i].recordGroupImg);
			videoplayScreens[i].relativeLayoutGroup.addView(videoplayScreens[i].flowTV);
			videoplayScreens[i].channelTextRelativeLayout.addView(videoplayScreens[i].channelTV);
			RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			videoplayScreens[i].videoPlayRelativeLayout.addView(videoplayScreens[i].relativeLayoutGroup,rlp);
			videoplayScreens[i].videoPlayRelativeLayout.addView(videoplayScreens[i].channelTextRelativeLayout,lp1);
			videoplayScreens[i].relativeLayoutGroup.addView(videoplayScreens[i].linearLayoutGroup);
			videoWindownAL.addView(videoplayScreens[i].videoPlayRelativeLayout);
			RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			lp2.addRule(RelativeLayout.ALIGN_TOP,DensityUtil.dip2px(context, 10.0f));
			videoplayScreens[i].linearLayoutGroup.addView(videoplayScreens[i].replayImg);
			videoplayScreens[i].linearLayoutGroup.addView(videoplayScreens[i].videoEncrypt);
			videoplayScreens[i].textGroupTV.setPadding(0, DensityUtil.dip2px(this.context, 10.0f), 0, 0);
			videoplayScreens[i].linearLayoutGroup.addView(videoplayScreens[i].textGroupTV,lp2);
        }
	}

	/**
	 * In single view only the selected slot's surface is returned, in position 0; otherwise slots
	 * 0 to iScreenNum-1 are returned in grid order.
	 */
	public SurfaceView[] getShowScreenSurfaceView(){
		SurfaceView[] vs = new SurfaceView[iScreenNum];
		if(iScreenNum == 1){
			vs[0] = videoplayScreens[iIndexNum].videoplayGroupSV;
		}else{
			for (int i = 0; i < iScreenNum; i++) {
				vs[i] = videoplayScreens[i].videoplayGroupSV;
			}
		}
		return vs;
	}
	/**
	 * Uses the last multi-tile count, so in single view it still returns every surface of the grid
	 * that was left.
	 */
	public SurfaceView[] getAllScreenSurfaceView(){
		SurfaceView[] vs = new SurfaceView[iBeforeNum];
		for (int i = 0; i < iBeforeNum; i++) {
			vs[i] = videoplayScreens[i].videoplayGroupSV;
		}
		return vs;
	}
	public SurfaceView getScreenSurfaceView(int index){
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
	 * Returns the status code that setPlayStatus stored for the selected tile. PTZ, pinch zoom and
	 * the rocker buttons act only when it is 2.
	 */
	public int getVideoplayOnline(){
		return videoplayScreens[iIndexNum].typeVideoplayOnline;
	}
	public int getVideoplayOnline(int index){
		return videoplayScreens[index].typeVideoplayOnline;
	}

	public int getCurSelectScreenNum(){
		return iIndexNum;
	}
	/**
	 * In window mode the button is 24dp with the full-screen icon; otherwise it is 30dp with the
	 * enter-full-screen icon.
	 */
	public void changeFullScreenImg(boolean isWindowScreen){
		if(isWindowScreen){
			ViewGroup.LayoutParams linearParams = videoplaylevitationIV[0].getLayoutParams();
			linearParams.width = DensityUtil.dip2px(context,24.0f);
			linearParams.height = DensityUtil.dip2px(context,24.0f);
			videoplaylevitationIV[0].setLayoutParams(linearParams);
			videoplaylevitationIV[0].setImageResource(R.drawable.img_remoteplay_fullscreen);
		}else{
			ViewGroup.LayoutParams linearParams = videoplaylevitationIV[0].getLayoutParams();
			linearParams.width = DensityUtil.dip2px(context,30.0f);
			linearParams.height = DensityUtil.dip2px(context,30.0f);
			videoplaylevitationIV[0].setLayoutParams(linearParams);
			videoplaylevitationIV[0].setImageResource(R.drawable.video_btn_enterfs);
		}
	}
	/**
	 * Showing cancels the auto-hide timer so the button stays up. It is placed 10px from the top
	 * and 30dp plus 10px from the right edge, or 10dp from the left in right-to-left languages.
	 * For example, width 1080 at density 3 gives x = 1080 - 90 - 10 = 980.
	 */
	public void changeFullScreenLevitation(boolean isShow){
		if(isShow){
			if(levitationBtnTimer != null){
				levitationBtnTimer.cancel();
				levitationBtnTimer = null;
			}
			videoplaylevitationIV[0].setVisibility(View.VISIBLE);
			int xPosition = iScreenWidth-DensityUtil.dip2px(context, 30.0f)-10;
			int hxp = (LanguageUtil.isNeedTurn(context))?DensityUtil.dip2px(context,10.0f):xPosition;
			videoplaylevitationIV[0].setX(hxp);
			videoplaylevitationIV[0].setY(10);
			videoplaylevitationIV[0].bringToFront();
		}else{
			videoplaylevitationIV[0].setVisibility(View.GONE);
		}
	}
	public void setColorAdjustStatus(boolean isShow){
		isLandColorAdjust = isShow;
	}
    /**
     * Lays out the tiles for 1, 4, 9 or 16 panes and saves the count. Other values in 1..16 are
     * accepted too, and the side length is truncated from the square root. Hidden tiles are moved
     * to 0,0. In single view only the selected slot is shown, and it fills the window.
     */
    public void setScreenNum(int num) {
        if (num <= 0 || num > 16) {
            return;
        }
        clearSurfViewColor();
		AppVersionInfoUtils.saveScreenNum(this.getContext(),num);
        int beforeIndex = iIndexNum;
        // Make sure to update before change number of video play screen
        if (iScreenNum != 1) {
            iBeforeNum = iScreenNum;
        }
        iScreenNum = num;
		int index = 0;
		if (iScreenNum != 1) {
			// If the selected slot falls outside the new grid it is reset to 0; for example, slot
			// 6 going to four tiles selects slot 0.
			if (iScreenNum <= iIndexNum) {
				iIndexNum = 0;
			}
            // Hide unused screen
            for (int i = iScreenNum; i < 16; i++) {
                videoplayScreens[i].videoPlayRelativeLayout.setVisibility(View.GONE);
                videoplayScreens[i].videoPlayRelativeLayout.setX(0);
                videoplayScreens[i].videoPlayRelativeLayout.setY(0);
                videoplayScreens[i].videoplayGroupSV.setVisibility(View.GONE);
            }
        } else {
			index = iIndexNum; // 改变-》1屏幕
			for (int i = 0; i < 16; i++) {
                if(index != i){
                    videoplayScreens[i].videoPlayRelativeLayout.setVisibility(View.GONE);
                    videoplayScreens[i].videoPlayRelativeLayout.setX(0);
                    videoplayScreens[i].videoPlayRelativeLayout.setY(0);
                    videoplayScreens[i].videoplayGroupSV.setVisibility(View.GONE);
                }
            }
        }
		// closedPtz clears isOpenPTZ before it calls setScreenNum with iPTZBeforeNum, so that
		// nested call does not come back here. The layout below then reads iScreenNum as the
		// nested call left it.
		if(isOpenPTZ){
			closedPtz();
		}
        // Calculate width and height of each screen
        int layoutY = (int) Math.sqrt(iScreenNum);
        int layoutWeight = iScreenWidth / layoutY;
        int layoutHight = iScreenHight/layoutY;
        for (int i = index; i < iScreenNum+index; i++) {
            int temp = i - index;
            float x = temp%layoutY*layoutWeight + 1;
            float y = temp/layoutY*layoutHight + 1;
            videoplayScreens[i].videoPlayRelativeLayout.setVisibility(View.VISIBLE);
            // Records the grid position of the slot that was selected before, so that a later drag
            // or double tap can return to it.
            if (i == beforeIndex) {
                poistionxy[0] = (int) x;
                poistionxy[1] = (int) y;
            }
            ViewGroup.LayoutParams plp = videoplayScreens[i].videoPlayRelativeLayout.getLayoutParams();
            plp.width = layoutWeight-2;
            plp.height = layoutHight-2;
            videoplayScreens[i].videoPlayRelativeLayout.setX(x);
            videoplayScreens[i].videoPlayRelativeLayout.setY(y);
            videoplayScreens[i].videoPlayRelativeLayout.setLayoutParams(plp);
            /*该grouplayout 用于存放surfaceView曾 以及其上面的 点点图片*/
            ViewGroup.LayoutParams rlgp = videoplayScreens[i].relativeLayoutGroup.getLayoutParams();
            rlgp.width = LayoutParams.MATCH_PARENT;
            rlgp.height = LayoutParams.MATCH_PARENT;
            videoplayScreens[i].relativeLayoutGroup.setLayoutParams(rlgp);
            /*该linearLayoutGroup 用于存放播放时的一些文字显示👆*/
            ViewGroup.LayoutParams lgp2 = videoplayScreens[i].linearLayoutGroup.getLayoutParams();
            lgp2.width = LayoutParams.MATCH_PARENT;
            lgp2.height = LayoutParams.MATCH_PARENT;
            videoplayScreens[i].linearLayoutGroup.setLayoutParams(lgp2);
            ViewGroup.LayoutParams crlp = videoplayScreens[i].channelTextRelativeLayout.getLayoutParams();
            crlp.width = LayoutParams.MATCH_PARENT;
            crlp.height = LayoutParams.WRAP_CONTENT;
            videoplayScreens[i].channelTextRelativeLayout.setLayoutParams(crlp);
            videoplayScreens[i].channelTextRelativeLayout.setBackground(null);
            videoplayScreens[i].channelTV.setTextSize(13);
            videoplayScreens[i].channelTV.setTextColor(context.getResources().getColor(R.color.gray));
            videoplayScreens[i].channelTV.setGravity(Gravity.END);
            videoplayScreens[i].channelTV.setSingleLine(true);
            videoplayScreens[i].channelTV.setLines(1);
            videoplayScreens[i].channelTV.setEllipsize(TextUtils.TruncateAt.END);
            videoplayScreens[i].videoplayGroupSV.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams pslp = videoplayScreens[i].videoplayGroupSV.getLayoutParams();
            pslp.width = LayoutParams.MATCH_PARENT;
            pslp.height = LayoutParams.MATCH_PARENT;
            videoplayScreens[i].videoplayGroupSV.setLayoutParams(pslp);
            videoplayScreens[i].videoplayGroupSV.setX(0);
            videoplayScreens[i].videoplayGroupSV.setY(0);
            // The pinch detector is rebuilt for the one shown slot; in multi-tile grids the old
            // detector stays, but onTouch feeds it only in single view.
            if(iScreenNum == 1){
                mScaleGestureDetector = new ScaleGestureDetector(videoplayScreens[i].videoplayGroupSV.getContext(), new ScaleGestureListener(i));
            }
            ViewGroup.LayoutParams tvlp = videoplayScreens[i].textGroupTV.getLayoutParams();
            tvlp.width = LayoutParams.WRAP_CONTENT;
            tvlp.height = LayoutParams.WRAP_CONTENT;
            videoplayScreens[i].textGroupTV.setLayoutParams(tvlp);
            if(iScreenNum == 1){
                videoplayScreens[i].textGroupTV.setTextSize(16);
            }else{
                videoplayScreens[i].textGroupTV.setTextSize(10);
            }
            videoplayScreens[i].textGroupTV.setTextColor(context.getResources().getColor(R.color.video_play_failed));
            videoplayScreens[i].textGroupTV.setGravity(Gravity.CENTER);
			ViewGroup.LayoutParams vlp = videoplayScreens[i].flowTV.getLayoutParams();
			vlp.width = LayoutParams.MATCH_PARENT;
			vlp.height = LayoutParams.MATCH_PARENT;
			videoplayScreens[i].flowTV.setLayoutParams(vlp);
			videoplayScreens[i].flowTV.setGravity(Gravity.BOTTOM|Gravity.END);
			videoplayScreens[i].flowTV.setPadding(0,0,0,DensityUtil.dip2px(context,10.0f));
			videoplayScreens[i].flowTV.setTextColor(context.getResources().getColor(R.color.device_videoplay_flowtv));
			videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_normal);
            // The branches set text sizes and padding for each grid size and refit any alarm
            // badge. Each branch checks the selected tile's play status (iIndexNum, not i); when
            // that tile is known and not playing, the record, replay and encrypt icon setup below
            // is skipped for the current tile.
            if (iScreenNum == 1) {
                videoplayScreens[i].textGroupTV.setPadding(0, DensityUtil.dip2px(context, 10.0f), 0, 0);
                videoplayScreens[i].flowTV.setTextSize(15);
                changeXTAlarmView(i, iScreenNum, videoplayScreens[i].smartCameraAlarmView);
                Map<Integer, PlayStatus> playStatus = VideoPlayViewController.getInstance().getPlayStatus();
                if (playStatus != null && playStatus.get(iIndexNum) != null && !playStatus.get(iIndexNum).isPlay()) {
                    continue;
                }
            } else if (iScreenNum == 4) {
                videoplayScreens[i].textGroupTV.setPadding(0, DensityUtil.dip2px(context, 10.0f), 0, 0);
                videoplayScreens[i].flowTV.setTextSize(15);
                changeXTAlarmView(i, iScreenNum, videoplayScreens[i].smartCameraAlarmView);
                Map<Integer, PlayStatus> playStatus = VideoPlayViewController.getInstance().getPlayStatus();
                if (playStatus != null && playStatus.get(iIndexNum) != null && !playStatus.get(iIndexNum).isPlay()) {
                    continue;
                }
            } else if (iScreenNum == 9) {
                videoplayScreens[i].textGroupTV.setPadding(0, DensityUtil.dip2px(context, 10.0f), 0, 0);
                videoplayScreens[i].flowTV.setTextSize(12);
                changeXTAlarmView(i, iScreenNum, videoplayScreens[i].smartCameraAlarmView);
                Map<Integer, PlayStatus> playStatus = VideoPlayViewController.getInstance().getPlayStatus();
                if (playStatus != null && playStatus.get(iIndexNum) != null && !playStatus.get(iIndexNum).isPlay()) {
                    continue;
                }
            } else if (iScreenNum == 16) {
                videoplayScreens[i].textGroupTV.setPadding(0, DensityUtil.dip2px(context, 0.0f), 0, 0);
                videoplayScreens[i].flowTV.setTextSize(10);
                changeXTAlarmView(i, iScreenNum, videoplayScreens[i].smartCameraAlarmView);
                Map<Integer, PlayStatus> playStatus = VideoPlayViewController.getInstance().getPlayStatus();
                if (playStatus != null && playStatus.get(iIndexNum) != null && !playStatus.get(iIndexNum).isPlay()) {
                    continue;
                }
            } else {
                // Counts other than 1, 4, 9 and 16 get only this portrait-only text size.
                if (ScreenUtils.getScreenWidth(context) <= ScreenUtils.getScreenHeight(context)) {
                    videoplayScreens[i].flowTV.setTextSize(200);
                }
            }
			ViewGroup.LayoutParams rwlp = videoplayScreens[i].recordGroupImg.getLayoutParams();
			rwlp.width = rwlp.height = DensityUtil.dip2px(context,15.0f);
            videoplayScreens[i].recordGroupImg.setLayoutParams(rwlp);
            videoplayScreens[i].recordGroupImg.setY(0);
            videoplayScreens[i].recordGroupImg.setY(0);
            videoplayScreens[i].recordGroupImg.setImageResource(R.drawable.video_img_record_status);
			ViewGroup.LayoutParams rplp = videoplayScreens[i].replayImg.getLayoutParams();
			rplp.width = DensityUtil.dip2px(context,30.0f);
            rplp.height = DensityUtil.dip2px(context,30.0f);
            videoplayScreens[i].replayImg.setLayoutParams(rplp);
            videoplayScreens[i].replayImg.setImageResource(R.drawable.videoplay_refersh);
            videoplayScreens[i].videoEncrypt.setLayoutParams(rplp);
            videoplayScreens[i].videoEncrypt.setImageResource(R.drawable.video_encrpty);
            if (i >= 16) {
                return;
            }
		}
		// The selected tile gets the highlighted frame after every other tile has been reset to
		// the normal one in the loop above.
		videoplayScreens[iIndexNum].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_move);
		// In portrait the floating button is reshown with its auto-hide timer and kept above the
		// tiles.
		if(ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)){
			hideLevitation();
			showLevitationBtn();
			topLevitation();

		}
	}

	public int getScreenCount(){
		return iScreenNum;
	}
	/**
	 * Changes the selected slot without touching frames or checking bounds; the next layout or
	 * touch refreshes the frames.
	 */
	public void setIndextNum(int num){
		this.iIndexNum = num;
	}

	/**
	 * Highlights the tapped slot and selects it; indexes outside the visible grid are ignored.
	 */
	public void onClickNumSreccn(int num) {
		if(num < 0 || num >= iScreenNum){
			return;
		}
		for (int i = 0; i < iScreenNum; i++) {
			if(i != num){
				videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_normal);
			}else{
				videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_move);
				iIndexNum = i;
			}
        }
	}
	/**
	 * num -1 only shows a failure toast. Status 5 is never stored, and 0 or 1 does not replace a
	 * stored 7; the status text is written in every other case as well.
	 */
	public void setPlayStatus(int num,int status,String text){
		if(num == -1){
			T.showLong(context, this.getResources().getString(R.string.device_videoplay_stop_play_failed));
			return;
		}
		if(status == 5 || ((status == 0 || status == 1) && videoplayScreens[num].typeVideoplayOnline == 7)  ){
		}else{
			videoplayScreens[num].typeVideoplayOnline = status;
		}
		videoplayScreens[num].textGroupTV.setText(text);
	}
	/**
	 * Stores the status with none of the filtering that setPlayStatus applies.
	 */
	public void setPlayStatusForOnMoveUp(int num,int status,String text){
		videoplayScreens[num].typeVideoplayOnline = status;
		videoplayScreens[num].textGroupTV.setText(text);
	}
	public void setChannelText(int num,String text){
		videoplayScreens[num].channelTV.setText(text);
	}
	/**
	 * Flow text is shown only while the tile's status is 1 or 2, and is cleared otherwise so that
	 * stale figures do not linger.
	 */
	public void showFlow(int num,String text){
		if(num < 0 || num > 16){
			return;
		}
		if(videoplayScreens[num].typeVideoplayOnline == 2 || videoplayScreens[num].typeVideoplayOnline == 1){
			videoplayScreens[num].flowTV.setText(text);
		}else {
			videoplayScreens[num].flowTV.setText("");
		}
	}

	/**
	 * Each show restarts the 5 second timer, so repeated taps keep the label up. The timer thread
	 * posts the hide back to the UI thread through the Activity.
	 */
	public void showPageVisiable(boolean isVisij,String text){
		if(isVisij){
			if(pageShowTimer != null){
				pageShowTimer.cancel();
				pageShowTimer = null;
			}
			showPageView(text);
			pageShowTimer = new Timer();
			pageShowTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					((Activity)context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							hiddenPageView();
							if(pageShowTimer != null){
								pageShowTimer.cancel();
								pageShowTimer = null;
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
     * The alarm badge is created on first use; changeXTAlarmView sizes it and adds it to the tile.
     * Later calls only unhide it and raise it.
     */
    public void showXTAlarmView(int num, int currentNum) {
        if(videoplayScreens[num].smartCameraAlarmView != null){
            videoplayScreens[num].smartCameraAlarmView.setVisibility(VISIBLE);
            videoplayScreens[num].smartCameraAlarmView.bringToFront();
        }else{
            videoplayScreens[num].smartCameraAlarmView = new SmartCameraAlarmView(context);
            changeXTAlarmView(num, currentNum, videoplayScreens[num].smartCameraAlarmView);
        }
    }

    public void hideXTAlarmView(int num) {
        if (videoplayScreens[num].smartCameraAlarmView != null) {
            videoplayScreens[num].smartCameraAlarmView.setVisibility(INVISIBLE);
        }
    }

    /**
     * Sets the badge's seconds text; it does nothing until showXTAlarmView has created the badge.
     */
    public void updateXTAlarmTime(int num, int time) {
        if (videoplayScreens[num].smartCameraAlarmView != null) {
            videoplayScreens[num].smartCameraAlarmView.setSecondsTxt("" + time);
        }
    }

    /**
     * Sizes the badge for the grid count and places it at the top center of the tile. For example,
     * 9 tiles gives a 64x18dp box, a 12dp icon, 8sp text and 12dp top padding. Other counts keep
     * the earlier sizes. Removing before adding avoids a duplicate child and puts the badge above
     * the tile's other children.
     */
    public void changeXTAlarmView(int num, int currentNum, SmartCameraAlarmView view) {
        if (view == null) return;
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        view.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        if (currentNum == 1) {
            view.getSmartCameraAlarmTxt().setTextSize(12);
            view.getSmartCameraSecondsTxt().setTextSize(12);
            ViewGroup.LayoutParams llp = view.getSmartCameraAlarmImg().getLayoutParams();
            if (llp == null) {
                llp = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 14.0f), DensityUtil.dip2px(context, 14.0f));
                view.getSmartCameraAlarmImg().setLayoutParams(llp);
            }else{
                llp.width = DensityUtil.dip2px(context, 14.0f);
                llp.height = DensityUtil.dip2px(context, 14.0f);
            }
            ViewGroup.LayoutParams rllp = view.getSmartCameraAlarmRL().getLayoutParams();
            if(rllp == null){
                rllp = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 92.0f), DensityUtil.dip2px(context, 26.0f));
                view.getSmartCameraAlarmRL().setLayoutParams(rllp);
            }else{
                rllp.width = DensityUtil.dip2px(context, 92.0f);
                rllp.height = DensityUtil.dip2px(context, 26.0f);
            }
            view.setPadding(0,DensityUtil.dip2px(context, 24.0f), 0 , 0);
        } else if (currentNum == 4) {
            view.getSmartCameraAlarmTxt().setTextSize(12);
            view.getSmartCameraSecondsTxt().setTextSize(12);
            ViewGroup.LayoutParams llp = view.getSmartCameraAlarmImg().getLayoutParams();
            if (llp == null) {
                llp = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 14.0f), DensityUtil.dip2px(context, 14.0f));
                view.getSmartCameraAlarmImg().setLayoutParams(llp);
            } else {
                llp.width = DensityUtil.dip2px(context, 14.0f);
                llp.height = DensityUtil.dip2px(context, 14.0f);
            }
            ViewGroup.LayoutParams rllp = view.getSmartCameraAlarmRL().getLayoutParams();
            if(rllp == null){
                rllp = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 92.0f), DensityUtil.dip2px(context, 26.0f));
                view.getSmartCameraAlarmRL().setLayoutParams(rllp);
            }else{
                rllp.width = DensityUtil.dip2px(context, 92.0f);
                rllp.height = DensityUtil.dip2px(context, 26.0f);
            }
            view.setPadding(0,DensityUtil.dip2px(context, 20.0f), 0 , 0);
        } else if (currentNum == 9) {
            view.getSmartCameraAlarmTxt().setTextSize(8);
            view.getSmartCameraSecondsTxt().setTextSize(8);
            ViewGroup.LayoutParams llp = view.getSmartCameraAlarmImg().getLayoutParams();
            if (llp == null) {
                llp = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 12.0f), DensityUtil.dip2px(context, 12.0f));
                view.getSmartCameraAlarmImg().setLayoutParams(llp);
            }else{
                llp.width = DensityUtil.dip2px(context, 12.0f);
                llp.height = DensityUtil.dip2px(context, 12.0f);
            }
            ViewGroup.LayoutParams rllp = view.getSmartCameraAlarmRL().getLayoutParams();
            if(rllp == null){
                rllp = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 64.0f), DensityUtil.dip2px(context, 18.0f));
                view.getSmartCameraAlarmRL().setLayoutParams(rllp);
            }else{
                rllp.width = DensityUtil.dip2px(context, 64.0f);
                rllp.height = DensityUtil.dip2px(context, 18.0f);
            }
            view.setPadding(0,DensityUtil.dip2px(context, 12.0f), 0 , 0);
        } else if (currentNum == 16) {
            view.getSmartCameraAlarmTxt().setTextSize(8);
            view.getSmartCameraSecondsTxt().setTextSize(8);
            ViewGroup.LayoutParams llp = view.getSmartCameraAlarmImg().getLayoutParams();
            if (llp == null) {
                llp = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 12.0f), DensityUtil.dip2px(context, 12.0f));
                view.getSmartCameraAlarmImg().setLayoutParams(llp);
            }else{
                llp.width = DensityUtil.dip2px(context, 12.0f);
                llp.height = DensityUtil.dip2px(context, 12.0f);
            }
            ViewGroup.LayoutParams rllp = view.getSmartCameraAlarmRL().getLayoutParams();
            if(rllp == null){
                rllp = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 64.0f), DensityUtil.dip2px(context, 18.0f));
                view.getSmartCameraAlarmRL().setLayoutParams(rllp);
            }else{
                rllp.width = DensityUtil.dip2px(context, 64.0f);
                rllp.height = DensityUtil.dip2px(context, 18.0f);
            }
            view.setPadding(0,DensityUtil.dip2px(context, 12.0f), 0 , 0);
        }
        // Runs for every count, so setScreenNum also re-raises an existing badge after it relays
        // the tiles out.
        videoplayScreens[num].videoPlayRelativeLayout.removeView(view);
        videoplayScreens[num].videoPlayRelativeLayout.addView(view);
    }
	/**
	 * Puts the page label on top of the window. Null text reuses the last text, and any other text
	 * replaces it.
	 */
	private void showPageView(String text){
		if(videoWindownAL != null && pageTV != null){

		}else {
			L.e("videoWindownAL == null || pageTV == null");
			return;
		}
		if(text == null){
			text = pageText;
		}else {
			pageText = text;
		}
        // Remove then add keeps one copy of the label and makes it the topmost child.
        videoWindownAL.removeView(pageTV);
        videoWindownAL.addView(pageTV);
		int margin = DensityUtil.dip2px(context, 4.0f);
        ViewGroup.LayoutParams plp = pageTV.getLayoutParams();
        plp.width = iScreenWidth;
        plp.height = iScreenHight;
		// In portrait the label sits at six sevenths of the height less 4dp; for example, a height
		// of 700 gives 600 - margin. x is near the middle, shifted 30px left for sixteen tiles and
		// 15px otherwise, and right-to-left languages use -x+15 instead. In landscape it sits 70dp
		// above the bottom.
		if(ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)){
            pageTV.setY(iScreenHight*6/7-margin);
			int x;
			if(iBeforeNum == 16){
				x = iScreenWidth/2 - 30;
			}else{
				x = iScreenWidth/2 - 15;
			}
			x = (LanguageUtil.isNeedTurn(context))?-x+15:x;
			pageTV.setX(x);
		}else{
			margin =  DensityUtil.dip2px(context, 70.0f);
			pageTV.setY(iScreenHight - margin);
			pageTV.setX(iScreenWidth/2 - 30);
		}
        pageTV.setVisibility(View.VISIBLE);
        pageTV.setText(text);
        pageTV.setTextColor(context.getResources().getColor(R.color.device_videoplay_flowtv));
        pageTV.setTextSize(15);
    }
	public void hiddenPageView() {
		if(videoWindownAL == null || pageTV == null){
			L.e("videoWindownAL == null || pageTV == null");
			return;
		}
		pageTV.setVisibility(View.GONE);
		videoWindownAL.removeView(pageTV);
	}
	public int getBeforeScreenNum(){
		return iBeforeNum;
	}
    /**
     * A null flag leaves the record icon as it is.
     */
    public void setRecordStatus(Boolean isRecord,int currentPlayIndex){
		if(isRecord == null)return;
        if(isRecord){
            videoplayScreens[currentPlayIndex].recordGroupImg.setVisibility(View.VISIBLE);
        }else{
            videoplayScreens[currentPlayIndex].recordGroupImg.setVisibility(View.GONE);
        }
    }

	@Override
	public void onClick(View v) {
		// The full-screen click hands the mode switch to the delegate, then clears colour-adjust
		// and PTZ state and relays out the current count so the tiles fit the new window size.
		switch (v.getId()) {
			case FULL_SCREEN:
				delegate.onClickFullScreen();
				hideLevitation();
				if(isLandColorAdjust){
					isLandColorAdjust = !isLandColorAdjust;
				}
				closedPtz();
				setScreenNum(iScreenNum);
				break;
			case HARDWARE_DECODE:
				// Both branches flip the flag and report the new value.
				if(isHardWare){
					isHardWare = !isHardWare;
					delegate.onClickHardwareDecode(isHardWare);
				}else{
					isHardWare = !isHardWare;
					delegate.onClickHardwareDecode(isHardWare);
				}
				break;
		}
	}
	/**
	 * Same steps as the full-screen click, for callers that are not the button.
	 */
	public void setFullScreenState(){
		delegate.onClickFullScreen();
		hideLevitation();
		if(isLandColorAdjust){
			isLandColorAdjust = !isLandColorAdjust;
		}
		closedPtz();
		setScreenNum(iScreenNum);
	}
	/**
	 * Opens or closes the PTZ overlay on the selected tile. The tile must have status 2 and the
	 * delegate must grant PTZ for the slot. A multi-tile grid is first forced into single view,
	 * and the previous count is remembered for closedPtz.
	 */
	public void PTZControl(){
		if(videoplayScreens[this.iIndexNum].typeVideoplayOnline != 2){
			return;
		}
		if(!delegate.getPTZAuth(iIndexNum)){
			return;
		}
		iPTZBeforeNum = iScreenNum;
		if(iPTZBeforeNum != 1){
			setScreenNum(1);
			delegate.onDoubleClickScreenView(iScreenNum,getCurSelectScreenNum(),true);
		}
		if(!isOpenPTZ){
			// In portrait the overlay is added last so it covers every tile and the label. In
			// landscape it is inserted two below the top, so the last two children added stay
			// above it.
			if(ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)){
				delegate.showPtzView();
				this.videoWindownAL.removeView(ptzControlView);
				this.videoWindownAL.addView(ptzControlView);
				ViewGroup.LayoutParams plp = ptzControlView.getLayoutParams();
				plp.width = iScreenWidth;
				plp.height = iScreenHight;
				ptzControlView.setLayoutParams(plp);
				ptzControlView.setVisibility(VISIBLE);
				ptzControlView.showPTZControlView();
				isOpenPTZ = true;
				hideLevitation();
				delegate.setPTZIsOpen(true);
			}else{
				this.videoWindownAL.removeView(ptzControlView);
				this.videoWindownAL.addView(ptzControlView,videoWindownAL.getChildCount()-2);
				ViewGroup.LayoutParams plp = ptzControlView.getLayoutParams();
				plp.width = iScreenWidth;
				plp.height = iScreenHight;
				ptzControlView.setLayoutParams(plp);
				ptzControlView.setVisibility(VISIBLE);
				ptzControlView.showPTZControlView();
				isOpenPTZ = true;
				delegate.setPTZIsOpen(true);
			}
		}else{
			closedPtz();
			VideoPlayViewController.getInstance().onClickCloseRockerView();
		}
	}
	private void close3DView() {
		isShow3DView = false;
		if (device3DView != null) {
			videoWindownAL.removeView(device3DView);
			device3DView.destroyDrawingCache();
			device3DView = null;
		}
	}

	/**
	 * Removes the PTZ, rocker and 3D overlays and restores the count from before PTZ. The early
	 * return makes repeated calls harmless, and it also stops setScreenNum, which calls this
	 * method, from coming back in.
	 */
	public void closedPtz(){
		if(!isOpenPTZ) return;
		close3DView();
		ptzControlView.hidePTZControlView();
		ptzControlView.setVisibility(GONE);
        this.videoWindownAL.removeView(ptzControlView);
		ptzRockerControlView.hidePTZControlView();
		ptzRockerControlView.setVisibility(GONE);
		this.videoWindownAL.removeView(ptzRockerControlView);
		isOpenPTZ = false;
		delegate.setPTZIsOpen(false);
		delegate.hidePtzView();
		hideLevitation();
		setScreenNum(iPTZBeforeNum);
		delegate.onDoubleClickScreenView(iPTZBeforeNum,getCurSelectScreenNum(),true);
		// The page label belongs to single view, so it is hidden when returning to a grid.
		if(iPTZBeforeNum != 1){
			hiddenPageView();
		}
	}
	/**
	 * Handles every touch on a tile container. Parent interception is blocked so that scrolling
	 * parents do not steal a drag. In single view nothing beyond gestures happens until a long
	 * press sets isLongPress, so a plain drag there does nothing.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		getParent().requestDisallowInterceptTouchEvent(true);
		isDoubleClick(v);
		// Pinch zoom only works on a playing tile in single view and not while colour adjustment
		// is open.
		if(mScaleGestureDetector != null && iScreenNum == 1 && videoplayScreens[iIndexNum].typeVideoplayOnline == 2 && !isLandColorAdjust){
			mScaleGestureDetector.onTouchEvent(event);
		}
		// In a grid, the touched tile's position is recorded so that a double tap back from single
		// view can start from it.
		if(iScreenNum != 1){
			iBeforePoistionx = (int) v.getX();
			iBeforePoistiony = (int) v.getY();
		}
		// Once the gesture detector consumes an event, such as a double tap, the drag logic below
		// is skipped for that event.
		if(doubleTouchGD.onTouchEvent(event)){
			return true;
		}
		int action = event.getAction();
		int x = (int)event.getX();
        int y = (int)event.getY();
		int seek = videoPlayPosition[0];
		int seekY = videoPlayPosition[1];
		if(!isLongPress && iScreenNum == 1){
			isDoubleClick = false;
			//滑动操作
			return true;
		}
		switch (action) {
			// Selects the tile and records its grid origin, the raw down point and the offset
			// inside the tile. A new press also clears any earlier long press.
			case MotionEvent.ACTION_DOWN:
				showMoveView(v);
				poistionxy[0] = (int) v.getX();
				poistionxy[1] = (int) v.getY();
                xRawPosition = (int) event.getRawX();
                yRawPosition = (int) event.getRawY();
				xDownPosition = x;
				yDownPosition = y;
				isLongPress = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if(isDoubleClick){
					break;
				}
				if(!isOpenZoom && !isDoubleFinger){
                    moveView(v, event,seek,seekY);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            // A release that ends a double tap only clears the flag; otherwise the tile is
            // dropped, which swaps it with the tile under its center or snaps it back.
            case MotionEvent.ACTION_UP:
                if(isDoubleClick){
                    isDoubleClick = false;
                    break;
                }
                isDoubleFinger = false;
                showMoveView(v);
                exchangeView(v);
                moveIndex = -1;
                break;
            // A second finger marks the gesture as two-finger, so moves no longer drag the tile
            // until release.
            case MotionEvent.ACTION_POINTER_2_DOWN:
                isDoubleFinger = true;
                break;
        }
		return true;
	}
	/**
	 * Sets isClickSameView when this touch hits the same tile as the previous one; onDoubleTap
	 * acts only then.
	 */
	private void isDoubleClick(View v){
        if(v.equals(doubleClickView)){
            isClickSameView = true;
        }else{
            isClickSameView = false;
            doubleClickView = v;
        }
    }
	/**
	 * Pans the zoomed surface by a scroll delta and clamps it so that its edges never move inside
	 * the window. x runs from window width minus surface width (the width capped at the GL
	 * maximum) up to 0. For example, a 1000 window with a 2000 surface allows -1000..0. x adds the
	 * delta while y subtracts it.
	 */
	private void ZoomMove(int dis_x,int dis_y){
		if(surfaceViewEx != null && videoWindownAL != null){
			SW_VideoPlayerByOpenGL sw = surfaceViewEx.getSw_videoPlayerByOpenGL();
			int maxSize = sw.getOpenGLMaxSize();
			int w = videoWindownAL.getLayoutParams().width - ((surfaceViewEx.getWidth() > maxSize)?maxSize:surfaceViewEx.getWidth());
			int h = videoWindownAL.getLayoutParams().height - ((surfaceViewEx.getHeight() <= maxSize)?surfaceViewEx.getHeight():maxSize);
			int x = surfaceViewEx.getX();
			int y = surfaceViewEx.getY();
			x = dis_x + x;
			y = y - dis_y;
			if(x >= 0) x = 0;
			if(y >= 0) y = 0;
			if(x <= w) x = w;
			if(y <= h) y = h;
			surfaceViewEx.setX(x);
			surfaceViewEx.setY(y);
			sw.updateSurfaceChange(surfaceViewEx.getWidth(),surfaceViewEx.getHeight(),x,y);
		}
	}

	/**
	 * Shows the button, then cancels the auto-hide timer that showLevitationBtn just started, so
	 * the button stays up.
	 */
	public void showLivitationNoClose(){
		showLevitationBtn();
		if(levitationBtnTimer != null){
			levitationBtnTimer.cancel();
			levitationBtnTimer = null;
		}
		topLevitation();
	}
	/**
	 * Shows each listed button, stacked up from the bottom-right corner. The i-th sits (i+1)*24dp
	 * plus 20px from the right and bottom; for example, the first on a 1080 width at density 3
	 * gets x = 1080 - 72 - 20 = 988. In right-to-left languages button 0 moves to 4dp from the
	 * left. All of them hide after 3 seconds.
	 */
	private void showLevitationBtn(){
		if(levitationBtnTimer != null){
			levitationBtnTimer.cancel();
			levitationBtnTimer = null;
		}
		if(VideoPlayViewController.getInstance() == null)
			return;
		List<Integer> showLevitationIndexs = getShowLevitation();
		if(showLevitationIndexs == null)
			return;
		int xPosition;
		for (int i = 0; i < showLevitationIndexs.size(); i++) {
			videoplaylevitationIV[showLevitationIndexs.get(i)].setVisibility(View.VISIBLE);
			videoplaylevitationIV[showLevitationIndexs.get(i)].bringToFront();
			xPosition = iScreenWidth - DensityUtil.dip2px(context, (i+1)*24.0f)-20;
			if(showLevitationIndexs.get(i) == 0 && LanguageUtil.isNeedTurn(context)){
				xPosition = DensityUtil.dip2px(context,4.0f);
			}
			videoplaylevitationIV[showLevitationIndexs.get(i)].setX(xPosition);
			videoplaylevitationIV[showLevitationIndexs.get(i)].setY(iScreenHight - DensityUtil.dip2px(context,(i+1)*24.0f) - 20);
        }
		levitationBtnTimer = new Timer();
		levitationBtnTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				((Activity)context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						hideLevitation();
						if(levitationBtnTimer != null){
							levitationBtnTimer.cancel();
							levitationBtnTimer = null;
						}
					}
				});
			}
		}, DELAY_GONE);
	}
	public void hideLevitation(){
		if(videoplaylevitationIV[0].getVisibility() != View.GONE){
			videoplaylevitationIV[0].setVisibility(View.GONE);
		}
	}
	public void showLevitation(){
		if(videoplaylevitationIV[0].getVisibility() != View.VISIBLE){
			videoplaylevitationIV[0].setVisibility(View.VISIBLE);
		}
	}


	/**
	 * Raises the first listed button above the tiles, which bringToFront on a tile would otherwise
	 * cover.
	 */
	public void topLevitation(){
		if(VideoPlayViewController.getInstance() == null){
			List<Integer> si = getShowLevitation();
			videoplaylevitationIV[si.get(0)].bringToFront();
			return;
		}
		List<Integer> showLevitationIndexs = getShowLevitation();
		if(showLevitationIndexs == null || showLevitationIndexs.size() == 0)
			return;
		if(videoplaylevitationIV.length > showLevitationIndexs.get(0)){
			videoplaylevitationIV[showLevitationIndexs.get(0)].bringToFront();
		}
	}
    /**
     * Lists button 0 in portrait or whenever it is already visible, and returns an empty list
     * otherwise.
     */
    public List<Integer> getShowLevitation(){
        boolean isPortrait = ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context);
		List<Integer> ls = new ArrayList<>();
		if(isPortrait || videoplaylevitationIV[0].getVisibility() == VISIBLE){
			ls.add(0);
		}
        return ls;
    }
	/**
	 * Lists button 0 when a single tile is playing with status 2, and button 1 as well in
	 * landscape.
	 */
	public List<Integer> getRockerShowLevitation(){
		List<Integer> showIndex = new ArrayList<>();
		if(iScreenNum == 1 && videoplayScreens[iIndexNum].typeVideoplayOnline == 2){
			showIndex.add(0);
			if(ScreenUtils.getScreenWidth(this.getContext()) > ScreenUtils.getScreenHeight(this.getContext())){
				showIndex.add(1);
			}
		}
		return showIndex;
	}

	/**
	 * Drops a dragged tile. Its center decides the target: another tile containing the center
	 * swaps places with it, and the dragged tile takes the target's spot while the target moves to
	 * poistionxy. A center inside the 20dp top band in landscape counts as dropping on the title
	 * area. The holders are swapped, so the slot indexes keep matching grid positions.
	 */
	public void exchangeView(View dstView){
		boolean isStillOrigin = true;
		int distanceX = (int) dstView.getX() + dstView.getWidth()/2;
		int distanceY = (int) dstView.getY() + dstView.getHeight()/2;
        int index = -1;
        int titleHight = 0;
		if(ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context)){
			titleHight = DensityUtil.dip2px(context, 20.0f);
		}
		// Finds the slot of the dragged container; index stays -1 if the view is not one of the
		// visible tiles.
		for (int i = 0; i+0 < iScreenNum+0; i++) {
			if(dstView.equals(videoplayScreens[i].videoPlayRelativeLayout)){
				videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_move);
				index = i;
			}
		}
		for (int i = 0; i < iScreenNum; i++) {
			if(getIsInView(dstView, distanceX, distanceY, i)){
				if(distanceY <= titleHight){
					break;
				}
				// A view that is not a tile selects slot 0 and reports code 2 instead of swapping.
				if(index == -1){
					showMoveView(0);
					delegate.onMoveUpDestroy(2, iIndexNum);
					isStillOrigin = false;
					break;
				}
				dstView.setX(videoplayScreens[i].videoPlayRelativeLayout.getX());
				dstView.setY(videoplayScreens[i].videoPlayRelativeLayout.getY());
				videoplayScreens[i].videoPlayRelativeLayout.setX(poistionxy[0]);
				videoplayScreens[i].videoPlayRelativeLayout.setY(poistionxy[1]);
				if(index != -1){
					new VideoplayHolder();
					VideoplayHolder temp = videoplayScreens[index];
					videoplayScreens[index] = videoplayScreens[i];
					videoplayScreens[i] = temp;
					// The delegate hears the old and new slot before the selection moves to the
					// target slot.
					if(delegate != null) delegate.onMoveChangeScreenView(iIndexNum, i);
					iIndexNum = i;
				}
				isStillOrigin = false;
            }
        }
		// With no target the tile snaps back to where it started.
		if(isStillOrigin){
			dstView.setX(poistionxy[0]);
			dstView.setY(poistionxy[1]);
		}
		// For a tile whose status is not 0, the drop is reported as 3 in the title band and 2
		// elsewhere; moveView reports 1 and 0 for the same zones while dragging.
		if(videoplayScreens[iIndexNum].typeVideoplayOnline != 0){
			if(distanceY <= titleHight){
				delegate.onMoveUpDestroy(3,iIndexNum);
			}else{
				delegate.onMoveUpDestroy(2,iIndexNum);
			}
		}
		clearSurfViewColor();
    }

	/**
	 * Removes the empty-colour surface background that showMoveView puts on a selected tile with
	 * no video.
	 */
	private void clearSurfViewColor() {
		for (int i = 0; i < videoplayScreens.length; i++) {
			videoplayScreens[i].videoplayGroupSV.setBackgroundDrawable(null);
		}
    }

    /**
     * Makes the tile follow the finger once it moves more than 3dp. New position = raw point -
     * touch offset inside the tile - window screen offset; for example, raw 500, offset 100 and
     * window at 0 gives x = 400. In single view only the vertical position changes.
     */
    public void moveView(View v,MotionEvent event,int xPositionOffset,int yPositionOffset){
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        // The center is taken before this move is applied, so highlighting and zone checks use the
        // position from the previous event.
        int distanceX = (int) v.getX() + v.getWidth()/2;
        int distanceY = (int) v.getY() + v.getHeight()/2;
        if(Math.abs(rawX - xRawPosition) > DensityUtil.dip2px(context, 3f)
                || Math.abs(rawY - yRawPosition) > DensityUtil.dip2px(context, 3f)){
			if(iScreenNum != 1){
				v.setX((int) (rawX - xDownPosition - xPositionOffset));
			}
			v.setY((int) (rawY - yDownPosition - yPositionOffset));
		}
		// Past 10dp the tiles under the center get the drop-target frame and the others are reset;
		// the dragged tile's own frame is left alone.
		if(Math.abs(rawX - xRawPosition) > DensityUtil.dip2px(context, 10.0f)
				|| Math.abs(rawY - yRawPosition) > DensityUtil.dip2px(context, 10.0f)){
			for (int i = 0; i < 16; i++) {
				if(getIsInView(v, distanceX, distanceY, i)){
					videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_d);
				}else if(!v.equals(videoplayScreens[i].videoPlayRelativeLayout)){
					videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_normal);
				}
				if(v.equals(videoplayScreens[i].videoPlayRelativeLayout)){
					moveIndex = i;
				}
            }
			if(videoplayScreens[moveIndex].typeVideoplayOnline != 0){
				int titleHight = 0;
				if(ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context)){
					titleHight = DensityUtil.dip2px(context, 20.0f);
				}
				if(distanceY <= titleHight && moveIndex != -1){
					delegate.onMoveUpDestroy(1, moveIndex);
				}
				if(distanceY > titleHight && moveIndex != -1){
					delegate.onMoveUpDestroy(0, moveIndex);
				}
			}
        }
        // Keeps the selected surface's media layer above the other surfaces while tiles overlap
        // during the drag.
        videoplayScreens[iIndexNum].videoplayGroupSV.setZOrderMediaOverlay(true);
    }
	/**
	 * Selects a slot as if it were tapped, then runs exchangeView from its own position.
	 * getIsInView skips the tile itself, so no swap is found and it only snaps into place and
	 * reports its status.
	 */
	public void showMoveView(int currentIndex){
		View v = videoplayScreens[currentIndex].videoPlayRelativeLayout;
		showMoveView(v);
		int xPercent = (int) v.getX();
		int yPercent = (int) v.getY();
		poistionxy[0] = xPercent;
		poistionxy[1] = yPercent;
		exchangeView(v);
	}
	/**
	 * Frames the given tile as selected and the rest as normal, and makes it the selected slot. In
	 * a grid, a tile whose status is neither 2 nor 7 gets the no-video frame and an empty-colour
	 * surface. The tile is raised, the button is kept above it, and the delegate is told the new
	 * selection.
	 */
	public void showMoveView(View v){
		for (int i = 0; i < 16; i++) {
			if(!v.equals(videoplayScreens[i].videoPlayRelativeLayout)){
				videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_normal);
			}else{
				if(videoplayScreens[i].typeVideoplayOnline != 2 && videoplayScreens[i].typeVideoplayOnline != 7 && this.iScreenNum != 1){
					videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_move_no_video);
					videoplayScreens[i].videoplayGroupSV.setBackgroundResource(R.color.empty);
				}else{
					videoplayScreens[i].videoPlayRelativeLayout.setBackgroundResource(R.drawable.videoplay_shape_move);
				}
				this.iIndexNum = i;
			}
        }
		v.bringToFront();
		topLevitation();
		delegate.onClickScreenView(this.iIndexNum);
	}

	/**
	 * True when the point lies strictly inside slot i's bounds and slot i is not dstView itself.
	 * The single & evaluates every term.
	 */
	public boolean getIsInView(View dstView,int distanceX,int distanceY,int i){
		if(dstView == null) return false;
		return distanceX>videoplayScreens[i].videoPlayRelativeLayout.getX()&(!dstView.equals(videoplayScreens[i].videoPlayRelativeLayout))
				&distanceX<videoplayScreens[i].videoPlayRelativeLayout.getX()+videoplayScreens[i].videoPlayRelativeLayout.getWidth()
				&distanceY>videoplayScreens[i].videoPlayRelativeLayout.getY()
				&distanceY<videoplayScreens[i].videoPlayRelativeLayout.getY()+videoplayScreens[i].videoPlayRelativeLayout.getHeight();
	}

	@Override
	public void onClickSet3DPoint(int type, LocationPoint[] point) {
		delegate.onClickSet3DPoint(type,point);
	}

	/**
	 * Showing the replay icon hides the encrypt icon, so the two never appear together from this
	 * call.
	 */
	public void setReplayStatus(boolean isVisiable,int index){
		if(isVisiable){
			videoplayScreens[index].replayImg.setVisibility(View.VISIBLE);
			videoplayScreens[index].videoEncrypt.setVisibility(View.GONE);
		}else{
			videoplayScreens[index].replayImg.setVisibility(View.GONE);
		}
	}

	/**
	 * An encrypted tile shows only the lock icon, hiding the replay icon, flow text and channel
	 * text; clearing it brings the texts back but not the replay icon.
	 */
	public void setVideoEncrptyStatus(boolean encrptyVisibity,int num){
		if(encrptyVisibity){
			videoplayScreens[num].videoEncrypt.setVisibility(View.VISIBLE);
			videoplayScreens[num].replayImg.setVisibility(View.GONE);
			videoplayScreens[num].flowTV.setVisibility(View.GONE);
			videoplayScreens[num].channelTV.setVisibility(View.GONE);
		}else{
			videoplayScreens[num].videoEncrypt.setVisibility(View.GONE);
			videoplayScreens[num].flowTV.setVisibility(View.VISIBLE);
			videoplayScreens[num].channelTV.setVisibility(View.VISIBLE);
		}
	}

	public void setDelegate(VideoPlayContract.Views.VideoScreenViewDelegate delegate) {
		this.delegate = delegate;
	}

	@Override
	public void onTouchPTZShowLevitationBtn() {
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
	public void onMoveEventPTZ(int dX, int dY) {
		if(delegate != null) delegate.onMoveEventPTZ(iIndexNum,dX, dY);
	}

	/**
	 * Resets zoom on the selected tile to the window size at 0,0. It returns true when nothing was
	 * zoomed or the reset was done, and false when BusinessController has no surface for that id,
	 * in which case isOpenZoom stays set.
	 */
	public boolean closeZoomBig(){
		zoomFlag = 0;
		if(!isOpenZoom) return true;
		surfaceViewEx = BusinessController.getInstance().getSurfaceViewEx(videoplayScreens[iIndexNum].videoplayGroupSV.getId());
		if(surfaceViewEx == null)return false;
		isOpenZoom = false;
		int ww = videoWindownAL.getLayoutParams().width;
		int wh = videoWindownAL.getLayoutParams().height;
		surfaceViewEx.setX(0);
		surfaceViewEx.setY(0);
		surfaceViewEx.setWidth(ww);
		surfaceViewEx.setHeight(wh);
		surfaceViewEx.setOpenZoom(isOpenZoom);
		SW_VideoPlayerByOpenGL sw_videoPlayerByOpenGL = surfaceViewEx.getSw_videoPlayerByOpenGL();
		if(sw_videoPlayerByOpenGL != null){
			sw_videoPlayerByOpenGL.updateSurfaceChange(ww,wh,0,0);
		}
		return true;
	}

	/**
	 * Hides the SurfaceView of every slot, including slots outside the current grid.
	 */
	public void closeViedoScreen(){
		for (int i = 0; i < videoplayScreens.length; i++) {
			videoplayScreens[i].videoplayGroupSV.setVisibility(View.GONE);
		}
	}

	/**
	 * Removes the finished splash so that showAnimation starts clean next time.
	 */
	@Override
	public void onSetAnimationEnd(int currentIndex) {
		if(currentIndex < 0 || currentIndex >= 16)return;
		if(videoplayScreens[currentIndex].mdlgSplashView != null){
			videoplayScreens[currentIndex].videoPlayRelativeLayout.removeView(videoplayScreens[currentIndex].mdlgSplashView);
			videoplayScreens[currentIndex].mdlgSplashView = null;
		}
	}

	/**
	 * Replaces the slot's SurfaceView with a new one that keeps the same id, so BusinessController
	 * lookups still match. addView puts the new surface on top, so the icons and texts are raised
	 * again afterwards.
	 */
	public void updateSurface(int index){
		SurfaceView old = videoplayScreens[index].videoplayGroupSV;
		videoplayScreens[index].relativeLayoutGroup.removeView(videoplayScreens[index].videoplayGroupSV);
		videoplayScreens[index].videoplayGroupSV = new SurfaceView(this.context);
		videoplayScreens[index].videoplayGroupSV.setId(old.getId());
		videoplayScreens[index].relativeLayoutGroup.addView(videoplayScreens[index].videoplayGroupSV);
		videoplayScreens[index].linearLayoutGroup.bringToFront();
		videoplayScreens[index].recordGroupImg.bringToFront();
		videoplayScreens[index].replayImg.bringToFront();
		videoplayScreens[index].flowTV.bringToFront();
		videoplayScreens[index].textGroupTV.bringToFront();
	}

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
		// Remembers the last value so that dispatchTouchEvent can tell whether a child has blocked
		// the parent.
		mIsDisallowIntercept = disallowIntercept;
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

	private boolean mIsDisallowIntercept = false;

	/**
	 * During multi-finger events while interception is blocked, the parent is allowed to intercept
	 * for the length of this dispatch and is blocked again afterwards.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if(ev.getPointerCount()>1 && mIsDisallowIntercept){
			getParent().requestDisallowInterceptTouchEvent(false);
			boolean disAllResult = super.dispatchTouchEvent(ev);
			getParent().requestDisallowInterceptTouchEvent(true);
			return disAllResult;
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Pinch zoom for the tile at the slot fixed when setScreenNum created the detector.
	 */
	@SuppressLint("NewApi")
	public class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener{
		int index;
		public ScaleGestureListener(int index){
			this.index = index;
		}
		/**
		 * Grows or shrinks the single tile's surface around the pinch focus. Returning false lets
		 * the detector keep accumulating the factor since the gesture began, which fits
		 * multiplying scaleWidth, a value that only changes in onScaleEnd.
		 */
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			if(isOpenPTZ){
				return false;
			}
			// An unzoomed surface starts from the window size.
			if(!surfaceViewEx.isOpenZoom()){
				scaleWidth = videoWindownAL.getLayoutParams().width;
				scaleHight = videoWindownAL.getLayoutParams().height;
			}
			float s = detector.getScaleFactor();
            int sx = (int) detector.getFocusX();
            int sy = (int) detector.getFocusY();
			int x = Math.abs(surfaceViewEx.getX());
			int y = Math.abs(surfaceViewEx.getY());
			// Damping: below twice the window width the full factor is used, between 2x and 4x it
			// is halved around 1 (1.2 becomes 1.1), and beyond that only shrinking is allowed.
			if(scaleWidth < videoWindownAL.getLayoutParams().width*2){
				s = detector.getScaleFactor();
			}else if(videoWindownAL.getLayoutParams().width*2 <= scaleWidth && scaleWidth < videoWindownAL.getLayoutParams().width*4){
				s = (1+(detector.getScaleFactor()-1)/2);
			}else if(s > 1){
				s = 1.0f;
			}
			boolean openZoom = true;
           	int newWidth = (int) (scaleWidth * s);
			int newHight = (int) (scaleHight * s);
			// Sizes under window width + 10 snap back to the window and turn zoom off; sizes over
			// four times the window are clamped to 4x.
			if(newWidth < videoWindownAL.getLayoutParams().width+10){
				newWidth = videoWindownAL.getLayoutParams().width;
				newHight = videoWindownAL.getLayoutParams().height;
				openZoom = false;
			}else if(newWidth > videoWindownAL.getLayoutParams().width*4){
				newWidth = videoWindownAL.getLayoutParams().width*4;
				newHight = videoWindownAL.getLayoutParams().height*4;
			}
			// Keeps the focus point fixed: its fraction across the surface is (sx+|x|)/width, and
			// the new offset puts that same fraction under sx. For example, sx 500, x 0 and width
			// 1000 give 0.5, so a new width of 1200 gives layoutX = 500 - 600 = -100.
			int syOffset = sy + y;
			float witdhX = (float) ((sx + x)*1.0/surfaceViewEx.getWidth());
			float hightY = (float) (syOffset *1.0/surfaceViewEx.getHeight());
			int layoutX = sx - (int) (newWidth * witdhX);
			int layoutY = sy - (int) (newHight * hightY);
			// When the surface is at the origin, the first two events of zooming keep it pinned at
			// 0,0 before the focus-based offset is applied.
			if(x == 0 && y == 0){
				if(zoomFlag<2){
					surfaceViewEx.setX(0);
					surfaceViewEx.setY(0);
					zoomFlag++;
					layoutX = layoutY = 0;
				}else{
					surfaceViewEx.setX(layoutX);
					surfaceViewEx.setY(layoutY);
				}
			}else{
				surfaceViewEx.setX(layoutX);
				surfaceViewEx.setY(layoutY);
			}
			surfaceViewEx.setWidth(newWidth);
			surfaceViewEx.setHeight(newHight);
			surfaceViewEx.setOpenZoom(openZoom);
			SW_VideoPlayerByOpenGL sw_videoPlayerByOpenGL = surfaceViewEx.getSw_videoPlayerByOpenGL();
			if(sw_videoPlayerByOpenGL != null){
				sw_videoPlayerByOpenGL.updateSurfaceChange(newWidth,newHight,layoutX,layoutY);
			}
            return false;
        }
		/**
		 * Refuses the pinch when BusinessController has no surface for this slot's id or the
		 * surface's decode type is 0.
		 */
		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			surfaceViewEx = BusinessController.getInstance().getSurfaceViewEx(videoplayScreens[index].videoplayGroupSV.getId());
			if(surfaceViewEx == null)return false;
			if(surfaceViewEx.getDecodeType() == 0){
				isOpenZoom = false;
				return false;
			}
			return true;
		}
		/**
		 * Commits the final size into scaleWidth with the same damping and clamps as onScale.
		 * Under window + 10 it resets the GL view to the window and clears zoom; otherwise zoom
		 * stays on.
		 */
		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			float s = detector.getScaleFactor();
			if(scaleWidth < videoWindownAL.getLayoutParams().width*2){
				s = detector.getScaleFactor();
			}else if(videoWindownAL.getLayoutParams().width*2 <= scaleWidth && scaleWidth<= videoWindownAL.getLayoutParams().width*4){
				s = (1+(detector.getScaleFactor()-1)/2);
			}else if(s > 1){
				s = 1.0f;
			}
			scaleWidth =  (int) (scaleWidth * s);
			scaleHight = (int) (scaleHight * s);
			if(scaleWidth < videoWindownAL.getLayoutParams().width + 10){
				scaleWidth = videoWindownAL.getLayoutParams().width;
				scaleHight = videoWindownAL.getLayoutParams().height;
				SW_VideoPlayerByOpenGL sw_videoPlayerByOpenGL = surfaceViewEx.getSw_videoPlayerByOpenGL();
				if(sw_videoPlayerByOpenGL != null){
					sw_videoPlayerByOpenGL.updateSurfaceChange(scaleWidth, scaleHight,0,0);
				}
				isOpenZoom = false;
			}else if(scaleWidth > videoWindownAL.getLayoutParams().width*4){
				scaleWidth = videoWindownAL.getLayoutParams().width*4;
				scaleHight = videoWindownAL.getLayoutParams().height*4;
				isOpenZoom = true;
			}else{
				isOpenZoom = true;
			}
		}
	}

	/*
	 * 一个surfaceHodler
	 */
	public class VideoplayHolder{
		/*
		--videoPlayRLayout//*****surface分布的外层框
		  --videoplayGroupRLT//*****surface放置在其中
		  --recordGroupImg
		  --channelTextRTL//*****通道号
		 * */
		public RelativeLayout videoPlayRelativeLayout;
		public RelativeLayout channelTextRelativeLayout;
		public TextView channelTV;
		public RelativeLayout relativeLayoutGroup;
		public TextView textGroupTV;
        public LinearLayout linearLayoutGroup;
		/*
		 * ----videoplayGroupRLT
          --videoplayGroupSV  //*****surfaceView
          --recordGroupImg   //*****录像图片
         --flowTV 流量大小等
         --textGroupTV 视频播放状态
		 * */
		public SurfaceView videoplayGroupSV;
		public ImageView recordGroupImg;
		public TextView flowTV;
		public ImageView videoEncrypt;
		public ImageView replayImg;
        /**
         * Null until showXTAlarmView first runs for this slot.
         */
        public SmartCameraAlarmView smartCameraAlarmView;
		/**
		 * Set only while a splash animation plays; onSetAnimationEnd removes it.
		 */
		public SplashView mdlgSplashView;
		//当前 分屏号，画面在线否
		public int typeVideoplayOnline;
	}
	/**
	 * Gesture callbacks for every tile, driven from onTouch.
	 */
	public class OnGestureListener extends GestureDetector.SimpleOnGestureListener{
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Taps within 800ms of the last accepted double tap are ignored.
            if(Calendar.getInstance().getTimeInMillis()-onDoubleTapTime<onDoubleTapInterval)
                return false;
            if(isClickSameView && !isOpenPTZ){
                onDoubleTapTime = Calendar.getInstance().getTimeInMillis();
                // On a zoomed tile a double tap only resets the zoom.
                if(isOpenZoom){
                    closeZoomBig();
                    return false;
                }
                isClickSameView = false;
                //双击，重置画面，或者进行某些操作
                if(iScreenNum == 1){
                    poistionxy[0] = iBeforePoistionx;
                    poistionxy[1] = iBeforePoistiony;
                    isDoubleClick = true;
                    int screenNums = iBeforeNum;
                    setScreenNum(iBeforeNum);
                    delegate.onDoubleClickScreenView(screenNums,getCurSelectScreenNum(),true);
                }else{
                    isDoubleClick = true;
                    poistionxy[0] = 1;
                    poistionxy[1] = 1;
                    setScreenNum(1);
                    delegate.onDoubleClickScreenView(iScreenNum,getCurSelectScreenNum(),true);
                }
				return true;
			}
			return false;
		}

		/**
		 * In single view, unless a double tap is in progress, a long press vibrates and records
		 * the tile's origin. In every case it marks isLongPress, which lets onTouch move the tile
		 * in single view.
		 */
		@Override
		public void onLongPress(MotionEvent e) {
			if(isOpenZoom)return;
			if(!(iScreenNum == 1 && !isDoubleClick)){
			}else{
				vibrator.vibrate(300);
				poistionxy[0] = (int) videoplayScreens[iIndexNum].videoPlayRelativeLayout.getX();
				poistionxy[1] = (int) videoplayScreens[iIndexNum].videoPlayRelativeLayout.getY();
			}
			xDownPosition = (int) e.getX();
			yDownPosition = (int) e.getY();
			isLongPress = true;
		}

		/**
		 * In single view, a swipe of more than 20px whose x velocity beats its y velocity asks for
		 * the neighbouring channel: 0 for a rightward fling, 1 for a leftward one. In landscape it
		 * first leaves full screen unless PTZ or the right panel is open.
		 */
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			if(iScreenNum != 1) return false;
			if(isHorTianTack){
				return false;
			}
			//根据e1 和e2 的X，Y坐标，计算出相关的参数，然后判断是上下滑动还是左右滑动
			int dX =(int) (e2.getX()-e1.getX());
			if(!isOpenZoom){
				if(Math.abs(dX)> 20){
					if(Math.abs(velocityX)>Math.abs(velocityY)){
						//左右滑动
						if(ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context)){
							if(isOpenPTZ || delegate.isHorRightIsShow()) return false;
							delegate.onClickFullScreen();
						}
						if(velocityX > 0){
							delegate.onMoveToLeftOrRightScreen(0);
						}else{
							delegate.onMoveToLeftOrRightScreen(1);
						}
                    }
                }
            }
            return false;
        }

		/**
		 * A visible replay icon takes priority and asks for a replay, then a lock icon asks to
		 * decrypt. Otherwise the tap toggles the floating controls, and in single view also shows
		 * the page label for 5 seconds.
		 */
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			if(videoplayScreens[iIndexNum].replayImg.getVisibility()==View.VISIBLE){
				delegate.onClickReplay(iIndexNum);
			}else if(videoplayScreens[iIndexNum].videoEncrypt.getVisibility()==VISIBLE){
				delegate.onClickDecrypt(iIndexNum);
			}else{
				if(ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)){
					if(!isOpenPTZ){
						showLevitationBtn();
						if(iScreenNum == 1){
							showPageVisiable(true,pageText);
						}
					}
				}else{
					delegate.onClickChangeLevitationView();
					if(iScreenNum == 1){
						showPageVisiable(true,pageText);
					}
				}
			}
			return super.onSingleTapConfirmed(e);
		}

		/**
		 * One-finger scrolls pan a zoomed surface; the deltas are negated before being passed to
		 * ZoomMove.
		 */
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			if(isDoubleFinger) return false;
			if(isOpenZoom){
				//在不是多点触控时候
                ZoomMove((int)distanceX*-1,(int)distanceY*-1);
            }
            return false;
        }
    }
}
