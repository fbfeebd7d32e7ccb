/*
 * Holds one speed-limit config parsed from a JSON object, keeping that object so it can be
 * persisted and parsed again later.
 */
package pan.speedlimit;

import org.json.JSONObject;

import app.util.AppLogger;

public class SpeedLimitConfig {

    public ReportStrategy reportStrategy;

    /**
     * Stays -1 until parse runs; parse sets 0 when the "state" key is absent.
     */
    public int state = -1;

    public boolean enabled;

    public long windowMs;

    public long expireSeconds;

    public JSONObject json;

    /**
     * Missing keys fall back to state 0, ms 153600, expire_seconds 10 and enabled false. An
     * existing reportStrategy is reused, so on a repeated parse its fields change only when
     * report_strategy is present.
     */
    public SpeedLimitConfig parse(JSONObject jsonObj) {
        json = jsonObj;
        jsonObj.optLong("limit");
        jsonObj.optLong("usage");
        state = jsonObj.optInt("state");
        windowMs = jsonObj.optLong("ms", 15 * 10240);
        expireSeconds = jsonObj.optLong("expire_seconds", 10);
        enabled = jsonObj.optBoolean("enabled", false);

        JSONObject objQuota = jsonObj.optJSONObject("quota");
        if (objQuota != null) {
            objQuota.optLong("user", (long)5 * 1024 * 1024);
            objQuota.optLong("platinum", (long)100 * 1024 * 1024);
            objQuota.optLong("super", (long)500 * 1024 * 1024);
            objQuota.optLong("super.year", Long.MAX_VALUE);
        }

        JSONObject objReportStrategy = jsonObj.optJSONObject("report_strategy");
        if (reportStrategy == null) {
            reportStrategy = new ReportStrategy();
        }
        if (objReportStrategy != null) {
            reportStrategy.minBytes = objReportStrategy.optLong("min_bytes", 100 * 1024 * 1024);
            reportStrategy.maxIntervalSeconds = objReportStrategy.optLong("max_interval", 5 * 60);
            reportStrategy.minIntervalSeconds = objReportStrategy.optLong("min_interval", 10);
        }
        jsonObj.optInt("settle_day");
        JSONObject objParams = jsonObj.optJSONObject("params");
        if (objParams != null) {
            String registerDate = objParams.optString("register_date");
            AppLogger.instance.d("PanSpeedManager", "registerDate " + registerDate);
            try {
                // substring throws when register_date has fewer than ten characters, and the empty
                // catch keeps parse from failing on that.
                String dayStr = registerDate.substring(8, 10);
                if (dayStr.startsWith("0")) {
                    dayStr.substring(1);
                }
            } catch (Exception e) {
            }
        }
        return this;
    }
}
