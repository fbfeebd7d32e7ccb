package loader;

import app.animation.SniffHostChecker;
import app.animation.SniffStubCallback;
import app.animation.SniffStubListener;

import provider.OkHttpProvider;

/**
 * The helpers that the sniffers and extractors share: the page loader, the executor of the
 * work on sniffed videos, the search-engine check and the HTTP client.
 */
public final class ContentLoaderFactory {
    private static final ContentLoaderFactory INSTANCE = new ContentLoaderFactory();

    public final ContentLoader contentLoader = new SniffStubListener();
    public final PlayerExecutor playerExecutor = new SniffStubCallback();
    public final UrlMatcher hostChecker = new SniffHostChecker();
    public final OkHttpProvider provider = new OkHttpProvider();

    private ContentLoaderFactory() {
    }

    public static ContentLoaderFactory getInstance() {
        return INSTANCE;
    }
}
