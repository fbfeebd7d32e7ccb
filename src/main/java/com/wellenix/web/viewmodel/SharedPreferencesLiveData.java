/*
 * Mirrors one SharedPreferences key as LiveData. On becoming active it loads the stored value with
 * readValue and then registers a SharedPreferencesObserver built from itself, the key and the
 * default; on becoming inactive it unregisters that listener. Until the first activation getValue
 * returns null.
 */
package com.wellenix.web.viewmodel;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import settings.pref.SharedPreferencesObserver;

public class SharedPreferencesLiveData <T>extends MutableLiveData<T> {

    public final T defaultValue;
    public final String key;
    public final SharedPreferences.OnSharedPreferenceChangeListener listener;
    public final SharedPreferences prefs;

    public SharedPreferencesLiveData(@NonNull SharedPreferences prefs, @NonNull String key, T defaultValue) {
        this.prefs = prefs;
        this.key = key;
        this.defaultValue = defaultValue;
        // Built once and held in a field so the same instance is unregistered; SharedPreferences
        // keeps listeners only weakly, so the field also keeps it alive.
        this.listener = new SharedPreferencesObserver(this, key, defaultValue);
    }

    @SuppressWarnings("unchecked")
    public final T readValue(String key, T defaultValue) {
        if (defaultValue instanceof String) {
            return (T) prefs.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return (T) (Integer) prefs.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return (T) (Boolean) prefs.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return (T) (Float) prefs.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return (T) (Long) prefs.getLong(key, (Long) defaultValue);
        } else {
            throw new IllegalArgumentException("Unsupported type");
        }
    }

    @Override
    public void onActive() {
        super.onActive();
        // Reading before registering picks up changes made while inactive, when no listener was
        // attached.
        setValue(readValue(key, defaultValue));
        prefs.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public void onInactive() {
        prefs.unregisterOnSharedPreferenceChangeListener(listener);
        super.onInactive();
    }
}
