/*
 * Packs num_one into the low bits and num, shifted left 15 bits, above it, with bit 30 always set.
 */
package com.mobile.common.util;

/***
 * 两个参数转成int
 */
public class ResolutionChangeUtil {
    public static int resolutionChange(int num_one, int num) {
        int i,j,k;
        j = num_one;
        i = 0x40000000;
        k = num * (1<<15);//乘以2^15；
        return j | (k | i);
    }
}
