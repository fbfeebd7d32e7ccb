package com.applovin.impl;

import com.solvetia.mobile.homepage.report.StatEvent;

/**
 * The app's own stat step (under a shrinker's name in the first commit): the checked arguments come
 * in (value, name) pairs, then the event is built with its attribute and one more value.
 */
public final class CheckedStatEvent {
    private CheckedStatEvent() {
    }

    public static StatEvent build(String value1, String name1, String value2, String name2, String value3, String name3,
                                  String eventId, String attributeKey, String attribute, String expression,
                                  String key, String value) {
        checkNotNull(value1, name1);
        checkNotNull(value2, name2);
        checkNotNull(value3, name3);
        StatEvent event = StatEvent.build(eventId).addString(attributeKey, attribute);
        checkNotNull(event, expression);
        event.add(key, value);
        return event;
    }

    private static void checkNotNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException(name);
        }
    }
}
