package com.mobile.remotesetting.remotesetting.util;

public class DataConversionUtil {

    // setBitTo0/setBitTo1 take a 1-based bit position; getPositionNum takes a 0-based one
    // eg: position = 1 ← 00000000000000000000000000000001

    public static int setBitTo0(int data, int position) {
        // For position 1 the mask is 1, which targets the lowest bit.
        int mask = 1 << (position - 1);
        // XOR with 0x7FFFFFFF inverts the mask over bits 0-30 only, so bit 31 of the result is
        // always 0.
        return data & (mask ^ 0x7FFFFFFF);
    }

    public static int setBitTo1(int data, int position) {
        return data | (1 << (position - 1));
    }

    public static int getPositionNum(int data, int position) {
        // Example: data 5 (binary 101) with position 2 gives 1, and with position 1 gives 0.
        return (data & (1 << position)) >> position;
    }


}
