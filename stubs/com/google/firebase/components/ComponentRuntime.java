// Stand-in for the Firebase component runtime, which wires the SDKs' parts together: no Firebase
// SDK runs here. Only the members that the runtime's factories and tasks call are kept.
package com.google.firebase.components;

import com.google.firebase.inject.Provider;

/** The runtime's tasks that hand the SDKs' providers on. */
public final class ComponentRuntime {
    private ComponentRuntime() {
    }

    /** The registrar, which exists already. */
    public static Object b(ComponentRegistrar registrar) {
        return registrar;
    }

    /** A late provider joins the set's members. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void c(LazySet set, Provider provider) {
        set.add(provider);
    }

    /** A late provider becomes the source of the optional one. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void d(OptionalProvider optional, Provider provider) {
        optional.set(provider);
    }
}
