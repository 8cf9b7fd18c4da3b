/*
 * Holds one face-recognition alarm record as a serializable bean, and each private field has a
 * getter and setter that store and return the value unchanged. No field is validated, converted or
 * derived from another, so every field reads as null or 0 until it is set. The reported fields
 * carry channel, candidate, library, identity and image-path data. The three Base64 fields marked
 * as extracted sit beside the small, candidate and large image path fields. Because the class is
 * Serializable, every field, including the potentially long Base64 strings, is written out when an
 * instance is serialized.
 */
package com.mobile.common.po;

import java.io.Serializable;

/**
 * 识别报警信息
 */
public class FaceAlarmInfo implements Serializable{

	private String chnName; // 通道名称 --上报
	private String picName; // 候选人名称从图片生成 --上报
	private String sId; // 报警UUID --上报
	private String faceId; // 候选人ID --上报
	private String faceUuid; // 候选人库UUID --上报
	private String libId; // 报警的人脸库名称ID --上报
	private String libUuid; // 报警的人脸库UUID --上报
	private String libVersion; // 人脸库版本 --上报
	private String strName; // 获取比例区间字符串描述--上报
	private String name; // 名字 --上报
	/**
	 * Kept as a raw int code, so a value outside the two listed codes is stored as given; a fresh
	 * instance reads 0.
	 */
	private int sex; // 性别 0：男 1：女 --上报
	private String faceAlarmTime; //告警时间  --上报
	private int dsp; // 预留字段告警时间入库时根据这个字段控制  --上报
	private String licenseNum; // 证件号码 --上报
	private int certificateType; // 证件类型 --上报
	/**
	 * Stored as a raw int code; nothing here maps it to a name or rejects codes outside the listed
	 * ones.
	 */
	private int nation; // 0：汉，1：蒙古 2 回 3藏 4：维吾尔 5：苗 --上报
	/**
	 * Kept as text in the shown form such as 2004-02-15; nothing parses it, so start and end are
	 * never compared or ordered here.
	 */
	private String birthdayStart; // 出生开始日期 如：2004-02-15 --上报
	private String birthdayEnd; // 出生结束日期 如：2004-02-15 --上报
	private int faceAlarmType; // 告警类型 --上报
	private String faceAttr; // 大图或者小图路径 包括图片id以及编号前缀 --上报
	private int faceAttrSize; // 人脸属性结构体大小,具体结构见结构体DVRIP_FACEATTR_INFO --上报
	private int faceFileSize; // 人脸文件体大小,具体结构见结构体DVRIP_FACEFILE_INFO --上报
	/**
	 * Stored exactly as set; no scale or range is applied by this class.
	 */
	private int similar; // 人脸相似度 --上报
	private int place; // 籍贯 0：东城 1：西城 2：朝阳 3：顺义 --上报
	private String strDesc; // 对比比例说明，比如1:1， 1:2， 1:3 --上报
	private int lenth; // 告警smlPic数据长度 --上报
	private String reserved; // 保留 --上报
	private String strReserved; // 保留 --上报
	private String smlFileName; // 报警ID目录下的小图的文件路径 --上报
	/**
	 * Base64 text is held as a plain String, so its length grows with the image and it is
	 * serialized with the rest of the record.
	 */
	private String smallStrImg; // 报警ID目录下的小图Base64 --提取
	private String baseFileName; // 比对对象，即比对库中的图片，包括id,路径 --上报
	private String baseStrImg; // 候选人库小图Base64 --提取
	private String bigFileName; // 报警二进图片ID目录下的大图 --上报
	private String bigStrImg; // 原始大图Base64 --提取
	
	public String getBaseLibName() {
		return baseLibName;
	}

	public void setBaseLibName(String baseLibName) {
		this.baseLibName = baseLibName;
	}

	/**
	 * Declared after its own accessors, which Java allows. Unlike most fields it carries no
	 * reported or extracted mark.
	 */
	private String baseLibName; // 人脸库名称


	/**
	 * getsId/setsId and the getSId/setSId pair further down both read and write the same sId
	 * field, so a value set through one pair is returned by the other.
	 */
	public String getsId() {
		return sId;
	}

	public void setsId(String sId) {
		this.sId = sId;
	}

	public String getBigFileName() {
		return bigFileName;
	}

	public void setBigFileName(String bigFileName) {
		this.bigFileName = bigFileName;
	}

	public String getBirthdayEnd() {
		return birthdayEnd;
	}

	public void setBirthdayEnd(String birthdayEnd) {
		this.birthdayEnd = birthdayEnd;
	}

