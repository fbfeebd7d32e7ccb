/*
 * Writes the store to the pref_ad_record preferences inside run, as the reverse of RecordLoader.
 * Every record goes into one JSON array string under key_records. The last record goes under
 * key_last_record, with the save time under key_last_record_time.
 */
package app.adrecord;

import java.util.Map;

import org.json.JSONArray;

import prefs.PrefsStore;

public
class RecordSaver
  extends Thread
{
    public final AdRecordStore store;

    public RecordSaver(AdRecordStore store)
    {
        this.store = store;
    }

    @Override
    public
    void run()
    {
        final JSONArray records = new JSONArray();
        for (Map.Entry<String, AdRecord> item                   : store.recordsByScene.entrySet()) {
            records.put(item.getValue().toJson());
        }
        // An empty map is stored as an empty string, which RecordLoader skips instead of parsing.
        if (records.length() > 0) {
            PrefsStore.get("pref_ad_record").prefs.edit().putString("key_records", records.toString()).apply();
        } else
            PrefsStore.get("pref_ad_record").prefs.edit().putString("key_records", "").apply();

        // Each value is written through its own edit and apply call, not through one shared edit.
        if (store.lastRecord != null) {
            PrefsStore.get("pref_ad_record").prefs.edit().putString("key_last_record", store.lastRecord.toJson().toString()).apply();
            PrefsStore.get("pref_ad_record").prefs.edit().putLong("key_last_record_time", System.currentTimeMillis()).apply();
        } else {
            PrefsStore.get("pref_ad_record").prefs.edit().putString("key_last_record", "").apply();
            PrefsStore.get("pref_ad_record").prefs.edit().putLong("key_last_record_time", -1).apply();
        }
    }

}
