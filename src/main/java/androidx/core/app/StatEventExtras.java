package androidx.core.app;

import com.solvetia.mobile.homepage.report.StatEvent;

import kotlin.jvm.internal.Intrinsics;

/**
 * The app's stat lookup that a shrinker moved here: checks that the event has its id, then gives the
 * value of one of its extra fields (null when it has none).
 */
public final class StatEventExtras {
    private StatEventExtras() {
    }

    public static Object get(String eventId, String expression, StatEvent event, String key) {
        Intrinsics.checkNotNullExpressionValue(eventId, expression);
        return event.getExtraData().get(key);
    }
}
