/*
 * Sniffer driven by a TaskParams rule: rule.mimeType is the regex both for finding links in the
 * page body and for accepting a URL, and rule.titles lists substrings that mark a video URL.
 */
package sniff;

import app.model2.TaskParams;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.nodes.Document;

public class RegexExtractor extends BaseSniffExtractor {
    public TaskParams rule;

    public RegexExtractor(TaskParams rule) {
        this.rule = rule;
    }

    @Override
    public void onDocumentParsed(String pageUrl, Document document) {
        // Compiled on each call; an invalid pattern throws PatternSyntaxException.
        Pattern pat = Pattern.compile(rule.mimeType);
        Matcher match = pat.matcher(document.body().html());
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
            // matches needs the whole cleaned string to fit the pattern, which find did not
            // require.
            if (url.matches(this.rule.mimeType)) {
                startSniffTask(pageUrl, url, true);
            }
            // found is set for every match, even one rejected above, so scheduleSniff arms no
            // timer once any match occurs.
            found = true;
        }

        scheduleSniff(pageUrl);
    }

    @Override
    public boolean sniffUrl(String pageUrl, String url, boolean isVideo) {
        if (url.matches(rule.mimeType)) {
            return startSniffTask(pageUrl, url, isVideo);
        }
        return false;
    }

    @Override
    public boolean isVideoUrl(String url) {
        List<String> titles = rule.titles;
        // Null or empty titles give false.
        if (titles != null && !titles.isEmpty()) {
            for (String title : rule.titles) {
                if (url.contains(title)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public String getName() {
        return "CommonRegularRuleExtractor";
    }
}
