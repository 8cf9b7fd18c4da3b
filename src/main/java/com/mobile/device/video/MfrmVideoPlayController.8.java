package com.mobile.device.video;

import android.annotation.SuppressLint;
import android.view.SurfaceView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseFragmentController;
import com.mobile.common.util.L;
import com.mobile.common.util.SavePlayStatusUtils;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.FavouriteGroup;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.PlayStatus;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.BusinessControllerEx;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频播放控制类
 */
@SuppressLint("UseSparseArrays")
public class MfrmVideoPlayController extends BaseFragmentController implements MfrmVideoPlay.MfrmVideoPlayDelegate, OnResponseListener<String> {


    private Map<Integer, PlayStatus> playStatusMap;
    private MfrmVideoPlay videoPlayView;

    private boolean isOpenSound;
    private int oneScreenStreamType;
    private int decoderType;
    private boolean isPlay;
    private int viewCount;
    private boolean isConnectAll;
    private Host currentHost;


    @Override
    public void onClickSplitScreen(int iScreenNum) {
        if (iScreenNum < 0 || iScreenNum > 16/*UIMacro.MAX_VIDEO_SCREEN_NUM*/) {
            L.e("iScreenNum < 0 || iScreenNum > UIMacro.MAX_VIDEO_SCREEN_NUM");
            return;
        }
        if (iScreenNum == 1) {
            MobclickAgent.onEvent(context, "android_splitframe_2_1", ViewMap.view(MfrmVideoPlayController.class));
        } else if (iScreenNum == 4) {
            MobclickAgent.onEvent(context, "android_splitframe_2_4", ViewMap.view(MfrmVideoPlayController.class));
        } else if (iScreenNum == 9) {
            MobclickAgent.onEvent(context, "android_splitframe_2_9", ViewMap.view(MfrmVideoPlayController.class));
        } else if (iScreenNum == 16) {
            MobclickAgent.onEvent(context, "android_splitframe_2_16", ViewMap.view(MfrmVideoPlayController.class));
        }
        // Read before any stream is stopped or started, so every branch below compares the new
        // layout against the layout that was on screen when the click arrived.
        int oldNum = videoPlayView.getScreenCount();
        //如果当前是1窗口则不显示翻页功能
        if (oldNum == 1 || iScreenNum != 1) {
            videoPlayView.showPage(false, "");
        } else {
            videoPlayView.showPage(true, setPageText(videoPlayView.getCurScreenIndex() + 1));
        }

        // Going to one screen stops every slot except the current one when it already runs the sub
        // stream (oneScreenStreamType 1). With the main stream (0) all slots stop, and the current
        // slot then restarts on stream 0.
        if (iScreenNum == 1) {
            for (int i = 0; i < 16; i++) {
                PlayStatus playStatus = playStatusMap.get(i);
                if (playStatus == null) {
                    continue;
                }
                // The current slot is kept only when its stream already fits the single screen;
                // any other slot, or a stream change, is stopped and marked not playing with
                // playFd -1.
                if (i != videoPlayView.getCurScreenIndex() || oneScreenStreamType != 1) {
                    resetViewBtnStatus(i);
                    resetSmartCameraAlarmBtns(i);
                    videoPlayView.setChannelViewState(playStatus.getHost(), playStatus.getChannel(), false);
                    sdkRealplayStop(playStatus.getPlayFd(), true);
                    videoPlayView.setLastFarmeStatus(i);
                    playStatus.setPlayFd(-1);
                    playStatus.setPlay(false);
                }
            }
            // Only stream type 0 needs a restart here; with type 1 the current slot was never
            // stopped in the loop above.
            if (oneScreenStreamType == 0) {
                PlayStatus playStatus = playStatusMap.get(videoPlayView.getCurScreenIndex());
                if (playStatus == null) {
                    return;
                }
                startPlay(
                        playStatus.getIndex(),
                        playStatus.getHost(),
                        playStatus.getChannel(),
                        playStatus.getSurface(),
                        oneScreenStreamType,
                        decoderType);
            }
        } else if (oldNum == 1) {
            // Leaving one screen: a slot that was playing the main stream alone is stopped first,
            // because split screens always play the sub stream (type 1).
            int screenIndex = videoPlayView.getCurScreenIndex();
            PlayStatus playStatus = playStatusMap.get(screenIndex);
            if (playStatus != null && oneScreenStreamType == 0) {
                resetViewBtnStatus(screenIndex);
                resetSmartCameraAlarmBtns(screenIndex);
                videoPlayView.setChannelViewState(playStatus.getHost(), playStatus.getChannel(), false);
                sdkRealplayStop(playStatus.getPlayFd(), true);

                videoPlayView.setLastFarmeStatus(screenIndex);
                playStatus.setPlayFd(-1);
                playStatus.setPlay(false);
            }
            int soundFlag = -1;
            // Slots 0 to iScreenNum-1 are started on stream 1. The current slot is skipped when it
            // already runs stream 1, since it never stopped.
            for (int index = 0; index < iScreenNum; index++) {
                PlayStatus playStatu = playStatusMap.get(index);
                if (playStatu == null) {
                    continue;
                }
                if (index != videoPlayView.getCurScreenIndex() || oneScreenStreamType != 1) {

                    startPlay(
                            playStatu.getIndex(),
                            playStatu.getHost(),
                            playStatu.getChannel(),
                            playStatu.getSurface(),
                            1,
                            decoderType);
                    // Remembers that at least one slot was started, so sound is reapplied only
                    // when playback actually changed.
                    soundFlag = index;
                }
            }
            PlayStatus playStatu = playStatusMap.get(videoPlayView.getCurScreenIndex());
            // No status for the focused slot means there is nothing to hear, so the sound button
            // is disabled.
            if (playStatu == null) {
                videoPlayView.setSoundClickAble(0);

                return;
            }
            if (soundFlag != -1) {
                onClickSound(playStatu.isOpenSound(), videoPlayView.getCurScreenIndex());
            }
        } else {
            // Changing between split layouts (for example 9 to 4) stops slots iScreenNum to 15,
            // which no longer have a visible surface.
            for (int i = iScreenNum; i < 16; i++) {
                PlayStatus playStatus = playStatusMap.get(i);
                if (playStatus == null) {
                    continue;
                }
                resetViewBtnStatus(i);
                resetSmartCameraAlarmBtns(i);
                videoPlayView.setChannelViewState(playStatus.getHost(), playStatus.getChannel(), false);
                sdkRealplayStop(playStatus.getPlayFd(), true);
                videoPlayView.setLastFarmeStatus(i);
                playStatus.setPlayFd(-1);
                playStatus.setPlay(false);
            }
            int soundFlag = -1;
            // Only slots that were not shown before are started. Going from 4 to 9 starts indexes
            // 4 to 8; going from 9 to 4 the loop runs zero times, so soundFlag stays -1.
            for (int index = oldNum; index < iScreenNum; index++) {
                PlayStatus playStatu = playStatusMap.get(index);
                if (playStatu == null) {
                    continue;
                }
                startPlay(
                        playStatu.getIndex(),
                        playStatu.getHost(),
                        playStatu.getChannel(),
                        playStatu.getSurface(),
                        1,
                        decoderType);
                soundFlag = index;
            }
            PlayStatus playStatu = playStatusMap.get(videoPlayView.getCurScreenIndex());
            if (playStatu == null) {
                videoPlayView.setSoundClickAble(0);

                return;
            }
            if (soundFlag != -1) {
                onClickSound(playStatu.isOpenSound(), videoPlayView.getCurScreenIndex());
            }
        }
    }

