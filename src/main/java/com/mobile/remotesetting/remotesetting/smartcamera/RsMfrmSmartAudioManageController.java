/*
 * Activity controller for the screen where the user picks the prompt tone used by an alarm link on
 * a remote device, and can preview, delete, rename or record tones. Each action looks up the logon
 * handle for the host and starts an asynchronous task. The task handle is kept in one of the *fd
 * fields, and MessageNotify matches each reply's handle against those fields to choose how to
 * handle it. recordingAudioList is shared by every step; after a successful fetch its index 0 is a
 * local "no tone" entry and the device recordings follow. currentAudioName tracks the configured
 * tone. The chosen tone goes back to the parent with result code 2 and the "recordingAudio" extra,
 * either after a confirmed save or, once a rename was sent, on back.
 */
package com.mobile.remotesetting.remotesetting.smartcamera;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.common.po.ConfigAlarmLink;
import com.mobile.common.po.RecordingAudioEx;
import com.mobile.common.vo.Host;
import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.base.ARouterInterface;
import com.mobile.remotesetting.remotesetting.base.BaseController;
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

/**
 * 提示音设置界面
 */

public class RsMfrmSmartAudioManageController extends BaseController implements RsMfrmSmartAudioManageView.MfrmSmartAudioManageViewDelegate
{
    /**
     * Size limit checked by onClickAdd against the whole list, including the local "no tone"
     * entry: with seven device recordings the size is 8 and adding is refused.
     */
    private static final int MAX_AUDIO_LIST_COUNT = 8;
    private RsMfrmSmartAudioManageView mfrmSmartAudioManageView;
    /**
     * Each device call uses this host's id and connection type to look up the logon handle.
     */
    private Host host = null;
    /**
     * Name of the tone configured when the screen opened. It marks the selected row, decides
     * whether a delete removed the current tone, and picks the entry returned on back after a
     * rename.
     */
    private String currentAudioName;
    private List<RecordingAudioEx> recordingAudioList = null;

    /**
     * Task handles use -1 for "no task". Each request stops and replaces its own handle, so a
     * reply can only match the request that is current.
     */
    private long audioRecordingfd = -1;//录音列表
    private long audioAuditionfd = -1;//试听
    private long audioSavefd = -1;//保存
    private long audioDeletefd = -1;//删除录音

    /**
     * Delete and rename indexes are stored when the request is sent and read back when the device
     * replies.
     */
    private int selectDeletePosition = -1;
    private int selectRenamePosition = -1;
    /**
     * Besides holding the rename task, a value other than -1 tells onClickBack that a rename was
     * sent during this visit.
     */
    private long changeAudioNamefd = -1;

    /**
     * Kept by onClickSave so the save reply can return this exact entry to the parent.
     */
    private RecordingAudioEx recordingAudio = null; //保存的铃声
    /**
     * Set when a confirmed delete removed the current tone. It makes back save "no tone" instead
     * of closing the screen.
     */
    private boolean isDelete = false; //已删除当前选择录音文件

