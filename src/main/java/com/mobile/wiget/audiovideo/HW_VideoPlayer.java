/*
 * Plays an H.264 or HEVC stream through an Android MediaCodec hardware decoder that renders
 * straight onto the Surface of a SurfaceViewEx looked up by id. createVideo picks and starts the
 * decoder and allocates h264Buffer. For each frame, the caller writes the data into that buffer
 * (via getH264Buffer) and calls refreashVideoView with its length. destroyVideo blanks the view
 * and releases the decoder. The decoder, inputBuffers, h264Buffer and the isCatch flag are shared
 * across these calls. After a decode exception, isCatch makes refreashVideoView return 0 without
 * decoding, and decodeType 1 is set on the view.
 */
package com.mobile.wiget.audiovideo;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Surface;
import android.view.View;

import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;

import java.nio.ByteBuffer;

/**
 * 硬解码方式，使用MediaCodec，需要API Level >= 16.
 * 创建: createVideo
 * 解码并显示: refreashVideoView
 * 销毁: destroyVideo
 */
public class HW_VideoPlayer {

	private final String TAG = "HW_VideoPlayer";

	private MediaCodec decoder = null;
	private SurfaceViewEx surfaceView;
	private Surface surface = null;
	/**
	 * Used as the presentation timestamp of each queued frame, so timestamps run 0, 1, 2 and are
	 * not microseconds.
	 */
	private int count = 0;

	/**
	 * Allocated with MAX_FRAME bytes by createVideo. It is set to null by destroyVideo and by any
	 * refreashVideoView exception, after which refreashVideoView returns -1 and RefBlackVideo does
	 * nothing.
	 */
	public byte[] h264Buffer;
	/**
	 * 3 MiB (1024 * 1024 * 3 = 3145728 bytes); nDataSize passed to refreashVideoView must not
	 * exceed this (nor the codec's input buffer), or the copy fails and the decoder is released.
	 */
	private int MAX_FRAME = 1024 * 1024 * 3;
	
	MediaCodec.BufferInfo bufferInfo = null;
	private int bitRate = 125000;// = 1M/8bit
	private int frameRate = 30;// 帧率
	private ByteBuffer[] inputBuffers = null;
	private int inputBufferIndex = -1;
	private int outputBufferIndex = -1;
	private MediaFormat mediaFormat = null;
	private MediaCodecInfo mediaCodecInfo = null;
	/**
	 * Set true on exceptions in createVideo and refreashVideoView and never reset here; while
	 * true, refreashVideoView returns 0 at once.
	 */
	private boolean isCatch;
	/**
	 * Counts consecutive calls in which no input buffer was free; it is reset to 0 on success or
	 * after -30003 is reported.
	 */
	private int inputBufferCount = 0;
	
	private Handler handler;
	/**
	 * Runs on the main looper because view visibility may only be changed on the UI thread;
	 * message 1 toggles the view GONE then VISIBLE.
	 */
	private class MyHandler extends Handler {

		public MyHandler( Looper localLooper ) {
			super( localLooper );
		}

		@SuppressLint("NewApi")
		@Override
		public void handleMessage( Message msg ) {
			super.handleMessage( msg );
			if ( msg.what == 1) {
				// 先隐藏再显示，刷新为黑屏
				if (surfaceView.getSurfaceView().getVisibility() != View.GONE) {
					surfaceView.getSurfaceView().setVisibility(View.GONE);
				}
				if (surfaceView.getSurfaceView().getVisibility() != View.VISIBLE) {
					surfaceView.getSurfaceView().setVisibility(View.VISIBLE);
				}
			}
		}
	}

	public
	HW_VideoPlayer() {
		// Binding to the main looper lets RefBlackVideo be called from any thread.
		handler = new MyHandler( Looper.getMainLooper() );
	}


	/**
	 * Returns 0 on success, -30001 when a needed object is missing, or -30002 for an unsupported
	 * codec, old API level or exception. Every failure after the view is found sets decodeType 1.
	 */
	@SuppressLint("NewApi")
	public int createVideo(int surfaceViewEx, int width, int height, int channel, int cameraType, int codecId) {
		surfaceView = BusinessController.getInstance().getSurfaceViewEx(surfaceViewEx);
		if (surfaceView == null) {
			Log.e(TAG, "surfaceView == null");
			return -30001;
		}

		// Marks the view as hardware decoding; each later failure path switches it back to 1.
		surfaceView.setDecodeType(0);

		surface = surfaceView.getSurfaceView().getHolder().getSurface();
		String mime = null;
		// Allocated before the codec check, so the buffer exists even when -30002 is returned for
		// an unknown codecId.
		h264Buffer = new byte[MAX_FRAME];

		// codecId: 21 = H264, 23 = HEVC
		if(codecId == 21) {
			mime = "video/avc";
		} else if(codecId == 23) {
			mime = "video/hevc";
		} else {
			surfaceView.setDecodeType(1);
			return -30002;
		}

		// JELLY_BEAN is API 16, the level the MediaCodec calls here need.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
			Log.e(TAG, "API Level Lower than 4.1!");
			surfaceView.setDecodeType(1);
			return -30002;
		}

