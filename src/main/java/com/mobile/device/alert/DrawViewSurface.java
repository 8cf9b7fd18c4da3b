/*
 * Overlay surface where the user draws a region with a finger and then sees it redrawn as a
 * polyline or a closed polygon. The touch handlers build a smoothed Path and record the raw
 * points. On release, those points go to RectangleUtil, and its perimeter becomes listPoint. A
 * separate thread, started by startThread, calls doDraw about every 25 ms under the holder lock.
 * doDraw chooses what to paint from the boolean flags and the count stage that the touch handlers
 * and setters leave behind, so initDraw can show an existing list and clearCanvas can wipe the
 * surface.
 */
package com.mobile.device.alert;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.mobile.common.util.L;
import com.mobile.common.util.RectangleUtil;

import java.util.ArrayList;
import java.util.List;

public class DrawViewSurface extends SurfaceView implements SurfaceHolder.Callback, Runnable {

    /**
     * Minimum frame length in milliseconds used by run: each frame loop waits until more than this
     * much time has passed since its drawing began.
     */
    public static final int TIME_IN_FRAME = 25;
    private Thread drawThread = null;
    private boolean mIsRunning = false;
    private Handler mHandler;
    /**
     * Canvas last returned by lockCanvas in doDraw; createPoly draws on it, so it is only usable
     * between that lock and the matching unlockCanvasAndPost.
     */
    public Canvas mCanvas;
    /**
     * Raw touch samples of the current stroke, from down through every move to up, handed to
     * RectangleUtil on release.
     */
    private List<Point> allPoints;

    private Paint mPaint;
    private int paintColor = Color.GREEN;
    private float paintWidth = 4;
    private Paint.Style paintStyle = Paint.Style.STROKE;
    private int paintAlph = 255;
    private Path mPath;
    private RectangleUtil rectangler;
    /**
     * Points of the shape to show, set by initDraw or from the RectangleUtil result on release,
     * and read by doDraw, createPoly and lintToFirst.
     */
    private List<Point> listPoint;
    /**
     * Snapshot of the last list drawn by createPoly, returned by getCopyListPoint.
     */
    private List<Point> copyList;

    private SurfaceHolder surfaceHolder;
    private float startX = 0;
    private float startY = 0;
    private float lineX = 0;
    private float lineY = 0;
    private static final int RECTANGLE = 1;
    public boolean first = true;
    public boolean isClean = false;
    private boolean isRectangle = false;
    private boolean isHaveLine = false;
    private boolean isBeforePoint = false;
    private boolean isConfirm = false;
    /**
     * True draws an open polyline; false closes the shape back to its first point.
     */
    private boolean isLine = true;
    private boolean onTouchEnable = true;

    public DrawViewSurface(Context context) {
        this(context, null);
    }

    public DrawViewSurface(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawViewSurface(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(true);
        mHandler = new Myhandler();
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        mPath = new Path();

        initPaint();

        // Placing the surface above the window with a translucent format lets the transparent
        // CLEAR fills show the views beneath, so only the stroke is visible.
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true); //定义位图的抗锯齿性
        mPaint.setColor(paintColor);
        mPaint.setAlpha(paintAlph);
        mPaint.setStyle(paintStyle);
        mPaint.setStrokeWidth(paintWidth);
    }

    public void doDraw() {
        // Once a shape is final, frames return before locking the canvas, so the surface keeps its
        // last posted image until a setter or a touch clears isConfirm.
        if (isConfirm) return;
        mCanvas = surfaceHolder.lockCanvas();
        if (mCanvas == null) return;
        // Clear stage: wipes the path and the surface once, then isConfirm makes later frames
        // idle.
        if (isClean) {
            mPath.reset();
            mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            mCanvas.drawPath(mPath, mPaint);
            isHaveLine = false;
            isClean = false;
            isConfirm = true;
            count = 0;
        } else if (isHaveLine) {
            if (count == 1) {
                if (!isLine) mPath.close();
                mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                mCanvas.drawPath(mPath, mPaint);
                count = 2;
            } else if (count == 2) {
                if (!isLine) mPath.close();
                mPath.reset();
                mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                mCanvas.drawPath(mPath, mPaint);
                count = 3;
            } else if (count == 3) {
                mPath.reset();
                if (listPoint == null || listPoint.size() < 0) {
                    surfaceHolder.unlockCanvasAndPost(mCanvas);
                    return;
                }
                // A one-point result cannot form a line, so the stroke is dropped and both lists
                // are emptied; isClean is set, but isConfirm keeps later frames from acting on it.
                if (listPoint.size() == 1) {
                    isConfirm = true;
                    isClean = true;
                    isHaveLine = false;
                    this.count = 0;
                    surfaceHolder.unlockCanvasAndPost(mCanvas);
                    if (copyList != null) copyList.clear();
                    if (listPoint != null) listPoint.clear();
                    return;
                }
                createPoly(listPoint);
                isConfirm = true;
            }
        } else if (isBeforePoint) {
            mPath.reset();
            mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            mCanvas.drawPath(mPath, mPaint);
            if (listPoint == null || listPoint.size() < 0) {

                L.e("listPoint == null || listPoint.size() < 0");
                surfaceHolder.unlockCanvasAndPost(mCanvas);
                return;
            }
            if (listPoint.size() == 1) {
                isConfirm = true;
                isClean = true;
                isHaveLine = false;
                this.count = 0;
                surfaceHolder.unlockCanvasAndPost(mCanvas);
                return;
            }
            createPoly(listPoint);
            Message msg = new Message();
            msg.what = RECTANGLE;
            msg.obj = listPoint;
            mHandler.sendMessage(msg);
            isConfirm = true;
            isHaveLine = true;
        } else {
            //清除画布
            mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            // With no flag set, as after ACTION_DOWN, each frame clears and repaints the growing
            // path, so finger moves appear within one frame.
            mCanvas.drawPath(mPath, mPaint);
        }
        // Every branch that locked the canvas posts it here or before its early return, since a
        // locked canvas must be released before the next lockCanvas.
        surfaceHolder.unlockCanvasAndPost(mCanvas);
    }

