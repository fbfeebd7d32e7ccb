package com.wellenix.service;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Process;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the activities of this process in the order they were created, tells the listeners of
 * their lifecycle and of the app going to the background or the front, and finishes them on
 * request.
 */
public class XAppLifecycle implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {

    private static final XAppLifecycle sInstance = new XAppLifecycle();

    public static XAppLifecycle getInstance() {
        return sInstance;
    }

    private final List<ActivityInfo> mActivities = new ArrayList<>();
    private final List<IApplicationLifecycle> mAppListeners = new ArrayList<>();
    private final List<IActivityLifecycle> mActivityListeners = new ArrayList<>();
    private Application mApplication;
    private int mStarted;

    /**
     * Registers for the application's callbacks once; later calls change nothing.
     */
    public void init(Application application, boolean mainProcess, int processType) {
        synchronized (this) {
            if (mApplication != null) return;
            mApplication = application;
        }
        application.registerActivityLifecycleCallbacks(this);
        application.registerComponentCallbacks(this);
    }

    public void attachListener(IApplicationLifecycle listener) {
        synchronized (mAppListeners) {
            if (!mAppListeners.contains(listener)) mAppListeners.add(listener);
        }
    }

    public void attachListener(IActivityLifecycle listener) {
        synchronized (mActivityListeners) {
            if (!mActivityListeners.contains(listener)) mActivityListeners.add(listener);
        }
    }

    public void detachListener(IApplicationLifecycle listener) {
        synchronized (mAppListeners) {
            mAppListeners.remove(listener);
        }
    }

    public void detachListener(IActivityLifecycle listener) {
        synchronized (mActivityListeners) {
            mActivityListeners.remove(listener);
        }
    }

    public List<ActivityInfo> getActivityInfoList() {
        synchronized (mActivities) {
            return new ArrayList<>(mActivities);
        }
    }

    /** The last created activity of this process that is not finishing, or null. */
    public ActivityInfo topActivityInfo() {
        synchronized (mActivities) {
            for (int i = mActivities.size() - 1; i >= 0; i--) {
                ActivityInfo info = mActivities.get(i);
                if (!info.activity.isFinishing()) return info;
            }
        }
        return null;
    }

    public Activity topActivity() {
        ActivityInfo info = topActivityInfo();
        return info == null ? null : info.activity;
    }

    /** The last created activity of the given class, or null. */
    public Activity getActivity(Class<?> cls) {
        synchronized (mActivities) {
            for (int i = mActivities.size() - 1; i >= 0; i--) {
                Activity activity = mActivities.get(i).activity;
                if (activity.getClass() == cls) return activity;
            }
        }
        return null;
    }

    public boolean hasActivity(Class<?> cls) {
        return getActivity(cls) != null;
    }

    public ActivityInfo getActivityInfo(int pid, String className) {
        if (pid != Process.myPid()) return null;
        synchronized (mActivities) {
            for (int i = mActivities.size() - 1; i >= 0; i--) {
                ActivityInfo info = mActivities.get(i);
                if (info.getActivityClass().equals(className)) return info;
            }
        }
        return null;
    }

    /** Finishes the activities of the given class; null finishes them all. */
    public void finish(String className) {
        for (ActivityInfo info : getActivityInfoList()) {
            if (className == null || className.equals(info.getActivityClass())) {
                info.activity.finish();
            }
        }
    }

    /** Finishes the activity of the given class whose toString() is object. */
    public void finish(String className, String object) {
        for (ActivityInfo info : getActivityInfoList()) {
            if (info.getActivityClass().equals(className) && info.activity.toString().equals(object)) {
                info.activity.finish();
            }
        }
    }

    /** Finishes every activity, then ends the process with the given code. */
    public void exit(int code, boolean killProcess) {
        finish(null);
        if (killProcess) {
            Process.killProcess(Process.myPid());
        }
        System.exit(code);
    }

    public boolean isAppBackground() {
        return mStarted <= 0;
    }

    private ActivityInfo find(Activity activity) {
        synchronized (mActivities) {
            for (ActivityInfo info : mActivities) {
                if (info.activity == activity) return info;
            }
        }
        return null;
    }

    private IActivityLifecycle[] activityListeners() {
        synchronized (mActivityListeners) {
            return mActivityListeners.toArray(new IActivityLifecycle[0]);
        }
    }

