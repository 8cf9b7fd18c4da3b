package com.mobile.init;

import android.content.Context;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;

/**
 * Sets this phone's JPush tags, the hosts whose pushes it receives. The set given replaces the
 * tags set before; an empty set clears them.
 */
public class JPushRegister {

    /**
     * JPush matches each tag operation with its result by this number.
     */
    private static int sequence = 0;

    public void setJPushHostsTags(Context context, Set<String> tags) {
        // Incremented before use, so the first call sends 1 and each later call sends a new
        // number.
        sequence++;
        JPushInterface.setTags(context, sequence, tags);
    }
}
