package app.preload.config;

import android.os.Bundle;

/**
 * Creates a new Bundle holding a single string entry.
 */
public final class BundleFactory {
    /**
     * Returns a fresh Bundle on every call, so callers may add entries freely.
     */
    public static Bundle makeBundle(String key, String value) {
        Bundle result = new Bundle();
        result.putString(key, value);
        return result;
    }
}
