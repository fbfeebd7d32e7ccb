// Stand-in for the download engine's SDK (com.wellenix.downloadlib), which no registry serves:
// one file of a torrent.
package com.wellenix.downloadlib.parameter;

public class TorrentFileInfo {
    public int mFileIndex;
    public String mFileName;
    public long mFileSize;
}
