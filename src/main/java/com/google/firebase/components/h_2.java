/*
 * Packages one of three deferred actions as a Runnable, so the action can be handed to an executor
 * and run later. Each constructor overload sets tag b and stores two operands in c and d. run
 * casts them back and calls a ComponentRuntime helper for an optional provider or a lazy set, or
 * calls EventBus.a for a map entry and its event.
 */
package com.google.firebase.components;

import com.google.firebase.events.Event;
import com.google.firebase.inject.Provider;

import java.util.Map;

public final class h_2 implements Runnable {
    // Selects which of the merged task bodies runs.
    public final int b;
    public final Object c;
    public final Object d;

    public h_2(LazySet c, Provider d) {
        this.b = 1;
        this.c = c;
        this.d = d;
    }

    public h_2(OptionalProvider c, Provider d) {
        this.b = 0;
        this.c = c;
        this.d = d;
    }

    public h_2(Map.Entry c, Event d) {
        this.b = 2;
        this.c = c;
        this.d = d;
    }

    @Override
    public final void run() {
        int i5 = this.b;
        Object obj = this.d;
        Object obj2 = this.c;
        // Tag 2 falls to the default branch. Each cast is valid only because each constructor
        // stores the matching pair of types.
        switch (i5) {
            case 0:
                ComponentRuntime.d((OptionalProvider) obj2, (Provider) obj);
                return;
            case 1:
                ComponentRuntime.c((LazySet) obj2, (Provider) obj);
                return;
            default:
                EventBus.a((Map.Entry) obj2, (Event) obj);
                return;
        }
    }
}
