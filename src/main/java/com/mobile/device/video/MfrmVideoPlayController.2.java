package com.mobile.device.video;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseFragmentController;
import com.mobile.common.po.Alarm;
import com.mobile.common.util.L;
import com.mobile.common.util.SavePlayStatusUtils;
import com.mobile.common.util.ShareSaveUtil;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.vo.PlayStatus;
import com.mobile.init.InitApplication;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("UseSparseArrays")
public class MfrmVideoPlayController extends BaseFragmentController implements MfrmVideoPlay.MfrmVideoPlayDelegate, OnResponseListener<String>{
	private MfrmVideoPlay videoPlayView;
	private Map<Integer, PlayStatus> playStatusMap;
	private List<Host> hosts;
	private Timer timer;
	private Handler handler;
	private int resetConnectCount;
	private Timer taikTimer;
	private TimerTask timerTalkTask;
	private Timer timerFlow;
	private Alarm alarmInfo;
	private Host priviewHost;
	private Timer resetStartPlayAllVideoTimer;
	private boolean isCurShow;
	private Timer initHostTimer;
	private Timer initDevcieStatusTimer;
	private int FROM_WHERE_SWITCH;//from where come here
	
	private int oneScreenStreamType;
	private int decoderType;
	private Timer closeCircleProgressBarTimer;
	
