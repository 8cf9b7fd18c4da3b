package com.mobile.common.util;

import java.text.DecimalFormat;

/**
 * 字符串判断工具类
 */
public class TextUtil {
    private TextUtil(){}
    /**
     * 判断是否为null或空值
     *
     * @param str
     *            String 字符串
     * @return true or false
     */
    public static boolean isEmpty(String str) {
        // Treats null, "" and the literal "null" in any case as empty, as well as strings made
        // only of spaces, tabs, CR and LF.
        if (str == null || "".equals(str) || "null".equalsIgnoreCase(str)) {
            return true;
        } else {
            for (int i = 0; i < str.length(); i++) {
                char c = str.charAt(i);
                if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 过滤null值，返回替换字符串或源字符串（可追加后缀）
     *
     * @param src
     *            String 字符串源
     * @param rpt
     *            String 替换字符串
     * @param def
     *            String 追加的后缀字符串
     * @return String 字符串
     */
    public static String filterNull(String src, String rpt, String def) {
        // This check does not trim, so a string of blanks is kept, unlike in isEmpty.
        if (src == null || "".equals(src) || "null".equalsIgnoreCase(src)) {
            return rpt;
        } else {
            // The suffix is only appended to a real value; for example ("5", "-", "%") gives "5%"
            // and (null, "-", "%") gives "-".
            return def != null ? src + def : src;
        }
    }

    public static String filterNull(String src, String rpt) {
        return filterNull(src, rpt, null);
    }

    public static String filterNull(String src) {
        return filterNull(src, "", null);
    }

    /**
     * src+"" yields "null" for a null Float, so a null input still returns rpt.
     */
    public static String filterNull(Float src, String rpt, String def) {
        String s = src+"";
        if (s == null || "".equals(s) || "null".equalsIgnoreCase(s)) {
            return rpt;
        } else {
            return def != null ? s + def : s;
        }
    }

    /**
     * "#.00" has no digit before the point, so 0.5f formats as ".50", while 12.345f formats as
     * "12.35" with HALF_EVEN rounding.
     */
    public String fix(float f )
    {
        //显示两位小数
        DecimalFormat df = new DecimalFormat( "#.00" );
        return df.format(f);
    }
}
