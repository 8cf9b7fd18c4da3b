/*
 * Carries one face-control entry for an upload: the channel and face library it goes to, the
 * person's identity details, and the picture file with its size and MD5 checksum. Callers fill it
 * through the setters, and no setter checks or converts what it is given. The caller must keep
 * fileName, fileSize and cFileMD5 describing the same file, because the class computes none of
 * them from the others.
 */
package com.mobile.remotesetting.remotesetting.channelsetting.facecontrol;

/**
 * 人脸布控信息: the person and face picture uploaded to a face library of the device
 * (BusinessController.sdkStartUploadFacePic reads it).
 */
public class DeploymentInfo {
    private int channel;
    private int faceLibId;
    private String targetName;
    private int sex;
    /**
     * Held as text, and no date format is enforced here.
     */
    private String targetBirthDate;
    private int targetNation;
    private int targetNativeId;
    private int countryId;
    private int cardType;
    /**
     * A String, so a number with leading zeros or a final X is stored exactly as typed.
     */
    private String cardNum;
    private String company;
    private String address;
    private String fileName;
    /**
     * An int, so this field cannot hold a size above Integer.MAX_VALUE bytes (about 2 GB).
     */
    private int fileSize;
    /**
     * Set by the caller, and nothing here derives it from fileName.
     */
    private String cFileMD5;

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setFaceLibId(int faceLibId) {
        this.faceLibId = faceLibId;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getTargetBirthDate() {
        return targetBirthDate;
    }

    public void setTargetBirthDate(String targetBirthDate) {
        this.targetBirthDate = targetBirthDate;
    }

    public void setTargetNation(int targetNation) {
        this.targetNation = targetNation;
    }

    public void setTargetNativeId(int targetNativeId) {
        this.targetNativeId = targetNativeId;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public String getcFileMD5() {
        return cFileMD5;
    }

    public void setcFileMD5(String cFileMD5) {
        this.cFileMD5 = cFileMD5;
    }
}
