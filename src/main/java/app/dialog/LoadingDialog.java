package app.dialog;

import android.content.Context;
import android.content.DialogInterface;

import app.util2.MainHandler;

/**
 * The app's one shared loading dialog. show() replaces the one showing; dismiss() closes it on the
 * main thread, and its DismissListener clears these references.
 */
public final class LoadingDialog {

    public static website.dialog.LoadingDialog dialog;
    public static Runnable dismissTask;

    private LoadingDialog() {
    }

    public static void show(Context context, String message) {
        show(context, message, false, null);
    }

    public static void show(final Context context, final String message, final boolean cancelable,
                            final DialogInterface.OnCancelListener cancelListener) {
        if (context == null) {
            return;
        }
        MainHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    // Its listener would clear the new dialog's reference once it runs.
                    dialog.setOnDismissListener(null);
                    dialog.dismiss();
                }
                website.dialog.LoadingDialog shown = new website.dialog.LoadingDialog(context);
                shown.setOnDismissListener(new DismissListener());
                dialog = shown;
                shown.showLoading(message);
                shown.setCancelable(cancelable);
                shown.setOnCancelListener(cancelListener);
            }
        });
    }

    public static void dismiss() {
        dismissTask = new Runnable() {
            @Override
            public void run() {
                final website.dialog.LoadingDialog shown = dialog;
                if (shown == null) {
                    return;
                }
                shown.dismiss();
            }
        };
        MainHandler.post(dismissTask);
    }

    public static void hide() {
        dismiss();
    }
}
