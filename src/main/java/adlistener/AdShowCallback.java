package adlistener;

/**
 * The answer of the ad strategy to an interstitial ad that is ready to show.
 */
public interface AdShowCallback {
    void onSuccess();

    void onFailure(String msg);
}
