// Stand-in for the Firebase component runtime, which wires the SDKs' parts together: no Firebase
// SDK runs here. Only the members that the runtime's factories and tasks call are kept.
package com.google.firebase.components;

import com.google.firebase.inject.Provider;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** The providers of a set's members, added as the SDKs come in. */
public final class LazySet {
    final Set<Provider<?>> providers = new CopyOnWriteArraySet<>();

    void add(Provider<?> provider) {
        providers.add(provider);
    }
}
