/*
 * Abstract RemoteConfig subtype that only passes its cache file name and URL upward.
 */
package app.config4;

@SuppressWarnings("WeakerAccess")
public abstract class ConfigFetcher extends RemoteConfig {
    public ConfigFetcher(String fileName, String url) {
        super(fileName, url);
    }
}
