/*
 * Builds and owns the download engine and exposes it through DownloadApi. The constructor runs in
 * a fixed order. It settles on a writable download folder and, when one exists, moves an old
 * engine database from external storage into the app's database folder. It then creates the engine
 * on that database, listens for connectivity broadcasts and registers one service object per
 * interface in the services map. Each overridden method looks up its service by interface class,
 * casts it and delegates, returning a fixed fallback when the entry is absent.
 * setAllowedNetworkTypes and setTaskProperty call the engine directly instead.
 */
package app.download;

import android.app.Application;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import app.config.AppConfig;
import app.config.AppInfo;
import app.context.AppContext;
import app.download.dir.DirInitTask;
import app.download.dir.DownloadDirs;
import app.download.store.ObservableCursorLoader;
import app.download2.TaskManager2;
import app.log2.XLContext;
import app.util.AppLogger;
import com.wellenix.common.commonutil.FileUtils;
import com.wellenix.common.concurrent.XLThreadPool;
import com.wellenix.download.DownloadManager;
import com.wellenix.downloader.download.data.DownloadAdditionInfo;
import com.wellenix.downloader.download.data.TaskCountsStatistics;
import com.wellenix.downloader.download.data.TaskInfo;
import download.task.TaskColumnIndex;
import download.task.DownloadTaskEntry;
import download.task.DownloadTaskListHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class XLDownloaderImpl implements DownloadApi {
    /**
     * Engine created once in the constructor; each service is given this same instance, and the
     * two direct-call methods return 0 or -1 while it is null.
     */
    public DownloadManager downloadManager = null;
    /**
     * Services keyed by the interface they are fetched as; the delegates cast each value to its
     * key type, so every entry must implement the interface it is stored under.
     */
    public HashMap<Class<? extends Service2>, Service2> services =
            new HashMap<Class<? extends Service2>, Service2>();
    /**
     * 初始化AppDownloader
     */
    public XLDownloaderImpl() {
        // The application context supplies the default, external and internal storage folders and
        // the database path used below.
        Application context = XLContext.getInstance().getApplication();
        AppLogger.target.i("XLDownloaderImpl", "init DownloadEngine and start Service");
        // 设置下载路径
        if (!DownloadDirs.isInitialized()) {
            // Folder setup runs only while DownloadDirs reports it is not initialized; otherwise
            // the existing DownloadDirs.path is kept and no DirInitTask is queued.
            String channelId = "";
            AppConfig service = XLContext.getInstance().service;
            if (service != null) {
                AppInfo appInfo = service.getAppInfo();
                if (appInfo != null) {
                    channelId = appInfo.getChannelId();
                }
            }
            DownloadDirs.path = channelId;
            AppLogger.target.d("initDefaultDownloadPath", " initDefault : " + DownloadDirs.path);
            //初始化默认 下载路径
            if (TextUtils.isEmpty(DownloadDirs.path)) {
                // Empty here covers no config, no app info or an empty value from it; each of
                // these falls back to DownloadDirs.defaultPath.
                DownloadDirs.path = DownloadDirs.defaultPath(context);
            }

            File path = new File(DownloadDirs.path);
            // 如果目录存在，却是文件，是不可以的，尝试修改
            if (!path.exists() || path.isFile()) {
                // mkdirs cannot create a directory over an existing file, so a file in the way is
                // deleted first; if that delete fails, a sibling "WelleNixDownload2" is used
                // instead.
                if (!path.isFile() || path.delete()) {
                    // The mkdirs result is ignored; a failed creation shows up in the isWritable
                    // check that follows.
                    path.mkdirs();
                } else {
                    // The fallback folder is created next to the blocked path, in its parent
                    // directory, and DownloadDirs.path is updated to match.
                    path = new File(path.getParent(), "XEagleDownload2");
                    DownloadDirs.path = path.getAbsolutePath();
                    path.mkdirs();
                }
            }

            // Fallback chain: each later step runs only when the current path is not writable, so
            // the first writable of the initial path, default path and app external files folder
            // is kept, with the app internal files folder last. DownloadDirs.path is updated at
            // each switch, so it names the folder finally chosen.
            boolean canWrite = DownloadDirs.isWritable(path);
            if (!canWrite) {
                // 尝试使用默认目录
                path = new File(DownloadDirs.defaultPath(context));
                path.mkdirs();
                DownloadDirs.path = path.getAbsolutePath();
            }
            canWrite = DownloadDirs.isWritable(path);
            // getExternalFilesDir(null) returns null when shared storage is unavailable; this step
            // is then skipped and the internal files folder is tried next.
            if (!canWrite && context.getExternalFilesDir(null) != null) {
                // 尝试使用安卓推荐位置
                path = new File(context.getExternalFilesDir(null), "WelleNixDownload");
                path.mkdirs();
                DownloadDirs.path = path.getAbsolutePath();
            }
            canWrite = DownloadDirs.isWritable(path);
            if (!canWrite) {
                // 尝试使用安卓内置沙盒存储
                path = new File(context.getFilesDir(), "WelleNixDownload");
                path.mkdirs();
                DownloadDirs.path = path.getAbsolutePath();
            }
            AppLogger.target.d("downloadPath----", DownloadDirs.path);
            // DirInitTask runs on the background executor after DownloadDirs.path is final, so it
            // may still be running while the engine is created below.
            DirInitTask dirInitTask = new DirInitTask();
            XLThreadPool.backgroundExecutor.execute(dirInitTask);
        }

        // The engine database lives in the app's own database folder; an existing file there
        // blocks the migration below.
        File dbFile = context.getDatabasePath("xl_downloads.db");
        File dir = null;
        // Any exception from the external storage lookup leaves dir null, which skips migration
        // without failing construction.
        try {
            dir = Environment.getExternalStorageDirectory();
        } catch (Exception e) {
        }
        if (dir != null && !dbFile.exists()) {
            // Migration happens only when the app database is absent and a regular file exists at
            // the old external path; afterwards the app database exists, so later constructions
            // skip this block.
            String filePath = dir.getAbsolutePath() + "/wellenix/XeagledownDB/xl_downloads.db";
            File oldDownloadDBFile = new File(filePath);
            if (oldDownloadDBFile.exists() && oldDownloadDBFile.isFile()) {
                //迁移旧的数据库文件
                FileUtils.copy(oldDownloadDBFile, dbFile);
                // A failed delete of the old file is only logged; the leftover is not touched
                // again because the app database now exists.
                if (!oldDownloadDBFile.delete()) {
                    AppLogger.w("XLDownloaderImpl", "initDownloadSDK, delete old database failed");
                }

                //迁移-shm
                File oldShmFile = new File(filePath + "-shm");
                // SQLite keeps the -shm and -wal companion files beside the main file; they are
                // moved along with it so write-ahead content stays with the database.
                File dbShmFile = context.getDatabasePath("xl_downloads.db-shm");
                FileUtils.copy(oldShmFile, dbShmFile);
                if (!oldShmFile.delete()) {
                    AppLogger.w("XLDownloaderImpl", "initDownloadSDK, delete old shm failed");
                }

                //迁移-walDB
                File oldwalFile = new File(filePath + "-wal");
                File dbWalFile = context.getDatabasePath("xl_downloads.db-wal");
                FileUtils.copy(oldwalFile, dbWalFile);
                if (!oldwalFile.delete()) {
                    AppLogger.w("XLDownloaderImpl", "initDownloadSDK, delete old wal failed");
                }
            }
        }

        // 初始化内置下载器
        downloadManager = DownloadManager.getInstanceFor(context, null,
                dbFile, null, null, AppContext.appKey, "00000000000000000000000000000000");
        // openFuzzy follows the tablet flag from app info, is false without one, and in this
        // constructor it is only logged.
        boolean openFuzzy = false;
        AppConfig service = XLContext.getInstance().service;
        if (service != null) {
            AppInfo appInfo = service.getAppInfo();
            if (appInfo != null) {
                openFuzzy = appInfo.isTablet();
            }
        }
        AppLogger.target.i("XLDownloaderImpl", "openFuzzy: " + openFuzzy);
        AppLogger.target.i("XLDownloaderImpl", "DownloadSDK: init sdk with db path " + dbFile);
        // 监听网络变化
        NetworkChangeReceiver networkChangeReceiver = new NetworkChangeReceiver(this);
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        XLContext.getInstance().getApplication().registerReceiver(networkChangeReceiver, filter);

        // Limits apply as soon as this is built: DownloadLimiterImpl's constructor pushes the
        // recommended concurrency counts to the engine.
        DownloadLimiterImpl downloadLimiter = new DownloadLimiterImpl(downloadManager);
        services.put(TaskLimiter.class, downloadLimiter);

        LoginInfoImpl loginInfoImpl = new LoginInfoImpl(downloadManager);
        services.put(LoginInfoOperator.class, loginInfoImpl);

        TaskOperator taskOperator = new TaskOperatorImpl(downloadManager);
        // pauseAllTasks runs on the background executor, so the constructor continues without
        // waiting; it can still be running while the remaining services are created and after the
        // constructor returns.
        Runnable taskPauser = new Runnable() {
            @Override
            public void run() {
                taskOperator.pauseAllTasks();
            }
        };
        XLThreadPool.backgroundExecutor.execute(taskPauser);
        services.put(TaskOperator.class, taskOperator);

        // This service and the ones below all wrap the same engine instance.
        UploadSwitchImpl uploadSwitch = new UploadSwitchImpl(downloadManager);
        services.put(TrialSwitch.class, uploadSwitch);

        PlaceholderOperator holder = new PlaceholderOperator(downloadManager);
        services.put(ServiceMarker.class, holder);

        services.put(VodController.class, new VodControllerImpl(downloadManager));

        // TaskManager2 receives the operator read back from the map, so the TaskOperator put above
        // must come first; otherwise get would return null here.
        TaskManager2 store =
                new TaskManager2((TaskOperator) services.get(TaskOperator.class));
        Application androidContext = XLContext.getInstance().getApplication();
        // 使用下载进度观察者监听数据库变化，然后更新store
        Uri baseUri = store.engine.getDownloadUri();
        // The store's cursorListener becomes the loader callback, so changes under the engine's
        // download URI flow into the store.
        ObservableCursorLoader.CursorCallback listener = store.cursorListener;

        // This query object only builds the projection, selection, arguments and sort order handed
        // to the loader; queryTaskIds uses the same filter and order.
        DownloadManager.Query query = new DownloadManager.Query();
        // ① 监听的任务状态
        query.setFilterByStatus(31);
        query.orderBy("_id", 2);
        // ② 设置查询条件，从而获取自己想要的数据
        List<String> columns = Arrays.asList(DownloadManager.UNDERLYING_COLUMNS);
        // Arrays.asList is fixed-size and add on it throws UnsupportedOperationException, so the
        // columns are copied into an ArrayList before "referer" is appended; the contains check
        // keeps the column from appearing twice.
        ArrayList columnList = new ArrayList(columns);
        if (!columnList.contains("referer")) {
            columnList.add("referer");
        }
        // The projection must be set before getProjection is read in the loader call below.
        query.setProjection((String[]) columnList.toArray(new String[0]));
        ObservableCursorLoader observableCursorLoader = new ObservableCursorLoader(
                androidContext, baseUri,
                query.getProjection(),
                query.getSelection(),
                query.getSelectionArgs(),
                query.getSortOrder());

        // ③ 设置回调和开始监听
        observableCursorLoader.callback = listener;
        // The callback is assigned before start(), so cursor results delivered after starting
        // already have a receiver.
        observableCursorLoader.start();
        // The store is registered only after its loader has started; delegates can reach it from
        // here on.
        services.put(TaskStore.class, store);


        // Task creation gets the engine, the store and the same operator the background pause job
        // uses.
        TaskCreatorImpl taskCreatorImpl = new TaskCreatorImpl(this.downloadManager,
                store,
                taskOperator);

        services.put(TaskCreator.class, taskCreatorImpl);

        // The manager's listener is added to the store so store events reach it, and the manager
        // itself is registered under ConcurrencyCapable.
        ConcurrencyManager limitOperator =
                new ConcurrencyManager(this.downloadManager, store);

        TaskListener stateListener = limitOperator.listener;
        store.addListener(stateListener);
        services.put(ConcurrencyCapable.class, limitOperator);

    }

    /**
     * Reads task ids straight from the engine's content URI on the calling thread, with the same
     * status filter and order as the constructor's loader but the query's default projection. Rows
     * whose id is -1 are skipped, and a null cursor yields an empty list.
     */
    public static List<Long> queryTaskIds(DownloadManager downloadManager) {
        List<Long> result = new ArrayList<>();
        DownloadManager.Query query = new DownloadManager.Query();
        // ① 监听的任务状态
        query.setFilterByStatus(31);
        query.orderBy("_id", 2);
        String[] projection = query.getProjection();
        String selection = query.getSelection();
        String[] selectionArgs = query.getSelectionArgs();
        String orderBy = query.getSortOrder();
        Uri baseUri = downloadManager.getDownloadUri();
        Cursor cursor = XLContext.getInstance().getApplication().getContentResolver()
                .query(baseUri, projection, selection, selectionArgs, orderBy);
        TaskColumnIndex columnIndexHolder = new TaskColumnIndex();
        columnIndexHolder.init(cursor);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                long taskId = (long) cursor.getInt(columnIndexHolder.taskId);
                if (taskId != -1) {
                    result.add(taskId);
                }
            }
            cursor.close();
        }
        return result;
    }

    /**
     * Delegates to the TaskOperator entry and returns its result; -1 means no operator is
     * registered. The other overrides follow this same lookup, cast and delegate shape.
     */
    @Override
    public int restartTasks(boolean restart, long... taskIds) {
        TaskOperator taskOperator = (TaskOperator) services.get(TaskOperator.class);
        if (taskOperator != null) {
            return taskOperator.restartTasks(restart, taskIds);
        }
        return -1;
    }

    /**
     * The same operator call already runs once in the background at construction; without an
     * operator this does nothing.
     */
    @Override
    public void pauseAllTasks() {
        TaskOperator taskOperator = (TaskOperator) services.get(TaskOperator.class);
        if (taskOperator != null) {
            taskOperator.pauseAllTasks();
        }
    }

    /**
     * Variadic ids go to the operator unchanged; -1 without an operator.
     */
    @Override
    public int pauseTasks(long... taskIds) {
        TaskOperator taskOperator = (TaskOperator) services.get(TaskOperator.class);
        if (taskOperator != null) {
            return taskOperator.pauseTasks(taskIds);
        }
        return -1;
    }

    /**
     * Returns null, not an empty list, when the store is absent, so callers must check for null.
     */
    @Override
    public List<TaskInfo> getAllTasks() {
        TaskStore taskStore = (TaskStore) services.get(TaskStore.class);
        if (taskStore != null) {
            return taskStore.getAllTasks();
        }
        return null;
    }

    /**
     * Silently ignored when no store is registered.
     */
    @Override
    public void updateTask(TaskInfo taskInfo) {
        TaskStore taskStore = (TaskStore) services.get(TaskStore.class);
        if (taskStore != null) {
            taskStore.updateTask(taskInfo);
        }
    }

    /**
     * Sub-tasks of the given parent id from the store, or null without a store.
     */
    @Override
    public List<TaskInfo> getSubTasks(long taskId) {
        TaskStore taskStore = (TaskStore) services.get(TaskStore.class);
        if (taskStore != null) {
            return taskStore.getSubTasks(taskId);
        }
        return null;
    }

    /**
     * false covers both a failed removal and a missing operator; the two are not told apart.
     */
    @Override
    public boolean removeTasksChecked(boolean verify, long... taskIds) {
        TaskOperator taskOperator = (TaskOperator) services.get(TaskOperator.class);
        if (taskOperator != null) {
            return taskOperator.removeTasksChecked(verify, taskIds);
        }
        return false;
    }

    /**
     * -1 without an operator; otherwise the operator's progress value.
     */
    @Override
    public int getTaskProgress(long taskId) {
        TaskOperator taskOperator = (TaskOperator) services.get(TaskOperator.class);
        if (taskOperator != null) {
            return taskOperator.getTaskProgress(taskId);
        }
        return -1;
    }

    @Override
    public int invalidateTask(long taskId) {
        TaskOperator taskOperator = (TaskOperator) services.get(TaskOperator.class);
        if (taskOperator != null) {
            return taskOperator.invalidateTask(taskId);
        }
        return -1;
    }

    /**
     * Listeners are held by the store; one added while no store exists is dropped.
     */
    @Override
    public void addListener(TaskListener listener) {
        TaskStore taskStore = (TaskStore) services.get(TaskStore.class);
        if (taskStore != null) {
            taskStore.addListener(listener);
        }
    }

    /**
     * Lookup by URL is done by the store; null means no match or no store.
     */
    @Override
    public TaskInfo findTaskByUrl(String url) {
        TaskStore taskStore = (TaskStore) services.get(TaskStore.class);
        if (taskStore != null) {
            return taskStore.findTaskByUrl(url);
        }
        return null;
    }

    /**
     * Falls back to 0, not -1, so a 0 result does not prove the operator ran.
     */
    @Override
    public int changeOrigin(long taskId, String reheaderJson) {
        TaskOperator taskOperator = (TaskOperator) services.get(TaskOperator.class);
        if (taskOperator != null) {
            return taskOperator.changeOrigin(taskId, reheaderJson);
        }
        return 0;
    }

    /**
     * Also falls back to 0 when no operator is registered.
     */
    @Override
    public int setCustomFlags(long taskId, long flags) {
        TaskOperator taskOperator = (TaskOperator) services.get(TaskOperator.class);
        if (taskOperator != null) {
            return taskOperator.setCustomFlags(taskId, flags);
        }
        return 0;
    }

    @Override
    public void markTaskCreated(long taskId) {
        TaskStore taskStore = (TaskStore) services.get(TaskStore.class);
        if (taskStore != null) {
            taskStore.markTaskCreated(taskId);
        }
    }

    @Override
    public void removeTask(long taskId) {
        TaskStore taskStore = (TaskStore) services.get(TaskStore.class);
        if (taskStore != null) {
            taskStore.removeTask(taskId);
        }
    }

    /**
     * Null rather than an empty list without a store.
     */
    @Override
    public List<TaskInfo> getRunningTasks() {
        TaskStore taskStore = (TaskStore) services.get(TaskStore.class);
        if (taskStore != null) {
            return taskStore.getRunningTasks();
        }
        return null;
    }


    /**
     * Creation goes through TaskCreator with every argument passed as given; -1 is returned when
     * no creator is registered.
     */
    @Override
    public long addTask(Uri uri, long[] cids, String path,
                        String postid, String referer, String postData,
                        DownloadAdditionInfo downloadAdditionInfo) {
        TaskCreator taskCreator = (TaskCreator) services.get(TaskCreator.class);
        if (taskCreator != null) {
            return taskCreator.addTask(uri, cids, path, postid, referer, postData, downloadAdditionInfo);
        }
        return -1;
    }

    @Override
    public int selectSubTasks(long taskId, long[] subTaskIds) {
        TaskOperator taskOperator = (TaskOperator) services.get(TaskOperator.class);
        if (taskOperator != null) {
            return taskOperator.selectSubTasks(taskId, subTaskIds);
        }
        return -1;
    }

    /**
     * Starting a prepared entry is also a TaskCreator job; ignored without a creator.
     */
    @Override
    public void startTask(DownloadTaskEntry task, boolean isXlp2p, boolean isBackground) {
        TaskCreator taskCreator = (TaskCreator) services.get(TaskCreator.class);
        if (taskCreator != null) {
            taskCreator.startTask(task, isXlp2p, isBackground);
        }
    }

    /**
     * -1 without an operator; other state codes come from the operator.
     */
    @Override
    public int getTaskState(long taskId) {
        TaskOperator taskOperator = (TaskOperator) services.get(TaskOperator.class);
        if (taskOperator != null) {
            return taskOperator.getTaskState(taskId);
        }
        return -1;
    }

    /**
     * Null rather than an empty collection without a store.
     */
    @Override
    public Collection<TaskInfo> getTasksByIds(Collection<Long> longs) {
        TaskStore taskStore = (TaskStore) services.get(TaskStore.class);
        if (taskStore != null) {
            return taskStore.getTasksByIds(longs);
        }
        return null;
    }

    /**
     * The store links the given sub-task ids to the parent id.
     */
    @Override
    public void attachSubTasks(long taskId, List<Long> subtaskIds) {
        TaskStore taskStore = (TaskStore) services.get(TaskStore.class);
        if (taskStore != null) {
            taskStore.attachSubTasks(taskId, subtaskIds);
        }
    }

    /**
     * This trial flag goes to the operator, while setTrialEnabled goes to the TrialSwitch entry.
     */
    @Override
    public void setHighSpeedTrialEnable(boolean enable) {
        TaskOperator taskOperator = (TaskOperator) services.get(TaskOperator.class);
        if (taskOperator != null) {
            taskOperator.setHighSpeedTrialEnable(enable);
        }
    }

    /**
     * Counts come from the store; null without one.
     */
    @Override
    public TaskCountsStatistics getTaskCounts(boolean type) {
        TaskStore taskStore = (TaskStore) services.get(TaskStore.class);
        if (taskStore != null) {
            return taskStore.getTaskCounts(type);
        }
        return null;
    }

    @Override
    public void removeListener(TaskListener listener) {
        TaskStore taskStore = (TaskStore) services.get(TaskStore.class);
        if (taskStore != null) {
            taskStore.removeListener(listener);
        }
    }

    /**
     * The global limit reaches DownloadLimiterImpl.setTaskPriority, which turns negatives into -1
     * and adds the fixed upload limit.
     */
    @Override
    public void setTaskPriority(long downloadLimit) {
        TaskLimiter taskLimiter = (TaskLimiter) services.get(TaskLimiter.class);
        if (taskLimiter != null) {
            taskLimiter.setTaskPriority(downloadLimit);
        }
    }

    /**
     * Login details go to the LoginInfoOperator entry, which wraps the same engine.
     */
    @Override
    public void setUserLoginInfo(String uid, String appKey, String appId, boolean financial) {
        LoginInfoOperator loginInfoOperator = (LoginInfoOperator) services.get(LoginInfoOperator.class);
        if (loginInfoOperator != null) {
            loginInfoOperator.setUserLoginInfo(uid, appKey, appId, financial);
        }
    }

    /**
     * -1 without a login operator.
     */
    @Override
    public int setAccelerateToken(long taskId, int durationWithStr, String param, int create) {
        LoginInfoOperator loginInfoOperator = (LoginInfoOperator) services.get(LoginInfoOperator.class);
        if (loginInfoOperator != null) {
            return loginInfoOperator.setAccelerateToken(taskId, durationWithStr, param, create);
        }
        return -1;
    }

    /**
     * false also covers the missing-operator case, so it does not prove the task is running.
     */
    @Override
    public boolean isTaskPaused(long taskId) {
        TaskOperator taskOperator = (TaskOperator) services.get(TaskOperator.class);
        if (taskOperator != null) {
            return taskOperator.isTaskPaused(taskId);
        }
        return false;
    }

    /**
     * -1 without an operator; the verify flag is passed through unchanged.
     */
    @Override
    public int resumeTasks(boolean verify, long... taskIds) {
        TaskOperator taskOperator = (TaskOperator) services.get(TaskOperator.class);
        if (taskOperator != null) {
            return taskOperator.resumeTasks(verify, taskIds);
        }
        return -1;
    }

    @Override
    public int removeTasks(boolean type, long... taskIds) {
        TaskOperator taskOperator = (TaskOperator) services.get(TaskOperator.class);
        if (taskOperator != null) {
            return taskOperator.removeTasks(type, taskIds);
        }
        return -1;
    }

    /**
     * Null means no such task or no store.
     */
    @Override
    public TaskInfo getTask(long taskId) {
        TaskStore taskStore = (TaskStore) services.get(TaskStore.class);
        if (taskStore != null) {
            return taskStore.getTask(taskId);
        }
        return null;
    }

    /**
     * Play URL from the VodController entry; null without one.
     */
    @Override
    public String getPlayUrl(String url) {
        VodController vodController = (VodController) services.get(VodController.class);
        if (vodController != null) {
            return vodController.getPlayUrl(url);
        }
        return null;
    }

    @Override
    public void replaceTask(long taskId, TaskInfo taskInfo) {
        TaskStore taskStore = (TaskStore) services.get(TaskStore.class);
        if (taskStore != null) {
            taskStore.replaceTask(taskId, taskInfo);
        }
    }

    /**
     * The argument goes to the store's name lookup; null means no match or no store.
     */
    @Override
    public TaskInfo findTaskByName(String url) {
        TaskStore taskStore = (TaskStore) services.get(TaskStore.class);
        if (taskStore != null) {
            return taskStore.findTaskByName(url);
        }
        return null;
    }

    /**
     * The callback holder is kept by TaskCreator; dropped without one.
     */
    @Override
    public void setTaskCallback(DownloadTaskListHolder callback) {
        TaskCreator taskCreator = (TaskCreator) services.get(TaskCreator.class);
        if (taskCreator != null) {
            taskCreator.setTaskCallback(callback);
        }
    }

    /**
     * Calls the engine directly in batches of at most 50 ids and sums the counts it returns.
     * Example: 120 ids go as indices 0-49, 50-99 and 100-119 (sizes 50, 50, 20); with 50 or fewer,
     * one call takes the original array. An empty id list or missing engine returns 0 without an
     * engine call.
     */
    public final int setAllowedNetworkTypes(int networkTypes, long... ids) {
        if (ids.length == 0 || downloadManager == null) {
            return 0;
        }
        int rows = 0;
        // 分批设置，每批最多 50 个任务
        if (ids.length > 50) {
            for (int i = 0; i < ids.length; i += 50) {
                int size = Math.min(50, ids.length - i);
                if (size > 0) {
                    // copyOfRange's end index is exclusive, so i + size copies exactly size ids.
                    long[] splitArr = Arrays.copyOfRange(ids, i, i + size);
                    rows += downloadManager.setAllowedNetworkTypes(networkTypes, splitArr);
                }
            }
        } else {
            rows += downloadManager.setAllowedNetworkTypes(networkTypes, ids);
        }
        return rows;
    }

    /**
     * -1 without a VodController entry.
     */
    @Override
    public int enterVodMode() {
        VodController vodController = (VodController) services.get(VodController.class);
        if (vodController != null) {
            return vodController.enterVodMode();
        }
        return -1;
    }

    /**
     * 0 without a store, the same value as an empty store.
     */
    @Override
    public int getTaskCount() {
        TaskStore taskStore = (TaskStore) services.get(TaskStore.class);
        if (taskStore != null) {
            return taskStore.getTaskCount();
        }
        return 0;
    }

    @Override
    public void reload() {
        TaskStore taskStore = (TaskStore) services.get(TaskStore.class);
        if (taskStore != null) {
            taskStore.reload();
        }
    }

    @Override
    public void exitVodMode() {
        VodController vodController = (VodController) services.get(VodController.class);
        if (vodController != null) {
            vodController.exitVodMode();
        }
    }

    /**
     * 0 without a store, which callers cannot tell apart from a task id of 0.
     */
    @Override
    public long getCurrentTaskId() {
        TaskStore taskStore = (TaskStore) services.get(TaskStore.class);
        if (taskStore != null) {
            return taskStore.getCurrentTaskId();
        }
        return 0;
    }

    /**
     * The URI comes from the operator rather than from downloadManager directly; null without an
     * operator.
     */
    @Override
    public Uri getDownloadUri() {
        TaskOperator taskOperator = (TaskOperator) services.get(TaskOperator.class);
        if (taskOperator != null) {
            return taskOperator.getDownloadUri();
        }
        return null;
    }

    @Override
    public void onUserLoggedOut() {
        TaskStore taskStore = (TaskStore) services.get(TaskStore.class);
        if (taskStore != null) {
            taskStore.onUserLoggedOut();
        }
    }

    @Override
    public List<TaskInfo> getFinishedTasks() {
        TaskStore taskStore = (TaskStore) services.get(TaskStore.class);
        if (taskStore != null) {
            return taskStore.getFinishedTasks();
        }
        return null;
    }

    @Override
    public List<TaskInfo> getDownloadingTasks() {
        TaskStore taskStore = (TaskStore) services.get(TaskStore.class);
        if (taskStore != null) {
            return taskStore.getDownloadingTasks();
        }
        return null;
    }

    /**
     * The per-task limit reaches DownloadLimiterImpl.setTaskLimits, which turns negatives into -1.
     */
    @Override
    public void setTaskLimits(long taskId, long downloadLimit) {
        TaskLimiter taskLimiter = (TaskLimiter) services.get(TaskLimiter.class);
        if (taskLimiter != null) {
            taskLimiter.setTaskLimits(taskId, downloadLimit);
        }
    }

    @Override
    public void reportExternalInfo(long externalInfoId, int errorCode, String status, String key) {
        TaskOperator taskOperator = (TaskOperator) services.get(TaskOperator.class);
        if (taskOperator != null) {
            taskOperator.reportExternalInfo(externalInfoId, errorCode, status, key);
        }
    }

    /** Keeps a named value for the task in the engine; type is the value's kind (-1: text). */
    public int setTaskProperty(long taskId, int type, String key, String value) {
        // -1 without an engine; otherwise the engine's own result is returned.
        if (downloadManager == null) {
            return -1;
        }
        return downloadManager.setTaskProperty(taskId, key, value);
    }

    /**
     * -1 without an operator.
     */
    @Override
    public int hideTask(long taskId) {
        TaskOperator taskOperator = (TaskOperator) services.get(TaskOperator.class);
        if (taskOperator != null) {
            return taskOperator.hideTask(taskId);
        }
        return -1;
    }

    /**
     * Null means no task at that path or no store.
     */
    @Override
    public TaskInfo findTaskByPath(String path) {
        TaskStore taskStore = (TaskStore) services.get(TaskStore.class);
        if (taskStore != null) {
            return taskStore.findTaskByPath(path);
        }
        return null;
    }

    /**
     * Observers are kept by the store and receive task lists from it; dropped without a store.
     */
    @Override
    public void addObserver(TaskListCallback observer) {
        TaskStore taskStore = (TaskStore) services.get(TaskStore.class);
        if (taskStore != null) {
            taskStore.addObserver(observer);
        }
    }

    /**
     * Reaches UploadSwitchImpl, which turns the engine's upload switch on or off.
     */
    @Override
    public void setTrialEnabled(boolean enabled) {
        TrialSwitch trialSwitch = (TrialSwitch) services.get(TrialSwitch.class);
        if (trialSwitch != null) {
            trialSwitch.setTrialEnabled(enabled);
        }
    }

    /**
     * Removal is a no-op when no store is registered.
     */
    @Override
    public void removeObserver(TaskListCallback observer) {
        TaskStore taskStore = (TaskStore) services.get(TaskStore.class);
        if (taskStore != null) {
            taskStore.removeObserver(observer);
        }
    }
}
