/*
 * Declares the host, connection and storage-path calls the remote-setting module makes on the
 * hosting app, mostly keyed by a host id string.
 */
package com.mobile.remotesetting.remotesetting.base;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.mobile.common.vo.Host;

/**
 * Extending ARouter's IProvider lets callers obtain an implementation as a service through
 * ARouter, knowing only this interface.
 */
public interface ARouterInterface extends IProvider {
    void logoffHost(String hostId);

    /**
     * 根据连接方式获取相应的logon fd
     */
    int getLogonFdByConnType(String hostId, int connectType);

    void updateHostListAndVideoPlayView(int hostListRefreshCount);

    void changeLogonHostInfo(String hostId, String changeParam);

    Host getHostById(String hostId);

    int getAppType();

    /**
     * 获取录像路径
     */
    String getRecordFilePath();

    /**
     * 获取抓拍路径
     */
    String getFaceFilePath();

    boolean isNewWgProtocol(String hostId);

    public int getHostConnectType(String hostId);
}
