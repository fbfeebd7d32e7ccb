/*
 * Keeps one shared AdRecordStore of ad records keyed by scene. Each impression updates that
 * scene's record, and then a new RecordSaver thread writes the whole store out.
 */
package app.adrecord;

import com.ralvoro.admediation.enity.AdsType;

public
class AdRecordManager
{
    public
    static
    AdRecordManager
      instance
    ;

    public
    static
    AdRecordManager getInstance()
    {
        // The null check runs inside the lock on every call, so concurrent first callers still end
        // up with a single instance.
        synchronized(AdRecordManager.class)
        {
            if (instance == null) {
                instance = new AdRecordManager();
            }
        }
        return instance;
    }

    public
    AdRecordStore
      recordStore
    ;

    public
    AdRecordManager()
    {
        this.recordStore = new AdRecordStore();
    }

    // Updates the record for the scene, marks it as the last one and saves in the background.
    public
    void recordImpression(String scene, AdsType tp)
    {
        final AdRecord record;
        // An existing record is reused, so num keeps counting across impressions. A new record
        // starts at 0, so a scene seen twice ends with num 2.
        if (recordStore.recordsByScene.containsKey(scene)) {
            record = recordStore.recordsByScene.get(scene);
            recordStore.recordsByScene.remove(scene);
        } else
            record = new AdRecord();

        record.scene = scene;
        record.adsType = tp;
        record.lastTimeMillis = System.currentTimeMillis();
        ++record.num;
        recordStore.recordsByScene.put(record.scene, record);

        recordStore.lastRecord = record;

        new RecordSaver(recordStore).start();
    }

}
