package com.solvetia.mobile.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.solvetia.mobile.R;
import com.solvetia.mobile.download.image.PhotoViewActivity;
import com.solvetia.mobile.xpan.image.PhotoView;
import com.wellenix.downloader.download.data.TaskInfo;
import com.wellenix.downloadproviderplayer.ui.VodPlayerActivityNew;

import app.download2.DownloadTaskManager;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

/** A tap on a finished download opens its file: a video in the player, a picture in the photo viewer. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class OpenFinishedFileInAppTest {

    @Test
    public void aTapOpensTheFileInItsViewer() throws Exception {
        try (DownloadList tab = new DownloadList("clip.mp4", "photo.png", "notes.txt")) {
            tab.row("clip.mp4").performClick();
            DownloadList.idle();
            Intent intent = shadowOf(tab.main.getApplication()).getNextStartedActivity();
            assertEquals(VodPlayerActivityNew.class.getName(), intent.getComponent().getClassName());
            assertEquals(tab.task("clip.mp4").getLocalFileName(), VodPlayerActivityNew.pendingSources
                    .get(intent.getIntExtra(VodPlayerActivityNew.EXTRA_SOURCE_ID, 0)).getLocalFileName());

            tab.row("photo.png").performClick();
            DownloadList.idle();
            intent = shadowOf(tab.main.getApplication()).getNextStartedActivity();
            assertEquals(PhotoViewActivity.class.getName(), intent.getComponent().getClassName());
            PhotoViewActivity photos = Robolectric.buildActivity(PhotoViewActivity.class, intent).setup().get();
            assertEquals(1, photos.viewPager.getAdapter().getCount());
            assertEquals(tab.task("photo.png").getLocalFileName(), photos.items.get(0).path);

            // A file removed behind the app's back: the tap drops its task and opens nothing.
            TaskInfo notes = tab.task("notes.txt");
            assertTrue(new File(notes.getRealLocalFilePath()).delete());
            tab.row("notes.txt").performClick();
            DownloadList.waitFor(() -> DownloadTaskManager.INSTANCE.getTask(notes.getTaskId()) == null);
            for (Intent next; (next = shadowOf(tab.main.getApplication()).getNextStartedActivity()) != null; ) {
                assertFalse(next.toString(), next.toString().contains("Player") || next.toString().contains("PhotoView"));
            }
        }
    }

    /** A picture under 0.4 as wide as it is tall fills the width and shows from its top edge. */
    @Test
    public void aTallPictureShowsFromItsTop() throws Exception {
        Activity main = DownloadApp.launch();
        File tall = new File(main.getCacheDir(), "tall/tall.png");
        tall.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(tall)) {
            Bitmap.createBitmap(100, 1000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PhotoViewActivity photos = Robolectric.buildActivity(PhotoViewActivity.class,
                new Intent(main, PhotoViewActivity.class).putExtra("File_Path", tall.getPath())).setup().get();
        DownloadList.waitFor(() -> photos.items.get(0).loaded);
        float[] values = new float[9];
        ((PhotoView) photos.viewPager.findViewById(R.id.album_preview_photo_view)).getImageMatrix().getValues(values);
        assertEquals(0f, values[Matrix.MTRANS_Y], 0.5f);
    }
}
