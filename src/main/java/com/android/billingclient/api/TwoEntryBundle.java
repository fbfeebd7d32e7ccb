package com.android.billingclient.api;

import android.os.Bundle;

/** Builds a bundle of two string entries. */
public final class TwoEntryBundle {
    private TwoEntryBundle() {
    }

    public static Bundle of(String key1, String value1, String key2, String value2) {
        return BundleUtils.bundleOf(key1, value1, key2, value2);
    }
}
