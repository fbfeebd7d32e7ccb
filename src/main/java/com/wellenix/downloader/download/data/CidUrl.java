package com.wellenix.downloader.download.data;

/** The url a task found by its content id stands under: cid://CID|size|SIZE|gcid|GCID. */
public class CidUrl {
    private final String cid;
    private final long size;
    private final String gcid;

    public CidUrl(String cid, long size, String gcid) {
        if (cid == null || cid.isEmpty()) {
            throw new IllegalArgumentException("no cid");
        }
        this.cid = cid;
        this.size = size;
        this.gcid = gcid == null ? "" : gcid;
    }

    @Override
    public String toString() {
        return "cid://" + cid + "|size|" + size + "|gcid|" + gcid;
    }
}
