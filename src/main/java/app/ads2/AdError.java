package app.ads2;

/**
 * Why an ad failed to load or to show.
 */
public interface AdError {
}
