/*
 * Coordinates download speed limiting for pan tasks on one background handler thread. A
 * SpeedLimitScheduler polls a remote config and passes each result to the listener set up here.
 * That listener starts or stops the UsageReporter's repeating runnable and notifies registered
 * callbacks. When the state changes, it applies the per-task limit and re-queues paused pan tasks.
 * DownloadTaskManager events feed the reporter's size records and apply the current limit to new
 * tasks, and the loaded task list decides whether polling keeps running.
 */
package pan.speedlimit;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import analytics.Analytics;
import app.download.TaskListCallback;
import app.download.TaskListener;
import app.task4.MainThreadTaskRunner;
import app.download2.DownloadTaskManager;

import com.wellenix.downloader.download.data.TaskInfo;
import com.wellenix.downloader.download.util.DownloadTaskUtils;

import pan.task.PanFileQueryCallback;
import pan.task.PanTaskFetchCallback;
import pan.task.PanTaskLinkFetcher;
import pan.task.PanUrlFetchCallback;
import pan.task.TaskEventListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArraySet;

public class PanSpeedLimiter implements TaskEventListener {
    public ReportSink reporter;
    public SpeedLimitScheduler scheduler;
    /**
     * Background thread whose looper backs handler; the reporter and scheduler share this handler,
     * so their posted runnables run one after another on this thread.
     */
    public HandlerThread handlerThread;
    public Handler handler;

    public interface SpeedLimitCallback {
        /**
         * 刷新状态（每次网络请求都会执行）
         */
        void onConfigRefreshed(SpeedLimitConfig info);

        /**
         * 状态切换为限速时回调
         */
        void onConfigUpdated(SpeedLimitConfig info);
    }

    /**
     * Observers told about every config result; the copy-on-write set allows iteration while
     * others add or remove, and a non-empty set keeps polling alive in onTaskListLoaded.
     */
    public CopyOnWriteArraySet<SpeedLimitCallback> callbacks = new CopyOnWriteArraySet<>();

    /**
     * The thread is started before the Handler is built, since getLooper needs a running thread;
     * observers are registered last, once the scheduler and reporter are wired.
     */
    public PanSpeedLimiter() {
        handlerThread = new HandlerThread("pan_task_speed_limiter");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        reporter = new UsageReporter(handler);
        scheduler = new SpeedLimitScheduler(handler);
        scheduler.listener = new SpeedLimitScheduler.SpeedLimitListener() {
            @Override
            public void onConfigResult(SpeedLimitConfig config, int oldState, ReportStrategy reportStrategy) {
                // A missing or disabled config stops the report loop in the else branch; callbacks
                // are refreshed in both cases.
                if (config != null && config.enabled) {
                    UsageReporter usageReporter = (UsageReporter) reporter;
                    // Only the first strategy received is adopted: once reportPending is set,
                    // later strategies are ignored.
                    if (reportStrategy != null && !usageReporter.reportPending) {
                        usageReporter.reportPending = true;
                        usageReporter.reportStrategy = reportStrategy;
                    }
                    // Starts the report loop only once per enabled period; clearing sizeByTaskId
                    // drops sizes recorded before it.
                    if (!usageReporter.reporting) {
                        usageReporter.reporting = true;
                        usageReporter.sizeByTaskId.clear();
                        usageReporter.handler.post(usageReporter.reportRunnable);
                    }
                    int newState = config.state;
                    // onConfigUpdated fires only on a move into state 2 from state 1 or from -1,
                    // the value oldState has when no earlier config existed.
                    if (newState == 2 && (oldState == 1 || oldState == -1)) {
                        for (SpeedLimitCallback callback : callbacks) {
                            callback.onConfigUpdated(config);
                        }
                    }
                    if (oldState != newState) {
                        // getPanTasks is read again below, so the resume pass sees the task list
                        // as it stands after the new limit was pushed.
                        applyLimit(newState, getPanTasks());
                        // the limit was lifted: restart paused pan tasks
                        boolean resume = newState == 1 && (oldState == 2 || oldState == -1);
                        for (TaskInfo task : getPanTasks()) {
                            // Each paused, non-group pan task gets its own chain, with the link
                            // fetcher first and the URL, file query and task fetch callbacks
                            // enqueued after it in that order.
                            if (DownloadTaskUtils.isPausedTask(task) && resume && task.isPanTask()
                                    && !task.isGroupTask()) {
                                MainThreadTaskRunner chain = MainThreadTaskRunner.of(new PanTaskLinkFetcher(true, task));
                                chain.enqueue(new PanUrlFetchCallback(task, true));
                                chain.enqueue(new PanFileQueryCallback(task));
                                chain.enqueue(new PanTaskFetchCallback(task));
                                chain.runNext(null);
                            }
                        }
                    }
                } else {
                    UsageReporter usageReporter = (UsageReporter) reporter;
                    usageReporter.reporting = false;
                    usageReporter.handler.removeCallbacks(usageReporter.reportRunnable);
                }
                for (SpeedLimitCallback callback : callbacks) {
                    callback.onConfigRefreshed(config);
                }
            }
        };
        Objects.requireNonNull(Analytics.getInstance());
        Objects.requireNonNull(Analytics.getInstance());
        DownloadTaskManager.instance.registerObserver(userListener);
        DownloadTaskManager.instance.addTaskListener(taskListener);
    }

