package core;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The app's code casts what Glide.with(...) returns to its GlideRequests; Glide must hand that
 * type out, for a context and for a view.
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
}
