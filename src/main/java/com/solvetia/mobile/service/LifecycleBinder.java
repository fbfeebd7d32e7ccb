package com.solvetia.mobile.service;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Process;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.android.billingclient.api.BundleUtils;
import com.wellenix.service.IOpResult;
import com.wellenix.service.IXLLifecycle;
import com.wellenix.service.ServiceResults;
import com.wellenix.service.XAppLifecycle;
import com.wellenix.service.XWeakThisDeathRecipient;
import com.solvetia.mobile.main.MainActivity;

import app.di.NavigationState;
import activityhelper.ActivityResultCallback2;
import app.context.AppContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class LifecycleBinder extends IXLLifecycle.Stub implements XAppLifecycle.IApplicationLifecycle,XAppLifecycle.IActivityLifecycle {
    public final Map<String, IOpResult> listeners = new ArrayMap();

    @Override
    public void attachEvent(String id, IOpResult result) throws RemoteException {
        if (TextUtils.isEmpty(id)) {
            ServiceResults.sendResult(result, -1, "Param error");
            return;
        }
        synchronized (listeners) {
            listeners.remove(id);
            listeners.put(id, result);
            if (listeners.size() <= 1) {
                XAppLifecycle.getInstance().attachListener((XAppLifecycle.IApplicationLifecycle) this);
                XAppLifecycle.getInstance().attachListener((XAppLifecycle.IActivityLifecycle) this);
                NavigationState.getInstance().events.add(this);
            }
        }
        result.asBinder().linkToDeath(new XWeakThisDeathRecipient<LifecycleBinder, String>(this, id) {

            @Override
            public void binderDied() {
                LifecycleBinder lifecycleBinder = getThat();
                if (lifecycleBinder != null) {
                    try {
                        synchronized (lifecycleBinder.listeners) {
                            // Only the listener this recipient was linked for is detached.
                            if (lifecycleBinder.listeners.get(getParam()) == result) {
                                lifecycleBinder.detachEvent(getParam(), null);
                            }
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, 0);

        String currentTab = NavigationState.getInstance().currentTab;
        String currentTabExtra = NavigationState.getInstance().extras.get(currentTab);
        Bundle activityBundle = buildEventBundle("onPageChanged", Process.myPid(), MainActivity.class.getName(), XAppLifecycle.getInstance().getActivity(MainActivity.class), null);
        activityBundle.putString("page", currentTab);
        activityBundle.putString("tab", currentTabExtra);
        result.onResult(0, "", activityBundle);
    }

    @Override
    public void detachEvent(String id, IOpResult result) throws RemoteException {
        synchronized (listeners) {
            listeners.remove(id);
            if (listeners.size() <= 0) {
                XAppLifecycle.getInstance().detachListener((XAppLifecycle.IApplicationLifecycle) this);
                XAppLifecycle.getInstance().detachListener((XAppLifecycle.IActivityLifecycle) this);
                NavigationState.getInstance().events.remove(this);
            }
        }
        if (result != null) {
            ServiceResults.sendResult(result, 0, "");
        }
    }

    @Override
    public void finish(Bundle bundle, IOpResult result) throws RemoteException {
        if (bundle == null) {
            XAppLifecycle.getInstance().finish(null);
        } else {
            String lifecycleClass = bundle.getString("class", "");
            String lifecycleObject = bundle.getString("object", "");
            XAppLifecycle.getInstance().finish(lifecycleClass, lifecycleObject);
        }
        ServiceResults.sendResult(result, 0, "");
    }

    @Override
    public Bundle getActivities() throws RemoteException {
        ArrayList<Bundle> activities = new ArrayList();
        List<XAppLifecycle.ActivityInfo> activityList = XAppLifecycle.getInstance().getActivityInfoList();
        if (activityList != null) {
            for (XAppLifecycle.ActivityInfo info : activityList) {
                Bundle bundle = new Bundle();
                bundle.putString("class", info.getActivityClass());
                bundle.putString("object", info.getActivity().toString());
                bundle.putParcelable("intent", info.getActivityIntent());
                bundle.putInt("decorViewFlags", info.getDecorViewFlag());
                bundle.putBinder("token", info.getWindowToken());
                bundle.putBinder("appToken", info.getAppWindowToken());
                bundle.putParcelable("rect", info.getWindowRect());
                bundle.putParcelable("attr", info.getWindowAttr());
                bundle.putInt("pid", info.getPid());
                activities.add(bundle);
            }
        }
        Bundle activityRoot = new Bundle();
        activityRoot.putParcelableArrayList("activities", activities);
        return activityRoot;
    }

    @Override
    public Bundle getSpecifiedActivity(int pid, String className) throws RemoteException {
        Bundle bundle = new Bundle();
        XAppLifecycle.ActivityInfo info = XAppLifecycle.getInstance().getActivityInfo(pid, className);
        if (info != null) {
            bundle.putString("class", info.getActivityClass());
            bundle.putString("object", info.getActivity().toString());
            bundle.putParcelable("intent", info.getActivityIntent());
            bundle.putInt("decorViewFlags", info.getDecorViewFlag());
            bundle.putBinder("token", info.getWindowToken());
            bundle.putBinder("appToken", info.getAppWindowToken());
            bundle.putParcelable("rect", info.getWindowRect());
            bundle.putParcelable("attr", info.getWindowAttr());
            bundle.putInt("pid", info.getPid());
        }
        return bundle;
    }

    @Override
    public Bundle getTopActivity() throws RemoteException {
        Bundle bundle = new Bundle();
        XAppLifecycle.ActivityInfo info = XAppLifecycle.getInstance().topActivityInfo();
        if (info != null) {
            bundle.putString("class", info.getActivityClass());
            bundle.putString("object", info.getActivity().toString());
            bundle.putParcelable("intent", info.getActivityIntent());
            bundle.putInt("decorViewFlags", info.getDecorViewFlag());
            bundle.putBinder("token", info.getWindowToken());
            bundle.putBinder("appToken", info.getAppWindowToken());
            bundle.putParcelable("rect", info.getWindowRect());
            bundle.putParcelable("attr", info.getWindowAttr());
            bundle.putInt("pid", info.getPid());
        }
        return bundle;
    }

    @Override
    public void onActivityCreated(int pid, String className, Object activity) {
        dispatchToListeners(buildEventBundle("onCreated", pid, className, activity, null));
    }

    @Override
    public void onActivityDestroyed(int pid, String className, Object activity) {
        dispatchToListeners(buildEventBundle("onDestroy", pid, className, activity, null));
    }

    @Override
    public void onActivityFocused(int pid, String className, Object activity, Bundle bundle) {
        dispatchToListeners(buildEventBundle("onFocused", pid, className, activity, bundle));
    }

    @Override
    public void onActivityPaused(int pid, String className, Object activity) {
        dispatchToListeners(buildEventBundle("onPaused", pid, className, activity, null));
    }

    @Override
    public void onActivityResumed(int pid, String className, Object activity) {
        dispatchToListeners(buildEventBundle("onResumed", pid, className, activity, null));
    }

    @Override
    public void onActivityStarted(int pid, String className, Object activity) {
        dispatchToListeners(buildEventBundle("onStarted", pid, className, activity, null));
    }

    @Override
    public void onActivityStopped(int pid, String className, Object activity) {
        dispatchToListeners(buildEventBundle("onStopped", pid, className, activity, null));
    }

    @Override
    public void onAppBackground(int pid) {
        dispatchToListeners(buildEventBundle("onBackground", pid, null, null, null));
    }

    @Override
    public void onAppFront(int pid) {
        dispatchToListeners(buildEventBundle("onFront", pid, null, null, null));
    }

    @Override
    public void onConfigurationChanged(int pid, Configuration configuration) {
        Bundle bundle = buildEventBundle("onConfigurationChanged", pid, null, null, null);
        bundle.putParcelable("extra", configuration);
        dispatchToListeners(bundle);
    }

    @Override
    public void onTrimMemory(int pid, int level) {
        Bundle bundle = buildEventBundle("onTrimMemory", pid, null, null, null);
        bundle.putInt("extra", level);
        dispatchToListeners(bundle);
    }

    public final void dispatchToListeners(Bundle bundle) {
        ArrayList<String> unlinkListeners = new ArrayList();
        synchronized (listeners) {
            for (Map.Entry<String, IOpResult> entry : listeners.entrySet()) {
                IOpResult result = entry.getValue();
                try {
                    result.onResult(0, "", bundle);
                } catch (Exception e) {
                    Objects.toString(result);
                    e.toString();

                    if (e instanceof DeadObjectException) {
                        unlinkListeners.add(entry.getKey());
                    }
                }
            }
        }

        // clean expired listeners
        for (String id : unlinkListeners) {
            try {
                detachEvent(id, null);
            } catch (RemoteException e) {
            }
        }
    }

    public final Bundle buildEventBundle(String event, int pid, String className, Object activity, Bundle bundle) {
        Bundle eventBundle = BundleUtils.bundleOf("event", event, "class", className);
        eventBundle.putString("object", activity != null ? activity.toString() : null);
        eventBundle.putInt("decorViewFlags", bundle == null ? 0 : bundle.getInt("decorViewFlags"));
        eventBundle.putBinder("token", bundle == null ? null : bundle.getBinder("token"));
        eventBundle.putBinder("appToken", bundle == null ? null : bundle.getBinder("appToken"));
        eventBundle.putParcelable("rect", bundle == null ? null : bundle.getParcelable("rect"));
        eventBundle.putParcelable("attr", bundle != null ? bundle.getParcelable("attr") : null);
        eventBundle.putInt("pid", pid);
        return eventBundle;
    }


    @Override
    public void startForResult(Intent intent, IOpResult result) throws RemoteException {
        ActivityResultCallback2.start(AppContext.context, new ActivityResultCallback2() {

            @Override
            public void onFirstResume(Activity activity) {
                activity.startActivityForResult(intent, 1000);
            }

            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                activity.finish();
                if (requestCode == 1000) {
                    Bundle bundle = new Bundle();
                    String extraResultCode = resultCode == Activity.RESULT_OK ? "OK" : "CANCEL";
                    bundle.putString("resultCode", extraResultCode);
                    bundle.putParcelable("intent", data);
                    try {
                        result.onResult(0, "", bundle);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
