/*
 * Stands in for NoHttp's DBCacheStore (com.yanzhenjie.nohttp.cache), which no registry serves. The
 * app hands NoHttp this store switched off (setEnable(false)), so no answer is ever cached: the
 * store only keeps that switch.
 */
package com.yanzhenjie.nohttp.cache;

import android.content.Context;

public class DBCacheStore {

    private boolean enable = true;

    public DBCacheStore(Context context) {
    }

    public DBCacheStore setEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    public boolean isEnable() {
        return enable;
    }
}
