/*
 * Custom view with two tappable rows that forwards each tap to a delegate. It inflates its layout
 * into itself, looks up the two rows and registers itself as their click listener. Clicks arrive
 * in onClickListener, which maps the row id to the matching delegate method.
 */
package com.mobile.mainframe.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseView;

/**
 * 视频码流选择
 *
 */
public class MfrmOneScreenVideoStreamSelectView extends BaseView {

    private LinearLayout llVideoHD;
    private LinearLayout llVideoSD;

    /**
     * Implemented by the hosting controller, which receives one call per tapped row.
     */
    public interface MfrmVideoCollectionSelectDalegate {        public void onClickVideoHD();
        public void onClickVideoSD();
    }

    public MfrmOneScreenVideoStreamSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Passing this as the root attaches the inflated rows directly as children of this view.
        view = LayoutInflater.from(context).inflate(R.layout.activity_video_stream_select_view, this);
    }


    @Override
    protected void initViews() {

        llVideoHD = (LinearLayout) findViewById(R.id.ll_video_stream_hd);
        llVideoSD = (LinearLayout) findViewById(R.id.ll_video_stream_sd);

    }

    @Override
    protected void addListener() {

        // Relies on initViews having filled both fields first; a null row here would throw.
        llVideoHD.setOnClickListener(this);
        llVideoSD.setOnClickListener(this);

    }

    @Override
    protected void onClickListener(View v) {

        // Ids other than the two rows fall through the switch with no action.
        switch (v.getId()) {
            case R.id.ll_video_stream_hd:

                // instanceof is also false for a null delegate, so a tap before setDelegate is
                // ignored.
                if (delegate instanceof MfrmVideoCollectionSelectDalegate) {
                    ((MfrmVideoCollectionSelectDalegate) delegate).onClickVideoHD();
                }

                break;
            case R.id.ll_video_stream_sd:

                if (delegate instanceof MfrmVideoCollectionSelectDalegate) {
                    ((MfrmVideoCollectionSelectDalegate) delegate).onClickVideoSD();
                }

                break;
        }

    }

    @Override
    public void initData(Object... args) {

    }

}
