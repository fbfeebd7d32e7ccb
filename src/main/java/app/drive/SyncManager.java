package app.drive;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.android.billingclient.api.DataAndContextHelpers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.resource.FilterCriteria;
import app.resource.OfflineTask;
import app.resource.TaskList;
import app.resource.UploadResponse;
import app.task4.CallbackList;
import app.task4.MainThreadTaskRunner;
import async.callback.JsonResultDispatcher;
import app.util2.MainHandler;
import async.callback.ResultDispatcher;
import pan.task.CallbackUtils;

/**
 * The drive's offline tasks as this device knows them: a local store of the tasks (table
 * xpan_tasks, the tasks of each user under the root task ""), the syncs that fill it from the
 * server, the polling of the tasks still running, and the listeners told when a task changes.
 */
public class SyncManager {

    /**
     * Told when a task changes: event 1 added, 2 removed, 3 changed. The callers name the step
     * onTaskChanged, onEvent or onTaskEvent: a listener overrides onEvent or onTaskEvent.
     */
    public interface SyncListener {
        default void onTaskChanged(int event, OfflineTask task) {
            onEvent(event, task);
        }

        default void onEvent(int event, OfflineTask task) {
            onTaskEvent(event, task);
        }

        default void onTaskEvent(int event, OfflineTask task) {
        }
    }

    /** Told when a task's download link is ready. */
    public interface LinkResultCallback {
        void onLinkResult(String source, int index);
    }

    /**
     * One sync of a user's task list: the sync (task, under its two names) and the tasks read.
     * TaskBatchCallback merges them, SyncFinishTask tells the listeners.
     */
    public static class SyncTaskContext {
        public final SyncTask task;
        public final SyncTask parent;
        public final List<OfflineTask> tasks = new ArrayList<>();

        public SyncTaskContext(SyncTask task) {
            this.task = task;
            this.parent = task;
        }
    }

    /** A sync of the user's task list; the listener hears onDone when it ends. */
    public static class SyncTask {
        public final SyncManager manager;
        public final ResultListener listener;

        public SyncTask(SyncManager manager, ResultListener listener) {
            this.manager = manager;
            this.listener = listener;
        }
    }

    public static final Object lock = new Object();

    /** lock under the name the completion check reads. */
    public static final Object listenerLock = lock;

    /** Watched by the task list's bottom view while a sync runs; null when nothing watches. */
    public static volatile Object syncBottomView;

    /** The polling period of running tasks, in milliseconds, until the server gives its own. */
    public static long hasHistoryData = 10000;

    private static volatile SyncManager instance;

    public static SyncManager getInstance() {
        if (instance == null) {
            synchronized (SyncManager.class) {
                if (instance == null) {
                    instance = new SyncManager();
                }
            }
        }
        return instance;
    }

    /** The user whose tasks are synced; "" until one registers. */
    public volatile String userId = "";

    /** userId under the name the merge step reads. */
    public volatile String lastId = "";

    /** The running-task poll: seconds between checks, seconds left, and whether one runs. */
    public volatile long pollInterval;
    public volatile long countdown;
    public volatile boolean checking;

    /** The poller; the poll goes on while it is set. */
    public volatile PollingRunnable listener;

    /** Seconds until the task list is to be read again, as the last poll left it. */
    public volatile long nextRefreshInterval;

    public volatile boolean syncing;

    /** The listeners by task id; the root task's id "" hears every task. */
    public final Map<String, CallbackList<SyncListener>> listeners = new ConcurrentHashMap<>();

    private SQLiteDatabase database;

    static final String[] COLUMNS = {"task_id", "user_id", "kind", "type", "name", "phase", "message",
            "progress INTEGER", "params", "reference_resource", "third_task_id", "status_size INTEGER",
            "created_time", "updated_time", "file_id", "file_name", "file_size INTEGER", "file_space", "icon_link",
            "phase_detail"};

