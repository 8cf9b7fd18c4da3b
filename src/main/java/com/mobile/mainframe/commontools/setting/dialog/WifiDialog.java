/*
 * A two-button Wi-Fi prompt whose title and body come from string resource IDs. Callers set a type
 * tag and a WifiDialogDeleget. A click on either button calls the delegate's cancel or post method
 * with that tag, so one delegate can tell which situation, such as no Wi-Fi or 5G, raised the
 * dialog. The dialog never dismisses itself; the delegate has to close it.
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

public class WifiDialog extends Dialog implements View.OnClickListener {

    /**
     * Type tags passed back to the delegate; they are public static but not final.
     */
    static public int DIALOG_TYPE_NOWIFI = 1;
    static public int DIALOG_TYPE_5G = 0;
    private TextView mDialogTitleTxtWifi;
    private TextView mDialogContentTxtWifi;
    private TextView mCancleBtnDialog;
    private TextView mPostBtnDialog;
    /**
     * Stays -1 until setType() is called, and the delegate then receives -1.
     */
    private int type= -1;

    private WifiSettingDeleget.WifiDialogDeleget deleget;

    public WifiDialog(@NonNull Context context) {
        super(context);
        initVie(context);
    }
    public WifiDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initVie(context);
    }
    protected WifiDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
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
        setContentView(R.layout.wifi_dlag);
        initView();
    }
    /**
     * Both arguments are string resource IDs, not literal text. The guard skips the update when
     * the layout lacks either text view.
     */
    public void setValue(int value1,int value2){
        if(mDialogTitleTxtWifi == null || mDialogContentTxtWifi == null){
            return;
        }
        mDialogTitleTxtWifi.setText(value1);
        mDialogContentTxtWifi.setText(value2);
    }
    public void setCancleValue(int valeu){
        mCancleBtnDialog.setText(valeu);
    }
    public void setPostValue(int value){
        mPostBtnDialog.setText(value);
    }
    private void initView(){
        mDialogTitleTxtWifi = (TextView)findViewById(R.id.wifi_dialog_title_txt);
        mDialogContentTxtWifi = (TextView)findViewById(R.id.wifi_dialog_content_txt);
        mCancleBtnDialog = (TextView)findViewById(R.id.dialog_cancle_btn);
        mCancleBtnDialog.setOnClickListener(this);
        mPostBtnDialog = (TextView)findViewById(R.id.dialog_post_btn);
        mPostBtnDialog.setOnClickListener(this);

    }
    @Override
    public void onClick(View view) {
        // Without a delegate, clicks do nothing at all, not even closing the dialog.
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
