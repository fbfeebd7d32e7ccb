package com.google.firebase.perf.config;

import com.solvetia.mobile.homepage.report.StatEvent;

import kotlin.jvm.internal.Intrinsics;

/**
 * The app's stat step that a shrinker moved here (a dialog's show report): checks the event id and
 * its first attribute, then builds the statistics event of that id with the attribute under its key.
 */
public final class b_2 {
    private b_2() {
    }

    public static StatEvent a(String eventId, String eventIdName, String attribute1, String attribute1Name,
            String buildId, String key, String value, String expression, String statEventName) {
        Intrinsics.checkNotNullParameter(eventId, eventIdName);
        Intrinsics.checkNotNullParameter(attribute1, attribute1Name);
        StatEvent event = StatEvent.build(buildId).addString(key, value);
        Intrinsics.checkNotNullExpressionValue(event, expression);
        Intrinsics.checkNotNullExpressionValue(event, statEventName);
        return event;
    }
}
