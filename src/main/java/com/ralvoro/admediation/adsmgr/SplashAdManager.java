/*
 * Manages one AppLovin MAX app-open ad for the splash slot as a process-wide singleton that
 * registers itself with the process lifecycle. loadAd replaces any earlier ad with a fresh one
 * whose events go to a SplashAdListener built for the same request and activity. isAdReady reports
 * the SDK's ready flag. showAd passes SDK-initialization, placement and permission checks, then
 * shows the ad and records an impression. The appOpenAd and adListener fields are the shared
 * state, and every load overwrites both.
 */
package com.ralvoro.admediation.adsmgr;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.ralvoro.admediation.enity.AdsType;

import adcallback.AdShowCallback;
import adconfig.AdConfigManager;
import app.ads.BaseAdLoader;
import app.ads.SplashAdListener;
import app.adrecord.AdRecordManager;
import app.ads2.AdsRequest;
import app.ads.init.AdSdkInitializer;

public class SplashAdManager extends BaseAdLoader implements LifecycleObserver {

    public static SplashAdManager instance;

    private SplashAdManager() {
        super(AdsType.Splash);
        // The app as a whole is observed rather than a single activity; this registration happens
        // once per instance, and the constructor only runs from getInstance.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    public static SplashAdManager getInstance() {
        // The class lock makes the null check and the creation atomic, so concurrent first calls
        // get one instance and one lifecycle registration.
        synchronized (SplashAdManager.class) {
            if (instance == null) {
                instance = new SplashAdManager();
            }
        }
        return instance;
    }

    public MaxAdListener adListener;
    public MaxAppOpenAd appOpenAd;

    public String adName = "MaxAppOpenAd";

    @Override
    public void loadAd(Activity activity, AdsRequest request) {
        // The previous ad is destroyed before the field is overwritten, so its resources are
        // released and only the newest ad remains referenced.
        if (appOpenAd != null) {
            appOpenAd.destroy();
        }
        appOpenAd = new MaxAppOpenAd(request.placement, activity);
        adListener = new SplashAdListener(this, request, activity);
        appOpenAd.setListener(adListener);
        appOpenAd.loadAd();
    }

    @Override
    public boolean isAdReady() {
        return appOpenAd != null && appOpenAd.isReady();
    }

    @Override
    public void showAd(Activity activity, AdsRequest request) {
        if (appOpenAd == null) {
            return;
        }
        if (!AdSdkInitializer.isSdkInitialized()) {
            return;
        }
        String unitId = request.unitId;
        // 仅当未指定当前广告位或与请求的广告位一致时才展示
        String currentUnitId = this.placementId;
        // Example: with placementId null, or "a" with unitId "a", the method carries on; with "a"
        // and "b" it returns without showing.
        boolean isReady = currentUnitId == null || currentUnitId.equals(unitId);
        if (!isReady) {
            return;
        }
        AdConfigManager.getInstance().checkShowPermission(request.unitId, request.adsType, new AdShowCallback() {
            @Override
            public void onAllowed() {
                // The appOpenAd field is read when permission arrives, not when showAd was called,
                // so a loadAd in between makes the newer ad the one shown.
                appOpenAd.showAd(request.unitId);
                AdRecordManager.getInstance().recordImpression(request.unitId, request.adsType);
            }

            @Override
            public void onDenied(String reason) {

            }
        });
    }

    @Override
    public boolean shouldShowImmediately() {
        return false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {

    }

}
