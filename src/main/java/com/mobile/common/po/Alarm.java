/*
 * Models one alarm record as a serializable bean: ids, host and channel captions, type, time,
 * image state and read or selection flags, mostly through plain getters and setters. Two kinds of
 * setter do more. setStrParam keeps the raw param string and decodes its JSON into lists of linked
 * snapshot and video channel numbers. The pre- and post-record time setters look up the host
 * through BusinessController by strHostId to choose a default, so setStrHostId must run before
 * them.
 */
package com.mobile.common.po;

import com.mobile.common.vo.Host;
import com.mobile.wiget.business.BusinessController;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Alarm implements Serializable
{

	private static final long serialVersionUID = 1L;
	
	private String strId;	
	private String strHostId;	
	private int iHaveRead;
	private String strParam;
	private String strAlarmType;
	private int iAlarmTypeId;
	private String strDescription;

	private int iChannelNum;	
	private int iAlarmStatus;
	private int RetryTime;
	private int preRecordTime;
	private int postRecordTime;
	


	private String dtTime;
	private String strImage;
	private String channelId;
	private String channelCaption;
	private String hostCaption;
	private String montageAlarmDescription;
	private String Id;
	private boolean imageIsLoad;
	
	/**
	 * Starts at -1 and changes only through setImageLoadfd.
	 */
	private int imageLoadfd = -1;  //now image load fd
	private int isSelect = 0;
	private int objTypeId;
	//付加参数
	private int alarmSubTypeId = -1;	
	private int alarmSubParam;
	/**
	 * Both link lists are derived from strParam and rebuilt from empty on each setStrParam call;
	 * no other code here adds to them.
	 */
	private ArrayList<Integer> arrayLinkSnap = new ArrayList<Integer>();
	private ArrayList<Integer> arrayLinkVideo = new ArrayList<Integer>();
	
	/**
	 * Returns the live list, not a copy, so a caller's edits show up here and are lost on the next
	 * setStrParam.
	 */
	public ArrayList<Integer> getArrayLinkSnap() {
		return arrayLinkSnap;
	}

	public ArrayList<Integer> getArrayLinkVideo() {
		return arrayLinkVideo;
	}
	
	public int getPostRecordTime() {
		return postRecordTime;
	}

	public void setPostRecordTime(int postRecordTime) {
		// The default depends on the host found by strHostId, so set the host id first; when the
		// lookup returns null, the non-type-3 branch is used.
		Host host = BusinessController.getInstance().getHostById(strHostId);
		if(host != null && host.getiDevTypeId() == 3){
			// Non-positive input becomes a default: 0 or -4 gives 5 on a device of type id 3, and
			// 30 on any other or unknown host; a positive value such as 12 is kept.
			this.postRecordTime = postRecordTime <= 0 ? 5 : postRecordTime;
		}else{
			this.postRecordTime =  postRecordTime <= 0 ? 30 : postRecordTime;
		}
	}

	public int getPreRecordTime() {
		return preRecordTime;
	}

	/**
	 * Same rule as setPostRecordTime: the host found by strHostId picks a default of 5 for device
	 * type id 3, or 30 otherwise, and it applies to any value of zero or below.
	 */
	public void setPreRecordTime(int preRecordTime) {
		Host host = BusinessController.getInstance().getHostById(strHostId);
		if(host != null && host.getiDevTypeId() == 3){
			this.preRecordTime = preRecordTime <= 0 ? 5 : preRecordTime;
		}else{
			this.preRecordTime = preRecordTime <= 0 ? 30 : preRecordTime;
		}
	}

	public int getiAlarmStatus() {
		return iAlarmStatus;
	}

	public void setiAlarmStatus(int iAlarmStatus) {
		this.iAlarmStatus = iAlarmStatus;
	}

	public int getiChannelNum() {
		return iChannelNum;
	}

	public void setiChannelNum(int iChannelNum) {
		this.iChannelNum = iChannelNum;
	}
	
	public int getRetryTime() {
		return RetryTime;
	}

	public void setRetryTime(int retryTime) {
		RetryTime = retryTime;
	}

	public String getStrId() {
		return strId;
	}

	public void setStrId(String strId) {
		this.strId = strId;
	}

	public String getStrHostId() {
		return strHostId;
	}

	public void setStrHostId(String strHostId) {
		this.strHostId = strHostId;
	}

	public int getiHaveRead() {
		return iHaveRead;
	}

	public void setiHaveRead(int iHaveRead) {
		this.iHaveRead = iHaveRead;
	}
	
	public String getStrParam() {
		return strParam;
	}

	/**
	 * Stores the raw string, then rebuilds both link lists from its JSON; the string is kept even
	 * when parsing fails.
	 */
	public void setStrParam(String strParam) {
		this.strParam = strParam;
		
		// Clearing first keeps channels from a previous param from carrying over into the new
		// lists.
		this.arrayLinkSnap.clear();
		this.arrayLinkVideo.clear();
		
		try {
			JSONObject jsonObject = new JSONObject(strParam);
			// getJSONArray throws JSONException when a key is missing or is not an array, so both
			// keys are required; a missing alarm_video leaves the snap list empty too, because
			// neither loop has run.
			JSONArray arrySnap = jsonObject.getJSONArray("alarm_snap");  
			JSONArray arryVideo = jsonObject.getJSONArray("alarm_video"); 
			
			// each array entry is a 32-bit mask; bit i of entry j links channel i*32+j
			for(int i=0; i< 32 ; i++)
			{
				for(int j=0; j<arrySnap.length(); j++)
				{
					int iValue = arrySnap.getInt(j);
					// An entry of -1 has all 32 bits set and is skipped as a whole rather than
					// linking every channel.
					if(iValue != -1 && 1 == (iValue >> i&1))
					{
						// Bits form the outer loop, so the list is ordered by bit, then by entry:
						// entries [5, 2] give i=0,j=0 → 0, then i=1,j=1 → 33, then i=2,j=0 → 64,
						// so the list is [0, 33, 64].
						this.arrayLinkSnap.add(i*32+j);
					}
				}
			}
			
			
			for(int i=0; i< 32 ; i++)
			{
				for(int j=0; j<arryVideo.length(); j++)
				{
					int iValue = arryVideo.getInt(j);
					if(iValue != -1 && 1 == (iValue >> i&1))
					{
						this.arrayLinkVideo.add(i*32+j);
					}
				}
			}	
			
		} catch (JSONException e) {
			// The error is only printed; if getInt failed partway through, the lists keep whatever
			// was added before the failure.
			e.printStackTrace();
		}
	}

	public String getStrAlarmType() {
		return strAlarmType;
	}

	public void setStrAlarmType(String strAlarmType) {
		this.strAlarmType = strAlarmType;
	}

	public int getiAlarmTypeId() {
		return iAlarmTypeId;
	}

	public void setiAlarmTypeId(int iAlarmTypeId) {
		this.iAlarmTypeId = iAlarmTypeId;
	}
	
	public String getStrDescription() {
		return strDescription;
	}

	public void setStrDescription(String strDescription) {
		this.strDescription = strDescription;
	}

	public String getDtTime() {
		return dtTime;
	}

	public void setDtTime(String dtTime) {
		this.dtTime = dtTime;
	}

	public String getStrImage() {
		return strImage;
	}

	public void setStrImage(String strImage) {
		this.strImage = strImage;
	}

	public String getChannelCaption() {
		return channelCaption;
	}

	public void setChannelCaption(String channelCaption) {
		this.channelCaption = channelCaption;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getHostCaption() {
		return hostCaption;
	}

	public void setHostCaption(String hostCaption) {
		this.hostCaption = hostCaption;
	}

	public boolean isImageIsLoad() {
		return imageIsLoad;
	}

	public void setImageIsLoad(boolean imageIsLoad) {
		this.imageIsLoad = imageIsLoad;
	}	
	

	public int getImageLoadfd() {
		return imageLoadfd;
	}

	public void setImageLoadfd(int imageLoadfd) {
		this.imageLoadfd = imageLoadfd;
	}

	public int getIsSelect() {
		return isSelect;
	}

	public void setIsSelect(int isSelect) {
		this.isSelect = isSelect;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getMontageAlarmDescription() {
		return montageAlarmDescription;
	}

	public void setMontageAlarmDescription(String montageAlarmDescription) {
		this.montageAlarmDescription = montageAlarmDescription;
	}

	public int getObjTypeId() {
		return objTypeId;
	}

	public void setObjTypeId(int objTypeId) {
		this.objTypeId = objTypeId;
	}

	public int getAlarmSubTypeId() {
		return alarmSubTypeId;
	}

	public void setAlarmSubTypeId(int alarmSubTypeId) {
		this.alarmSubTypeId = alarmSubTypeId;
	}

	public int getAlarmSubParam() {
		return alarmSubParam;
	}

	public void setAlarmSubParam(int alarmSubParam) {
		this.alarmSubParam = alarmSubParam;
	}
	
	private FaceAlarmInfo faceAlarmInfo;
	public FaceAlarmInfo getFaceAlarmInfo() {
		return faceAlarmInfo;
	}
	public void setFaceAlarmInfo(FaceAlarmInfo faceAlarmInfo) {
		this.faceAlarmInfo = faceAlarmInfo;
	}
	
	
}
