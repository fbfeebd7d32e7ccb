/*
 * Final step of the save-image chain, run with the Boolean outcome of the earlier steps. It
 * re-enables the collect button, dismisses the loading dialog, and shows a success or failure
 * toast layout. The current page is refreshed only on success.
 */
package app.xpan.ui;

import app.dialog.LoadingDialog;
import app.task4.MainThreadTaskRunner;
import app.ui2.ToastHelper;

import com.wellenix.mobile.R;
import com.solvetia.mobile.xpan.XPanPhotoViewActivity;

public class SaveImageCallback extends MainThreadTaskRunner.MainThreadTask{
    public final XPanPhotoViewActivity activity;

    public SaveImageCallback(XPanPhotoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void execute(MainThreadTaskRunner mainThreadTaskRunner, Object o) {
        // The previous step must pass a Boolean, because unboxing a null here throws.
        boolean success = (Boolean) o;
        activity.collectButton.setEnabled(true);
        LoadingDialog.dismiss();
        ToastHelper.ToastDisplay.createToastView(17, 0,
                success ? R.layout.layout_save_image_result : R.layout.layout_save_image_result_fail);
        if (success) {
            activity.refreshCurrentPage();
        }
    }
}
