/*
 * Transparent overlay that animates four-frame arrow images from the assets on a background thread
 * and turns touches into delegate callbacks. showPTZControlView starts a loop that redraws about
 * every 300 ms from the shared oritation value, and hidePTZControlView ends it by clearing the
 * thread reference. showAnimationGuide draws all eight arrows and uses timer to reset oritation to
 * 0 and notify the delegate five seconds later. Most touches cancel that pending reset. Two-finger
 * touches feed a pinch detector, and every accepted touch feeds a tap detector that reports single
 * taps.
 */
package com.mobile.device.video;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.VelocityTracker;
import android.view.View;

import com.mobile.common.util.ScreenUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

public class PTZControlView extends SurfaceView implements SurfaceHolder.Callback, Runnable, View.OnTouchListener {

	private Canvas canvas;
	private SurfaceHolder holder;
	private Paint paint;
	private boolean flag;
	private Context context;
	/**
	 * Marks the one drawing thread: run loops only while this still refers to it, so clearing or
	 * replacing it stops the old loop.
	 */
	private volatile Thread thread;
	/**
	 * Selects what drawView paints: 0 or any unlisted value leaves the overlay cleared, 1 to 8
	 * draw one arrow and 10 draws all eight. The UI thread writes it and the drawing thread reads
	 * it.
	 */
	public  int oritation = 0;
	private  boolean flagThread = false;
	/**
	 * Target length in milliseconds of one frame, including the drawing time.
	 */
	private static final int delayDuring = 300;
	/**
	 * Animation frame index, cycling 0, 1, 2, 3 so that frame files 0 to 3 are loaded in turn.
	 */
	private int gifCount = 0;
	private static int speedWidth;
	private static int speedHeight;
	/**
	 * Rotation angles and pixel offsets shared by the arrow placements in drawView.
	 */
	private static int rotater = 90;
	private static int rotateR = 180;
	private static int rotateLeft = 15;
	private static int rotateRight = 60;
	/**
	 * Size of the drawing area, set in surfaceChanged; both are 0 until the surface reports a
	 * size.
	 */
	private int initWidth = 0;
	private int initHeight = 0;
	private boolean isFirstScaleFactor = true;// 是否是第一次识别双指缩放手势
	private float firstSpan = 0;// 双指缩放第一次的span
	private long firstScaleFactorTime = 0;// 双指缩放第一次触发的时间
	private boolean stopScaleFactor = false;
	private ScaleGestureDetector mScaleGestureDetector;
	private GestureDetector doubleTouchGD;
	private VelocityTracker vt = null;
	/**
	 * Milliseconds the full guide stays up before timer resets it.
	 */
	private static final int PEROID_ORITATION = 5000;
	private boolean isTwofingers = false;
	private int normalSpeed = 2;
	private PTZControlViewDelegate delegate;
	private Timer timer = null;

