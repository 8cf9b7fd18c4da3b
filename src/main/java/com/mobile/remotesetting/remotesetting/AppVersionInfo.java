package com.mobile.remotesetting.remotesetting;

public class AppVersionInfo {
    private String newVersion;  //最新版本
    private String currentVersion;   //当前版本
    private String filePath;    //升级文件下载位置
    private String updateContent;   //升级内容
    private String ignoreUpdateVersion = "2.0.0.0";   //这次忽略版本升级的版本号（不会再提醒升级到哪个版本)

    public AppVersionInfo() {
    }

    /**
     * The final argument replaces the field default for ignoreUpdateVersion.
     */
    public AppVersionInfo(String newVersion, String currentVersion, String filePath, String updateContent, String signoreUpdateVersion) {
        this.newVersion = newVersion;
        this.currentVersion = currentVersion;
        this.filePath = filePath;
        this.updateContent = updateContent;
        this.ignoreUpdateVersion = signoreUpdateVersion;
    }

    public void setNewVersion(String newVersion){
        this.newVersion = newVersion;
    }
    public void setCurrentVersion(String current){
        this.currentVersion = current;
    }
    public void setFilePath(String filePath){
        this.filePath = filePath;
    }
    public void setUpdateContent(String updateContent){
        this.updateContent = updateContent;
    }
    public void setIgnoreUpdateVersion(String signoreUpdateVersion){
        this.ignoreUpdateVersion = signoreUpdateVersion;
    }


    public String getNewVersion() {
        return newVersion;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getUpdateContent() {
        return updateContent;
    }
    public String getIgnoreUpdateVersion() {
        return ignoreUpdateVersion;
    }


    @Override
    public String toString() {
        // Lists all five fields, with null values printed as the text null.
        return "AppVersionInfo{" +
                "newVersion='" + newVersion + '\'' +
                ", currentVersion='" + currentVersion + '\'' +
                ", filePath='" + filePath + '\'' +
                ", updateContent='" + updateContent + '\'' +
                ", ignoreUpdateVersion='" + ignoreUpdateVersion + '\'' +
                '}';
    }
}
