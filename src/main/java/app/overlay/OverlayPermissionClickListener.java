/*
 * Dismisses the confirm dialog, then opens the system screen where the user grants this package
 * the draw-over-apps permission.
 */
package app.overlay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.wellenix.downloadproviderplayer.R;

import app.playback.dialog.ConfirmDialog;
import app.ui2.ToastHelper;

public class OverlayPermissionClickListener implements View.OnClickListener {
    public final ConfirmDialog dialog;
    public final Activity activity;

    public OverlayPermissionClickListener(ConfirmDialog dialog, Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        try {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
            // Started for result with request code 0x318 so that the activity's onActivityResult
            // can recognise the return. When no activity handles the intent, the caught exception
            // becomes a long toast.
            activity.startActivityForResult(intent, 0x318);
        } catch (Exception e) {
            ToastHelper.showLongToast(activity.getString(R.string.vod_float_window_no_activity_handle_MANAGE_OVERLAY_PERMISSION));
        }
    }
}
