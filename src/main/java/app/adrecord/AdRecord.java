package app.adrecord;

import com.ralvoro.admediation.enity.AdsType;

import org.json.JSONException;
import org.json.JSONObject;

public
class AdRecord
{
    public int num;
    public AdsType adsType;
    public String  scene;
    public long    lastTimeMillis;

    public AdRecord() {}

    /**
     * A missing or mistyped key stops parsing there and still returns the record. Fields not yet
     * read keep 0 or null.
     */
    public static AdRecord fromJson(JSONObject old)
    {
        AdRecord obj = new AdRecord();
        try {
            obj.num            = old.getInt("num");
            obj.adsType        = AdsType.getAdsTypeById(old.getString("ads_type_id"));
            obj.lastTimeMillis = old.getLong("lastTimeMillis");
            obj.scene          = old.getString("scene");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * adsType must be set. A null adsType throws a NullPointerException, which this catch does not
     * handle.
     */
    public JSONObject toJson()
    {
        JSONObject json = new JSONObject();
        try {
            json.put("num", num);
            json.put("ads_type_id", adsType.id);
            json.put("lastTimeMillis", lastTimeMillis);
            json.put("scene", scene);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
