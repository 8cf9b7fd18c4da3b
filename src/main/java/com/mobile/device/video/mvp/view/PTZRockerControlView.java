/*
 * Draws an animated direction-arrow overlay for PTZ control on a transparent surface and turns
 * touches on it into state. showPTZControlView starts a background thread that redraws about every
 * 300 ms. Each frame picks arrow placements from the public oritation value and cycles four asset
 * frames. oritation is written from outside through setOritation, by onTouch, and back to 0 by a
 * delayed timer posted to the UI thread; the render thread only reads it. Touches go first to a
 * tap detector that notifies the delegate, then to a pinch detector whose state onTouch resets
 * when the finger lifts.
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

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

/**
 * PTZ摇杆控制区域
 */
public class PTZRockerControlView extends SurfaceView implements SurfaceHolder.Callback, Runnable, View.OnTouchListener {
    private static final int PEROID_ORITATION = 5000;
    private static final int PEROID_UP = 2000;          // 手指抬起后方向指示保持的时间
    /**
     * Target frame interval in milliseconds for the render loop in run.
     */
    private static final int delayDuring = 300;
    /**
     * Values 1 to 8 draw one arrow and 10 draws all eight. Any other value draws nothing,
     * including 0 and the 9 set on finger lift.
     */
    public int oritation = 0; //------------------------------------------- 方向。
    private PTZRockerControlViewDelegate delegate;
    /**
     * Render thread; a new one is created on each showPTZControlView call.
     */
    private Thread thread;
    //------------------------------   与控制相关的全局变量
    private SurfaceHolder holder;
    private Paint paint;
    private Canvas canvas;

    /**
     * Loop condition of run; hidePTZControlView clears it so the running thread stops at its next
     * check.
     */
    private boolean flagThread = false;


    /**
     * Animation frame index appended to the asset file name; it runs 0 to 3 and advances once per
     * drawn frame.
     */
    private int gifCount = 0;

    /**
     * Point where the primary finger went down, recorded on ACTION_DOWN.
     */
    private int xPositionDown, yPositionDown;
    private int xPositionMove, yPositionMove;
    private int xPositionUp, yPositionUp;

    private Context context;
    /**
     * Drawing area used to place the arrows, set in surfaceChanged; it is 0 until the surface
     * first changes.
     */
    private int initWidth = 0, initHeight = 0;
    /**
     * Subtracted from the view size in surfaceChanged to get initWidth and initHeight.
     */
    private static int speedWidth, speedHeight;

    //-------------------------------------------------------------------
    private ScaleGestureDetector mScaleGestureDetector;// 缩放手势监听
    /**
     * Set by onScaleBegin, then checked and cleared on ACTION_UP, so a lift that ends a pinch does
     * not set oritation to 9.
     */
    private boolean m_blScaleFactor = false;// 是否有缩放事件
    private boolean isFirstScaleFactor = true;// 是否是第一次缩放
    /**
     * Baseline span; onScale moves it to the current span whenever the change exceeds 30 px.
     */
    private float firstSpan = 0;// 缩放开始时两指间距
    private long firstScaleFactorTime = 0;// 缩放生效的时间
    /**
     * Set when onScale sees a span step; cleared by the first later onScale that comes more than
     * 300 ms after that step.
     */
    private boolean stopScaleFactor = false;   //停止缩放事件

    // -------------------------------------------------------------------
    private VelocityTracker vt = null;

    private GestureDetector doubleTouchGD; // 手势监听
    private boolean flag;

    // 绘制方向箭头用的旋转角度与偏移
    private static int rotater = 90;
    private static int rotateR = 180;

    private static int rotateLeft = 15;
    private static int rotateRight = 60;
    // -------------------------------------
    private boolean isTwofingers = false; // 正在双指控制ptz
    private int normalSpeed = 2; // ptz控制速度
    private Timer timer = null;

    /**
     * Registers this view as its own surface callback and touch listener. setZOrderOnTop with a
     * TRANSLUCENT format puts the surface above the window, so cleared pixels show what lies
     * beneath.
     */
    public PTZRockerControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        holder = this.getHolder();
        holder.addCallback(this);

        paint = new Paint();
        paint.setColor(Color.WHITE);

        this.setFocusable(true);
        this.setZOrderOnTop(true);
        holder.setFormat(PixelFormat.TRANSLUCENT);

