package loader;

import android.content.Context;

/**
 * Tells the pages of a search engine from other pages.
 */
public interface UrlMatcher {
    boolean isEngineUrl(Context context, String url);
}
