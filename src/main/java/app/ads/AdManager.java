package app.ads;

import android.app.Activity;

import com.applovin.sdk.AppLovinSdk;
import com.ralvoro.admediation.adsmgr.SplashAdManager;
import com.ralvoro.admediation.enity.AdsType;
import com.ralvoro.admediation.enity.LoadType;
import com.ralvoro.ads.AdScene;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

import app.ads.init.AdSdkInitializer;
import app.ads2.AdsRequest;
import app.adrecord.AdRecordManager;
import app.adrecord.RecordLoader;
import app.context.AppContext;

/**
 * The app's ads: the ad unit of each scene (from the remote config's ad_units, e.g.
 * {"home_scene": {"unit_id": "...", "ads_type": "4"}}) and the loader that shows it, splash ads
 * only while open ads are enabled. Made on the first config, it loads the saved impression
 * records and starts the ad SDK.
 */
public class AdManager {
    private static AdManager instance;

    /** Whether app-open (splash) ads may show; the config's ad_open_config sets it. */
    public volatile boolean openAdEnabled;

    private final Map<String, String> unitIds = new LinkedHashMap<>();
    private final Map<String, AdsType> unitTypes = new LinkedHashMap<>();

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    private AdManager() {
        new RecordLoader(AdRecordManager.getInstance()).start();
        AppLovinSdk.getInstance(AppContext.context).initializeSdk(AdSdkInitializer.initListener);
    }

    /**
     * Takes the scenes' ad units; a scene's entry is an object with unit_id and ads_type, or the
     * unit id alone for an interstitial. Null clears them.
     */
    public synchronized void parseAdUnits(JSONObject units) {
        unitIds.clear();
        unitTypes.clear();
        if (units == null) {
            return;
        }
        for (Iterator<String> scenes = units.keys(); scenes.hasNext(); ) {
            String scene = scenes.next();
            JSONObject unit = units.optJSONObject(scene);
            String unitId = unit != null ? unit.optString("unit_id") : units.optString(scene);
            if (!unitId.isEmpty()) {
                unitIds.put(scene, unitId);
                unitTypes.put(scene, AdsType.getAdsTypeById(unit != null ? unit.optString("ads_type") : null));
            }
        }
    }

    /** The scenes that have an ad unit. */
    public synchronized String[] getAdUnits() {
        return unitIds.keySet().toArray(new String[0]);
    }

    /** Loads the scene's ad and shows it as soon as it is loaded, if the strategy allows. */
    public void showAd(Activity activity, AdScene scene) {
        request(activity, scene, LoadType.LoadAndShow);
    }

    public void showInterstitialAd(Activity activity, AdScene scene) {
        request(activity, scene, LoadType.LoadAndShow);
    }

    /** Shows the scene's ad if one is loaded already, else loads one for later. */
    public void tryShow(Activity activity, AdScene scene) {
        request(activity, scene, LoadType.PreloadOrShow);
    }

    private void request(Activity activity, AdScene scene, LoadType loadType) {
        String unitId;
        AdsType type;
        synchronized (this) {
            unitId = unitIds.get(scene.getValue());
            type = unitTypes.get(scene.getValue());
        }
        if (unitId == null) {
            return;
        }
        if (type == AdsType.Splash) {
            if (!openAdEnabled) {
                return;
            }
            SplashAdManager manager = SplashAdManager.getInstance();
            manager.setPlacement(scene.getValue());
            AdsRequest request = new AdsRequest(AdsType.Splash);
            request.placement = unitId;
            request.unitId = scene.getValue();
            request.loadType = loadType;
            manager.requestAd(activity, request);
        } else if (loadType == LoadType.LoadAndShow) {
            InterstitialAdLoader.getInstance().loadAndShow(activity, unitId, scene.getValue());
        } else {
            InterstitialAdLoader.getInstance().preloadOrShow(activity, unitId, scene.getValue());
        }
    }
}
