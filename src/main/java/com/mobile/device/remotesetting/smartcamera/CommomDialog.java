package com.mobile.device.remotesetting.smartcamera;

import android.content.Context;

/**
 * The app's confirm dialog: the remote-settings module's CommomDialog (title, hint, confirm and
 * cancel buttons, OnCloseListener), under the package the app's screens import.
 */
public class CommomDialog extends com.mobile.remotesetting.remotesetting.smartcamera.CommomDialog {

    /**
     * The theme id goes straight to the module's dialog. This class adds no behaviour.
     */
    public CommomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
