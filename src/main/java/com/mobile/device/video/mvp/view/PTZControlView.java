/*
 * Shows a translucent overlay above the video that turns touches into PTZ callbacks and can paint
 * animated direction arrows. Touch events go through onTouch, which ignores input in landscape
 * while the controller's PTZ view state is set, cancels any pending reset, and passes events to a
 * tap detector and, for two fingers, a pinch detector. A confirmed single tap asks the delegate to
 * show its floating button, and timer later tells the delegate to stop by sending orientation 0
 * and speed 0. drawView reads the shared oritation field and the size captured in surfaceChanged
 * to paint one frame from a four-image asset cycle.
 */
package com.mobile.device.video.mvp.view;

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
import com.mobile.device.video.mvp.VideoPlayViewController;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements Runnable only for the paced loop in run; the view is also its own surface callback
 * and touch listener.
 */
public class PTZControlView extends SurfaceView implements SurfaceHolder.Callback, Runnable, View.OnTouchListener {
    private PTZControlViewDelegate delegate;

    /**
     * Callbacks to the owner; in the shown code onMoveEventPTZ is only sent as (0, 0), from timer.
     */
    public interface PTZControlViewDelegate {
        void onMoveEventPTZ(int leftOritation, int leftSpeed);

        void onTouchPTZShowLevitationBtn();
    }

    /**
     * Sleep period in milliseconds for each pass of run.
     */
    private static final int delayDuring = 300;
    private boolean flag;
    private SurfaceHolder holder;
    private Canvas canvas;
    private Paint paint;
    private Context context;
    /**
     * Direction code read by drawView: 1 to 8 select one arrow, 10 draws all eight, and any other
     * value, including the reset value 0, leaves the surface cleared.
     */
    public int oritation = 0;
    private Thread thread;
    private boolean flagThread = false;
    /**
     * Index of the arrow animation frame, cycled 0 to 3 by drawView.
     */
    private int gifCount = 0;
    /**
     * Drawing area taken in surfaceChanged; stays 0 until the surface first reports a size.
     */
    private int initWidth = 0;
    private int initHeight = 0;
    private int xPositionDown, yPositionDown;
    private int xPositionMove, yPositionMove;
    private int xPositionUp, yPositionUp;
    /**
     * Pixel offsets (rotateLeft, rotateRight) and rotation angles in degrees (rotateR, rotater)
     * that drawView uses to place arrows at the edges.
     */
    private static int rotateLeft = 15;
    private static int rotateRight = 60;
    private static int rotateR = 180;
    private static int rotater = 90;

    /***************************************************************************
     * 触屏操作
     ***************************************************************************/
    private ScaleGestureDetector mScaleGestureDetector;
    /**
     * Set when a pinch begins and cleared when more than two fingers touch.
     */
    private boolean m_blScaleFactor = false;
    /**
     * True until onScale records the starting finger span; only the more-than-two-pointer branch
     * of onTouch sets it back.
     */
    private boolean isFirstScaleFactor = true;
    private float firstSpan = 0;
    private long firstScaleFactorTime = 0l;
    /**
     * Set when the span jumps more than 30 px from the baseline, and cleared by a later onScale
     * once 300 ms have passed since that jump.
     */
    private boolean stopScaleFactor = false;
    private GestureDetector doubleTouchGD;
    private VelocityTracker vt = null;
    private boolean isTwofingers = false;
    /**
     * Pending one-shot reset; there is at most one, because both timer and onTouch cancel the old
     * one first.
     */
    private Timer timer = null;
    /**
     * Subtracted from the view size in surfaceChanged; with both at 0 the drawing area equals the
     * full view.
     */
    private static int speedWidth = 0;
    private static int speedHeight = 0;
    private static final int PEROID_ORITATION = 5000;
    private static final int PEROID_UP = 2000;

