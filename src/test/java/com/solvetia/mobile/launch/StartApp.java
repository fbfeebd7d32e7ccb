package com.solvetia.mobile.launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.TypedArray;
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
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import androidx.recyclerview.widget.RecyclerView;

import com.solvetia.mobile.R;
import com.solvetia.mobile.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import app.account.AccountUtil;
import cloud.welsalia.sdk.XbaseApiClient;
import server.AppServer;

/**
 * The README's start (scripts/start.sh runs it with -Dtest=StartApp; surefire's normal run skips
 * it): Robolectric builds the Application that the manifest names, launches the launcher activity,
 * follows each activity it starts, saves the screen to target/start.png (the last window, over the
 * windows below it while it is translucent) and prints the visible text of each window shown. The
 * app's servers (stubs/server/AppServer.java) are started by scripts/start.sh before it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        launch();
        // The screen shows the last window and, below a translucent one, the windows under it.
        int first = started.size() - 1;
        while (first > 0 && translucent(started.get(first))) {
            first--;
        }
        View bottom = started.get(first).getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(bottom.getWidth(), bottom.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (Activity activity : started.subList(first, started.size())) {
            View root = activity.getWindow().getDecorView();
            root.draw(canvas);
            StringBuilder text = new StringBuilder();
            visibleText(root, text);
            System.out.println("== " + activity.getClass().getName() + "; its visible text:\n" + text);
        }
        try (OutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== saved target/start.png");
    }

    /** Whether the activity's theme makes its window translucent. */
    static boolean translucent(Activity activity) {
        TypedArray values = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent});
        try {
            return values.getBoolean(0, false);
        } finally {
            values.recycle();
        }
    }

    /** The activities that the last launch() started, in their order. */
    static final List<Activity> started = new ArrayList<>();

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
        started.clear();
        while (intent != null) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, intent).setup().get();
            started.add(activity);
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

    /** The app's servers (stubs/server) for this process: the app keeps the address that it reads first. */
    public static AppServer servers;

    /**
     * As launch(stopAt), with the app's servers started (on the first call; solvetia.api.base
     * points at them) and, once the window shows, the account of their accounts.tsv signed in.
     */
    public static Activity launchSignedIn(String stopAt, String address, String password) throws Exception {
        if (servers == null) {
            servers = AppServer.start(Paths.get("stubs/server"), Files.createTempDirectory("server"));
            System.setProperty("solvetia.api.base", servers.base());
        }
        Activity activity = launch(stopAt);
        XbaseApiClient.getInstance().signInByByUserNameAndPassword(address, password, "", null);
        idleUntil(AccountUtil::isOnline);
        return activity;
    }

    /** Whether a shown text view under root shows this text. */
    public static boolean shows(View root, String text) {
        StringBuilder shown = new StringBuilder("\n");
        visibleText(root, shown);
        return shown.indexOf("\n" + text + "\n") >= 0;
    }

    /** Runs the main looper (its delayed work too) until the condition holds, for up to 20 s. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }
    }

    /** The row of a list whose view textId shows text, or null. */
    public static View rowWithText(RecyclerView list, int textId, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View shown = list.getChildAt(i).findViewById(textId);
            if (shown instanceof TextView && text.contentEquals(((TextView) shown).getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Runs the main looper until the app starts an activity of the class; returns its intent. */
    public static Intent started(Class<?> type) throws InterruptedException {
        Intent[] found = new Intent[1];
        idleUntil(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Taps the home page's avatar, as a user opens the user centre, and returns its rows. */
    public static RecyclerView openUserCenter(MainActivity main) throws InterruptedException {
        main.findViewById(R.id.avatar_layout).performClick();
        idleUntil(() -> main.getUserCenterFragment() != null && main.getUserCenterFragment().getDialog() != null
                && ((RecyclerView) main.getUserCenterFragment().getDialog().findViewById(R.id.rv_list)).getChildCount() > 0);
        return main.getUserCenterFragment().getDialog().findViewById(R.id.rv_list);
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
