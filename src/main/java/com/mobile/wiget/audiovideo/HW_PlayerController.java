package com.mobile.wiget.audiovideo;

import android.util.Log;

import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.jni.HW_DecodePlayerJNIAPI;
import com.mobile.wiget.business.BusinessController;

/**
 * 硬解码 SurfaceView decodeType 0=硬解码, 1=软解码
 * Registered with the native hardware-decode player, which calls createHWVideoPlayer for each
 * view that plays with MediaCodec and then feeds the returned HW_VideoPlayer.
 */
public class HW_PlayerController {

    private static HW_PlayerController instance;
    private static final String TAG = "HW_PlayerController";

    public static HW_PlayerController getInstance() {
        // Created on the first call, with no locking.
        if (instance == null) {
            instance = new HW_PlayerController();
        }
        return instance;
    }

    public int registerPlayerController(int playId, String name) {
        // Passes the static instance, so native code calls back into the same object that
        // getInstance returns.
        int iRet = HW_DecodePlayerJNIAPI.GetInstance().registerPlayerController(playId, name, instance);
        if (iRet != 0) {
            Log.e(TAG, "iRet != 0");
            // Any non-zero native result is reported as -1.
            return -1;
        }
        return iRet;
    }

    //硬解码
    public Object createHWVideoPlayer(int playId, int surfaceViewEx, int VideoWidth, int VideoHeight, int cameraType, int enCodecId) {
        // The int is a handle resolved through BusinessController, not a view id.
        SurfaceViewEx surfaceViewEx1 = BusinessController.getInstance().getSurfaceViewEx(surfaceViewEx);
        // Returns null both for an unknown handle here and for a failed createVideo below.
        if (surfaceViewEx1 == null) {
            Log.e(TAG, "surfaceView == null || surfaceViewEx.surfaceView == null");
            return null;
        }
        HW_VideoPlayer mHwVideoPlayer = new HW_VideoPlayer();
        // On failure createVideo has already set the view back to software decoding (type 1).
        int iRet = mHwVideoPlayer.createVideo(surfaceViewEx, VideoWidth, VideoHeight, playId, cameraType, enCodecId);
        if (iRet != 0) {
            Log.e(TAG, "iRet != 0");
            return null;
        }
        return mHwVideoPlayer;
    }
}
