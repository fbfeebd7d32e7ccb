package app.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** "Copy link" puts the text on the clipboard, and the web bridge reads it back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BrowserLauncherTest {

    @Test
    public void copiedTextIsReadBack() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("", BrowserLauncher.readText(context));
        BrowserLauncher.copy(context, "https://example.org/a", "WebSiteItemPopWindow");
        assertEquals("https://example.org/a", BrowserLauncher.readText(context));
    }
}
