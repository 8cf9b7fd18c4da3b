/*
 * Serializable model of one shared channel on the "my shares" screen. ShareDeviceManagerController
 * fills channelId, channelName, channelNum and the user list from the server reply and passes the
 * list to ShareDeviceManagerView.showData. The two boolean flags hold screen state rather than
 * server data.
 */
package com.mobile.device.device.share;

import com.mobile.common.po.User;

import java.io.Serializable;
import java.util.List;

/**
* @ClassName:ShareChannelInfo.java
* @PackageName: com.mobile.device.device.share
* @Description: 返回分享人列表
*/
public class ShareChannelInfo implements Serializable {
    private String channelId;

    private String channelName;

    private int channelNum;

    /**
     * Users this channel is shared with; each User carries its own share-selection flag, which
     * onClickCancelShare reads to pick the user ids to revoke.
     */
    private List<User> shareUserArray;

    private boolean isShowDetail;

    private boolean isSelect;

    public List<User> getShareUserArray() {
        return shareUserArray;
    }

    public void setShareUserArray(List<User> shareUserArray) {
        this.shareUserArray = shareUserArray;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    public boolean isShowDetail() {
        return isShowDetail;
    }

    public void setShowDetail(boolean isShowDetail) {
        this.isShowDetail = isShowDetail;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }
}
