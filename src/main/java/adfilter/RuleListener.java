/*
 * Callback contract reporting either an integer error code or a loaded string result.
 */
package adfilter;

public interface RuleListener {
    void onError(int code);

    void onLoaded(String result);
}
