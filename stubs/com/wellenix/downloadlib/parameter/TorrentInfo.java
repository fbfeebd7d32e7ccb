// Stand-in for the download engine's SDK (com.wellenix.downloadlib), which no registry serves:
// what the engine reads from a torrent file.
package com.wellenix.downloadlib.parameter;

public class TorrentInfo {
    public String mInfoHash;
    public boolean mIsMultiFiles;
    /** The folder that holds the files of a multi-file torrent. */
    public String mMultiFileBaseFolder;
    public TorrentFileInfo[] mSubFileInfo;
}
