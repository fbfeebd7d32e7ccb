/*
 * Runs deferred work for the main activity, with kind choosing one of two jobs. Kind 0 sends the
 * activity's task to the background and clears the repo collection helper. Any other kind runs the
 * update check, unless the activity was opened with KEY_FROM equal to language. The check compares
 * the stored version code with 10403 and, on an upgrade, records the new code and zeroes the last
 * check time. It then decides whether a day has passed since the last check and hands that flag,
 * with a callback, to the update helper.
 */
package app.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.log2.XLContext;
import app.prefs.Preferences;
import kotlin.jvm.internal.Intrinsics;

import com.solvetia.mobile.base.RepoCollectionHelper;
import com.solvetia.mobile.main.MainActivity;
import com.solvetia.mobile.update.AppUpdateHelper;
import com.solvetia.mobile.update.AppUpdateHelper$checkAvailableUpdateInterval$1;

import java.util.Objects;

public final class MainActivityDelayedTask implements Runnable {
    /**
     * 0 selects the move-to-back job, and every other value falls through to the update-check
     * branch.
     */
    public final int kind;
    public final MainActivity activity;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                Activity activity = this.activity;
                boolean permissionRequested = MainActivity.permissionRequested;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.moveTaskToBack(true);
                RepoCollectionHelper.Companion.getInstance().clearAll();
                return;
            }
            default: {
                MainActivity activity = this.activity;
                boolean permissionRequested = MainActivity.permissionRequested;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intent intent = activity.getIntent();
                // A null intent or a missing extra gives null, which differs from language, so the
                // check runs. Only an exact language extra skips it.
                if (!TextUtils.equals(intent == null ? null : intent.getStringExtra("KEY_FROM"), "language")) {
                    AppUpdateHelper instance = AppUpdateHelper.INSTANCE;
                    AppUpdateHelper helper = AppUpdateHelper.getInstance();
                    Objects.requireNonNull(helper);
                    // A missing key reads as 0, so a first run counts as an upgrade to 10403.
                    long savedVersionCode = activity.getSharedPreferences("init", Context.MODE_PRIVATE).getLong("key_saved_version_code", 0L);
                    Objects.requireNonNull(XLContext.getInstance());
                    // A newer version code resets the last check time so the update check runs right away
                    if (10403L > savedVersionCode) {
                        String tag = helper.TAG;
                        Intrinsics.checkNotNullExpressionValue(tag, "TAG");
                        helper.log(tag,
                                "checkAvailableUpdateInterval, 有更新过版本, savedVersionCode: "
                                + savedVersionCode + ", currentVersionCode: 10403");
                        Preferences.putLong(activity, "key_saved_version_code", 10403L);
                        Preferences.putLong(activity, "key_check_update_time", 0L);
                    } else {
                        String tag = helper.TAG;
                        Intrinsics.checkNotNullExpressionValue(tag, "TAG");
                        helper.log(tag,
                                "checkAvailableUpdateInterval, 未更新过版本, savedVersionCode: "
                                + savedVersionCode + ", currentVersionCode: 10403");
                    }

                    boolean overInterval = false;
                    // A stored 0, the default for a missing key, makes the difference equal to the
                    // whole current clock time, so overInterval is true. A check exactly 86400000
                    // ms ago still gives false because the test is strict.
                    long lastCheckTime = activity.getSharedPreferences("init", Context.MODE_PRIVATE).getLong("key_check_update_time", 0L);
                    long currentMill = System.currentTimeMillis();
                    // At most one check a day
                    if (currentMill - lastCheckTime > 86400000L) {
                        overInterval = true;
                    }
                    String tag = helper.TAG;
                    Intrinsics.checkNotNullExpressionValue(tag, "TAG");
                    helper.log(tag,
                            "checkAvailableUpdateInterval, overInterval: " + overInterval + ", lastCheckTime: " + lastCheckTime
                            + ", currentMill: " + currentMill);
                    // The callback is given the helper, the same currentMill used for the interval
                    // test, and the activity. checkUpdate then runs with the string from_main.
                    AppUpdateHelper$checkAvailableUpdateInterval$1 callback = new AppUpdateHelper$checkAvailableUpdateInterval$1(helper, currentMill, activity);
                    helper.checkUpdate(activity, overInterval, "from_main", callback);
                }
                return;
            }
        }
    }

    public MainActivityDelayedTask(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
}
