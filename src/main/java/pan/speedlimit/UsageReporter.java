/*
 * Records the downloaded sizes of pan tasks, keyed by task id, on the shared handler thread, and
 * keeps a repeating report runnable alive. The first report time and a reported flag are read from
 * prefs when the object is built. PanSpeedLimiter sets reporting, reportPending and
 * reportStrategy, and starts or stops reportRunnable.
 */
package pan.speedlimit;

import android.content.SharedPreferences;
import android.os.Handler;

import com.wellenix.downloader.download.data.TaskInfo;

import analytics.Analytics;
import app.util2.NumberUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class UsageReporter implements ReportSink {

    public boolean reporting = false;

    public ReportStrategy reportStrategy = new ReportStrategy();
    /**
     * key: taskId
     */
    public HashMap<Long, Long> sizeByTaskId = new HashMap<>();

    public boolean reportPending;

    public Handler handler;
    public long reportTime = 0;
    public boolean reported = false;

    /**
     * Saves the current time as reportTime when none was stored, so later constructions read the
     * time of the first one.
     */
    public UsageReporter(Handler handler) {
        this.handler = handler;
        SharedPreferences prefs = SpeedLimitPrefs.prefs;
        this.reportTime = prefs.getLong("dl_pan_speed_limit_report_time", 0);
        this.reported = prefs.getBoolean("dl_pan_speed_limit_reported", false);
        if (this.reportTime == 0) {
            this.reportTime = System.currentTimeMillis();
            prefs.edit().putLong("dl_pan_speed_limit_report_time", this.reportTime).apply();
        }
    }

    /**
     * Schedules itself again every minIntervalSeconds seconds (10 s by default); removing first
     * keeps a single pending copy.
     */
    public Runnable reportRunnable = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(reportRunnable);
            Objects.requireNonNull(Analytics.getInstance());
            handler.postDelayed(reportRunnable, reportStrategy.minIntervalSeconds * 1000L);
        }
    };

    /**
     * Null or empty lists are dropped before posting; otherwise the sizes are recorded on the
     * handler's thread.
     */
    public final void sendReport(String reason, final List<TaskInfo> tasks) {
        if (NumberUtil.isNullOrEmpty(tasks)) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                UsageReporter.recordSizes(UsageReporter.this, tasks, reason);
            }
        });
    }

    /**
     * A later call for the same task overwrites its entry, so the map holds the latest downloaded
     * size for each task.
     */
    public static void recordSizes(UsageReporter reporter, List<TaskInfo> tasks, String reason) {
        Objects.requireNonNull(reporter);
        System.currentTimeMillis();
        for (TaskInfo task : tasks) {
            reporter.sizeByTaskId.put(task.getTaskId(), task.getDownloadedSize());
        }
    }

    /**
     * Keeps non-group pan tasks; unlike getPanTasks, it ignores visibility and user id.
     */
    public final List<TaskInfo> filterPanTasks(Collection<TaskInfo> tasks) {
        List<TaskInfo> panTasks = new ArrayList<>();
        for (TaskInfo task : tasks) {
            if (task.isPanTask() && !task.isGroupTask()) {
                panTasks.add(task);
            }
        }
        return panTasks;
    }

}
