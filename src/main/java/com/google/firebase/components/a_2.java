/*
 * Adapts two different creation routines to the single ComponentFactory callback, choosing one by
 * the int tag that the constructor sets. The container passed to create is forwarded unchanged,
 * together with the captured object.
 */
package com.google.firebase.components;

import com.google.firebase.crashlytics.ndk.CrashlyticsNdkRegistrar;

public final class a_2 implements ComponentFactory {
    // Selects which of the merged factory bodies runs.
    public final int a;
    public final Object b;

    public a_2(CrashlyticsNdkRegistrar b) {
        this.a = 1;
        this.b = b;
    }

    public a_2(Object b) {
        this.a = 0;
        this.b = b;
    }

    @Override
    public final Object create(ComponentContainer componentContainer) {
        switch (this.a) {
            case 0:
                return Component.d(this.b, componentContainer);
            default:
                // Any tag other than 0 lands here. Only the registrar constructor sets 1, so the
                // cast always holds.
                return CrashlyticsNdkRegistrar.a((CrashlyticsNdkRegistrar) this.b, componentContainer);
        }
    }
}
