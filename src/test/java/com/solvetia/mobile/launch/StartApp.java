package com.solvetia.mobile.launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Process;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The README's start (scripts/start.sh runs it with -Dtest=StartApp; surefire's normal run skips
 * it): Robolectric builds the Application that the manifest names, launches the launcher activity,
 * follows each activity it starts, saves the last window to target/start.png and prints its
 * visible text.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder text = new StringBuilder();
        visibleText(root, text);
        System.out.println("== " + activity.getClass().getName() + ", saved target/start.png; its visible text:\n" + text);
    }

    /**
     * Starts the app as a device does: the process is named after the application id,
     * com.wellenix.mobile (DownloaderApplication's main process; DeviceIdentity reads the name
     * from /proc, which the host lacks), then the Application comes up and the launcher activity
     * starts. Each activity that one starts is launched in turn; the last one is returned.
     */
    @SuppressWarnings("unchecked")
    public static Activity launch() throws Exception {
        return launch(null);
    }

    /** As launch(), but stops at the first activity of the given class name. */
    public static Activity launch(String stopAt) throws Exception {
        return launch(null, stopAt);
    }

    /**
     * As launch(stopAt), from an intent sent from outside the app (null: the launcher's): the
     * activity that the manifest resolves it to starts first, as Android starts it.
     */
    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent, String stopAt) throws Exception {
        SparseArray<String> processNames = (SparseArray<String>) Class.forName("app.util.DeviceIdentity")
                .getField("processNameCache").get(null);
        processNames.put(Process.myPid(), "com.wellenix.mobile");
        Application app = RuntimeEnvironment.getApplication();
        if (intent == null) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        } else if (intent.getComponent() == null) {
            intent.setClassName(app, app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        }
        Activity activity = null;
        while (intent != null) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            if (type.getName().equals(stopAt)) {
                return activity;
            }
            intent = shadowOf(app).getNextStartedActivity();
            // Implicit intents (a system screen such as a permission or settings page) leave the
            // app: the start follows only its own activities.
            while (intent != null && intent.getComponent() == null) {
                System.out.println("Leaves the app: " + intent);
                intent = shadowOf(app).getNextStartedActivity();
            }
        }
        return activity;
    }

    static void visibleText(View view, StringBuilder text) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
