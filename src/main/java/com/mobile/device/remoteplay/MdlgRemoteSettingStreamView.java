/*
 * Shows a small popup with two stream quality choices anchored under a given view, reports the
 * chosen value to a delegate, highlights the chosen text and closes itself.
 */
package com.mobile.device.remoteplay;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;

/**
 * 远程配置高标清切换
 */
public class MdlgRemoteSettingStreamView implements View.OnClickListener {


    private Context context;
    private PopupWindow popupWindow;

    private MfrmRemoteSettingStreamViewDelegate delegate;
    private TextView txtMiddleDefinition;
    private TextView txtSuperDefinition;
    private LinearLayout linearLayoutSetStream;

    /**
     * Builds the popup once; showStream and dissMissStream reuse that same window.
     */
    public MdlgRemoteSettingStreamView(Context context) {
        this.context = context;
        initViews();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        linearLayoutSetStream = (LinearLayout) inflater.inflate(R.layout.dlg_remoteplay_settingstream_view, null);

        txtMiddleDefinition = (TextView) linearLayoutSetStream.findViewById(R.id.txt_middle_definition);
        txtSuperDefinition = (TextView) linearLayoutSetStream.findViewById(R.id.txt_super_definition);
        txtMiddleDefinition.setOnClickListener(this);
        txtSuperDefinition.setOnClickListener(this);

        popupWindow = new PopupWindow(linearLayoutSetStream);
    }

    /**
     * 切换码流
     */
    public void showStream(View view,int heght,int width,int x,int y) {

        // Size is applied on every call, so each show can use different dimensions. Focusable lets
        // the popup take key input such as back.
        popupWindow.setHeight(heght);
        popupWindow.setWidth(width);
        popupWindow.setFocusable(true);

        // A background drawable is set so that the focusable popup can also be closed by touches
        // outside it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        popupWindow.showAsDropDown(view, x, y);
    }

    @Override
    public void onClick(View v) {
        // The delegate is called first, before highlighting and dismissing, so it must be set
        // before the popup is shown. Middle definition reports 1 and super definition reports 0.
        switch (v.getId()) {
            case R.id.txt_middle_definition:
                delegate.onClickSettingStream(1);
                setTextHighlighting(1);
                dissMissStream();
                break;
            case R.id.txt_super_definition:
                delegate.onClickSettingStream(0);
                setTextHighlighting(0);
                dissMissStream();
                break;
        }
    }

    public void dissMissStream() {
        popupWindow.dismiss();
    }

    /**
     * 设置选中之后的高清或流畅高亮
     */
    public void setTextHighlighting(int definition) {
        // 0 highlights the super text and turns the middle one black, and 1 does the reverse; any
        // other value leaves both colours as they are.
        switch (definition) {
            case 0:
                txtSuperDefinition.setTextColor(context.getResources().getColor(R.color.button_nomorl_bg));
                txtMiddleDefinition.setTextColor(Color.BLACK);
                break;
            case 1:
                txtSuperDefinition.setTextColor(Color.BLACK);
                txtMiddleDefinition.setTextColor(context.getResources().getColor(R.color.button_nomorl_bg));
                break;
        }
    }


    public void setDelegate(MfrmRemoteSettingStreamViewDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Receives 1 or 0 exactly as sent by onClick.
     */
    public interface MfrmRemoteSettingStreamViewDelegate {
        void onClickSettingStream(int type);
    }

}
