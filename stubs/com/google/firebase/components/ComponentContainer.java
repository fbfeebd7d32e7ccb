// Stand-in for the Firebase component runtime, which wires the SDKs' parts together: no Firebase
// SDK runs here. Only the members that the runtime's factories and tasks call are kept.
package com.google.firebase.components;

/** What a factory reads the other components from. */
public interface ComponentContainer {
}
