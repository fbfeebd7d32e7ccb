/*
 * Links one SharedPreferences key to a LiveData. On each change notification for that key, it
 * re-reads the value through liveData.readValue with the stored default and posts the result.
 * Changes to other keys are ignored.
 */
package settings.pref;

import android.content.SharedPreferences;

import com.wellenix.web.viewmodel.SharedPreferencesLiveData;

public final class SharedPreferencesObserver implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final String key;
    public final Object defaultValue;
    public final SharedPreferencesLiveData liveData;

    public SharedPreferencesObserver(final SharedPreferencesLiveData liveData, final String key, final Object defaultValue) {
        this.liveData = liveData;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    @Override
    public final void onSharedPreferenceChanged(
            final SharedPreferences sharedPreferences,
            final String key) {

        // the changed key is null when the preferences are cleared
        if (key != null && key.equals(this.key)) {
            // postValue can be called from any thread. If several values are posted before the
            // main thread handles them, only the latest one is delivered.
            liveData.postValue(liveData.readValue(this.key, defaultValue));
        }
    }
}
