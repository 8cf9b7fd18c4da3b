package com.mobile.common.util;

/**
 * Inset rectangle edges used to clamp points; lift is the left edge.
 */
public class RcPermeter {
    public int lift,top,right,bottom;
}
