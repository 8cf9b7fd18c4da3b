/*
 * Builds a new one-entry map whose "view_name" key holds the passed class's simple name.
 */
package com.mobile.common.youmeng;

import java.util.HashMap;

/**
 * @brief 返回一个Hashmap
 */
public class ViewMap {

    public static HashMap view(Class clazz) {

        HashMap<String, String> map = new HashMap<String, String>();

        map.put("view_name", clazz.getSimpleName());

        return map;
    }
}
