package app.host;

/**
 * A page that holds a web view; TaskExtraStore2 keeps one weakly.
 */
public interface WebViewHost {
}
