package com.wellenix.downloader.download.data;

/** One download asked for: its url, file name, folder and origin (see TaskCreatorImpl.createDownloadTask). */
public class DownloadInfo {
    public String mDownloadUrl;
    public String mFileName;
    public String mRefUrl;
    public String mCreateOrigin;
    public String mDownloadPath;
    public String mCookie;
    public String mCID;
    public String mGCID;
    public long mFileSize;
    public long mCustomFlags;
    public boolean mTaskInvisible;
    private DownloadAdditionInfo extra = new DownloadAdditionInfo();

    public DownloadInfo() {
    }

    public DownloadInfo(String downloadUrl, String fileName, String refUrl, String createOrigin) {
        this.mDownloadUrl = downloadUrl;
        this.mFileName = fileName;
        this.mRefUrl = refUrl;
        this.mCreateOrigin = createOrigin;
    }

    public DownloadAdditionInfo getExtra() {
        return extra;
    }

    public void setExtra(DownloadAdditionInfo extra) {
        this.extra = extra;
    }
}
