/*
 * Singleton factory, registered with the native decode layer, that builds software-path players
 * and recorders and hands them back as plain Objects, or null on failure. Video players use OpenGL
 * rendering and are attached to a SurfaceViewEx found by id. An existing player on that view is
 * destroyed before the new one replaces it. Audio players pass their buffer to the native layer
 * keyed by a play id or a long cookie. Each create method has an int and a long overload that
 * differ only in that key.
 */
package com.mobile.wiget.audiovideo;

import android.util.Log;

import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.jni.SW_DecodePlayerJNIAPI;
import com.mobile.wiget.business.BusinessController;

/**
 * 软解码 SurfaceView decodeType 0=硬解码, 1=软解码
 */
public class SW_PlayerController {

    /**
     * Created lazily on the first getInstance call.
     */
    private static SW_PlayerController instance;
    private static final String TAG = "PlayerController";

    public static SW_PlayerController getInstance() {
        if (instance == null) {
            instance = new SW_PlayerController();
        }
        return instance;
    }

    /**
     * Passes the static instance, not this, to the native layer, so it should be called after
     * getInstance has created it. Any nonzero native result becomes -1.
     */
    public int registerPlayerController(int playId, String name) {
        int iRet = SW_DecodePlayerJNIAPI.GetInstance().registerPlayerController(playId, name, instance);
        if (iRet != 0) {
            Log.e(TAG, "iRet != 0");
            return -1;
        }
        return iRet;
    }


    //软解码
    public Object createSWVideoPlayer(int playId, int surfaceViewEx, int VideoWidth, int VideoHeight, int DemuxType, int enCodecId) {
        // Returns null if the view id is unknown or createVideo fails; otherwise it returns the
        // new player, already attached to the view.
        SurfaceViewEx surfaceViewEx1 = BusinessController.getInstance().getSurfaceViewEx(surfaceViewEx);
        if (surfaceViewEx1 == null) {
            Log.e(TAG, "surfaceView == null || surfaceViewEx.surfaceView == null");
            return null;
        }
        SW_VideoPlayerByOpenGL mSwVideoPlayerByOpenGL = surfaceViewEx1.getSw_videoPlayerByOpenGL();
        // The old player and its listener are torn down first, so each view keeps at most one
        // software player.
        if (mSwVideoPlayerByOpenGL != null) {
            mSwVideoPlayerByOpenGL.destroyVideo(98);
            mSwVideoPlayerByOpenGL.destroyListener();
        }
        mSwVideoPlayerByOpenGL = new SW_VideoPlayerByOpenGL();
        // Attached before createVideo runs, so after a failure the view still holds the new,
        // unstarted player.
        surfaceViewEx1.setSw_videoPlayerByOpenGL(mSwVideoPlayerByOpenGL);

        int iRet = mSwVideoPlayerByOpenGL.createVideo(surfaceViewEx, VideoWidth, VideoHeight, playId, DemuxType, enCodecId);
        if (iRet != 0) {
            Log.e(TAG, "iRet != 0");
            return null;
        }
        return mSwVideoPlayerByOpenGL;
    }

    /**
     * Same steps as the int overload, but the player is keyed by the long cookie.
     */
    public Object createSWVideoPlayer(long bsCookie, int surfaceViewEx, int VideoWidth, int VideoHeight, int DemuxType, int enCodecId) {
        SurfaceViewEx surfaceViewEx1 = BusinessController.getInstance().getSurfaceViewEx( surfaceViewEx );
        if ( surfaceViewEx1 == null ) {
            Log.e( TAG, "surfaceView == null || surfaceViewEx.surfaceView == null" );
            return null;
        }
        SW_VideoPlayerByOpenGL mSwVideoPlayerByOpenGL = surfaceViewEx1.getSw_videoPlayerByOpenGL();
        if ( mSwVideoPlayerByOpenGL != null ) {
            mSwVideoPlayerByOpenGL.destroyVideo( 98 );
            mSwVideoPlayerByOpenGL.destroyListener();
        }
        mSwVideoPlayerByOpenGL = new SW_VideoPlayerByOpenGL();
        surfaceViewEx1.setSw_videoPlayerByOpenGL( mSwVideoPlayerByOpenGL );

        int iRet = mSwVideoPlayerByOpenGL.createVideo( surfaceViewEx, VideoWidth, VideoHeight, bsCookie, DemuxType, enCodecId );
        if ( iRet != 0 ) {
            Log.e( TAG, "iRet != 0" );
            return null;
        }
        return mSwVideoPlayerByOpenGL;
    }

