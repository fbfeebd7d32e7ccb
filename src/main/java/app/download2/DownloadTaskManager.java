/*
 * Fronts the download engine for the app: a shared instance, built during class initialization,
 * owns an XLDownloaderImpl and forwards task commands and queries to it. Commands that may block
 * are queued on the shared download executor and report through ResultCallback or SelectCallback
 * on that thread. Lookups and a few commands, such as changeTaskState and deleteTasks, run on the
 * caller's thread. Engine services such as TaskCreator, TaskStore and TaskLimiter are looked up by
 * class in the engine's services map, and each call is skipped when its service is absent. A
 * ServiceRegistry set up in the static block holds the pan speed limiter, the task-list dispatcher
 * and listener adapters.
 */
package app.download2;

import android.app.Application;
import android.net.Uri;
import android.text.TextUtils;

import analytics.Analytics;
import app.config.AppConfig;
import app.config.AppInfo;
import app.download.DownloadApi;
import app.download.Startable;
import app.download.TaskChangeListener;
import app.download.TaskCreator;
import app.download.TaskLimiter;
import app.download.TaskListCallback;
import app.download.TaskStore;
import app.download.VodController;
import app.download.XLDownloaderImpl;
import app.download.store.ObservableCursorLoader;
import app.download.store.TaskExtraStore;
import app.download.store.TaskExtraStore2;
import app.log2.XLContext;
import app.preload.config.TaskRunnable;
import app.util.AppLogger;
import app.util2.MainHandler;
import app.util2.NumberUtil;
import download.task.DownloadTaskEntry;
import file.restore.TaskPathResolver;
import pan.speedlimit.PanSpeedLimiter;
import pan.task.TaskEventListener;
import taskevent.TaskListDispatcher;
import taskevent.TaskListObserver;

import com.wellenix.common.concurrent.XLThreadPool;
import com.wellenix.download.DownloadManager;
import com.wellenix.downloader.download.data.BTSubTaskInfo;
import com.wellenix.downloader.download.data.TaskInfo;
import com.wellenix.downloader.download.util.DownloadTaskUtils;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.ExecutorService;

/**
 * Reached as INSTANCE, instance, getInstance() or Companion.getInstacne(), which all return the
 * object built when the class is initialized.
 */
public class DownloadTaskManager {
    public static DownloadTaskManager INSTANCE = new DownloadTaskManager();

    /** The same singleton, under the names that other callers read. */
    public static DownloadTaskManager instance = INSTANCE;

    public static DownloadTaskManager getInstance() {
        return INSTANCE;
    }

    public static final class Companion {
        public static DownloadTaskManager getInstacne() {
            return INSTANCE;
        }
    }

    public ConcurrentLinkedDeque<TaskListener> taskListeners = new ConcurrentLinkedDeque<>();

    public DownloadApi engine;

    /** The same engine, under the name that TaskRunnable reads. */
    public DownloadApi downloader;

    /**
     * Reposts itself on MainHandler every 1500 ms for as long as heartbeatTask is non-null, so
     * setting that field to null ends the loop after the next run. It calls Analytics.getTracker
     * at most once per 1200000 ms. lastReportTime starts at 0, so the first run always reports;
     * after that about 800 runs pass between reports (1200000 / 1500).
     */
    public class HeartbeatTask implements Runnable {
        @Override
        public void run() {
            long currentMillis = System.currentTimeMillis();
            // at most once every 20 minutes
            if (currentMillis - lastReportTime >= 1200000) {
                lastReportTime = currentMillis;
                Analytics.getTracker();
            }
            if (heartbeatTask != null) {
                MainHandler.handler.postDelayed(this, 1500);
            }
        }
    }

    public Runnable heartbeatTask;
    public long lastReportTime = 0;

    /**
     * Login state handed to SetUserLoginInfoTask, which treats a null or empty user id or jump key
     * as logged out.
     */
    public static class UserLoginInfo {
        public String mUserId;
        public String mJumpKey;
        public String mSessionId;
        public boolean mIsVip;

        public UserLoginInfo(String userId, String jumpKey, String sessionId, boolean isVip) {
            mUserId = userId;
            mJumpKey = jumpKey;
            mSessionId = sessionId;
            mIsVip = isVip;
        }

        @Override
        public String toString() {
            return "UserLoginInfo{" +
                    "mUserId=" + mUserId +
                    ", mJumpKey='" + mJumpKey + '\'' +
                    ", mSessionId='" + mSessionId + '\'' +
                    ", mIsVip=" + mIsVip +
                    '}';
        }
    }

