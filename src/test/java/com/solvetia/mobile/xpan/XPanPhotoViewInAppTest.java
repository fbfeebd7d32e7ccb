package com.solvetia.mobile.xpan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.solvetia.mobile.R;
import com.solvetia.mobile.launch.StartApp;
import com.solvetia.mobile.xpan.widget.XPanFilesView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;

import app.dialog.LoadingDialog;
import file.restore.SizeTimeFormatter;

import java.io.File;
import java.net.ServerSocket;

/**
 * The drive's photo viewer: a tap on a photo in the drive's list opens it, and fetching its
 * original shows the download's progress on its button, with the close button, then the success
 * text, and the original lands in the viewer's cache; saving it while the drive gives no link
 * gives the save button back. The preview's link leads nowhere (a canned reply): a preview that
 * loads goes on to ask GL for its largest texture, which Robolectric can't load.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class XPanPhotoViewInAppTest {
    private DriveServer server;

    @After
    public void stop() {
        server.close();
    }

    static String info(int size, String link) throws Exception {
        return new JSONObject().put("id", "img1").put("name", "photo.jpg").put("kind", "drive#file")
                .put("mime_type", "image/jpeg").put("size", size).put("web_content_link", link).toString();
    }

    @Test
    public void fetchingTheOriginalShowsItsProgressThenItsSuccess() throws Exception {
        server = DriveServer.start();
        StringBuilder original = new StringBuilder();
        while (original.length() < 400_000) {
            original.append("0123456789");
        }
        server.replies.put("/content/img1", original.toString());
        String base = System.getProperty("solvetia.drive.api");
        // The preview's link first leads nowhere: the page then offers the original.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        server.replies.put("/drive/v1/files/img1?", info(original.length(), "http://127.0.0.1:" + closedPort + "/img1"));
        Activity main = StartApp.launch("com.solvetia.mobile.main.MainActivity");
        DriveServer.signIn();

        // A tap on the photo in the drive's list opens it.
        server.replies.put("/drive/v1/files?parent_id=&", "{\"files\":[" + new JSONObject(info(original.length(), ""))
                .put("parent_id", "").put("phase", "PHASE_TYPE_COMPLETE").put("created_time", "2024-01-01") + "]}");
        XPanFileBrowserActivity.ActivityLauncher.start(main, "", "");
        XPanFilesView list = XPanFileBrowserInAppTest.filesShown(Robolectric.buildActivity(XPanFileBrowserActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get(), 1);
        StartApp.rowWithText(XPanFileBrowserInAppTest.rows(list), R.id.file_name_tv, "photo.jpg").performClick();
        XPanPhotoViewActivity photo = Robolectric.buildActivity(XPanPhotoViewActivity.class,
                StartApp.started(XPanPhotoViewActivity.class)).setup().get();
        TextView fetch = photo.findViewById(R.id.fetch_origin_photo);
        View close = photo.findViewById(R.id.progress_close);
        StartApp.idleUntil(() -> photo.adapter.getCount() == 1);
        assertEquals("photo.jpg", ((TextView) photo.findViewById(R.id.tv_file_name_xpan_preview)).getText().toString());

        // The failed preview's text shows first, then the offer with the original's size.
        String offer = photo.getString(R.string.xpan_photo_fetch_origin, SizeTimeFormatter.formatSize(original.length()));
        StartApp.idleUntil(() -> fetch.getVisibility() == View.VISIBLE);
        assertEquals(photo.getString(R.string.photo_load_network_error), fetch.getText().toString());
        StartApp.idleUntil(() -> offer.contentEquals(fetch.getText()));
        assertEquals(offer, fetch.getText().toString());
        assertEquals(View.VISIBLE, fetch.getVisibility());

        server.replies.put("/drive/v1/files/img1?", info(original.length(), base + "/content/img1"));
        fetch.performClick();
        String success = photo.getString(R.string.photo_load_network_success);
        String progress = null;
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 2000 && !success.contentEquals(fetch.getText()); i++) {
            // One main-thread step at a time, so that each state the page shows is seen.
            if (looper.isIdle()) {
                Thread.sleep(5);
            } else {
                looper.runOneTask();
            }
            if (progress == null && fetch.getText().toString().matches("\\d+%") && fetch.getVisibility() == View.VISIBLE
                    && close.getVisibility() == View.VISIBLE) {
                progress = fetch.getText().toString();
            }
        }
        assertTrue("no progress shown", progress != null);
        assertEquals(success, fetch.getText().toString());
        assertEquals(View.GONE, close.getVisibility());
        File cached = XPanPhotoViewActivity.buildCacheFile(photo.imageCacheDir.getPath(), photo.adapter.getFile(0), false);
        assertEquals(original.length(), cached.length());

        // Saving it while the drive gives no link ends the saving: the button comes back.
        server.replies.put("/drive/v1/files/img1?", info(original.length(), ""));
        shadowOf(photo.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        photo.collectButton.performClick();
        assertFalse(photo.collectButton.isEnabled());
        StartApp.idleUntil(() -> photo.collectButton.isEnabled());
        assertTrue(photo.collectButton.isEnabled());
        assertNull(LoadingDialog.dialog);
    }
}
