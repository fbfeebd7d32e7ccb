package com.wellenix.downloader.download.data;

import android.os.Bundle;

/** What a caller adds to a download it asks for: names, pages, headers and the like. */
public class DownloadAdditionInfo {
    public String mDisplayName;
    public String mRefUrl;
    public String mWebSiteName;
    public String mIconUrl;
    public String mSearchKeyword;
    public String mAdReportEngineJSONStr;
    public String torrentFilePath;
    public String magnetUrl;
    public String xFileId;
    public String extra;
    public String cookie;
    public String resolution;
    public Bundle headers;
    public long duration;
    public int mNeedNotificationFlag;
    public boolean mIsToastForTask = true;
    public boolean canMobileDownload;
    public boolean hadAddToCloud;
    /** The caller's name is to be kept even for a file kind the engine would rename. */
    private boolean specificFileName;
    private boolean notM3u8 = true;

    public boolean isSpecificFileName() {
        return specificFileName;
    }

    public void setSpecificFileName(boolean specificFileName) {
        this.specificFileName = specificFileName;
    }

    public boolean isNotM3u8() {
        return notM3u8;
    }

    public void setNotM3u8(boolean notM3u8) {
        this.notM3u8 = notM3u8;
    }
}
