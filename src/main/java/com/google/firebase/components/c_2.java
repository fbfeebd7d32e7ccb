/*
 * Wraps two Component routines behind ComponentFactory. The caller's int picks the routine: 0
 * calls Component.c, and any other value calls Component.b, each with the captured object and
 * container.
 */
package com.google.firebase.components;

public final class c_2 implements ComponentFactory {
    // Selects which of the merged factory bodies runs.
    public final int a;
    public final Object b;

    public c_2(Object b, int i5) {
        this.a = i5;
        this.b = b;
    }

    @Override
    public final Object create(ComponentContainer componentContainer) {
        switch (this.a) {
            case 0:
                return Component.c(this.b, componentContainer);
            default:
                return Component.b(this.b, componentContainer);
        }
    }
}
