package activityhelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.wellenix.uikit.activity.TransformActivity;

import java.util.HashMap;
import java.util.UUID;

/**
 * Work that needs an Activity of its own: start opens a TransformActivity for it, which forwards
 * its lifecycle and results here until it finishes.
 */
public abstract class ActivityResultCallback2 {

    /**
     * Opens the helper's activity, from any context; the helper is found again by the key that
     * the intent's "ActivityHelper" extra carries.
     */
    public static void start(Context context, ActivityResultCallback2 helper) {
        String key = UUID.randomUUID().toString();
        synchronized (TransformActivity.class) {
            if (TransformActivity.activityCache == null) {
                TransformActivity.activityCache = new HashMap<>();
            }
            TransformActivity.activityCache.put(key, helper);
        }
        Intent intent = new Intent(context, helper.getActivityClass());
        intent.putExtra("ActivityHelper", key);
        if (context instanceof Activity) {
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(0, 0);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public static void closeActivity(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public Class<? extends TransformActivity> getActivityClass() {
        return TransformActivity.class;
    }

    /**
     * Whether a touch on the activity closes it.
     */
    public boolean shouldFinish() {
        return false;
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    public void onActivityResumed(Activity activity) {
    }

    /**
     * Called once, when the activity is first shown.
     */
    public void onFirstResume(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onActivityDestroyed(Activity activity) {
    }
}
