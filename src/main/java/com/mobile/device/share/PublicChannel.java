/*
 * Serializable record of one shared channel: owning user, address, name, number, share end time,
 * device id and type id, plus an isChannelSelect flag that PublicDevicesAdapter reads to draw the
 * channel's check mark.
 */
package com.mobile.device.share;

import java.io.Serializable;

public class PublicChannel implements Serializable{

    private String userName;
    private String  channelAddress ;
    private String  channelName ;
    /**
     * Defaults to 0 until set.
     */
    private int channelNum ;

    /**
     * Kept as text and shown as-is after a label in the device list.
     */
    private String shareEndTime;
    private String   hostId ;   //设备id

    private String typeId;

    /** 通道是否选中 */
    private boolean isChannelSelect ;


    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelAddress() {
        return channelAddress;
    }

    public void setChannelAddress(String channelAddress) {
        this.channelAddress = channelAddress;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    public boolean isChannelSelect() {
        return isChannelSelect;
    }

    public void setChannelSelect(boolean channelSelect) {
        isChannelSelect = channelSelect;
    }

    public String getHostId() {
        return hostId;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public String getShareEndTime() {
        return shareEndTime;
    }

    public void setShareEndTime(String shareEndTime) {
        this.shareEndTime = shareEndTime;
    }
}
