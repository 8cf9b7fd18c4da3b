/*
 * Orders Channel objects ascending by getiNum, casting both raw arguments, so any other type
 * throws ClassCastException.
 */
package com.mobile.common.util;

import com.mobile.common.vo.Channel;

import java.util.Comparator;

public class SortComparatorUtil implements Comparator {
    @Override
    public int compare(Object o, Object o1) {
        Channel s1 = (Channel) o;
        Channel s2 = (Channel) o1;
        return s1.getiNum() - s2.getiNum();
    }
}
