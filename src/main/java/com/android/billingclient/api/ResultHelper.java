package com.android.billingclient.api;

/** A state check that fails with the given message. */
public final class ResultHelper {
    private ResultHelper() {
    }

    public static void check(boolean condition, String message) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }
}
