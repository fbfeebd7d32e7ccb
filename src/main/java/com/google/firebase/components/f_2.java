/*
 * Defers one of two lookups until get is called: a registrar passed to ComponentRuntime.b, or an
 * app passed to FirebaseInstallations.a. The constructor overload that was used fixes the tag, so
 * each cast in get matches the stored object.
 */
package com.google.firebase.components;

import com.google.firebase.FirebaseApp;
import com.google.firebase.inject.Provider;
import com.google.firebase.installations.FirebaseInstallations;

public final class f_2 implements Provider {
    // Selects which of the merged provider bodies runs.
    public final int a;
    public final Object b;

    public f_2(FirebaseApp b) {
        this.a = 1;
        this.b = b;
    }

    public f_2(ComponentRegistrar b) {
        this.a = 0;
        this.b = b;
    }

    @Override
    public final Object get() {
        switch (this.a) {
            case 0:
                return ComponentRuntime.b((ComponentRegistrar) this.b);
            default:
                return FirebaseInstallations.a((FirebaseApp) this.b);
        }
    }
}
