/*
 * Applies network permissions again to every download task the manager knows about whenever this
 * receiver gets a broadcast. onReceive hands the work to the background executor. That job reads
 * the controller's download manager at run time, lists all task ids and sets allowed network type
 * 2 when the device is not on a mobile network. On a mobile network it sets type 3 only in debug
 * builds; otherwise the tasks are left unchanged.
 */
package app.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.config.AppConfig;
import app.config.AppInfo;
import app.log2.XLContext;
import app.util.AppLogger;
import app.util.NetworkUtil;
import com.android.billingclient.api.DataAndContextHelpers;
import com.wellenix.common.concurrent.XLThreadPool;
import com.wellenix.download.DownloadManager;

public class NetworkChangeReceiver extends BroadcastReceiver {

    /**
     * Its downloadManager field is read again on each broadcast, so a manager that is set or
     * cleared later is picked up.
     */
    public final XLDownloaderImpl controller;

    public NetworkChangeReceiver(XLDownloaderImpl controller) {
        this.controller = controller;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent is not inspected: any received broadcast triggers the same work. onReceive
        // returns at once because the task query runs on a background thread.
        XLThreadPool.backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                AppLogger.sys.debug("XLDownloaderImpl", "SmartTaskController: onReceive WIFI or OFFLINE");
                DownloadManager dm = controller.downloadManager;
                if (dm != null) {
                    try {
                        long[] taskIds = DataAndContextHelpers.toLongArray(XLDownloaderImpl.queryTaskIds(dm));
                        // An empty id list makes no calls and writes no log.
                        if (taskIds.length > 0) {
                            if (!NetworkUtil.isMobileNetwork()) {
                                int ret1 = controller.setAllowedNetworkTypes(2, taskIds);
                                String msg = "DownloadSDK: change all tasks network(WIFI): " + ret1;
                                AppLogger.sys.info("XLDownloaderImpl", msg);
                            } else {
                                AppConfig config = XLContext.getInstance().service;
                                AppInfo appInfo;
                                boolean debug;
                                // A missing config or app info counts as non-debug, so on a mobile
                                // network the task settings are then left as they are.
                                if (config != null && (appInfo = config.getAppInfo()) != null) {
                                    debug = appInfo.isDebug();
                                } else {
                                    debug = false;
                                }
                                if (debug) {
                                    int ret2 = controller.setAllowedNetworkTypes(3, taskIds);
                                    String msg = "DownloadSDK: change all tasks network mobile: " + ret2;
                                    AppLogger.sys.info("XLDownloaderImpl", msg);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Exceptions from the query or the updates are printed and not rethrown.
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
