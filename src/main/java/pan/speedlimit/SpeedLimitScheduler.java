/*
 * Polls the remote flow endpoint for user "0"'s speed-limit config, keeps it in currentConfig,
 * caches and persists it, and passes each result to listener. start loads the saved config and
 * calls refresh. refresh sends the request, and its response callback schedules pollRunnable again
 * on handler. Polling therefore continues until the pending runnable is removed and started is
 * cleared.
 */
package pan.speedlimit;

import android.os.Handler;
import android.text.TextUtils;

import com.android.billingclient.api.MiscHelpers;

import analytics.Analytics;
import app.drive.DriveApi;
import app.drive.PassThroughCallback;
import app.session.AppSession;
import async.callback.ResultDispatcher;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeedLimitScheduler {

    public SpeedLimitListener listener;

    public final Handler handler;

    /**
     * key: userId
     */
    public final Map<String, SpeedLimitConfig> configCache = new HashMap<>();

    public SpeedLimitConfig currentConfig;

    /**
     * Set by start; while it is false, refresh calls start instead of polling.
     */
    public boolean started;

    public SpeedLimitScheduler(Handler handler) {
        this.handler = handler;
    }

    public interface SpeedLimitListener {

        void onConfigResult(SpeedLimitConfig config, int oldState, ReportStrategy reportStrategy);
    }


    /**
     * Caches the config first, then persists its raw JSON under a fixed key; a null config is
     * ignored, and a config without json is only cached.
     */
    public static void saveConfig(SpeedLimitScheduler scheduler, SpeedLimitConfig config) {
        Objects.requireNonNull(scheduler);
        if (config == null) return;
        Objects.requireNonNull(Analytics.getInstance());
        scheduler.configCache.put("0", config);
        JSONObject jsonObj = config.json;
        if (jsonObj != null) {
            String json = jsonObj.toString();
            if (json != null) {
                Objects.requireNonNull(Analytics.getInstance());
                SpeedLimitPrefs.prefs.edit().putString("dl_pan_speed_limit_user_0", json).apply();
            }
        }
    }

    /**
     * The cache wins over prefs; otherwise the stored JSON is parsed, and null is returned when
     * nothing is stored or parsing fails.
     */
    public final SpeedLimitConfig loadConfig() {
        Objects.requireNonNull(Analytics.getInstance());
        SpeedLimitConfig config = configCache.get("0");
        if (config != null) return config;
        Objects.requireNonNull(Analytics.getInstance());
        String json = SpeedLimitPrefs.prefs.getString("dl_pan_speed_limit_user_0", "");
        try {
            if (!TextUtils.isEmpty(json)) {
                JSONObject jsonObj = new JSONObject(json);
                config = new SpeedLimitConfig();
                config.parse(jsonObj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return config;
    }

    public final Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    public void refresh() {
        if (!started) {
            start();
            return;
        }
        // Removes any queued poll before the request, so at most one poll stays scheduled.
        handler.removeCallbacks(pollRunnable);
        Objects.requireNonNull(Analytics.getInstance());
        DriveApi driveApi = DriveApi.getInstance();
        ResultDispatcher dispatcher = new ResultDispatcher() {
            @Override
            public void onResult(int code, String msg, Object tag) {
                JSONObject jsonObj = (JSONObject) tag;
                // oldState stays -1 when no config existed yet, which the listener handles as a
                // first result.
                int oldState = -1;
                ReportStrategy reportStrategy = null;
                if (code == 0 && jsonObj != null && MiscHelpers.isNotEmpty("0")){
                    synchronized (SpeedLimitScheduler.this) {
                        if (currentConfig != null) {
                            oldState = currentConfig.state;
                        } else {
                            currentConfig = new SpeedLimitConfig();
                        }
                        // The same instance is parsed again, so holders of currentConfig see the
                        // update; this runs under the lock that start also takes.
                        currentConfig.parse(jsonObj);
                        saveConfig(SpeedLimitScheduler.this, currentConfig);
                    }
                    reportStrategy = currentConfig.reportStrategy;
                } else if (currentConfig != null) {
                    oldState = currentConfig.state;
                }

                if (MiscHelpers.isNotEmpty("0")) {
                    listener.onConfigResult(currentConfig, oldState, reportStrategy);
                }

                handler.removeCallbacks(pollRunnable);
                // The next poll runs after expireSeconds seconds, or after 10 s when that value is
                // below 2 or no config exists; expireSeconds 30 gives 30000 ms, and 1 gives 10000
                // ms.
                handler.postDelayed(pollRunnable, currentConfig != null ? (currentConfig.expireSeconds < 2 ? 10 : currentConfig.expireSeconds) * 1000 : 10 * 1000);
            }
        };
        Objects.requireNonNull(driveApi);
        driveApi.request(DriveApi.BASE_URL + "/flow/v1/about", new PassThroughCallback(driveApi, dispatcher));
    }

    /**
     * Does nothing unless the user is logged in and polling has not started; started is set before
     * refresh, so refresh sends the request instead of calling start again.
     */
    public void start() {
        if (!AppSession.get().component.getAccount().isLoggedIn()) {
            return;
        }
        if (started) {
            return;
        }
        started = true;
        synchronized (this) {
            currentConfig = loadConfig();
        }
        refresh();
    }
}
