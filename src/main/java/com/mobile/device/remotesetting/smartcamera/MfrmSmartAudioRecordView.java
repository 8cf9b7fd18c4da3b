/*
 * Custom view for the audio recording screen. It shows the elapsed time, a record/stop button and
 * a dialog for auditioning and naming the finished clip, and it forwards each user action to a
 * MfrmSmartAudioRecordViewDelegate set on the base view. Clicks on the main view go through
 * onClickListener. Clicks inside the two dialogs go through the inner DialogOnClickListener, which
 * reads shared fields such as the name field and the audition flag. showDialog must run before
 * setAuditionStatus or hiddenDialog, because it creates the dialog and its audition label.
 */
package com.mobile.device.remotesetting.smartcamera;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.po.RecordingAudioEx;
import com.mobile.common.util.CheckInput;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.MaxLimitTextWatcher;
import com.mobile.common.util.T;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 录制audio
 */
public class MfrmSmartAudioRecordView extends BaseView {

    /** 返回 */
    private ImageView imgBack;
    /** 录制时间 */
    private TextView timeTxt;
    /** 录制/暂停 */
    private ImageView imgRecord;
    /** 试听 */
    private TextView recordTxt;
    /** 进度条 */
    public CircleProgressBarView circleProgressBarView;
    /** 录制开始/停止切换标志 */
    private boolean btnChangeFlag ;
    /** 自定义dialog */
    private AlertDialog alertDialog;
    /** 试听标志位 */
    private boolean auditionChangeFlag;
    /**
     * Name entry field of the save dialog. It is replaced each time showDialog runs and is read
     * when Save is tapped.
     */
    private EditText textView;
    private AlertDialog alertExitDialog;
    /**
     * Existing recordings, compared against the typed name so that a name matching one of them is
     * rejected on save.
     */
    private ArrayList<RecordingAudioEx> recordingAudioList;

