/*
 * Draws an animated direction indicator over the video on a transparent surface, and turns touches
 * into tap, pinch and lift handling. showPTZControlView starts a background thread that redraws
 * about every 300 ms while flagThread is true. Each frame reads the shared oritation field, set by
 * setOritation or by a touch lift, and draws one of four cycling asset frames at the matching edge
 * or corner, or at all eight for value 10. A timer resets oritation to 0 after a delay, and any
 * new touch cancels a pending reset.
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

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

public class PTZRockerControlView extends SurfaceView implements SurfaceHolder.Callback, Runnable, View.OnTouchListener{

	/**
	 * Called from OnGestureListener without a null check, so setDelegate must be called before the
	 * first confirmed tap.
	 */
	public interface PTZRockerControlViewDelegate {
		public void onTouchPTZShowLevitationBtn();

	}

	private SurfaceHolder holder;
	private Canvas canvas;
	private boolean flag;
	private Paint paint;
	/**
	 * These offsets and angles are static, so every instance shares them; drawView uses them as
	 * pixel offsets and rotation degrees.
	 */
	private static int rotater = 90;
	private static int rotateR = 180;
	private static int rotateLeft = 15;
	private static int rotateRight = 60;
	/**
	 * Subtracted from the view size in surfaceChanged; at 0 the drawing area is the whole view.
	 */
	private static int speedHeight = 0;
	private static int speedWidth = 0;
	/**
	 * Read by the render thread on every frame: 1 to 8 draw one indicator, 10 draws all eight, and
	 * any other value, including 0 and the 9 set on a touch lift, draws nothing.
	 */
	public int oritation = 0;

	private static final int PEROID_ORITATION = 5000;
	private static final int PEROID_UP = 2000;
	
	private Context context;
	private PTZRockerControlViewDelegate delegate;
	/**
	 * Starts a new render thread on each call; the thread loops in run() until hidePTZControlView
	 * clears flagThread.
	 */
	public void showPTZControlView (){
		flagThread = true;
		thread = new Thread(this);
		thread.start();
	}
	
	/**
	 * Only clears the flag; the running thread finishes its current draw and sleep before its loop
	 * sees the flag and exits.
	 */
	public void hidePTZControlView (){
		flagThread = false;
		thread = null;
	}

	/**
	 * The transparent format plus setZOrderOnTop place the surface above the window holding it, so
	 * only the drawn indicator shows. The gesture detectors are built here because onTouch uses
	 * them from the first event.
	 */
	public PTZRockerControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		holder = getHolder();
		holder.addCallback(this);
		paint = new Paint();
		paint.setColor(Color.WHITE);
		setFocusable(true);
		setZOrderOnTop(true);
		holder.setFormat(PixelFormat.TRANSPARENT);
		setOnTouchListener(this);
		doubleTouchGD = new GestureDetector(context, new OnGestureListener());
		mScaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureListener());
	}
	
	private Timer timer = null;
	/**
	 * Replaces any pending reset with one that sets oritation to 0 on the UI thread after delay
	 * ms. getContext() must be an Activity, or the cast throws before anything is cancelled or
	 * scheduled.
	 */
	public void timer(long delay){
		final Activity activity = (Activity)getContext();
		if (null != timer){
			timer.cancel();
			timer = null;
		}

		final Timer current = new Timer();
		timer = current;
		TimerTask tast = new TimerTask(){
			@Override
			public void run(){
				activity.runOnUiThread(new Runnable(){
					@Override
					public void run(){
						oritation = 0;
					}

				});
				// The task cancels its own timer, not a newer one that timer() has set since.
				current.cancel();
			}

		};
		timer.schedule(tast, delay);
	}
	
	@Override
	public void run() {
		// Frame pacing with delayDuring 300: a draw taking 40 ms is followed by a 260 ms sleep,
		// and a draw of 300 ms or more starts the next frame at once.
		while (flagThread) {
			long start = System.currentTimeMillis();
			drawView();
			long end = System.currentTimeMillis();
			if (end - start < delayDuring) {
				try {
					Thread.sleep(delayDuring - (end - start));
				} catch (Exception e) {
					
				}
			}
		}
	}
	
	/**
	 * gifCount picks which frame image (0 to 3) is drawn next; initWidth and initHeight stay 0
	 * until surfaceChanged runs.
	 */
	private int gifCount = 0;
	private int initWidth = 0;
	private int initHeight = 0;
	/**
	 * m_blScaleFactor marks that a pinch began, so the next lift is handled as a pinch end;
	 * isFirstScaleFactor makes onScale take a fresh baseline span.
	 */
	private boolean m_blScaleFactor = false;
	private boolean isFirstScaleFactor = true;

	/**
	 * Opens and decodes the named asset on each call; returns null if the asset cannot be opened.
	 */
	private Bitmap getImageFromAssetsFile(String fileName){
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
	
	private void drawView() {
		try {
			// lockCanvas returns null while the surface is not ready; then nothing is drawn and
			// gifCount does not advance.
			canvas = holder.lockCanvas();
			if (canvas!=null) {
				// CLEAR mode wipes the previous frame to full transparency, so the view is empty
				// when no case draws.
				canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
				paint.setColor(Color.WHITE);
				switch (oritation){

					case 1://L
						canvas.save();
						// Rotates about the left middle edge: with initHeight 400 the pivot is (0,
						// 200) and the bitmap's top-left is (-60, 185) before the half turn.
						canvas.rotate(rotateR, 0, initHeight/2);
						canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal"+gifCount+".png"), 0-rotateRight, initHeight/2-rotateLeft, paint);
						canvas.restore();
						break;
						
					case 2://U
						canvas.save();
						canvas.rotate(-rotater, initWidth/2-rotateLeft, rotateRight);
						canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal"+gifCount+".png"), initWidth/2-rotateLeft, rotateRight, paint);
						canvas.restore();
						break;
						
					case 3://R
						canvas.save();
						canvas.rotate(0, initWidth, initHeight/2);
						canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal"+gifCount+".png"), initWidth-rotateRight, initHeight/2-rotateLeft, paint);
						canvas.restore();
						break;
						
					case 4://D
						canvas.save();
						canvas.rotate(rotater, initWidth/2, initHeight);
						canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal"+gifCount+".png"), initWidth/2-rotateRight, initHeight-rotateLeft, paint);
						canvas.restore();
						break;
						
					case 5://UL
						canvas.save();
						// The corner cases use fixed pixel pivots and positions; this one turns
						// -135 degrees about (30, 15) and draws at (-10, -10).
						canvas.rotate(-45*3, 30, rotateLeft);
						canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal"+gifCount+".png"), -10, -10, paint);
						canvas.restore();
						break;
						
					case 6://UR
						canvas.save();
						canvas.rotate(-45, initWidth-30, rotateLeft);
						canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal"+gifCount+".png"), initWidth-rotateRight, 10, paint);
						canvas.restore();
						break;
						
					case 7://DR
						canvas.save();
						canvas.rotate(45, initWidth-rotateRight, initHeight-rotateLeft);
						canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal"+gifCount+".png"), initWidth-70, initHeight-rotateRight, paint);
						canvas.restore();
						break;
						
					case 8://DL
						canvas.save();
						canvas.rotate(135, 0, initHeight);
						canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal"+gifCount+".png"), -70, initHeight-rotateLeft, paint);
						canvas.restore();
						break;
						
					// Draws the same eight placements as cases 1 to 8, in that order, all with the
					// same frame image.
					case 10:
						canvas.save();
						canvas.rotate(rotateR, 0, initHeight/2);
						canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal"+gifCount+".png"), 0-rotateRight, initHeight/2-rotateLeft, paint);
						canvas.restore();
						
						canvas.save();
						canvas.rotate(-rotater, initWidth/2-rotateLeft, rotateRight);
						canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal"+gifCount+".png"), initWidth/2-rotateLeft, rotateRight, paint);
						canvas.restore();
						
						canvas.save();
						canvas.rotate(0, initWidth, initHeight/2);
						canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal"+gifCount+".png"), initWidth-rotateRight, initHeight/2-rotateLeft, paint);
						canvas.restore();
						
						canvas.save();
						canvas.rotate(rotater, initWidth/2, initHeight);
						canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal"+gifCount+".png"), initWidth/2-rotateRight, initHeight-rotateLeft, paint);
						canvas.restore();
						
						canvas.save();
						canvas.rotate(-45*3, 30, rotateLeft);
						canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal"+gifCount+".png"), -10, -10, paint);
						canvas.restore();
						
						canvas.save();
						canvas.rotate(-45, initWidth-30, rotateLeft);
						canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal"+gifCount+".png"), initWidth-rotateRight, 10, paint);
						canvas.restore();
						
						canvas.save();
						canvas.rotate(45, initWidth-rotateRight, initHeight-rotateLeft);
						canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal"+gifCount+".png"), initWidth-70, initHeight-rotateRight, paint);
						canvas.restore();
						
						canvas.save();
						canvas.rotate(135, 0, initHeight);
						canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal"+gifCount+".png"), -70, initHeight-rotateLeft, paint);
						canvas.restore();
						
						break;
						
					default:
						break;
				}
				// Advances on every locked frame, even when no case draws, cycling 0, 1, 2, 3, 0.
				gifCount ++;
				if (gifCount == 4)
					gifCount = 0;
			}
		} catch (Exception e) {
			
		} finally {
			// Posting in finally returns the canvas even when drawing threw; the swallowed
			// exception leaves the frame as far as it got.
			if (canvas!=null)
				holder.unlockCanvasAndPost(canvas);
		}
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Uses the view's current size rather than the width and height arguments.
		initWidth = getWidth()-speedWidth;
		initHeight = getHeight()-speedHeight;
		
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}
	
	private boolean flagThread = false;
	private int yPositionDown;
	private int xPositionDown;
	private int yPositionMove;
	private int xPositionMove;
	private int yPositionUp;
	private int xPositionUp;
	private Thread thread;
	private static final int delayDuring = 300;
	
	/**
	 * Tracks pinch distance in steps of more than 30 pixels. For example, with a baseline span of
	 * 200 and a current span of 235 the difference is 35, so the baseline moves to 235, the time
	 * is noted and stopScaleFactor is set; a change of 30 or less keeps the baseline. Once more
	 * than 300 ms pass with stopScaleFactor set, it is cleared. Every path returns false, so the
	 * detector keeps accumulating from its last handled event.
	 */
	public class ScaleGestureListener implements
	ScaleGestureDetector.OnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			if (isFirstScaleFactor) {
				isFirstScaleFactor = false;
				firstSpan = detector.getCurrentSpan();
			}
			float spanCurrent = detector.getCurrentSpan();
			if ((firstSpan - spanCurrent) > 0) {
				if (firstSpan - spanCurrent > 30) {
					firstSpan = spanCurrent;
					firstScaleFactorTime = System.currentTimeMillis();
					stopScaleFactor = true;
					return false;
				}

			} else if ((firstSpan - spanCurrent) < 0) {
				if (spanCurrent - firstSpan > 30) {
					firstSpan = spanCurrent;
					firstScaleFactorTime = System.currentTimeMillis();
					stopScaleFactor = true;
					return false;
				}

			}
			if ((System.currentTimeMillis() - firstScaleFactorTime > 300)
					&& stopScaleFactor) {
				stopScaleFactor = false;
				return false;
			}

			return false;
		}

		@Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			m_blScaleFactor = true;
			return true;
		}

		@Override
		public void onScaleEnd(ScaleGestureDetector detector) {
		}
	}
	
	private boolean stopScaleFactor = false;
	private long firstScaleFactorTime = 0;
	private float firstSpan = 0;
	private ScaleGestureDetector mScaleGestureDetector;
	
	/**
	 * Only a single tap that the detector has confirmed is not the start of a double tap reaches
	 * the delegate.
	 */
	public class OnGestureListener extends GestureDetector.SimpleOnGestureListener 
	{
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			delegate.onTouchPTZShowLevitationBtn();
			return super.onSingleTapConfirmed(e);
		};
	}
	
	private GestureDetector doubleTouchGD;
	/**
	 * vt is obtained on first use, cleared on each later event and recycled on lift, so it holds
	 * only the current event.
	 */
	private VelocityTracker vt = null;
	private int normalSpeed = 2;
	
	/**
	 * The tap detector sees every event, including those with three or more pointers; the scale
	 * detector and the velocity tracker only see events with one or two. Any touch cancels a
	 * pending oritation reset.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		doubleTouchGD.onTouchEvent(event);
		if (null!=timer) {
			timer.cancel();
			timer = null;
		}
		int pointNum = event.getPointerCount();
		// Three or more fingers abandon a pinch in progress, so the next two-finger gesture starts
		// from a fresh baseline.
		if (pointNum > 2) {
			flag = false;
			m_blScaleFactor = false;
			isFirstScaleFactor = true;
			return true;
		}
		mScaleGestureDetector.onTouchEvent(event);
		if (null == vt)
			vt = VelocityTracker.obtain();
		else
			vt.clear();
		vt.addMovement(event);

		// getAction is not masked, so only the first pointer down and the final pointer up match;
		// secondary pointer events reach the final return.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				xPositionDown = (int) event.getX();
				yPositionDown = (int) event.getY();
				
				flag = true;
				break;
				
			case MotionEvent.ACTION_MOVE:

				break;

			case MotionEvent.ACTION_UP:
				if (null!=vt) {
					vt.recycle();
					vt = null;
				}
				
				// After a pinch the lift only resets state and returns, leaving oritation as it
				// was.
				if (m_blScaleFactor) {
					m_blScaleFactor = false;
					isFirstScaleFactor = true;
					isTwofingers = false;
					return true;
				}
				
				
				oritation = 0;
				
				// An offset under 5 pixels on either axis counts as no movement, and the
				// non-short-circuit | evaluates both tests. oritation then becomes 9, which
				// matches no drawView case, and timer sets it back to 0 after PEROID_UP, 2000 ms.
				boolean xzero = Math.abs(xPositionMove) < 5;
				boolean yzero = Math.abs(yPositionMove) < 5;
				if (xzero | yzero){
					xPositionUp = (int) event.getX();
					yPositionUp = (int) event.getY();
					oritation = 8+1;
					timer(PEROID_UP);
				}
		}
		return true;
	}

	private boolean isTwofingers = false;

	/**
	 * Values 1 to 8 and 10 show on the next frame; a pending timer reset can still overwrite them
	 * with 0.
	 */
	public void setOritation(int oritation) {
		this.oritation = oritation;
	}

	public void setDelegate(PTZRockerControlViewDelegate delegate) {
		this.delegate = delegate;
	}

}
