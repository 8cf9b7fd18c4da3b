/*
 * Carries a behavior-analysis line setting for one channel: an operation code, a result, an alert
 * type, a point count and an array of LocationPoint vertices. pointCount and linePoint are set
 * separately, so the count is not checked against the array length. Each field has a plain getter
 * and setter.
 */
package com.mobile.common.po;

import java.util.Arrays;

/**
 * 行为分析设置信息
 */
public class VideoAlertLineConfig {
    private int op;
    private int result;
    private int alertType;
    private int channel;
    private int pointCount;
    /**
     * Stored and returned by reference, so changing a point in the returned array changes this
     * object.
     */
    private LocationPoint[] linePoint;

    public int getOp() {
        return op;
    }

    public void setOp(int op) {
        this.op = op;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getAlertType() {
        return alertType;
    }

    public void setAlertType(int alertType) {
        this.alertType = alertType;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getPointCount() {
        return pointCount;
    }

    public void setPointCount(int pointCount) {
        this.pointCount = pointCount;
    }

    public LocationPoint[] getLinePoint() {
        return linePoint;
    }

    public void setLinePoint(LocationPoint[] linePoint) {
        this.linePoint = linePoint;
    }

    /**
     * Arrays.toString prints "null" for a null array. Each LocationPoint prints in Object's
     * default class@hash form, because LocationPoint defines no toString.
     */
    @Override
    public String toString() {
        return "VideoAlertLineConfig{" +
                "op=" + op +
                ", result=" + result +
                ", alertType=" + alertType +
                ", channel=" + channel +
                ", pointCount=" + pointCount +
                ", linePoint=" + Arrays.toString(linePoint) +
                '}';
    }
}
