package app.config3;

import android.text.TextUtils;
import android.util.Log;

import app.config4.ConfigFetcher;
import app.config5.AdConfigParser;
import app.config5.HomeConfig;
import app.config5.HomeFallbackConfig;
import app.config5.SearchEngineConfig;
import app.config5.SniffConfigParser;
import app.config5.VipConfigParser;
import app.config5.WordInfoParser;
import app.context.AppContext;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's global configuration: one JSON object from the config server, saved to the cache
 * directory as GlobalConfigure1.json. Each of its sections goes to the section's ConfigStore, and
 * the listeners hear of each configuration applied, first the saved one, then the server's.
 */
public class GlobalConfig extends ConfigFetcher {
    /**
     * The setting that names the address of the app's servers; the configuration is under
     * /config/global there.
     */
    public static final String BASE_PROPERTY = "solvetia.api.base";

    /** The address of the app's servers, as the setting names it (this machine by default). */
    public static String base() {
        return System.getProperty(BASE_PROPERTY, "http://127.0.0.1:8080");
    }

    /**
     * Kept for the callers that read it before they use the configuration.
     */
    public static final int DEFAULT_TYPE = 0;

    public interface ConfigListener {
        /**
         * fromCache is true for the configuration read from the saved file and false for the one
         * from the server; countryCode is the country that the server placed the device in.
         */
        void onConfigChanged(boolean fromCache, String countryCode);
    }

    private static final class Holder {
        static final GlobalConfig INSTANCE = new GlobalConfig();
    }

    public final SearchEngineConfig searchConfig = new SearchEngineConfig();
    public final HomeConfig websConfig = new HomeConfig();
    public final VipConfigParser userCenterConfig = new VipConfigParser();
    public final ConfigStore downloadConfig = new ConfigStore();
    public final ConfigStore homepageConfig = new HomeFallbackConfig();
    /**
     * The search words that the server may send in place of the home page's hot words.
     */
    public final WordInfoParser remoteConfig = new WordInfoParser();
    public final AdConfigParser adConfig = new AdConfigParser();
    public final SniffConfigParser sniffConfig = new SniffConfigParser();
    /**
     * The launch section: switches that screens read at start, such as show_facebook_login.
     */
    public final ConfigStore launchConfig = new ConfigStore();

    public volatile boolean isNetworkLoaded;
    public volatile String countryCode = "";
    private volatile String source = "none";

    private final List<ConfigListener> listeners = new CopyOnWriteArrayList<>();

    GlobalConfig() {
        super("GlobalConfigure1.json", System.getProperty(BASE_PROPERTY, "http://localhost:8080") + "/config/global");
    }

    public static GlobalConfig getInstance() {
        return Holder.INSTANCE;
    }

    public void addListener(ConfigListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ConfigListener listener) {
        listeners.remove(listener);
    }

    /**
     * Where the configuration in use came from: none, cache or server.
     */
    public String getSummary() {
        return source;
    }

    /**
     * Applies the saved configuration, if there is one, then asks the server for a new one.
     */
    public void loadConfig() {
        File saved = new File(AppContext.context.getCacheDir(), fileName);
        if (saved.isFile()) {
            try {
                handleResult(true, new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
            } catch (Exception e) {
                Log.w("GlobalConfig", "saved config unreadable: " + e);
            }
        }
        fetch();
    }

    /**
     * fromCache is false for a response of the server, which is null when the request failed.
     * Returns whether a configuration was applied.
     */
    @Override
    public boolean handleResult(boolean fromCache, String response) {
        if (TextUtils.isEmpty(response)) {
            return false;
        }
        JSONObject json;
        try {
            json = new JSONObject(response);
        } catch (JSONException e) {
            Log.w("GlobalConfig", "config is not JSON: " + e);
            return false;
        }
        setConfig(fromCache, json);
        searchConfig.setConfig(fromCache, json.optJSONObject("search"));
        websConfig.setConfig(fromCache, json.optJSONObject("webs"));
        userCenterConfig.setConfig(fromCache, json.optJSONObject("user_center"));
        downloadConfig.setConfig(fromCache, json.optJSONObject("download"));
        homepageConfig.setConfig(fromCache, json.optJSONObject("homepage"));
        remoteConfig.setConfig(fromCache, json.optJSONObject("search_words"));
        adConfig.setConfig(fromCache, json.optJSONObject("ads"));
        sniffConfig.setConfig(fromCache, json.optJSONObject("sniff"));
        launchConfig.setConfig(fromCache, json.optJSONObject("launch"));
        countryCode = json.optString("country_code", "");
        source = fromCache ? "cache" : "server";
        if (!fromCache) {
            isNetworkLoaded = true;
        }
        handler.post(() -> {
            for (ConfigListener listener : listeners) {
                listener.onConfigChanged(fromCache, countryCode);
            }
        });
        return true;
    }
}
