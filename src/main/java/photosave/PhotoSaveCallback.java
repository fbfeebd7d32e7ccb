package photosave;

import com.wellenix.mobile.R;
import com.solvetia.mobile.download.image.PhotoViewActivity;

import app.task4.MainThreadTaskRunner;

import app.ui2.ToastHelper;

public class PhotoSaveCallback extends MainThreadTaskRunner.MainThreadTask {
    public final PhotoViewActivity activity;

    public PhotoSaveCallback(PhotoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(MainThreadTaskRunner runner, Object result) {
        // result must be a Boolean. A null result throws NullPointerException on unboxing, and any
        // other type throws ClassCastException.
        boolean saved = ((Boolean) result).booleanValue();
        // The loading dialog is closed before the result toast, whether the save succeeded or
        // failed.
        activity.loadingDialog.dismiss();
        if (saved) {
            ToastHelper.ToastDisplay.createToastView(17, 0, R.layout.layout_save_image_result);
        } else {
            ToastHelper.ToastDisplay.createToastView(17, 0, R.layout.layout_save_image_result_fail);
        }
    }
}
