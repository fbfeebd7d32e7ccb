/*
 * Static alias for ConfigManager's settings table, captured once at class load.
 */
package app.media;

import java.util.Hashtable;

import app.config.ConfigManager;

public class SettingsHolder {
    public static Hashtable<String, String> settings = ConfigManager.getInstance().settings;
}
