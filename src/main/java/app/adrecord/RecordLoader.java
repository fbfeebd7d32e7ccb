/*
 * Fills the manager's store from the pref_ad_record preferences inside run. key_records holds a
 * JSON array whose records are put into recordsByScene under their scene. key_last_record holds
 * one JSON object that becomes lastRecord.
 */
package app.adrecord;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import prefs.PrefsStore;

public
class RecordLoader
  extends Thread
{
    public final AdRecordManager manager;

    public RecordLoader(AdRecordManager manager)
    {
        this.manager = manager;
    }

    @Override
    public
    void run()
    {
        load( manager.recordStore );
    }

    // Restores the saved records and the last record from preferences.
    private
    void load(AdRecordStore store)
    {
        String
          jsonsAsString =
          PrefsStore.get("pref_ad_record").prefs.getString("key_records", "");
        try {
            if (!TextUtils.isEmpty(jsonsAsString)) {
                JSONArray json = new JSONArray(jsonsAsString);

                // Existing map entries are cleared only after the saved string parses as an array.
                // An empty or unparsable string leaves the current entries untouched.
                store.recordsByScene.clear();

                final JSONArray theone = json;
                if (theone.length() > 0) {
                    for (int i = 0; i < theone.length(); i++) {
                        // A bad element is skipped, so the remaining elements still load.
                        try {
                            JSONObject jsonObject = theone.getJSONObject(i);
                            AdRecord   record     = AdRecord.fromJson(jsonObject);
                            store.recordsByScene.put(record.scene, record);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This is read even when the array failed, since the outer catch covers only the records
        // block.
        jsonsAsString =
          PrefsStore.get("pref_ad_record").prefs.getString("key_last_record", "");
        if (!TextUtils.isEmpty(jsonsAsString)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonsAsString);
                store.lastRecord = AdRecord.fromJson(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
