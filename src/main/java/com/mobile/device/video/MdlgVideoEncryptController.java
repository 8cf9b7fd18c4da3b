/*
 * Password dialog for encrypted video: the user types a password, can toggle whether it shows, and
 * confirms or cancels through a delegate. onCreate builds the view with a transparent window
 * background, turns off cancel on an outside touch, and wires up the buttons and the eye icon.
 * Neither button closes the dialog; the delegate receives the typed text or the cancel and decides
 * what comes next. showDialog shows the dialog and then runs a message loop inside the call, so it
 * returns only when that loop ends.
 */
package com.mobile.device.video;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;

public class MdlgVideoEncryptController extends Dialog implements View.OnClickListener{

    private LinearLayout newPsdLL, oldPsdLL;
    private ImageView   oldPsdImgBtn,newPsdImgBtn;
    private Button cancelBtn, sureBtn;

    private EditText    encrpyPsdEdtText;
    private RelativeLayout encrpyPsdRL;
    private ImageView   encrpyPsdImgView;

    /**
     * False while the password is masked; it starts false, so the first tap on the eye icon
     * reveals the text.
     */
    private boolean  showPassWord;

    /**
     * Must be set before either button is tapped, because onClick calls it with no null check.
     */
    private MdlgVideoDecryptDelegate decryDelegate;
    private TextView	remainTextView;

    private int type;

    public void setDecryptDelegate(MdlgVideoDecryptDelegate delegate){
        this.decryDelegate = delegate;
    }


    public MdlgVideoEncryptController(Context context) {
        super(context);
    }

    public MdlgVideoEncryptController(Context context, int theme) {
        super(context, theme);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.setContentView(R.layout.activity_smart_password_dialog);
        this.setCanceledOnTouchOutside(false);
        initViews();
        addListener();
    }

    private void initViews() {

        sureBtn = (Button) findViewById(R.id.sureBtn);
        cancelBtn = (Button) findViewById(R.id.cancelBtn);
        encrpyPsdEdtText = findViewById(R.id.encrpyPsdEdtText);
        encrpyPsdImgView = findViewById(R.id.img_password);
        encrpyPsdRL = findViewById(R.id.encrpyPsdRL);

        encrpyPsdImgView.setOnClickListener(this);
        // The eye icon shows only while the password field has focus; INVISIBLE keeps its space,
        // so the row does not shift.
        encrpyPsdEdtText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    encrpyPsdImgView.setVisibility(View.VISIBLE);
                }else {
                    encrpyPsdImgView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    public void  addListener() {
        cancelBtn.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
    }

    public void showDialog() {
        super.show();
        try {
            Looper.getMainLooper();
            // Looper.loop runs the calling thread's message queue inside this call, so showDialog
            // blocks until a RuntimeException escapes the loop, which is caught here and only
            // logged.
            Looper.loop();
        } catch (RuntimeException e) {
            Log.d("----rename----", "over");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancelBtn:
                decryDelegate.onClickDialogCancel();
                break;
            case R.id.sureBtn:
                // An empty field is passed on as an empty string; nothing here checks its length
                // or content.
                String encryPsd = encrpyPsdEdtText.getText().toString();
                decryDelegate.onClickDialogConfirm(encryPsd);

                break;
            case R.id.img_password:
                if (showPassWord) {//如果显示密码
                    //设置为隐藏
                    encrpyPsdEdtText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    showPassWord = false;
                    encrpyPsdImgView.setBackgroundResource(R.drawable.device_pwd_apper);
                } else {//如果隐藏了密码
                    // HideReturnsTransformationMethod shows the characters as plain text while
                    // PasswordTransformationMethod masks them, and the icon changes to match.
                    encrpyPsdEdtText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//设置显示密码
                    showPassWord = true;
                    encrpyPsdImgView.setBackgroundResource(R.drawable.device_pwd_hide);

                }
                break;
            default:
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The first back event (repeat count 0) is reported as unhandled and never reaches
            // Dialog's own handling, so a single back press does not cancel the dialog; only
            // repeats from a held key are passed on.
            if (event.getRepeatCount() == 0) {
                return false;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public interface MdlgVideoDecryptDelegate{
         void onClickDialogConfirm(String psd); //密码回传
         void onClickDialogCancel();
    }

}
