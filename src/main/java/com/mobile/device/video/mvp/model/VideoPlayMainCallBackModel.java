/*
 * Connects the device business controller to the video-play presenter. The constructor registers
 * this object as the controller's main notify listener. MainNotifyFun then receives numeric
 * message types and sends each known one to one of three listeners: other, start-play or talk. The
 * class also fills the TalkInfo and RealPlayInfo parameter objects that the controller needs to
 * start intercom and live view. Each listener is a plain field filled by a setter, and the code
 * calls it directly, so it must be set before the controller can deliver a message that targets it
 * and before sdkRealplayStart runs.
 */
package com.mobile.device.video.mvp.model;

import android.view.SurfaceView;
import android.view.View;

import com.mobile.common.po.RealPlayInfo;
import com.mobile.common.po.TalkInfo;
import com.mobile.common.util.L;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.device.video.mvp.VideoPlayContract;
import com.mobile.wiget.business.BusinessController;

public class VideoPlayMainCallBackModel implements VideoPlayContract.MainCallBackModel {

    /**
     * A setter replaces the previous listener rather than adding one, and MainNotifyFun calls
     * whichever listener is current when a message arrives.
     */
    private OtherCallBackLinsenter otherCallBackLinsenter;
    private StartPlayLinsenter startPlayLinsenter;
    private TalkLinsenter talkLinsenter;

    /**
     * Registration happens here, so notifications can arrive as soon as the object exists, even
     * before any listener setter has run.
     */
    public VideoPlayMainCallBackModel() {
        setMainCallBackOwner();
    }


    @Override
    public void setOtherCallBackLinsenter(OtherCallBackLinsenter otherCallBackLinsenter) {
        this.otherCallBackLinsenter = otherCallBackLinsenter;
    }

    @Override
    public void setStartPlayLinsenter(StartPlayLinsenter startPlayLinsenter) {
        this.startPlayLinsenter = startPlayLinsenter;
    }

    @Override
    public void setTalkLinsenter(TalkLinsenter talkLinsenter) {
        this.talkLinsenter = talkLinsenter;
    }

    @Override
    public void setMainCallBackOwner() {
        BusinessController.getInstance().setMainNotifyListener(this);
    }

    @Override
    public int sdkStartTalk(int logonFd, int channelNo, Host host) {
        // A logonFd of -1 means there is no login. Both guards return -1 without calling the
        // controller.
        if (logonFd == -1 || null == host) {
            L.e("logonFd == -1 || null == host");
            return -1;
        }
        TalkInfo tmpTalkInfo = new TalkInfo();
        // The factory index and both the capture and play flags are fixed at 1 for every talk
        // session.
        tmpTalkInfo.factory_index = 1;
        tmpTalkInfo.m_blCapture = 1;
        tmpTalkInfo.m_blPlay = 1;
        if (host.isOneHoleEnable()) {
            tmpTalkInfo.one_hole_enable = 1;
        } else {
            tmpTalkInfo.one_hole_enable = 0;
        }

        // These are the fallback audio values, used for any field the device reports as 0: 1
        // channel, 16 bits per sample and 8000 samples per second.
        int tmpChannels = 1;

        int tmpBit_per_sample = 16;

        int tmpSamples_per_sec = 8000;
        // A channelNo of -1 uses the host's audio format. Any other value uses the first channel
        // whose getiNum matches. Each field falls back on its own: for example, a channel
        // reporting 2 channels, 0 bits and 0 rate gives channels=2, bit_per_sample=16 and
        // samples_per_sec=8000.
        if (channelNo != -1) {
            Channel tmp = null;
            for (Channel c : host.getChannels()) {
                if (c != null && c.getiNum() == channelNo) {
                    tmp = c;
                    break;
                }
            }

            tmpTalkInfo.channels = tmp.getChannelAudioSample() != 0 ? tmp.getChannelAudioSample() : tmpChannels;// 设备声道数
            tmpTalkInfo.bit_per_sample = tmp.getBit_per_sample() != 0 ? tmp.getBit_per_sample() : tmpBit_per_sample;
            tmpTalkInfo.samples_per_sec = tmp.getSamples_per_sec() != 0 ? tmp.getSamples_per_sec() : tmpSamples_per_sec;
        } else {
            tmpTalkInfo.channels = host.getChannelAudioSample() != 0 ? host.getChannelAudioSample() : tmpChannels;// 设备声道数
            tmpTalkInfo.bit_per_sample = host.getBit_per_sample() != 0 ? host.getBit_per_sample() : tmpBit_per_sample;
            tmpTalkInfo.samples_per_sec = host.getSamples_per_sec() != 0 ? host.getSamples_per_sec() : tmpSamples_per_sec;
        }
        // The controller's result is returned unchanged to the caller.
        return BusinessController.getInstance().
                sdkStartTalkByType(logonFd, channelNo, tmpTalkInfo, 0, null);
    }

