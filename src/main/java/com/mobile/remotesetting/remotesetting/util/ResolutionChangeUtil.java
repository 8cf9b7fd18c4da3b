/*
 * Packs width and height into one int: bit 30 set, height shifted 15 bits, width in the low bits.
 */
package com.mobile.remotesetting.remotesetting.util;

public class ResolutionChangeUtil {

    public static int resolutionChange(int width, int hight) {
        // For example, 1280 by 720 gives 0x40000000 | 0x1680000 | 0x500 = 0x41680500.
        int result = 0x40000000;
        result |= hight << 15;
        result |= width;
        return result;
    }
}
