/*
 * Helper that starts a StatEvent with one string attribute, whose key and value the caller
 * supplies, and fails if the builder returns null.
 */
package app.bookmark.ui;

import com.solvetia.mobile.homepage.report.StatEvent;

import kotlin.jvm.internal.Intrinsics;

public final class BookmarkStatEvents {

	public static StatEvent buildStatEvent(String eventId, String attribute1, String clickId) {
		return buildStatEvent(eventId, attribute1, clickId, "build(eventId)");
	}

	public static StatEvent buildStatEvent(String eventId, String attribute1, String clickId,
										   String extraAttribute) {
		// attribute1 is used as the key and clickId as the value.
		StatEvent statEvent = StatEvent.build(eventId).addString(attribute1, clickId);
		// extraAttribute serves only as the message of the null-check failure.
		Intrinsics.checkNotNullExpressionValue(statEvent, extraAttribute);
		return statEvent;
	}
}