	public String getBirthdayStart() {
		return birthdayStart;
	}

	public void setBirthdayStart(String birthdayStart) {
		this.birthdayStart = birthdayStart;
	}

	public int getCertificateType() {
		return certificateType;
	}

	public void setCertificateType(int certificateType) {
		this.certificateType = certificateType;
	}

	public String getChnName() {
		return chnName;
	}

	public void setChnName(String chnName) {
		this.chnName = chnName;
	}

	public int getDsp() {
		return dsp;
	}

	public void setDsp(int dsp) {
		this.dsp = dsp;
	}

	public String getFaceAlarmTime() {
		return faceAlarmTime;
	}

	public void setFaceAlarmTime(String faceAlarmTime) {
		this.faceAlarmTime = faceAlarmTime;
	}

	public int getFaceAlarmType() {
		return faceAlarmType;
	}

	public void setFaceAlarmType(int faceAlarmType) {
		this.faceAlarmType = faceAlarmType;
	}

	public String getFaceAttr() {
		return faceAttr;
	}

	public void setFaceAttr(String faceAttr) {
		this.faceAttr = faceAttr;
	}

	public int getFaceAttrSize() {
		return faceAttrSize;
	}

	public void setFaceAttrSize(int faceAttrSize) {
		this.faceAttrSize = faceAttrSize;
	}

	public int getFaceFileSize() {
		return faceFileSize;
	}

	public void setFaceFileSize(int faceFileSize) {
		this.faceFileSize = faceFileSize;
	}

	public String getFaceId() {
		return faceId;
	}

	public void setFaceId(String faceId) {
		this.faceId = faceId;
	}

	public String getFaceUuid() {
		return faceUuid;
	}

	public void setFaceUuid(String faceUuid) {
		this.faceUuid = faceUuid;
	}

	public int getLenth() {
		return lenth;
	}

	public void setLenth(int lenth) {
		this.lenth = lenth;
	}

	public String getLibId() {
		return libId;
	}

	public void setLibId(String libId) {
		this.libId = libId;
	}

	public String getLibUuid() {
		return libUuid;
	}

	public void setLibUuid(String libUuid) {
		this.libUuid = libUuid;
	}

	public String getLibVersion() {
		return libVersion;
	}

	public void setLibVersion(String libVersion) {
		this.libVersion = libVersion;
	}

	public String getLicenseNum() {
		return licenseNum;
	}

	public void setLicenseNum(String licenseNum) {
		this.licenseNum = licenseNum;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getNation() {
		return nation;
	}

	public void setNation(int nation) {
		this.nation = nation;
	}

	public String getPicName() {
		return picName;
	}

	public void setPicName(String picName) {
		this.picName = picName;
	}

	public int getPlace() {
		return place;
	}

	public void setPlace(int place) {
		this.place = place;
	}

	public String getReserved() {
		return reserved;
	}

	public void setReserved(String reserved) {
		this.reserved = reserved;
	}

	/**
	 * Second accessor pair over sId, equivalent to getsId and setsId above.
	 */
	public String getSId() {
		return sId;
	}

	public void setSId(String sId) {
		this.sId = sId;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getSimilar() {
		return similar;
	}

	public void setSimilar(int similar) {
		this.similar = similar;
	}

	public String getSmlFileName() {
		return smlFileName;
	}

	public void setSmlFileName(String smlFileName) {
		this.smlFileName = smlFileName;
	}

	public String getStrDesc() {
		return strDesc;
	}

	public void setStrDesc(String strDesc) {
		this.strDesc = strDesc;
	}

	public String getStrName() {
		return strName;
	}

	public void setStrName(String strName) {
		this.strName = strName;
	}

	public String getStrReserved() {
		return strReserved;
	}

	public void setStrReserved(String strReserved) {
		this.strReserved = strReserved;
	}

	public String getBaseFileName() {
		return baseFileName;
	}

	public void setBaseFileName(String baseFileName) {
		this.baseFileName = baseFileName;
	}

	public String getBigStrImg() {
		return bigStrImg;
	}

	public void setBigStrImg(String bigStrImg) {
		this.bigStrImg = bigStrImg;
	}

	public String getSmallStrImg() {
		return smallStrImg;
	}

	public void setSmallStrImg(String smallStrImg) {
		this.smallStrImg = smallStrImg;
	}
	
	public String getBaseStrImg() {
		return baseStrImg;
	}

	public void setBaseStrImg(String baseStrImg) {
		this.baseStrImg = baseStrImg;
	}
	
	
}
