package app.ads2;

import com.ralvoro.admediation.enity.AdsType;
import com.ralvoro.admediation.enity.LoadType;

/**
 * One request for an ad: its kind, the ad unit and the place in the app that shows it, how it is
 * loaded, and whether the next ad is preloaded once this one has shown.
 */
public class AdsRequest {
    public final AdsType adsType;
    public String placement;
    public String unitId;
    public LoadType loadType;
    public boolean autoShow;

    public AdsRequest(AdsType adsType) {
        this.adsType = adsType;
    }
}
