// Stand-in for the Adjust SDK: no attribution server is reachable here. It keeps the events that
// it is given and sends nothing; with no ad network claiming the install, the attribution is
// organic.
package com.adjust.sdk;

public class AdjustEvent {
    public final String eventToken;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }
}
