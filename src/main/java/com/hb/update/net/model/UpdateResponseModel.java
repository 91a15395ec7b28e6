/*
 * Holds the latest-version fields that are read from the update service's data object. The version
 * code is compared against the installed one, the name and change log are shown in the dialog, and
 * the download URL is handed to the downloader.
 */
package com.hb.update.net.model;

/**
 * 更新服务返回的最新版本信息
 */
public class UpdateResponseModel {
    private int versionCode;
    private String versionName;
    private String changeLog;
    private String downloadUrl;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getChangeLog() {
        return changeLog;
    }

    public void setChangeLog(String changeLog) {
        this.changeLog = changeLog;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
