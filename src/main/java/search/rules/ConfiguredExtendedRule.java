/*
 * A BaseListSniffer driven by one RuleConfig, matching URLs by case-sensitive substring keywords.
 * isListUrl accepts a URL that contains any list keyword, and otherwise falls back to
 * isSpecialUrl, which checks specialUrlKeywords. Site and video checks use siteKeywords and
 * videoKeywords; the name and flags are read directly from the config.
 */
package search.rules;

import app.sniff2.BaseListSniffer;
import ruleconfig.RuleConfig;

public class ConfiguredExtendedRule extends BaseListSniffer {
    public RuleConfig config;

    public ConfiguredExtendedRule(RuleConfig config) {
        this.config = config;
    }

    @Override
    public boolean isListUrl(String url) {
        if (config.listUrlKeywords == null || config.listUrlKeywords.isEmpty()) {
            // With no list keywords, a URL still counts as a list URL when it matches a special
            // keyword.
            return isSpecialUrl(url);
        }

        for (String keyword : config.listUrlKeywords) {
            if (url.contains(keyword)) {
                return true;
            }
        }

        // Any URL that isSpecialUrl accepts is also a list URL; with list keywords ["/list"] and
        // special keywords ["/album"], a URL containing only "/album" still returns true.
        return isSpecialUrl(url);
    }

    @Override
    public boolean isSpecialUrl(String url) {
        // A null or empty special keyword list means no URL is special, so isListUrl then depends
        // on list keywords alone.
        if (config.specialUrlKeywords == null || config.specialUrlKeywords.isEmpty()) {
            return false;
        }

        for (String keyword : config.specialUrlKeywords) {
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
