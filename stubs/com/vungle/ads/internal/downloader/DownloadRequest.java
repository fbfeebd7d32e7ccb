// Stand-in for the Vungle SDK's download request: the URL of an ad asset and the file to save it
// in. No ad server is reachable here.
package com.vungle.ads.internal.downloader;

public class DownloadRequest {
    public final String url;
    public final String path;

    public DownloadRequest(String url, String path) {
        this.url = url;
        this.path = path;
    }
}
