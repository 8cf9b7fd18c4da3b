package com.mobile.device.video.mvp.prenster;

import android.view.SurfaceView;
import android.view.View;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.mvp.BaseFragmentPrenster;
import com.mobile.common.util.L;
import com.mobile.common.util.SortComparatorUtil;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.PlayStatus;
import com.mobile.device.video.mvp.VideoPlayContract;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class VideoPlayPrenter extends BaseFragmentPrenster implements
        VideoPlayContract.Prenster,
        VideoPlayContract.Prenster.MiddleMenuView,
        VideoPlayContract.Prenster.VideoScreenView,
        VideoPlayContract.Prenster.MdlgSplitScreenView,
        VideoPlayContract.Prenster.VideoParamSetting,
        VideoPlayContract.Prenster.MdlgTianTalk,
        VideoPlayContract.Prenster.MdlgAlarmOutputView,
        VideoPlayContract.Prenster.MdlgFavoriteView,
        VideoPlayContract.Prenster.VideoPresettingSettingView,
        VideoPlayContract.Prenster.MdlgTalkTypeView,
        VideoPlayContract.Prenster.MdlgShowPictureView,
        VideoPlayContract.Prenster.HorVideoParamSettingView,
        VideoPlayContract.Prenster.MdlgAlertSetViewDelegate {
    /**
     * Screen index to play status. The loops here only visit keys 0 to 15, so a screen index
     * outside that range is never pruned or stopped by them.
     */
    private Map<Integer, PlayStatus> playStatusMap;
    private VideoPlayContract.Views videoPlayView;
    private VideoPlayContract.MessageModel videoPlayMessageModel;
    private int decoderType;
    /**
     * 单屏播放时使用的码流类型
     **/
    private int oneScreenStreamType;

    private Host currentHost;
    private Timer timerFlow;
    private int talkFd;
    /**
     * pageLeftRightScreen sets this for its whole run so that its onMoveUpDestroy calls keep the
     * map entries it still has to read. Every exit path there resets it to false.
     */
    private boolean isConnectAll;// 为true时onMoveUpDestroy不移除播放状态

    /**
     * 左右移动分屏通道
     *
     * @param curDirection 0表示左移，1表示右移
     */
    private void leftRightScreen(int startIndex, int screenSizeTag, int curDirection,
                                 Host host, SurfaceView[] surface) {
        // 移动前先删除范围外界面的播放状态
        for (int i = 0; i < 16; i++) {
            // The loop reads by key rather than through a map iterator, so removing inside it is
            // allowed.
            PlayStatus playStatus = playStatusMap.get(i);
            if (playStatus != null) {
                // Keeps only statuses whose index lies in [startIndex, startIndex +
                // screenSizeTag). For example, startIndex 4 and size 4 keeps indexes 4 to 7.
                if (playStatus.getIndex() < startIndex || playStatus.getIndex() >= (startIndex + screenSizeTag)) {
                    playStatusMap.remove(i);
                }
            }
        }
        // The pruning above runs before this check, so it takes effect even when the method
        // returns early here.
        if (host == null) {
            L.e("host == null");
            return;
        } else {
            currentHost = host;
        }

        if (surface == null || surface.length < 1) {
            L.e("surface == null");
            return;
        }

        List<Channel> allChannelList = currentHost.getChannels();
        List<Channel> allPlayChannelList = new ArrayList<Channel>();
        if (allChannelList == null || allChannelList.size() < 1) {
            L.e("channels == null && channels.size() < 1");
            return;
        }
        for (int i = 0; i < allChannelList.size(); i++) {
            // A channel can be played only when its status is 1 and its real-play auth is 1. Every
            // selection loop below applies the same test.
            if (allChannelList.get(i).getStatus() == 1 && allChannelList.get(i).getRmtRealplayAuth() == 1) {
                allPlayChannelList.add(allChannelList.get(i));
            }
        }
        if (allPlayChannelList.size() == 0) {
            return;
        }
        int allPlayChannel[] = new int[allPlayChannelList.size()];
        for (int i = 0; i < allPlayChannel.length; i++) {
            allPlayChannel[i] = allPlayChannelList.get(i).getiNum();
        }
        // Sorted so that element [0] is the lowest playable channel number and the last element is
        // the highest. The boundary checks for the first and last page rely on this.
        Arrays.sort(allPlayChannel);
        List<Channel> playChannels = new ArrayList<Channel>();
        Channel curChannel = null;
        if (curDirection == 0) {
            // 向左移动界面
            int startChannel = host.getiChannelCount();
            if (screenSizeTag == 1) {
                PlayStatus playStatus = playStatusMap.get(videoPlayView.getCurScreenIndex());
                if (playStatus != null && playStatus.getHost().getStrId().equals(currentHost.getStrId())
                        && playStatus.getChannel().getStatus() == 1
                        && playStatus.getChannel().getRmtRealplayAuth() == 1) {
                    curChannel = playStatus.getChannel();
                }
            } else {
                for (int i = 0; i < 16; i++) {
                    PlayStatus playStatus = playStatusMap.get(i);
                    if (playStatus == null) {
                        continue;
                    }
                    // The scan stops at the first status that belongs to another host. Screens
                    // after it are not considered.
                    if (!playStatus.getHost().getStrId().equals(currentHost.getStrId())) {
                        break;
                    }
                    if (playStatusMap != null) {
                        int channelNum = playStatus.getChannel().getiNum();
                        if (channelNum < startChannel) {
                            if (playStatus.getChannel().getStatus() == 1
                                    && playStatus.getChannel().getRmtRealplayAuth() == 1) {
                                curChannel = playStatus.getChannel();
                            }
                            startChannel = channelNum;
                        }
                    }
                }
            }
            if (curChannel != null) {
                // The view is already at the first playable channel, so only a toast is shown and
                // nothing is stopped.
                if (curChannel.getiNum() <= allPlayChannel[0]) {
                    videoPlayView.showToastMsg(getString(R.string.device_movetofirst));
                    return;
                }
                // Turns the channel number into its position in allChannelList. If no channel
                // matches, the value stays a channel number.
                int firstChannelNum = curChannel.getiNum();
                for (int i = 0; i < allChannelList.size(); i++) {
                    if (firstChannelNum == allChannelList.get(i).getiNum()) {
                        firstChannelNum = i;
                        break;
                    }
                }
                // Walks backwards from the position before the anchor and collects up to
                // screenSizeTag playable channels.
                for (int i = firstChannelNum - 1; i >= 0; i--) {
                    Channel tmpChannel = allChannelList.get(i);
                    if (tmpChannel == null) {
                        continue;
                    }
                    if (playChannels.size() >= screenSizeTag) {
                        break;
                    }
                    if (tmpChannel.getStatus() == 1 && tmpChannel.getRmtRealplayAuth() == 1) {
                        playChannels.add(tmpChannel);
                    }
                }
                // If too few were found before the anchor, it fills forwards, starting with the
                // anchor itself.
                if (playChannels.size() < screenSizeTag) {
                    for (int i = firstChannelNum; i < allChannelList.size(); i++) {
                        Channel tmpChannel = allChannelList.get(i);
                        if (tmpChannel == null) {
                            continue;
                        }
                        if (playChannels.size() >= screenSizeTag) {
                            break;
                        }
                        if (tmpChannel.getStatus() == 1 && tmpChannel.getRmtRealplayAuth() == 1) {
                            playChannels.add(tmpChannel);
                        }
                    }
                }
            } else {
                // With no anchor on screen, the first screenSizeTag playable channels in list
                // order are taken.
                for (int i = 0; i < allChannelList.size(); i++) {
                    Channel tmpChannel = allChannelList.get(i);
                    if (tmpChannel == null) {
                        continue;
                    }
                    if (playChannels.size() >= screenSizeTag) {
                        break;
                    }
                    if (tmpChannel.getStatus() == 1 && tmpChannel.getRmtRealplayAuth() == 1) {
                        playChannels.add(tmpChannel);
                    }
                }
            }
        } else if (curDirection == 1) {
            // 向右移动界面
            int endChannel = 0;
            // endChannel tracks the highest playable channel number shown, and curChannel becomes
            // that channel.
            for (int i = 0; i < 16; i++) {
                PlayStatus playStatus = playStatusMap.get(i);
                if (playStatus == null) {
                    continue;
                }
                if (!playStatus.getHost().getStrId().equals(currentHost.getStrId())) {
                    break;
                }
                if (playStatusMap != null) {
                    int channelNum = playStatus.getChannel().getiNum();
                    if (channelNum > endChannel) {
                        if (playStatus.getChannel().getStatus() == 1
                                && playStatus.getChannel().getRmtRealplayAuth() == 1) {
                            curChannel = playStatus.getChannel();
                            endChannel = channelNum;
                        }
                    } else if (channelNum == 0) {
                        // A channel numbered 0 can never exceed endChannel. It becomes the anchor
                        // here without the status and auth test.
                        curChannel = playStatus.getChannel();
                    }
                }
            }
            if (curChannel != null) {
                if (curChannel.getiNum() >= allPlayChannel[allPlayChannelList.size() - 1]) {
                    videoPlayView.showToastMsg(getString(R.string.device_movetolast));
                    return;
                }
                int firstChannelNum = curChannel.getiNum();
                // There is no break, so if several channels share the number, the last match wins.
                for (int i = 0; i < allChannelList.size(); i++) {
                    if (firstChannelNum == allChannelList.get(i).getiNum()) {
                        firstChannelNum = i;
                    }
                }
                if (playStatusMap.size() < screenSizeTag) {
                    for (int i = firstChannelNum + 1; i < allChannelList.size(); i++) {
                        Channel tmpChannel = allChannelList.get(i);
                        if (tmpChannel == null) {
                            continue;
                        }
                        if (playChannels.size() >= screenSizeTag) {
                            break;
                        }
                        if (tmpChannel.getStatus() == 1 && tmpChannel.getRmtRealplayAuth() == 1) {
                            playChannels.add(tmpChannel);
                        }
                    }
                } else {
                    for (int i = firstChannelNum + 1; i < allChannelList.size(); i++) {
                        Channel tmpChannel = allChannelList.get(i);
                        if (tmpChannel == null) {
                            continue;
                        }
                        if (playChannels.size() >= screenSizeTag) {
                            break;
                        }
                        if (tmpChannel.getStatus() == 1 && tmpChannel.getRmtRealplayAuth() == 1) {
                            playChannels.add(tmpChannel);
                        }
                    }
                }
                if (playChannels.size() < screenSizeTag) {
                    // Backfills by walking backwards from one past the anchor. Channels already
                    // picked are skipped by reference identity, so none is added twice.
                    for (int i = firstChannelNum + 1; i >= 0; i--) {
                        Channel tmpChannel = allChannelList.get(i);
                        if (tmpChannel == null) {
                            continue;
                        }
                        boolean isContain = false;
                        for (Channel channel : playChannels) {
                            if (channel == tmpChannel) {
                                isContain = true;
                                break;
                            }
                        }
                        if (isContain) {
                            continue;
                        }
                        if (playChannels.size() >= screenSizeTag) {
                            break;
                        }
                        if (tmpChannel.getStatus() == 1 && tmpChannel.getRmtRealplayAuth() == 1) {
                            playChannels.add(tmpChannel);
                        }
                    }
                }
            } else {
                for (int i = 0; i < allChannelList.size(); i++) {
                    Channel tmpChannel = allChannelList.get(i);
                    if (tmpChannel == null) {
                        continue;
                    }
                    if (playChannels.size() >= screenSizeTag) {
                        break;
                    }
                    if (tmpChannel.getStatus() == 1 && tmpChannel.getRmtRealplayAuth() == 1) {
                        playChannels.add(tmpChannel);
                    }
                }
            }
        } else {
            showPageNum();
            return;
        }
        // 排序
        Collections.sort(playChannels, new SortComparatorUtil());
        // Every screen is stopped before the new set starts. With isConnectAll false, this also
        // drops their statuses.
        for (int i = 0; i < 16; i++) {
            onMoveUpDestroy(i, false, true);
        }
        for (int i = 0; i < playChannels.size(); i++) {
            Channel channel = playChannels.get(i);
            if (channel != null) {
                // A single screen uses the chosen one-screen stream type; multi-screen always
                // requests stream type 1.
                if (videoPlayView.getScreenCount() == 1) {
                    // surface must have at least as many entries as playChannels, or surface[i] is
                    // out of range.
                    onClickStartPlay(startIndex + i, host, channel, surface[i], oneScreenStreamType, decoderType);
                } else {
                    onClickStartPlay(startIndex + i, host, channel, surface[i], 1, decoderType);
                }
            }
        }
        showPageNum();
    }

    // 单屏模式下左右翻页，0表示左翻，1表示右翻
    public void pageLeftRightScreen(int screenIndex, int direction, SurfaceView[] surface) {
        // Must be set before the stop loop below, so that the entries for screenIndex and newIndex
        // survive it.
        isConnectAll = true;
        if (surface == null || surface.length < 1) {
            L.e("surface == null");
            isConnectAll = false;
            return;
        }
        boolean connectStatus = videoPlayView.getConnectStatus();
        if (direction == 0) {
            int newIndex = screenIndex - 1;
            if (screenIndex <= 0) {
                videoPlayView.showToastMsg(getString(R.string.device_movetofirst));
                isConnectAll = false;
                return;
            }
            for (int i = 0; i < 16; i++) {
                if (videoPlayView.getVideoplayOnline(i) == 7) {
                    // Paging left stops screens that are not at status 7 without setPlayStatus,
                    // which clears their surfaces. Paging right uses true for all screens.
                    onMoveUpDestroy(i, true, true);
                    videoPlayView.setPlayStatus(screenIndex, 7, "");
                    videoPlayView.setReplayStatus(false, screenIndex);
                    videoPlayView.setVideoEncrptyStatus(false, screenIndex);
                } else {
                    onMoveUpDestroy(i, false, true);
                }
            }
            PlayStatus playStatus = playStatusMap.get(screenIndex);
            if (playStatus != null) {
                // The old page's status stays in the map but is marked as not playing, so it can
                // be resumed when paged back to.
                playStatus.setPlayFd(-1);
                playStatus.setPlay(false);
            }
            // Switches to single-screen mode on the new page.
            setScreenViewAndPage(newIndex);
            PlayStatus newPlayStatus = playStatusMap.get(newIndex);
            videoPlayView.setDisConnectAndReconnectImg(false);
            if (newPlayStatus == null) {
                isConnectAll = false;
                videoPlayView.setDisConnectAndReconnectImg(connectStatus);
                return;
            }
            Channel channel = newPlayStatus.getChannel();
            if (channel == null) {
                isConnectAll = false;
                videoPlayView.setDisConnectAndReconnectImg(connectStatus);
                return;
            }
            // startPlayPageLeftRight looks the channel up again by this channel's id and plays on
            // that channel's index.
            channel.setIndex(newPlayStatus.getIndex());
            startPlayPageLeftRight(channel, surface[newIndex]);
            isConnectAll = false;
        } else if (direction == 1) {
            int newIndex = screenIndex + 1;
            // The last page is getBeforeSreenNum() - 1, the screen count before switching to
            // single-screen mode.
            if (screenIndex >= videoPlayView.getBeforeSreenNum() - 1) {
                videoPlayView.showToastMsg(getString(R.string.device_movetolast));
                isConnectAll = false;
                return;
            }
            for (int i = 0; i < 16; i++) {
                if (videoPlayView.getVideoplayOnline(i) == 7) {
                    onMoveUpDestroy(i, true, true);
                    videoPlayView.setPlayStatus(screenIndex, 7, "");
                    videoPlayView.setReplayStatus(false, screenIndex);
                    videoPlayView.setVideoEncrptyStatus(false, screenIndex);
                } else {
                    onMoveUpDestroy(i, true, true);
                }
            }
            PlayStatus playStatus = playStatusMap.get(screenIndex);
            if (playStatus != null) {
                playStatus.setPlayFd(-1);
                playStatus.setPlay(false);
            }
            setScreenViewAndPage(newIndex);
            PlayStatus newPlayStatus = playStatusMap.get(newIndex);
            if (newPlayStatus == null) {
                isConnectAll = false;
                videoPlayView.setDisConnectAndReconnectImg(connectStatus);
                return;
            }
            Channel channel = newPlayStatus.getChannel();
            if (channel == null) {
                isConnectAll = false;
                videoPlayView.setDisConnectAndReconnectImg(connectStatus);
                return;
            }
            channel.setIndex(newPlayStatus.getIndex());
            startPlayPageLeftRight(channel, surface[newIndex]);
            isConnectAll = false;
        }
        videoPlayView.setDisConnectAndReconnectImg(connectStatus);
    }

    // 翻页后在通道所在的屏上开始播放
    public void startPlayPageLeftRight(Channel channel, SurfaceView surface) {
        // The channel and its host are resolved again by id. If either is not found, the method
        // returns without playing.
        Channel playChannel = LogonController.getInstance().getChannelByChannelId(channel.getStrId());
        if (playChannel == null) {
            return;
        }
        Host host = LogonController.getInstance().getHostByChannelId(playChannel.getStrId());
        int screenId = playChannel.getIndex();
        if (host == null) {
            L.e("host == null");
            return;
        }
        if (surface == null) {
            L.e("surface == null");
            return;
        }
        // The permission check is skipped for IpCamera and SmartCamera devices and for admin
        // hosts. Auth 0 means no authority; auth -1 is still being fetched.
        if (host.getiDevTypeId() != com.mobile.common.macro.Enum.DevType.IpCamera.getValue()
                && host.getiDevTypeId() != com.mobile.common.macro.Enum.DevType.SmartCamera.getValue()
                && !host.isAdmin()) {
            if (playChannel.getRmtRealplayAuth() == 0) {
                videoPlayView.showToastMsg(getString(R.string.no_authority));
                return;
            } else if (playChannel.getRmtRealplayAuth() == -1) {
                videoPlayView.showToastMsg(getString(R.string.channel_authority_getting_auth));
                return;
            }
        }
        // Looks for a stopped status of this same channel on another screen. If one is found,
        // screenId is stopped once before the stop below.
        for (Integer integer : playStatusMap.keySet()) {
            PlayStatus playStatus = playStatusMap.get(integer);
            if (playStatus == null || playStatus.getHost() == null || playStatus.getChannel() == null
                    || !host.getStrId().equals(playStatus.getHost().getStrId())
                    || !playChannel.getStrId().equals(playStatus.getChannel().getStrId())
                    || playStatus.getPlayFd() != -1 || playStatus.isPlay()
                    || playStatus.getIndex() == screenId) {
                continue;
            }
            L.d("host channel has played backgroud, onMoveUpDestroy");
            if (videoPlayView.getVideoplayOnline(screenId) == 7) {
                onMoveUpDestroy(screenId, false, true);
                videoPlayView.setPlayStatus(screenId, 7, "");
                videoPlayView.setReplayStatus(false, screenId);
                videoPlayView.setVideoEncrptyStatus(false, screenId);
            } else {
                onMoveUpDestroy(screenId, false, true);
            }
            break;
        }
        // PTZ is closed before the screen is stopped and restarted.
        if (videoPlayView.isPtzOpen()) {
            videoPlayView.closePTZ();
        }
        if (videoPlayView.getVideoplayOnline(screenId) == 7) {
            onMoveUpDestroy(screenId, true, true);
            videoPlayView.setPlayStatus(screenId, 7, "");
            videoPlayView.setReplayStatus(false, screenId);
            videoPlayView.setVideoEncrptyStatus(false, screenId);
        } else {
            onMoveUpDestroy(screenId, true, true);
        }
        // Page playback always uses the one-screen stream type, whatever type was used before.
        startPlay(screenId, host, playChannel, surface, oneScreenStreamType, decoderType);
    }

    // 切换为单屏并显示页码
    private void setScreenViewAndPage(int screenIndex) {
        videoPlayView.setIndexNum(screenIndex);
        videoPlayView.setScreenNum(1);
        int beforeSreenNum = videoPlayView.getBeforeSreenNum();
        // Pages are shown 1-based. For example, index 2 with 9 screens gives "3/9".
        videoPlayView.showPage(true, screenIndex + 1 + "/" + beforeSreenNum);
    }

    // 点击播放
    @Override
    public void onClickStartPlay(int screenId, Host host, Channel channel, SurfaceView surface,
                                 int streamType, int decodeType) {
        if (channel == null) {
            L.e("channel == null");
            return;
        }
        if (host == null) {
            L.e("host == null");
            return;
        }
        if (surface == null) {
            L.e("surface == null");
            return;
        }
        if (host.getiDevTypeId() != com.mobile.common.macro.Enum.DevType.IpCamera.getValue()
                && host.getiDevTypeId() != com.mobile.common.macro.Enum.DevType.SmartCamera.getValue()
                && !host.isAdmin()) {
            if (channel.getRmtRealplayAuth() == 0) {
                videoPlayView.showToastMsg(getString(R.string.no_authority));
                return;
            } else if (channel.getRmtRealplayAuth() == -1) {
                videoPlayView.showToastMsg(getString(R.string.channel_authority_getting_auth));
                return;
            }
        }
        // If this channel is already playing on any screen, the method returns and nothing
        // changes. If only a stopped status of it exists, that screen is cleared so the channel
        // can be played here.
        for (Integer integer : playStatusMap.keySet()) {
            PlayStatus playStatus = playStatusMap.get(integer);
            if (playStatus == null) {
                continue;
            }
            if (playStatus.getHost() == null) {
                continue;
            }
            if (playStatus.getChannel() == null) {
                continue;
            }
            if (host.getStrId().equals(playStatus.getHost().getStrId())) {
                if (channel.getStrId().equals(playStatus.getChannel().getStrId())) {
                    if (playStatus.getPlayFd() != -1 || playStatus.isPlay()) {
                        L.i("host channel has played in current screen");
                        return;
                    }
                    L.d("host channel has played backgroud, onMoveUpDestroy");
                    onMoveUpDestroy(playStatus.getIndex(), false, true);
                    break;
                }
            }
        }
        if (videoPlayView.isPtzOpen()) {
            videoPlayView.closePTZ();
        }
        // The target screen is cleared before startPlay, so it never starts on top of an old
        // stream.
        onMoveUpDestroy(screenId, false, true);
        startPlay(screenId, host, channel, surface, streamType, decodeType);

        // The second argument is true when startPlay left no status for this screen.
        videoPlayView.setDefinitionImg(streamType, playStatusMap.get(screenId) == null, false);
        videoPlayView.videoPlayDefinitionClickable(true);
    }

    // 停止指定屏的播放并重置界面
    @Override
    public void onMoveUpDestroy(int screenId, boolean setPlayStatus, boolean isRefresh) {
        if (videoPlayView != null) {
            if (videoPlayView.isTianTalkShow()) {
                videoPlayView.closeTianTalkView();
            }
        }
        resetViewBtnStatus(screenId);
        resetSmartCameraAlarmBtns(screenId);
        int playFd = getPlayFd(screenId);
        // -1 means the screen has no open stream. If the stop fails, only a toast is shown and the
        // view is still reset.
        if (playFd != -1) {
            if (sdkRealplayStop(playFd, setPlayStatus) != 0) {
                L.e("sdkRealplayStop failed");
                videoPlayView.showToastMsg(getString(R.string.device_videoplay_stop_play_failed));
            }
        }
        videoPlayView.setPlayChannelText(screenId, "");
        videoPlayView.showFlow(screenId, "");
        videoPlayView.setReplayStatus(false, screenId);
        videoPlayView.setVideoEncrptyStatus(false, screenId);
        if (!setPlayStatus) {
            SurfaceView surfaceView = videoPlayView.getShowScreenSurfaceView(screenId);
            // Without setPlayStatus, the surface is cleared and toggled GONE then VISIBLE so that
            // it redraws blank, and the status becomes 0. Otherwise the status is set to 7 and the
            // surface is left as is.
            BusinessController.getInstance().sdkClearSurface(surfaceView);
            surfaceView.setVisibility(View.GONE);
            surfaceView.setVisibility(View.VISIBLE);
            videoPlayView.setPlayStatusForOnMoveUp(screenId, 0, "");
        } else {
            videoPlayView.setPlayStatusForOnMoveUp(screenId, 7, "");
        }

        PlayStatus playStatus = playStatusMap.get(screenId);
        if (playStatus != null) {
            // The speech task is destroyed and its fd set to -1L, so a repeated stop does not
            // destroy it again.
            if (playStatus.getSmartPlaySpeechfd() != -1L) {
                videoPlayMessageModel.destroyTask(playStatus.getSmartPlaySpeechfd());
                playStatus.setSmartPlaySpeechfd(-1L);
            }
            // 关闭当前屏
            if (screenId == videoPlayView.getCurScreenIndex()) {
                videoPlayView.setBottomNormalBtnUnable();
                videoPlayView.setRecordClickalbe(0);
                videoPlayView.setSoundClickAble(0);
                videoPlayView.setAlertStatus(0);

                videoPlayView.setDefinitionImg(oneScreenStreamType, false, true);
                videoPlayView.videoPlayDefinitionClickable(true);
            }
            // The talk state is reset only when no talk session is open.
            if (talkFd == -1) {
                videoPlayView.setTalkStatus(0);
            }
            videoPlayView.setChannelViewState(playStatus.getHost(), playStatus.getChannel(), false);

            playStatus.setPlayFd(-1);
            playStatus.setPlay(false);
        } else {
            videoPlayView.setDefinitionImg(oneScreenStreamType, true, true);
            videoPlayView.videoPlayDefinitionClickable(false);
        }
        // The entry is removed only when isRefresh is true and isConnectAll is false. Otherwise
        // the status stays for a later resume.
        if (!isConnectAll) {
            if (isRefresh) {
                playStatusMap.remove(screenId);
            }
        }
        // isShow：存在正在播放的屏；hasStatus：存在任意播放状态
        boolean isShow = false;
        boolean hasStatus = false;
        // The reconnect image follows whether any screen still has an open fd. The flow timer is
        // cancelled once no status remains.
        if (playStatusMap != null && playStatusMap.size() > 0) {
            Iterator<Integer> iterator = playStatusMap.keySet().iterator();
            while (iterator.hasNext()) {
                Integer screenNo = iterator.next();
                PlayStatus status = playStatusMap.get(screenNo);
                if (status == null) {
                    continue;
                }
                hasStatus = true;
                if (status.getPlayFd() != -1) {
                    isShow = true;
                    break;
                }
            }
            videoPlayView.setDisConnectAndReconnectImg(isShow);
            if (!hasStatus) {
                if (timerFlow != null) {
                    timerFlow.cancel();
                    timerFlow = null;
                }
            }
        } else {
            videoPlayView.setDisConnectAndReconnectImg(false);
            if (timerFlow != null) {
                timerFlow.cancel();
                timerFlow = null;
            }
        }
        checkIsShowCutBtn(currentHost);
    }
}
