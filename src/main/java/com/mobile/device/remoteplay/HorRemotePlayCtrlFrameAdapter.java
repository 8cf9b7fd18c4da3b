/*
 * Supplies the three views that HorRemotePlayCtrlFrame.setAdapter places into its title, time-axis
 * and bottom slots.
 */
package com.mobile.device.remoteplay;

import android.view.View;

public abstract class HorRemotePlayCtrlFrameAdapter {

    //控制页面顶部部分Layout
    public abstract View getTitleView();

    //控制页面中间时间轴
    public abstract View getTimeShaftView();

    //控制页面下方底部布局
    public abstract View getBottomView();

}
