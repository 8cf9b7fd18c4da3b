/*
 * Provides a reusable dialog with a title, an optional info line, and confirm and cancel buttons
 * from the dialog_common layout. Texts given before the dialog is created are kept in fields and
 * applied in initView during onCreate. Setters that write to views without a null check (setTitle,
 * setTitleInfo, updateTitle, setNegativeButtonShow, setPositiveButton, setNegativeButton) need
 * onCreate to have run first, which usually happens through show(). Each button dismisses the
 * dialog and then calls its own listener with the dialog.
 */
package com.mobile.remotesetting.remotesetting.smartcamera;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.remotesetting.R;

public class CommomDialog extends Dialog implements View.OnClickListener {

    private TextView titleTxt;
    private TextView submitTxt, cancelTxt;
    private TextView contentTxt;
    private Context mContext;
    private String content;
    private OnCloseListener listener;
    /**
     * 确定按钮名称
     */
    private String positiveName;
    /**
     * 取消按钮名称
     */
    private String negativeName;
    private View lineView;
    /**
     * 标题
     */
    private String title;
    /**
     * 提示信息
     */
    private String titleInfo;
    private EditText updateEdit;

    private TextView titleInfoTxt;
    private OnLeftClickListener  leftClickListener;

    public CommomDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public CommomDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;

    }

    public CommomDialog(Context context, int themeResId, String content) {
        super(context, themeResId);
        mContext = context;
        this.content = content;
        // The single string fills both content and title; onCreate only applies the title.
        this.title = content;

    }

    public CommomDialog(Context context, int themeResId, String contentStr, OnCloseListener listener) {
        super(context, themeResId);
        mContext = context;
        // The string becomes the title, and the listener is called when the confirm button is
        // tapped.
        this.title = contentStr;
        this.listener = listener;
    }

    protected CommomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;

    }


    /**
     * 设置title
     *
     * @param title title
     * @return commomDialog
     */
    public CommomDialog setTitle(String title) {
        this.title = title;
        // This throws if called before onCreate, because titleTxt is assigned only in initView.
        titleTxt.setText(title);
        return this;
    }

    /**
     *  设置取消按钮监听
     */
    public CommomDialog setOnLeftClickListener(OnLeftClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
        return this;
    }

    /**
     * 设置提示标题info
     *
     * @param titleInfo title
     * @return commomDialog
     */
    public CommomDialog setTitleInfo(String titleInfo) {
        this.titleInfo = titleInfo;
        titleInfoTxt.setText(titleInfo);
        return this;
    }

    /**
     * 是否显示提示
     *
     * @param isShow 是否显示
     */
    public void isShowTitleInfo(boolean isShow) {
        // The null-guarded setters quietly do nothing when they are called before the dialog is
        // created.
        if (titleInfoTxt ==null){
            return;
        }
        if (isShow) {
            titleInfoTxt.setVisibility(View.VISIBLE);
        } else {
            titleInfoTxt.setVisibility(View.GONE);
        }
    }

    /**
     * 设置titile size
     *
     * @param sp 字体大小
     */
    public void setTitleSize(int sp) {
        if (titleTxt == null){
            return;
        }
        // TextView.setTextSize(float) treats the value as sp.
        titleTxt.setTextSize(sp);
    }

    /**
     * 设置标题加粗
     */
    public void setTitleThickening(){
        if (titleTxt == null){
            return;
        }
        titleTxt.getPaint().setFakeBoldText(true);
    }

    public void updateTitle(String title){
        this.title = title;
        titleTxt.setText(title);
    }

    /**
     * 是否显示取消按钮
     */
    public CommomDialog setNegativeButtonShow(boolean isShow) {

        // Showing or hiding cancel switches the confirm button between two background drawables
        // and toggles the divider to match. Because this overwrites the confirm background, it
        // replaces the locale-specific one set in initView.
        if (isShow) {
            cancelTxt.setVisibility(View.VISIBLE);
            submitTxt.setBackground(getContext().getResources().getDrawable(R.drawable.bg_common_dialog_right));
            lineView.setVisibility(View.VISIBLE);
        } else {
            cancelTxt.setVisibility(View.GONE);
            submitTxt.setBackground(getContext().getResources().getDrawable(R.drawable.bg_common_dialog_bottom));
            lineView.setVisibility(View.GONE);
        }
        return this;
    }



    public CommomDialog setListener(OnCloseListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 设置确认按钮
     */
    public CommomDialog setPositiveButton(String name) {
        this.positiveName = name;
        submitTxt.setText(positiveName);
        return this;
    }

    /**
     * 设置取消按钮
     */
    public CommomDialog setNegativeButton(String name) {
        this.negativeName = name;
        cancelTxt.setText(negativeName);
        return this;
    }





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common);
        // A touch outside the dialog does not close it; only the buttons or the back key can close
        // it.
        setCanceledOnTouchOutside(false);
        initView();

    }

    private void initView() {
        titleTxt = (TextView) findViewById(R.id.title);
        submitTxt = (TextView) findViewById(R.id.dialog_ok);
        cancelTxt = (TextView) findViewById(R.id.cancel);
        lineView = findViewById(R.id.bottom_min_line);
        titleInfoTxt = (TextView)findViewById(R.id.title_info);

        // For the country codes IR, AE and IL, the two buttons get swapped background drawables.
        if (getContext().getResources().getConfiguration().locale.getCountry().equals("IR") ||
                getContext().getResources().getConfiguration().locale.getCountry().equals("AE") ||
                getContext().getResources().getConfiguration().locale.getCountry().equals("IL")){
            submitTxt.setBackground(getContext().getResources().getDrawable(R.drawable.bg_common_dialog_lift));
            cancelTxt.setBackground(getContext().getResources().getDrawable(R.drawable.bg_common_dialog_right));
        }
        submitTxt.setOnClickListener(this);
        cancelTxt.setOnClickListener(this);

        // Empty or null names keep the layout's default button text.
        if (!TextUtils.isEmpty(positiveName)){
            submitTxt.setText(positiveName);
        }

        if (!TextUtils.isEmpty(negativeName)){
            cancelTxt.setText(negativeName);
        }

        if (!TextUtils.isEmpty(title)){
            titleTxt.setText(title);
        }

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel) {
            // The dialog is dismissed before the callback runs, so the listener receives a dialog
            // that is already closed.
            dismiss();
            if (leftClickListener!=null){
              leftClickListener.onClick(this);
            }
        } else if (id == R.id.dialog_ok) {
            dismiss();
            if (listener != null) {
                listener.onClick(this);
            }
        }
    }

    /**
     * 确定按钮点击回调
     */
    public interface OnCloseListener {
        void onClick(Dialog dialog);
    }

    /**
     * 取消按钮点击回调
     */
    public interface OnLeftClickListener{
        void onClick(Dialog dialog);
    }



}