    /**
     * Shows a given point list as the shape on the next frame. The list is kept by reference, so a
     * later touch release clears the caller's list in place.
     */
    public void initDraw(List<Point> listPoint) {
        isClean = false;
        this.listPoint = listPoint;
        isBeforePoint = true;
        isConfirm = false;
        isHaveLine = false;
    }

    /**
     * Only valid from doDraw while mCanvas is locked. Example: points (0,0),(10,0),(10,10) give
     * one moveTo and two lineTo; with isLine false, lintToFirst adds a segment back to listPoint's
     * first point.
     */
    private void createPoly(List<Point> points) {
        copyList = copyList(points);
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            if (i == 0) {
                path.moveTo(points.get(i).x, points.get(i).y);
            } else {
                path.lineTo(points.get(i).x, points.get(i).y);
            }
        }
        if (!isLine) lintToFirst(path);
        mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        mCanvas.drawPath(path, mPaint);
    }

    //深拷贝
    private List copyList(List<Point> sourceList) {
        List newList = new ArrayList();
        // Null or empty input gives null rather than an empty list, so getCopyListPoint can return
        // null.
        if (sourceList == null || sourceList.size() == 0) {
            return null;
        } else {
            for (Point sourceP : sourceList) {
                Point newP = new Point();
                newP.x = sourceP.x;
                newP.y = sourceP.y;
                newList.add(newP);
            }
            return newList;
        }
    }

    /**
     * Closes the outline with an explicit segment to listPoint's first point; nothing is added
     * when listPoint is null or empty.
     */
    private void lintToFirst(Path path) {
        if (listPoint != null && listPoint.size() != 0) {
            Point p = listPoint.get(0);
            path.lineTo(p.x, p.y);
        }
    }


    /**
     * Clearing isConfirm and the stage flags lets the next frame reach the clear branch of doDraw.
     */
    public void setClean(boolean isClean) {
        this.isClean = isClean;
        this.isConfirm = false;
        this.isHaveLine = false;
        this.isBeforePoint = false;
    }

    public void setType(boolean isLine) {
        this.isLine = isLine;
    }

    public boolean getType() {
        return isLine;
    }

    /**
     * Only logs and returns until the draw thread has locked a canvas at least once, because
     * mCanvas starts as null.
     */
    public void clearCanvas() {
        if (mPath == null) {
            L.e("mPath == null");
            return;
        }
        if (mCanvas == null) {
            L.e("mCanvas == null");
            return;
        }
        if (mPaint == null) {
            L.e("mPaint == null");
            return;
        }
        setClean(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When touch is disabled, events are still consumed but otherwise ignored.
        if (!onTouchEnable) return true;
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (allPoints != null && allPoints.size() >= 0)
                    allPoints.clear();
                // mCanvas is the last canvas locked by the draw thread and may already be posted,
                // so the clear below locks its own canvas under the holder lock.
                // Until a frame has run the touch is refused.
                if (mCanvas == null) return false;
                if (mPath == null) return false;
                // This is the same lock that run holds around doDraw, so this clear cannot
                // interleave with a frame.
                synchronized (surfaceHolder) {
                    mPath.reset();
                    Canvas canvas = surfaceHolder.lockCanvas();
                    if (canvas != null) {
                        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        canvas.drawPath(mPath, mPaint);
                        surfaceHolder.unlockCanvasAndPost(canvas);
                    }
                }

                // Clearing every flag makes doDraw take its live branch and paint the stroke as it
                // grows.
                isClean = false;
                isConfirm = false;
                isHaveLine = false;
                isBeforePoint = false;

                Point p = new Point((int) event.getX(), (int) event.getY());
                allPoints = new ArrayList<>();
                allPoints.add(p);
                doTouchDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                doTouchMove(event);
                break;
            case MotionEvent.ACTION_UP:
                Point a = new Point((int) event.getX(), (int) event.getY());
                allPoints.add(a);
                rectangler = new RectangleUtil(getContext(), allPoints, getWidth(), getHeight());

                // The old list is cleared in place before being replaced, so a list passed to
                // initDraw is emptied too.
                if (listPoint != null && listPoint.size() > 0)
                    listPoint.clear();
                listPoint = rectangler.getPerimeterArea();
                // In polyline mode the last perimeter point is dropped, leaving the shape open.
                if (isLine)
                    listPoint.remove(listPoint.size() - 1);
                isConfirm = false;
                isClean = false;
                isHaveLine = true;
                isBeforePoint = false;
                // Starts stage 1 of the release sequence in doDraw.
                count = 1;

                break;
        }
        invalidate();
        return true;
    }

    //抬手后的绘制阶段：1 闭合路径，2 清空路径，3 绘制多边形
    private int count = 0;

    private void doTouchDown(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        startX = x;
        startY = y;
        mPath.moveTo(x, y);
    }

    private void doTouchMove(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        float dx = Math.abs(x - startX);
        float dy = Math.abs(y - startY);

        // Moves of 3 px or less on both axes leave the path unchanged. Example: a move from
        // (100,100) to (110,104) adds a curve with control point (100,100) ending at the midpoint
        // (105,102), and (110,104) becomes the new start; a next move to (112,105) is under the
        // threshold and is only recorded in allPoints.
        if (dx > 3 || dy > 3) {
            //两点构成一条曲线
            mPath.quadTo(startX, startY, (x + startX) / 2, (y + startY) / 2);
            startX = x;
            startY = y;
        }
        Point p1 = new Point((int) event.getX(), (int) event.getY());
        allPoints.add(p1);
    }


    public boolean isHaveInterSection() {
        // Returns true before any stroke has been released; otherwise it returns the validity
        // RectangleUtil reported for the last stroke.
        if (rectangler == null) return true;
        return rectangler.getPolygonValid();

    }

    /**
     * Runs on the looper of the thread that built the view, and replaces listPoint with the posted
     * list unless that list is null.
     */
    public class Myhandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case RECTANGLE:
                    List<Point> object = (List<Point>) msg.obj;
                    if (object == null) return;
                    listPoint = object;

                    break;
            }
        }
    }

    @Override
    public void run() {
        long start;
        int during;
        // Each pass draws one frame under the holder lock, then spins with Thread.yield until more
        // than TIME_IN_FRAME ms have passed. A 5 ms draw spins about 21 ms more, giving fewer than
        // 40 frames per second. The flag is checked only between frames.
        while (mIsRunning) {
            start = System.currentTimeMillis();//返回当前时间的毫秒数
            synchronized (surfaceHolder) {
                doDraw();
            }
            during = (int) (System.currentTimeMillis() - start);//用来控制绘制帧率
            while (during <= TIME_IN_FRAME) {
                during = (int) (System.currentTimeMillis() - start);
                Thread.yield();
            }
        }

    }

    /**
     * At most one live thread runs. After closeThread the loop ends, and calling this again starts
     * a new thread once the old one has finished.
     */
    public void startThread() {
        mIsRunning = true;
        // The flag is set first, so a thread told to stop that has not yet left its loop keeps
        // running, and no second thread is created.
        if (drawThread == null || !drawThread.isAlive()) {
            drawThread = new Thread(this);
            drawThread.start();
        }
    }

    public void closeThread() {
        mIsRunning = false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Only the holder is stored; drawing starts only through startThread.
        this.surfaceHolder = surfaceHolder;
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        this.surfaceHolder = surfaceHolder;
    }

    public List<Point> getCopyListPoint() {
        // Null before any shape is drawn, and emptied by the one-point case in doDraw.
        return copyList;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Ends the frame loop after its current frame; startThread must be called again to draw on
        // a new surface.
        mIsRunning = false;
    }

    public void setDelegate(DrawViewSurfaceDelegate onDrawViewSurfaceDelegate) {
    }

    public void setOntouchEnable(boolean onTouchEnable) {
        this.onTouchEnable = onTouchEnable;
    }

    public boolean getOntouchEnable() {
        return this.onTouchEnable;
    }

    public interface DrawViewSurfaceDelegate {

    }

}