	private boolean isHasOnClickVideoScreen;
	/**
	 * Saves share types only when "ret" is 0. A missing "ret" or bad JSON shows the failure toast,
	 * but a nonzero "ret" does nothing.
	 */
	private void analyzePublicTypeData(String response) {
		try {
			if (response == null) {
				return;
			}
			JSONObject jsonObj = new JSONObject(response);
			if (jsonObj.has("ret")) {
				if (jsonObj.optInt("ret") == 0) {
					JSONObject contentObj = jsonObj.optJSONObject("content");
					JSONArray typeArray = contentObj.optJSONArray("types");
					ShareSaveUtil.saveShareTypeDataForSharedPreferences(context, typeArray, "ShareTypeData",
							"shareType");
				}
			} else {
				T.showShort(context, getResources().getString(R.string.get_share_type_failed));
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			T.showShort(context, getResources().getString(R.string.get_share_type_failed));
		}
	}
	@Override
	public void onFailed(int what, Response<String> response) {
		// Only request 201 shows a toast on failure. Other request ids fail without any message.
		switch (what) {
		case 201:
			T.showShort(context, R.string.share_failed);
			break;
		default:
			break;
		}
	}
	MediaPlayer mediaAudioPlayer;
	/**
	 * Stops and then releases the player, and clears the field so the next call does nothing.
	 */
	private void releasePlayer(){
		if(mediaAudioPlayer!=null){
			mediaAudioPlayer.stop();
			mediaAudioPlayer.release();
			mediaAudioPlayer = null;
		}
	}
	public void resetplayStatusMap() {
		if (timerFlow!= null) {
			timerFlow.cancel();
			timerFlow = null;
		}
		// Drops play entries whose host id matches no host in BusinessController's list. The flow
		// timer is cancelled first so it does not read entries while they are being removed.
		Iterator<Integer> iterator = playStatusMap.keySet().iterator();
		List<Host>allHostsTemp = BusinessController.getInstance().getAllHosts();
		for (; iterator.hasNext();) {
			boolean isLegal = false;
			Integer id = iterator.next();
			for (Host host : allHostsTemp) {
				if (host != null) {
					// Throws if an entry's play status or host is null, because the map value is
					// not checked here.
					if (host.getStrId().equals(playStatusMap.get(id).getHost().getStrId())) {
						isLegal = true;
						break;
					}
				}

			}
			if (!isLegal) {
				iterator.remove();
			}
		}
	}
	/**
	 * The play layout is saved before resetStoptPlayAllVideo clears fds and surfaces, so the JSON
	 * still holds the screens that were open. Mode 3 marks a return from pause, which the reset
	 * timer checks.
	 */
	public void onPauseEx() {
		videoPlayView.onClickClose();
		String playStatusJosn = savePlayStatusMap();
		SavePlayStatusUtils.saveLastPlayStatusInfo(getActivity(), playStatusJosn);
		videoPlayView.circleProgressBarView.hideProgressBar();
		if (closeCircleProgressBarTimer != null) {
			closeCircleProgressBarTimer.cancel();
			closeCircleProgressBarTimer = null;
		}

		isCurShow = false;
		if (initHostTimer != null) {
			initHostTimer.cancel();
			initHostTimer = null;
		}
		if (initDevcieStatusTimer != null) {
			initDevcieStatusTimer.cancel();
			initDevcieStatusTimer = null;
		}
		closeSmartCameraAlarmSoundTimer();
		resetStoptPlayAllVideo();
		FROM_WHERE_SWITCH = 3;
	}

	/**
	 * Builds JSON with viewCount and a play_status_info array of host id, channel id, stream type
	 * and index. Null entries are skipped. If a JSONException occurs, whatever was built so far is
	 * returned.
	 */
	public String savePlayStatusMap() {
		JSONObject msgObj = new JSONObject();
		JSONArray arr;
		try {
			msgObj.put("viewCount", videoPlayView.getScreenCount());
			arr = new JSONArray();
			Iterator<Integer> iterator = playStatusMap.keySet().iterator();
			for (; iterator.hasNext();) {
				Integer id = iterator.next();
				JSONObject object = new JSONObject();
				PlayStatus status = playStatusMap.get(id);
				if (status == null) {
					continue;
				}
				object.put("host_strId", status.getHost().getStrId());
				object.put("channel_strId", status.getChannel().getStrId());
				object.put("stream_type", status.getStreamType());
				object.put("index", status.getIndex());
				arr.put(object);
			}
			msgObj.put("play_status_info", arr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return msgObj.toString();
	}

	public int getScreenNum() {
		if (videoPlayView != null) {
			
			return videoPlayView.getScreenCount();
		}
		// Returns -1 when the view is not yet created, so callers must treat a negative value as
		// "no screen count".
		return -1;

	}

	public void setScreenNum(int screenNum) {
	
		if (videoPlayView != null) {
			videoPlayView.setScreenNum(screenNum);
		}
	}

	private void setTalkEnableTimer() {
		if (taikTimer != null) {
			taikTimer.cancel();
			taikTimer = null;
		}
		taikTimer = new Timer();
		if (timerTalkTask != null) {
			timerTalkTask = null;
		}
		timerTalkTask = new TimerTask() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 9;
				handler.sendMessage(msg);
			}
		};
		// Sends message 9 to the handler once, five seconds from now. A second call cancels the
		// earlier timer first, so only the newest one fires.
		taikTimer.schedule(timerTalkTask, 5 * 1000);
	}

	private void resetStartPlayAllVideo() {
		if(playStatusMap == null){
			L.e("playStatusMap == null");
			return;
		}
		// Entries whose host is no longer in hosts are dropped before any restart, so screens for
		// removed devices are not replayed.
		Iterator<Integer> iterator = playStatusMap.keySet().iterator();
		for (; iterator.hasNext();) {
			boolean isLegal = false;
			Integer id = iterator.next();
			int i;
			for (i = 0; i < hosts.size(); i++) {
				if (playStatusMap.get(id) != null) {
					if (playStatusMap.get(id).getHost() != null) {
						if (playStatusMap.get(id).getHost().getStrId().equals(hosts.get(i).getStrId())) {
							isLegal = true;
							break;
						}
					}
				}
			}
			if (!isLegal) {
				iterator.remove();
			}
		}
		// Holds the last screen that was restarted. It picks the default host/channel and the
		// moved view once the loop ends.
		PlayStatus aliveStatus = null;
		if (videoPlayView.getScreenCount() == 1) {
			PlayStatus playStatus = playStatusMap.get(videoPlayView.getCurScreenIndex());
			if (playStatus == null) {
				return;
			}
 			// A screen whose fd is not -1 is still playing, so it is left as it is rather than
 			// restarted.
 			if (playStatus.getPlayFd() != -1) {
				return;
			}
			onMoveUpDestroy(playStatus.getIndex(), false, false);
			// Single-screen mode uses the saved oneScreenStreamType, while the multi-screen branch
			// below always asks for stream type 1.
			startPlay(playStatus.getIndex(), playStatus.getHost(), playStatus.getChannel(), playStatus.getSurface(),
					oneScreenStreamType, decoderType);
			videoPlayView.setDefinitionImg(oneScreenStreamType,playStatus,false);
			videoPlayView.videoPlayDefinitionClickable(true);
			aliveStatus = playStatus;
		} else {
			for (int screenCount = 0; screenCount < videoPlayView.getScreenCount(); screenCount++) {
				PlayStatus playStatus = playStatusMap.get(screenCount);
				if (playStatus == null || playStatus.getPlayFd() != -1) {
					continue;
				}
					onMoveUpDestroy(playStatus.getIndex(), false, false);
					startPlay(playStatus.getIndex(), playStatus.getHost(), playStatus.getChannel(),
							playStatus.getSurface(), 1, decoderType);
				aliveStatus = playStatus;
			}
		}

		if (aliveStatus != null && aliveStatus.getHost() != null) {
		videoPlayView.initDefaultHostChannel(aliveStatus.getHost(), false);
			if(!isHasOnClickVideoScreen){
				videoPlayView.showMoveView(aliveStatus.getIndex());	
			}
		}
	}
	private void resetStartPlayVideo(Host host) {
		 if(playStatusMap==null||playStatusMap.size()==0){
			 L.e("playStatusMap == null");
			 return;
		 }
		if (videoPlayView.getScreenCount() == 1) {
			// Single-screen mode looks up the currently selected screen and acts only if it
			// belongs to the given host and is not already playing.
			PlayStatus playStatus = playStatusMap.get(videoPlayView.getCurSelectScreenNum());
			if (playStatus == null) {
				return;
			}
			if (!playStatus.getHost().getStrId().equals(host.getStrId())) {
				return;
			}
			if (playStatus.isPlay()) {
				return;
			}
			onMoveUpDestroy(playStatus.getIndex(), false, true);
			startRestartPlay(playStatus.getIndex(), playStatus.getHost(), playStatus.getChannel(),
					playStatus.getSurface(), oneScreenStreamType, decoderType);
		}else{
			// Every matching screen is torn down first and only then restarted in a second pass,
			// so no restart runs while another screen for the same host is still being torn down.
			for (int screenCount = 0; screenCount < videoPlayView.getScreenCount(); screenCount++) {
				PlayStatus playStatus = playStatusMap.get(screenCount);
				if (playStatus == null) {
					continue;
				}
				if (!playStatus.getHost().getStrId().equals(host.getStrId())) {
					continue;
				}
				if (playStatus.isPlay()) {
					continue;
				}
				onMoveUpDestroy(playStatus.getIndex(), false, false);
			}
			
			for (int screenCount = 0; screenCount < videoPlayView.getScreenCount(); screenCount++) {
				PlayStatus playStatus = playStatusMap.get(screenCount);
				if (playStatus == null) {
					continue;
				}
				if (!playStatus.getHost().getStrId().equals(host.getStrId())) {
					continue;
				}
				if (playStatus.isPlay()) {
					continue;
				}
				startRestartPlay(playStatus.getIndex(), playStatus.getHost(), playStatus.getChannel(),
						playStatus.getSurface(), 1, decoderType);
			}
		}
		
	}
	private void resetStoptPlayAllVideo() {
		if (resetStartPlayAllVideoTimer != null) {
			resetStartPlayAllVideoTimer.cancel();
			resetStartPlayAllVideoTimer = null;
		}
		if (timerFlow != null) {
			timerFlow.cancel();
			timerFlow = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if(playStatusMap == null){
			L.e("playStatusMap == null");
			return;
		}
		// Walks fixed screen indexes 0 to 15, so any play status stored under a key outside that
		// range is not stopped here.
		for (int screenCount = 0; screenCount < 16; screenCount++) {
			PlayStatus playStatus = playStatusMap.get(screenCount);
			if (playStatus == null) {
				continue;
			}
			resetViewBtnStatus(screenCount);
			resetSmartCameraAlarmBtns(screenCount);
			videoPlayView.setChannelViewState(playStatus.getHost(), playStatus.getChannel(), false);
			sdkRealplayStop(playStatus.getPlayFd(), false);
			videoPlayView.upDateSurface(screenCount);
			// Each screen gets the surface from upDateSurface, so a later restart draws on the
			// refreshed view and not the old one.
			playStatus.setSurface(videoPlayView.getShowScreenSurfaceView(screenCount));
			// The play fd must go back to -1 because resetStartPlayAllVideo only restarts screens
			// whose fd is -1.
			playStatus.setPlayFd(-1);
			playStatus.setPlay(false);
			videoPlayView.setPlayStatus(screenCount, 0, "");
			videoPlayView.setReplayStatus(false, screenCount);
			videoPlayView.setPlayChannelText(screenCount, "");
			videoPlayView.showFlow(screenCount, "");
		}
		videoPlayView.closeViedoScreen();
	}
	public void setonKeyDownFlag(int flag) {
		this.FROM_WHERE_SWITCH = flag;

	}

	private void startPlayFromAlarmUI(final int screenNum) {
		if (alarmInfo == null) {
			L.e("alarm == null");
			return;
		}
		videoPlayView.setScreenNum(1);
		Host host = LogonController.getInstance().getHostById(alarmInfo.getStrHostId());
		if (host == null) {
			L.e("host == null");
			return;
		}
		alarmInfo.getiChannelNum();
		List<Channel> channels = host.getChannels();
		for (final Channel channel : channels) {
		}
		T.showShort(InitApplication.getInstance(), R.string.no_authority);
	}

	/**
	 * Only records where the call came from and which host to preview. A null host leaves both
	 * fields unchanged.
	 */
	public void setHostInfoFromAddDevideUI(final int fromWhereCome,final Host hostAdd) {
		if (hostAdd == null) {
			L.e("host == null");
			return;
		}
		FROM_WHERE_SWITCH = fromWhereCome;
		this.priviewHost = hostAdd;
		
	}
	private void resetStartPlayAllVideoTimer() {
		if (resetStartPlayAllVideoTimer != null) {
			resetStartPlayAllVideoTimer.cancel();
			resetStartPlayAllVideoTimer = null;
		}
		resetStartPlayAllVideoTimer = new Timer();
		TimerTask resetTask = new TimerTask() {
			@Override
			public void run() {
				List<Host> deviceHostsTemp = LogonController.getInstance().getOnlineHostList();
				if (FROM_WHERE_SWITCH == 3) {
					// resetConnectCount is only cleared when message 6 is sent, so polls that
					// return early on an empty online list still count toward the limit of 10.
					if (resetConnectCount < 10) {
						resetConnectCount++;
						if (deviceHostsTemp == null || deviceHostsTemp.size() <=0) {
							return;
						}
						int tempCount =0;
						// A host counts as known when its id matches any entry in hosts. Each map
						// entry adds at most one, so tempCount can only equal the map size when
						// every entry matched.
						for (Iterator<Integer> iterator = playStatusMap.keySet().iterator(); iterator.hasNext();) {
							 Integer next = iterator.next();
							 Host host = playStatusMap.get(next).getHost();
							 for (Host host1 : hosts) {
								if(host1.getStrId().equals(host.getStrId())){
									tempCount++;
									break;
								}
							}
						 }
					
						// every host on the play screens is known: start playing
						if(tempCount==playStatusMap.size()){
							if (resetStartPlayAllVideoTimer != null) {
								resetStartPlayAllVideoTimer.cancel();
								resetStartPlayAllVideoTimer = null;
							}
							
							Message msg = new Message();
							msg.what = 6;
							handler.sendMessage(msg);
							resetConnectCount = 0;
						}
						
					} else if (resetConnectCount >= 10) {
						if (resetStartPlayAllVideoTimer != null) {
							resetStartPlayAllVideoTimer.cancel();
							resetStartPlayAllVideoTimer = null;
						}
						Message msg = new Message();
						msg.what = 6;
						handler.sendMessage(msg);
						resetConnectCount = 0;
					}
				} 
			}
		};
		// Polls once a second, first run after one second. On mode 3 it sends message 6 as soon as
		// every saved screen's host is found in hosts, or after 10 polls regardless, so playback
		// restarts within about ten seconds even if some hosts never appear.
		resetStartPlayAllVideoTimer.schedule(resetTask, 1000, 1000);
	}
}
