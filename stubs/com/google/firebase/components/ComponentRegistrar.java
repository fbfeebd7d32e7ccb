// Stand-in for the Firebase component runtime, which wires the SDKs' parts together: no Firebase
// SDK runs here. Only the members that the runtime's factories and tasks call are kept.
package com.google.firebase.components;

/** An SDK's list of components. */
public interface ComponentRegistrar {
}