    @Override
    public void onClickSettingStream(int index, SurfaceView surface, int streamType) {
        //切换清晰度
        if (streamType == 0) {
            MobclickAgent.onEvent(context, "android_quality_hd_click", ViewMap.view(MfrmVideoPlayController.class));
        } else if (streamType == 1) {
            MobclickAgent.onEvent(context, "android_quality_sd_click", ViewMap.view(MfrmVideoPlayController.class));
        }
        PlayStatus playStatu = playStatusMap.get(index);
        Host host = null;
        Channel channel = null;
        if (playStatu != null) {
            host = playStatu.getHost();
            channel = playStatu.getChannel();
        }
        // Nothing to do for an empty slot, or when the stream asked for is already playing.
        // playStatu is never null past the host/channel check.
        if (host == null || channel == null || streamType == playStatu.getStreamType()) {
            return;
        }

        // The first boolean given to onMoveUpDestroy depends on decoderType == 1, so the teardown
        // of the old stream matches the decoder in use.
        if (decoderType == 1) {
            onMoveUpDestroy(index, true, true);
        } else {
            onMoveUpDestroy(index, false, true);
        }
        // The slot restarts on the new stream in the same surface. The definition image and button
        // below are updated only after the restart.
        startPlay(
                index,
                host,
                channel,
                surface,
                streamType,
                decoderType);
        //根据码流切换对应的图片
        videoPlayView.setDefinitionImg(streamType, playStatu, false);
        //停止播放之后 切换清晰度按钮可点击
        videoPlayView.videoPlayDefinitionClickable(true);
        if (currentHost != null && currentHost.getStrId().equals(host.getStrId())) {
            //判断是否显示裁剪的按钮
            checkIsShowCutBtn(currentHost);
        }
    }

