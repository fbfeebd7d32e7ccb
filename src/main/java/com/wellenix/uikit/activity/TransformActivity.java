/*
 * Hosts an Activity whose behaviour is delegated to an ActivityResultCallback2, found in the
 * static activityCache by the Intent's "ActivityHelper" extra. The lifecycle, touch and result
 * callbacks each look the helper up again, and the Activity finishes itself when none is found.
 * onCreate first resets a fixed orientation on translucent windows through reflection, then lays
 * the content out behind a transparent status bar. finish and onDestroy both notify the helper and
 * remove its cache entry, so an entry lasts only as long as one Activity instance.
 * IndependentProcess reuses all of this under a separate class.
 */
package com.wellenix.uikit.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

import activityhelper.ActivityResultCallback2;

/**
 * 将Activity生命周期及返回结果转发给对应的ActivityHelper
 */
public class TransformActivity extends UIBaseActivity {

    /**
     * Shared by all instances and filled outside this class. Null means no helper can be found,
     * which makes every lifecycle check finish the Activity.
     */
    public static HashMap<String, ActivityResultCallback2> activityCache;
    /**
     * Counts the onResume calls that found a helper; only the first one triggers onFirstResume.
     */
    public int resumeCount;
    /**
     * Set by finish and onDestroy to mark that the Activity is going away.
     */
    public boolean finishing;

    /**
     * Looked up on every call rather than cached, so removing the entry from activityCache takes
     * effect at the next callback.
     */
    public final ActivityResultCallback2 getActivityHelper() {
        if (activityCache == null) {
            return null;
        }
        return activityCache.get(getIntent().getStringExtra("ActivityHelper"));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A missing helper, or one that asks to finish, closes the Activity, but the touch is
        // still dispatched to the views.
        ActivityResultCallback2 activityHelper = getActivityHelper();
        if (activityHelper == null) {
            finish();
        }else if (activityHelper.shouldFinish()) {
            finish();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        finishing = true;
        // Zero for both animations, so closing the Activity shows no transition.
        overridePendingTransition(0, 0);
        super.finish();

        // The helper is notified here because the cache removal just below makes it unreachable by
        // the time onDestroy runs.
        ActivityResultCallback2 activityHelper = this.getActivityHelper();
        if (activityHelper != null) {
            activityHelper.onActivityDestroyed(this);
        }

        if (activityCache != null) {
            activityCache.remove(getIntent().getStringExtra("ActivityHelper"));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
         super.onActivityResult(requestCode, resultCode, data);
        ActivityResultCallback2 activityHelper = this.getActivityHelper();
        if (activityHelper == null) {
            finish();
        } else {
            activityHelper.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When targetSdkVersion is above Android O (API 26), the platform rejects a translucent or
        // floating Activity with a fixed orientation. The steps below detect both through hidden
        // ActivityInfo methods and reset the orientation before super.onCreate runs its check.
        if (getApplicationInfo().targetSdkVersion > android.os.Build.VERSION_CODES.O) {
            boolean translucentOrFloating = false;
            try {
                TypedArray ta = getWindow().getWindowStyle();
                Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
                m.setAccessible(true);
                // The method is static, so invoke takes null as the receiver. Any reflection
                // failure leaves the flag false and skips the workaround.
                translucentOrFloating = (boolean) m.invoke(null, ta);
                m.setAccessible(false);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (translucentOrFloating) {
                boolean isFixOrien = false;
                try {
                    Field field = Activity.class.getDeclaredField("mActivityInfo");
                    field.setAccessible(true);
                    ActivityInfo o = (ActivityInfo) field.get(this);
                    Method m = ActivityInfo.class.getMethod("isFixedOrientation");
                    m.setAccessible(true);
                    isFixOrien = (boolean) m.invoke(o);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (isFixOrien) {
                    try {
                        Field field = Activity.class.getDeclaredField("mActivityInfo");
                        field.setAccessible(true);
                        ((ActivityInfo) field.get(this)).screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
                        field.setAccessible(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Must come after the orientation reset, since the platform check happens inside it.
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Lays the content out behind the status bar. Clearing FLAG_TRANSLUCENT_STATUS and adding
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS are both needed for setStatusBarColor to take effect.
        int flag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        window.getDecorView().setSystemUiVisibility(flag);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);


        ActivityResultCallback2 activityHelper = this.getActivityHelper();
        if (activityHelper == null) {
            // Without a helper the Activity has nothing to do, so it closes at once and
            // onActivityCreated is never called.
            finish();
            return;
        }
        activityHelper.onActivityCreated(this, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        ActivityResultCallback2 activityHelper = this.getActivityHelper();
        if (activityHelper != null) {
            // Also marks a destroy that did not go through finish as finishing.
            if (!finishing) {
                finishing = true;
            }

            activityHelper.onActivityDestroyed(this);
        }
        //清除内存缓存
        if (activityCache != null) {
            // Repeats the removal done in finish, so the entry is dropped even when the Activity
            // is destroyed without finish.
            activityCache.remove(getIntent().getStringExtra("ActivityHelper"));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ActivityResultCallback2 activityHelper = this.getActivityHelper();
        if (activityHelper == null) {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (this.getActivityHelper() == null) {
            this.finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ActivityResultCallback2 activityHelper = this.getActivityHelper();
        if (activityHelper == null) {
            finish();
            return;
        }

        activityHelper.onActivityResumed(this);

        // Counted after onActivityResumed, so on the first resume the helper gets
        // onActivityResumed before onFirstResume.
        ++resumeCount;
        if (resumeCount == 1) {
            activityHelper.onFirstResume(this);

        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (this.getActivityHelper() == null) {
            this.finish();
        }
    }

    @Override
    public float getFontScaleSetting() {
        // 固定字体缩放比例
        return 1f;
    }

    /**
     * Adds nothing over TransformActivity; as a distinct class it can be given its own manifest
     * entry.
     */
    public static class IndependentProcess extends TransformActivity {

    }
}
