package app.config3;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One section of the remote configuration: the JSON object last given to it, and values that its
 * subclasses derive from that object and keep in extras.
 */
public class ConfigStore {
    /**
     * The section's JSON object; null until a configuration arrives.
     */
    public JSONObject config;

    /**
     * Values parsed from config, kept until the next configuration replaces it.
     */
    public Map<String, Object> extras;

    /**
     * Takes a new configuration for this section. fromCache is true when it was read from the
     * saved file and false when it came from the server.
     */
    public void setConfig(boolean fromCache, JSONObject config) {
        this.config = config;
        extras = null;
    }

    /**
     * The array under key, or null when there is no configuration or no array there.
     */
    public JSONArray getJsonArray(String key) {
        return config == null ? null : config.optJSONArray(key);
    }
}