    public Object createAudioPlayer(int playId, int nChannels, int nSamplesRate,
                                    int nRawSampleBit) {
        // The audio track is created first, because its buffer must exist before it can be
        // registered with the native layer under playId.
        AudioPlayer mAudioPlayer = new AudioPlayer();
        int iRet = mAudioPlayer.createAudio(nChannels, nSamplesRate, nRawSampleBit);
        if (iRet != 0) {
            Log.e(TAG, "iRet != 0");
            return null;
        }
        iRet = SW_DecodePlayerJNIAPI.GetInstance().setAudioPlayerHandle(playId, mAudioPlayer.getAudioBuffer());
        if (iRet != 0) {
            Log.e(TAG, "iRet != 0");
            return null;
        }
        return mAudioPlayer;
    }

    /**
     * Same as the int overload, but the buffer is registered under the cookie.
     */
    public Object createAudioPlayer(long bsCookie, int nChannels, int nSamplesRate,
                                    int nRawSampleBit) {
        AudioPlayer mAudioPlayer = new AudioPlayer();
        int iRet = mAudioPlayer.createAudio(nChannels, nSamplesRate, nRawSampleBit);
        if (iRet != 0) {
            Log.e(TAG, "iRet != 0");
            return null;
        }
        iRet = SW_DecodePlayerJNIAPI.GetInstance().setAudioPlayerHandle(bsCookie, mAudioPlayer.getAudioBuffer());
        if (iRet != 0) {
            Log.e(TAG, "iRet != 0");
            return null;
        }
        return mAudioPlayer;
    }

    /**
     * Returns the started collector, or null when createAudioRecord reports a nonzero result.
     */
    public Object createAudioRecord(int sampleRate, int channelInConfig, int audioFormat, int bufferSizeInBytes) {
        AudioCollect mAudioCollect = new AudioCollect();
        int iRet = mAudioCollect.createAudioRecord(sampleRate, channelInConfig, audioFormat, bufferSizeInBytes);
        if (iRet != 0) {
            Log.e(TAG, "iRet != 0");
            return null;
        }
        return mAudioCollect;
    }

    /**
     * Cookie variant; no buffer size is passed, so AudioCollect picks its own.
     */
    public Object createAudioRecord(long bsCookie, int sampleRate, int channelInConfig, int audioFormat) {
        AudioCollect mAudioCollect = new AudioCollect();
        int iRet = mAudioCollect.createAudioRecord(bsCookie, sampleRate, channelInConfig, audioFormat);
        if (iRet != 0) {
            Log.e(TAG, "iRet != 0");
            return null;
        }
        return mAudioCollect;
    }

    /**
     * Same null-on-failure contract, but uses createAudioRecordEx with an explicit buffer size and
     * play id.
     */
    public Object createAudioRecordEx(int playid, int sampleRate, int channelInConfig, int audioFormat, int bufferSize) {
        AudioCollect mAudioCollect = new AudioCollect();
        int iRet = mAudioCollect.createAudioRecordEx(playid, sampleRate, channelInConfig, audioFormat, bufferSize);
        if (iRet != 0) {
            Log.e(TAG, "iRet != 0");
            return null;
        }
        return mAudioCollect;
    }

    /**
     * Cookie-keyed form of createAudioRecordEx.
     */
    public Object createAudioRecordEx(long bsCookie, int sampleRate, int channelInConfig, int audioFormat, int bufferSize) {
        AudioCollect mAudioCollect = new AudioCollect();
        int iRet = mAudioCollect.createAudioRecordEx(bsCookie, sampleRate, channelInConfig, audioFormat, bufferSize);
        if (iRet != 0) {
            Log.e(TAG, "iRet != 0");
            return null;
        }
        return mAudioCollect;
    }
}
