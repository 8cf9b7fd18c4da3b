/*
 * Screen that fetches a device channel's stored audio clips, lists them, and lets the user
 * re-record or play one. Each request goes through BusinessController as a task handle: it is
 * created with a callback, then started, and the reply arrives in MessageNotify. MessageNotify
 * compares the reply's handle with getSpeechListfd and playSpeechfd to tell list replies from play
 * replies. Host, channels and the channel index come from the launching Intent, and row clicks
 * index into the Speech list from the latest list reply. onDestroy stops any task still open.
 */
package com.mobile.device.remotesetting.alertball;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.po.Speech;
import com.mobile.common.util.L;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.common.youmeng.ViewMap;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MfrmSpeechListController extends BaseController implements
		MfrmSpeechListView.MfrmSpeechListViewDelegate {
	private MfrmSpeechListView mfrmSpeechListView;
	/**
	 * Handle of the pending list request, -1 when none; MessageNotify compares it with the reply's
	 * fd.
	 */
	private long getSpeechListfd = -1;
	/**
	 * Handle of the pending play request, -1 when none.
	 */
	private long playSpeechfd = -1;
	private Host host;
	private List<Channel> channels;
	/**
	 * Clips from the last successful list reply; adapter row positions index into it.
	 */
	private List<Speech> list;
	private int channelPosition;
	protected void getBundleData() {
		Intent intent = getIntent();
		host = (Host) intent.getSerializableExtra("host");
		channels = (List<Channel>) intent.getSerializableExtra("channels");
		// If the extra is missing, the field's current value is kept, which is 0 on first read.
		channelPosition = intent.getIntExtra("channelPosition", channelPosition);
	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_remotesetting_alertball_speechlist_controller);
		mfrmSpeechListView = (MfrmSpeechListView) findViewById(R.id.remotesetting_alertballspeechlist_view);
		mfrmSpeechListView.setDelegate(this);
		

		// The list is requested as soon as the view exists, and MessageNotify fills it when the
		// reply comes.
		getSpeechList();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("语音上传-语音列表");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("语音上传-语音列表");
		MobclickAgent.onPause(this);
	}

	private void getSpeechList() {
		// Without a host nothing is requested; a logon handle of -1 means there is no session for
		// this host, so a toast is shown instead.
		if (host == null) {
			return;
		}
		int nLogonId = LogonController.getInstance().getLogonFdByConnType(
				host.getStrId(), host.getiConnType());
		if (nLogonId == -1) {
			T.showShort(getApplicationContext(),
					getResources().getText(R.string.cannot_set));
			return;
		}

		if (null != mfrmSpeechListView.circleProgressBarView) {
			mfrmSpeechListView.circleProgressBarView.showProgressBar();
		}
		// A list request still pending is stopped first, so only the newest handle can match a
		// reply.
		if (getSpeechListfd != -1) {
			BusinessController.getInstance().stopTaskEx(getSpeechListfd);
			getSpeechListfd = -1;
		}

		getSpeechListfd = BusinessController.getInstance().sdkGetAudioRecordingListEx(
				nLogonId, channels.get(channelPosition).getiNum(), messageCallBack);
		// A handle of -1 means the task was not created and no reply will come, so the spinner is
		// hidden.
		if (getSpeechListfd == -1) {
			if (null != mfrmSpeechListView.circleProgressBarView) {
				mfrmSpeechListView.circleProgressBarView.hideProgressBar();
			}
			return;
		}
		// A non-zero start result is treated as failure and only logged.
		if (BusinessController.getInstance().startTask(getSpeechListfd) != 0) {
			if (null != mfrmSpeechListView.circleProgressBarView) {
				mfrmSpeechListView.circleProgressBarView.hideProgressBar();
			}
			L.e("!startTask");
		}
	}

	@Override
	public void MessageNotify(long fd, String buf, int msgType, int msgParam) {
		try {
			// Replies for unknown handles are ignored; for both known handles the spinner is
			// hidden before parsing.
			if (getSpeechListfd == fd) {
				if (mfrmSpeechListView.circleProgressBarView != null) {
					mfrmSpeechListView.circleProgressBarView.hideProgressBar();
				}
				// An empty reply leaves the list unchanged.
				if (buf == null || "".equals(buf)) {
					L.e("MessageNotify buf == null");
				} else {
					JSONObject object = new JSONObject(buf);
					if (object.has("ret")) {
						int ret = object.optInt("ret");
						// ret 0 means success; any other value shows a toast with the SDK's last
						// error code in parentheses.
						if (ret == 0) {
							Speech speech = new Speech();
							List<Speech> list = new ArrayList<Speech>();
							JSONObject jsonObject = object.getJSONObject("content");
							// Each entry of content.audio_name becomes a Speech holding only that
							// name, in reply order.
							JSONArray array = jsonObject.getJSONArray("audio_name");
							speech.setChannelNum(jsonObject.optInt("channel"));
							for (int i = 0; i < array.length(); i++) {
								Speech speech2 = new Speech();
								speech2.setName((String) array.opt(i));
								list.add(speech2);
							}
							// Kept so row clicks, which carry only a position, can look up the
							// clip name.
							this.list = list;
							mfrmSpeechListView.showUpdatelist(list);
						} else {
							int errCode = BusinessController.getInstance().getLastErrorCode();
							T.showShort(MfrmSpeechListController.this,getResources().getString(R.string.get_speech_list_failed) +"("+errCode+")");
						}
					} else {
						T.showShort(MfrmSpeechListController.this, R.string.get_speech_list_failed);
					}
				}
			}else if (playSpeechfd== fd) {
				if (mfrmSpeechListView.circleProgressBarView != null) {
					mfrmSpeechListView.circleProgressBarView.hideProgressBar();
				}
				if (buf == null || "".equals(buf)) {
					L.e("MessageNotify buf == null");
				} else {
					JSONObject object = new JSONObject(buf);
					if (object.has("ret")) {
						int ret = object.optInt("ret");
						// ret 0 shows the playing message; unlike list replies, a reply without
						// ret also shows the error code.
						if (ret == 0) {
							T.showShort(this, R.string.camera_is_playing_record);
						} else {
							int errCode = BusinessController.getInstance().getLastErrorCode();
							T.showShort(MfrmSpeechListController.this, getResources().getString(R.string.audioAuditionFail)+"("+errCode+")");
						}
					}else {
						int errCode = BusinessController.getInstance().getLastErrorCode();
						T.showShort(MfrmSpeechListController.this, getResources().getString(R.string.audioAuditionFail)+"("+errCode+")");
					}
				}
			}
		} catch (JSONException e) {
			// A malformed reply is only printed; the spinner was already hidden.
			e.printStackTrace();
		}
	}

	@Override
	public void onClickBack() {
		finish();
	}

	@Override
	public void onClickRecorder(int position) {
		// Opens the recorder screen for the clip at this row, passing host, channels, clip name
		// and channel index.
		Intent intent = new Intent(MfrmSpeechListController.this,
				MfrmRecorderController.class);
		Bundle bundle = new Bundle();
		
		// If host or channels are missing, the screen still opens, but with no extras.
		if (host != null && channels != null && channels.size() > 0) {
			bundle.putSerializable("host", host);
			bundle.putSerializable("channels", (Serializable) channels);
			// The key says position but the value is the clip name; list must already be filled by
			// a list reply.
			bundle.putString("speechListPosition", list.get(position).getName());
			bundle.putInt("channelPosition", channelPosition);
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	@Override
	public void onClickPlaySpeech(int position) {
		// The analytics event is logged before any checks, so it counts even failed attempts.
		MobclickAgent.onEvent(
				MfrmSpeechListController.this,
				"android_remote_uploadvoice_playaudio",
				ViewMap.view(MfrmSpeechListController.class));
		int nLogonId = LogonController.getInstance().getLogonFdByConnType(
				host.getStrId(), host.getiConnType());
		if (nLogonId == -1) {
			T.showShort(getApplicationContext(),
					getResources().getText(R.string.cannot_set));
			return;
		}
		if (channels == null) {
			return;
		}
		// As with the list request, a pending play task is cancelled so that only the newest reply
		// is handled.
		if (playSpeechfd != -1) {
			BusinessController.getInstance().stopTaskEx(playSpeechfd);
			playSpeechfd = -1;
		}
		mfrmSpeechListView.circleProgressBarView.showProgressBar();

		// The clip is named from the last list reply's entry at this row, on the selected channel.
		playSpeechfd = BusinessController.getInstance().sdkPlayAudioRecordingEx(nLogonId,
				channels.get(channelPosition).getiNum(),
				list.get(position).getName(), messageCallBack);
		if (playSpeechfd == -1) {
			if (null != mfrmSpeechListView.circleProgressBarView) {
				mfrmSpeechListView.circleProgressBarView.hideProgressBar();
			}
			return;
		}
		if (BusinessController.getInstance().startTask(playSpeechfd) != 0) {
			if (null != mfrmSpeechListView.circleProgressBarView) {
				mfrmSpeechListView.circleProgressBarView.hideProgressBar();
			}
			L.e("!startTask");
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Any open task is stopped and its handle reset.
		if (getSpeechListfd != -1) {
			BusinessController.getInstance().stopTaskEx(getSpeechListfd);
			getSpeechListfd = -1;
		}
		if(playSpeechfd != -1){
			BusinessController.getInstance().stopTaskEx(playSpeechfd);
			playSpeechfd=-1;
		}
	}
	@Override
	public void MainNotifyFun(int nFunId, int wParam, String strParam,
			int lParam, Object pParam) {

	}

}
