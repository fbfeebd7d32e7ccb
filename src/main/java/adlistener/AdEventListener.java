package adlistener;

import app.ads2.AdError;
import app.ads2.AdsRequest;

/**
 * What happens to one ad request, from its load to its close.
 */
public interface AdEventListener {
    void onAdLoaded(AdsRequest adsInfo);

    void onLoadFailed(AdsRequest adsInfo, AdError error);

    void onAdTimeout(AdsRequest adsInfo);

    void onAdDisplayed(AdsRequest adsInfo);

    void onDisplayFailed(AdsRequest adsInfo, AdError error);

    void onAdClicked(AdsRequest adsInfo);

    void onAdHidden(AdsRequest adsInfo);
}
