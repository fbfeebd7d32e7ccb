/*
 * Forwards MAX ad callbacks for one request and activity to a SplashAdManager, showing the ad
 * right after load for LoadAndShow requests. Unlike the interstitial listener, a failed load is
 * only reported, with no retry. Every display or display failure switches the same request to
 * Preload and asks the manager for the next ad, whatever autoShow is.
 */
package app.ads;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.ralvoro.admediation.adsmgr.SplashAdManager;
import com.ralvoro.admediation.enity.LoadType;

import app.ads2.AdsRequest;

public class SplashAdListener implements MaxAdListener {

    public final SplashAdManager manager;
    public final AdsRequest info;
    public final Activity activity;

    public SplashAdListener(SplashAdManager manager, AdsRequest info, Activity activity) {
        this.manager = manager;
        this.info = info;
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(@NonNull MaxAd ad) {
        String tag = manager.adName;

        manager.onAdLoaded(info);

        if (info.loadType == LoadType.LoadAndShow) {
            manager.showAd(activity, info);
        }
    }

    @Override
    public void onAdLoadFailed(@NonNull String s, @NonNull MaxError maxError) {
        String tag = manager.adName;
        String msg = maxError.getMessage();

        // No retry is scheduled here; recovery depends on a later request.
        manager.onLoadFailed(info, manager.new SimpleAdError(maxError.getCode(), maxError.getMessage()));
    }

    @Override
    public void onAdDisplayed(@NonNull MaxAd ad) {
        String tag = manager.adName;

        manager.onAdDisplayed(info);

        // Changing loadType on the shared request makes the follow-up request preload rather than
        // show.
        info.loadType = LoadType.Preload;
        manager.requestAd(activity, info);
    }

    @Override
    public void onAdDisplayFailed(@NonNull MaxAd ad, @NonNull MaxError maxError) {
        String tag = manager.adName;
        String msg = maxError.getMessage();

        manager.onDisplayFailed(info, manager.new SimpleAdError(maxError.getCode(), maxError.getMessage()));

        info.loadType = LoadType.Preload;
        manager.requestAd(activity, info);
    }

    @Override
    public void onAdClicked(@NonNull MaxAd ad) {
        String tag = manager.adName;

        manager.onAdClicked(info);
    }

    @Override
    public void onAdHidden(@NonNull MaxAd ad) {
        String tag = manager.adName;

        manager.onAdHidden(info);
    }
}
