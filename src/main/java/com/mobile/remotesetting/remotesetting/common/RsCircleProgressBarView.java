package com.mobile.remotesetting.remotesetting.common;

import android.content.Context;
import android.util.AttributeSet;

import com.mobile.common.common.CircleProgressBarView;

/**
 * The remote-settings module's loading overlay; the same view as the app's CircleProgressBarView.
 */
public class RsCircleProgressBarView extends CircleProgressBarView {

    /**
     * There is only the AttributeSet constructor, so the view is meant to be inflated from XML.
     */
    public RsCircleProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