    @Override
    protected void getBundleData() {
        // The launching screen supplies the serialized Host under "Host" and the current tone
        // under "audioName".
        Bundle bundle = this.getIntent().getExtras();
        if(bundle == null)
        {
            return;
        }
        host = (Host)bundle.getSerializable("Host");
        currentAudioName = bundle.getString("audioName");
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.rs_activity_smartaudio_manage_controller);
        mfrmSmartAudioManageView = (RsMfrmSmartAudioManageView)this.findViewById(R.id.rs_remotesetting_smartaudio_manage_view);
        mfrmSmartAudioManageView.setDelegate(this);
        // The list must exist before the fetch starts, because parseAudioRecordList returns false
        // while it is null.
        recordingAudioList = new ArrayList<RecordingAudioEx>();
        getSmartAudios();
    }

    @Override
    protected void onResume(){
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause so the analytics library
        // can pair the start and end of the visit.
        MobclickAgent.onPageStart("远程配置-报警联动声音设置-选择提示音");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause(){
        super.onPause();
        MobclickAgent.onPageEnd("远程配置-报警联动声音设置-选择提示音");
        MobclickAgent.onPause(this);
    }

    /**
     * Fetches the recording list from the device. If there is no logon, or the task cannot be
     * created or started, it shows a toast and leaves through onClickBack. On success the list
     * arrives later in the audioRecordingfd branch of MessageNotify.
     */
    private void getSmartAudios(){
        // The ARouter path resolves to a provider that maps the host to its logon handle. A result
        // of -1 means the device is not logged on.
        int fd = ((ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation()).getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if(fd==-1) {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            onClickBack();
            return;
        }
        if (mfrmSmartAudioManageView.rsCircleProgressBarView != null) {
            mfrmSmartAudioManageView.rsCircleProgressBarView.showProgressBar();
        }

        // Stops any earlier list task first, so a late reply to it no longer matches
        // audioRecordingfd. This matters on a reload from onActivityResult.
        if (audioRecordingfd != -1) {
            BusinessController.getInstance().stopTaskEx(audioRecordingfd);
            audioRecordingfd = -1;
        }
        audioRecordingfd = BusinessController.getInstance().sdkGetAudioRecordingList(fd, messageCallBack);
        if (audioRecordingfd==-1) {
            T.showShort(getApplicationContext(), R.string.audioGetFail);
            mfrmSmartAudioManageView.rsCircleProgressBarView.hideProgressBar();
            onClickBack();
            return;
        }

        // A nonzero return from startTask means the task did not start, so the spinner is hidden
        // here; no reply will come to hide it.
        if (BusinessController.getInstance().startTask(audioRecordingfd) != 0){
            mfrmSmartAudioManageView.rsCircleProgressBarView.hideProgressBar();
            T.showShort(getApplicationContext(), R.string.audioGetFail);
            onClickBack();
            return;
        }
    }

    /**
     * Leaves the screen, unless the current tone was deleted; in that case it first stores "no
     * tone" on the device. Load failures also come through here.
     */
    @Override
    public void onClickBack() {
        if (isDelete) {
            if (null != recordingAudioList && recordingAudioList.size() >= 0) {
                // After the selected recording is deleted, leaving the screen saves entry 0 ("no
                // tone") instead of finishing directly; the page then closes from the save
                // response handler once the device confirms. If that save fails, the next back
                // press finishes.
                isDelete = false;
                onClickSave(recordingAudioList.get(0),0);
            }
        } else {
            // A non -1 rename handle means a rename request was sent on this screen, so the parent
            // is given the entry matching currentAudioName. That name was updated to the new name
            // when a rename of the current tone succeeded.
            if(changeAudioNamefd != -1)//修改了已经添加列表中的某一项录音名称
            {
                // Uses the first non-null entry whose name equals currentAudioName. If none
                // matches, no result is set before finish.
                for (RecordingAudioEx recordingAudioEx : recordingAudioList) {
                    if (recordingAudioEx == null) {
                        continue;
                    }
                    if (recordingAudioEx.getAudioName().equals(currentAudioName)) {
                        //修改名称后传值给上级页面
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("recordingAudio", recordingAudioEx);
                        intent.putExtras(bundle);
                        // Result code 2 is also the code the save reply uses, so the parent reads
                        // the "recordingAudio" extra the same way in both cases.
                        setResult(2, intent);
                        break;
                    }
                }
            }
            //直接推出当前页面
            finish();
        }
    }

    /**
     * Asks the device to play a stored recording. Playback happens on the device, and the reply
     * only reports success or failure through its ret field.
     */
    @Override
    public void onClickAudition(RecordingAudioEx recordingAudio) {
        int fd = ((ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation()).getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if(fd==-1)
        {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            return;
        }

        if(mfrmSmartAudioManageView.rsCircleProgressBarView != null) {
            mfrmSmartAudioManageView.rsCircleProgressBarView.showProgressBar();
        }

        if (audioAuditionfd != -1) {
            BusinessController.getInstance().stopTaskEx(audioAuditionfd);
            audioAuditionfd = -1;
        }

        if(recordingAudio==null)
        {
            return;
        }
        // The recording to play is identified by its name, not by its audio id.
        audioAuditionfd = BusinessController.getInstance().sdkPlayAudioRecording(fd,recordingAudio.getAudioName(),messageCallBack);
        if(audioAuditionfd==-1)
        {
            T.showShort(getApplicationContext(),R.string.audioAuditionFail);
            mfrmSmartAudioManageView.rsCircleProgressBarView.hideProgressBar();
            return;
        }
        if (BusinessController.getInstance().startTask(audioAuditionfd) != 0){
            mfrmSmartAudioManageView.rsCircleProgressBarView.hideProgressBar();
            T.showShort(getApplicationContext(), R.string.audioAuditionFail);
            return;
        }

    }

    /**
     * 保存铃声设置
     * @param recordingAudio 选择的铃声对象
     * @param mode  列表中的位置，0 表示不使用提示音
     */
    @Override
    public void onClickSave(RecordingAudioEx recordingAudio,int mode) {
        MobclickAgent.onEvent(this, "android_remote_click_save_audio", ViewMap.view(RsMfrmSmartAudioManageController.class));
        int fd = ((ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation()).getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if(fd==-1) {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            return;
        }

        if(recordingAudio==null) {
            return;
        }
        // Stored before the request so the success reply can send back the same object.
        this.recordingAudio = recordingAudio;

        if (mfrmSmartAudioManageView.rsCircleProgressBarView != null) {
            mfrmSmartAudioManageView.rsCircleProgressBarView.showProgressBar();
        }

        if (audioSavefd != -1) {
            BusinessController.getInstance().stopTaskEx(audioSavefd);
            audioSavefd = -1;
        }

        // Link type and alarm type are sent with the same fixed values on every save; only the
        // enable flag, device id and name depend on the selection.
        ConfigAlarmLink alarmLinkConfig = new ConfigAlarmLink();
        alarmLinkConfig.setAlarm_link_type(4);
        alarmLinkConfig.setAlarm_type(1);
        // Position 0 turns the link off and sends id 0. Any other position turns it on with that
        // recording's id; for example, choosing position 3 sends link_enable 1 and edev_id equal
        // to the audio id at index 3.
        if (mode == 0)
        {
            alarmLinkConfig.setLink_enable(0);
            alarmLinkConfig.setEdev_id(0);
        }
        else
        {
            alarmLinkConfig.setLink_enable(1);
            alarmLinkConfig.setEdev_id(recordingAudio.getAudioId());
        }
        // The name is read from the list by position, not from the parameter, so mode must be a
        // valid index. For mode 0 this sends the localized "no tone" label.
        alarmLinkConfig.setRecording_name(recordingAudioList.get(mode).getAudioName());

        // The configuration is sent through the generic setter; its reply carries a ret field read
        // in MessageNotify.
        audioSavefd = BusinessController.getInstance().sdkSetconfigEx(fd,1, 20,alarmLinkConfig,messageCallBack);
        if(audioSavefd==-1) {
            T.showShort(getApplicationContext(), R.string.audioSetToneFail);
            mfrmSmartAudioManageView.rsCircleProgressBarView.hideProgressBar();
            return;
        }
        if (BusinessController.getInstance().startTask(audioSavefd) != 0){
            mfrmSmartAudioManageView.rsCircleProgressBarView.hideProgressBar();
            T.showShort(getApplicationContext(), R.string.audioSetToneFail);
            return;
        }
    }

    @Override
    public void onClickAdd() {
        // Opens the recording screen with request code 0, passing the current list and host. When
        // a recording is made, onActivityResult reloads the list from the device.
        if(recordingAudioList == null) {
            return;
        }
        if (recordingAudioList.size() >= MAX_AUDIO_LIST_COUNT) {
            T.showShort(this, getResources().getString(R.string.audioToneTooMany));
            return;
        }

        Intent intent = new Intent(this, RsMfrmSmartAudioRecordController.class);
        Bundle bundle = new Bundle();
        // The cast works because the field always holds an ArrayList, which is Serializable.
        bundle.putSerializable("recordingAudioList", (Serializable) recordingAudioList);
        bundle.putSerializable("Host", host);
        intent.putExtras(bundle);
        startActivityForResult(intent, 0);
    }

    /**
     * Asks the device to delete a recording by name. The local list changes only after a reply
     * with ret 0.
     */
    @Override
    public void onClickDelete(String audioName, int position) {
        int fd = ((ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation()).getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if(fd==-1) {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            return;
        }
        if(audioName == null || "".equals(audioName)) {
            return ;
        }

        if (null == recordingAudioList || recordingAudioList.size() < position) {
            return;
        }
        // The reply handler removes by this index, so the list must keep its order until the reply
        // arrives.
        selectDeletePosition = position;

        if (mfrmSmartAudioManageView.rsCircleProgressBarView != null) {
            mfrmSmartAudioManageView.rsCircleProgressBarView.showProgressBar();
        }

        // Stops an earlier delete task still running, so only the latest delete's reply updates
        // the list.
        if (audioDeletefd != -1) {
            BusinessController.getInstance().stopTaskEx(audioDeletefd);
            audioDeletefd = -1;
        }
        audioDeletefd = BusinessController.getInstance().sdkDeleteAudioRecording(fd, audioName, messageCallBack);
        if (audioDeletefd == -1) {
            T.showShort(getApplicationContext(), R.string.audioDeleteFail);
            mfrmSmartAudioManageView.rsCircleProgressBarView.hideProgressBar();
            return;
        }

        if (BusinessController.getInstance().startTask(audioDeletefd) != 0) {
            mfrmSmartAudioManageView.rsCircleProgressBarView.hideProgressBar();
            T.showShort(getApplicationContext(), R.string.audioDeleteFail);
            return;
        }
    }

    /**
     * 保存修改的录音名称
     * @param recordingAudio
     * @param position
     */
    @Override
    public void onClickConfirm(RecordingAudioEx recordingAudio, int position) {
        MobclickAgent.onEvent(this, "android_remote_click_rename_save", ViewMap.view(RsMfrmSmartAudioManageController.class));
        int fd = ((ARouterInterface) ARouter.getInstance().build("/app/ARouterInterfaceManager").navigation()).getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if(fd==-1) {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            return;
        }

        if(null == recordingAudioList || recordingAudioList.size() < position)
        {
            return;
        }
        // Stored so the reply renames the entry at this index.
        selectRenamePosition = position;

        if (mfrmSmartAudioManageView.rsCircleProgressBarView != null) {
            mfrmSmartAudioManageView.rsCircleProgressBarView.showProgressBar();
        }
        if (changeAudioNamefd != -1) {
            BusinessController.getInstance().stopTaskEx(changeAudioNamefd);
            changeAudioNamefd = -1;
        }
        // The entry is passed whole with operation code 4. The reply branch takes the new name
        // from getNewName on the list entry at selectRenamePosition.
        changeAudioNamefd = BusinessController.getInstance().sdkManageAudioRecording(fd,4,recordingAudio,0,messageCallBack);//修改录音名称
        if (changeAudioNamefd == -1)
        {
            T.showShort(getApplicationContext(), R.string.audio_rename_fail);
            mfrmSmartAudioManageView.rsCircleProgressBarView.hideProgressBar();
            return;
        }
        if (BusinessController.getInstance().startTask(changeAudioNamefd) != 0) {
            mfrmSmartAudioManageView.rsCircleProgressBarView.hideProgressBar();
            T.showShort(getApplicationContext(), R.string.audio_rename_fail);
            return;
        }
    }

    /**
     * 清空列表数据，并解析录音列表
     * @param audioListResponse
     * @return
     */
    public boolean parseAudioRecordList(String audioListResponse){
        if(audioListResponse == null) {
            return false;
        }
        if(recordingAudioList == null) {
            return false;
        }
        recordingAudioList.clear();
        RecordingAudioEx recordingAudio=new RecordingAudioEx();
        recordingAudio.setRecordingType(0);
        recordingAudio.setAudioName(getResources().getString(R.string.audioRecordNoeTone));
        recordingAudioList.add(recordingAudio);
        try
        {
            JSONObject jsonObject = new JSONObject(audioListResponse);
            jsonObject = jsonObject.getJSONObject("content");
            if(jsonObject == null) {return false;}

            JSONArray jsonArray = jsonObject.getJSONArray("records");
            if(jsonArray == null) {return false;}
            for(int i = 0; i < jsonArray.length(); i++)
            {
                jsonObject = jsonArray.getJSONObject(i);
                if(jsonObject == null) {return false;}
                recordingAudio = new RecordingAudioEx();
                recordingAudio.setAudioName(jsonObject.getString("audio_name"));
                recordingAudio.setRecordingType(jsonObject.getInt("recording_type"));
                recordingAudio.setAudioId(jsonObject.optInt("audio_id"));
                recordingAudioList.add(recordingAudio);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Sends each SDK reply to the branch whose stored handle equals fd. Every branch hides the
     * spinner first, returns silently on an empty message, and treats ret 0 as success. Any parse
     * error in a branch is caught by the outer handler and only printed.
     */
    @Override
    public void MessageNotify(long fd, String message, int dataType, int varType) {
        try
        {
            if(fd == audioRecordingfd)
            {
                if (mfrmSmartAudioManageView.rsCircleProgressBarView != null) {
                    mfrmSmartAudioManageView.rsCircleProgressBarView.hideProgressBar();
                }
                if(message == null || "".equals(message)) {
                    return;
                }
                // When parsing fails the screen is left through onClickBack, the same way as other
                // load failures.
                if(parseAudioRecordList(message) == false)
                {
                    T.showShort(getApplicationContext(), R.string.audioGetFail);
                    onClickBack();
                    return;
                }
                // Marks each entry whose name equals the trimmed current tone name, so the list
                // opens with the configured tone selected.
                for (RecordingAudioEx ra:recordingAudioList){
                    if (currentAudioName.toString().trim().equals(ra.getAudioName())){
                        ra.setSelect(true);
                    }
                }
                mfrmSmartAudioManageView.showUpdatelist(recordingAudioList);
            }
            else if(audioAuditionfd == fd)
            {
                if (mfrmSmartAudioManageView.rsCircleProgressBarView != null) {
                    mfrmSmartAudioManageView.rsCircleProgressBarView.hideProgressBar();
                }
                if(message == null || "".equals(message)) {
                    return;
                }
                JSONObject jsonObject = new JSONObject(message);
                int ret = jsonObject.getInt("ret");
                if(ret != 0)
                {
                    T.showShort(getApplicationContext(), R.string.audioAuditionFail);
                }
            }
            else if(audioSavefd == fd)
            {
                if (mfrmSmartAudioManageView.rsCircleProgressBarView != null) {
                    mfrmSmartAudioManageView.rsCircleProgressBarView.hideProgressBar();
                }
                if(message == null || "".equals(message)) {
                    return;
                }
                JSONObject jsonObject = new JSONObject(message);
                int ret = jsonObject.getInt("ret");
                if(ret != 0)
                {
                    // The SDK's last error code is added to the toast in parentheses, so the user
                    // sees the device's reason.
                    int errorCode = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(getApplicationContext(), getResources().getString(R.string.audioSetToneFail) + "("+errorCode+")");
                }
                else
                {
                    // A confirmed save returns the saved entry to the parent and closes the
                    // screen. This is also how a back press after deleting the current tone ends.
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("recordingAudio",recordingAudio);
                    intent.putExtras(bundle);
                    setResult(2, intent);
                    finish();
                }
            }
            else if(audioDeletefd == fd)
            {
                if (mfrmSmartAudioManageView.rsCircleProgressBarView != null) {
                    mfrmSmartAudioManageView.rsCircleProgressBarView.hideProgressBar();
                }
                if(message == null || "".equals(message)) {
                    return;
                }
                JSONObject jsonObject = new JSONObject(message);
                int ret = jsonObject.getInt("ret");
                if (ret != 0) {
                    T.showShort(getApplicationContext(), R.string.audioDeleteFail);
                } else {
                    // The name is compared before removal while the index still points at the
                    // deleted item. If that was the current tone, the "no tone" row becomes
                    // selected and the isDelete flag makes back store it.
                    if (currentAudioName.equals(recordingAudioList.get(selectDeletePosition).getAudioName())) {
                        isDelete = true;
                        recordingAudioList.get(0).setSelect(true);
                    }
                    // Removes by index, so later entries shift down by one. For example, deleting
                    // position 2 from a list of four moves the entry at index 3 to index 2.
                    recordingAudioList.remove(selectDeletePosition);
                    mfrmSmartAudioManageView.showUpdatelist(recordingAudioList);
                }
            }
            else if(changeAudioNamefd == fd)
            {
                if (mfrmSmartAudioManageView.rsCircleProgressBarView != null) {
                    mfrmSmartAudioManageView.rsCircleProgressBarView.hideProgressBar();
                }
                if(message == null || "".equals(message)) { return;}
                JSONObject jsonObject = new JSONObject(message);
                int ret = jsonObject.getInt("ret");
                if(ret != 0)
                {
                    T.showShort(getApplicationContext(), R.string.audio_rename_fail);
                }
                else
                {
                    if(recordingAudioList == null) {return ;}
                    // The new name is applied locally only after the device confirms.
                    // currentAudioName follows it when the renamed item is the current tone, so the
                    // selection match and the result sent on back keep pointing at that item.
                    RecordingAudioEx brecordingAudio = recordingAudioList.get(selectRenamePosition);
                    boolean isCurrentAudio = currentAudioName.equals(brecordingAudio.getAudioName());
                    brecordingAudio.setAudioName(brecordingAudio.getNewName());
                    if (isCurrentAudio) {
                        currentAudioName = brecordingAudio.getAudioName();
                    }
                    mfrmSmartAudioManageView.showUpdatelist(recordingAudioList);
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Does nothing on this screen; every reply it uses arrives through MessageNotify.
     */
    @Override
    public void MainNotifyFun(int arg0, int arg1, String arg2, int arg3, Object arg4){

    }

    /**
     * Only result code 1 with a non-null "recordAudio" extra has an effect. It reloads the whole
     * list from the device instead of inserting the entry locally, so the new recording shows with
     * its device-side id. Other result codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data == null) return;
        Bundle bundle = data.getExtras();
        if(bundle == null) {return ;}
        switch(resultCode){
            case 1:
                RecordingAudioEx recordingAudio=(RecordingAudioEx)bundle.getSerializable("recordAudio");
                if(recordingAudio == null)
                {
                    return;
                }
                getSmartAudios();
                break;
            default:
                break;
        }
    }

    /**
     * Stops each task handle that is still set and resets it to -1, so no request started by this
     * screen is left running after it closes.
     */
    @Override
    protected void onDestroy(){
        super.onDestroy();
        if(audioRecordingfd != -1)
        {
            BusinessController.getInstance().stopTaskEx(audioRecordingfd);
            audioRecordingfd = -1;
        }

        if(audioAuditionfd != -1)
        {
            BusinessController.getInstance().stopTaskEx(audioAuditionfd);
            audioAuditionfd = -1;
        }

        if(audioSavefd != -1)
        {
            BusinessController.getInstance().stopTaskEx(audioSavefd);
            audioSavefd = -1;
        }

        if(audioDeletefd != -1)
        {
            BusinessController.getInstance().stopTaskEx(audioDeletefd);
            audioDeletefd = -1;
        }

        if(changeAudioNamefd != -1)
        {
            BusinessController.getInstance().stopTaskEx(changeAudioNamefd);
            changeAudioNamefd = -1;
        }
    }
}
