/*
 * Builds the fallback strategy: one scene rule for all_scene allowing 50 shows at least 60 seconds
 * apart, and request settings of 30 and 15. The white, black and batch scene lists stay null.
 */
package com.ralvoro.admediation.trategy;

import androidx.annotation.Keep;

import com.ralvoro.admediation.trategy.config.AdRequestConfig;
import com.ralvoro.admediation.trategy.config.AdSceneControlConfig;

import java.util.HashMap;

@Keep
public class DefaultAdStrategy extends AdStrategy {

    public static final int REQUEST_TIMEOUT_DEFAULT = 30;

    public static final int REQUEST_INTERVAL_DEFAULT = 15;

    public DefaultAdStrategy() {
        this.adSceneConfigMap = createAdSceneConfigMap();
        this.adRequestConfig = createAdRequestConfig();
    }

    public static AdRequestConfig createAdRequestConfig() {
        AdRequestConfig adRequestConfig = new AdRequestConfig();
        adRequestConfig.request_timeout = REQUEST_TIMEOUT_DEFAULT;
        adRequestConfig.request_interval = REQUEST_INTERVAL_DEFAULT;
        return adRequestConfig;
    }

    /**
     * Returns a raw HashMap, which the constructor stores in the typed field unchecked. Each call
     * builds a new map, so two DefaultAdStrategy instances start with separate scene configs.
     */
    public static HashMap createAdSceneConfigMap() {
        HashMap<String, AdSceneControlConfig> hashMap = new HashMap<>();
        AdSceneControlConfig adSceneConfig = new AdSceneControlConfig();
        // The map key is the entry's own scene name, so lookups by AdStrategy.AdSceneAll find it;
        // isDefault stays false.
        adSceneConfig.scene = AdStrategy.AdSceneAll;
        adSceneConfig.showTimes = 50;
        adSceneConfig.showInterval = 60;
        hashMap.put(adSceneConfig.scene, adSceneConfig);
        return hashMap;
    }

}