    static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "xpan_tasks.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            StringBuilder sql = new StringBuilder("CREATE TABLE xpan_tasks (_id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (String column : COLUMNS) {
                sql.append(", ").append(column).append(column.contains(" ") ? "" : " TEXT");
            }
            db.execSQL(sql.append(", UNIQUE (task_id))").toString());
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public synchronized boolean isReady() {
        if (database == null && XpanContext.appContext != null) {
            database = new Helper(XpanContext.appContext).getWritableDatabase();
        }
        return database != null;
    }

    static OfflineTask readTask(Cursor cursor) {
        OfflineTask task = new OfflineTask();
        task.taskId = DataAndContextHelpers.getString(cursor, "task_id", "");
        task.userId = DataAndContextHelpers.getString(cursor, "user_id", "");
        task.kind = DataAndContextHelpers.getString(cursor, "kind", "");
        task.taskType = DataAndContextHelpers.getString(cursor, "type", "");
        task.taskName = DataAndContextHelpers.getString(cursor, "name", "");
        task.phase = DataAndContextHelpers.getString(cursor, "phase", "");
        task.message = DataAndContextHelpers.getString(cursor, "message", "");
        task.progress = DataAndContextHelpers.getInt(cursor, "progress", 0);
        task.params = "";
        task.parseParams(DataAndContextHelpers.getString(cursor, "params", ""));
        task.thirdTaskId = DataAndContextHelpers.getString(cursor, "third_task_id", "");
        task.statusSize = DataAndContextHelpers.getInt(cursor, "status_size", 0);
        task.createdTime = DataAndContextHelpers.getString(cursor, "created_time", "");
        task.updatedTime = DataAndContextHelpers.getString(cursor, "updated_time", "");
        task.file.setId(DataAndContextHelpers.getString(cursor, "file_id", ""));
        task.file.setName(DataAndContextHelpers.getString(cursor, "file_name", ""));
        task.file.setSize(cursor.getLong(cursor.getColumnIndexOrThrow("file_size")));
        task.file.setSpace(DataAndContextHelpers.getString(cursor, "file_space", ""));
        task.file.setIconLink(DataAndContextHelpers.getString(cursor, "icon_link", ""));
        String reference = DataAndContextHelpers.getString(cursor, "reference_resource", "");
        if (!TextUtils.isEmpty(reference)) {
            task.referenceResourceJson = reference;
            try {
                task.file.parseFrom(new org.json.JSONObject(reference));
            } catch (Exception ignored) {
            }
        }
        return task;
    }

    static ContentValues toValues(OfflineTask task) {
        ContentValues values = new ContentValues();
        values.put("task_id", task.taskId);
        values.put("user_id", task.userId);
        values.put("kind", task.kind);
        values.put("type", task.taskType);
        values.put("name", task.taskName);
        values.put("phase", task.phase);
        values.put("message", task.message);
        values.put("progress", task.progress);
        values.put("params", task.paramsJson);
        values.put("reference_resource", task.referenceResourceJson);
        values.put("third_task_id", task.thirdTaskId);
        values.put("status_size", task.statusSize);
        values.put("created_time", task.createdTime);
        values.put("updated_time", task.updatedTime);
        values.put("file_id", task.file.getId());
        values.put("file_name", task.file.getName());
        values.put("file_size", task.file.getSize());
        values.put("file_space", task.file.getSpace());
        values.put("icon_link", task.file.getIconLink());
        // Why the task's phase is what it is (its params' error detail), as the cloud-save list
        // queries it.
        values.put("phase_detail", task.getErrorDetail());
        return values;
    }

    public List<OfflineTask> queryTasks(String where, String[] args) {
        List<OfflineTask> tasks = new ArrayList<>();
        if (!isReady()) {
            return tasks;
        }
        try (Cursor cursor = database.query("xpan_tasks", null, where, args, null, null, "created_time DESC")) {
            while (cursor.moveToNext()) {
                tasks.add(readTask(cursor));
            }
        }
        return tasks;
    }

    /**
     * The stored tasks under the root task, in the builder's conditions; the root "" holds every
     * task of the users of this device.
     */
    public List<OfflineTask> queryTasks(String rootTaskId, QueryBuilder builder) {
        String where = "1=1" + builder.getSelectionArgsString();
        return queryTasks(where, builder.args.toArray(new String[0]));
    }

    public OfflineTask queryTask(String where, String[] args) {
        List<OfflineTask> tasks = queryTasks(where, args);
        return tasks.isEmpty() ? null : tasks.get(0);
    }

    /** queryTask under the name other callers give it. */
    public OfflineTask query(String where, String[] args) {
        return queryTask(where, args);
    }

    public int deleteTasks(String where, String[] args) {
        return isReady() ? database.delete("xpan_tasks", where, args) : 0;
    }

    /** Stores the task: event 2 takes it out, any other stores it. Then tells its listeners. */
    public static void updateTaskStatus(SyncManager manager, int event, OfflineTask task) {
        if (manager.isReady()) {
            if (event == 2) {
                manager.deleteTasks("task_id=?", new String[]{task.taskId});
            } else if (manager.database.update("xpan_tasks", toValues(task), "task_id=?", new String[]{task.taskId}) == 0) {
                manager.database.insert("xpan_tasks", null, toValues(task));
            }
        }
        notifyListeners(manager, event, task);
    }

    /**
     * Sorts the tasks read from the server by what they are to the store: new (added), changed in
     * phase, progress, message or update time (modified), and stores them. A user id also makes
     * that user's stored tasks missing from the list removed (and takes them out); removed stays
     * empty without one.
     */
    public static void classifyTasks(SyncManager manager, String userId, List<OfflineTask> tasks,
                                     Map<String, OfflineTask> added, Map<String, OfflineTask> modified,
                                     Map<String, OfflineTask> removed) {
        Set<String> seen = new HashSet<>();
        for (OfflineTask task : tasks) {
            seen.add(task.taskId);
            OfflineTask stored = manager.queryTask("task_id=?", new String[]{task.taskId});
            if (stored == null) {
                added.put(task.taskId, task);
            } else if (!TextUtils.equals(stored.phase, task.phase) || stored.progress != task.progress
                    || !TextUtils.equals(stored.message, task.message) || !TextUtils.equals(stored.updatedTime, task.updatedTime)) {
                modified.put(task.taskId, task);
            } else {
                continue;
            }
            if (manager.isReady() && manager.database.update("xpan_tasks", toValues(task), "task_id=?", new String[]{task.taskId}) == 0) {
                manager.database.insert("xpan_tasks", null, toValues(task));
            }
        }
        if (userId != null) {
            for (OfflineTask stored : manager.queryTasks("user_id=?", new String[]{userId})) {
                if (!seen.contains(stored.taskId)) {
                    removed.put(stored.taskId, stored);
                    manager.deleteTasks("task_id=?", new String[]{stored.taskId});
                }
            }
        }
    }

    /** classifyTasks under the name the status check gives it. */
    public static void diffTasks(SyncManager manager, String userId, List<OfflineTask> tasks, Map<String, OfflineTask> added,
                                 Map<String, OfflineTask> modified, Map<String, OfflineTask> removed) {
        classifyTasks(manager, null, tasks, added, modified, removed);
    }

    /** Merges a whole sync of the user's tasks: removed, updated and added in the maps. */
    public static void updateResults(SyncManager manager, String userId, List<OfflineTask> tasks, Map removed,
                                     Map updated, Map added) {
        classifyTasks(manager, userId, tasks, added, updated, removed);
    }

    /**
     * Tells the task's listeners, the root's and the user's (NotifyListenersTask), on the main
     * thread as the drive's file events are (the listeners show toasts, dialogs and lists).
     */
    public static void notifyListeners(SyncManager manager, int event, OfflineTask task) {
        String rootId = OfflineTask.getRootInstance().taskId;
        CallbackList<SyncListener> own = manager.listeners.get(task.taskId);
        CallbackList<SyncListener> root = task.taskId.equals(rootId) ? null : manager.listeners.get(rootId);
        CallbackList<SyncListener> user = TextUtils.isEmpty(task.userId) ? null : manager.listeners.get(task.userId);
        MainHandler.runOnUiThread(() -> MainThreadTaskRunner.of(new NotifyListenersTask(manager, own, event, task, root, user)).runNext(null));
    }

    // ---- listeners

    public void subscribe(String taskId, SyncListener listener) {
        CallbackList<SyncListener> list = listeners.get(taskId);
        if (list == null) {
            listeners.put(taskId, list = new CallbackList<>());
        }
        list.add(listener);
    }

    public void unsubscribe(String taskId, SyncListener listener) {
        CallbackList<SyncListener> list = listeners.get(taskId);
        if (list != null) {
            list.remove(listener);
        }
    }

    /** subscribe and unsubscribe under the names other callers give them. */
    public void watchProgress(String taskId, SyncListener listener) {
        subscribe(taskId, listener);
    }

    public void removeListener(String taskId, SyncListener listener) {
        unsubscribe(taskId, listener);
    }

    public void removeTaskListener(String taskId, SyncListener listener) {
        unsubscribe(taskId, listener);
    }

    /** The poll, stopped while no task ran, starts again for a new or retried task. */
    void resumePolling() {
        if (pollInterval <= 0) {
            pollInterval = hasHistoryData / 1000;
        }
    }

    /**
     * Makes the user's tasks the ones synced, hears them all with the listener, reads the task
     * list once and starts polling the running ones.
     */
    public void register(String userId, SyncListener listener) {
        this.userId = userId == null ? "" : userId;
        this.lastId = this.userId;
        subscribe(OfflineTask.getRootInstance().taskId, listener);
        sync(null);
        if (this.listener == null) {
            pollInterval = hasHistoryData / 1000;
            countdown = pollInterval;
            MainHandler.handler.postDelayed(this.listener = new PollingRunnable(this), 1000);
        }
    }

    // ---- syncs

    public void updateSyncState(boolean syncing) {
        this.syncing = syncing;
    }

    /**
     * Reads the user's whole task list, page by page, merges it into the store and tells the
     * listeners of every change.
     */
    public void sync(ResultListener listener) {
        if (syncing) {
            return;
        }
        updateSyncState(true);
        final SyncTaskContext context = new SyncTaskContext(new SyncTask(this, listener));
        final Map<String, OfflineTask> removed = new androidx.collection.ArrayMap<>();
        final Map<String, OfflineTask> updated = new androidx.collection.ArrayMap<>();
        final Map<String, OfflineTask> added = new androidx.collection.ArrayMap<>();
        MainThreadTaskRunner runner = MainThreadTaskRunner.of(new MainThreadTaskRunner.BackgroundTask() {
            @Override
            public void execute(MainThreadTaskRunner runner, Object arg) {
                final TaskList page = new TaskList();
                page.message = "";
                final boolean[] failed = {false};
                do {
                    DriveApi.getInstance().getTasks(true, page.message, null, "offline", null, new ResultDispatcher<TaskList>() {
                        @Override
                        public void onResult(int code, String msg, TaskList result) {
                            page.message = code == 0 ? result.message : "";
                            failed[0] = code != 0;
                            if (code == 0) {
                                context.tasks.addAll(result.tasks);
                                nextRefreshInterval = result.errorCode;
                            }
                        }
                    });
                } while (!TextUtils.isEmpty(page.message));
                if (failed[0]) {
                    context.tasks.clear();
                    updateSyncState(false);
                    if (context.task.listener != null) {
                        context.task.listener.onDone();
                    }
                    return;
                }
                for (OfflineTask task : context.tasks) {
                    if (TextUtils.isEmpty(task.userId)) {
                        task.userId = userId;
                    }
                }
                runner.runNext(null);
            }
        });
        runner.enqueue(new TaskBatchCallback(context, removed, updated, added));
        runner.enqueue(new SyncFinishTask(context, removed, updated, added));
        runner.runNext(null);
    }

    /**
     * Creates an offline task for each source (its label the URL) in the folder, once the quota
     * allows that many (CreateTasksCallback). The listener gets (0, criteria, code, message, task
     * id) for each, then onDone; a refused quota gives one result with no criteria.
     */
    public void createFiles(final String space, final String parentId, final List<FilterCriteria> sources, final ResultListener listener) {
        MainThreadTaskRunner runner = MainThreadTaskRunner.of(new CreateTasksCallback(this, sources, userId));
        runner.enqueue(new MainThreadTaskRunner.MainThreadTask() {
            @Override
            public void execute(final MainThreadTaskRunner runner, Object arg) {
                MainThreadTaskRunner.TaskArgs quota = (MainThreadTaskRunner.TaskArgs) arg;
                int code = quota.<Integer>get(0);
                if (code != 0) {
                    listener.onResult(0, null, code, quota.<String>get(1), null);
                    listener.onDone();
                    return;
                }
                final int[] left = {sources.size()};
                if (left[0] == 0) {
                    listener.onDone();
                }
                for (final FilterCriteria source : sources) {
                    DriveApi.getInstance().createFileFromUrl(false, space, parentId, source, "", new ResultDispatcher<UploadResponse>() {
                        @Override
                        public void onResult(int code, String msg, UploadResponse response) {
                            String taskId = "";
                            if (code == 0 && response.task != null) {
                                taskId = response.task.taskId;
                                if (TextUtils.isEmpty(response.task.userId)) {
                                    response.task.userId = userId;
                                }
                                updateTaskStatus(SyncManager.this, 1, response.task);
                                resumePolling();
                            }
                            listener.onResult(0, source, code, msg, taskId);
                            if (--left[0] == 0) {
                                listener.onDone();
                            }
                        }
                    });
                }
            }
        });
        runner.runNext(null);
    }

    /**
     * Deletes the tasks on the server (their files too when deleteFiles), then from the store,
     * telling their listeners. The listener gets (0, ids, code, message, null), then onDone.
     */
    public void deleteTasks(final boolean deleteFiles, final List<String> ids, final ResultListener listener) {
        String url = DriveApi.apiHost + "/drive/v1/tasks?task_ids=" + TextUtils.join(",", ids) + "&delete_files=" + deleteFiles;
        DriveApi.request(false, true, "DELETE", url, null, new JsonResultDispatcher() {
            @Override
            public void onResult(int code, String msg, Object data) {
                if (code == 0) {
                    for (String id : ids) {
                        OfflineTask task = queryTask("task_id=?", new String[]{id});
                        if (task != null) {
                            updateTaskStatus(SyncManager.this, 2, task);
                        }
                    }
                }
                listener.onResult(0, ids, code, msg, null);
                listener.onDone();
            }
        });
    }
}
