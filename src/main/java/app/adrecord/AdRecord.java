/*
 * Holds one ad impression record for a scene. It converts the record to and from a JSON object
 * with the keys num, ads_type_id, lastTimeMillis and scene, and that object is what gets saved in
 * preferences.
 */
package app.adrecord;

import com.ralvoro.admediation.enity.AdsType;

import org.json.JSONException;
import org.json.JSONObject;

public
class AdRecord
{
    /**
     * Impression count for the scene, raised by one on each recordImpression call.
     */
    public int num;
    public AdsType adsType;
    public String  scene;
    public long    lastTimeMillis;

    public AdRecord() {}

    /**
     * Fields are read in key order. A missing or mistyped key stops the reading there, and the
     * record is still returned with the later fields left at their defaults.
     */
    public static AdRecord fromJson(JSONObject json)
    {
        AdRecord record = new AdRecord();
        try {
            record.num            = json.getInt("num");
            record.adsType        = AdsType.getAdsTypeById(json.getString("ads_type_id"));
            record.lastTimeMillis = json.getLong("lastTimeMillis");
            record.scene          = json.getString("scene");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return record;
    }

    public JSONObject toJson()
    {
        JSONObject json = new JSONObject();
        try {
            json.put("num", num);
            // Throws NullPointerException if adsType is null, because its id is read.
            json.put("ads_type_id", adsType.id);
            json.put("lastTimeMillis", lastTimeMillis);
            json.put("scene", scene);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
