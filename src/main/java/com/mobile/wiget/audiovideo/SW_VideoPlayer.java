/*
 * Displays decoded video by software drawing. Native code writes RGB_565 pixels straight into
 * rgbBuffer, and refreashVideoView copies them into a bitmap and draws it, scaled from rectSrc
 * into rectDst, on the SurfaceView's canvas. createVideo must run first: it binds the
 * SurfaceViewEx by id, allocates the buffer and bitmap, and registers for surface callbacks so a
 * size change triggers a redraw. update reallocates for a new frame size, and destroyVideo blanks
 * the view and drops the buffers. index and count place this player's tile among count tiles on
 * one surface, through CommonFunc.getShowRect.
 */
package com.mobile.wiget.audiovideo;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;

import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.jni.SW_DecodePlayerJNIAPI;
import com.mobile.wiget.business.BusinessController;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class SW_VideoPlayer implements SurfaceHolder.Callback {
	public final static String TAG = "SW_VideoPlayer";
	/**
	 * Always the whole frame, (0,0)-(videoWidth,videoHeight), and rebuilt whenever the size
	 * changes.
	 */
	public  Rect rectSrc;// 图片的大小
	/**
	 * Either the zoom rectangle or this player's tile from getShowRect, rewritten on every
	 * refresh.
	 */
	public  Rect rectDst;// 画布矩形
	/**
	 * Public so the same array can go to native code, which writes frames into it in place.
	 */
	public byte[] rgbBuffer = null;// 直接和jni交互的RGB_565数据

    private SurfaceViewEx surfaceView = null;
	/**
	 * Wraps rgbBuffer without copying, so pixels written by native code are what
	 * copyPixelsFromBuffer reads.
	 */
	private ByteBuffer buffer = null;// 对应的rgbBuffer, 和位图交互
	private Bitmap videoBit = null;// 直接用于显示在视频窗口的图片
	protected boolean isZoomBig = false; // false 为默认大小, true为全屏大小

	private int videoWidth = 0;
	private int videoHeight = 0;
	public byte[] mPixel = null;

	private Canvas canvas = null;
	private Handler handler = null;
	private final static int MESS_INITVARAIBLE = 0;

	/**
	 * Set to -1 when the buffers are released.
	 */
	private int index = 0;
	private int count = 0;
	private Rect rectSurface = null;

	private int playerfd;
	
	public SW_VideoPlayer() {
		// Bound to the main looper, so messages are handled on the UI thread.
		handler = new MyHandler(Looper.getMainLooper());
	}

    /**
     * Returns 0 on success, or -1 if no view is registered under surfaceId or the size is not
     * positive.
     */
    public int createVideo(int surfaceId, int width, int height, int p_playerfd, int index_, int count_) {
		this.playerfd = p_playerfd;

		surfaceView = BusinessController.getInstance().getSurfaceViewEx(surfaceId);

		if (surfaceView == null) {
			Log.e(TAG, "surfaceView == null || surfaceViewEx.surfaceView == null");
			return -1;
		}

		videoWidth = width;
		videoHeight = height;
		// A caller count of 1 or less defers to the view's own tile layout. For example, count_=4
		// and index_=2 draw into tile 2 of 4.
		index = count_<=1 ? surfaceView.getIndex() : index_;
        count = count_<=1 ? surfaceView.getCount() : count_;
        Log.i(TAG, "index:" + index+" count:"+count+" width:" + width+" height:"+height +" playfd:"+p_playerfd);

		// Treats a zero or negative count from the view as a single tile.
		count = count<=1 ? 1 : count;
		rectSrc = new Rect();
		rectSrc.left = 0;
		rectSrc.top = 0;
		rectSrc.right = videoWidth;
		rectSrc.bottom = videoHeight;
		
		if (rgbBuffer != null) {
			rgbBuffer = null;
		}
		
		if (buffer != null) {
			buffer.clear();
			buffer = null;
		}
		
		// 一个像素点两个字节
		rgbBuffer = new byte[videoWidth * videoHeight * 2];
		buffer = ByteBuffer.wrap(rgbBuffer);
		
		// 注意release问题
		if (videoBit != null && !videoBit.isRecycled()) {
			videoBit = null;
		}
		
			// Checked only after allocation, so a zero width or height leaves an empty rgbBuffer
			// in place before -1 is returned.
			if (videoWidth > 0 && videoHeight > 0) {
				videoBit = Bitmap.createBitmap(videoWidth, videoHeight,	Bitmap.Config.RGB_565);
				if (videoBit == null) {
					Log.e(TAG, "videoBit == null");
					return -1;
				}
			} else {
				Log.e(TAG, "videoWidth <= 0 || videoHeight <=0");
				return -1;
			}

		Message message = new Message();
		message.what = MESS_INITVARAIBLE;
		handler.sendMessage(message);

		// Without this, surfaceChanged would never redraw the frame at the new size.
		addListener();

		return 0;
	}
    
    /**
     * Keeps the bound view, index and count, and replaces only the size-dependent buffers, bitmap
     * and rectSrc.
     */
    public int update(int width, int height) {

		// The old bitmap is recycled so its pixel memory is freed before a bitmap of the new size
		// is created.
		if (videoBit != null && !videoBit.isRecycled()) {
			videoBit.recycle();
			videoBit = null;
		}
		
		rgbBuffer = null;
		buffer = null;
		
		System.gc();
		
		
		videoWidth = width;
		videoHeight = height;

		rectSrc = new Rect();
		rectSrc.left = 0;
		rectSrc.top = 0;
		rectSrc.right = videoWidth;
		rectSrc.bottom = videoHeight;
		
		// 一个像素点4个字节
		rgbBuffer = new byte[videoWidth * videoHeight * 4];
		buffer = ByteBuffer.wrap(rgbBuffer);
		
		videoBit = Bitmap.createBitmap(videoWidth, videoHeight,
				Bitmap.Config.RGB_565);
		
		if (videoBit == null) {
			Log.e(TAG, "videoBit == null");
		}

		// Must come after the new array exists, so the decoder writes into the new buffer rather
		// than the dropped one.
		SW_DecodePlayerJNIAPI.GetInstance().setVideoPlayerHandle(playerfd, getRgbBuffer());
		return 0;
	}

	public void addListener() {
		surfaceView.getSurfaceView().getHolder().addCallback(this);
	}
	
	@SuppressLint("NewApi")
	private void initVaraible() {
		if (surfaceView == null || surfaceView.getContext() == null) {
			Log.e(TAG, "surfaceView == null || surfaceView.getContext() == null");
			return;
		}
		if (rectSurface == null) {
			rectSurface = new Rect();
		}
		rectSurface.left = 0;
		rectSurface.top = 0;
		rectSurface.right = surfaceView.getSurfaceView().getWidth();
		rectSurface.bottom = surfaceView.getSurfaceView().getHeight();
		
		rectDst = new Rect();
		int iRet = CommonFunc.getShowRect(index, count, rectSurface, rectDst);
		if (iRet == -1) {
            Log.e(TAG, "getShowRect iRet == -1");
		}
	}	
	
	/**
	 * Releases the same things as destroyVideo, but does not draw a black frame first.
	 */
	public void destroyBufferByGC() {
		try {
			if (videoBit != null && !videoBit.isRecycled()) {
				videoBit.recycle();
				videoBit = null;
			}
			
			rgbBuffer = null;
			buffer = null;
			index = -1;
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
    /**
     * A channelMax of 99 skips blanking and release and only requests garbage collection.
     * Exceptions are logged, and the result is always 0.
     */
    public int destroyVideo(int channelMax) {
		try {
			if(channelMax != 99){

				// Has to run before the buffers are dropped, because it draws through them.
				refershBlackVideo();

				if (videoBit != null && !videoBit.isRecycled()) {
					videoBit.recycle();
					videoBit = null;
				}

				rgbBuffer = null;
				buffer = null;
				index = -1;

			}
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

    @SuppressLint("NewApi")
	public int refreashVideoView() {
		if (buffer == null) {
			Log.e(TAG, "buffer == null");
			return -1;
		}
		if (videoBit == null) {
			Log.e(TAG, "videoBit == null");
			return -1;
		}
		if (surfaceView == null || surfaceView.getSurfaceView() == null) {
			Log.e(TAG, "surfaceView == null || surfaceView.getSurfaceView() == null");
			return -1;
		}
		
        if (rectDst == null) {
        	rectDst = new Rect();
        }
        
        try {
            // In zoom mode the frame fills the view's own position and size, and the whole canvas
            // is locked.
            if (surfaceView.isOpenZoom()) {
                rectDst.left = surfaceView.getX();
                rectDst.top = surfaceView.getY();
                rectDst.right = surfaceView.getWidth() + surfaceView.getX();
                rectDst.bottom = surfaceView.getHeight() + surfaceView.getY();
                canvas = surfaceView.getSurfaceView().getHolder().lockCanvas();
                
                if (canvas == null) {
                    Log.e(TAG, "canvas == null");
                    return -1;
                }
            } else {

    			if (rectSurface == null) {
    				rectSurface = new Rect();
    			}
    			
    			rectSurface.left = 0;
    			rectSurface.top = 0;
    			rectSurface.right = surfaceView.getSurfaceView().getWidth();
                rectSurface.bottom = surfaceView.getSurfaceView().getHeight();

				Rect tmp = new Rect();
                // In tile mode only the tile's area is locked, so the other tiles on the same
                // surface keep their content.
                int iRet = CommonFunc.getShowRect(index, count, rectSurface, tmp);
                if (iRet == -1) {
                    Log.e(TAG, "getShowRect iRet == -1");
                    return -1;
                }
				rectDst.left = tmp.left;
				rectDst.top = tmp.top;
				rectDst.right = tmp.right;
				rectDst.bottom = tmp.bottom;
                canvas = surfaceView.getSurfaceView().getHolder().lockCanvas(tmp);// 局部刷新
                if (canvas == null) {
                	Log.e(TAG, "canvas == null");
                	return -1;
                }
            }
            
            // copyPixelsFromBuffer advances the buffer's position, so it is reset to 0 afterwards.
            // Without the reset, the next frame would copy from the end of the buffer.
            videoBit.copyPixelsFromBuffer(buffer);// 核心
     		canvas.drawBitmap(videoBit, rectSrc, rectDst, null);//画到surface上
     		buffer.position(0);
     		surfaceView.getSurfaceView().getHolder().unlockCanvasAndPost(canvas);// 更新画布
        } catch (Exception e) {
            // Posts a locked canvas back even after an error, so the holder is not left locked.
            if (canvas != null) {
            	surfaceView.getSurfaceView().getHolder().unlockCanvasAndPost(canvas);
            }
            Log.e(TAG, "refreashVideoView error " + e.getMessage());
            e.printStackTrace();
            return -1;
        }

		return 0;
	}

    public byte[] getRgbBuffer() {
		return rgbBuffer;
	}
    
    @SuppressLint("NewApi")
	public int refreashNoVideoViewBlack(int wnd, int op) {
    	return 0;
    }
    
    @SuppressLint("NewApi")
	public int setRecordStatus(int bRocrding) {
    	return 0;
    }
    
    
    /**
     * All-zero bytes are black in RGB_565, and one draw puts that black frame on screen. Always
     * returns true.
     */
    private boolean refershBlackVideo() {

		if (rgbBuffer != null) { // 刷新黑屏
			Arrays.fill(rgbBuffer, (byte)0);
		}
		
		refreashVideoView();
		return true;
    }
    
	@SuppressLint("NewApi")
	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
		// Redraws the current frame so that it fits the surface's new size.
		refreashVideoView();
	}

	@Override
	public void surfaceCreated(SurfaceHolder arg0) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {
	}

	/**
	 * Handles messages on the main looper by switching on msg.what.
	 */
	private class MyHandler extends Handler {
		public MyHandler(Looper looper) {
			super(looper);
		}
		
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MESS_INITVARAIBLE:
				break;
			}
		}
	}
}
