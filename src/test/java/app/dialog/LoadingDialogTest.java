package app.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The shared loading dialog shows over an activity and, once dismissed, lets go of itself. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoadingDialogTest {

    @Test
    public void showsThenDismissesAndClears() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        LoadingDialog.show(activity, "Saving");
        website.dialog.LoadingDialog shown = LoadingDialog.dialog;
        assertTrue(shown.isShowing());

        LoadingDialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shown.isShowing());
        assertNull(LoadingDialog.dialog);
    }

    @Test
    public void aDismissRightAfterAShowFromAWorkerThreadClosesIt() throws Exception {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        // Off the main thread, show() posts the dialog, so it is not there yet when dismiss() runs.
        Thread worker = new Thread(() -> {
            LoadingDialog.show(activity, "Saving");
            LoadingDialog.dismiss();
        });
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(LoadingDialog.dialog);
    }
}
