/*
 * Runs a short-lived transform activity that sends the user to the system picture-in-picture
 * settings for this app's package and closes that activity once settings returns a result. The
 * constructor flag picks which activity class hosts the flow. Creation launches the settings
 * intent, and the result callback closes the host.
 */
package player.pip;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.wellenix.browser.R;
import com.wellenix.uikit.activity.TransformActivity;

import app.ui2.ToastHelper;

import activityhelper.ActivityResultCallback2;

/**
 * 请求画中画权限
 */
public class PipActivityCallbacks extends ActivityResultCallback2 {

    public final boolean useDefaultActivity;

    public PipActivityCallbacks(boolean useDefaultActivity) {
        this.useDefaultActivity = useDefaultActivity;
    }

    @Override
    public Class<? extends TransformActivity> getActivityClass() {
        // True selects the plain TransformActivity; false selects its IndependentProcess variant.
        return this.useDefaultActivity ? TransformActivity.class : TransformActivity.IndependentProcess.class;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        ActivityResultCallback2.closeActivity(activity);
    }
    /**
     * 跳往权限设置界面
     * @param activity: activity
     * @param savedInstanceState: 状态
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        try {
            if (activity == null) {
                return;
            }
            // The settings action is used only from Android O on; below that nothing is launched.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Intent intent = new Intent("android.settings.PICTURE_IN_PICTURE_SETTINGS", Uri.parse("package:" + activity.getPackageName()));
                activity.startActivityForResult(intent, 793);
            }
        } catch (Throwable t) {
            // A failure to start the settings screen, such as no handler for the action, is
            // printed and shown to the user as a long toast.
            t.printStackTrace();
            String string = activity.getString(R.string.vod_picture_in_picture_request_permission_error_tips);
            ToastHelper.showLongToast(string);
        }
    }

    @Override
    public boolean shouldFinish() {
        return false;
    }
}
