// Stand-in for the Firebase component runtime, which wires the SDKs' parts together: no Firebase
// SDK runs here. Only the members that the runtime's factories and tasks call are kept.
package com.google.firebase.components;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;

import java.util.Map;

/** Hands events to the handlers that subscribed to them. */
public final class EventBus {
    private EventBus() {
    }

    /** Hands the event to the handler of the entry (handler and its executor). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void a(Map.Entry entry, Event event) {
        ((EventHandler) entry.getKey()).handle(event);
    }
}
