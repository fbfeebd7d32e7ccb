package com.applovin.impl;

import analytics.Analytics;

import com.solvetia.mobile.homepage.report.StatEvent;

/**
 * The app's own stat step (under a shrinker's name in the first commit): one more value goes into
 * the event, and the analytics that sends it is handed back.
 */
public final class StatEventValues {
    private StatEventValues() {
    }

    public static Analytics addValue(StatEvent event, String key, String value, StatEvent checked, String name) {
        event.add(key, value);
        if (checked == null) {
            throw new NullPointerException(name);
        }
        return Analytics.getInstance();
    }

    public static Analytics addType(StatEvent event, String key, String value, StatEvent checked, String name) {
        return addValue(event, key, value, checked, name);
    }
}
