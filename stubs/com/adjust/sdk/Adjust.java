// Stand-in for the Adjust SDK: no attribution server is reachable here. It keeps the events that
// it is given and sends nothing; with no ad network claiming the install, the attribution is
// organic.
package com.adjust.sdk;

import java.util.ArrayList;
import java.util.List;

public class Adjust {
    private static final List<AdjustEvent> events = new ArrayList<>();

    private Adjust() {
    }

    public static synchronized void trackEvent(AdjustEvent event) {
        events.add(event);
    }

    /** The events tracked so far, oldest first. */
    public static synchronized List<AdjustEvent> getTrackedEvents() {
        return new ArrayList<>(events);
    }

    public static AdjustAttribution getAttribution() {
        AdjustAttribution attribution = new AdjustAttribution();
        attribution.network = "Organic";
        return attribution;
    }
}
