/*
 * A ListedSniffer configured by TaskParams: urls limit the sites it matches, and titles are the
 * substrings that mark a URL as a video.
 */
package search.rules;

import app.model2.TaskParams;
import app.sniff2.ListedSniffer;

public class CustomizedRegularRuleExtractor extends ListedSniffer {
    public TaskParams config;

    public CustomizedRegularRuleExtractor(TaskParams config) {
        this.config = config;
    }

    // With no configured URLs every site matches.
    @Override
    public boolean matchesSite(String url) {
        // A null list is treated the same as an empty one.
        if (config.urls == null || config.urls.isEmpty()) {
            return true;
        }

        for (String keyword : config.urls) {
            if (url.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isVideoUrl(String url) {
        // Unlike matchesSite, a missing or empty titles list matches nothing.
        if (config.titles == null || config.titles.isEmpty()) {
            return false;
        }

        for (String title : config.titles) {
            // The URL is searched for each title as a case-sensitive substring; the first hit
            // returns true.
            if (url.contains(title)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getName() {
        // The name is fixed and does not depend on the config.
        return "CustomizedRegularRuleExtractor";
    }
}
