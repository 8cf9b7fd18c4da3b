/*
 * Lets the user choose, audition, rename, delete and add the prompt tones stored on a remote
 * device for alarm linkage, then hands the chosen tone back to the screen that opened this one.
 * getBundleData reads the Host and the name of the tone now applied, and onCreateFunc asks the
 * device for its tone list. Each device operation is an asynchronous task whose handle sits in its
 * own field, and MessageNotify routes each reply by comparing its handle with those fields. After
 * a successful fetch the list holds a locally built entry at index 0, so device tones start at
 * index 1. Applying a tone returns it through setResult code 2, and onDestroy stops any task still
 * held.
 */
package com.mobile.device.remotesetting.smartcamera;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseController;
import com.mobile.common.po.ConfigAlarmLink;
import com.mobile.common.po.RecordingAudioEx;
import com.mobile.common.util.T;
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

/**
 * Registered as the view's delegate in onCreateFunc, so taps in MfrmSmartAudioManageView arrive in
 * the onClick methods below.
 */
public class MfrmSmartAudioManageController extends BaseController implements MfrmSmartAudioManageView.MfrmSmartAudioManageViewDelegate
{
    private MfrmSmartAudioManageView mfrmSmartAudioManageView;
    /**
     * onClickAdd checks this against the whole list, including the local entry at index 0. Adding
     * is refused once the list holds 8 entries, which means 7 device tones.
     */
    private static final int MAX_AUDIO_LIST_COUNT = 8;
    /**
     * Read from the launching intent. Each device request gets its logon handle from this host's
     * id and connection type.
     */
    private Host host = null;
    /**
     * Created in onCreateFunc and refilled by parseAudioRecordList. The positions the view passes
     * to save, delete and rename are indexes into this list.
     */
    private List<RecordingAudioEx> recordingAudioList = null;
    /** 获取设备已定义音频 */
    private long audioRecordingfd = -1;
    /** 试听 */
    private long audioAuditionfd = -1;
    /** 保存 */
    private long audioSavefd = -1;
    /** 删除 */
    private long audioDeletefd = -1;
    /** 记录已选择删除音频的位置 */
    private int selectDeletePosition = -1;
    /** 记录已更改名字的位置 */
    private int selectRenamePosition = -1;
    /** 记录当前选中音调名字 */
    private String currentAudioName;
    /** 当前修改音效名字 */
    private long changeAudioNamefd = -1;
    /** 当前编辑音频 */
    private RecordingAudioEx recordingAudio = null;
    /** 是否进行删除 */
    private boolean isDelete = false;

