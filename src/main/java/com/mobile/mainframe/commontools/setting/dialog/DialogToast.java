/*
 * A toast-style message dialog that shows an inner Dialog, mDialog, rather than itself. The
 * constructor builds mDialog, loads its layout and centres it at content size.
 * showTimeAndMessage() sets the text and the duration. showToast() shows mDialog and starts a
 * thread running run(), which sleeps for the duration and then posts a message. The handler
 * receives that message and dismisses mDialog. showLoading() hides the message row so that only
 * the rest of the layout remains visible.
 */
package com.mobile.mainframe.commontools.setting.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;

public class DialogToast extends Dialog implements Runnable{
    private Context mContext;
    private Dialog mDialog;

    private TextView tv_toast;
    private LinearLayout ll_toast;

    private int mShowTime;
    private static final int SUCCESS = 0;
    /**
     * Created without an explicit Looper, so it uses the looper of the thread that constructs the
     * dialog. The dismiss sent from the worker thread therefore runs on that thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if(msg.what == SUCCESS){
                mDialog.dismiss();
            }
            return false;
        }
    }){};

    public DialogToast(Context context) {
        super(context, R.style.ToastDialog);

        this.mContext =context;

        mDialog = new Dialog(this.mContext, R.style.ToastDialog);
        mDialog.setCancelable(false);
        initView();
        initViews();
        initData();
    }

    private void initData() {
        Window dialogWindow =mDialog.getWindow();
        WindowManager.LayoutParams lp =dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT; // 宽度
        lp.height =WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setAttributes(lp);
    }

    private void initView() {
        mDialog.setContentView(R.layout.dialog_toast);
    }

    private void initViews() {
        ll_toast = (LinearLayout) mDialog.findViewById(R.id.ll_toast);
        tv_toast = (TextView) mDialog.findViewById(R.id.tv_toast);
    }

    //显示提示时间和信息
    public void showTimeAndMessage(CharSequence message, int time){
        ll_toast.setVisibility(View.VISIBLE);
        // Milliseconds passed to Thread.sleep in run(). If this method is never called, the value
        // stays 0 and the toast is dismissed almost at once.
        mShowTime=time;
        tv_toast.setText(message);
    }

    //显示正在加载的dialog
    public void showLoading(){
        ll_toast.setVisibility(View.GONE);
    }

    //显示时间
    @Override
    public void run() {
        // On an exception the loop sleeps again for the full time. It leaves only after a sleep
        // completes and the dismiss message is posted.
        while (true) {
            try {
                Thread.sleep(mShowTime);
                dialogCancel();
                break;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //显示dialog
    public void showDialog(){
        mDialog.show();
    }

    @Override
    public void dismiss(){
        if(mDialog.isShowing()){
            mDialog.dismiss();
        }
    }

    public void showToast(){
        mDialog.show();
        new Thread(this).start();
    }

    public void dialogCancel() {
        Message msg = Message.obtain();
        msg.what = SUCCESS;
        handler.sendMessage(msg);
    }
}