		try {
			// The first decoder for this mime whose name does not contain OMX.SEC, or null if none
			// exists.
			mediaCodecInfo = getColorFormate(mime);
			if(mediaCodecInfo == null) {
				Log.e(TAG, "mediaCodecInfo == null");
				surfaceView.setDecodeType(1);
				return -30001;
			}

			decoder = MediaCodec.createByCodecName(mediaCodecInfo.getName());

			if(decoder == null) {
				Log.e(TAG, "decoder == null");
				surfaceView.setDecodeType(1);
				return -30001;
			}
		} catch (Exception e) {
			Log.e(TAG, "MEDIACODEC_NOT_SUPPORT_HW createDecoderByType mime: " + mime);
			e.printStackTrace();
			surfaceView.setDecodeType(1);
			isCatch =true;
			if (null != decoder) {
				decoder.release();
				decoder = null;
			}

			return -30002;
		}

		try {
			mediaFormat = MediaFormat.createVideoFormat(mime, width, height);
			if (mediaFormat==null) {
				Log.e(TAG, "mediaFormat == null");
				decoder.stop();
				decoder.release();
				surfaceView.setDecodeType(1);
				return -30001;
			} else {
				mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
				mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
			}
		} catch (Exception e) {
			Log.e(TAG, "MEDIACODEC_TRY_CATCH_ERR createVideoFormat mime=" + mime + "width*height="+width+"*"+height);
			e.printStackTrace();
			decoder.release();
			decoder = null;
			surfaceView.setDecodeType(1);
			isCatch = true;
			return -30002;
		}

		try {
			// Flag 0 configures a decoder. Passing the surface means releaseOutputBuffer(index,
			// true) draws frames onto the view, with no copying in Java.
			decoder.configure(mediaFormat, surface, null, 0);//0-decoder,1-encoder
			decoder.start();
		} catch (Exception e) {
			Log.e(TAG, "MEDIACODEC_TRY_CATCH_ERR decoder.start");
			Log.e(TAG, "MEDIACODEC_TRY_CATCH_ERR surface.isValid()="+surface.isValid());
			if (null != decoder) {
				decoder.release();
				decoder = null;
			}
			mediaFormat = null;
			surfaceView.setDecodeType( 1 );
		    // Blanks the view, since the surface may already hold an old picture.
		    RefBlackVideo();
			isCatch = true;
			return -30002;
		}

		try {
			// refreashVideoView indexes this array with the value from dequeueInputBuffer, so it
			// must be fetched after start.
			inputBuffers = decoder.getInputBuffers();
			if (inputBuffers==null) {
				surfaceView.setDecodeType(1);
				return -30001;
			}
		} catch (Exception e) {
			Log.e(TAG, "createVideo MEDIACODEC_TRY_CATCH_ERR start");
			decoder.stop();
			decoder.release();
			decoder = null;
			e.printStackTrace();
			surfaceView.setDecodeType(1);
			isCatch = true;
			return -30002;
		}
		return 0;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void showSupportedColorFormat(MediaCodecInfo.CodecCapabilities caps) {
	    int[] colors = caps.colorFormats;
	    String list = "";
	     for (int c : colors) {
	       list += c + "\t";
	     }
		Log.i(TAG, "supported color format: "+list);
	}
	
	/**
	 * Example: "OMX.google.x" returns true, "abc" returns true (no OMX. prefix), and "OMX.abc"
	 * returns false.
	 */
	@SuppressLint("NewApi")
	public boolean IsSoftwareCodec(String _Encoder)
	{
		// Codecs starting with OMX.google. or not starting with OMX. are software codecs
		if (_Encoder.startsWith("OMX.google.") == true) {
			return true;
		}
		if(_Encoder.startsWith("OMX.") == false) {
			return true;
		}
		return false;
	}
	
