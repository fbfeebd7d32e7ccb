package com.android.billingclient.api;

import android.content.res.Resources;

/** Converts density-independent pixels to pixels with the system display density. */
public final class DensityUtils {
    private DensityUtils() {
    }

    /** Rounds half up: 10 dp at density 2.75 gives 28. */
    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