    @Override
    public void onClickStartPlayFavoutite(List<Channel> channels, int index, int direction, SurfaceView[] surfaces, int favGroupIndex) {
        MobclickAgent.onEvent(context, "android_favorite_play", ViewMap.view(MfrmVideoPlayController.class));

        if (channels == null || channels.size() == 0) {
            L.e("channels == null || channels.size() == 0");
            return;
        }
        // All 16 slots are torn down before a favourite group plays, so slots the group does not
        // fill show nothing from before.
        for (int i = 0; i < 16; i++) {
            onMoveUpDestroy(i, false, true);
        }
        startPlayFavouriteGroup(channels, index, direction, surfaces, favGroupIndex);
    }

    @Override
    public void onClickReconnectAllDevice(List<Channel> channels, int index, int direction, SurfaceView[] surfaces, int favGroupIndex) {
        if (channels == null || channels.size() == 0) {
            L.e("channels == null || channels.size() == 0");
            return;
        }
        startPlayFavouriteGroup(channels, index, direction, surfaces, favGroupIndex);
    }

    /**
     * The stream type follows the layout: a single screen uses the stored one-screen type, and any
     * split layout forces the sub stream (1).
     */
    private void startPlayFavouriteGroup(List<Channel> channels, int index, int direction, SurfaceView[] surfaces, int favGroupIndex) {
        if (channels == null || channels.size() == 0) {
            L.e("channels == null || channels.size() == 0");
            return;
        }
        int streamType;
        if (videoPlayView.getScreenCount() == 1) {
            streamType = oneScreenStreamType;
        } else {
            streamType = 1;
        }
        for (int i = 0; i < channels.size(); i++) {
            Channel channel = LogonController.getInstance().getChannelByChannelId(channels.get(i).getStrId());
            // If one channel of the group no longer exists, the whole call stops at that point;
            // channels already started earlier in the loop keep playing.
            if (channel == null) {
                T.showShort(context, R.string.videoplay_menulist_favorite_null);
                return;
            }
            // With favGroupIndex 0, channel i plays in slot index+i using surfaces[i]. surfaces
            // must hold at least channels.size() entries.
            if (favGroupIndex == 0) {
                onClickStartPlay(
                        i + index,
                        LogonController.getInstance().getHostByChannelId(channel.getStrId()),
                        channel,
                        surfaces[i],
                        streamType,
                        decoderType);
            }

            // With favGroupIndex 1, only the last channel of the list plays, in slot index on
            // surfaces[0], and the method returns after the first pass.
            if (favGroupIndex == 1) {
                channel = LogonController.getInstance().getChannelByChannelId(channels.get(channels.size() - 1).getStrId());
                Host host = LogonController.getInstance().getHostByChannelId(channel.getStrId());
                onClickStartPlay(
                        index,
                        host,
                        channel,
                        surfaces[0],
                        streamType,
                        decoderType);
                videoPlayView.initDefaultHostChannel(host, true);
                return;
            }

            Host host = LogonController.getInstance().getHostByChannelId(channel.getStrId());

            Channel tc = channels.get(i);
            // For any other favGroupIndex it acts as an upper bound: a channel plays in its own
            // stored slot index only when that index is below favGroupIndex. surfaces must cover
            // that index.
            if (tc != null && tc.getIndex() < favGroupIndex) {
                onClickStartPlay(
                        channels.get(i).getIndex(),
                        host,
                        channel,
                        surfaces[channels.get(i).getIndex()],
                        streamType,
                        decoderType);
                host = LogonController.getInstance().getHostByChannelId(channels.get(0).getStrId());
                videoPlayView.initDefaultHostChannel(host, true);
            }
        }
    }

