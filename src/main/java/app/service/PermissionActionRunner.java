/*
 * Runs one of two actions once a permission is granted; which one depends on the constructor used.
 * Kind 0 reports success code 0 with the given extras to a remote IOpResult. Kind 1 saves the
 * image of an XFile from the photo viewer: it disables the collect button, shows a loading dialog,
 * and chains three tasks on MainThreadTaskRunner. The tasks fetch the image URL, save it to a
 * cache file, and then run a completion callback.
 */
package app.service;

import android.os.Bundle;
import android.os.RemoteException;

import com.wellenix.service.IOpResult;
import com.wellenix.uikit.permission.PermissionRequester;
import com.wellenix.xpan.bean.XFile;
import com.solvetia.mobile.xpan.XPanPhotoViewActivity;

import app.dialog.LoadingDialog;
import app.util.AppLogger;
import app.util.BitmapUtils;
import app.xpan.ui.ImageUrlFetchTask;
import app.xpan.ui.SaveImageCallback;
import app.xpan.ui.SaveImageTask;

import java.io.File;
import java.util.Objects;

public final class PermissionActionRunner implements PermissionRequester.GrantedCallback {
    public final int kind;
    public final Object target;
    public final Object payload;

    public PermissionActionRunner(IOpResult callback, Bundle extras) {
        kind = 0;
        target = callback;
        payload = extras;
    }

    public PermissionActionRunner(XPanPhotoViewActivity activity, XFile file) {
        kind = 1;
        target = activity;
        payload = file;
    }

    @Override
    public final void onGranted() {
        switch (this.kind) {
            case 0:
                IOpResult callback = (IOpResult) target;
                Bundle extras = (Bundle) payload;

                try {
                    callback.onResult(0, "", extras);
                } catch (RemoteException e) {
                    // A failed remote call is logged with its message and not rethrown.
                    AppLogger.log("XLSecureService", "requestPermission has permission" + e.getMessage());
                }
                break;
            // Any kind other than 0 takes the save path, so target must be the activity and
            // payload an XFile.
            default:
                XPanPhotoViewActivity activity = (XPanPhotoViewActivity) target;
                int i = XPanPhotoViewActivity.defaultIndex;
                Objects.requireNonNull(activity);
                // The target file is computed from the save directory and the XFile before any
                // task runs.
                File file = XPanPhotoViewActivity.buildCacheFile(BitmapUtils.getSaveDirPath(), (XFile) payload, true);
                activity.collectButton.setEnabled(false);
                LoadingDialog.show(activity, "保存中...");
                app.task4.MainThreadTaskRunner runner = app.task4.MainThreadTaskRunner.of(new ImageUrlFetchTask(activity, (XFile) payload));
                runner.enqueue(new SaveImageTask(activity, file, (XFile) payload));
                runner.enqueue(new SaveImageCallback(activity));
                // Nothing runs until runNext starts the chain with null as its first input.
                runner.runNext(null);
                break;
        }
    }
}
