package com.mobile.remotesetting.remotesetting;

/**
 * 主动模式服务器参数: the directory server that devices in active mode register with
 * (BusinessController.getDirectoryServerInfo fills it in; AppUtils saves it as JSON).
 */
public class ActiveModeParam {
    /**
     * Only setters exist, so every field stays at its default (null or 0) until its setter is
     * called.
     */
    private String serviceIP;
    private int port;
    private String serviceName;
    private String servicePwd;

    public void setServiceIP(String serviceIP) {
        this.serviceIP = serviceIP;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setServicePwd(String servicePwd) {
        this.servicePwd = servicePwd;
    }
}
