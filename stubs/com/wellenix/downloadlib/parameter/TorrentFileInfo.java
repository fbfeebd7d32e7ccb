package com.wellenix.downloadlib.parameter;

/** Stand-in for the download engine's description of one file in a torrent. */
public class TorrentFileInfo {
    /** The file's place in the torrent's file list, from 0. */
    public int mFileIndex;
    public String mFileName;
    /** Folders between the torrent's folder and the file, each ending with '/'; "" for none. */
    public String mSubPath;
    public long mFileSize;
}
