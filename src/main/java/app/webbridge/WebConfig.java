/*
 * Reads typed settings from JSON config that the device service supplies per scope, caching each
 * parsed scope object in a shared map guarded by its own lock. The helper getters call readConfig
 * with a fixed scope, a key and a default whose type also decides which stored values are
 * accepted. Any missing service, blank argument, empty or unparsable config, or type mismatch
 * returns the default.
 */
package app.webbridge;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.wellenix.service.IDevice;

import urlmatch.UrlPattern;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebConfig {

    public static final List<Registration> listeners = new ArrayList<Registration>();
    public static final List<Registration> pendingListeners = new ArrayList<Registration>();


    public static final Map<String, JSONObject> configCache = new ArrayMap<String, JSONObject>();

    /**
     * The first read of a scope fetches and parses its JSON and caches it; later reads of that
     * scope use the cached object, so updated config for a cached scope is not read again.
     */
    @SuppressWarnings("unchecked")
    public static <T> T readConfig(IDevice deviceService, String scope, String key, T defaultValue) {
        if (deviceService != null &&
                !TextUtils.isEmpty(scope) &&
                !TextUtils.isEmpty(key)) {
            try {
                synchronized (configCache) {
                    JSONObject scopeConfig = configCache.get(scope);
                    if (scopeConfig == null) {
                        try {
                            String scopeConfigJson = deviceService.getConfig("config.scope.global", scope, "");
                            if (!TextUtils.isEmpty(scopeConfigJson)) {
                                scopeConfig = new JSONObject(scopeConfigJson);
                                configCache.put(scope, scopeConfig);
                            } else {
                                // An empty config string is not cached, so the next call for this
                                // scope asks the device service again.
                                return defaultValue;
                            }
                        } catch (JSONException e) {
                        }
                    }
                    if (scopeConfig != null) {
                        T value = (T) scopeConfig.opt(key);
                        // The value must be an instance of the default's class; for example, the
                        // value "yes" for ad_block_enabled_v2 fails the Boolean check and true is
                        // returned.
                        if (value != null && (defaultValue == null || defaultValue.getClass().isInstance(value))) {
                            return value;
                        }
                    }
                    return defaultValue;
                }
            } catch (Exception e) {
            }
        }

        return defaultValue;
    }

    public static boolean isAdBlockEnabled(IDevice deviceService) {
        return readConfig(deviceService, "webs", "ad_block_enabled_v2", true);
    }

    public static boolean isScriptEnabled(IDevice deviceService) {
        return readConfig(deviceService, "webs", "script_enabled", true);
    }

    /**
     * org.json stores small whole numbers as Integer, so a value such as 1 passes the Integer
     * check, while a value like 1.5 falls back to 0.
     */
    public static int getWebCoreType(IDevice deviceService) {
        return readConfig(deviceService, "webs", "web_core_type", 0);
    }

    public static JSONArray getSearchEngineList(IDevice deviceService) {
        // When the key is absent, each call returns a fresh empty array.
        return readConfig(deviceService, "search", "search_engine_config_list", new JSONArray());
    }

    /**
     * Pairs a set of keys with a URL pattern from the urlmatch library.
     */
    public static class Registration {
        public Set<String> keys;
        public UrlPattern entry;
    }
}
