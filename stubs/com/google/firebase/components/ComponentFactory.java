// Stand-in for the Firebase component runtime, which wires the SDKs' parts together: no Firebase
// SDK runs here. Only the members that the runtime's factories and tasks call are kept.
package com.google.firebase.components;

public interface ComponentFactory<T> {
    T create(ComponentContainer container);
}