    private IApplicationLifecycle[] appListeners() {
        synchronized (mAppListeners) {
            return mAppListeners.toArray(new IApplicationLifecycle[0]);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        synchronized (mActivities) {
            mActivities.add(new ActivityInfo(activity));
        }
        for (IActivityLifecycle l : activityListeners()) {
            l.onActivityCreated(Process.myPid(), activity.getClass().getName(), activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (mStarted++ == 0) {
            for (IApplicationLifecycle l : appListeners()) l.onAppFront(Process.myPid());
        }
        ActivityInfo info = find(activity);
        if (info != null) info.watchFocus();
        for (IActivityLifecycle l : activityListeners()) {
            l.onActivityStarted(Process.myPid(), activity.getClass().getName(), activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (IActivityLifecycle l : activityListeners()) {
            l.onActivityResumed(Process.myPid(), activity.getClass().getName(), activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (IActivityLifecycle l : activityListeners()) {
            l.onActivityPaused(Process.myPid(), activity.getClass().getName(), activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        for (IActivityLifecycle l : activityListeners()) {
            l.onActivityStopped(Process.myPid(), activity.getClass().getName(), activity);
        }
        if (--mStarted == 0) {
            for (IApplicationLifecycle l : appListeners()) l.onAppBackground(Process.myPid());
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ActivityInfo info = find(activity);
        if (info != null) {
            info.unwatchFocus();
            synchronized (mActivities) {
                mActivities.remove(info);
            }
        }
        for (IActivityLifecycle l : activityListeners()) {
            l.onActivityDestroyed(Process.myPid(), activity.getClass().getName(), activity);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        for (IApplicationLifecycle l : appListeners()) l.onConfigurationChanged(Process.myPid(), newConfig);
    }

    @Override
    public void onLowMemory() {
        onTrimMemory(TRIM_MEMORY_COMPLETE);
    }

    @Override
    public void onTrimMemory(int level) {
        for (IApplicationLifecycle l : appListeners()) l.onTrimMemory(Process.myPid(), level);
    }

    public interface IApplicationLifecycle {
        void onAppBackground(int pid);

        void onAppFront(int pid);

        void onConfigurationChanged(int pid, Configuration configuration);

        void onTrimMemory(int pid, int level);
    }

    public interface IActivityLifecycle {
        void onActivityCreated(int pid, String className, Object activity);

        void onActivityDestroyed(int pid, String className, Object activity);

        /** bundle holds the window's decorViewFlags, token, appToken, rect and attr. */
        void onActivityFocused(int pid, String className, Object activity, Bundle bundle);

        void onActivityPaused(int pid, String className, Object activity);

        void onActivityResumed(int pid, String className, Object activity);

        void onActivityStarted(int pid, String className, Object activity);

        void onActivityStopped(int pid, String className, Object activity);
    }

    /** An IActivityLifecycle that ignores every event; override the ones you need. */
    public static class XActivityLifecycle implements IActivityLifecycle {
        @Override
        public void onActivityCreated(int pid, String className, Object activity) {
        }

        @Override
        public void onActivityDestroyed(int pid, String className, Object activity) {
        }

        @Override
        public void onActivityFocused(int pid, String className, Object activity, Bundle bundle) {
        }

        @Override
        public void onActivityPaused(int pid, String className, Object activity) {
        }

        @Override
        public void onActivityResumed(int pid, String className, Object activity) {
        }

        @Override
        public void onActivityStarted(int pid, String className, Object activity) {
        }

        @Override
        public void onActivityStopped(int pid, String className, Object activity) {
        }
    }

    /** One activity of this process and its window. */
    public class ActivityInfo implements ViewTreeObserver.OnWindowFocusChangeListener {
        private final Activity activity;
        private final int pid = Process.myPid();
        private View mWatched;

        ActivityInfo(Activity activity) {
            this.activity = activity;
        }

        public Activity getActivity() {
            return activity;
        }

        public String getActivityClass() {
            return activity.getClass().getName();
        }

        public Intent getActivityIntent() {
            return activity.getIntent();
        }

        public int getPid() {
            return pid;
        }

        public int getDecorViewFlag() {
            View decor = activity.getWindow().peekDecorView();
            return decor == null ? 0 : decor.getSystemUiVisibility();
        }

        public IBinder getWindowToken() {
            View decor = activity.getWindow().peekDecorView();
            return decor == null ? null : decor.getWindowToken();
        }

        public IBinder getAppWindowToken() {
            View decor = activity.getWindow().peekDecorView();
            return decor == null ? null : decor.getApplicationWindowToken();
        }

        public Rect getWindowRect() {
            Rect rect = new Rect();
            View decor = activity.getWindow().peekDecorView();
            if (decor != null) decor.getWindowVisibleDisplayFrame(rect);
            return rect;
        }

        public WindowManager.LayoutParams getWindowAttr() {
            return activity.getWindow().getAttributes();
        }

        void watchFocus() {
            View decor = activity.getWindow().peekDecorView();
            if (decor != null && mWatched == null) {
                mWatched = decor;
                decor.getViewTreeObserver().addOnWindowFocusChangeListener(this);
            }
        }

        void unwatchFocus() {
            if (mWatched != null) {
                mWatched.getViewTreeObserver().removeOnWindowFocusChangeListener(this);
                mWatched = null;
            }
        }

        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            if (!hasFocus) return;
            Bundle bundle = new Bundle();
            bundle.putInt("decorViewFlags", getDecorViewFlag());
            bundle.putBinder("token", getWindowToken());
            bundle.putBinder("appToken", getAppWindowToken());
            bundle.putParcelable("rect", getWindowRect());
            bundle.putParcelable("attr", getWindowAttr());
            for (IActivityLifecycle l : activityListeners()) {
                l.onActivityFocused(pid, getActivityClass(), activity, bundle);
            }
        }
    }
}
