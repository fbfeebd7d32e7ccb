/*
 * Claims direct MP4 resources. A URL that contains .mp4 and whose parsed path ends in .mp4 or
 * .mp4/ becomes a play info reported through handleSniffResult. The sniffer also reports its site
 * as special and as needing a user agent.
 */
package app.sniff2;

import java.net.MalformedURLException;
import java.net.URL;

public abstract class Mp4Sniffer extends ListedSniffer {
    public Mp4Sniffer() {

    }

    @Override
    public boolean isIgnored(String pageUrl, String resUrl) {
        if (isMp4Url(resUrl)) {
            try {
                URL url = new URL(resUrl);
                String path = url.getPath();
                // The path check skips URLs where .mp4 appears only in the query or host; e.g.
                // a.com/v?f=x.mp4 has path /v and is not claimed.
                if (path.endsWith(".mp4") || path.endsWith(".mp4/")) {
                    // Quality is picked from the whole URL: any occurrence of 480 yields 480P,
                    // otherwise 720P.
                    handleSniffResult(pageUrl, addPlayInfo(pageUrl, resUrl.contains("480") ? "480P" : "720P", resUrl), false);
                    return true;
                }
            } catch (MalformedURLException e) {
                // A malformed URL is treated as not matching and returns false.
                return false;
            }
        }
        return false;
    }

    public boolean isMp4Url(String resUrl) {
        return resUrl.contains(".mp4");
    }

    @Override
    public boolean isSpecialSite() {
        return true;
    }

    @Override
    public boolean needsUserAgent() {
        return true;
    }
}
