/*
 * Copies the image at the photo viewer's current position into the save directory and reports the
 * result to the task runner. It picks a destination name that avoids overwriting and streams the
 * bytes across. Only when the copy's length matches the source is the copy added to the gallery
 * and TRUE passed on; other outcomes, including exceptions, pass FALSE.
 */
package com.solvetia.mobile.download.image;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import app.task4.MainThreadTaskRunner;

import app.util.BitmapUtils;

public class SaveImageTask extends MainThreadTaskRunner.BackgroundTask {
    public final PhotoViewActivity activity;

    public SaveImageTask(PhotoViewActivity photoViewActivity) {
        this.activity = photoViewActivity;
    }

    @Override
    public void execute(MainThreadTaskRunner runner, Object obj) {
        PhotoViewActivity photoViewActivity = this.activity;
        PhotoViewActivity.PhotoItem photoItem = photoViewActivity.items.get(photoViewActivity.currentPosition);
        File file = new File(photoItem.path);
        String name = file.getName();
        // With a dot the extension keeps it, so cat.jpg becomes cat_<hash>_.jpg, and the path hash
        // may be negative; without a dot the name is <hash>_cat.
        int lastIndexOf = name.lastIndexOf(".");
        // Copy name: base name, hash of the source path, then the extension
        File file2 = lastIndexOf < 0 ? new File(BitmapUtils.getSaveDirPath(), file.getAbsolutePath().hashCode() + "_" + name) : new File(BitmapUtils.getSaveDirPath(), name.substring(0, lastIndexOf) + "_" + file.getAbsolutePath().hashCode() + "_" + name.substring(lastIndexOf));
        // On a clash, a millisecond timestamp prefixes the original name; that second name is not
        // checked for a clash.
        if (file2.exists()) {
            file2 = new File(BitmapUtils.getSaveDirPath(), System.currentTimeMillis() + "_" + file.getName());
        }

        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            fileOutputStream = new FileOutputStream(file2);
            // copyLarge returns the byte count, so an empty source counts as a failure.
            if (org.apache.commons.io.IOUtils.copyLarge(fileInputStream, fileOutputStream) > 0) {
                try {
                    // Closed before the length check so the copy's size on disk is final; closing
                    // again in finally is harmless because those errors are ignored.
                    fileInputStream.close();
                } catch (IOException ignored) {
                }
                try {
                    fileOutputStream.close();
                } catch (IOException ignored) {
                }
                // Only a complete copy counts as saved
                if (file.length() == file2.length()) {
                    PhotoViewActivity.saveImageToGallery(this.activity, file2, file);
                    runner.runNext(Boolean.TRUE);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        runner.runNext(Boolean.FALSE);
    }
}