	public PTZControlView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		holder = getHolder();
		holder.addCallback(this);
		paint = new Paint();
		paint.setColor(Color.WHITE);
		setFocusable(true);
		// Keeps the surface above the window content with a translucent format, so cleared pixels
		// show what lies beneath.
		setZOrderOnTop(true);
		holder.setFormat(PixelFormat.TRANSLUCENT);
		this.setOnTouchListener(this);
		doubleTouchGD = new GestureDetector(context, new OnGestureListener());
		mScaleGestureDetector = new ScaleGestureDetector(getContext(), new ScaleGestureListener());
		
	}

	public void showPTZControlView() {
		// The flag is set even when a thread already exists; a new thread starts only when none is
		// recorded.
		flagThread = true;
		if (thread == null) {
			thread = new Thread(this);
			thread.start();
		}
	}

	// 滑动方向
	public void setOritation(int oritation) {
		this.oritation = oritation;
	}

	/**
	 * 动画提示
	 */
	public void showAnimationGuide() {
		//只传一个值在 drawview 里做判断，值为10，画所有的图
		this.oritation = 10;
		// The guide stays up for five seconds unless a touch cancels the timer first.
		timer(PEROID_ORITATION);

	}

	public void hidePTZControlView() {
		flagThread = false;
		// With the reference cleared, the loop condition in run fails at its next check, so the
		// thread ends after the current frame and sleep.
		thread = null;
	}

	/**
	 * Schedules one reset of oritation to 0 after overTime milliseconds and reports it to the
	 * delegate as onMoveEventPTZ(0, 0). Any earlier pending reset is cancelled first, so only the
	 * latest call takes effect.
	 */
	public void timer(long overTime) {
		// The cast requires the view's context to be an Activity, whose UI thread then runs the
		// reset and the delegate call.
		final Activity activity = ((Activity) getContext());
		if (null != this.timer) {
			this.timer.cancel();
			this.timer = null;
		}
		final Timer current = new Timer();
		this.timer = current;
		final TimerTask temp = new TimerTask() {
			@Override
			public void run() {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						oritation = 0;
						delegate.onMoveEventPTZ(oritation, 0);
					}
				});
				// Cancelling its own Timer after the single run lets that timer's thread end.
				current.cancel();
			}
		};

		this.timer.schedule(temp, overTime);
	}

	/**
	 * 根据assets中的图片名称获取bitmap
	 * @param fileName
	 * 						图片名称
	 * @return
	 */
	private Bitmap getImageFromAssetsFile(String fileName) {
		// Decodes the asset on every call; on a read error the trace is printed and null is
		// returned.
		Bitmap image = null;
		AssetManager am = getResources().getAssets();
		try {
			InputStream is = am.open(fileName);
			image = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return image;
	}

	@Override
	public void run() {

		while (flagThread && thread == Thread.currentThread()) {
			long startTime = System.currentTimeMillis();
			drawView();
			long endTime = System.currentTimeMillis();
			// Sleeps off the rest of the frame period: a draw taking 120 ms is followed by a 180
			// ms sleep, and a draw of 300 ms or more by none.
			long diffTime = endTime - startTime;
			if (diffTime < delayDuring) {
				try {
					Thread.sleep(delayDuring - diffTime);
				} catch (Exception e) {
				}
			}
		}
	}

	private void drawView() {
		try {
			// lockCanvas returns null while the surface is not ready; that frame is then skipped
			// and nothing is unlocked.
			canvas = holder.lockCanvas();
			if (canvas != null) {
				// Clearing every frame removes the previous arrow, so oritation 0 leaves the
				// overlay empty.
				canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
				paint.setColor(Color.WHITE);// 设置画笔颜色
				// Cases 1 to 4 put an arrow near the middle of the left, top, right and bottom
				// edges, and cases 5 to 8 near the top-left, top-right, bottom-right and
				// bottom-left corners, each turned about its own pivot.
				switch (oritation) {
				case 0:
					break;
				case 1:
					canvas.save();
					canvas.rotate(rotateR, 0, 0 + initHeight / 2);
					canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), 0 - rotateRight, 0 + initHeight / 2 - rotateLeft, paint);
					canvas.restore();
					break;
				case 2:
					canvas.save();
					canvas.rotate(-rotater, initWidth / 2 - rotateLeft, 0 + rotateRight);
					canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), 0 + initWidth / 2 - rotateLeft, 0 + rotateRight, paint);
					canvas.restore();
					break;
				case 3:
					canvas.save();
					canvas.rotate(0, initWidth, 0 + initHeight / 2);
					// With a 400 by 300 drawing area, case 3 puts the frame's top-left corner at
					// (340, 135), that is 400 - 60 and 150 - 15.
					canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), initWidth - rotateRight, initHeight / 2 - rotateLeft, paint);
					canvas.restore();
					break;
				case 4:
					canvas.save();
					canvas.rotate(rotater, initWidth / 2, initHeight);
					canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), initWidth / 2 - rotateRight, initHeight - rotateLeft, paint);
					canvas.restore();
					break;
				case 5:
					canvas.save();
					canvas.rotate(-135, 30, rotateLeft);
					canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), -10, -10, paint);
					canvas.restore();
					break;
				case 6:
					canvas.save();
					canvas.rotate(-45, initWidth - 30, rotateLeft);
					canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), initWidth - rotateRight, 10, paint);
					canvas.restore();
					break;
				case 7:
					canvas.save();
					canvas.rotate(45, initWidth - rotateRight, initHeight - rotateLeft);
					canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), initWidth - 70, initHeight - rotateRight, paint);
					canvas.restore();
					break;
				case 8:
					canvas.save();
					canvas.rotate(135, 0, initHeight);
					canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), -70, initHeight - rotateLeft, paint);
					canvas.restore();
					break;
				// Case 10 repeats all eight placements of cases 1 to 8 in one frame.
				case 10:
					canvas.save();
					canvas.rotate(rotateR, 0, 0 + initHeight / 2);
					canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), 0 - rotateRight, 0 + initHeight / 2 - rotateLeft, paint);
					canvas.restore();
					
					canvas.save();
					canvas.rotate(-rotater, initWidth / 2 - rotateLeft, 0 + rotateRight);
					canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), 0 + initWidth / 2 - rotateLeft, 0 + rotateRight, paint);
					canvas.restore();
					
					canvas.save();
					canvas.rotate(0, initWidth, 0 + initHeight / 2);
					canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), initWidth - rotateRight, initHeight / 2 - rotateLeft, paint);
					canvas.restore();
					
					canvas.save();
					canvas.rotate(rotater, initWidth / 2, initHeight);
					canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), initWidth / 2 - rotateRight, initHeight - rotateLeft, paint);
					canvas.restore();
					
					canvas.save();
					canvas.rotate(-135, 30, rotateLeft);
					canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), -10, -10, paint);
					canvas.restore();
					
					canvas.save();
					canvas.rotate(-45, initWidth - 30, rotateLeft);
					canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), initWidth - rotateRight, 10, paint);
					canvas.restore();
					
					canvas.save();
					canvas.rotate(45, initWidth - rotateRight, initHeight - rotateLeft);
					canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), initWidth - 70, initHeight - rotateRight, paint);
					canvas.restore();
					
					canvas.save();
					canvas.rotate(135, 0, initHeight);
					canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), -70, initHeight - rotateLeft, paint);
					canvas.restore();
					break;
				default:
					break;
				}
				// The frame advances only when a canvas was obtained, so skipped frames do not
				// move the animation.
				gifCount++;
				if (gifCount == 4) {
					gifCount = 0;
				}
			}
		} catch (Exception e) {
		} finally {
			if (canvas != null) {
				// Each successful lockCanvas has to be matched by this call before the surface can
				// be locked again, even when drawing threw.
				holder.unlockCanvasAndPost(canvas);
			}
		}
	}


	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// With speedWidth and speedHeight at their default 0, a 400 by 300 view gives a 400 by 300
		// drawing area.
		initWidth = getWidth() - speedWidth;
		initHeight = getHeight() - speedHeight;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// While the controller reports the PTZ view state and the screen is wider than it is tall,
		// touches are consumed and ignored, and any pending reset stays scheduled.
		if (MfrmVideoPlayController.getInstance().getPtzViewState()) {
			if (ScreenUtils.getScreenWidth(this.getContext()) > ScreenUtils.getScreenHeight(this.getContext())) {
				return true;
			}
		}
		// Any other touch cancels the pending reset, so the current oritation is kept.
		if (this.timer != null) {
			this.timer.cancel();
			this.timer = null;
		}

		int fingerCount = event.getPointerCount();
		// Three or more fingers stop handling and re-arm the first-span capture for the next
		// pinch.
		if (fingerCount > 2) {
			flag = false;
			isFirstScaleFactor = true;
			return true;
		}
		
		// Only two-finger events reach the scale detector, so one-finger moves never count as a
		// pinch.
		if(fingerCount == 2){	
			mScaleGestureDetector.onTouchEvent(event);
			isTwofingers = true;
		}
		
		doubleTouchGD.onTouchEvent(event);
		
		if (vt == null) {
			vt = VelocityTracker.obtain();
		} else {
			// The tracker is obtained once and reused; it is cleared before each event, so it
			// holds only the latest movement.
			vt.clear();
		}
		vt.addMovement(event);
		
		// Returning true keeps the rest of the gesture coming to this view.
		return true;
	}
	
	/**
	 * 双指缩放
	 *
	 *
	 */
	public class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener{

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			
			if(isFirstScaleFactor){//记录双指缩放手势第一次识别
				isFirstScaleFactor = false;
				firstSpan = detector.getCurrentSpan();
			}
			
			float currentSpan = detector.getCurrentSpan();
			
			// A change of more than 30 pixels from the recorded span counts as one step and moves
			// the baseline: going from 200 to 165 shrinks it by 35, so 165 becomes the new
			// firstSpan.
			if((firstSpan - currentSpan) > 0 && (firstSpan - currentSpan)>30){//缩小画面
				firstSpan = currentSpan;
				firstScaleFactorTime = System.currentTimeMillis();
				
				stopScaleFactor = true;
				
				return false;
			}else if((firstSpan - currentSpan)<0  && (currentSpan - firstSpan)>30){//放大画面
				firstSpan = currentSpan;
				firstScaleFactorTime = System.currentTimeMillis();
				
				stopScaleFactor = true;
				return false;
			}else{
				if((System.currentTimeMillis()-firstScaleFactorTime)>300){// 从第一次缩放手势交互时间大于300ms，则将标志位设为在缩放运动前的状态
					if(stopScaleFactor){
						stopScaleFactor = false;
					}
				}
			}
			
			// Returning false means the event is not treated as handled, so the detector keeps
			// accumulating the scale factor across events.
			return false;
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			// Returning true lets the detector go on to report onScale for this gesture.
			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
			return;
		}
		
	}

	/**
	 * 单击
	 *
	 *
	 */
	public class OnGestureListener extends GestureDetector.SimpleOnGestureListener{
		
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// Runs only once the double-tap timeout passes without a second tap, and calls the
			// delegate only when one is set.
			if (null != delegate ) {
				delegate.onTouchPTZShowLevitationBtn();
			}
			
			return super.onSingleTapConfirmed(e);
		}

	}
	
	public void setDelegate(PTZControlViewDelegate delegate) {
		this.delegate = delegate;
	}
	
	/**
	 * Drawing does not wait for this callback; drawView skips frames until a canvas can be locked.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}
	
	/**
	 * 父子视图事件分发
	 *
	 *
	 */
	public interface PTZControlViewDelegate {
		public void onMoveEventPTZ(int oritation,int normalSpeed);
		public void onTouchPTZShowLevitationBtn();
	}
}
