// Stand-in for Google Play Billing (com.android.billingclient), which no registry here serves.
// It answers unpaid: no product, no purchase, no owned item, unless a test sets one.
package com.google.android.gms.internal.play_billing;

import android.util.Log;

/** The billing library's log. */
public final class zzb {
    private zzb() {
    }

    public static void zzo(String tag, String message) {
        Log.w(tag, message);
    }
}
