/*
 * Handles the reply of a remote operation. On result code 0 it writes the returned "content"
 * string to the global config's cache file, then applies that config off the main thread and shows
 * a toast.
 */
package com.solvetia.mobile.debug;

import android.os.Bundle;
import android.os.RemoteException;

import app.config3.GlobalConfig;
import app.config4.RemoteConfig;
import app.ui2.ToastHelper;
import app.util2.MainHandler;

import com.android.billingclient.api.DataAndContextHelpers;
import com.wellenix.common.concurrent.XLThreadPool;
import com.wellenix.service.OpResult;
import com.wellenix.service.XLargeObject;

public class GlobalConfigResultHandler extends OpResult {

    public final GlobalConfigActivity.ConfigLoader activity;

    public GlobalConfigResultHandler(GlobalConfigActivity.ConfigLoader activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int code, String message, Bundle data) throws RemoteException {
        super.onResult(code, message, data);
        // Any non-zero code is ignored once the base class has seen it, so the cache file and the
        // applied config stay as they were.
        if (code == 0) {
            int defaultType = GlobalConfig.DEFAULT_TYPE;
            RemoteConfig config = GlobalConfig.getInstance();
            // The file is saved on the calling thread before the apply task is created or
            // scheduled.
            DataAndContextHelpers.saveCacheFile(config.fileName, XLargeObject.get(activity.outer, data.getString("content")));

            androidx.activity.DeferredSteps applyTask = new androidx.activity.DeferredSteps(config);
            // on the main thread the work is moved to the pool
            if (!MainHandler.isMainThread()) {
                applyTask.run();
            } else {
                XLThreadPool.backgroundExecutor.execute(applyTask);
            }
            ToastHelper.showLongToast("全局配置已更新");
        }
    }

}
