package app.config;

import java.util.Hashtable;

/**
 * The app's settings by name, shared by everyone that reads them (SettingsHolder holds the same
 * table).
 */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    public final Hashtable<String, String> settings = new Hashtable<>();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }
}
