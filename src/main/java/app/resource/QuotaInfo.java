/*
 * Holds the account's storage and usage quotas. parse() reads them from JSON and toJson() writes
 * them back under the same keys, so the values can be stored as text and read back.
 */
package app.resource;

import org.json.JSONException;
import org.json.JSONObject;

public class QuotaInfo {
    public String kind;
    public long limit;
    public long usage;
    public long usageInTrash;
    public long usageVideo;
    public long usageAudio;
    public long usageImage;
    public long usageCompress;
    public long usageTorrent;
    public long usageApp;
    public long usageDoc;
    public long usageOther;
    public int playTimesLimit;
    public int playTimesUsage;
    /**
     * -1 is the default when limit_cloud_add is missing, which keeps an absent limit apart from a
     * limit of 0.
     */
    public int limitCloudAdd = -1;
    public int usageCloudAdd = 0;
    public long limitUploadSizeDay = 0;
    public long usageUploadSizeDay = 0;
    public long limitUploadSizeMon = 0;
    public long usageUploadSizeMon = 0;
    public long limitFluentPlayTimes = 0;
    public long usageFluentPlayTimes = 0;
    public boolean unlimited = false;
    public String expiresAt;

    /**
     * Expects a non-null object. Every missing key falls back to its default, so parsing an empty
     * object resets all fields.
     */
    public void parse(JSONObject jsonObject) {
        kind = jsonObject.optString("kind", "");
        limit = jsonObject.optLong("limit", 0);
        usage = jsonObject.optLong("usage", 0);
        usageInTrash = jsonObject.optLong("usage_in_trash", 0);
        usageVideo = jsonObject.optLong("usage_video", 0);
        usageAudio = jsonObject.optLong("usage_audio", 0);
        usageImage = jsonObject.optLong("usage_image", 0);
        usageCompress = jsonObject.optLong("usage_compress", 0);
        usageTorrent = jsonObject.optLong("usage_torrent", 0);
        usageApp = jsonObject.optLong("usage_app", 0);
        usageDoc = jsonObject.optLong("usage_doc", 0);
        usageOther = jsonObject.optLong("usage_other", 0);
        playTimesLimit = jsonObject.optInt("play_times_limit", 0);
        playTimesUsage = jsonObject.optInt("play_times_usage", 0);
        limitCloudAdd = jsonObject.optInt("limit_cloud_add", -1);
        usageCloudAdd = jsonObject.optInt("usage_cloud_add", 0);

        limitUploadSizeDay = jsonObject.optLong("limit_upload_size_day", 0);
        usageUploadSizeDay = jsonObject.optLong("usage_upload_size_day", 0);

        limitUploadSizeMon = jsonObject.optLong("limit_upload_size_mon", 0);
        usageUploadSizeMon = jsonObject.optLong("usage_upload_size_mon", 0);

        // These two values are read with optInt, so they pass through int before being stored in
        // long fields.
        limitFluentPlayTimes = jsonObject.optInt("limit_fluent_play_times", 0);
        usageFluentPlayTimes = jsonObject.optInt("usage_fluent_play_times", 0);
        unlimited = jsonObject.optBoolean("is_unlimited", false);

        expiresAt = jsonObject.optString("expires_at", "");

    }

    /**
     * Writes every field under the key parse() reads. If a put throws, the error is printed and
     * the keys added so far are still returned.
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("kind", kind);
            jsonObject.put("limit", limit);
            jsonObject.put("usage", usage);

            jsonObject.put("usage_in_trash", usageInTrash);
            jsonObject.put("usage_video", usageVideo);
            jsonObject.put("usage_audio", usageAudio);
            jsonObject.put("usage_image", usageImage);
            jsonObject.put("usage_compress", usageCompress);
            jsonObject.put("usage_torrent", usageTorrent);
            jsonObject.put("usage_app", usageApp);
            jsonObject.put("usage_doc", usageDoc);
            jsonObject.put("usage_other", usageOther);

            jsonObject.put("play_times_limit", playTimesLimit);
            jsonObject.put("play_times_usage", playTimesUsage);

            jsonObject.put("limit_cloud_add", limitCloudAdd);
            jsonObject.put("usage_cloud_add", usageCloudAdd);

            jsonObject.put("limit_upload_size_day", limitUploadSizeDay);
            jsonObject.put("usage_upload_size_day", usageUploadSizeDay);
            jsonObject.put("limit_upload_size_mon", limitUploadSizeMon);
            jsonObject.put("usage_upload_size_mon", usageUploadSizeMon);

            jsonObject.put("limit_fluent_play_times", limitFluentPlayTimes);
            jsonObject.put("usage_fluent_play_times", usageFluentPlayTimes);
            jsonObject.put("is_unlimited", unlimited);
            jsonObject.put("expires_at", expiresAt);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public String toString() {
        // The JSON text doubles as the string form, which makes quota objects readable in logs.
        return toJson();
    }
}
