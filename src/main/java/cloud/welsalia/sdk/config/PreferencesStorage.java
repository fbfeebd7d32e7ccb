package cloud.welsalia.sdk.config;

import android.content.Context;
import android.content.SharedPreferences;

import cloud.welsalia.sdk.oauth.Storage;

/**
 * The SDK's default Storage: the app's private shared preferences "xbase_sdk_storage", so saved
 * credentials outlive the process. getItem gives null for a missing key.
 */
public class PreferencesStorage implements Storage {
    private final SharedPreferences preferences;

    public PreferencesStorage(Context context) {
        preferences = context.getSharedPreferences("xbase_sdk_storage", Context.MODE_PRIVATE);
    }

    @Override
    public void setItem(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    @Override
    public String getItem(String key) {
        return preferences.getString(key, null);
    }

    @Override
    public void removeItem(String key) {
        preferences.edit().remove(key).apply();
    }

    @Override
    public void clear() {
        preferences.edit().clear().apply();
    }
}
