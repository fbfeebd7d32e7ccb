package com.wellenix.downloader.download.data;

/** The answer of a gcid query: the content id the server knows the resource by. */
public class GcidInfo {
    private final String gcid;

    public GcidInfo(String gcid) {
        this.gcid = gcid;
    }

    public String getGcid() {
        return gcid;
    }
}
