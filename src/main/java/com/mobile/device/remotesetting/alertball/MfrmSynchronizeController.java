/*
 * Screen where the user picks channels for syncing a recording and hands that choice back to the
 * caller. The channel list arrives in the Intent extras along with host, clip name and FTP
 * settings. Both select-all and sync work on each Channel's select flag. Sync puts the selected
 * channels under the "list" key of a result Intent with code 1 and finishes, without contacting
 * the device here. MessageNotify handles replies only for synchronizeFd.
 */
package com.mobile.device.remotesetting.alertball;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.wiget.business.BusinessController;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MfrmSynchronizeController extends BaseController implements MfrmSynchronizeView.MfrmSynchronizeViewDelegate{
	private MfrmSynchronizeView mfrmSynchronizeView;
	private List<Channel> list=null;
	private int synchronizeFd=-1;
	private Host host = null;
	private String recordingAudioName = null;
	private String ftp_url = null;
	private String ftp_username = null;
	private String ftp_password = null;
	private boolean hasPackaged = false;
	/**
	 * Result code for both the channel-selection result and a successful sync reply.
	 */
	private final int RESULT_CODE = 1;
	@Override
	protected void getBundleData() {
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// Without extras every field keeps its null or false default.
		if(extras==null)
			return;
		host = (Host) extras.getSerializable("host");
		recordingAudioName = extras .getString("speechListPosition");
		list = (List<Channel>) extras.getSerializable("channels");
		ftp_url = extras.getString("ftp_url");
		ftp_username = extras.getString("ftp_username");
		ftp_password = extras.getString("ftp_password");
		hasPackaged = extras.getBoolean("hasPackaged");
		
	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_synchronize_controller);
		mfrmSynchronizeView= (MfrmSynchronizeView) findViewById(R.id.mfrmSynchronizeView);
		mfrmSynchronizeView.setDelegate(this);
		// The view is filled only when channels were passed in.
		if(list!=null&&list.size()>=0)
			mfrmSynchronizeView.showUpdatelist(list);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("语音上传-同步");
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("语音上传-同步");
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void MessageNotify(long arg0, String arg1, int arg2, int arg3) {
		try {
			// Replies for other handles are ignored before the spinner is touched.
			if(arg0!=synchronizeFd)
				return ;
			if(mfrmSynchronizeView.circleProgressBarView!=null)
				mfrmSynchronizeView.circleProgressBarView.hideProgressBar();
			if(arg1==null||"".equals(arg1))
				return;
			JSONObject object=new JSONObject(arg1);
			if(object.has("ret")){
				// ret 0 returns RESULT_CODE with an empty Intent and closes; any other ret only
				// shows a failure toast, and a reply without ret does nothing.
				if(object.getInt("ret")==0){
					T.showShort(this,R.string.remote_setting_system_configuration_synchronize_successed );
					setResult(RESULT_CODE, new Intent()); 
					finish();
				}else	
					T.showShort(getApplicationContext(),R.string.remote_setting_system_configuration_synchronize_failed);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClickCancel() {
		finish();
	}
	@Override
	public void onClickSync() {
		// Collects the channels whose select flag is set, in list order; with no channels nothing
		// happens.
		if(list!=null&&list.size()>0){
			ArrayList<Channel> channel = new ArrayList<Channel>();
			for (Channel channe : list) {
				if (channe.isSelect()) {
					channel.add(channe);
				}
			}
			SyncToDevice(channel);
		}
		
	}
	
	private void SyncToDevice(ArrayList<Channel> channel) {
		if (channel == null || channel.size() < 0) 		
			return;
		if (host == null) {
			return;
		}
		// An empty selection keeps the screen open and asks the user to pick channels.
		if (channel.size() == 0) {
			T.showShort(this, R.string.record_select_channels_to_synchronize);
			return;
		}
		Intent intent= new Intent();
		Bundle bundle = new Bundle();
		// The caller reads the chosen channels from the "list" extra of the result.
		bundle.putSerializable("list", channel);
		intent.putExtras(bundle);
		setResult(RESULT_CODE, intent);
		finish();
	}

	@Override
	public void onClickSelectAll() {
		// If every channel is already selected, all are cleared and the button text flips;
		// otherwise all become selected. For example, 2 of 3 selected gives count 2, which is not
		// 3, so all 3 get selected.
		int count = 0;
		if(list!=null&&list.size()>0){
			for (Channel cl : list) {	
				if(cl.isSelect()){
					count++;
				}
			}
			if(count == list.size()){
				mfrmSynchronizeView.setText(false);
				for (Channel cl : list) {
					cl.setSelect(false);
				}
			}else {
				mfrmSynchronizeView.setText(true);
				for(Channel channel:list){
					channel.setSelect(true);
				}
			}
			// The same list object is passed again so the view redraws the changed flags.
			mfrmSynchronizeView.showUpdatelist(list);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only Back finishes the screen before the default handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			onClickCancel();
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the sync task if one is open.
		if(synchronizeFd!=-1){
			BusinessController.getInstance().stopTaskEx(synchronizeFd);
			synchronizeFd=-1;
		}
	}
	
	@Override
	public void MainNotifyFun(int arg0, int arg1, String arg2, int arg3,
			Object arg4) {
		
	}
}
