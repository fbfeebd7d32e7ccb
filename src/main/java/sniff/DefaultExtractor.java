/*
 * Default sniffer: scans the page body HTML with a fixed regex for http(s) links ending in a video
 * extension followed by a quote or whitespace, strips quotes and '>' from each match and passes it
 * to sniffUrl, then arms the no-result timer.
 */
package sniff;

import android.text.TextUtils;

import app.util2.UrlUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.nodes.Document;

public class DefaultExtractor extends BaseSniffExtractor {
    @Override
    public void onDocumentParsed(String pageUrl, Document document) {
        String defaultRegx = "https?:\\/\\/\\S+\\.(rmvb|mkv|rm|avi|mp4|3gp|flv|wmv|mpg|swf|xv|m3u8)+(\\S?(\\'|\\\"|\\s))+";
        Matcher match = Pattern.compile(defaultRegx).matcher(document.body().html());
        while (match.find()) {
            String url = match.group(0).trim();
            if (url.contains("\"")) {
                url = url.replace("\"", "");
            }
            if (url.contains("'")) {
                url = url.replace("\'", "");
            }
            if (url.contains(">")) {
                url = url.replace(">", "");
            }
            // found is set only when sniffUrl accepts a match, so scheduleSniff afterwards
            // arms no timer once a URL has been taken.
            if (sniffUrl(pageUrl, url, true)) {
                found = true;
            }
        }

        scheduleSniff(pageUrl);
    }

    @Override
    public boolean sniffUrl(String pageUrl, String videoUrl, boolean isVideo) {
        // accept only URLs whose cleaned form names a known video extension
        String cleanUrl = null;
        boolean isVideoFile = false;
        if (!TextUtils.isEmpty(videoUrl)) {
            cleanUrl = UrlUtils.cleanUrl(videoUrl);
            // These are substring tests on the cleaned URL, so ".rm" also accepts ".rmvb" and
            // ".m3u" accepts ".m3u8"; null or empty input returns false.
            isVideoFile = cleanUrl.contains(".rmvb")
                    || cleanUrl.contains(".mkv")
                    || cleanUrl.contains(".rm")
                    || cleanUrl.contains(".avi")
                    || cleanUrl.contains(".mp4")
                    || cleanUrl.contains(".3gp")
                    || cleanUrl.contains(".flv")
                    || cleanUrl.contains(".wmv")
                    || cleanUrl.contains(".mpg")
                    || cleanUrl.contains(".swf")
                    || cleanUrl.contains(".xv")
                    || cleanUrl.contains(".m3u8")
                    || cleanUrl.contains(".m3u");
        }
        if (isVideoFile) {
            if (videoUrl.endsWith(".jpg") || videoUrl.endsWith(".png")) {
                return false;
            }
            return startSniffTask(pageUrl, videoUrl, isVideo);
        }
        return false;
    }

    @Override
    public String getName() {
        return "DefaultCommonExtractor";
    }
}
