/*
 * Records audio through a custom view that holds a back button, a record toggle, an elapsed-time
 * text and a circular progress bar, and reports each user action to a delegate implementing
 * MfrmSmartAudioRecordViewDelegate. Clicks on the record button alternate between start and stop
 * calls, using a flag kept in this view. showDialog opens a naming dialog where the user can
 * audition, cancel or save. Save checks the typed name against the list given to initData before
 * passing it on. The delegate drives the display back through updateTimeView, setRecorderState,
 * setAuditionState and setAuditionFlag, and showExitTipDialog asks the user to confirm leaving.
 */
package com.mobile.remotesetting.remotesetting.smartcamera;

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

import com.mobile.common.po.RecordingAudioEx;
import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.base.BaseView;
import com.mobile.remotesetting.remotesetting.common.RsCircleProgressBarView;
import com.mobile.remotesetting.remotesetting.macro.AppMacro;
import com.mobile.remotesetting.remotesetting.util.CheckInput;
import com.mobile.remotesetting.remotesetting.util.DensityUtil;
import com.mobile.remotesetting.remotesetting.util.MaxLimitTextWatcher;
import com.mobile.remotesetting.remotesetting.util.T;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 描述 录音界面类
 */
public class RsMfrmSmartAudioRecordView extends BaseView {
    //返回键，录音按钮
    private ImageView imgBack,imgRecord;
    //录音时间显示
    private TextView timeTxt;
    //录音对话框
    private AlertDialog alertDialog;
    //试听时，按钮变化交换 true为停止 false未试听
    private boolean btnChangeFlag,auditionChangeFlag;
    /**
     * Text that initUpdateTimeView puts back in the time display, with minutes and seconds at
     * zero.
     */
    private final String initTimeTxt = "00:00";
    /**
     * Existing recordings, received as the first argument of initData; fileNameIsExist scans it to
     * reject a name already in use.
     */
    private ArrayList<RecordingAudioEx> recordingAudioList;
    public RsCircleProgressBarView rsCircleProgressBarView;
    /**
     * Audition toggle inside the naming dialog; it stays null until showDialog has run, which is
     * why setAuditionState checks it.
     */
    private TextView recordTxt;
    /**
     * Name field of the naming dialog; the save branch reads it at click time.
     */
    private EditText textView;
    private AlertDialog alertExitDialog;
    public RsMfrmSmartAudioRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Inflates into this view itself, so the findViewById calls in initViews search the
        // inflated layout.
        view = LayoutInflater.from(context).inflate(R.layout.rs_activity_smartcamera_recorder_view, this);
    }

    @Override
    public void initData(Object... objects) {
        // Only the first argument is read, and it is cast to the recordings list without a check.
        if(objects != null) {
            recordingAudioList = (ArrayList<RecordingAudioEx>) objects[0];
        }
    }

    @Override
    protected void initViews() {
        imgBack = (ImageView) findViewById(R.id.img_smartcamera_recorder_back);
        timeTxt = (TextView) findViewById(R.id.text_smartcamera_recorder_time);
        imgRecord = (ImageView) findViewById(R.id.img_smartcamera_recorder_recorder);
        rsCircleProgressBarView = (RsCircleProgressBarView) findViewById(R.id.RscircleProgressBarView);
    }

    @Override
    protected void addListener() {
        imgBack.setOnClickListener(this);
        imgRecord.setOnClickListener(this);
    }

    /**
     * 设置录音按钮
     * @param b
     */
    public void setRecorderState(boolean b){
        // false shows the record icon, true the pause icon.
        if(!b){
            imgRecord.setImageResource(R.drawable.rc_recorder_recorder);
        }else{
            imgRecord.setImageResource(R.drawable.rc_recorder_pause);
        }
    }
    /**
     * 设置试听按钮
     * @param b
     */
    public void setAuditionState(boolean b){
        if(recordTxt == null) return;
        if(!b){
            recordTxt.setText(getResources().getString(R.string.audition));
        }else{
            recordTxt.setText(getResources().getString(R.string.stop_audition));
        }
    }
    /**
     * 更新时间显示
     */
    public void updateTimeView(String time) {
        timeTxt.setText(time);
    }
    /**
     * 重置时间显示
     */
    public void initUpdateTimeView() {
        timeTxt.setText(initTimeTxt);
        // Also asks the delegate to reset its own time flag, so its timer state matches the
        // display.
        setInitTimeFlag();
    }

    public void setInitTimeFlag(){
        // Every delegate call in this view is guarded by this type check, so a delegate of another
        // type gets no callbacks.
        if(delegate instanceof MfrmSmartAudioRecordViewDelegate){
            ((MfrmSmartAudioRecordViewDelegate)delegate).setInitTimeFlag();
        }
    }
    /**
     * 显示
     */
    public void showDialog(){
        // The context must be an Activity, or this cast throws ClassCastException.
        Activity activity = (Activity) context;
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        final View dialogView =layoutInflater.inflate(R.layout.alertdialog_record_content,null);
        textView = (EditText) dialogView.findViewById(R.id.input_edit);
        final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(getContext()).create();
        // The dialog is shown before its window content is set, so the custom view replaces the
        // dialog's default content instead of being overwritten by it.
        alertDialog.show();
        alertDialog.getWindow().setContentView(dialogView);

        textView.setFocusable(true);
        textView.setFocusableInTouchMode(true);
        textView.requestFocus();
        textView.setOnClickListener(new DialogOnClickListener(alertDialog,null));

        /**
         * 录音命名限制
         */
        InputFilter filter = new InputFilter() {
            // Judges each inserted chunk as a whole: returning null keeps it as typed, and
            // returning an empty string drops it when CheckInput.checkInput rejects it, so a
            // pasted string is kept or dropped in one piece.
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                if(CheckInput.checkInput(source.toString())){
                    return null;
                }else{
                    return "";
                }
            }
        };
        textView.addTextChangedListener(new MaxLimitTextWatcher(textView,18));
        // setFilters replaces any filters the layout set on the field, so only this one applies.
        textView.setFilters(new InputFilter[]{filter});

        TextView textView_cancelTxt = (TextView) dialogView.findViewById(R.id.alertdialog_cancelTxt);
        textView_cancelTxt.setOnClickListener(new DialogOnClickListener(alertDialog,null));
        recordTxt = (TextView) dialogView.findViewById(R.id.alertdialog_record);
        recordTxt.setOnClickListener(new DialogOnClickListener(alertDialog,null));
        TextView textView_save = (TextView) dialogView.findViewById(R.id.alertdialog_save);
        /**
         *设置录音名字
         */
        String fileName = textView.getText().toString().trim();
        textView_save.setOnClickListener(new DialogOnClickListener(alertDialog,fileName));

        // 286 dp converted to pixels for the screen density; the height follows the content.
        int alertWidth = DensityUtil.dip2px(context, 286);
        int alertHeight = WindowManager.LayoutParams.WRAP_CONTENT;
        alertDialog.getWindow().setLayout(alertWidth, alertHeight);
        // Touching outside does not close the dialog; cancel or a valid save dismisses it.
        alertDialog.setCanceledOnTouchOutside(false);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard open for the EditText placed into
        // the window.
        alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Kept so that hiddenDialog can dismiss it; calling showDialog again overwrites the
        // reference.
        this.alertDialog = alertDialog;
    }
    /**
     * 按钮设置
     */
    public void setAuditionFlag(boolean flag){
        // Picks the call the audition button makes next: true calls onClickStopAudition, false
        // onClickStartAudition. A click does not flip this flag, so the caller must update it.
        auditionChangeFlag = flag;
    }
    /**
     *取消显示dialog
     */
    public void hiddenDialog(){
        // showDialog must have run first, or alertDialog is still null.
        alertDialog.dismiss();
    }

    public void showExitTipDialog() {
        View alertExitView = View.inflate(context, R.layout.dlg_remotesetting_audio_exit_view, null);
        alertExitDialog = new android.app.AlertDialog.Builder(getContext()).create();
        alertExitDialog.show();
        alertExitDialog.getWindow().setContentView(alertExitView);
        TextView confirmTxt = (TextView) alertExitView.findViewById(R.id.tv_delete_confirm);
        TextView cancelTxt = (TextView) alertExitView.findViewById(R.id.tv_delete_cancel);
        // Both buttons go through DialogOnClickListener, which branches on the clicked view's id.
        confirmTxt.setOnClickListener(new DialogOnClickListener(alertDialog,null));
        cancelTxt.setOnClickListener(new DialogOnClickListener(alertDialog,null));
        // 230 by 120 dp, converted to pixels.
        int alertWidth = DensityUtil.dip2px(context, 230);
        int alertHeight = DensityUtil.dip2px(context, 120);
        alertExitDialog.getWindow().setLayout(alertWidth, alertHeight);
    }

    /**
     * One listener class serves every dialog button and chooses its action by view id. The dialog
     * passed in is the one that cancel and save close; the name argument is not stored.
     */
    private class DialogOnClickListener implements android.view.View.OnClickListener{
        private AlertDialog view;
        public DialogOnClickListener(AlertDialog view,String name) {
            this.view = view;
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            if(id == R.id.alertdialog_cancelTxt){
                // Cancel resets the time display and the delegate flag before closing.
                initUpdateTimeView();
                this.view.dismiss();
            }else if(id == R.id.alertdialog_record){
                if(delegate instanceof MfrmSmartAudioRecordViewDelegate){
                    if(auditionChangeFlag){
                        ((MfrmSmartAudioRecordViewDelegate)delegate).onClickStopAudition();
                    }else{
                        ((MfrmSmartAudioRecordViewDelegate)delegate).onClickStartAudition();
                    }
                }
            }else if(id == R.id.alertdialog_save){
                String fileName = textView.getText().toString().trim();
                // An empty name is checked before duplicates; either case shows a message, sets
                // the pause icon and leaves the dialog open.
                if("".equals(fileName)){
                    T.showShort(getContext(), R.string.audio_name_isempty);
                    setRecorderState(true);
                    return;
                }else if(fileNameIsExist(fileName)){
                    T.showShort(getContext(), R.string.audio_name_issame);
                    setRecorderState(true);
                    return;
                } else {
                    // When the filtered text differs, the field is updated to show it; onClickSave
                    // still receives fileName as read above.
                    String fileNameFilter = CheckInput.stringFilter(fileName.toString());
                    if(!fileName.equals(fileNameFilter)) {
                        textView.setText(fileNameFilter);
                    }
                    if(delegate instanceof MfrmSmartAudioRecordViewDelegate) {
                        ((MfrmSmartAudioRecordViewDelegate)delegate).onClickSave(fileName);
                    }
                    // The dialog closes after a valid save even if the delegate has another type.
                    this.view.dismiss();
                }
            }else if(id == R.id.input_edit){
            }else if(id == R.id.tv_delete_cancel) {
                alertExitDialog.dismiss();
            }else if(id == R.id.tv_delete_confirm) {
                // This branch leaves the exit dialog open and leaves the exit itself to the
                // delegate's onClickExit.
                if(delegate instanceof MfrmSmartAudioRecordViewDelegate) {
                    ((MfrmSmartAudioRecordViewDelegate)delegate).onClickExit();
                }
            }
        }
    }
    /**
     * 得到录音文件默认名字
     * @return
     */
    public String getAudioRecordFileName(){
        /** 创建时间 **/
        Date date=new Date();
        // Formats the current local time as fourteen digits, from year down to seconds, so names
        // made in different seconds differ.
        SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String time = simpleFormat.format(date);
        // The result is AppMacro.RECORDFILE_PATH, a hyphen, the timestamp and the .amr extension.
        return AppMacro.RECORDFILE_PATH + "-" + time + ".amr";
    }
    /**
     * 试听时，按钮变化交换 true为停止 false未试听
     */
    public void setAuditionStatus(boolean flag) {
        // Here true selects the audition text and false the stop-audition text.
        String txt = flag == true ? context.getResources().getString(R.string.audition) : context.getResources().getString(R.string.stop_audition);
        recordTxt.setText(txt);
    }

    /**
     * 比较文件是否重复
     * @param fileName
     * @return
     */
    private boolean fileNameIsExist(String fileName){
        boolean flag = false;
        // A linear scan over the existing recordings; entries with an empty name are skipped.
        for(RecordingAudioEx audioEx: recordingAudioList){
            if(TextUtils.isEmpty(audioEx.getAudioName())) {
                continue;
            }
            String name = audioEx.getAudioName();
            // Removes every ".amr" so a typed name can match a stored file name; "door.amr" is
            // compared as "door".
            if(name.contains(".amr")) {
                name = name.replace(".amr", "");
            }
            // Exact, case-sensitive comparison; the first match ends the scan.
            if(name.equals(fileName)) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    @Override
    protected void onClickListener(View v) {
        int id = v.getId();
        if (id==R.id.img_smartcamera_recorder_back) {
            if(delegate instanceof MfrmSmartAudioRecordViewDelegate){
                ((MfrmSmartAudioRecordViewDelegate)delegate).onClickBack();
            }

        }else if (id==R.id.img_smartcamera_recorder_recorder) {
            if(delegate instanceof MfrmSmartAudioRecordViewDelegate){
                // The flag starts false, so the first click starts recording, the second stops it,
                // and the third starts it again. The flag is flipped only when the delegate type
                // matches.
                if(btnChangeFlag){
                    ((MfrmSmartAudioRecordViewDelegate)delegate).onClickStopRecord();
                }else{
                    ((MfrmSmartAudioRecordViewDelegate)delegate).onClickStartRecord();
                }
                btnChangeFlag = !btnChangeFlag;
            }

        }
    }

    /**
     * Callbacks through which this view reports user actions to the object set as its delegate.
     */
    public interface MfrmSmartAudioRecordViewDelegate{
        /*返回退出*/
        public void onClickBack();
        /*点击保存*/
        public void onClickSave(String audioName);
        /**
         * Called on the record button's first click, then on every second click after that.
         */
        public void onClickStartRecord();
        public void onClickStopRecord();

        public void onClickStartAudition();
        public void onClickStopAudition();

        /**
         * Called from initUpdateTimeView, which runs both on cancel and on an explicit reset.
         */
        public void setInitTimeFlag();

        /**
         * Called only from the confirm button of the exit dialog.
         */
        public void onClickExit();
    }
}
