/*
 * A two-button prompt for joining a named Wi-Fi network. setValue() builds the message from string
 * resources around the network name and adds one more resource string on API 26 and above. Clicks
 * forward the type tag to the delegate's cancel or post method; the dialog does not dismiss
 * itself.
 */
package com.mobile.mainframe.commontools.setting.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.mainframe.commontools.setting.constract.WifiSettingDeleget;

public class WifiWantToJoinDialog extends Dialog implements View.OnClickListener{
    static public int DIALOG_TYPE_NOWIFI = 1;
    static public int DIALOG_TYPE_NEED_TO_JOIN_WIFI_ = 2;
    static public int DIALOG_TYPE_WANT_TO_JOIN_WIFI = 3;
    static public int DIALOG_TYPE_5G = 0;


    private TextView mDialogTitleTxtWifi;
    private TextView mCancleBtnDialog;
    private TextView mPostBtnDialog;

    /**
     * Kept for resource lookups in setValue(). It is assigned at the end of initVie(), which every
     * constructor runs, so it is set before any caller can reach setValue().
     */
    private Context context;


    private int type= -1;

    private WifiSettingDeleget.WifiDialogDeleget deleget;
    public WifiWantToJoinDialog(@NonNull Context context) {
        super(context);
        initVie(context);
    }
    public WifiWantToJoinDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initVie(context);
    }
    protected WifiWantToJoinDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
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
        this.context = context;
    }
    public void setValue(String value){
        if(mDialogTitleTxtWifi == null ){
            return;
        }
        // For a value of "Home", the text becomes the want-prefix string, an opening curly quote,
        // Home, and then the how-suffix string.
        String str = context.getResources().getString(R.string.wifi_content_want) + "“" + value+context.getResources().getString(R.string.wifi_connect_want_how);
        // API 26 is Android 8.0, so the extra resource string is added from that version onward.
        if (Build.VERSION.SDK_INT >= 26) {
            str += context.getString(R.string.wifi_set_android10_copy);
        }

        mDialogTitleTxtWifi.setText(str);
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
        // Clicks are ignored when no delegate is set.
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
