/*
 * Opens an MMKV store as SharedPreferences for a name. The first time that name is seen, it copies
 * the platform SharedPreferences file of the same name into the store, listing copied names in a
 * string set in the default MMKV. MMKV must already be initialized.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.mmkv.MMKV;

import java.util.HashSet;
import java.util.Set;

public class MmkvMigrator {
    public static SharedPreferences getMigratedPrefs(Context ctx, String name, int operatingMode) {
        Set<String> migratedSet = MMKV.defaultMMKV().getStringSet("key_mmkv_migrated_sharedpreferences_name_set", new HashSet<>());
        if (migratedSet == null) {
            migratedSet = new HashSet<>();
        }
        SharedPreferences prefs = MMKV.mmkvWithID("SharedPreferences_Migrated_" + name, operatingMode);
        if (!migratedSet.contains(name)) {
            // The name is recorded before the import, so a failing import is not retried on later
            // calls.
            migratedSet.add(name);
            MMKV.defaultMMKV().putStringSet("key_mmkv_migrated_sharedpreferences_name_set", migratedSet);
            // do migrate
            SharedPreferences perfs = ctx.getSharedPreferences(name, operatingMode);
            ((MMKV) prefs).importFromSharedPreferences(perfs);
        }
        return prefs;
    }
}
