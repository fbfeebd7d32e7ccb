package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

/** The window's activity, and the overflow errors of counting loops. */
public final class WindowUtils {
    private WindowUtils() {
    }

    /** The activity whose window shows the context; null when there is none. */
    public static Activity getWindowInfo(Context context) {
        return DataAndContextHelpers.findActivity(context);
    }

    public static void throwIndexOverflow() {
        throw new ArithmeticException("Index overflow has happened.");
    }

    public static void throwCountOverflow() {
        throw new ArithmeticException("Count overflow has happened.");
    }
}