    /**
     * Instance field initializers run before this body wherever they sit in the text, so executor
     * is already set when work is queued here. heartbeatTask has no initializer, so each
     * constructed object starts its own heartbeat.
     */
    public DownloadTaskManager() {
        Application world = XLContext.getInstance().getApplication();

        engine = new XLDownloaderImpl();
        downloader = engine;
        TaskExtraStore2.getInstance();
        AppLogger.target.warn(LOG_TAG, "========================= startEngine =========================");

        if (heartbeatTask == null) {
            heartbeatTask = new HeartbeatTask();
            MainHandler.post(heartbeatTask);
        }
        // getAppBuildTime gives -1 when no config or app info is available, and that value goes to
        // setTaskPriority unchanged.
        long appBuildTime = getAppBuildTime();
        ((XLDownloaderImpl) engine).setTaskPriority(appBuildTime);
        resetUserLoginInfo();
        Analytics.getTracker();
        ((XLDownloaderImpl) engine).setHighSpeedTrialEnable(true);
        // The BT sub-task loader is shared through SubTaskManager.instance; locking on it keeps
        // two constructions from creating or starting the loader twice, and a second start only
        // logs.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                SubTaskManager manager = SubTaskManager.instance;
                synchronized (manager) {
                    if (manager.listener == null) {
                        Application application = XLContext.getInstance().getApplication();
                        Uri btSubTaskUri = ((XLDownloaderImpl) DownloadTaskManager.INSTANCE.engine).downloadManager.getBtSubTaskUri();
                        // The loader watches the engine's BT sub-task content URI, and its
                        // callback is assigned before start is reached below.
                        manager.listener = new ObservableCursorLoader(application, btSubTaskUri, null, null, null, null);
                        manager.loaderCreateTime = System.currentTimeMillis();
                        manager.listener.callback = new TaskCursorCallback(manager);
                    }
                    if (!manager.listener.started) {
                        AppLogger.target.debug("d", "startBTSubTaskCursorLoader");
                        manager.listener.start();
                    } else {
                        AppLogger.log("d", "startBTSubTaskCursorLoader, \u91cd\u590d\u542f\u52a8");
                    }
                }
            }
        });
    }

    /** The state of the pan speed limit that PanSpeedLimiter last got (2: limited); -1 before any. */
    public static int getSpeedLimit() {
        // The limiter is the PanSpeedLimiter that the static block stores under
        // TaskEventListener.class; each link in the chain is null-checked, so any missing piece
        // yields -1.
        Object limiter = ServiceRegistry.instance == null ? null
                : ServiceRegistry.instance.services.get(TaskEventListener.class);
        if (limiter instanceof PanSpeedLimiter && ((PanSpeedLimiter) limiter).scheduler != null
                && ((PanSpeedLimiter) limiter).scheduler.currentConfig != null) {
            return ((PanSpeedLimiter) limiter).scheduler.currentConfig.state;
        }
        return -1;
    }

    public static long getAppBuildTime() {
        XLContext context = XLContext.getInstance();
        AppConfig config = context.service;
        if (config != null) {
            AppInfo current = config.getAppInfo();
            if (current != null) {
                return current.getBuildTime();
            }
        }

        return -1;
    }
    /**
     * Returns -1 at once for a null or empty url; otherwise it returns 0, which means only that
     * changeOrigin has been queued, not that it succeeded.
     */
    public int updateTaskUrl(final long taskId, final String url) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                ((XLDownloaderImpl) engine).changeOrigin(taskId, url);
            }
        });
        return 0;
    }


    private static final String LOG_TAG = "DownloadTaskManager";

    public final ExecutorService executor = XLThreadPool.downloadTaskExecutor;

    /**
     * Logs the info and queues a SetUserLoginInfoTask, so the caller returns before the engine
     * sees the change.
     */
    private void setUserLoginInfoImpl(UserLoginInfo param) {
        String loginfoImpl = "setUserLoginInfoImpl,param:" + param;
        AppLogger.target.debug(LOG_TAG, loginfoImpl);
        executor.execute(new SetUserLoginInfoTask(this, param));
    }

    /**
     * An empty user id and a null jump key, which SetUserLoginInfoTask reads as logged out, so it
     * also calls the task store's onUserLoggedOut.
     */
    public void resetUserLoginInfo() {
        setUserLoginInfoImpl(new UserLoginInfo("",
                null, null, false));
    }

    /**
     * Runs on the caller's thread; when the engine has no TaskCreator service, the task is dropped
     * without notice.
     */
    public void commitTask(final DownloadTaskEntry param) {
        String logStr = "commitDownloadTask, task = " + param.downloadInfo;
        AppLogger.target.debug(LOG_TAG, logStr);

        TaskCreator service = (TaskCreator) ((XLDownloaderImpl) engine).services.get(TaskCreator.class);
        if (service != null) {
            service.startTask(param, true, true);
        }
    }

    public boolean pauseTasks(Collection<Long> param, ResultCallback cb) { // 暂停下载任务
        AppLogger.target.debug(LOG_TAG, "pauseTasks");

        // A TaskRunnable built from these ids and cb is queued; the returned true only means it
        // was queued.
        executor.execute(new TaskRunnable(this, param, cb));
        return true;
    }

    /**
     * Pauses every running task at once, as when the settings switch mobile network access off.
     */
    public static void pauseAllTasks() {
        AppLogger.target.debug(LOG_TAG, "pauseAllTasks");
        ((XLDownloaderImpl) INSTANCE.engine).pauseAllTasks();
    }

    public interface SelectCallback {
        void onSelected(boolean param);
    }

    public void selectBtSubTasks(final long taskId, final long[] param, final SelectCallback cb) {
        AppLogger.target.debug(LOG_TAG, "selectBtSubTask");

        executor.execute(new Runnable() {
            @Override
            public void run() {
                // cb gets true only for a positive result from selectSubTasks, and it is called on
                // the executor thread, not the caller's.
                int result = ((XLDownloaderImpl) engine).selectSubTasks(taskId, param);
                if (cb != null) {
                    cb.onSelected(result > 0);
                }
            }
        });
    }

    public boolean resumeTasks(boolean removeReportInfo, Set<Long> param, ResultCallback cb) {
        AppLogger.target.debug(LOG_TAG, "resumeTask");

        // Always returns true once a TaskOperation built from these arguments is queued.
        executor.execute(new TaskOperation(this, param, removeReportInfo, cb, 1));
        return true;
    }

    /**
     * Runs on the caller's thread. A null or empty collection gives -1 without calling the engine;
     * otherwise the engine's resumeTasks result goes to cb, with an empty message and a null
     * object.
     */
    public void changeTaskState(final Collection<Long> param, final boolean start, final ResultCallback cb) {
        int result;
        if (param != null && param.size() > 0) {
            result = ((XLDownloaderImpl) engine).resumeTasks(start, TaskPathResolver.toLongArray(param));
        } else {
            result = -1;
        }
        if (cb != null) {
            cb.onResult(result, "", null);
        }
    }

    /**
     * Queued on the executor; the 0 returned is fixed and says nothing about the engine's answer.
     */
    public int updateTaskInfo(final long taskId, final int typeForBusiness, final String typeForScene, final int minSpeed) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                ((XLDownloaderImpl) engine).setAccelerateToken(taskId, typeForBusiness, typeForScene, minSpeed);
            }
        });
        return 0;
    }

    /**
     * Only asks the VodController service, if present, to exit VOD mode.
     */
    public void refreshTasks() {
        VodController service = (VodController) ((XLDownloaderImpl) engine).services.get(VodController.class);
        if (service != null) {
            service.exitVodMode();
        }
    }

    public long getTaskIdByUrl(String param) {
        TaskInfo taskInfo = ((XLDownloaderImpl) engine).findTaskByUrl(param);
        return taskInfo != null ? taskInfo.getTaskId() : -1;
    }

    /**
     * The list comes from the engine's getFinishedTasks; getDownloadSpeed sums over it.
     */
    public List<TaskInfo> getAllTasks() {
        return ((XLDownloaderImpl) engine).getFinishedTasks();
    }

    /**
     * An id of -1 or an unknown id gives a new empty list rather than null.
     */
    public List<BTSubTaskInfo> getSubTasks(long param) { // 根据taskID 获取下载任务的子任务
        if (param != -1L) {
            TaskInfo task = getTask(param);
            if (task != null) {
                return task.getBTSubTaskInfos();
            }
        }

        return new ArrayList<BTSubTaskInfo>();
    }

    public List<TaskInfo> getChildTasks(long param) { // 根据taskID 获取下载任务的子任务
        return ((XLDownloaderImpl) engine).getSubTasks(param);
    }

    public List<TaskInfo> getTaskList() { // 获取全部下载任务列表
        return ((XLDownloaderImpl) engine).getAllTasks();
    }

    /**
     * The value is the engine's getCurrentTaskId, not the size of getTaskList.
     */
    public long getTaskCount() {
        return ((XLDownloaderImpl) engine).getCurrentTaskId();
    }

    /**
     * An id of -1 short-circuits to null without asking the engine.
     */
    public TaskInfo getTask(long param) {
        return param != -1L ? ((XLDownloaderImpl) engine).getTask(param) : null;
    }

    public void registerTaskListener(TaskChangeListener listener) {
        ((XLDownloaderImpl) engine).addListener(listener);
    }

    public void registerObserver(TaskListCallback cb) {
        TaskStore taskStore = (TaskStore) ((XLDownloaderImpl) engine).services.get(TaskStore.class);
        if (taskStore != null) {
            taskStore.addObserver(cb);
        }
    }

    /**
     * Unlike removeTasks, this runs synchronously; removeTasks calls it from the executor for a
     * group's child tasks. After a successful removal, the removed ids are passed to
     * getTasksByIds.
     */
    public boolean deleteTasks(final boolean removeReportInfo, final long... param) {
        boolean result = ((XLDownloaderImpl) engine).removeTasksChecked(removeReportInfo, param);
        if (result) {
            List<Long> tasksByIds = NumberUtil.asLongList(param);
            ((XLDownloaderImpl) engine).getTasksByIds(tasksByIds);

        }
        return result;
    }

    /**
     * The ids go into a set, so duplicates collapse: 5, 5, 7 becomes {5, 7}. Returns true even
     * when no ids are given, although removeTasks then returns false and queues nothing.
     */
    public boolean removeTasksById(final boolean delFile, long... param) {
        Set<Long> set = new HashSet<Long>();
        int len = param.length;
        if (len > 0) {
            for (int i = 0; i < len; i++) {
                set.add(param[i]);
            }
        }

        removeTasks(delFile, set, null);
        return true;
    }

    public boolean removeTasks(final boolean delFile, final Set<Long> param, final ResultCallback cb) {
        // For null or empty input nothing is queued and false is returned. Otherwise true only
        // says the removal was queued, and param is read later on the executor, so the caller must
        // not change it afterwards.
        if (param == null || param.isEmpty()) {
            return false;
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                // One slot per id in the set; every id is stored whatever its task type, so the
                // array ends up full.
                long[] taskIds = new long[param.size()];
                final int[] idx = {0};
                for (final long id : param) {
                    TaskInfo taskInfo = getTask(id);

                    // For a BT task, its sub-task extras are cleared and the local file named by
                    // its url is deleted before the engine removes the task.
                    if (DownloadTaskUtils.isBtTask(taskInfo)) { // 删除bt 种子任务本地文件
                        List<Long> extraInfo = taskInfo.getBtSubExtraInfos();
                        TaskExtraStore.getInstance().deleteBtSubTaskExtras(extraInfo);

                        // Any exception while decoding or deleting is swallowed, so one bad url
                        // does not stop the rest of the batch.
                        try {
                            String taskUrl = taskInfo.getUrl();
                            if (taskUrl != null && taskUrl.contains("%")) {
                                taskUrl = URLDecoder.decode(taskUrl, "utf-8");
                            }
                            if (taskUrl.startsWith("file://")) {
                                taskUrl = taskUrl.substring(7);
                            }
                            new File(taskUrl).delete();

                        } catch (Exception e) {

                        }
                    } else if (taskInfo != null && taskInfo.getTaskType() == DownloadManager.TaskType.GROUP){
                        // For a group task, the child tasks are removed first, synchronously
                        // through deleteTasks with the same delFile flag.
                        List<TaskInfo> subList = getChildTasks(taskInfo.getTaskId());
                        if (!NumberUtil.isNullOrEmpty(subList)) {
                            int len = subList.size();
                            long[] subTaskIds = new long[len];
                            int subIdx = 0;
                            for (TaskInfo sub: subList) {
                                subTaskIds[subIdx++] = sub.getTaskId();
                            }
                            deleteTasks(delFile, subTaskIds);
                        }
                    }

                    taskIds[idx[0]++] = id;
                }

                // cb gets 0 when the engine reports more than 0 removed, otherwise -1, on the
                // executor thread; the ids go to getTasksByIds only on success.
                final int result = ((XLDownloaderImpl) engine).removeTasks(delFile, taskIds);
                if (cb != null) {
                    cb.onResult(result > 0 ? 0 : -1, "", null);
                }
                if (result > 0) {
                    List<Long> ids = NumberUtil.asLongList(taskIds);
                    ((XLDownloaderImpl) engine).getTasksByIds(ids);
                }
            }
        });

        return true;
    }

    /**
     * Queues setTaskPriority for the id on the executor and calls no other start method itself.
     */
    public void startTask(final long taskId) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                ((XLDownloaderImpl) engine).setTaskPriority(taskId);
            }
        });
    }

    /**
     * percent and rest go unchanged to TaskLimiter.setTaskLimits; with no limiter service the call
     * does nothing.
     */
    public void updateProgress(long percent, long rest) {
        TaskLimiter limiterService = (TaskLimiter) ((XLDownloaderImpl) engine).services.get(TaskLimiter.class);
        if (limiterService != null) {
            limiterService.setTaskLimits(percent, rest);
        }
    }

    /**
     * The account id goes as the user id and the token as the jump key, with isVIP; the nickname
     * and a session id are not passed. An empty account id or token counts as logged out.
     */
    public void setUserLoginInfo(String nickname, String accountId, String token, boolean isVIP) {
        setUserLoginInfoImpl(new UserLoginInfo(accountId, token, null, isVIP));
    }

    /** All tasks' download speeds added up, in bytes a second. */
    public long getDownloadSpeed() {
        // Sums over getAllTasks, which is the engine's finished-task list, and counts a negative
        // speed as 0; e.g. 100, -1 and 50 give 150.
        long speed = 0;
        for (TaskInfo task : getAllTasks()) {
            speed += Math.max(0, task.getDownloadSpeed());
        }
        return speed;
    }

    /** The registry of event listeners and list dispatchers. */
    public ServiceRegistry getListenerRegistry() {
        return ServiceRegistry.instance;
    }

    /** observer is told each visible task list through the registry's TaskListDispatcher. */
    public void addTaskListObserver(TaskListObserver observer) {
        // One TaskListDispatcher per registry: the first call creates it under the components lock
        // and registers it once with the task store, and every later observer joins that
        // dispatcher.
        ServiceRegistry registry = getListenerRegistry();
        TaskListDispatcher dispatcher;
        synchronized (registry.components) {
            dispatcher = (TaskListDispatcher) registry.components.get(TaskListDispatcher.class);
            if (dispatcher == null) {
                dispatcher = new TaskListDispatcher();
                registry.components.put(TaskListDispatcher.class, dispatcher);
                registerObserver(dispatcher);
            }
        }
        dispatcher.addObserver(observer);
    }

    public void removeTaskEventListener(taskevent.TaskEventListener listener) {
        // eventListeners maps each event listener to its engine-side adapter; an unknown listener
        // finds no adapter, so nothing is removed from the engine.
        TaskChangeListener adapter = getListenerRegistry().eventListeners.remove(listener);
        if (adapter != null) {
            ((XLDownloaderImpl) engine).removeListener(adapter);
        }
    }

    /**
     * The high-speed trial is granted by the engine maker's servers, which the engine here can't
     * reach: no task is in a trial, none has trial runs left, and each runs at normal speed (0).
     */
    public boolean isTrialAccelerate(long taskId) {
        return false;
    }

    public int getRemainTrialAcceleratedTimes(long taskId) {
        return 0;
    }

    public int getTaskSpeedType(long taskId) {
        return 0;
    }

    /** listener hears of tasks added, updated and deleted, through the task store. */
    public void addTaskListener(app.download.TaskListener listener) {
        TaskStore service = (TaskStore) ((XLDownloaderImpl) engine).services.get(TaskStore.class);
        if (service != null) {
            service.addListener(listener);
        }
    }

    /**
     * Registers listener with the task store exactly as addTaskListener does; it sends no update
     * itself.
     */
    public void notifyTaskUpdate(TaskChangeListener listener) {
        TaskStore service = (TaskStore) ((XLDownloaderImpl) engine).services.get(TaskStore.class);
        if (service != null) {
            service.addListener(listener);
        }
    }

    static {
        // Static initializers run in textual order, so this block runs after INSTANCE is
        // constructed, and the constructor must not rely on ServiceRegistry.instance. An existing
        // registry is kept; otherwise one is created under the class lock.
        if (ServiceRegistry.instance == null) {
            synchronized(ServiceRegistry.class) {
                if (ServiceRegistry.instance == null) {
                    ServiceRegistry.instance = new ServiceRegistry();
                }
            }
        }

        // The pan speed limiter is registered under TaskEventListener.class, which getSpeedLimit
        // reads, and it is started under the services lock when it is Startable.
        PanSpeedLimiter limiter = new PanSpeedLimiter();
        synchronized (ServiceRegistry.instance.services) {
            ServiceRegistry.instance.services.put(TaskEventListener.class, limiter);
            if (limiter instanceof Startable) {
                ((Startable)limiter).start();
            }
        }
    }
}
