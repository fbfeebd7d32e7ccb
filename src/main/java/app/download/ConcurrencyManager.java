/*
 * Keeps the download manager's recommended cap on concurrent HLS sub-downloads in step with the
 * number of tasks. The constructor reads the m3u8 acceleration switch from the device service
 * config once and then applies the cap. Once the listener field is registered with a task store
 * through addListener, it applies the cap again whenever tasks are added, updated or deleted. Each
 * apply posts a job to the background executor, so the cap is set asynchronously and the task
 * count is read when the job runs.
 */
package app.download;

import android.text.TextUtils;

import analytics.Analytics;
import app.config.AppConfig;
import app.context.AppContext;
import app.log2.XLContext;
import app.util.AppLogger;
import com.wellenix.common.concurrent.XLThreadPool;
import com.wellenix.download.DownloadManager;
import com.wellenix.downloader.download.data.TaskInfo;
import com.wellenix.service.IDevice;
import com.wellenix.service.XLServiceProvider;

import java.util.Collection;
import java.util.Objects;

public class ConcurrencyManager implements ConcurrencyCapable {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Every task change recomputes the cap from scratch, and the collection argument is ignored.
     */
    public TaskListener listener = new TaskListener() {
        @Override
        public void onTasksAdded(Collection<TaskInfo> tasks) {
            applyRecommendedConcurrency();
        }

        @Override
        public void onTasksUpdated(Collection<TaskInfo> tasks) {
            applyRecommendedConcurrency();
        }

        @Override
        public void onTasksDeleted(Collection<TaskInfo> tasks) {
            applyRecommendedConcurrency();
        }
    };
    public DownloadManager downloadManager;
    public TaskStore taskStore;
    /**
     * Set only in the constructor, from the device config value compared case-insensitively with
     * "true".
     */
    public boolean m3u8AccEnabled;

    public ConcurrencyManager(DownloadManager downloadManager, TaskStore taskStore) {
        this.downloadManager = downloadManager;
        this.taskStore = taskStore;

        IDevice deviceService = (IDevice) XLServiceProvider.getDefault(AppContext.context).getService("device");
        Object value = deviceService.getConfig("config.scope.download", "isM3u8AccOpen", "true");
        // The cast means a config value that is not a String throws ClassCastException.
        // Lower-casing lets "TRUE" or "True" count as enabled.
        m3u8AccEnabled = TextUtils.equals(((String) value).toLowerCase(), "true");

        String detail = "constructor, isAcc=" + m3u8AccEnabled;
        AppLogger.sys.debug("r", detail);

        // Sets the initial cap before any listener event arrives.
        applyRecommendedConcurrency();

        Objects.requireNonNull(Analytics.getInstance());
    }

    /**
     * Does nothing outside release builds. A null app config counts as non-release, so no cap is
     * set then either.
     */
    public final void applyRecommendedConcurrency() {
        boolean releaseBuild = false;
        AppConfig config = XLContext.getInstance().service;
        if (config != null) {
            releaseBuild = config.getAppInfo().isReleaseBuild();
        }
        if (!releaseBuild) {
            return;
        }

        Runnable job = new Runnable() {
            @Override
            public void run() {
                // Worked values: with acceleration off the cap is 3. With it on, 2 tasks give 20
                // and 4 tasks give 15, because the boundary is count <= 3.
                int threadNum = 3;
                if (m3u8AccEnabled) {
                    int count = taskStore.getTaskCount();
                    threadNum = count <= 3 ? 20 : 15;
                }

                String detail = "setRecommandMaxConcurrentHLSSubDownloads, m3u8ThreadCount=" + threadNum;
                AppLogger.sys.debug("r", detail);

                downloadManager.setRecommandMaxConcurrentHLSSubDownloads(threadNum);
            }
        };

        // Runs off the calling thread, so the count used is the one at run time, not at the moment
        // the job was queued.
        XLThreadPool.backgroundExecutor.execute(job);
    }
}
