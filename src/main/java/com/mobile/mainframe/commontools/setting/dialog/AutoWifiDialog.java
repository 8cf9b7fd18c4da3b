/*
 * A confirm/cancel dialog built on the shared common dialog layout. Every constructor calls
 * initVie() immediately, so the views exist as soon as the object does. The chainable setters then
 * write both the backing field and the matching view. onClick() dismisses the dialog and then
 * routes the confirm button to OnCloseListener and the cancel button to OnLeftClickListener.
 * Optional helpers hide the sub-title, resize or bold the title, or hide the cancel button.
 */
package com.mobile.mainframe.commontools.setting.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.util.LanguageUtil;

public class AutoWifiDialog  extends Dialog implements View.OnClickListener{
    private TextView titleTxt, submitTxt, cancelTxt, titleInfoTxt;
    /**
     * content is only stored by its constructor and is never shown in a view.
     */
    private String title, titleInfo, negativeName, positiveName,content;
    private OnCloseListener listener;
    private OnLeftClickListener leftClickListener;
    private Context mContext;
    private View lineView;
    private EditText updateEdit;

    public AutoWifiDialog(Context context) {
        super(context);
        this.mContext = context;
        initVie(context);
    }
    public AutoWifiDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
        initVie(context);
    }
    /**
     * The content string is assigned before initVie(), but initView() does not read it.
     */
    public AutoWifiDialog(Context context, int themeResId,String content) {
        super(context, themeResId);
        this.mContext = context;
        this.content = content;
        initVie(context);
    }
    /**
     * title is assigned before initVie(), so initView() puts it on the title view; this is the
     * only constructor whose field values reach the views during setup.
     */
    public AutoWifiDialog(Context context, int themeResId, String title,
                          OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.title = title;
        this.listener = listener;
        initVie(context);
    }
    protected AutoWifiDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
        initVie(context);
    }

    /**
     * This overloads, rather than overrides, Dialog.setTitle(CharSequence). A String argument
     * selects this version, which also stores the title and returns this for chaining.
     */
    public AutoWifiDialog setTitle(String title) {
        this.title = title;
        titleTxt.setText(title);
        return this;
    }

    public AutoWifiDialog setOnLeftClickListener(OnLeftClickListener leftClickListener){
        this.leftClickListener = leftClickListener;
        return this;
    }

    public AutoWifiDialog setTitleInfo(String titleInfo){
        this.titleInfo = titleInfo;
        titleInfoTxt.setText(titleInfo);
        return this;
    }

    public void isShowTitleInfo(boolean isShow){
        if(titleInfoTxt == null){
            return;
        }
        if(isShow){
            titleInfoTxt.setVisibility(View.VISIBLE);
        }else{
            titleInfoTxt.setVisibility(View.GONE);
        }
    }

    public void setTitleSize(int size){
        if(titleTxt == null){
            return;
        }
        titleTxt.setTextSize(size);
    }

    /**
     * Turns on fake bold in the title's paint rather than changing its typeface.
     */
    public void setTitleThickening(){
        if(titleTxt == null){
            return;
        }
        TextPaint tp = titleTxt.getPaint();
        tp.setFakeBoldText(true);
    }

    public void updateTitle(String title){
        this.title = title;
        titleTxt.setText(title);
    }

    /**
     * Hiding the cancel button also hides the divider. It gives the confirm button the bottom
     * background so it fills the row alone; showing the cancel button restores the right-side
     * background.
     */
    public AutoWifiDialog setNegativeButtonShow(boolean isShow) {
        if(isShow){
            cancelTxt.setVisibility(View.VISIBLE);
            submitTxt.setBackground(getContext().getResources().getDrawable(R.drawable.bg_common_dialog_right));
            lineView.setVisibility(View.VISIBLE);
        }else{
            cancelTxt.setVisibility(View.GONE);
            submitTxt.setBackground(getContext().getResources().getDrawable(R.drawable.bg_common_dialog_bottom));
            lineView.setVisibility(View.GONE);
        }
        return this;
    }

    public AutoWifiDialog setListener(OnCloseListener listener) {
        this.listener = listener;
        return this;
    }

    public AutoWifiDialog setPositiveButton(String name) {
        this.positiveName = name;
        submitTxt.setText(positiveName);
        return this;
    }

    public AutoWifiDialog setNegativeButton(String name) {
        this.negativeName = name;
        cancelTxt.setText(negativeName);
        return this;
    }

    /**
     * Must run before any setter, because the setters write directly to views found here. Touches
     * outside the dialog are ignored; back press keeps the Dialog default unless a constructor
     * changes it.
     */
    public void initVie(Context context){
        setContentView(R.layout.dialog_common);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {
        titleTxt = (TextView) findViewById(com.mylhyl.acp.R.id.title);
        submitTxt = (TextView) findViewById(R.id.dialog_ok);
        cancelTxt = (TextView) findViewById(R.id.cancel);
        lineView = findViewById(R.id.bottom_min_line);
        titleInfoTxt = (TextView) findViewById(R.id.title_info);
        // When LanguageUtil reports true, the two buttons trade edge backgrounds, so the confirm
        // button gets the left-edge drawable and cancel gets the right-edge one.
        if(LanguageUtil.isNeedTurn(getContext())){
            submitTxt.setBackground(getContext().getResources().getDrawable(R.drawable.bg_common_dialog_lift));
            cancelTxt.setBackground(getContext().getResources().getDrawable(R.drawable.bg_common_dialog_right));
        }
        submitTxt.setOnClickListener(this);
        cancelTxt.setOnClickListener(this);

        // These fields are still null on most construction paths, so the layout's default texts
        // stay until a setter replaces them.
        if(!TextUtils.isEmpty(positiveName)){
            submitTxt.setText(positiveName);
        }
        if(!TextUtils.isEmpty(negativeName)){
            cancelTxt.setText(negativeName);
        }
        if(!TextUtils.isEmpty(title)){
            titleTxt.setText(title);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.dialog_ok:
                dismiss();
                if(listener != null){
                    listener.onClick(this);
                }
                break;
            case R.id.cancel:
                dismiss();
                if(leftClickListener != null){
                    leftClickListener.onClick(this);
                }
                break;
        }
    }


    public interface OnCloseListener{
        void onClick(Dialog dialog);
    }

    public interface OnLeftClickListener{
        void onClick(Dialog dialog);
    }
}