    @Override
    public List<FavouriteGroup> onClickFavouriteBtn() {

        MobclickAgent.onEvent(context, "android_share_btn_click", ViewMap.view(MfrmVideoPlayController.class));

        List<FavouriteGroup> list = BusinessController.getInstance().getAllFavoriteGroupEx();
        return list;
    }

    @Override
    public void onClickDisconnectAll(int curScreenNum) {
        // The saved copy is taken before the disconnect, so a later reconnect sees the playFd
        // values from before the streams were stopped.
        saveAllViewChannels(clonePlayStatusMap(playStatusMap), curScreenNum);
        // A second copy is passed so that the surface refresh inside disConnectAllChannels does
        // not touch the live map or the saved snapshot.
        disConnectAllChannels(clonePlayStatusMap(playStatusMap));
        // A single enlarged view goes back to the layout that was shown before it, and paging is
        // hidden.
        if (videoPlayView.getScreenCount() == 1) {
            videoPlayView.setScreenNum(videoPlayView.getBeforeSreenNum());
            videoPlayView.showPage(false, "");
        }
        videoPlayView.closeZoom();
    }

    private void saveAllViewChannels(Map<Integer, PlayStatus> playStatusMap, int curScreenNum) {
        MobclickAgent.onEvent(context, "android_favorite_add", ViewMap.view(MfrmVideoPlayController.class));
        BusinessControllerEx.getInstance().setPlayStatusMap(playStatusMap, curScreenNum);
    }

    /**
     * Builds a new PlayStatus for each non-null entry, under the same key, by copying fields one
     * by one. Host, channel, surface and list fields are set from the same references they had. A
     * null map gives an empty map.
     */
    private Map<Integer, PlayStatus> clonePlayStatusMap(Map<Integer, PlayStatus> playStatusMap) {
        Map<Integer, PlayStatus> ret = new HashMap<Integer, PlayStatus>();
        if (playStatusMap == null) {
            return ret;
        }

        Set<Integer> keys = playStatusMap.keySet();
        Iterator iterator = keys.iterator();
        while (iterator.hasNext()) {
            int key = (int) (iterator.next());
            PlayStatus renderStatus = playStatusMap.get(key);
            if (renderStatus == null) {
                continue;
            }

            PlayStatus item = new PlayStatus();
            item.setGetSelectMonthRecordfd(renderStatus.getGetSelectMonthRecordfd());
            item.setTalkFd(renderStatus.getTalkFd());
            item.setOpenSound(renderStatus.isOpenSound());
            item.setPtStorageType(renderStatus.getPtStorageType());
            item.setPtGetRecTemplateFd(renderStatus.getPtGetRecTemplateFd());
            item.setPtLogonFd(renderStatus.getPtLogonFd());
            item.setPtLogonFd(renderStatus.getPtLogonFd());
            item.setDecoderType(renderStatus.getDecoderType());
            item.setGetHardPlayFileListfd(renderStatus.getGetHardPlayFileListfd());
            item.setStopPlay(renderStatus.getStopPlay());
            item.setPlayRate(renderStatus.getPlayRate());
            item.setStreamType(renderStatus.getStreamType());

            item.setTalk(renderStatus.isTalk());
            item.setHost(renderStatus.getHost());
            item.setChannel(renderStatus.getChannel());
            item.setPlayFd(renderStatus.getPlayFd());
            item.setPlay(renderStatus.isPlay());
            item.setRecordStatus(renderStatus.isRecordStatus());
            item.setIndex(renderStatus.getIndex());
            item.setSurface(renderStatus.getSurface());
            item.setAllHardPlayFiles(renderStatus.getAllHardPlayFiles());
            item.setSearchFileTimeList(renderStatus.getSearchFileTimeList());
            item.setFileStartTimeTem(renderStatus.getFileStartTimeTem());
            item.setFileEndTimeTem(renderStatus.getFileEndTimeTem());
            item.setCurrentPlayTime(renderStatus.getCurrentPlayTime());
            item.setNetBadCount(renderStatus.getNetBadCount());
            item.setNetGoodCount(renderStatus.getNetGoodCount());
            item.setHasNotify(renderStatus.isHasNotify());
            ret.put(key, item);
        }
        return ret;
    }

