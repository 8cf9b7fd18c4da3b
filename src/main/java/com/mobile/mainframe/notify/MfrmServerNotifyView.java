/*
 * Lays out the notice screen: a title, an info text inside a scroll view, a bottom area and a
 * confirm icon. The controller fills the texts through setServerView and calls setView once the
 * window has focus. The bottom area shows only while the info text is taller than the scroll view
 * and has not been scrolled to the end. Scroll callbacks from SmartScrollView hide the area at the
 * bottom and restore it at the top, and the confirm icon is forwarded to the delegate.
 */
package com.mobile.mainframe.notify;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseView;

/**
 * 服务器升级维护，推送消息通知
 */
public class MfrmServerNotifyView extends BaseView implements SmartScrollView.ISmartScrollChangedListener {

    private ImageView serverSure;

    private SmartScrollView scrollView;

    private TextView txtServerNotifyTitle;

    private TextView txtServerNotifyInfo;

    private RelativeLayout rlBottom;

    public interface MfrmServerNotifyViewDelegate {

        void onClickSure();

    }

    public MfrmServerNotifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_server_notify_view, this);
    }

    /**
     * Both texts are replaced only when title and info are each non-null and non-empty. Otherwise
     * both keep the values from the layout.
     */
    public void setServerView(String title, String info) {
        if(title != null && !"".equals(title)) {
            if(info != null && !"".equals(info)) {
                txtServerNotifyTitle.setText(title);
                txtServerNotifyInfo.setText(info);
            }
        }
    }

    @Override
    protected void initViews() {
        serverSure = (ImageView) findViewById(R.id.img_server_notify_sure);
        txtServerNotifyTitle = (TextView) findViewById(R.id.txt_server_notify_title);
        txtServerNotifyInfo = (TextView) findViewById(R.id.txt_server_notify_info);
        scrollView = (SmartScrollView) findViewById(R.id.scroll_view);
        rlBottom = (RelativeLayout) findViewById(R.id.rl_bottom);
    }

    public void setView() {
        // Compares measured heights, so the result only means something after layout. An info text
        // no taller than the scroll view leaves nothing to scroll, so the bottom area is hidden.
        if(this.txtServerNotifyInfo.getHeight() <= scrollView.getHeight()) {
            rlBottom.setVisibility(View.GONE);
        } else {
            rlBottom.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void addListener() {
        serverSure.setOnClickListener(this);
        scrollView.setScanScrollChangedListener(this);
    }

    @Override
    public void initData(Object... params) {
    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.img_server_notify_sure:
                if (delegate instanceof MfrmServerNotifyViewDelegate) {
                    ((MfrmServerNotifyViewDelegate) delegate).onClickSure();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onScrolledToBottom() {
        // Reaching the bottom hides the area whatever the heights are.
        rlBottom.setVisibility(View.GONE);
    }

    @Override
    public void onScrolledToTop() {
        // Repeats the height test from setView, so a text that fits never brings the bottom area
        // back.
        if(this.txtServerNotifyInfo.getHeight() > scrollView.getHeight()) {
            rlBottom.setVisibility(View.VISIBLE);
        }
    }
}
