// Stand-in for the Firebase component runtime, which wires the SDKs' parts together: no Firebase
// SDK runs here. Only the members that the runtime's factories and tasks call are kept.
package com.google.firebase.events;

/** An event of one type, with its payload. */
public class Event<T> {
    public final T payload;

    public Event(T payload) {
        this.payload = payload;
    }
}
