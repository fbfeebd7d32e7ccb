/*
 * Bridges MAX interstitial callbacks for one request and activity to an InterstitialAdLoader,
 * forwarding each event to the loader's base handlers. A successful load resets the loader's retry
 * count and shows the ad at once for LoadAndShow requests. A failed load is retried on the
 * loader's current ad after 1.5 s, at most three times. With autoShow set, a display or a display
 * failure turns the same request into a Preload and requests the next ad.
 */
package app.ads;

import android.app.Activity;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.ralvoro.admediation.enity.LoadType;

import app.ads2.AdsRequest;

public class InterstitialAdListener implements MaxAdListener {

    public final InterstitialAdLoader loader;
    public final AdsRequest info;
    public final Activity activity;

    public InterstitialAdListener(InterstitialAdLoader loader, AdsRequest info, Activity activity) {
        this.loader = loader;
        this.info = info;
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(@NonNull MaxAd ad) {
        String tag = loader.tag;

        loader.retryCount = 0;
        loader.onAdLoaded(info);

        if (info.loadType == LoadType.LoadAndShow) {
            loader.showAd(activity, info);
        }
    }

    @Override
    public void onAdLoadFailed(@NonNull String s, @NonNull MaxError maxError) {
        String tag = loader.tag;
        String msg = maxError.getMessage();

        loader.onLoadFailed(info, loader.new SimpleAdError(maxError.getCode(), maxError.getMessage()));

        // The count grows with each failure: failures one to three schedule a retry, and the
        // fourth gives 4 > 3 and stops, until onAdLoaded or a new loadAndShow or preloadOrShow
        // resets it.
        loader.retryCount += 1;
        if (loader.retryCount > 3) return;

        // The no-argument Handler binds to the calling thread's looper; the field is read when the
        // retry runs, so it reloads whichever ad the loader holds at that moment.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MaxInterstitialAd interstitialAd = loader.interstitialAd;
                if (interstitialAd != null) {
                    interstitialAd.loadAd();
                }
            }
        }, 1500);
    }

    @Override
    public void onAdDisplayed(@NonNull MaxAd ad) {
        String tag = loader.tag;

        loader.onAdDisplayed(info);

        if (info.autoShow) {
            // Mutates the shared request object, so later callbacks for it also see Preload.
            info.loadType = LoadType.Preload;
            loader.requestAd(activity, info);
        }
    }

    @Override
    public void onAdDisplayFailed(@NonNull MaxAd ad, @NonNull MaxError maxError) {
        String tag = loader.tag;
        String msg = maxError.getMessage();

        loader.onDisplayFailed(info, loader.new SimpleAdError(maxError.getCode(), maxError.getMessage()));

        if (info.autoShow) {
            info.loadType = LoadType.Preload;
            loader.requestAd(activity, info);
        }
    }

    @Override
    public void onAdClicked(@NonNull MaxAd ad) {
        String tag = loader.tag;

        loader.onAdClicked(info);
    }

    @Override
    public void onAdHidden(@NonNull MaxAd ad) {
        String tag = loader.tag;

        loader.onAdHidden(info);
    }
}