    public MfrmSmartAudioRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_smartcamera_recorder_view, this);
    }

    @Override
    public void initData(Object... param) {
        // Only the first argument is used, as the list of existing recordings; a null array leaves
        // the list unset.
        if (param != null) {
            recordingAudioList = (ArrayList<RecordingAudioEx>)param[0];
        }
    }

    @Override
    protected void initViews() {
        imgBack = (ImageView) findViewById(R.id.img_smartcamera_recorder_back);
        timeTxt = (TextView) findViewById(R.id.text_smartcamera_recorder_time);
        imgRecord = (ImageView) findViewById(R.id.img_smartcamera_recorder_recorder);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
    }

    @Override
    protected void addListener() {
        imgBack.setOnClickListener(this);
        imgRecord.setOnClickListener(this);
    }

    /**
     * true shows the pause icon while recording runs, and false shows the record icon.
     */
    public void setRecorderState(boolean flag) {
        if (flag) {
            imgRecord.setImageResource(R.drawable.rc_recorder_pause);
        } else {
            imgRecord.setImageResource(R.drawable.rc_recorder_recorder);
        }
    }

    public void setAuditionState(boolean flag) {
        // The audition label exists only after showDialog has inflated the dialog, so calls made
        // before that are ignored.
        if (recordTxt == null) {
            return;
        }
        if (flag) {
            recordTxt.setText(getResources().getString(R.string.stop_audition));
        } else {
            recordTxt.setText(getResources().getString(R.string.audition));
        }
    }

    public void updateTimeView(String text) {
        timeTxt.setText(text);
    }

    /**
     * Resets the clock text to zero and also notifies the delegate through setInitTimeFlag.
     */
    public void initUpdateTimeView() {
        timeTxt.setText("00:00");
        setInitTimeFlag();
    }

    public void setInitTimeFlag() {
        if (this.delegate instanceof MfrmSmartAudioRecordViewDelegate) {
            ((MfrmSmartAudioRecordViewDelegate) delegate).setInitTimeFlag();
        }
    }

    /**
     * 自定义dialog显示与操作
     */
    public void showDialog() {
        //自定义DIALOG布局
        LayoutInflater factory = ((Activity)context).getLayoutInflater();
        final View textEntryView = factory.inflate(R.layout.alertdialog_record_content, null);
        textView = (EditText) textEntryView.findViewById(R.id.input_edit);
        //创建对话框
        AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
        // The content view is set only after show(), because AlertDialog installs its own layout
        // when first shown and would replace a view set earlier.
        dialog.show();
        dialog.getWindow().setContentView(textEntryView);
        textView.setFocusable(true);
        textView.setFocusableInTouchMode(true);
        textView.requestFocus();
        textView.setOnClickListener(new DialogOnClickListener(dialog,null));
        // Returning null keeps the typed text. Returning an empty string drops the whole inserted
        // chunk when CheckInput.checkInput rejects it, so a paste containing one refused character
        // is discarded entirely.
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String text =source.toString();
                boolean result = CheckInput.checkInput(text);
                if ( result ){
                    return null;
                }else {
                    return "";
                }
            }
        };
        // MaxLimitTextWatcher gets the limit 18, and the filter below then rejects input that
        // CheckInput refuses.
        textView.addTextChangedListener(new MaxLimitTextWatcher(textView, 18));
        textView.setFilters(new InputFilter[]{inputFilter});
        TextView  cancelTxt = (TextView) textEntryView.findViewById(R.id.alertdialog_cancelTxt);
        cancelTxt.setOnClickListener(new DialogOnClickListener(dialog,null));
        // Kept in a field so that setAuditionState and setAuditionStatus can relabel it while the
        // dialog is open.
        recordTxt = (TextView) textEntryView.findViewById(R.id.alertdialog_record);
        recordTxt.setOnClickListener(new DialogOnClickListener(dialog, null));
        TextView saveTxt = (TextView) textEntryView.findViewById(R.id.alertdialog_save);
        String fileName = textView.getText().toString().trim();
        saveTxt.setOnClickListener(new DialogOnClickListener(dialog,fileName));
        // The dialog width is 286 dp converted to pixels for the screen density, and the height
        // follows the content.
        int width = DensityUtil.dip2px(context, 286);
        dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);//允许弹出软键盘
        // Stored so that hiddenDialog can close it later; a second showDialog call replaces the
        // reference.
        alertDialog = dialog;
    }

    /**
     * 设置试听标志位
     * @param flag 标志位
     */
    public void setAuditionFlag(boolean flag) {
        // Read by the dialog's audition button to choose between stopping and starting playback.
        // The button never changes it itself, so it only stays current through calls to this
        // method.
        this.auditionChangeFlag = flag;
    }
     /**
     * 自定义dialog取消操作
     */
    public void hiddenDialog() {
        alertDialog.dismiss();
    }

    /**
     * 离开录音提醒dialog
     */
    public void showExitTipDialog() {
        // Confirm and cancel share one listener. Confirm asks the delegate to exit, and cancel
        // closes only this exit dialog through alertExitDialog.
        View mView = View.inflate(context, R.layout.dlg_remotesetting_audio_exit_view, null);
        alertExitDialog = new AlertDialog.Builder(getContext()).create();
        alertExitDialog.show();
        alertExitDialog.getWindow().setContentView(mView);
        TextView confirmTxt = (TextView) mView.findViewById(R.id.tv_delete_confirm);
        TextView cancelTxt = (TextView) mView.findViewById(R.id.tv_delete_cancel);
        DialogOnClickListener dialogOnClickListener = new DialogOnClickListener(alertDialog, null);
        confirmTxt.setOnClickListener(dialogOnClickListener);
        cancelTxt.setOnClickListener(dialogOnClickListener);
        // Fixed size of 230 by 120 dp, converted to pixels.
        int width = DensityUtil.dip2px(context, 230);
        int height = DensityUtil.dip2px(context, 120);
        alertExitDialog.getWindow().setLayout(width, height);
    }
    /**
     * 音频录制文件名称
     */
    public String getAudioRecordFileName() {
        // Builds RECORDFILE_PATH + "-" + a 14-digit yyyyMMddHHmmss stamp + ".amr", so two calls
        // within the same second give the same name.
        Date date = new Date();
        SimpleDateFormat time = new SimpleDateFormat("yyyyMMddHHmmss");
        String tempStr = time.format(date);
        return AppMacro.RECORDFILE_PATH + "-" + tempStr + ".amr";
    }

    /**
     * 设置试听状态
     */
    public void setAuditionStatus(boolean flag) {
        // The mapping is the reverse of setAuditionState: true shows the audition label and false
        // shows stop audition. It also relies on showDialog having run, since recordTxt is set
        // there.
        String recordStr = flag ? context.getResources().getString(R.string.audition) :
                context.getResources().getString(R.string.stop_audition);
        recordTxt.setText(recordStr);
    }

    private boolean fileNameIsExist(String name) {
        // Entries without a name are skipped, and every ".amr" in a stored name is removed before
        // an exact, case-sensitive comparison. For example, a stored "door.amr" matches a typed
        // "door". An empty list gives false.
        for (RecordingAudioEx rn : recordingAudioList) {
            if (TextUtils.isEmpty(rn.getAudioName())) {
                continue;
            }
            String tmpName = rn.getAudioName();
            if (tmpName.contains(".amr")) {
                tmpName = tmpName.replace(".amr", "");
            }
            if (tmpName.equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 自定义点击事件
     */
    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.img_smartcamera_recorder_back:
                if (delegate instanceof MfrmSmartAudioRecordViewDelegate) {
                    ((MfrmSmartAudioRecordViewDelegate) delegate).onClickBack();
                }
                break;
            case R.id.img_smartcamera_recorder_recorder:
                if (delegate instanceof MfrmSmartAudioRecordViewDelegate) {
                    // The flag flips only when a delegate of this type is present, so with no
                    // delegate the button keeps offering start. The first tap (flag false) starts
                    // recording and the next one stops it.
                    if (btnChangeFlag) {
                        ((MfrmSmartAudioRecordViewDelegate) delegate).onClickStopRecord();
                    } else {
                        ((MfrmSmartAudioRecordViewDelegate) delegate).onClickStartRecord();
                    }
                    btnChangeFlag = !btnChangeFlag;
                }
                break;
        }

    }

    /**
     * 自定义dialog点击事件监听
     */
    private class DialogOnClickListener implements OnClickListener {
        private AlertDialog dialog;

        public DialogOnClickListener(AlertDialog alertDialog, String fileName) {
            super();
            dialog = alertDialog;
        }
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.alertdialog_cancelTxt:
                    // Cancel resets the clock to 00:00 and notifies the delegate before closing
                    // the dialog.
                    initUpdateTimeView();
                    dialog.dismiss();
                    break;
                case R.id.alertdialog_record:
                    // The delegate performs the playback. auditionChangeFlag is not toggled here;
                    // it changes only through setAuditionFlag.
                    if (delegate instanceof MfrmSmartAudioRecordViewDelegate) {
                        if (auditionChangeFlag) { //true 试听中,设置为停止
                            ((MfrmSmartAudioRecordViewDelegate) delegate).onClickStopAudition();
                        } else {
                            ((MfrmSmartAudioRecordViewDelegate) delegate).onClickStartAudition();
                        }
                    }
                    break;
                case R.id.alertdialog_save:
                    // The name is read from the field at click time and trimmed, so the text typed
                    // after the dialog opened is what gets checked.
                    String fileName = textView.getText().toString().trim();
                    // Empty or duplicate names show a message, set the recorder icon to pause and
                    // return without closing the dialog, so the user can type another name.
                    if ("".equals(fileName)) {
                        T.showShort(getContext(), R.string.audio_name_isempty);
                        setRecorderState(true);
                        return;
                    }
                    if (fileNameIsExist(fileName)) {
                        T.showShort(getContext(), R.string.audio_name_issame);
                        setRecorderState(true);
                        return;
                    }
                    // If filtering changes the name, the field is rewritten with the filtered
                    // text. The delegate then receives fileName, and the dialog closes.
                    String prefixName = CheckInput.stringFilter(fileName.toString());
                    if (!fileName.equals(prefixName)) {
                        textView.setText(prefixName);
                    }
                    if (delegate instanceof MfrmSmartAudioRecordViewDelegate) {
                        ((MfrmSmartAudioRecordViewDelegate) delegate).onClickSave(fileName);
                    }
                    dialog.dismiss();
                    break;
                // Exit confirm only notifies the delegate; the exit dialog is not dismissed in
                // this branch.
                case R.id.tv_delete_confirm:
                    if (delegate instanceof MfrmSmartAudioRecordViewDelegate) {
                        ((MfrmSmartAudioRecordViewDelegate) delegate).onClickExit();
                    }
                    break;
                case R.id.tv_delete_cancel:
                    alertExitDialog.dismiss();
                    break;
            }
        }

    }

    /**
     * Callbacks the hosting code implements. Each one is invoked only when the base view's
     * delegate is of this type, so actions are silently dropped otherwise.
     */
    public interface MfrmSmartAudioRecordViewDelegate {

        void onClickBack();

        void onClickStartRecord();

        void onClickStartAudition();

        void onClickStopRecord();

        void onClickStopAudition();

        void onClickSave(String fileName);

        void setInitTimeFlag();

        void onClickExit();
    }

}
