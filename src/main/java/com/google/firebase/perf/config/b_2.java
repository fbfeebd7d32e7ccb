package com.google.firebase.perf.config;

import com.solvetia.mobile.homepage.report.StatEvent;

import kotlin.jvm.internal.Intrinsics;

/**
 * The app's stat builder that a shrinker moved here: checks its two arguments, then builds the
 * event under eventId with attribute1 set. Each value comes with the name that its check reports.
 */
public final class b_2 {
    private b_2() {
    }

    public static StatEvent a(String eventId, String eventIdName, String attribute1, String attribute1Name,
                              String builtEventId, String key, String value, String builtExpression,
                              String resultName) {
        Intrinsics.checkNotNullParameter(eventId, eventIdName);
        Intrinsics.checkNotNullParameter(attribute1, attribute1Name);
        StatEvent statEvent = StatEvent.build(builtEventId).addString(key, value);
        Intrinsics.checkNotNullExpressionValue(statEvent, builtExpression);
        return statEvent;
    }
}
