/*
 * Keeps process-wide navigation state in one lazily created instance: the current tab name, which
 * starts as "MainTabActivity", a callback list for events, and a string-to-string map of extras.
 */
package app.di;

import android.util.ArrayMap;

import app.task4.CallbackList;

import java.util.Map;

public class NavigationState {

    public static NavigationState instance;

    public String currentTab = "MainTabActivity";

    public final CallbackList<Object> events = new CallbackList<>();

    public final Map<String, String> extras = new ArrayMap<>();


    public static NavigationState getInstance() {
        if (instance == null) {
            synchronized (NavigationState.class) {
                if (instance == null) {
                    instance = new NavigationState();
                }
            }
        }
        return instance;
    }

}
