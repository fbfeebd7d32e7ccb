/*
 * Shared in-memory state: RecordLoader fills it and RecordSaver writes it to preferences.
 */
package app.adrecord;

import java.util.concurrent.ConcurrentHashMap;

public
class AdRecordStore
{
    public AdRecord lastRecord;
    public AdRecord previousRecord;

    // Records keyed by their scene.
    public ConcurrentHashMap<String, AdRecord> recordsByScene = new ConcurrentHashMap<>();
}
