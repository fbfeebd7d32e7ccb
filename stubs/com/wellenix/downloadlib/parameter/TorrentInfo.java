package com.wellenix.downloadlib.parameter;

/** Stand-in for the download engine's torrent description (see XLDownloadManager.getTorrentInfo). */
public class TorrentInfo {
    public String mInfoHash;
    public boolean mIsMultiFiles;
    /** The torrent's name when it holds several files: the folder they go in. */
    public String mMultiFileBaseFolder;
    public int mFileCount;
    public TorrentFileInfo[] mSubFileInfo;
}
