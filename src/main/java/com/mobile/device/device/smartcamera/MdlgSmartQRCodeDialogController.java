/*
 * Shows the QR prompt as a title-less, white-backed dialog that touching outside does not close,
 * and makes showDialog block its caller until the confirm button is pressed. The content view
 * reports that press through onClickSure. That dismisses the dialog and sends a message to a
 * handler whose handleMessage throws, ending the nested Looper.loop started in showDialog.
 */
package com.mobile.device.device.smartcamera;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;

import com.mobile.EasyLiveInDZ.R;

/**
 * 二维码提示对话框
 */
public class MdlgSmartQRCodeDialogController extends Dialog implements
        MdlgSmartQRCodeDialog.MdlgSmartQRCodeDialogDelegate {
    private MdlgSmartQRCodeDialog smartQRCodeDialogMfrm;
    private MdlgSmartQRCodeDialog.MdlgSmartQRCodeDialogDelegate delegate;
    private String rtnString;
    private Handler handler;

    public MdlgSmartQRCodeDialogController(Context context){
        super(context);
        getWindow();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The context must be an Activity; any other context fails this cast.
        setOwnerActivity((Activity) context);
        setContentView(R.layout.activity_smart_qrcode_dialog_controller);
        smartQRCodeDialogMfrm = (MdlgSmartQRCodeDialog) this
                .findViewById(R.id.smartQRCodeDialogMfrm);
        smartQRCodeDialogMfrm.setDelegate(this);
        this.setCanceledOnTouchOutside(false);
    }

    private void hiddenDialog() {
        this.dismiss();
        Message m = handler.obtainMessage();
        handler.sendMessage(m);
    }

    public String showDialog() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                throw new RuntimeException();
            }
        };
        super.show();
        super.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        try {
            Looper.getMainLooper();
            // Runs the calling thread's message loop right here, so showDialog does not return
            // until the handler created above throws; the catch swallows that exception and
            // control returns to the caller.
            Looper.loop();
        } catch (RuntimeException e2) {
        }
        return rtnString;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    public void onClickSure() {
        hiddenDialog();
    }
}
