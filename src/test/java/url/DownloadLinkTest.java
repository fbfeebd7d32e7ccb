package url;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.util2.UrlUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Links that the web view can't open go to the download manager; a sniffed URL is judged by its path. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadLinkTest {

    @Test
    public void downloadLinksAreToldFromPagesAndMedia() {
        assertTrue(UrlUtils.isDownloadable("magnet:?xt=urn:btih:abc"));
        assertTrue(UrlUtils.isDownloadable("ED2K://|file|a.mkv|1|h|/"));
        assertTrue(UrlUtils.isDownloadable("thunder://QUFodHRw"));
        assertTrue(UrlUtils.isDownloadable("https://t.example/a.torrent?k=1"));
        assertFalse(UrlUtils.isDownloadable("https://t.example/torrent/list"));
        assertTrue(UrlUtils.isMediaUrl("https://v.example/clip.mp4?sig=1"));
        assertFalse(UrlUtils.isMediaUrl("https://v.example/watch?v=clip.mp4"));
        assertEquals("https://v.example/a.m3u8", UrlUtils.cleanUrl("https://v.example/a.m3u8?t=1#x"));
        assertEquals("example", UrlUtils.extractDomainName("https://www.example.com/tv/1"));
    }
}
