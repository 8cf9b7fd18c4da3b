/*
 * Shows a list of recorded audio clips where the user can pick one, play one, or long-press one to
 * delete or rename it. Each user action goes to a delegate of type
 * MfrmSmartAudioManageViewDelegate, and nothing is saved here. showUpdatelist stores the list and
 * creates or refreshes AudioRecordListAdapter. Item clicks set the isSelect flags on those same
 * list objects, and the save button reads the flags back. A long press opens a menu dialog that
 * leads to a delete or rename dialog, whose DialogOnClickListener instances hold the row position
 * and look the row up again when clicked.
 */
package com.mobile.device.remotesetting.smartcamera;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;
import com.mobile.common.po.RecordingAudioEx;
import com.mobile.common.util.CheckInput;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.MaxLimitTextWatcher;
import com.mobile.common.util.T;

import java.util.List;

/**
 * Being the adapter's delegate routes each row's audition button back to onClickAudition.
 */
public class MfrmSmartAudioManageView extends BaseView implements AdapterView.OnItemClickListener,AudioRecordListAdapter.AudioRecordListAdapterDelegate,AdapterView.OnItemLongClickListener {
    private ImageView backImg;
    private ListView smartAudiolv ;
    private Button saveBtn;
    private AudioRecordListAdapter adapter;
    /**
     * This is the same list object handed to the adapter, so selection flags changed here show in
     * the rows after notifyDataSetChanged. It stays null until showUpdatelist gets a non-null
     * list.
     */
    private List<RecordingAudioEx> recordingAudioList =null;
    /**
     * Each show method overwrites its dialog field, so the dismiss calls in DialogOnClickListener
     * act on the most recently created dialog of that kind.
     */
    private AlertDialog alertMenuDialog=null;
    private AlertDialog alertRenameDialog=null;
    private AlertDialog alertDeleteDialog=null;
    /**
     * This field is set by showRenameDialog and read by the clean and confirm buttons of the
     * rename dialog.
     */
    private EditText newNameEdit=null;
    private ImageView addAudioImg;
    public CircleProgressBarView circleProgressBarView;