    /**
     * Puts the surface above the window and makes it translucent, so the video beneath shows
     * wherever nothing is drawn; the view registers itself for surface and touch events here.
     */
    public PTZControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        holder = this.getHolder();
        holder.addCallback(this);
        paint = new Paint();
        paint.setColor(Color.WHITE);
        setFocusable(true);
        this.setZOrderOnTop(true);
        this.holder.setFormat(PixelFormat.TRANSLUCENT);
        this.setOnTouchListener(this);
        doubleTouchGD = new GestureDetector(context, new OnGestureListener());
        mScaleGestureDetector = new ScaleGestureDetector(getContext(), new ScaleGestureListener());
    }

    public void setOritation(int oritation) {
        this.oritation = oritation;
    }

    public void showPTZControlView() {
    }

    public void hidePTZControlView() {
        // Clearing flagThread ends the loop in run after its current sleep; the thread is not
        // interrupted.
        flagThread = false;
        thread = null;
    }

    public class OnGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Taps are dropped while no delegate is set.
            if (delegate != null) {
                delegate.onTouchPTZShowLevitationBtn();
            }
            return super.onSingleTapConfirmed(e);
        }
    }

    /**
     * Schedules a one-shot reset after time milliseconds that, on the UI thread, sets oritation to
     * 0 and sends (0, 0) to the delegate. The context must be an Activity, and the delegate must
     * be set when the task fires. A new call or any touch cancels the earlier task, so only the
     * latest delay counts.
     */
    public void timer(long time) {
        final Activity activity = (Activity) getContext();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        final Timer current = new Timer();
        timer = current;
        TimerTask task = new TimerTask() {
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        oritation = 0;
                        delegate.onMoveEventPTZ(oritation, 0);
                    }
                });
                // Ends this Timer's background thread after its single run; the UI work is only
                // posted, so it may run after this line.
                current.cancel();
            }
        };
        timer.schedule(task, time);
    }

    @Override
    public void run() {
        while (flagThread) {
            // Both timestamps are taken back to back, so time is about 0 and each pass sleeps
            // close to the full 300 ms without doing other work.
            long startTime = System.currentTimeMillis();
            long endTime = System.currentTimeMillis();
            long time = endTime - startTime;
            if (time < delayDuring) {
                try {
                    Thread.sleep(delayDuring - time);
                } catch (Exception e) {
                }
            }
        }

    }

    /**
     * Decodes a fresh bitmap on every call, with nothing cached, and returns null if the asset
     * cannot be opened.
     */
    private Bitmap getImageFromAssetsFile(String fileName) {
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

    /**
     * Paints one frame: it locks the surface, clears it, draws the arrow for oritation, advances
     * gifCount and posts the canvas. Exceptions while drawing are swallowed, and the finally block
     * posts any canvas that was locked so the surface is not left locked.
     */
    private void drawView() {
        try {
            this.canvas = holder.lockCanvas();
            if (canvas != null) {
                // CLEAR mode wipes the previous frame's pixels; drawing a transparent color with
                // normal blending would leave them in place.
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                paint.setColor(Color.WHITE);
                // Each case rotates the canvas about a point on its edge or corner and draws frame
                // gifCount there; e.g. with initHeight 400, case 1 turns 180 degrees about (0,
                // 200), so the corner drawn at (-60, 185) lands at (60, 215) inside the left edge.
                switch (oritation) {
                    case 1: //左
                        // save and restore keep each rotation from carrying into later drawings,
                        // which matters in case 10, where eight arrows share one canvas.
                        canvas.save();
                        canvas.rotate(rotateR, 0, initHeight / 2);
                        canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), 0 - rotateRight, initHeight / 2 - rotateLeft, paint);
                        canvas.restore();
                        break;
                    case 2: //上
                        canvas.save();
                        canvas.rotate(-rotater, initWidth / 2 - rotateLeft, rotateRight);
                        canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), initWidth / 2 - rotateLeft, rotateRight, paint);
                        canvas.restore();
                        break;
                    case 3: //右
                        canvas.save();
                        canvas.rotate(0, initWidth, initHeight / 2);
                        canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), initWidth - rotateRight, initHeight / 2 - rotateLeft, paint);
                        canvas.restore();
                        break;
                    case 4: //下
                        canvas.save();
                        canvas.rotate(rotater, initWidth / 2, initHeight);
                        canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), initWidth / 2 - rotateRight, initHeight - rotateLeft, paint);
                        canvas.restore();
                        break;
                    case 5: //左上
                        canvas.save();
                        canvas.rotate(-135, 30, rotateLeft);
                        canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), -10, -10, paint);
                        canvas.restore();
                        break;
                    case 6: //右上
                        canvas.save();
                        canvas.rotate(-45, initWidth - 30, rotateLeft);
                        canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), initWidth - rotateRight, 10, paint);
                        canvas.restore();
                        break;
                    case 7: //右下
                        canvas.save();
                        canvas.rotate(45, initWidth - rotateRight, initHeight - rotateLeft);
                        canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), initWidth - 70, initHeight - rotateRight, paint);
                        canvas.restore();
                        break;
                    case 8: //左下
                        canvas.save();
                        canvas.rotate(135, 0, initHeight);
                        canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), -70, initHeight - rotateLeft, paint);
                        canvas.restore();
                        break;
                    // Repeats all eight single-direction drawings in one frame.
                    case 10:
                        //左
                        canvas.save();
                        canvas.rotate(rotateR, 0, initHeight / 2);
                        canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), 0 - rotateRight, initHeight / 2 - rotateLeft, paint);
                        canvas.restore();
                        //上
                        canvas.save();
                        canvas.rotate(-rotater, initWidth / 2 - rotateLeft, rotateRight);
                        canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), initWidth / 2 - rotateLeft, rotateRight, paint);
                        canvas.restore();
                        //右
                        canvas.save();
                        canvas.rotate(0, initWidth, initHeight / 2);
                        canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), initWidth - rotateRight, initHeight / 2 - rotateLeft, paint);
                        canvas.restore();
                        //下
                        canvas.save();
                        canvas.rotate(rotater, initWidth / 2, initHeight);
                        canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), initWidth / 2 - rotateRight, initHeight - rotateLeft, paint);
                        canvas.restore();
                        //左上
                        canvas.save();
                        canvas.rotate(-135, 30, rotateLeft);
                        canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), -10, -10, paint);
                        canvas.restore();
                        //右上
                        canvas.save();
                        canvas.rotate(-45, initWidth - 30, rotateLeft);
                        canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), initWidth - rotateRight, 10, paint);
                        canvas.restore();
                        //右下
                        canvas.save();
                        canvas.rotate(45, initWidth - rotateRight, initHeight - rotateLeft);
                        canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), initWidth - 70, initHeight - rotateRight, paint);
                        canvas.restore();
                        //左下
                        canvas.save();
                        canvas.rotate(135, 0, initHeight);
                        canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), -70, initHeight - rotateLeft, paint);
                        canvas.restore();
                        break;
                }
                // Frames cycle 0, 1, 2, 3 and back to 0, so the asset names used end in 0 to 3.
                gifCount++;
                if (gifCount == 4) {
                    gifCount = 0;
                }
            }
        } catch (Exception e) {
        } finally {
            if (canvas != null) {
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Uses the view's own size rather than the width and height arguments, minus the speed
        // margins.
        initWidth = getWidth() - speedWidth;
        initHeight = getHeight() - speedHeight;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 下面这句话的含义是：视频播放界面,横竖屏状态下，横屏
        if (VideoPlayViewController.getInstance().getPtzViewState() && ScreenUtils.getScreenWidth(getContext()) > ScreenUtils.getScreenHeight(getContext())) {
            return true;
        }
        // Any touch cancels a pending reset, so the delegate is not told to stop while the user is
        // touching.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Three or more fingers drop the pinch state and skip the tap detector entirely.
        if (event.getPointerCount() > 2) {
            flag = false;
            m_blScaleFactor = false;
            isFirstScaleFactor = true;
            return true;
        } else if (event.getPointerCount() == 2) {
            // Only two-finger events reach the pinch detector.
            mScaleGestureDetector.onTouchEvent(event);
            isTwofingers = true;
        }
        // Every event with one or two pointers feeds the tap detector, which reports confirmed
        // single taps.
        doubleTouchGD.onTouchEvent(event);
        // The tracker is obtained once and cleared on each event, so it holds only the latest
        // event's movement.
        if (vt == null) {
            vt = VelocityTracker.obtain();
        } else
            vt.clear();
        vt.addMovement(event);
        // Returning true claims the whole gesture, so later move and up events keep arriving.
        return true;
    }

    public class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (isFirstScaleFactor) {
                isFirstScaleFactor = false;
                firstSpan = detector.getCurrentSpan();
            }
            float span = detector.getCurrentSpan();
            // A change of more than 30 px in either direction moves the baseline to the current
            // span; e.g. baseline 200 and span 165 differ by 35, so the baseline becomes 165 and
            // the time is recorded.
            if (firstSpan - span > 0 && (firstSpan - span) > 30) {
                firstSpan = span;
                firstScaleFactorTime = System.currentTimeMillis();
                stopScaleFactor = true;
                return false;
            }
            if (firstSpan - span < 0 && (span - firstSpan) > 30) {
                firstSpan = span;
                firstScaleFactorTime = System.currentTimeMillis();
                stopScaleFactor = true;
                return false;
            }
            // Clears the flag only on a later onScale call at least 300 ms after the last jump.
            if ((System.currentTimeMillis() - firstScaleFactorTime) > 300 && stopScaleFactor) {
                stopScaleFactor = false;
            }
            // Returning false keeps the detector's scale factor measured from the last accepted
            // event.
            return false;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Returning true lets the detector go on to call onScale for this gesture.
            m_blScaleFactor = true;
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {

        }

    }

    /**
     * Must be set before a scheduled timer fires.
     */
    public void setDelegate(PTZControlViewDelegate delegate) {
        this.delegate = delegate;
    }
}
