/*
 * Serializable value holder pairing a Host with two switches, push enable and light, read and
 * written through plain getters and setters; both flags start out false.
 */
package com.mobile.device.alarm;

import com.mobile.common.vo.Host;

import java.io.Serializable;

public class PushEnableInfo implements Serializable {

    private Host host;

    private boolean pushEnable;

    private boolean light;

    public Host getHost() {
        return host;
    }

    public void setHost(Host host) {
        this.host = host;
    }

    public boolean isPushEnable() {
        return pushEnable;
    }

    public void setPushEnable(boolean pushEnable) {
        this.pushEnable = pushEnable;
    }

    public boolean isLight() {
        return light;
    }

    public void setLight(boolean light) {
        this.light = light;
    }
}
