package com.mobile.common.util;

/**
 * 字符串判断工具类: the remote-settings module's TextUtil under the app's name.
 */
public class TextUtil {
    /**
     * Static forwarder only.
     */
    private TextUtil(){}

    /** 判断是否为null或空值 */
    public static boolean isEmpty(String str) {
        // Gives whatever the remote-settings TextUtil returns, null input included.
        return com.mobile.remotesetting.remotesetting.util.TextUtil.isEmpty(str);
    }
}
