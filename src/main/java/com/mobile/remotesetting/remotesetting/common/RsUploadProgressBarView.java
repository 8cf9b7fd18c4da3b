package com.mobile.remotesetting.remotesetting.common;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Upload progress overlay of the face deployment screen: the round progress bar of
 * WifiProgressBarView, hidden until an upload starts.
 */
public class RsUploadProgressBarView extends WifiProgressBarView {

    public RsUploadProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Hidden from construction, so the overlay stays out of sight until an upload shows it.
        hideProgressBar();
    }
}
