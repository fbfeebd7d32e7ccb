package com.google.firebase.perf.config;

import com.solvetia.mobile.homepage.report.StatEvent;

import kotlin.jvm.internal.Intrinsics;

/**
 * The app's stat builder that a shrinker moved here: an event of the given id with its attribute1,
 * after the null checks that the Kotlin callers compiled in (each value with its name).
 */
public final class CheckedStatEvent {
    private CheckedStatEvent() {
    }

    public static StatEvent build(String eventId, String eventIdName, String attribute1, String attribute1Name,
                                  String builtId, String builtAttributeName, String builtAttribute1,
                                  String builtExpression, String eventName) {
        Intrinsics.checkNotNullParameter(eventId, eventIdName);
        Intrinsics.checkNotNullParameter(attribute1, attribute1Name);
        StatEvent event = StatEvent.build(builtId).addString(builtAttributeName, builtAttribute1);
        Intrinsics.checkNotNullExpressionValue(event, builtExpression);
        Intrinsics.checkNotNullParameter(event, eventName);
        return event;
    }
}
