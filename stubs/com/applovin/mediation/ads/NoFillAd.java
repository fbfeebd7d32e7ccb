// Stand-in for the AppLovin MAX SDK: no ad network is reachable here, so every ad reports no fill
// (204) and nothing is shown.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

/** What the full-screen ads share: a load ends in no fill, and nothing is ever ready. */
abstract class NoFillAd {
    static final int NO_FILL = 204;

    final String adUnitId;
    private MaxAdListener listener;

    NoFillAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        MaxAdListener target = listener;
        if (target == null) {
            return;
        }
        MaxError error = new MaxError() {
            @Override
            public int getCode() {
                return NO_FILL;
            }

            @Override
            public String getMessage() {
                return "No Fill";
            }
        };
        new Handler(Looper.getMainLooper()).post(() -> target.onAdLoadFailed(adUnitId, error));
    }

    public boolean isReady() {
        return false;
    }

    /** Stops this ad's callbacks. */
    public void destroy() {
        listener = null;
    }
}
