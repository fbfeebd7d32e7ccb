// Stand-in for the Firebase component runtime, which wires the SDKs' parts together: no Firebase
// SDK runs here. Only the members that the runtime's factories and tasks call are kept.
package com.google.firebase.components;

/** A component made of an instance that exists already: each factory hands that instance out. */
public final class Component {
    private Component() {
    }

    public static Object a(Object instance, ComponentContainer container) {
        return instance;
    }

    public static Object b(Object instance, ComponentContainer container) {
        return instance;
    }

    public static Object c(Object instance, ComponentContainer container) {
        return instance;
    }

    public static Object d(Object instance, ComponentContainer container) {
        return instance;
    }

    public static Object e(Object instance, ComponentContainer container) {
        return instance;
    }
}
