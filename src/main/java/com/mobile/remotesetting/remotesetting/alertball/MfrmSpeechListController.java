/*
 * Lists the audio clips stored on one channel of a device, and lets the user play a clip on the
 * device or open the recorder screen for it. Host, channel list and channel index come from the
 * intent extras; onCreateFunc binds the view and requests the list once. Each request looks up a
 * logon handle through the routed ARouterInterface, creates a BusinessController task, stores its
 * id and starts it. Replies reach MessageNotify and are matched by that id. A new request of the
 * same kind stops the previous task first, onDestroy stops both, and the progress spinner is
 * hidden on failure or on reply.
 */
package com.mobile.remotesetting.remotesetting.alertball;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.common.po.Speech;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.base.ARouterInterface;
import com.mobile.remotesetting.remotesetting.base.BaseController;
import com.mobile.remotesetting.remotesetting.util.L;
import com.mobile.remotesetting.remotesetting.util.T;
import com.mobile.remotesetting.remotesetting.youmeng.ViewMap;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MfrmSpeechListController extends BaseController implements MfrmSpeechListView.MfrmSpeechListViewDelegate {
    private MfrmSpeechListView mfrmSpeechListView;
    private List<Speech> list;
    private List<Channel> channels ;
    private Host host;
    private int channelPosition;
	/**
	 * -1 means no list task is outstanding; otherwise it holds the task id used to match replies
	 * and to stop the task.
	 */
	private long getSpeechListfd = -1;
	private long playSpeechfd = -1;
    @Override
    protected void getBundleData() {
        Intent intent = getIntent();
        host = (Host)intent.getSerializableExtra("host");
        channels = (List<Channel>)intent.getSerializableExtra("channels");
        // Defaults to the field's current value, 0, when the extra is absent.
        channelPosition = intent.getIntExtra("channelPosition",channelPosition);
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.rs_activity_remotesetting_alertball_speechlist_controller);
        mfrmSpeechListView = (MfrmSpeechListView) findViewById(R.id.rs_remotesetting_alertballspeechlist_view);
        mfrmSpeechListView.setDelegate(this);
        // The list is requested only here; onResume does not request it again.
        getSpeechList();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The page start here pairs with the page end in onPause for analytics.
        MobclickAgent.onPageStart("\u8bed\u97f3\u4e0a\u4f20-\u8bed\u97f3\u5217\u8868");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("\u8bed\u97f3\u4e0a\u4f20-\u8bed\u97f3\u5217\u8868");
        MobclickAgent.onPause(this);
    }
    private void getSpeechList() {
    	// Without a host no logon handle can be looked up, so nothing is requested.
    	if(host==null){
			return ;
		}
		ARouterInterface aRouterInterface = (ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation();
		int fd = aRouterInterface.getLogonFdByConnType(host.getStrId(),host.getiConnType());
		// -1 means there is no usable logon for this host, and the user is told the setting cannot
		// be made.
		if (fd == -1) {
			T.showShort(getApplicationContext(),getResources().getText(R.string.cannot_set));
			return;
		}
		if (mfrmSpeechListView.rsCircleProgressBarView != null){
			mfrmSpeechListView.rsCircleProgressBarView.showProgressBar();
		}
        // 取消以前的任务
        if (getSpeechListfd != -1) {
            BusinessController.getInstance().stopTaskEx(getSpeechListfd);
            getSpeechListfd = -1;
        }
        // Relies on channels being present and channelPosition being a valid index into it.
        getSpeechListfd = BusinessController.getInstance().sdkGetAudioRecordingListEx(fd,channels.get(channelPosition).getiNum(),messageCallBack);
        // -1 means no task was created, so nothing is pending and the spinner is hidden at once.
        if(getSpeechListfd==-1){
			if (mfrmSpeechListView.rsCircleProgressBarView != null){
				mfrmSpeechListView.rsCircleProgressBarView.hideProgressBar();
			}
            return ;
        }
        // A nonzero result means the task did not start; its id is kept, so the next request or
        // onDestroy still stops it.
        long result = BusinessController.getInstance().startTask(getSpeechListfd);
        if(result != 0)
        {
        	if (mfrmSpeechListView.rsCircleProgressBarView != null){
				mfrmSpeechListView.rsCircleProgressBarView.hideProgressBar();
			}
            L.e("!startTask");
        }
    }

    /**
     * 消息回调
     *
     * @param sFunName
     * @param jSon
     * @param result
     * @param pParam
     */
    @Override
    public void MessageNotify(long sFunName, String jSon, int result, int pParam) {
    	try {
    		// Replies are routed by task id; replies for any other id are ignored.
    		if (getSpeechListfd == sFunName){
    			if (mfrmSpeechListView.rsCircleProgressBarView != null){
    				mfrmSpeechListView.rsCircleProgressBarView.hideProgressBar();
    			}
    			// The spinner is already hidden, so an empty reply only needs logging.
    			if (jSon == null || "".equals(jSon)) {
    				L.e("MessageNotify buf == null");
    				return ;
    			}

				JSONObject js = new JSONObject(jSon);
    			if(js.has("ret")) {
    				// On ret 0, each entry of content.audio_name becomes a Speech with only its
    				// name set; for example ["a", "b"] gives two rows labeled with the prefix plus
    				// 1 and 2.
    				if(js.optInt("ret") == 0) {
			            Speech speech = null;
						List<Speech> list = new ArrayList<>();
	                    JSONObject jsResult = js.getJSONObject("content");
	                    JSONArray ja = jsResult.getJSONArray("audio_name");
	                    speech = new Speech();
						speech.setChannelNum(jsResult.optInt("channel"));
	                    for(int i = 0; i < ja.length(); i++) {
	                    	speech = new Speech();
	                    	speech.setName((String)ja.opt(i));
	                    	list.add(speech);
	                   }
	                    // Kept so the row positions reported by the list index this same list in
	                    // onClickRecorder and onClickPlaySpeech.
	                    this.list = list;
	                    mfrmSpeechListView.showUpdatelist(list);
	                } else {
						// The failure toast appends the SDK's last error code in parentheses.
						int err = BusinessController.getInstance().getLastErrorCode();
						T.showShort(this, getResources().getString(R.string.get_speech_list_failed)+"("+err+")");
	                	return ;
	                }
	            } else {
					T.showShort(this, R.string.get_speech_list_failed);
	    			return;
	            }
    		} else if (playSpeechfd == sFunName){
    			if (mfrmSpeechListView.rsCircleProgressBarView != null){
    				mfrmSpeechListView.rsCircleProgressBarView.hideProgressBar();
    			}
    			if (jSon == null || "".equals(jSon)) {
    				L.e("MessageNotify buf == null");
    				return ;
    			}

    			JSONObject js = new JSONObject(jSon);
    			if(js.has("ret")) {
    				// ret 0 means the device accepted the clip and is playing it.
    				if(js.optInt("ret") == 0) {
						T.showShort(this, R.string.camera_is_playing_record);
                    } else {
						int err = BusinessController.getInstance().getLastErrorCode();
						T.showShort(this, getResources().getString(R.string.audioAuditionFail)+"("+err+")");
                    }
    			} else {
					int err = BusinessController.getInstance().getLastErrorCode();
					T.showShort(this, getResources().getString(R.string.audioAuditionFail)+"("+err+")");

    			}
    		}
    	} catch (JSONException e) {
    		e.printStackTrace();
    	}

		
	}
    @Override
    public void MainNotifyFun(int sFunName, int iPamt1, String jSon, int iPamt2, Object pParam) {
		
	}

    @Override
    public void onClickRecorder(int position) {
        Intent intent = new Intent(this,RsMfrmRecorderController.class);
        Bundle bundle = new Bundle();
        // Extras are added only when host and a non-empty channel list exist; otherwise the
        // recorder screen starts without them. The clip name goes under the key
        // speechListPosition.
        if (host != null && channels != null && channels.size()>0) {
        	
	        bundle.putSerializable("host",host);
	        bundle.putSerializable("channels",(Serializable)channels);
	        bundle.putString("speechListPosition",list.get(position).getName());
            bundle.putInt("channelPosition",channelPosition);
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    public void onClickPlaySpeech(int position) {
        // Records a play-audio analytics event for this screen.
        MobclickAgent.onEvent(MfrmSpeechListController.this, "android_remote_uploadvoice_playaudio", ViewMap.view(MfrmSpeechListController.class));
    	ARouterInterface aRouterInterface = (ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation();
		int fd = aRouterInterface.getLogonFdByConnType(host.getStrId(),host.getiConnType());
		if (fd == -1) {
			T.showShort(getApplicationContext(),getResources().getText(R.string.cannot_set));
			return;
		}
		if(channels == null) {
			return ;
		}
        // 取消以前的任务
        if (playSpeechfd != -1) {
            BusinessController.getInstance().stopTaskEx(playSpeechfd);
            playSpeechfd = -1;
        }
        mfrmSpeechListView.rsCircleProgressBarView.showProgressBar();
        // The device is told which clip to play by its name, taken from the list at the tapped
        // row.
        playSpeechfd = BusinessController.getInstance().sdkPlayAudioRecordingEx(fd,channels.get(channelPosition).getiNum(),list.get(position).getName(),messageCallBack);
        if(playSpeechfd==-1){
			if (mfrmSpeechListView.rsCircleProgressBarView != null){
				mfrmSpeechListView.rsCircleProgressBarView.hideProgressBar();
			}
            return ;
        }
        long result = BusinessController.getInstance().startTask(playSpeechfd);
        if(result != 0)
        {
        	if (mfrmSpeechListView.rsCircleProgressBarView != null){
				mfrmSpeechListView.rsCircleProgressBarView.hideProgressBar();
			}
            L.e("!startTask");
        }
    }

    @Override
    public void onClickBack() {
        finish();
    }
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops any task id still recorded, so no request stays pending after this screen closes.
		if(getSpeechListfd!=-1){
			BusinessController.getInstance().stopTaskEx(getSpeechListfd);
			getSpeechListfd = -1;
		}
		if(playSpeechfd!=-1){
			BusinessController.getInstance().stopTaskEx(playSpeechfd);
			playSpeechfd = -1;
		}
	}

}
