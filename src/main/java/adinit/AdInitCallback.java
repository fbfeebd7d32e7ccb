package adinit;

/**
 * Told when the ad SDK has finished its initialization.
 */
public interface AdInitCallback {
    void onInitialized();
}
