/*
 * Returns a new map with a single view_name entry holding the given class's simple name, such as
 * MainActivity.
 */
package com.mobile.remotesetting.remotesetting.youmeng;

import java.util.HashMap;

public class ViewMap {
    public static HashMap view(Class c) {
        HashMap<String,String> map = new HashMap<>();
        map.put("view_name", c.getSimpleName());
        return map;
    }
}