    @Override
    public int sdkRealplayStart(int iOperateIdx, int logonFd, int m_iChannel, int m_iStream_type, SurfaceView surfaceView, int
                                factory_index) {
        // A missing view or a missing login returns -1 before any timer or surface state is
        // touched.
        if (surfaceView == null) {
            L.e("surface == null");
            return -1;
        }
        if (logonFd == -1) {
            L.e("logonFd == -1");
            return -1;
        }

        // Starting playback cancels the host initialisation timer held by the other-callback
        // listener.
        otherCallBackLinsenter.cancelInitHostTimer();
        int iMediaFactory = factory_index;

        // Factory and decode type both start as factory_index, and only factory 0 changes them
        // below.
        int iDecodeType = factory_index;
        if (iMediaFactory == 0) {
            // The view always ends up VISIBLE, and it passes through GONE first if it was not
            // already gone.
            if (surfaceView.getVisibility() != View.GONE) {
                surfaceView.setVisibility(View.GONE);
            }
            if (surfaceView.getVisibility() != View.VISIBLE) {
                surfaceView.setVisibility(View.VISIBLE);
            }
            // Surface records are keyed by view id. A new record starts unzoomed at (0,0) with the
            // layout width and height, and count and index set to 0. The record is stored back
            // whether it is new or not.
            SurfaceViewEx surfaceViewVo = BusinessController.getInstance().getSurfaceViewEx(surfaceView.getId());
            if (surfaceViewVo == null) {
                surfaceViewVo = new SurfaceViewEx();
                surfaceViewVo.setOpenZoom(false);

                surfaceViewVo.setSurfaceView(surfaceView);
                surfaceViewVo.setX(0);
                surfaceViewVo.setY(0);
                surfaceViewVo.setWidth(surfaceView.getLayoutParams().width);
                surfaceViewVo.setHeight(surfaceView.getLayoutParams().height);
                surfaceViewVo.setCount(0);
                surfaceViewVo.setIndex(0);

            }
            BusinessController.getInstance().setSurfaceView(surfaceView.getId(), surfaceViewVo);
            // If isMaxHwSurfaceView is true, factory and decode type both become 1. Otherwise
            // decode type becomes 0 and is saved on the surface record, while the factory stays 0.
            if (BusinessController.getInstance().isMaxHwSurfaceView()) {
                iMediaFactory = 1;
                iDecodeType = iMediaFactory;
            } else {
                iDecodeType = 0;
                surfaceViewVo.setDecodeType(iDecodeType);
            }
        }

        RealPlayInfo tmpRealPlayInfo = new RealPlayInfo();
        tmpRealPlayInfo.factory_index = iMediaFactory;
        tmpRealPlayInfo.m_iDecode_type = iDecodeType;
        tmpRealPlayInfo.m_iStream_type = m_iStream_type;
        // The view id serves as the window handle, which is the same key used for the surface
        // record above.
        tmpRealPlayInfo.m_lHwnd = surfaceView.getId();
        tmpRealPlayInfo.m_iChannel = m_iChannel;
        tmpRealPlayInfo.m_count = 0;

        int iAdkPlayHandle = BusinessController.getInstance().sdkRealplayStart(logonFd, tmpRealPlayInfo, surfaceView);
        return iAdkPlayHandle;
    }

    @Override
    public void MainNotifyFun(int iLogonFd, int iMsgType, String strMsg, int iErrorCode, Object pObjInfo) {
        // Unlisted message types are ignored, and 53 and 54 share one handler. Every case except 3
        // and 44 passes iLogonFd to its listener. strMsg, iErrorCode and pObjInfo are not read.
        switch (iMsgType) {
            case 3://登录成功
                otherCallBackLinsenter.loginSuccssed();
                break;
            case 22://超过最大连接数
                startPlayLinsenter.maxConnectCount();
                break;
            case 14://视频播放停止
                startPlayLinsenter.realPlayStop(iLogonFd);
                break;
            case 53:
            case 54://视频硬解码错误
                startPlayLinsenter.hwRealDecoderError(iLogonFd);
                break;
            case 40://视频刷出第一帧
                startPlayLinsenter.realPlayFirstFrame(iLogonFd);
                break;
            case 21://前视通道没有视频
                startPlayLinsenter.frontNoVideo(iLogonFd);
                break;
            case 59://实时视频缓冲区满
                startPlayLinsenter.realPlayDecodeBufferFull(iLogonFd);
                break;
            case 58://实时视频丢帧通知
                startPlayLinsenter.lostVideoFrame(iLogonFd);
                break;
            case 26://视频加密
                startPlayLinsenter.videoIsEncrypted(iLogonFd);
                break;
            case 27://视频解密失败
                startPlayLinsenter.videoDecryptFailed(iLogonFd);
                break;

            case 18://开启对讲失败
                talkLinsenter.talkFailed(iLogonFd);
                break;
            case 17://开启对讲完成
                talkLinsenter.talkSuccessed(iLogonFd);
                break;
            case 44://镜头拉近到极限了
                otherCallBackLinsenter.ptzLower();
                break;

            default:
                break;
        }
    }
}
