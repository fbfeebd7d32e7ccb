/*
 * Reads per-category JSON settings from an IDevice and keeps each parsed category in a shared
 * static cache, so later lookups in that category skip the device call. getConfigValue returns one
 * key of a category, or the caller's default when an argument is missing or nothing can be read.
 * getPlayerMap builds on it: it reads one entry of the "player" category as a JSON object and
 * turns its numeric-string keys into an ordered integer-to-name map.
 */
package app.cytebex;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.wellenix.service.IDevice;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceConfigs {
    /**
     * Keyed by category name and guarded by synchronizing on the map itself, since ArrayMap is not
     * thread-safe; this class never removes entries, so a parsed category stays for the life of
     * the process.
     */
    public static final Map<String,JSONObject> configCache = new ArrayMap<>();
    /**
     * 获取设备配置
     *
     * @param iDevice        IDevice
     * @param configCategory 配置项类别
     * @param configId       配置项ID
     * @param defaultVal     默认值
     */
    public static <T> T getConfigValue(IDevice iDevice, String configCategory, String configId, T defaultVal) {
        if (iDevice == null || TextUtils.isEmpty(configCategory) || TextUtils.isEmpty(configId)) {
            return defaultVal;
        }

        JSONObject categoryJson;
        synchronized (configCache) {
            categoryJson = configCache.get(configCategory);
            if (categoryJson == null) {
                String categoryString;
                try {
                    // An empty reply returns the default without caching anything, so the device
                    // is asked again on the next lookup of that category.
                    categoryString = iDevice.getConfig("config.scope.global", configCategory, "");
                    if (TextUtils.isEmpty(categoryString)) {
                        return defaultVal;
                    }
                    categoryJson = new JSONObject(categoryString);
                    configCache.put(configCategory, categoryJson);
                } catch (JSONException e) {
                    categoryJson = null;
                }
            }
        }

        if (categoryJson != null) {
            Object configValue = categoryJson.opt(configId);
            if (configValue != null) {
                // Unchecked cast: a stored value of another type only fails with
                // ClassCastException where the caller assigns it, e.g. a string entry read through
                // getPlayerMap fails at its JSONObject assignment.
                return (T) configValue;
            }
        }

        return defaultVal;
    }

    /**
     * 从配置项目获取当前设备支持的状态名称
     *
     */
    public static Map<Integer, String> getPlayerMap(IDevice iDevice, String opt) {
        final JSONObject playerOpt = getConfigValue(iDevice, "player", opt, new JSONObject());
        // Stays null, not an empty map, when the option is missing, not an object or has no keys.
        Map<Integer, String> statuses = null;
        if (playerOpt != null && playerOpt.length() > 0) {
            statuses = new LinkedHashMap<>(playerOpt.length());
            Iterator<String> it = playerOpt.keys();
            while (it.hasNext()) {
                String keyStr = it.next();
                if (TextUtils.isEmpty(keyStr)) {
                    continue;
                }
                try {
                    // A non-numeric key throws NumberFormatException, which is printed and
                    // skipped, so {"1":"play","x":"stop"} yields {1=play}; keys such as "01" and
                    // "1" collide and the later one wins, and the LinkedHashMap keeps the JSON
                    // iteration order.
                    int state = Integer.parseInt(keyStr);
                    String name = playerOpt.optString(keyStr, "");
                    statuses.put(state, name);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return statuses;
    }
}