        this.setOnTouchListener(this);
        doubleTouchGD = new GestureDetector(context, new OnGestureListener());
        mScaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureListener());
    }

    // 显示ptz摇杆
    public void showPTZControlView() {
        // Each call starts a fresh thread running run; its loop lasts until hidePTZControlView
        // clears flagThread.
        flagThread = true;
        thread = new Thread(this);    // 开线程
        thread.start();
    }

    // 隐藏ptz摇杆
    public void hidePTZControlView() {
        // Only clears the flag; the thread sees it at its next loop check, so one more frame may
        // be drawn after this returns.
        flagThread = false;
        thread = null;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    /**
     * Schedules oritation to go back to 0 after time ms. Any pending timer is cancelled first, so
     * only the latest countdown applies, and onTouch cancels it on every event. The context must
     * be an Activity because the reset is posted through runOnUiThread. Example: a lift calls
     * timer(2000), so 2 s later, with no new touch, oritation becomes 0.
     */
    public void timer(long time) {
        final Activity activity = (Activity) getContext();
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }
        final Timer newTimer = new Timer();
        this.timer = newTimer;
        TimerTask task = new TimerTask() {
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        oritation = 0;
                    }
                });
                // The one-shot task cancels its own Timer so that timer's thread ends. It uses the
                // captured newTimer because this.timer may already point to a later one.
                newTimer.cancel();
            }
        };
        this.timer.schedule(task, time);
    }

    /**
     * 线程运行方法
     */
    public void run() {
        while (true && flagThread) {
            long start = System.currentTimeMillis();
            drawView();
            // Example: if drawView takes 120 ms the thread sleeps 180 ms; at 300 ms or more it
            // draws again at once, so there is at most one frame every 300 ms.
            long during = System.currentTimeMillis() - start;

            if (during < delayDuring) {
                try {
                    Thread.sleep(delayDuring - during);
                } catch (Exception e) {
                }
            }
        }
    }

    //从asset文件获得图片
    private Bitmap getImageFromAssetsFile(String fileName) {
        // Returns null when the asset cannot be opened (the IOException is printed) or cannot be
        // decoded. Every call decodes the file again.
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
            // lockCanvas returns null while the surface is not ready; then nothing is drawn or
            // posted.
            canvas = holder.lockCanvas();
            if (canvas != null) {
                // Clears to transparent each frame so only the current arrows show over what lies
                // beneath.
                canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                paint.setColor(Color.WHITE);
                // Each case rotates about a pivot near one edge and draws the current frame there.
                // 1 is the left-edge middle at 180°, 2 the top middle at -90°, 3 the right-edge
                // middle at 0°, 4 the bottom middle at 90°. 5 is top-left at -135°, 6 top-right at
                // -45°, 7 bottom-right at 45°, 8 bottom-left at 135°. save/restore keeps each
                // rotation from affecting later draws.
                switch (oritation) {
                    case 1:
                        canvas.save();
                        canvas.rotate(rotateR, 0, initHeight / 2);
                        canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), 0 - rotateRight, initHeight / 2
                                - rotateLeft, paint);
                        canvas.restore();
                        break;
                    case 2:
                        canvas.save();
                        canvas.rotate(-rotater, initWidth / 2 - rotateLeft, rotateRight);
                        canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), initWidth / 2 - rotateLeft, rotateRight,
                                paint);
                        canvas.restore();
                        break;
                    case 3:
                        canvas.save();
                        canvas.rotate(0, initWidth, initHeight / 2);
                        canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), initWidth - rotateRight, initHeight / 2
                                - rotateLeft, paint);
                        canvas.restore();
                        break;
                    case 4:
                        canvas.save();
                        canvas.rotate(rotater, initWidth / 2, initHeight);
                        canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), initWidth / 2 - rotateRight, initHeight
                                - rotateLeft, paint);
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
                        canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), initWidth - 70, initHeight - rotateRight,
                                paint);
                        canvas.restore();
                        break;
                    case 8:
                        canvas.save();
                        canvas.rotate(135, 0, initHeight);
                        canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), -70, initHeight - rotateLeft, paint);
                        canvas.restore();
                        break;
                    // Repeats the eight single-direction draws in order 1 to 8, then falls into
                    // default, which does nothing more.
                    case 10:
                        canvas.save();
                        canvas.rotate(rotateR, 0, initHeight / 2);
                        canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), 0 - rotateRight, initHeight / 2
                                - rotateLeft, paint);
                        canvas.restore();

                        canvas.save();
                        canvas.rotate(-rotater, initWidth / 2 - rotateLeft, rotateRight);
                        canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), initWidth / 2 - rotateLeft, rotateRight,
                                paint);
                        canvas.restore();

                        canvas.save();
                        canvas.rotate(0, initWidth, initHeight / 2);
                        canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), initWidth - rotateRight, initHeight / 2
                                - rotateLeft, paint);
                        canvas.restore();


                        canvas.save();
                        canvas.rotate(rotater, initWidth / 2, initHeight);
                        canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), initWidth / 2 - rotateRight, initHeight
                                - rotateLeft, paint);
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
                        canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), initWidth - 70, initHeight
                                - rotateRight, paint);
                        canvas.restore();

                        canvas.save();
                        canvas.rotate(135, 0, initHeight);
                        canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), -70, initHeight - rotateLeft, paint);
                        canvas.restore();
                    default:
                        break;
                }
                // Sequence 0, 1, 2, 3, 0, … selects the four frame images in turn.
                gifCount++;
                if (gifCount == 4) {
                    gifCount = 0;
                }
            }
        } catch (Exception ex) {
        } finally {
            // Posting in finally releases the locked canvas even when a draw step throws.
            if (canvas != null) {
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Uses the view's current size rather than the callback's width and height arguments.
        initWidth = this.getWidth() - speedWidth;
        initHeight = this.getHeight() - speedHeight;
    }


    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The tap detector sees every event, including ones with more than two pointers, so
        // single-tap detection is never skipped.
        doubleTouchGD.onTouchEvent(event);
        // Any touch cancels a pending reset so oritation is not cleared in the middle of a
        // gesture.
        if (null != timer) {
            timer.cancel();
            timer = null;
        }

        // With more than two pointers the pinch state is reset and the event is consumed without
        // reaching the scale detector.
        if (event.getPointerCount() > 2) {
            // 多于两指时忽略
            this.flag = false;
            m_blScaleFactor = false;
            isFirstScaleFactor = true;
            return true;
        }
        mScaleGestureDetector.onTouchEvent(event);
        // The tracker is obtained on the first event and cleared on every later one, so it only
        // ever holds the current event; ACTION_UP recycles it.
        if (vt == null)
            vt = VelocityTracker.obtain();
        else
            vt.clear();

        vt.addMovement(event);

        // getAction is not masked, so only the primary down and the final up match; moves and
        // secondary-pointer actions fall through.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xPositionDown = (int) event.getX();
                yPositionDown = (int) event.getY();
                flag = true;
                break;
            case MotionEvent.ACTION_UP:
                if (vt != null) {
                    vt.recycle();
                    vt = null;
                }
                // A lift that ends a pinch only resets the pinch state and leaves oritation as it
                // was.
                if (m_blScaleFactor) {
                    m_blScaleFactor = false;
                    isFirstScaleFactor = true;
                    this.isTwofingers = false;
                } else {
                    // Otherwise oritation is cleared. If either stored move offset is below 5 in
                    // magnitude (the single | evaluates both sides), it becomes 9 and is reset to
                    // 0 2000 ms later.
                    oritation = 0;
                    if ((Math.abs(xPositionMove) < 5) | (Math.abs(yPositionMove) < 5)) {
                        xPositionUp = (int) event.getX();
                        yPositionUp = (int) event.getY();
                        oritation = 9;
                        timer(PEROID_UP);
                    }
                }
                break;
        }
        // Every event is consumed, so nothing under this view receives these touches.
        return true;
    }

    /**
     * The new value is drawn at the next frame, within about 300 ms; a pending timer can still
     * reset it to 0.
     */
    public void setOritation(int oritation) {
        this.oritation = oritation;
    }

    public void setDelegate(PTZRockerControlViewDelegate delegate) {
        this.delegate = delegate;
    }

    public interface PTZRockerControlViewDelegate {
        /**
         * 单击PTZ区域时显示悬浮按钮
         */
        public abstract void onTouchPTZShowLevitationBtn();
    }


    public class OnGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // setDelegate must have been called before the first confirmed single tap.
            delegate.onTouchPTZShowLevitationBtn();
            return super.onSingleTapConfirmed(e);
        }
    }

    public class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) { // 处理缩放事件
            // The first onScale of a pinch takes the current span as the baseline.
            if (isFirstScaleFactor) {
                isFirstScaleFactor = false;
                firstSpan = detector.getCurrentSpan();
            }

            float newSpan = detector.getCurrentSpan();

            // 两指间距缩小超过30
            if (firstSpan - newSpan > 0 && firstSpan - newSpan > 30) {
                firstSpan = newSpan;
                firstScaleFactorTime = System.currentTimeMillis();
                stopScaleFactor = true;
                return false;
            }

            // 两指间距增大超过30
            if (firstSpan - newSpan < 0 && newSpan - firstSpan > 30) {
                firstSpan = newSpan;
                firstScaleFactorTime = System.currentTimeMillis();
                stopScaleFactor = true;
                return false;
            }

            // Once more than 300 ms has passed since the last step, the next onScale clears the
            // flag. Every path returns false.
            if (System.currentTimeMillis() - firstScaleFactorTime > 300 && stopScaleFactor) {
                stopScaleFactor = false;
                return false;
            }

            return false;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) { // 处理缩放事件的开始
            // Marks that a pinch happened so the next ACTION_UP is handled as the end of a pinch.
            m_blScaleFactor = true;
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        }
    }

}
