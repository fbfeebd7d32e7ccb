/*
 * Turns each incoming remote config into ad settings. The config goes first to the base store and
 * the log, and is kept as raw JSON for toString. The ad-unit section goes to the AdManager
 * singleton. An AdStrategy is built from the strategy section and passed, with the freshly parsed
 * units, to AdSdkInitializer. Last, the open-ad flag on AdManager may be switched. Every key is
 * optional, and an absent section leaves its part untouched. A null config skips all parsing.
 */
package app.config5;

import android.text.TextUtils;

import com.android.billingclient.api.MiscHelpers;
import com.ralvoro.admediation.trategy.AdStrategy;
import com.ralvoro.admediation.trategy.config.AdRequestConfig;
import com.ralvoro.admediation.trategy.config.AdSceneControlConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ads.AdManager;
import app.ads.init.AdSdkInitializer;
import app.config3.ConfigStore;
import app.util.AppLogger;

/**
 * Applies remote ad configuration to AdManager and AdSdkInitializer every time a config arrives.
 */
public class AdConfigParser extends ConfigStore {

    public JSONObject config2;

    public AdConfigParser(){
    }

    @Override
    public void setConfig(boolean isDiff, JSONObject config) {
        // The base store receives the config before any of the ad parsing below runs.
        super.setConfig(isDiff,config);
        String body = config == null ? "config is null " : config.toString();
        AppLogger.INSTANCE.i("AdsConfig", body);
        // Kept so toString can report the last config; a null config clears it.
        config2 = config;
        AdManager adManager = AdManager.getInstance();
        JSONObject adsConfig = config2;
        if (adsConfig != null) {
            // Units are parsed before the strategy because applyAdScenes below reads them back
            // through getAdUnits.
            adManager.parseAdUnits(MiscHelpers.optJsonObject(adsConfig, "ad_units"));
            JSONObject strategyJson = MiscHelpers.optJsonObject(adsConfig, "ad_strategy");
            if (strategyJson != null) {
                AdStrategy strategy = new AdStrategy();
                String blackList = MiscHelpers.optString(strategyJson, "ad_scene_black_list");
                if (!TextUtils.isEmpty(blackList)) {
                    // Split on commas with no trimming: "a,b" gives [a, b], while "a, b" keeps the
                    // space in " b", and trailing empty pieces are dropped by split; the white and
                    // batch lists below are split the same way.
                    strategy.adSceneBlackList = new ArrayList<>(Arrays.asList(blackList.split(",")));
                }
                String whiteList = MiscHelpers.optString(strategyJson, "ad_scene_white_list");
                if (!TextUtils.isEmpty(whiteList)) {
                    strategy.adSceneWhiteList = new ArrayList<>(Arrays.asList(whiteList.split(",")));
                }
                String batchList = MiscHelpers.optString(strategyJson, "ad_batch_scene_list");
                if (!TextUtils.isEmpty(batchList)) {
                    strategy.adBatchSceneList = new ArrayList<>(Arrays.asList(batchList.split(",")));
                }
                // falls back to an empty array when the key is missing or not an array
                JSONArray sceneConfigs = null;
                try {
                    if (strategyJson.has("ad_scene_control_config")) {
                        Object value = strategyJson.get("ad_scene_control_config");
                        if (value instanceof JSONArray) {
                            sceneConfigs = strategyJson.getJSONArray("ad_scene_control_config");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (sceneConfigs == null) {
                    sceneConfigs = new JSONArray();
                }
                if (sceneConfigs.length() > 0) {
                    // The map is created only when at least one entry exists; otherwise the field
                    // keeps whatever AdStrategy holds by default.
                    strategy.adSceneConfigMap = new HashMap<>();
                    for (int i = 0; i < sceneConfigs.length(); i++) {
                        try {
                            // A non-object element makes getJSONObject throw; the catch skips only
                            // that element and the loop continues with the next one.
                            JSONObject sceneJson = sceneConfigs.getJSONObject(i);
                            AdSceneControlConfig sceneConfig = new AdSceneControlConfig();
                            sceneConfig.scene = MiscHelpers.optString(sceneJson, "scene");
                            sceneConfig.showTimes = MiscHelpers.optInt(sceneJson, "showTimes");
                            sceneConfig.showInterval = MiscHelpers.optInt(sceneJson, "showInterval");
                            if (!TextUtils.isEmpty(sceneConfig.scene)) {
                                // Entries without a scene name are dropped, and a later entry with
                                // the same scene replaces an earlier one, so
                                // [{scene:a,showTimes:1},{scene:a,showTimes:3}] keeps showTimes 3.
                                strategy.adSceneConfigMap.put(sceneConfig.scene, sceneConfig);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                JSONObject requestJson = MiscHelpers.optJsonObject(strategyJson, "ad_request_config");
                if (requestJson != null) {
                    // Created only when the section exists, so a missing ad_request_config leaves
                    // the default AdStrategy value.
                    strategy.adRequestConfig = new AdRequestConfig();
                    strategy.adRequestConfig.request_timeout = MiscHelpers.optInt(requestJson, "request_timeout");
                    strategy.adRequestConfig.request_interval = MiscHelpers.optInt(requestJson, "request_interval");
                }
                // Runs once for each config that has an ad_strategy section, using the units
                // parsed above.
                AdSdkInitializer.applyAdScenes(strategy, adManager.getAdUnits());
            }
            // Checked separately from the scene parsing, but reads the same strategy section.
            if (strategyJson != null && strategyJson.has("ad_open_config")) {
                JSONObject openConfig = MiscHelpers.optJsonObject(strategyJson, "ad_open_config");
                if (openConfig != null) {
                    boolean isOpen = false;
                    try {
                        if (openConfig.has("is_open")) {
                            Object value = openConfig.get("is_open");
                            if (value instanceof Boolean) {
                                // Only a real JSON boolean counts; a string such as "true" or a
                                // number leaves isOpen false.
                                isOpen = openConfig.getBoolean("is_open");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // applies only when this build meets the configured minimum version
                    if (10403 >= MiscHelpers.optInt(openConfig, "app_version_min")) {
                        // Example: app_version_min 10400 passes and the flag is set; 10500 fails
                        // and openAdEnabled keeps its previous value instead of being reset.
                        adManager.openAdEnabled = isOpen;
                    }
                }
            }
        }
    }

    @Override
    public String toString() {
        // Returns null, not an empty string, before any config has arrived or after a null one.
        return config2 == null ? null : config2.toString();
    }
}