    /**
     * If the intent has no extras, this returns early and host and currentAudioName stay null.
     */
    @Override
    protected void getBundleData()
    {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null)
        {
            return;
        }
        host = (Host) bundle.getSerializable("Host");
        currentAudioName = bundle.getString("audioName");
    }

    /**
     * The list is created before getSmartAudios so that parseAudioRecordList has a list to fill
     * when the fetch reply arrives.
     */
    @Override
    protected void onCreateFunc(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_smartaudio_manage_controller);
        mfrmSmartAudioManageView = (MfrmSmartAudioManageView) findViewById(R.id.remotesetting_smartaudio_manage_view);
        mfrmSmartAudioManageView.setDelegate(this);
        recordingAudioList = new ArrayList<RecordingAudioEx>();
        getSmartAudios();
    }

    /**
     * onPageStart and onPageEnd in onPause use the same page name so the analytics library can
     * pair them; keep the two strings identical.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        MobclickAgent.onPageStart("远程配置-报警联动声音设置-选择提示音");
        MobclickAgent.onResume(this);
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd("远程配置-报警联动声音设置-选择提示音");
        MobclickAgent.onPause(this);
    }

    /**
     * Fetches the device's tone list. The reply is handled in MessageNotify under
     * audioRecordingfd. Because this screen is useless without the list, any failure here closes
     * it through onClickBack.
     */
    private void getSmartAudios()
    {
        // A logon handle of -1 means the device has no active logon for this connection type. No
        // request is made.
        int logonfd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (logonfd == -1)
        {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            onClickBack();
            return;
        }
        if (mfrmSmartAudioManageView.circleProgressBarView != null)
        {
            mfrmSmartAudioManageView.circleProgressBarView.showProgressBar();
        }
        /** 获取设备已定义音频 */
        if (audioRecordingfd != -1)
        {
            // Stops a fetch still pending from an earlier call, such as the refetch from
            // onActivityResult. This keeps only one fetch handle live, so MessageNotify matches
            // just the newest reply.
            BusinessController.getInstance().stopTaskEx(audioRecordingfd);
            audioRecordingfd = -1;
        }
        audioRecordingfd = BusinessController.getInstance().sdkGetAudioRecordingList(logonfd, messageCallBack);
        if (audioRecordingfd == -1)
        {
            T.showShort(getApplicationContext(), R.string.audioGetFail);
            mfrmSmartAudioManageView.circleProgressBarView.hideProgressBar();
            onClickBack();
        }
        else
        {
            // A non-zero return from startTask is treated as failure, even though the task handle
            // was created.
            if (BusinessController.getInstance().startTask(audioRecordingfd) != 0L)
            {
                mfrmSmartAudioManageView.circleProgressBarView.hideProgressBar();
                T.showShort(getApplicationContext(), R.string.audioGetFail);
                onClickBack();
            }
        }
    }

    /**
     * Has three exits. After the applied tone was deleted, it applies entry 0 instead of closing,
     * and the save reply in MessageNotify closes the screen. After a rename was requested, it
     * returns the entry whose name matches currentAudioName. Otherwise it closes without setting a
     * result.
     */
    @Override
    public void onClickBack()
    {
        if(isDelete)
        {
            if(recordingAudioList != null && recordingAudioList.size() >= 0)
            {
                // onClickSave builds the request from position 0, the local entry, so leaving
                // after deleting the applied tone disables the link on the device.
                onClickSave(recordingAudioList.get(0), 0);
            }
            return ;
        }
        // changeAudioNamefd stays set after a rename reply, so this branch runs whenever any
        // rename was requested on this screen.
        if(changeAudioNamefd != -1)
        {
            for(RecordingAudioEx record : recordingAudioList)
            {
                if(record == null)
                {
                    continue;
                }
                if(record.getAudioName().equals(currentAudioName))
                {
                   Intent intent = new Intent();
                   Bundle bundle = new Bundle();
                   bundle.putSerializable("recordingAudio", record);
                   intent.putExtras(bundle);
                   setResult(2,intent);
                   break;
                }
            }
        }
        finish();
    }

    /**
     * Asks the device to play the named tone. A reply is only checked for a non-zero "ret", which
     * shows a failure toast.
     */
    @Override
    public void onClickAudition(RecordingAudioEx recordingAudio)
    {
        int logonfd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (logonfd == -1)
        {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            return;
        }
        if (mfrmSmartAudioManageView.circleProgressBarView != null)
        {
            mfrmSmartAudioManageView.circleProgressBarView.showProgressBar();
        }
        /** 试听 */
        if (audioAuditionfd != -1)
        {
            BusinessController.getInstance().stopTaskEx(audioAuditionfd);
            audioAuditionfd = -1;
        }
        if (recordingAudio == null)
        {
            return;
        }
        audioAuditionfd = BusinessController.getInstance().sdkPlayAudioRecording(logonfd, recordingAudio.getAudioName(), messageCallBack);
        if (audioAuditionfd == -1)
        {
            T.showShort(getApplicationContext(), R.string.audioAuditionFail);
            mfrmSmartAudioManageView.circleProgressBarView.hideProgressBar();
        }
        else
        {
            if (BusinessController.getInstance().startTask(audioAuditionfd) != 0L)
            {
                mfrmSmartAudioManageView.circleProgressBarView.hideProgressBar();
                T.showShort(getApplicationContext(), R.string.audioAuditionFail);
            }
        }
    }

    /**
     * Applies a tone as the alarm-linkage sound. Success is decided in MessageNotify, which
     * returns the tone stored here with code 2 and closes the screen. Position 0 is the local
     * entry: for example, onClickSave(list.get(0), 0) sends link_enable 0 and edev_id 0.
     */
    @Override
    public void onClickSave(RecordingAudioEx recordingAudio, int postion)
    {
        MobclickAgent.onEvent(this, "android_remote_click_save_audio", ViewMap.view(MfrmSmartAudioManageController.class));
        int logonfd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (logonfd == -1)
        {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            return;
        }
        if (recordingAudio == null)
        {
            return;
        }
        // Stored so the save reply can return exactly this object to the caller.
        this.recordingAudio = recordingAudio;
        if (mfrmSmartAudioManageView.circleProgressBarView != null)
        {
            mfrmSmartAudioManageView.circleProgressBarView.showProgressBar();
        }
        /** 应用音频 */
        if (audioSavefd != -1)
        {
            BusinessController.getInstance().stopTaskEx(audioSavefd);
            audioSavefd = -1;
        }

        // The type and id values set on the request are passed to the device as given.
        ConfigAlarmLink configAlarmLink = new ConfigAlarmLink();
        configAlarmLink.setAlarm_link_type(4);
        configAlarmLink.setAlarm_type(1);
        // 如果点击默认 Link_enable为0 否则为1
        if(postion == 0)
        {
            configAlarmLink.setLink_enable(0);
            configAlarmLink.setEdev_id(0);
        }
        else
        {
            configAlarmLink.setLink_enable(1);
            configAlarmLink.setEdev_id(recordingAudio.getAudioId());
        }
        // The recording name comes from the list entry at postion, not from the recordingAudio
        // argument. Callers must pass an entry and its own index so that the name and the audio id
        // agree.
        configAlarmLink.setRecording_name(recordingAudioList.get(postion).getAudioName());
        audioSavefd = BusinessController.getInstance().sdkSetconfigEx(logonfd, 1, 20, configAlarmLink, messageCallBack);
        if (audioSavefd == -1)
        {
            T.showShort(getApplicationContext(), R.string.audioSetToneFail);
            mfrmSmartAudioManageView.circleProgressBarView.hideProgressBar();
        }
        else
        {
            if (BusinessController.getInstance().startTask(audioSavefd) != 0L)
            {
                mfrmSmartAudioManageView.circleProgressBarView.hideProgressBar();
                T.showShort(getApplicationContext(), R.string.audioSetToneFail);
            }
        }
    }

    /**
     * Opens the recording screen with the current list and the host. Its result comes back through
     * onActivityResult with request code 0.
     */
    @Override
    public void onClickAdd()
    {
        if (recordingAudioList == null)
        {
            return;
        }
        if (recordingAudioList.size() >= MAX_AUDIO_LIST_COUNT)
        {
            T.showShort(this, getResources().getString(R.string.audioToneTooMany));
            return;
        }
        Intent intent = new Intent(this, MfrmSmartAudioRecordController.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("recordingAudioList", (Serializable) recordingAudioList);
        bundle.putSerializable("Host", host);
        intent.putExtras(bundle);
        startActivityForResult(intent, 0);
    }

    /**
     * Asks the device to delete the named tone. The position is remembered so the reply can remove
     * that index from the list and check whether it was the applied tone.
     */
    @Override
    public void onClickDelete(String audioName, int postion)
    {
        int logonfd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (logonfd == -1)
        {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            return;
        }
        // An empty or null name returns before the progress bar is shown, so no spinner is left
        // showing.
        if (audioName == null || "".equals(audioName))
        {
            return;
        }
        if (recordingAudioList == null || recordingAudioList.size() < postion)
        {
            return;
        }
        // This must be set before the request starts, because MessageNotify reads it when the
        // reply arrives.
        selectDeletePosition = postion;
        if (mfrmSmartAudioManageView.circleProgressBarView != null)
        {
            mfrmSmartAudioManageView.circleProgressBarView.showProgressBar();
        }
        /** 删除 */
        if (audioDeletefd != -1)
        {
            BusinessController.getInstance().stopTaskEx(audioDeletefd);
            audioDeletefd = -1;
        }
        audioDeletefd = BusinessController.getInstance().sdkDeleteAudioRecording(logonfd, audioName, messageCallBack);
        if (audioDeletefd == -1)
        {
            T.showShort(getApplicationContext(), R.string.audioDeleteFail);
            mfrmSmartAudioManageView.circleProgressBarView.hideProgressBar();
        }
        else
        {
            if (BusinessController.getInstance().startTask(audioDeletefd) != 0L)
            {
                mfrmSmartAudioManageView.circleProgressBarView.hideProgressBar();
                T.showShort(getApplicationContext(), R.string.audioDeleteFail);
            }
        }
    }

    /**
     * Sends a rename for the given entry. The new name travels in the entry itself and is read
     * back through getNewName when the reply succeeds, so the list keeps the old name until the
     * device confirms.
     */
    @Override
    public void onClickConfirm(RecordingAudioEx recordingAudioEx, int postion)
    {
        MobclickAgent.onEvent(this, "android_remote_click_rename_save", ViewMap.view(MfrmSmartAudioManageController.class));
        int logonfd = LogonController.getInstance().getLogonFdByConnType(host.getStrId(), host.getiConnType());
        if (logonfd == -1)
        {
            T.showShort(getApplicationContext(), getResources().getText(R.string.cannot_set));
            return;
        }
        if (recordingAudioList == null || recordingAudioList.size() < postion)
        {
            return;
        }
        // Read by the rename branch of MessageNotify to find the entry to update.
        selectRenamePosition = postion;
        if (mfrmSmartAudioManageView.circleProgressBarView != null)
        {
            mfrmSmartAudioManageView.circleProgressBarView.showProgressBar();
        }
        /** 更改名字 */
        if (changeAudioNamefd != -1)
        {
            BusinessController.getInstance().stopTaskEx(changeAudioNamefd);
            changeAudioNamefd = -1;
        }
        changeAudioNamefd = BusinessController.getInstance().sdkManageAudioRecording(logonfd, 4, recordingAudioEx, 0, messageCallBack);
        if (changeAudioNamefd == -1)
        {
            T.showShort(getApplicationContext(), R.string.audio_rename_fail);
            mfrmSmartAudioManageView.circleProgressBarView.hideProgressBar();
        }
        else
        {
            if (BusinessController.getInstance().startTask(changeAudioNamefd) != 0L)
            {
                mfrmSmartAudioManageView.circleProgressBarView.hideProgressBar();
                T.showShort(getApplicationContext(), R.string.audio_rename_fail);
            }
        }
    }

    /**
     * Rebuilds the list from a fetch reply of the form
     * {"content":{"records":[{"audio_name","recording_type","audio_id"}]}}. It clears the list
     * first and inserts the local entry at index 0, so a failed parse leaves only that entry. For
     * example, two records give a list of size 3, with device tones at indexes 1 and 2.
     */
    public boolean parseAudioRecordList(String result)
    {
        if (result == null)
        {
            return false;
        }
        if (recordingAudioList == null)
        {
            return false;
        }
        recordingAudioList.clear();
        RecordingAudioEx recordingAudioEx = new RecordingAudioEx();
        recordingAudioEx.setRecordingType(0);
        recordingAudioEx.setAudioName(getResources().getString(R.string.audioRecordNoeTone));
        recordingAudioList.add(recordingAudioEx);
        try
        {
            JSONObject jsonObject1 = new JSONObject(result);
            // org.json's getJSONObject and getJSONArray throw JSONException when the key is
            // missing, so a missing "content" or "records" ends in the catch and returns false.
            JSONObject jsonObject = jsonObject1.getJSONObject("content");
            if (jsonObject == null)
            {
                return false;
            }
            JSONArray jsonArray = jsonObject.getJSONArray("records");
            if (jsonArray == null)
            {
                return false;
            }
            int iLen = jsonArray.length();
            for (int i = 0; i < iLen; i++)
            {
                jsonObject1 = jsonArray.getJSONObject(i);
                if (jsonObject == null)
                {
                    return false;
                }
                recordingAudioEx = new RecordingAudioEx();
                // "audio_name" and "recording_type" are required; a missing one throws and fails
                // the whole parse. "audio_id" is read with optInt, which gives 0 when it is
                // absent.
                recordingAudioEx.setAudioName(jsonObject1.getString("audio_name"));
                recordingAudioEx.setRecordingType(jsonObject1.getInt("recording_type"));
                recordingAudioEx.setAudioId(jsonObject1.optInt("audio_id"));
                recordingAudioList.add(recordingAudioEx);
            }
            return true;
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Receives every task reply and picks a branch by comparing fd with the stored handles. Each
     * branch hides the progress bar first and ignores a null or empty result. Any exception,
     * including bad JSON or a missing "ret", is caught and printed, and no toast is shown.
     */
    @Override
    public void MessageNotify(long fd, String result, int actionType, int errorId)
    {
        try
        {
            JSONObject jsonObject = null;
            if (fd == audioRecordingfd)
            {
                if (mfrmSmartAudioManageView.circleProgressBarView != null)
                {
                    mfrmSmartAudioManageView.circleProgressBarView.hideProgressBar();
                }
                if (result == null || "".equals(result))
                {
                    return;
                }
                // A failed parse closes the screen. If a tone was deleted earlier, onClickBack
                // applies entry 0 instead of closing.
                if (!parseAudioRecordList(result))
                {
                    T.showShort(getApplicationContext(), R.string.audioGetFail);
                    onClickBack();
                }
                else
                {
                    for (RecordingAudioEx audioEx : recordingAudioList)
                    {
                        // Marks the tone whose name matches the trimmed currentAudioName as
                        // selected. If no tone matches, nothing is marked.
                        if(currentAudioName.toString().trim().equals(audioEx.getAudioName()))
                        {
                            audioEx.setSelect(true);
                        }
                    }
                    mfrmSmartAudioManageView.showUpdatelist(recordingAudioList);
                }
                return;
            }
            /** 试听 */
            if (audioAuditionfd == fd)
            {
                if (mfrmSmartAudioManageView.circleProgressBarView != null)
                {
                    mfrmSmartAudioManageView.circleProgressBarView.hideProgressBar();
                }
                if (result == null || "".equals(result))
                {
                    return;
                }
                jsonObject = new JSONObject(result);
                if (jsonObject.getInt("ret") != 0)
                {
                    T.showShort(getApplicationContext(), R.string.audioAuditionFail);
                }
                return;
            }
            /** 应用音频 */
            if (audioSavefd == fd)
            {
                if (mfrmSmartAudioManageView.circleProgressBarView != null)
                {
                    mfrmSmartAudioManageView.circleProgressBarView.hideProgressBar();
                }
                if (result == null || "".equals(result))
                {
                    return;
                }
                jsonObject = new JSONObject(result);
                // On success, the tone stored by onClickSave is returned with code 2 and the
                // screen closes. This is also where leaving after deleting the applied tone
                // finishes.
                if (jsonObject.getInt("ret") == 0)
                {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("recordingAudio", recordingAudio);
                    intent.putExtras(bundle);
                    setResult(2,intent);
                    finish();
                }
                else
                {
                    // The device's last error code is shown in parentheses after the failure text.
                    int errCode = BusinessController.getInstance().getLastErrorCode();
                    T.showShort(getApplicationContext(), getResources().getString(R.string.audioSetToneFail)+"("+ errCode+")");
                }
                return;
            }
            /** 删除 */
            if (audioDeletefd == fd)
            {
                if (mfrmSmartAudioManageView.circleProgressBarView != null)
                {
                    mfrmSmartAudioManageView.circleProgressBarView.hideProgressBar();
                }
                if (result == null || "".equals(result))
                {
                    return;
                }
                jsonObject = new JSONObject(result);
                if (jsonObject.getInt("ret") == 0)
                {
                    // This check must come before remove: once the entry is removed, the later
                    // entries shift down and the index no longer points at the deleted tone.
                    if(currentAudioName.equals(recordingAudioList.get(selectDeletePosition).getAudioName()))
                    {
                        // With isDelete set, onClickBack applies entry 0 instead of closing, so
                        // the device is never left pointing at the deleted tone.
                        isDelete = true;
                        recordingAudioList.get(0).setSelect(true);
                    }
                    recordingAudioList.remove(selectDeletePosition);
                    mfrmSmartAudioManageView.showUpdatelist(recordingAudioList);
                }
                else
                {
                    T.showShort(getApplicationContext(), R.string.audioDeleteFail);
                }
                return;
            }
            if (changeAudioNamefd == fd)
            {
                if (mfrmSmartAudioManageView.circleProgressBarView != null)
                {
                    mfrmSmartAudioManageView.circleProgressBarView.hideProgressBar();
                }
                if (result == null || "".equals(result))
                {
                    return;
                }
                jsonObject = new JSONObject(result);
                if (jsonObject.getInt("ret") == 0)
                {
                    if (recordingAudioList == null)
                    {
                        return;
                    }
                    RecordingAudioEx recordingAudioEx = recordingAudioList.get(selectRenamePosition);
                    // Compared before setAudioName, because after the rename the old name no
                    // longer matches currentAudioName.
                    boolean isCurrentAudio = recordingAudioEx.getAudioName().equals(currentAudioName);
                    recordingAudioEx.setAudioName(recordingAudioEx.getNewName());
                    // When the renamed entry is the applied one, this keeps currentAudioName
                    // tracking it, so onClickBack can find it when returning the result.
                    if (isCurrentAudio)
                    {
                        currentAudioName = recordingAudioEx.getAudioName();
                    }
                    mfrmSmartAudioManageView.showUpdatelist(recordingAudioList);
                }
                else
                {
                    T.showShort(getApplicationContext(), R.string.audio_rename_fail);
                }
                return;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Notifications of this kind are ignored on this screen.
     */
    @Override
    public void MainNotifyFun(int iInfoType, int iNotifyType, String recvStr, int iRecvLen, Object obj)
    {
    }
    /**
     * Only result code 1 with a non-null "recordAudio" extra triggers a refetch. The returned tone
     * is only checked for null; the list is rebuilt from the device, so its order and ids come
     * from the device.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null)
        {
            return;
        }
        Bundle bundle = data.getExtras();
        if (bundle == null)
        {
            return;
        }
        switch (resultCode)
        {
            case 1:
            {
                RecordingAudioEx recordingAudioEx = (RecordingAudioEx) bundle.getSerializable("recordAudio");
                if (recordingAudioEx == null)
                {
                    return;
                }
                getSmartAudios();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Stops each task still held and sets its handle to -1, the value every other method reads as
     * "no task pending".
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        /** 获取设备已定义音频 */
        if (audioRecordingfd != -1)
        {
            BusinessController.getInstance().stopTaskEx(audioRecordingfd);
            audioRecordingfd = -1;
        }
        /** 试听 */
        if (audioAuditionfd != -1)
        {
            BusinessController.getInstance().stopTaskEx(audioAuditionfd);
            audioAuditionfd = -1;
        }
        /** 应用音频 */
        if (audioSavefd != -1)
        {
            BusinessController.getInstance().stopTaskEx(audioSavefd);
            audioSavefd = -1;
        }
        /** 删除 */
        if (audioDeletefd != -1)
        {
            BusinessController.getInstance().stopTaskEx(audioDeletefd);
            audioDeletefd = -1;
        }
        /** 修改音频名字 */
        if(changeAudioNamefd != -1)
        {
        	BusinessController.getInstance().stopTaskEx(changeAudioNamefd);
            changeAudioNamefd = -1;
        }
    }
}
