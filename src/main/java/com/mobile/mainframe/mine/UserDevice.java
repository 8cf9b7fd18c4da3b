/*
 * Serializable record of one device on which the user is logged in, with a getter and setter for
 * each field. UserDeviceManagerAdapter turns each record into a list row, and isCurDevice decides
 * whether that row offers a cancel action.
 */
package com.mobile.mainframe.mine;

import java.io.Serializable;

/**
 * 用户登录设备表
 */
public class UserDevice implements Serializable {

    /**
     * Not shown in list rows; it is printed only by toString.
     */
    private String strId;
    private String phoneUUID;
    private String phoneName;
    private int phoneType;
    private String phoneModel;
    private String phoneSysVersion;
    private String phoneAppVersion;
    /**
     * Kept as text and appended after a label in the list row without formatting.
     */
    private String lastLoginTime;
    private int loginTime;
    private String userId;
    /**
     * When true, the adapter shows the current-device label and hides the cancel button for this
     * row.
     */
    private boolean isCurDevice;

    public String getStrId() {
        return strId;
    }

    public void setStrId(String strId) {
        this.strId = strId;
    }

    public String getPhoneUUID() {
        return phoneUUID;
    }

    public void setPhoneUUID(String phoneUUID) {
        this.phoneUUID = phoneUUID;
    }

    public String getPhoneName() {
        return phoneName;
    }

    public void setPhoneName(String phoneName) {
        this.phoneName = phoneName;
    }

    public int getPhoneType() {
        return phoneType;
    }

    public void setPhoneType(int phoneType) {
        this.phoneType = phoneType;
    }

    public String getPhoneModel() {
        return phoneModel;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public String getPhoneSysVersion() {
        return phoneSysVersion;
    }

    public void setPhoneSysVersion(String phoneSysVersion) {
        this.phoneSysVersion = phoneSysVersion;
    }

    public String getPhoneAppVersion() {
        return phoneAppVersion;
    }

    public void setPhoneAppVersion(String phoneAppVersion) {
        this.phoneAppVersion = phoneAppVersion;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public int getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(int loginTime) {
        this.loginTime = loginTime;
    }

    public boolean isCurDevice() {
        return isCurDevice;
    }

    /**
     * Named setCurDevice to pair with the boolean getter isCurDevice.
     */
    public void setCurDevice(boolean curDevice) {
        isCurDevice = curDevice;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Lists every field, with string values in single quotes, for logging.
        return "UserDevice{" +
                "strId='" + strId + '\'' +
                ", phoneUUID='" + phoneUUID + '\'' +
                ", phoneName='" + phoneName + '\'' +
                ", phoneType=" + phoneType +
                ", phoneModel='" + phoneModel + '\'' +
                ", phoneSysVersion='" + phoneSysVersion + '\'' +
                ", phoneAppVersion='" + phoneAppVersion + '\'' +
                ", lastLoginTime='" + lastLoginTime + '\'' +
                ", loginTime=" + loginTime +
                ", userId='" + userId + '\'' +
                ", isCurDevice=" + isCurDevice +
                '}';
    }

}
