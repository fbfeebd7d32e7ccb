package adcallback;

/**
 * The answer of the ad strategy to a splash ad that is ready to show.
 */
public interface AdShowCallback {
    void onAllowed();

    void onDenied(String reason);
}
