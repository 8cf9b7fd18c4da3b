/*
 * Inflates three channel style rows and turns their clicks into calls on the delegate interface
 * declared here. initViews finds the rows, addListener routes their clicks to this view, and
 * onClickListener maps each row id to the number, name or thumbnail callback. A delegate that does
 * not implement MfrmChannelStyleSelectViewDalegate is ignored, so clicks then do nothing.
 */
package com.mobile.mainframe.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseView;

public class MfrmChannelStyleSelectView extends BaseView {
    private LinearLayout channelNumLL;
    private LinearLayout channelNamell;
    private LinearLayout channelThumbnailLL;

    public MfrmChannelStyleSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void setInflate() {
        // Inflates into this view itself, which is why initViews finds the rows with this view's
        // own findViewById.
        view = LayoutInflater.from(context).inflate(R.layout.activity_channel_style_view, this);
    }

    @Override
    public void initData(Object... object) {
    }

    @Override
    protected void initViews() {
        channelNumLL = (LinearLayout) findViewById(R.id.ll_channel_style_number);
        channelNamell = (LinearLayout) findViewById(R.id.ll_channel_style_name);
        channelThumbnailLL = (LinearLayout) findViewById(R.id.ll_channel_style_thumbnail);
    }

    @Override
    protected void addListener() {
        channelNumLL.setOnClickListener(this);
        channelNamell.setOnClickListener(this);
        channelThumbnailLL.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()){
            case R.id.ll_channel_style_number:
                if (delegate instanceof MfrmChannelStyleSelectViewDalegate)
                    ((MfrmChannelStyleSelectViewDalegate) delegate).onClickChannelNum();
                break;
            case R.id.ll_channel_style_name:
                if (delegate instanceof MfrmChannelStyleSelectViewDalegate)
                    ((MfrmChannelStyleSelectViewDalegate) delegate).onClickChannelName();
                break;
            case R.id.ll_channel_style_thumbnail:
                if (delegate instanceof MfrmChannelStyleSelectViewDalegate)
                    ((MfrmChannelStyleSelectViewDalegate) delegate).onClickChannelThumbnail();
                break;
        }
    }

    /**
     * Callbacks for the three rows, implemented by MfrmChannelStyleSelectController.
     */
    public interface MfrmChannelStyleSelectViewDalegate {
        void onClickChannelNum();
        void onClickChannelName();
        void onClickChannelThumbnail();
    }
}
