/*
 * Stands in for NoHttp's DBCookieStore (com.yanzhenjie.nohttp.cookie), which no registry serves.
 * The app hands NoHttp this store switched off (setEnable(false)), so no cookie is ever kept: the
 * store only keeps that switch.
 */
package com.yanzhenjie.nohttp.cookie;

import android.content.Context;

public class DBCookieStore {

    private boolean enable = true;

    public DBCookieStore(Context context) {
    }

    public DBCookieStore setEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    public boolean isEnable() {
        return enable;
    }
}
