package com.mobile.common.util;

/** The remote-settings module's RcPermeter (inset rectangle edges). */
public class RcPermeter extends com.mobile.remotesetting.remotesetting.util.RcPermeter {
}