    /**
     * Download events record task sizes through sendReport, which posts the work to handler, so
     * the size map is only touched on the handler thread.
     */
    public TaskListener taskListener = new TaskListener() {

        @Override
        public void onTasksAdded(Collection<TaskInfo> tasks) {
            UsageReporter usageReporter = (UsageReporter) reporter;
            usageReporter.sendReport("createTask", usageReporter.filterPanTasks(tasks));
            // state is captured now, so a config change before the posted runnable runs is not
            // seen by it; nothing is applied until the scheduler holds a config.
            if (scheduler != null && scheduler.currentConfig != null) {
                int state = scheduler.currentConfig.state;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        applyLimit(state, tasks);
                    }
                });
            }
        }

        @Override
        public void onTasksDeleted(Collection<TaskInfo> tasks) {
            UsageReporter usageReporter = (UsageReporter) reporter;
            usageReporter.sendReport("taskRemove", usageReporter.filterPanTasks(tasks));
        }

        @Override
        public void onTasksUpdated(Collection<TaskInfo> tasks) {
            UsageReporter usageReporter = (UsageReporter) reporter;
            usageReporter.sendReport("stateChange", usageReporter.filterPanTasks(tasks));
        }
    };

    /**
     * After the task list loads, polling keeps running when a paused pan task belongs to user "0"
     * or a callback is registered; otherwise the scheduler is marked stopped and its pending poll
     * removed.
     */
    public TaskListCallback userListener = new TaskListCallback() {
        @Override
        public void onTaskListLoaded(List<TaskInfo> tasks) {
            boolean valid = false;
            for (TaskInfo panTask : tasks) {
                if (!panTask.isTaskInvisible() && panTask.isPanTask() && !panTask.isGroupTask()) {
                    long userId = panTask.getUserId();
                    // A group sub-task with user id 0 takes the id of its group task when that
                    // task exists.
                    if (userId == 0 && panTask.isGroupSubTask()) {
                        long groupId = panTask.getGroupId();
                        TaskInfo groupTask = DownloadTaskManager.instance.getTask(groupId);
                        if (groupTask != null) {
                            userId = groupTask.getUserId();
                        }
                    }
                    Objects.requireNonNull(Analytics.getInstance());
                    if (TextUtils.equals("0", String.valueOf(userId)) && DownloadTaskUtils.isPausedTask(panTask)) {
                        valid = true;
                        break;
                    }
                }
            }
            if (!valid && callbacks.size() == 0) {
                scheduler.started = false;
                scheduler.handler.removeCallbacks(scheduler.pollRunnable);
            } else {
                scheduler.start();
            }
        }
    };


    /**
     * State 2 yields windowMs / 1024 (the default windowMs of 153600 gives 150) and any other
     * state gives -1, pushed through updateProgress for each visible pan task; state 2 needs
     * scheduler.currentConfig to be non-null.
     */
    public final void applyLimit(int state, Collection<TaskInfo> tasks) {
        long limitInMs = -1;
        if (state == 2) {
            limitInMs = scheduler.currentConfig.windowMs / 1024;
        }
        for (TaskInfo task : tasks) {
            if (task.isPanTask() && !task.isTaskInvisible()) {
                DownloadTaskManager.instance.updateProgress(task.getTaskId(), limitInMs);
            }
        }
    }

    /**
     * Returns visible, non-group pan tasks whose resolved user id is 0, resolving sub-tasks the
     * same way as onTaskListLoaded; an empty task list gives an empty result.
     */
    public static List<TaskInfo> getPanTasks() {
        List<TaskInfo> tasks = DownloadTaskManager.instance.getAllTasks();
        List<TaskInfo> panTasks = new ArrayList<>();
        for (TaskInfo task : tasks) {
            if (task.isTaskInvisible()) continue;
            long userId = task.getUserId();
            if (userId == 0 && task.isGroupSubTask()) {
                long groupId = task.getGroupId();
                TaskInfo groupTask = DownloadTaskManager.instance.getTask(groupId);
                if (groupTask != null) {
                    userId = groupTask.getUserId();
                }
            }
            if (task.isPanTask() && !task.isGroupTask()) {
                Objects.requireNonNull(Analytics.getInstance());
                if (TextUtils.equals("0", String.valueOf(userId))) {
                    panTasks.add(task);
                }
            }
        }
        return panTasks;
    }
}
