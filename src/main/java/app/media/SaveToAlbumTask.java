package app.media;

import android.content.Context;
import android.media.MediaScannerConnection;

import com.wellenix.mobile.R;
import com.wellenix.uikit.permission.PermissionRequester;

import java.io.File;
import java.io.IOException;

import app.ui2.ToastHelper;

/**
 * Once storage may be written, copies a file into the album folder on a worker thread and has the
 * media scanner pick it up. A name already there gets a time prefix.
 */
public class SaveToAlbumTask implements PermissionRequester.GrantedCallback {
    public final Context context;
    public final File source;
    public final File destDir;

    public SaveToAlbumTask(Context context, File source, File destDir) {
        this.context = context.getApplicationContext();
        this.source = source;
        this.destDir = destDir;
    }

    @Override
    public void onGranted() {
        new Thread(this::save, "SaveToAlbum").start();
    }

    /** The copy made, or null when it failed. */
    public File save() {
        File target = new File(destDir, source.getName());
        if (target.exists()) {
            target = new File(destDir, System.currentTimeMillis() + "_" + source.getName());
        }
        try {
            destDir.mkdirs();
            app.log.FileUtils.copyFile(source, target);
        } catch (IOException e) {
            ToastHelper.showLongToast(context.getString(R.string.save_to_album_error));
            return null;
        }
        MediaScannerConnection.scanFile(context, new String[]{target.getPath()}, null, null);
        return target;
    }
}
