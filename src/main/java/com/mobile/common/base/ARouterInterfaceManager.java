/*
 * Passes each ARouterInterface call, which is registered under the "/app/ARouterInterfaceManager"
 * route, on to the LogonController singleton, AppMacro constants or BuildConfig. Another module
 * can then reach host lookup, logon and file paths through the router without depending on these
 * classes directly. It keeps no state of its own: each call fetches LogonController.getInstance()
 * again and returns that result unchanged.
 */
package com.mobile.common.base;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mobile.EasyLiveInDZ.BuildConfig;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.vo.Host;
import com.mobile.remotesetting.remotesetting.base.ARouterInterface;
import com.mobile.wiget.business.LogonController;

/**
 * @description 实现ARouterInterface接口，转调LogonController等进行方法调用
 **/
@Route(path = "/app/ARouterInterfaceManager")
public class ARouterInterfaceManager implements ARouterInterface {
    /**
     * 通过hostId和类型，获取对应的fd
     *
     * @param hostId
     * @return int
     */
    @Override
    public int getLogonFdByConnType(String hostId, int type) {
        // Delegates directly, so the fd returned is whatever LogonController holds for this host
        // and connection type.
        return LogonController.getInstance().getLogonFdByConnType(hostId, type);
    }

    @Override
    public Host getHostById(String hostId) {
        return LogonController.getInstance().getHostById(hostId);
    }

    @Override
    public int getHostConnectType(String hostId) {
        return LogonController.getInstance().getHostConnectType(hostId);
    }

    /**
     * 判断此设备是否是新协议
     *
     * @param hostId
     * @return
     */
    @Override
    public boolean isNewWgProtocol(String hostId) {
        // Reads the flag from the Host object that getHostById returns, rather than asking
        // LogonController for it directly.
        return LogonController.getInstance().getHostById(hostId).isNewWgProtocol();
    }

    /**
     * 退出登录
     */
    @Override
    public void logoffHost(String hostId) {
        LogonController.getInstance().logoffHost(hostId);
    }


    /**
     * 更新设备列表，设置线程循环类型，并通知video页面刷新通道名称
     */
    @Override
    public void updateHostListAndVideoPlayView(int threadLoopType) {
        // The order matters: the host list is refreshed first, then the given loop type is set,
        // and only then is the video page asked to refresh its channel names.
        LogonController.getInstance().updateHostList();
        LogonController.getInstance().setThreadLoopType(threadLoopType);
        //通知video界面刷新通道名称//
        LogonController.getInstance().sendMsgVideoPlayToRefreshChannelName();
    }

    /**
     * hostId改变后的处理操作
     *
     * @param oldHostId 旧hostid
     * @param newHostId 新hostid
     */
    @Override
    public void changeLogonHostInfo(String oldHostId, String newHostId) {
        LogonController.getInstance().changeLogonHostInfo(oldHostId, newHostId);
    }


    @Override
    public String getRecordFilePath() {
        // Returns a fixed AppMacro constant; nothing is computed per call.
        return AppMacro.RECORDFILE_PATH;
    }

    @Override
    public String getFaceFilePath() {
        return AppMacro.FACE_PATH;
    }

    /**
     * 获取当前应用的类型
     *
     * @return
     */
    @Override
    public int getAppType() {
        // The app type is fixed at build time through BuildConfig, so it is the same for the whole
        // run.
        return BuildConfig.app_version_type;
    }

    /**
     * Context参数目前逻辑中没用
     *
     * @param context context
     */
    @Override
    public void init(Context context) {

    }
}
