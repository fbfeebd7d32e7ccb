package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.wellenix.common.XLRequestBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The app's code casts what Glide.with(...) returns to its GlideRequests; Glide must hand that
 * type out, for a context and for a view, and its requests are XLRequestBuilders.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageLoaderTest {

    @Test
    public void glideHandsOutTheAppsRequestManager() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(Glide.with(app) instanceof GlideRequests);
        assertTrue(ImageLoader.with(new ImageView(app)) instanceof GlideRequests);
    }

    @Test
    public void requestsKeepTheirTypeAndAListenerResetReplacesTheOldOnes() {
        Application app = RuntimeEnvironment.getApplication();
        XLRequestBuilder<Bitmap> bitmaps = ImageLoader.with(app).asBitmap();
        XLRequestBuilder<Bitmap> chained = bitmaps.loadUrl("https://example.org/a.png").skipMemoryCache()
                .placeholder(android.R.drawable.ic_menu_gallery).centerCrop();
        assertTrue(chained.isSkipMemoryCacheSet());

        XLRequestBuilder<Drawable> request = ImageLoader.with(app).load("https://example.org/b.png");
        RequestListener<Drawable> first = new NoListener();
        RequestListener<Drawable> second = new NoListener();
        request.addListener(first);
        request.addListener(second);
        assertEquals(2, request.requestListeners.size());
        request.requestListeners = null;
        request.addListener(second);
        assertEquals(1, request.requestListeners.size());
        assertSame(second, request.requestListeners.get(0));
    }

    private static final class NoListener implements RequestListener<Drawable> {
        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
                boolean isFirstResource) {
            return false;
        }
    }
}
