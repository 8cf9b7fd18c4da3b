/*
 * Screen view for the P2P check step. It finds its child views, sets the default title, the
 * next-step label and the checking text, and forwards back and next taps to a delegate. The
 * controller updates the texts through setSata as the check moves on.
 */
package com.mobile.mainframe.commontools.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLiveInDZ.R;
import com.mobile.common.base.BaseView;
import com.mobile.mainframe.commontools.setting.constract.WifiSettingDeleget;

class CheckP2pStateView extends BaseView implements View.OnClickListener {
    private TextView mTitleTxtWifi;
    private RelativeLayout mWifiBackRl;
    private TextView mSettingTopTxtWifi;
    private ImageView mMiddleImgWifi;
    private TextView mMiddleTxtWifi;
    private TextView mSettingBottomTxtWifi;
    private LinearLayout mWifiSettingNextLin;
    /**
     * Set by the controller after inflation; clicks that arrive before it is set are ignored.
     */
    private WifiSettingDeleget.ViewBase deleget;

    public void setDeleget(WifiSettingDeleget.ViewBase deleget) {
        this.deleget = deleget;
    }

    public CheckP2pStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.wifi_setting_check_p2p_state, this);
    }

    @Override
    public void initData(Object... values) {
        // Starts in the checking state. Passing -1 for the top text leaves it as the layout
        // defines it, and the middle text is set but hidden.
        mTitleTxtWifi.setText(R.string.wifiipc_check_config);
        mSettingBottomTxtWifi.setText(R.string.smart_camera_next_step);//设置默认下一步
        setSata(-1, R.string.wifiipc_checking, false);
    }

    @Override
    protected void initViews() {
        mTitleTxtWifi = (TextView) findViewById(R.id.wifi_title_txt);
        mWifiBackRl = (RelativeLayout) findViewById(R.id.rl_wifi_back);
        mSettingTopTxtWifi = (TextView) findViewById(R.id.wifi_setting_top_txt);
        mMiddleImgWifi = (ImageView) findViewById(R.id.wifi_middle_img);
        mMiddleTxtWifi = (TextView) findViewById(R.id.wifi_middle_txt);
        mSettingBottomTxtWifi = (TextView) findViewById(R.id.wifi_setting_bottom_txt);
        mWifiSettingNextLin = (LinearLayout) findViewById(R.id.lin_wifi_setting_next);
        initData();
    }

    /**
     * A tip id of -1 leaves that text unchanged. Visibility of the middle text follows show on
     * every call, so setSata(-1, id, false) sets the text yet hides it.
     */
    public void setSata(int topTip, int middleTip, boolean show) {
        if (topTip != -1) {
            mSettingTopTxtWifi.setText(topTip);
        }
        if (middleTip != -1) {
            mMiddleTxtWifi.setText(middleTip);
        }
        if (show) {
            mMiddleTxtWifi.setVisibility(View.VISIBLE);
        } else {
            mMiddleTxtWifi.setVisibility(View.GONE);
        }
    }

    @Override
    protected void addListener() {
        mWifiBackRl.setOnClickListener(this);
        mWifiSettingNextLin.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        // Without a delegate, taps on back and next do nothing.
        if (deleget == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.rl_wifi_back:
                deleget.onClickBack();
                break;
            case R.id.lin_wifi_setting_next:
                deleget.onClickNext();
                break;
        }
    }
}
