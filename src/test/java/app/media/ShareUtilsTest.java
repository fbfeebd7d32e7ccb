package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.context.AppContext;

/** A downloaded file goes to other apps through the app's file provider. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareUtilsTest {

    @Test
    public void sendsTheFileAsAContentUri() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.context = app;
        File file = new File(app.getFilesDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(1);
        }
        assertFalse(ShareUtils.share(app, new File(app.getFilesDir(), "gone.mp4").getPath(), Intent.ACTION_SEND));
        assertTrue(ShareUtils.share(app, file.getPath(), Intent.ACTION_SEND));

        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/mp4", send.getType());
        assertEquals("content", stream.getScheme());
        assertEquals("com.wellenix.mobile.XLFileProvider", stream.getAuthority());
    }
}
