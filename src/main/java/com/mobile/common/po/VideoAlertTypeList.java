/*
 * Reports the alert types a channel offers and which of them are selected, each as an int array
 * with its own count field. Counts and arrays are set independently, so alertListCount need not
 * equal alertList.length and selectTypeCount need not equal selectType.length.
 */
package com.mobile.common.po;

import java.util.Arrays;

public class VideoAlertTypeList {
    private int result;
    private int alertListCount;
    private int channel;
    private int selectTypeCount;
    /**
     * Both arrays are stored and returned by reference, so a caller that edits a returned array
     * changes this object's contents.
     */
    private int[] alertList;
    private int[] selectType;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getAlertListCount() {
        return alertListCount;
    }

    public void setAlertListCount(int alertListCount) {
        this.alertListCount = alertListCount;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getSelectTypeCount() {
        return selectTypeCount;
    }

    public void setSelectTypeCount(int selectTypeCount) {
        this.selectTypeCount = selectTypeCount;
    }

    public int[] getAlertList() {
        return alertList;
    }

    public void setAlertList(int[] alertList) {
        this.alertList = alertList;
    }

    public int[] getSelectType() {
        return selectType;
    }

    public void setSelectType(int[] selectType) {
        this.selectType = selectType;
    }

    /**
     * Lists the elements of both arrays through Arrays.toString; a null array prints as null.
     */
    @Override
    public String toString() {
        return "VideoAlertTypeList [result=" + result + ", alertListCount=" + alertListCount + ", channel=" + channel
                + ", selectTypeCount=" + selectTypeCount + ", alertList=" + Arrays.toString(alertList)
                + ", selectType=" + Arrays.toString(selectType) + "]";
    }

}
