/*
 * Background step of the save-image chain. It reads the download URL passed from the previous
 * task, has Glide download the image into its cache, copies that cached file to the target file,
 * and then saves it to the gallery. Success, a short or empty copy, and any exception each pass a
 * Boolean on through runNext, which is true only when bytes were copied and both files have the
 * same length.
 */
package app.xpan.ui;

import app.task4.MainThreadTaskRunner;

import com.wellenix.xpan.bean.XFile;
import com.solvetia.mobile.xpan.XPanPhotoViewActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import core.ImageLoader;
import core.GlideRequests;

public class SaveImageTask extends MainThreadTaskRunner.BackgroundTask {
    public final XPanPhotoViewActivity activity;

    public final File file;
    public final XFile sourceFile;

    public SaveImageTask(XPanPhotoViewActivity activity, File file, XFile xFile) {
        this.activity = activity;
        this.file = file;
        this.sourceFile = xFile;
    }

    @Override
    public void execute(MainThreadTaskRunner mainThreadTaskRunner, Object o) {
        String downloadUrl = (String) o;

        boolean success = false;

        InputStream input = null;
        OutputStream output = null;

        try {
            // download the image into Glide's disk cache and get the cached file
            GlideRequests requestManager = ImageLoader.with(activity.getApplicationContext());
            // get() blocks until the download finishes, which is why this work runs as a
            // background task.
            File dirFile = requestManager.downloadOnly().load(downloadUrl).submit().get();

            input = new FileInputStream(dirFile);
            output = new FileOutputStream(file);
            long copy = org.apache.commons.io.IOUtils.copyLarge(input, output);
            // copyLarge returns the number of bytes copied, so an empty image counts as a failure.
            success = copy > 0;
            if (success) {
                // The streams are closed and nulled before the length check, so the finally block
                // does not close them a second time.
                try {
                    input.close();
                } catch (IOException ignored){
                }
                try {
                    output.close();
                    input = null;
                    output = null;
                } catch (IOException ignored) {
                    input = null;
                    output = null;
                }
                // A length mismatch means an incomplete copy. On a match, the cached copy is
                // deleted, with deleteOnExit as a fallback when delete fails.
                if (dirFile.length() == file.length()) {
                    if (!dirFile.delete()) {
                        dirFile.deleteOnExit();
                    }
                    // The gallery save finishes before true is sent on to the last step.
                    XPanPhotoViewActivity.saveToGallery(activity, file, sourceFile);
                    mainThreadTaskRunner.runNext(true);
                } else {
                    mainThreadTaskRunner.runNext(false);
                }
            }else {
                mainThreadTaskRunner.runNext(false);
            }
        }catch (Exception ex) {
            ex.printStackTrace();
            mainThreadTaskRunner.runNext(false);
        }finally {
            // Closes whichever stream is still open after a failure or an exception.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ignored) {
                }
            }
            if (output != null) {
                try {
                    output.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