    private void disConnectAllChannels(Map<Integer, PlayStatus> playStatusMap) {
        Set<Integer> keys;
        Iterator iterator;
        if (playStatusMap != null && playStatusMap.size() > 0) {

            keys = playStatusMap.keySet();
            iterator = keys.iterator();
            while (iterator.hasNext()) {
                int key = (int) (iterator.next());
                PlayStatus item = playStatusMap.get(key);
                if (item == null) {
                    continue;
                }
                // 停止解码器
                onMoveUpDestroy(item.getIndex(), false, true);
                videoPlayView.upDateSurface(item.getIndex());
                item.setSurface(videoPlayView.getShowScreenSurfaceView(item.getIndex()));
            }
        }
        // The pass over all 16 slots also catches slots that have no entry in the map.
        for (int i = 0; i < 16; i++) {
            onMoveUpDestroy(i, false, true);
        }
        videoPlayView.setDisConnectAndReconnectImg(false);
        videoPlayView.closeDeleteChennalRL();


    }

    @Override
    public void onClickReConnectAll() {
        isConnectAll = true;
        Map<Integer, PlayStatus> playStatusMap = BusinessControllerEx.getInstance().getPlayStatusMap();
        // When something is playing, or a disconnect snapshot exists, the snapshot is used with
        // its saved view count. Otherwise the last status saved on disk is read; that read also
        // sets viewCount.
        if (isPlay) {
            reConnectAllVideo(playStatusMap, BusinessControllerEx.getInstance().getViewCount());
        } else if (playStatusMap != null && playStatusMap.size() > 0) {
            reConnectAllVideo(playStatusMap, BusinessControllerEx.getInstance().getViewCount());
        } else {
            reConnectAllVideo(getLastPlayStatusInfo(), viewCount);
        }
    }

    private void reConnectAllVideo(Map<Integer, PlayStatus> playStatusMap, int finalViewCount) {
        // Paging is only offered in single-screen mode, so it is hidden for any other count.
        if (finalViewCount != 1) {
            videoPlayView.showPage(false, "");
        }
        if (playStatusMap == null || playStatusMap.size() <= 0) {
            T.showShort(context, R.string.no_device_video_can_play);
            isConnectAll = false;
            return;
        }

        // Every slot is stopped before the snapshot becomes the live map, so no stream keeps
        // drawing on a surface from before.
        for (int i = 0; i < 16; i++) {
            onMoveUpDestroy(i, false, true);
        }
        this.playStatusMap = clonePlayStatusMap(playStatusMap);
        Set<Integer> keys;
        Iterator iterator;
        if (this.playStatusMap != null && this.playStatusMap.size() > 0) {
            List<Channel> channelList = new ArrayList<Channel>();
            List<Channel> channels = new ArrayList<Channel>();
            keys = this.playStatusMap.keySet();
            iterator = keys.iterator();
            while (iterator.hasNext()) {
                int key = (int) (iterator.next());
                PlayStatus item = this.playStatusMap.get(key);
                if (item == null) {
                    continue;
                }
                item.setSurface(videoPlayView.getShowScreenSurfaceView(item.getIndex()));
                Channel channel = item.getChannel();
                // First pass: only channels whose host is still known and which were playing when
                // saved (playFd other than -1) are reconnected. Their status is reset to not
                // playing until the view starts them again.
                if (isHasThisHost(item.getHost().getStrId()) && item.getPlayFd() != -1) {
                    channel.setIndex(item.getIndex());
                    channel.setSelect(true);
                    channelList.add(channel);
                    item.setPlayFd(-1);
                    item.setPlay(false);
                }
            }
            if (channelList.size() != 0) {
                boolean reconnect = videoPlayView.reconnectAllDevice(channelList, finalViewCount);
                videoPlayView.setDisConnectAndReconnectImg(reconnect);
                isConnectAll = false;
            } else {
                // Fallback when nothing was playing at save time: every saved slot that has a
                // channel is reconnected. If none has a channel, isConnectAll stays true.
                boolean isHasChannel = false;
                for (int i = 0; i < 16; i++) {
                    PlayStatus item = this.playStatusMap.get(i);
                    if (item == null) {
                        continue;
                    }
                    Channel channel = item.getChannel();
                    if (channel == null) {
                        continue;
                    } else {
                        isHasChannel = true;
                    }
                    channel.setIndex(item.getIndex());
                    channel.setSelect(true);
                    channels.add(channel);
                }
                if (isHasChannel) {
                    boolean reconnect = videoPlayView.reconnectAllDevice(channels, finalViewCount);
                    videoPlayView.setDisConnectAndReconnectImg(reconnect);
                    isConnectAll = false;
                }

            }
        } else {
            T.showShort(context, R.string.no_device_video_can_play);
            isConnectAll = false;
        }
    }

