/*
 * Shows the recording list of a smart camera as a single-choice list and sends the user's actions
 * to a delegate that implements the nested interface. The list arrives through showUpdatelist and
 * is kept in a field shared by the click handlers, the adapter and the dialogs. Item clicks change
 * the selection flags on the list objects themselves. Long clicks open a delete and rename menu,
 * which leads to either a confirm dialog or a rename dialog. Save, back, add, audition, delete and
 * rename confirm are never handled here; they are only passed on to the delegate.
 */
package com.mobile.remotesetting.remotesetting.smartcamera;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.common.po.RecordingAudioEx;
import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.base.BaseView;
import com.mobile.remotesetting.remotesetting.common.RsCircleProgressBarView;
import com.mobile.remotesetting.remotesetting.util.CheckInput;
import com.mobile.remotesetting.remotesetting.util.DensityUtil;
import com.mobile.remotesetting.remotesetting.util.MaxLimitTextWatcher;
import com.mobile.remotesetting.remotesetting.util.T;

import java.util.List;

/**
 * 录音管理界面视图类，用于呈现录音信息<br>
 */

public class RsMfrmSmartAudioManageView extends BaseView implements  AdapterView.OnItemClickListener,AudioRecordListAdapter.AudioRecordListAdapterDelegate,AdapterView.OnItemLongClickListener {
    private ImageView backImg,addAudioImg;
    private ListView smartAudiolv;
    private Button saveBtn;
    /**
     * Set only by showUpdatelist and stays null until then, so each handler checks it before use.
     */
    private List<RecordingAudioEx> recordingAudioList = null;//录音列表
    private AudioRecordListAdapter adapter;
    private AlertDialog alertMenuDialog = null;//删除重命名菜单
    private AlertDialog alertRenameDialog = null;//重命名输入对话框
    private AlertDialog alertDeleteDialog = null;//删除确认对话框
    /**
     * Filled by showRenameDialog and read later by the shared click listener when confirm or clear
     * is pressed, so it always points at the rename dialog opened most recently.
     */
    private EditText newNameEdit = null;//新名称输入框

    public RsCircleProgressBarView rsCircleProgressBarView;//音频可视化进度条

    public RsMfrmSmartAudioManageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.rs_activity_smartaudio_manage_view, this);
    }

    @Override
    protected void initViews() {
        backImg = (ImageView) findViewById(R.id.img_back);
        smartAudiolv = (ListView) findViewById(R.id.lv_smartaudio_list);
        saveBtn = (Button) findViewById(R.id.btn_save);
        addAudioImg = (ImageView) findViewById(R.id.img_audio_add);
        rsCircleProgressBarView = (RsCircleProgressBarView) findViewById(R.id.RscircleProgressBarView);
    }

    @Override
    protected void addListener() {
        backImg.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        addAudioImg.setOnClickListener(this);
        smartAudiolv.setOnItemClickListener(this);
        smartAudiolv.setOnItemLongClickListener(this);
    }

    /**
     * Does nothing; the data arrives later through showUpdatelist.
     */
    @Override
    public void initData(Object... args) {
    }


    @Override
    protected void onClickListener(View v) {
        int id = v.getId();
        // Scans the whole list and keeps the last item whose flag is set. When nothing is
        // selected, for example on an empty list, the index stays -1, a toast is shown and the
        // delegate is not called.
        if (id == R.id.btn_save) {//点击确定
            RecordingAudioEx recordingAudioEx = null;
            int audioIndex = -1;
            for (int i = 0; recordingAudioList != null && i < recordingAudioList.size(); i++) {
                if (recordingAudioList.get(i).isSelect()){
                    recordingAudioEx = recordingAudioList.get(i);
                    audioIndex = i;
                }
            }
            if (audioIndex == -1){
                T.showShort(context,R.string.audioSelectToneRequest);
                return;
            }
            if (delegate instanceof MfrmSmartAudioManageViewDelegate) {
                ((MfrmSmartAudioManageViewDelegate) delegate).onClickSave(recordingAudioEx,audioIndex);
            }
        } else if (id == R.id.img_back) {
            if (delegate instanceof MfrmSmartAudioManageViewDelegate) {
                ((MfrmSmartAudioManageViewDelegate) delegate).onClickBack();
            }
        } else if (id == R.id.img_audio_add) {//添加录音
            if (delegate instanceof MfrmSmartAudioManageViewDelegate) {
                ((MfrmSmartAudioManageViewDelegate) delegate).onClickAdd();
            }
        }
    }

    /**
     * A null argument is ignored, so the old list and adapter stay as they were. The first
     * non-null call creates the adapter and makes this view its delegate, which sends audition
     * clicks to onClickAudition. Later calls hand the new list to the same adapter and refresh it.
     */
    public void showUpdatelist(List<RecordingAudioEx> recordingAudioList){
        if (recordingAudioList == null){
            return;
        }
        this.recordingAudioList = recordingAudioList;
        if (adapter == null){
            adapter = new AudioRecordListAdapter(context,this.recordingAudioList);
            smartAudiolv.setAdapter(adapter);
            adapter.setDelegate(this);
        }else {
            adapter.updataList(recordingAudioList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Returns at once when the list is missing or empty.
        if (recordingAudioList == null || recordingAudioList.size() < 1 || position > recordingAudioList.size()) {
            return;
        }
        RecordingAudioEx recordingAudio = recordingAudioList.get(position);
        if (recordingAudio == null) {
            return;
        }
        // After a click the clicked item is selected and every other item is cleared, so at most
        // one item is selected at a time. Clicking the selected item again keeps it selected; it
        // does not toggle it off.
        if(!recordingAudio.isSelect()){
            recordingAudio.setSelect(true);
        }
         for ( int i = 0 ; i < recordingAudioList.size(); i++) {
              if (recordingAudio.isSelect() && i != position){
                  recordingAudioList.get(i).setSelect(false);
              }
        }
        adapter.updataList(recordingAudioList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Called by the adapter with a row index. It applies the same list guards as an item click and
     * passes the item to the delegate for playback.
     */
    @Override
    public void onClickAudition(int position) {
        if (recordingAudioList == null || recordingAudioList.size() < 1 || position > recordingAudioList.size()) {
            return;
        }
        RecordingAudioEx recordingAudio = recordingAudioList.get(position);
        if (recordingAudio == null) {
            return;
        }
        if (delegate instanceof MfrmSmartAudioManageViewDelegate) {
            ((MfrmSmartAudioManageViewDelegate) delegate).onClickAudition(recordingAudio);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                   long id) {
        showMenuDialog(position);
        // Returning true consumes the long click, so onItemClick does not also run and change the
        // selection.
        return true;
    }

    private void showMenuDialog(int position) {
        // 创建菜单对话框
        View inflate = View.inflate(context, R.layout.dlg_remotesetting_audio_delete_rename_view, null);
        alertMenuDialog = new AlertDialog.Builder(getContext()).create();
        // 弹出菜单对话框
        alertMenuDialog.show();
        // The content is installed after show(), because the builder-created dialog sets up its
        // own layout when it is first shown, and that would replace content set earlier.
        alertMenuDialog.getWindow().setContentView(inflate);

        // 获取菜单按钮控件
        RelativeLayout rl_delete= (RelativeLayout) inflate.findViewById(R.id.rl_delete);
        RelativeLayout rl_rename = (RelativeLayout) inflate.findViewById(R.id.rl_rename);

        // 添加按钮点击事件
        rl_delete.setOnClickListener(new DialogOnClickListener(position));
        rl_rename.setOnClickListener(new DialogOnClickListener(position));

        // With the 320 dp width and a height that wraps, the menu size does not depend on the
        // default dialog size.
        int width = DensityUtil.dip2px(context,320);
        alertMenuDialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);

        //点击对话框外区域，是否关闭
        alertMenuDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Handles clicks from both the menu dialog and the rename dialog by checking the view id. The
     * position is the row that was long-pressed. The no-argument constructor leaves it at 0.
     */
    private class DialogOnClickListener implements  View.OnClickListener{
        private int position = 0;

        public DialogOnClickListener(){
        }
        public DialogOnClickListener(int position){
            this.position = position;
        }
        @Override
        public void onClick(View view) {
            // Every button, including clear, goes through this check first, so nothing happens
            // while the list is empty.
            if (recordingAudioList == null || recordingAudioList.size() < 1 || position > recordingAudioList.size()) {
                return;
            }
            RecordingAudioEx recordingAudio = recordingAudioList.get(position);
            if (recordingAudio == null) {
                return;
            }
            int id = view.getId();
            if (id == R.id.rl_delete) {//删除
                alertMenuDialog.dismiss();
                // Items whose recording type is 0 cannot be deleted or renamed. The menu is
                // dismissed before the check, so the user only sees the toast.
                if (recordingAudio.getRecordingType() == 0){
                    T.showShort(context,R.string.audioCanNotDelete);
                    return;
                }
                showDeleteTipDialog(position,recordingAudio.getAudioName());
            } else if (id == R.id.rl_rename) {//重命名
                alertMenuDialog.dismiss();
                if (recordingAudio.getRecordingType() == 0){
                    T.showShort(context,R.string.audioCanNotRename);
                    return;
                }
                showRenameDialog(position,recordingAudio.getAudioName());
            } else if (id == R.id.tv_confirm) {//确认
                // The name is trimmed before it is checked. A name made only of spaces counts as
                // empty.
                String audionewname = newNameEdit.getText().toString().trim();
                if ("".equals(audionewname)){
                    T.showShort(context,R.string.audio_name_isempty);
                    return;
                }
                // The new name is compared with every item, including the one being renamed, so
                // entering the unchanged name also shows the "same name" toast.
                for (RecordingAudioEx recordingAudioEx:recordingAudioList) {
                    if (audionewname.equals(recordingAudioEx.getAudioName())){
                        T.showShort(context,R.string.audio_name_issame);
                        return;
                    }
                }
                // The new name is stored in newName, so audioName keeps the old value until the
                // delegate handles the rename. The dialog stays open after any failed check and
                // closes only after the delegate has been called.
                recordingAudio.setNewName(audionewname);
                if (delegate instanceof MfrmSmartAudioManageViewDelegate) {
                    ((MfrmSmartAudioManageViewDelegate) delegate).onClickConfirm(recordingAudio,position);
                }
                alertRenameDialog.dismiss();
            } else if (id == R.id.tv_cancel) {//取消
                alertRenameDialog.dismiss();
            } else if (id == R.id.img_clean) {
                // Empties the field but leaves the dialog open.
                newNameEdit.setText("");
            }
        }
    }
    private void showRenameDialog(int position,String oldname) {
        // 创建重命名对话框
        View inflate = View.inflate(context, R.layout.dlg_remotesetting_audio_rename_view, null);
        alertRenameDialog = new AlertDialog.Builder(getContext()).create();
        alertRenameDialog.show();
        alertRenameDialog.getWindow().setContentView(inflate);

        // 获取控件
        newNameEdit = (EditText) inflate.findViewById(R.id.edit_recodeaudio_newname);

        // 过滤器_设置edittext中不能输入框非法字符
        InputFilter filter = new InputFilter() {
            // Returning an empty string drops the whole inserted chunk when CheckInput rejects it,
            // and returning null accepts it as typed. A paste with one bad character is therefore
            // dropped in full.
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                if (!CheckInput.checkInput(source.toString())) {
                    return "";
                }
                return null;
            }
        };
        newNameEdit.addTextChangedListener(new MaxLimitTextWatcher(newNameEdit, 18));//edittext输入框限制最大字符
        newNameEdit.setFilters(new InputFilter[] { filter });//edittext输入框设置过滤器

        // The filter is set before the old name is written, so the prefilled text also goes
        // through it.
        newNameEdit.setText(oldname);

        ImageView img_clean = (ImageView) inflate.findViewById(R.id.img_clean);

        TextView tv_confirm = (TextView) inflate.findViewById(R.id.tv_confirm);
        TextView tv_cancel = (TextView) inflate.findViewById(R.id.tv_cancel);


        // Uses the default position 0, which the clear action ignores; only the list check applies
        // to it.
        img_clean.setOnClickListener(new DialogOnClickListener());

        tv_confirm.setOnClickListener(new DialogOnClickListener(position));
        tv_cancel.setOnClickListener(new DialogOnClickListener(position));

        int max_width = DensityUtil.dip2px(context,286);
        int max_height = DensityUtil.dip2px(context,200);
        // A fixed size of 286 by 200 dp stops the dialog from growing with its content.
        alertRenameDialog.getWindow().setLayout(max_width, max_height);

        // 允许对话框中弹出输入法
        alertRenameDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }

    /**
     * 弹出删除确认提示框
     */
    private void showDeleteTipDialog(final int position, String audioname) {
        // The dialog is shown before the title and listener are set. The position is captured as
        // final for the callback.
        CommomDialog commomDialog = new CommomDialog(context,R.style.dialog);
        commomDialog.show();
        commomDialog.setTitle(getResources().getString(R.string.device_remotesetting_delete_sure_or_cancel));
        commomDialog.setListener(new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog) {
                // The item is read when the user confirms, not when the dialog opens, so it uses
                // whatever list the field holds at that moment. Only the name and the index go to
                // the delegate.
                RecordingAudioEx recordingAudio = recordingAudioList.get(position);
                if (delegate instanceof MfrmSmartAudioManageViewDelegate) {
                    ((MfrmSmartAudioManageViewDelegate) delegate).onClickDelete(recordingAudio.getAudioName(),position);
                }
            }
        });
    }

    /**
     * 门铃录音界面控制回调接口类<br>
     */
    public static interface MfrmSmartAudioManageViewDelegate {
        /**
         * The nested interface lists every action the view hands off: back, add, save, delete,
         * rename confirm and audition. Each is called only when the delegate implements this
         * interface.
         */
        void onClickBack();
        void onClickAdd();
        /**
         * Receives the last selected item and its index in the list.
         */
        void onClickSave(RecordingAudioEx recordingAudioEx,int position);
        void onClickDelete(String audioname,int position);
        /**
         * The item carries the trimmed new name in newName, and its audioName still holds the old
         * name.
         */
        void onClickConfirm(RecordingAudioEx recordingAudioEx,int position);
        void onClickAudition(RecordingAudioEx recordingAudioEx);
    }
}