	@SuppressLint("NewApi")
	public MediaCodecInfo getColorFormate(String mime){
		 int numCodecs = MediaCodecList.getCodecCount();
		  MediaCodecInfo codecInfo = null;
		  // The codecInfo == null condition stops the scan at the first accepted decoder; a
		  // rejected OMX.SEC match leaves it null, so scanning goes on.
		  for (int i = 0; i < numCodecs && codecInfo == null; i++) {
		    MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
		    if (info.isEncoder()) {
		      continue;
		    }
		    boolean isFound = false;
		    // Once a supported type equals mime, isFound stays true for the rest of the types.
		    for (String type : info.getSupportedTypes()) {
		      if (!isFound) {
		        isFound = (type.equals(mime));
		      }
		    }
		    if (!isFound) {
		      continue;
		    }//以OMX.SEC开头的解码器不使用

			// indexOf matches OMX.SEC anywhere in the name, not just as a prefix.
			if (info.getName().indexOf("OMX.SEC") != -1) {
				codecInfo = null;
				Log.e(TAG, "MEDIACODEC_TRY_CATCH_ERR Codec name:" + info.getName() + "is invalid!");
			} else {
				codecInfo = info;
			}
		}
		
	  return codecInfo;
	}

	@SuppressLint("NewApi")
	public int destroyVideo() {

		int ret = 0;
		Log.i(TAG, "destroyVideo");
		RefBlackVideo();
		surfaceView.setDecodeType( 1 );
		if (decoder != null) {
			decoder.release();
			decoder = null;
		}
		if (this.h264Buffer != null) {
			this.h264Buffer = null;
		}
		return ret;
	}

	@SuppressLint({"NewApi", "WrongConstant"})
	public int refreashVideoView(int nDataSize) {
		if ( isCatch ) {
			L.i(TAG,"NOT_SUPPORT_HW");
			return 0;
		}

		if ( h264Buffer == null ) {
			Log.e( TAG, "h264Buffer == null" );
			return -1;
		}

		try {
			// Get input buffer index
			inputBufferIndex = decoder.dequeueInputBuffer(0);
			if (inputBufferIndex < 0) {
				// 连续多次取不到输入缓冲区时返回 -30003
				if (inputBufferCount > 10) {
					inputBufferCount = 0;
					return -30003;
				}
				inputBufferCount++;
				return 0;
			}
			inputBufferCount = 0;
		} catch ( Exception e ) {
			Log.e( TAG, "MEDIACODEC_NOT_SUPPORT_HW dequeueInputBuffer" );
			e.printStackTrace();
			decoder.release();
			decoder = null;
			h264Buffer = null;
			isCatch = true;

			return -30002;
		}

		try {
			ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
			inputBuffer.clear();
			inputBuffer.put(h264Buffer, 0, nDataSize);
			// A flags value of 0 marks an ordinary frame, and count serves as its timestamp.
			decoder.queueInputBuffer(inputBufferIndex, 0, nDataSize, count, 0);
			count++;
		} catch (Exception e) {
			Log.e(TAG, "MEDIACODEC_TRY_CATCH_ERR queueInputBuffer");
			e.printStackTrace();
			decoder.release();
			decoder = null;
			h264Buffer = null;
			isCatch = true;

			return -30002;
		}
		bufferInfo = new MediaCodec.BufferInfo();

		try {
			// Negative results, such as no output ready yet or a format change, fall through to
			// return 0, so output can lag input by several calls.
			outputBufferIndex = decoder.dequeueOutputBuffer(bufferInfo, 0);

			// Get output buffer index
			if (outputBufferIndex >= 0) {
				// Render output
				boolean doRender = (bufferInfo.size != 0);
				decoder.releaseOutputBuffer(outputBufferIndex, doRender); //将此缓冲区返回到编解码器
			}
			return 0;
		} catch (Exception e) {
			Log.e(TAG, "MEDIACODEC_TRY_CATCH_ERR dequeueOutputBuffer");
			e.printStackTrace();
			decoder.release();
			decoder = null;
			h264Buffer = null;
			isCatch = true;

			return -30002;
		}
	}

	/**
	 * Returns false without posting when h264Buffer is null, so the view is not blanked after a
	 * decode exception has cleared the buffer.
	 */
	private boolean RefBlackVideo() {
		if (h264Buffer == null) {
			Log.e(TAG, "h264Buffer == null");
			return false;
		}
		Message msg = new Message();
		msg.what = 1;
		handler.sendMessage(msg);

		return true;
	}

	/**
	 * Callers write frame bytes into this array before calling refreashVideoView; it returns null
	 * before createVideo and after destroyVideo or a decode exception.
	 */
	public byte[] getH264Buffer() {
		return h264Buffer;
	}
	
	public int capturePic(int surfaceViewEx, String path) {
		return 0;
	}

	public int getYUVFrameDate(byte [] buff, int length, int error)
	{
		return 0;
	}
	
	public int setZoomBigScale(float scale) {
		return 0;
	}

	public int setZoomBigMove( int x,  int y){
		return 0;
	}

	public int setZoomWindowSize( int x, int y ){
		return 0;
	}

	public void saveCapturePic(byte[] png, int dwWidth, String ffmpegPath) {

	}
}
