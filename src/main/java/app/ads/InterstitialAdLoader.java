/*
 * Process-wide interstitial loader built on a MaxInterstitialAd: loadAndShow and preloadOrShow
 * record the unit id, wrap the arguments in a request and hand it to the base requestAd. Because
 * shouldShowImmediately is true, both go through the base request-interval check. Each load
 * replaces the held ad and listener. showAd shows only when the SDK is initialized, the unit
 * matches the stored placement id, the ad is ready and the config manager's checkAndShow succeeds,
 * which also records an impression.
 */
package app.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.ralvoro.admediation.enity.AdsType;
import com.ralvoro.admediation.enity.LoadType;

import app.ads.init.AdSdkInitializer;
import adconfig.AdConfigManager;
import adlistener.AdShowCallback;
import app.ads2.AdsRequest;
import app.adrecord.AdRecordManager;

public class InterstitialAdLoader extends BaseAdLoader {

    public MaxInterstitialAd interstitialAd;
    public MaxAdListener adListener;
    public int retryCount;

    public static InterstitialAdLoader instance;

    public String tag = "MaxInterstitialAd";

    /**
     * Lazily creates the single instance under the class lock, so concurrent first calls get the
     * same object.
     */
    public static InterstitialAdLoader getInstance() {
        synchronized (InterstitialAdLoader.class) {
            if (instance == null) {
                instance = new InterstitialAdLoader();
            }
            return instance;
        }
    }

    public InterstitialAdLoader() {
        super(AdsType.Interstitial);
    }

    public void loadAndShow(Activity activity, String placement, String placementId) {
        setPlacement(placementId);
        AdsRequest request = new AdsRequest(adsType);
        request.placement = placement;
        request.unitId = placementId;
        request.loadType = LoadType.LoadAndShow;
        requestAd(activity, request);
        // Reset after requestAd, so each new call starts with a fresh retry budget for failed
        // loads.
        retryCount = 0;
    }

    public void preloadOrShow(Activity activity, String placement, String placementId) {
        setPlacement(placementId);
        AdsRequest request = new AdsRequest(adsType);
        request.placement = placement;
        request.unitId = placementId;
        request.loadType = LoadType.PreloadOrShow;
        requestAd(activity, request);
        retryCount = 0;
    }

    @Override
    public boolean shouldShowImmediately() {
        return true;
    }

    @Override
    public void loadAd(Activity activity, AdsRequest requestInfo) {
        // The ad is built from request.placement, not unitId, and it destroys and replaces any
        // previous ad and listener.
        if (interstitialAd != null) interstitialAd.destroy();
        interstitialAd = new MaxInterstitialAd(requestInfo.placement, activity);

        adListener = new InterstitialAdListener(this, requestInfo, activity);

        interstitialAd.setListener(adListener);

        interstitialAd.loadAd();
    }

    @Override
    public boolean isAdReady() {
        // False before the first load, since the ad is only created in loadAd.
        return interstitialAd != null && interstitialAd.isReady();
    }

    @Override
    public void showAd(Activity activity, AdsRequest requestInfo) {
        if (interstitialAd == null) {
            return;
        }
        if (!AdSdkInitializer.isSdkInitialized()) {
            return;
        }

        String unitId = requestInfo.unitId;
        // Passes when no placement id is stored or it equals the request's unit id; a stored id
        // for one unit and a request for another returns without showing.
        boolean b = placementId != null && !placementId.equals(unitId) ? false : true;
        if (!b) return;

        if (interstitialAd.isReady()) {
            // The show and the impression record happen only in onSuccess, so the config manager
            // decides whether either runs.
            AdConfigManager.getInstance().checkAndShow(requestInfo.unitId, requestInfo.adsType, new AdShowCallback() {
                @Override
                public void onSuccess() {
                    interstitialAd.showAd(activity);
                    AdRecordManager.getInstance().recordImpression(requestInfo.unitId, requestInfo.adsType);
                }

                @Override
                public void onFailure(String msg) {

                }
            });
        }

    }
}