    public MfrmSmartAudioManageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Passing this as root attaches the inflated layout directly to this view.
        view=LayoutInflater.from(context).inflate(R.layout.activity_smartaudio_manage_view,this);
    }

    @Override
    protected void initViews() {
        backImg=(ImageView) findViewById(R.id.img_back);
        smartAudiolv=(ListView) findViewById(R.id.lv_smartaudio_list);
        saveBtn=(Button) findViewById(R.id.btn_save);
        addAudioImg=(ImageView) findViewById(R.id.img_audio_add);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
    }

    @Override
    protected void addListener() {
        backImg.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        addAudioImg.setOnClickListener(this);
        smartAudiolv.setOnItemClickListener(this);
        smartAudiolv.setOnItemLongClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        // Each delegate call is guarded by instanceof, so with no matching delegate set, the click
        // does nothing.
        switch (v.getId()){
            case R.id.img_back:
                if (delegate instanceof  MfrmSmartAudioManageViewDelegate){
                    ((MfrmSmartAudioManageViewDelegate)delegate).onClickBack();
                }
                break;
            case R.id.btn_save:
                // -1 marks "nothing selected". The loop keeps the last selected index, so flags
                // false,true,false give position 1 and that row's object.
                int position=-1;
                RecordingAudioEx recordAudio=null;
                for(int i=0;recordingAudioList!=null && i<recordingAudioList.size();i++){
                    if (recordingAudioList.get(i).isSelect()){
                        recordAudio=recordingAudioList.get(i);
                        position=i;
                    }
                }
                // With no selected row, a toast is shown and the delegate is not called.
                if (position==-1){
                    T.showShort(context,R.string.audioSelectToneRequest);
                    return;
                }
                if (delegate instanceof MfrmSmartAudioManageViewDelegate){
                    ((MfrmSmartAudioManageViewDelegate)delegate).onClickSave(recordAudio,position);
                }
                break;
            case R.id.img_audio_add:
                if (delegate instanceof MfrmSmartAudioManageViewDelegate){
                    ((MfrmSmartAudioManageViewDelegate)delegate).onClickAdd();
                }
                break;
        }
    }

    @Override
    public void initData(Object... params) {

    }

    public void showUpdatelist(List<RecordingAudioEx> list){
        // A null list is ignored, and the previous list and rows stay as they were.
        if(list==null){
            return;
        }
        recordingAudioList =list;
        // The first call creates the adapter and registers this view as its delegate. Later calls
        // pass the new list to updataList and redraw.
        if (adapter==null){
            adapter=new AudioRecordListAdapter(context, recordingAudioList);
            smartAudiolv.setAdapter(adapter);
            adapter.setDelegate(this);
        }else {
            adapter.updataList(list);
            adapter.notifyDataSetChanged();
        }
    }

    //选中
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(recordingAudioList == null || recordingAudioList.size() < 1 || position > recordingAudioList.size()){
            return;
        }
        RecordingAudioEx info=recordingAudioList.get(position);
        if (info==null){
            return;
        }
        // Tapping a row that is already selected leaves it selected, so there is no toggle-off.
        if (!info.isSelect()){
            info.setSelect(true);
        }

        // This clears every other row so only one stays selected. For example, tapping row 2 while
        // row 0 is selected ends with row 0 false and row 2 true.
        for (int i=0;i<recordingAudioList.size();i++){
            if (info.isSelect() && i != position){
                recordingAudioList.get(i).setSelect(false);
            }
        }
        adapter.updataList(recordingAudioList);
        adapter.notifyDataSetChanged();
    }

    //试听
    @Override
    public void onClickAudition(int position) {
        // The audition call forwards the clip object itself, not its index.
        if(recordingAudioList == null || recordingAudioList.size() < 1 || position > recordingAudioList.size()){
            return;
        }
        RecordingAudioEx info=recordingAudioList.get(position);
        if (info==null){
            return;
        }
        if (delegate instanceof MfrmSmartAudioManageViewDelegate){
            ((MfrmSmartAudioManageViewDelegate)delegate).onClickAudition(info);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning true consumes the long press, so the short item click does not also fire.
        showMenuDialog(position);
        return true;
    }

    private void showMenuDialog(int position){
        View dlg_view=View.inflate(context,R.layout.dlg_remotesetting_audio_delete_rename_view,null);
        // The dialog is shown first, and its window content is then replaced by the custom layout.
        // Its width is 320dp converted to pixels.
        alertMenuDialog=new AlertDialog.Builder(getContext()).create();
        alertMenuDialog.show();
        alertMenuDialog.getWindow().setContentView(dlg_view);
        RelativeLayout deleteRela=(RelativeLayout)dlg_view.findViewById(R.id.rl_delete);
        RelativeLayout renameRela=(RelativeLayout)dlg_view.findViewById(R.id.rl_rename);
        // Both rows use the same listener type with the same position, and the clicked view's id
        // decides the action.
        deleteRela.setOnClickListener(new DialogOnClickListener(position));
        renameRela.setOnClickListener(new DialogOnClickListener(position));
        int width= DensityUtil.dip2px(context,320);
        alertMenuDialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A touch outside the menu does not close it.
        alertMenuDialog.setCanceledOnTouchOutside(false);
    }

    private void showRenameDialog(int position,String newName){
        View dlg_view= View.inflate(context,R.layout.dlg_remotesetting_audio_rename_view,null);
        alertRenameDialog=new AlertDialog.Builder(getContext()).create();
        alertRenameDialog.show();
        alertRenameDialog.getWindow().setContentView(dlg_view);
        newNameEdit=(EditText) dlg_view.findViewById(R.id.edit_recodeaudio_newname);
        // Returning "" drops an inserted chunk that CheckInput rejects, and returning null keeps
        // it unchanged.
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence charSequence, int i, int i1, Spanned spanned, int i2, int i3) {
                if (!CheckInput.checkInput(charSequence.toString())) {
                    return "";
                }
                return null;
            }
        };
        // A MaxLimitTextWatcher with a limit argument of 18 is attached to the name field.
        newNameEdit.addTextChangedListener(new MaxLimitTextWatcher(newNameEdit, 18));
        newNameEdit.setFilters(new InputFilter[] { inputFilter });
        // The text is set after the filter is installed, so the prefilled name also passes through
        // the filter.
        newNameEdit.setText(newName);
        ImageView cleanImg=(ImageView) dlg_view.findViewById(R.id.img_clean);
        TextView confirmText=(TextView) dlg_view.findViewById(R.id.tv_confirm);
        TextView cancelText=(TextView) dlg_view.findViewById(R.id.tv_cancel);
        // With no position given, the listener uses row 0, so the guard in onClick must find at
        // least one row before the field is cleared.
        cleanImg.setOnClickListener(new DialogOnClickListener());
        confirmText.setOnClickListener(new DialogOnClickListener(position));
        cancelText.setOnClickListener(new DialogOnClickListener(position));
        int width=DensityUtil.dip2px(context,286);
        int height=DensityUtil.dip2px(context,200);
        alertRenameDialog.getWindow().setLayout(width,height);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard open for the EditText inside this
        // AlertDialog.
        alertRenameDialog.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    private void showDeleteTipDialog(int position,String audioName){
        View dlg_view=View.inflate(context,R.layout.dlg_remotesetting_audio_delete_view,null);
        alertDeleteDialog=new AlertDialog.Builder(getContext()).create();
        alertDeleteDialog.show();
        alertDeleteDialog.getWindow().setContentView(dlg_view);

        TextView confirmText=(TextView) dlg_view.findViewById(R.id.tv_delete_confirm);
        TextView cancelText=(TextView) dlg_view.findViewById(R.id.tv_delete_cancel);
        confirmText.setOnClickListener(new DialogOnClickListener(position));
        cancelText.setOnClickListener(new DialogOnClickListener(position));
        int width=DensityUtil.dip2px(context,230);
        int height=DensityUtil.dip2px(context,120);
        alertDeleteDialog.getWindow().setLayout(width,height);
    }

    /**
     * Each instance captures one row position at the time its dialog is built. On click it checks
     * that position against the current list and then acts on the clicked view's id.
     */
    private class DialogOnClickListener implements OnClickListener {
        private int position;
        public DialogOnClickListener(){}
        public DialogOnClickListener(int position){
            this.position=position;
        }
        @Override
        public void onClick(View v){
            // The bounds check runs before any action, including the cancel and clean buttons.
            if(recordingAudioList == null || recordingAudioList.size() < 1 || position > recordingAudioList.size()){
                return;
            }
            RecordingAudioEx info=recordingAudioList.get(position);
            if (info==null){
                return;
            }
            switch (v.getId()){
                case R.id.rl_delete:
                    alertMenuDialog.dismiss();
                    // Clips with recording type 0 cannot be deleted. The menu is already dismissed
                    // at this point, so only a toast remains.
                    if(info.getRecordingType()==0){
                        T.showShort(context,R.string.audioCanNotDelete);
                        return;
                    }
                    showDeleteTipDialog(position,info.getAudioName());
                    break;
                case R.id.rl_rename:
                    alertMenuDialog.dismiss();
                    // The same type-0 check blocks renaming.
                    if(info.getRecordingType()==0){
                        T.showShort(context,R.string.audioCanNotRename);
                        return;
                    }
                    showRenameDialog(position,info.getAudioName());
                    break;
                case R.id.tv_delete_confirm:
                    // The list is not changed here, and any change to the rows has to arrive
                    // through showUpdatelist.
                    if (delegate instanceof MfrmSmartAudioManageViewDelegate){
                        ((MfrmSmartAudioManageViewDelegate)delegate).onClickDelete(info.getAudioName(),position);
                    }
                    alertDeleteDialog.dismiss();
                    break;
                case R.id.tv_delete_cancel:
                    alertDeleteDialog.dismiss();
                    break;

                case R.id.img_clean:
                    newNameEdit.setText("");
                    break;
                case R.id.tv_confirm:
                    // Trimming makes a name made only of spaces count as empty.
                    String newName=newNameEdit.getText().toString().trim();
                    if(newName==null || "".equals(newName)){
                        T.showShort(context,R.string.audio_name_isempty);
                        return;
                    }
                    // Every row's name is compared, including the row being renamed, so keeping
                    // the same name also gives the "same name" toast.
                    for(RecordingAudioEx item:recordingAudioList){
                        if(newName.equals(item.getAudioName())){
                            T.showShort(context,R.string.audio_name_issame);
                            return;
                        }
                    }
                    // The new name is stored with setNewName on the row object, while getAudioName
                    // still returns the old name when the delegate receives it.
                    info.setNewName(newName);
                    if(delegate instanceof MfrmSmartAudioManageViewDelegate){
                        ((MfrmSmartAudioManageViewDelegate)delegate).onClickConfirm(info,position);
                    }
                    alertRenameDialog.dismiss();
                    break;
                case R.id.tv_cancel:
                    alertRenameDialog.dismiss();
                    break;

            }
        }
    }

    /**
     * The host implements this interface to do the work behind each button. Every callback
     * receives the row object or its name together with its position in the list, except back and
     * add.
     */
    public interface MfrmSmartAudioManageViewDelegate{
        void onClickBack();
        void onClickSave(RecordingAudioEx recordingAudioEx,int position);
        void onClickDelete(String name,int position);
        void onClickConfirm(RecordingAudioEx recordingAudioEx,int position);
        void onClickAudition(RecordingAudioEx recordingAudioEx);
        void onClickAdd();
    }
}
