package app.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The sniffers read a link's extension from its cleaned form. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UrlUtilsTest {

    @Test
    public void cleanUrlDropsQueryAndFragment() {
        assertEquals("https://v.example.org/a.mkv", UrlUtils.cleanUrl("https://v.example.org/a.mkv#t=1?x=.mp4"));
        assertEquals("https://v.example.org/a.mp4", UrlUtils.cleanUrl("https://v.example.org/a.mp4?sig=1#frag"));
        assertTrue(UrlUtils.isVideoUrl(UrlUtils.cleanUrl("https://v.example.org/a.m3u8?token=b.html")));
    }
}
