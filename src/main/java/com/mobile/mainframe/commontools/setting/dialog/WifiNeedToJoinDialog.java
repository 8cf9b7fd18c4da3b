/*
 * A two-button Wi-Fi prompt with a single text line, set as plain text through setValue(). It uses
 * the same want-to-join layout as WifiWantToJoinDialog. A button click forwards the type tag to
 * the delegate's cancel or post method, and nothing else happens: the dialog stays open until the
 * delegate or caller dismisses it.
 */
package com.mobile.mainframe.commontools.setting.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.mainframe.commontools.setting.constract.WifiSettingDeleget;

public class WifiNeedToJoinDialog extends Dialog implements View.OnClickListener{
    /**
     * Tags shared with the other Wi-Fi dialogs; callers pick one with setType() so the delegate
     * can branch on it.
     */
    static public int DIALOG_TYPE_NOWIFI = 1;
    static public int DIALOG_TYPE_NEED_TO_JOIN_WIFI = 2;
    static public int DIALOG_TYPE_WANT_TO_JOIN_WIFI = 3;
    static public int DIALOG_TYPE_5G = 0;
    private TextView mDialogTitleTxtWifi;
    private TextView mCancleBtnDialog;
    private TextView mPostBtnDialog;


    /**
     * Sent as -1 if setType() is never called.
     */
    private int type= -1;

    private WifiSettingDeleget.WifiDialogDeleget deleget;
    public WifiNeedToJoinDialog(@NonNull Context context) {
        super(context);
        initVie(context);
    }
    public WifiNeedToJoinDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initVie(context);
    }
    protected WifiNeedToJoinDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initVie(context);
    }
    public void setType(int type) {
        this.type = type;
    }
    public void setDeleget(WifiSettingDeleget.WifiDialogDeleget deleget){
        this.deleget = deleget;
    }
    public void initVie(Context context){
        setContentView(R.layout.wifi_want_to_join_dlag);
        initView();
    }
    /**
     * Shows the string exactly as given, unlike WifiWantToJoinDialog, which wraps the value in a
     * composed sentence.
     */
    public void setValue(String value){
        if(mDialogTitleTxtWifi == null ){
            return;
        }
        mDialogTitleTxtWifi.setText(value);
    }

    private void initView(){
        mDialogTitleTxtWifi = (TextView)findViewById(R.id.wifi_dialog_title_txt);
        mCancleBtnDialog = (TextView)findViewById(R.id.dialog_cancle_btn);
        mPostBtnDialog = (TextView)findViewById(R.id.dialog_post_btn);
        mCancleBtnDialog.setOnClickListener(this);
        mPostBtnDialog.setOnClickListener(this);

    }
    @Override
    public void onClick(View view) {
        // With no delegate set, button clicks are ignored and the dialog stays open.
        if(deleget  == null){
            return;
        }
        int id = view.getId();
        if(id == R.id.dialog_cancle_btn){
            deleget.onClickCancle(type);
        }else if(id == R.id.dialog_post_btn){
            deleget.onClickPost(type);
        }
    }
}
