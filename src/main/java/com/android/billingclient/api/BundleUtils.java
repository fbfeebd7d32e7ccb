package com.android.billingclient.api;

import android.os.Bundle;

/** Builds a bundle of string entries. */
public final class BundleUtils {
    private BundleUtils() {
    }

    /** Key, value, key, value ...; an odd last key is left out. */
    public static Bundle bundleOf(String... keysAndValues) {
        Bundle bundle = new Bundle();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            bundle.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        return bundle;
    }
}