    /**
     * Reads the last play layout saved on disk. Entries whose host is no longer known are skipped,
     * and an entry keeps a null channel if its channel id is not found under the host. Bad JSON
     * stops the parse; entries already read are still returned.
     */
    private Map<Integer, PlayStatus> getLastPlayStatusInfo() {
        Map<Integer, PlayStatus> playStatusList = new HashMap<>();
        String playStatusInfo = null;
        try {
            playStatusInfo = SavePlayStatusUtils.getLastPlayStatusInfo(getActivity());
            if (playStatusInfo == null || "".equals(playStatusInfo)) {
                return playStatusList;
            }
            JSONObject jsonObject = new JSONObject(playStatusInfo);
            // Sets the field as a side effect; onClickReConnectAll then passes this value as the
            // view count.
            viewCount = jsonObject.getInt("viewCount");
            JSONArray array = jsonObject.getJSONArray("play_status_info");
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);

                String host_strid = object.getString("host_strId");
                String channel_strid = object.getString("channel_strId");
                int stream_type = object.getInt("stream_type");
                int index = object.getInt("index");
                if (!isHasThisHost(host_strid)) {
                    continue;
                }
                PlayStatus playStatus = new PlayStatus();
                Host host = LogonController.getInstance().getHostById(host_strid);
                playStatus.setHost(host);
                List<Channel> channels = host.getChannels();
                for (Channel c : channels) {
                    String channel_strId = c.getStrId();
                    if (channel_strid.equals(channel_strId)) {
                        playStatus.setChannel(c);
                    }
                }
                playStatus.setStreamType(stream_type);
                playStatus.setIndex(index);
                playStatusList.put(index, playStatus);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return playStatusList;
    }

    private String setPageText(int pageNum) {
        if (videoPlayView == null) {
            return "";
        }
        // Page text such as "3/1" (current index plus 1, then the screen count), shown when
        // leaving a split layout for one screen.
        return pageNum + "/" + videoPlayView.getScreenCount();
    }

    private boolean isHasThisHost(String hostStrId) {
        Host host = LogonController.getInstance().getHostById(hostStrId);
        if (host == null) {
            return false;
        }
        return true;
    }

    /**
     * A slot counts as playing only when its play handle is not -1.
     */
    public boolean getPlayState(int index) {
        int playFd = getPlayFd(index);
        if (playFd == -1) {
            L.e("playFd == -1 index=" + index);
            return false;
        }

        return true;
    }

    public void updateFavouriteView() {
        List<FavouriteGroup> list = BusinessController.getInstance().getAllFavoriteGroupEx();
        if (list == null) {
            L.e("list == null");
            return;
        }
        videoPlayView.updateFavouriteView(list);
    }

    @Override
    public void onClickSaveGroupViewName(int curScreenIndex) {
        //检测当前窗口是否有正在播放的视频
        int playingCount = 0;
        Set<Integer> keys = playStatusMap.keySet();
        Iterator iterator = keys.iterator();
        while (iterator.hasNext()) {
            int key = (int) (iterator.next());
            PlayStatus item = playStatusMap.get(key);
            if (item == null) {
                continue;
            }
            // Only slots with a live handle that are also marked playing count; a favourite group
            // is not offered for empty or stopped screens.
            if (item.getPlayFd() == -1 || !item.isPlay()) {
                continue;
            }
            playingCount++;
        }
        if (playingCount == 0) {
            T.showShort(context, R.string.current_screen_no_video_play);
        } else {
            showAddFavoriteGroupDialog(curScreenIndex);
        }
    }

}
