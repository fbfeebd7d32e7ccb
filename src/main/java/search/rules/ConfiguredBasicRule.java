/*
 * An Mp4Sniffer whose answers all come from one RuleConfig. Each URL test is a case-sensitive
 * substring match against one keyword list: listUrlKeywords for MP4 URLs, siteKeywords for sites
 * and videoKeywords for videos. The name and both flags are read from the config on every call, so
 * changes to the config object take effect at once.
 */
package search.rules;

import app.sniff2.Mp4Sniffer;
import ruleconfig.RuleConfig;

public class ConfiguredBasicRule extends Mp4Sniffer {
    public RuleConfig config;

    public ConfiguredBasicRule(RuleConfig config) {
        this.config = config;
    }

    @Override
    public boolean isMp4Url(String url) {
        // A null or empty keyword list means no URL counts as MP4.
        if (config.listUrlKeywords == null || config.listUrlKeywords.isEmpty()) {
            return false;
        }

        for (String keyword : config.listUrlKeywords) {
            // The first keyword found anywhere in the URL decides; for example, the keyword
            // "/play/" matches any URL containing "/play/".
            if (url.contains(keyword)) {
                return true;
            }
        }
        return false;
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
