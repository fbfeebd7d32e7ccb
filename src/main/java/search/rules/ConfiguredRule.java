/*
 * A JsonSniffer configured by one RuleConfig: the name and two flags are read directly from it,
 * and site and video checks are case-sensitive substring matches against siteKeywords and
 * videoKeywords.
 */
package search.rules;

import app.sniff2.JsonSniffer;
import ruleconfig.RuleConfig;

public class ConfiguredRule extends JsonSniffer {
    public RuleConfig config;

    public ConfiguredRule(RuleConfig config) {
        this.config = config;
    }

    @Override
    public String getName() {
        return config.name;
    }

    @Override
    public boolean matchesSite(String url) {
        // With no site keywords, no site matches.
        if (config.siteKeywords == null || config.siteKeywords.isEmpty()) {
            return false;
        }

        for (String keyword : config.siteKeywords) {
            if (url.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isVideoUrl(String url) {
        // With no video keywords, no URL counts as a video.
        if (config.videoKeywords == null || config.videoKeywords.isEmpty()) {
            return false;
        }

        for (String keyword : config.videoKeywords) {
            if (url.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isSpecialSite() {
        return config.specialSite;
    }

    @Override
    public boolean needsUserAgent() {
        return config.needsUserAgent;
    }
}
