// Stand-in for MMKV (com.tencent:mmkv), whose native library does not load on the JVM. It keeps
// each store's values for real, in a JSON file under the app's files dir (files/mmkv/<id>), so
// what is written is read back, also by a later process.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MMKV implements SharedPreferences, SharedPreferences.Editor {
    public static final int SINGLE_PROCESS_MODE = 1;
    public static final int MULTI_PROCESS_MODE = 2;
    static final String DEFAULT_ID = "mmkv.default";

    private static String rootDir;
    private static final Map<String, MMKV> stores = new HashMap<>();

    private final File file;
    private final Map<String, Object> values = new HashMap<>();

    private MMKV(File file) {
        this.file = file;
        load();
    }

    /** Sets the root folder to files/mmkv of the context and returns it. */
    public static String initialize(Context context) {
        File dir = new File(context.getFilesDir(), "mmkv");
        dir.mkdirs();
        rootDir = dir.getAbsolutePath();
        return rootDir;
    }

    public static String getRootDir() {
        return rootDir;
    }

    public static MMKV defaultMMKV() {
        return mmkvWithID(DEFAULT_ID);
    }

    public static MMKV mmkvWithID(String id) {
        return mmkvWithID(id, SINGLE_PROCESS_MODE);
    }

    public static MMKV mmkvWithID(String id, int mode) {
        if (rootDir == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        synchronized (stores) {
            MMKV kv = stores.get(id);
            if (kv == null) {
                kv = new MMKV(new File(rootDir, id));
                stores.put(id, kv);
            }
            return kv;
        }
    }

    private void load() {
        if (!file.isFile()) {
            return;
        }
        try {
            JSONObject json = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                JSONArray entry = json.getJSONArray(key);
                values.put(key, decode(entry.getString(0), entry.get(1)));
            }
        } catch (IOException | JSONException e) {
            // A damaged file starts an empty store, as MMKV drops a file that fails its check.
            values.clear();
        }
    }

    private static Object decode(String type, Object raw) throws JSONException {
        switch (type) {
            case "b": return (Boolean) raw;
            case "i": return ((Number) raw).intValue();
            case "l": return ((Number) raw).longValue();
            case "f": return ((Number) raw).floatValue();
            case "set":
                Set<String> set = new HashSet<>();
                JSONArray array = (JSONArray) raw;
                for (int i = 0; i < array.length(); i++) {
                    set.add(array.getString(i));
                }
                return set;
            default: return (String) raw;
        }
    }

    private static JSONArray encodeValue(Object value) {
        JSONArray entry = new JSONArray();
        if (value instanceof Boolean) {
            entry.put("b");
        } else if (value instanceof Integer) {
            entry.put("i");
        } else if (value instanceof Long) {
            entry.put("l");
        } else if (value instanceof Float) {
            entry.put("f");
        } else if (value instanceof Set) {
            entry.put("set");
            entry.put(new JSONArray((Set<?>) value));
            return entry;
        } else {
            entry.put("s");
        }
        entry.put(value instanceof Float ? ((Float) value).doubleValue() : value);
        return entry;
    }

    private synchronized boolean save() {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                json.put(entry.getKey(), encodeValue(entry.getValue()));
            }
            File tmp = new File(file.getPath() + ".tmp");
            Files.write(tmp.toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
            Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException | JSONException e) {
            return false;
        }
    }

    private synchronized Object get(String key) {
        return values.get(key);
    }

    private synchronized MMKV put(String key, Object value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
        save();
        return this;
    }

    public boolean encode(String key, String value) {
        put(key, value);
        return true;
    }

    public String decodeString(String key) {
        Object value = get(key);
        return value instanceof String ? (String) value : null;
    }

    public String decodeString(String key, String defaultValue) {
        String value = decodeString(key);
        return value != null ? value : defaultValue;
    }

    public boolean encode(String key, long value) {
        put(key, value);
        return true;
    }

    public long decodeLong(String key) {
        return getLong(key, 0L);
    }

    public void removeValueForKey(String key) {
        put(key, null);
    }

    /** Copies every value of the preferences into this store; returns how many. */
    public int importFromSharedPreferences(SharedPreferences preferences) {
        Map<String, ?> all = preferences.getAll();
        synchronized (this) {
            for (Map.Entry<String, ?> entry : all.entrySet()) {
                if (entry.getValue() != null) {
                    values.put(entry.getKey(), entry.getValue());
                }
            }
            save();
        }
        return all.size();
    }

    @Override
    public synchronized Map<String, ?> getAll() {
        return new HashMap<>(values);
    }

    @Override
    public String getString(String key, String defValue) {
        Object value = get(key);
        return value instanceof String ? (String) value : defValue;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Set<String> getStringSet(String key, Set<String> defValues) {
        Object value = get(key);
        return value instanceof Set ? new HashSet<>((Set<String>) value) : defValues;
    }

    @Override
    public int getInt(String key, int defValue) {
        Object value = get(key);
        return value instanceof Integer ? (Integer) value : defValue;
    }

    @Override
    public long getLong(String key, long defValue) {
        Object value = get(key);
        return value instanceof Long ? (Long) value : defValue;
    }

    @Override
    public float getFloat(String key, float defValue) {
        Object value = get(key);
        return value instanceof Float ? (Float) value : defValue;
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        Object value = get(key);
        return value instanceof Boolean ? (Boolean) value : defValue;
    }

    @Override
    public boolean contains(String key) {
        return get(key) != null;
    }

    @Override
    public Editor edit() {
        return this;
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        throw new UnsupportedOperationException("Not implement in MMKV");
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        throw new UnsupportedOperationException("Not implement in MMKV");
    }

    @Override
    public Editor putString(String key, String value) {
        return put(key, value);
    }

    @Override
    public Editor putStringSet(String key, Set<String> values) {
        return put(key, values == null ? null : new HashSet<>(values));
    }

    @Override
    public Editor putInt(String key, int value) {
        return put(key, value);
    }

    @Override
    public Editor putLong(String key, long value) {
        return put(key, value);
    }

    @Override
    public Editor putFloat(String key, float value) {
        return put(key, value);
    }

    @Override
    public Editor putBoolean(String key, boolean value) {
        return put(key, value);
    }

    @Override
    public Editor remove(String key) {
        return put(key, null);
    }

    @Override
    public synchronized Editor clear() {
        values.clear();
        save();
        return this;
    }

    /** Each change is written at once, so commit and apply have nothing left to do. */
    @Override
    public boolean commit() {
        return true;
    }

    @Override
    public void apply() {
    }
}
