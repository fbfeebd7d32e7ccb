package app.drive;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Pair;

import com.android.billingclient.api.DataAndContextHelpers;
import com.wellenix.xpan.bean.XAudit;
import com.wellenix.xpan.bean.XFile;
import com.wellenix.xpan.bean.XShare;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.resource.OfflineTask;
import app.resource.QuotaInfo;
import app.resource.ShareStatus;
import app.task4.CallbackList;
import app.task4.MainThreadTaskRunner;

/**
 * The drive's files as this device knows them: a cache of the server's files in a local database
 * (table xpan_files, one row a file, with the operation task that runs on it in the op_ columns),
 * the listings, sorts and filters read from it, the folder syncs that fill it, and the observers
 * told when a file or a folder changes.
 */
public class FileObserverRegistry {

    /** Told when a file of a watched folder changes: event 1 added, 2 removed, 3 changed. */
    public interface PhaseFilter {
        default void filter(int event, XFile file) {
            onFsEvent(event, file);
        }

        default void onFsEvent(int event, XFile file) {
        }
    }

    /**
     * Told when a watched folder syncs (event 1 started, 2 done) or its usage changes (16). The
     * callers name the step handle, onFsSyncEvent or onFileEvent: an observer overrides one.
     */
    public interface FileActionHandler {
        default void handle(String fileId, int mode, int event) {
            onFsSyncEvent(fileId, mode, event);
            onFileEvent(fileId, mode, event);
        }

        default void onFsSyncEvent(String fileId, int mode, int event) {
        }

        default void onFileEvent(String fileId, int mode, int event) {
        }
    }

    /** Told when an operation task on a file of a watched folder changes. */
    public interface SyncPhaseHandler {
        void onPhase(int event, OfflineTask task);
    }

    /** A listener of the registry's changes that does nothing of its own. */
    public interface ChangeListener {
    }

    /** An observer of one file's events. */
    public interface FileObserver {
    }

    /** Told when a file of the safe space is read. */
    public interface TabCallback {
    }

    /** A request that waits for a file: its listener and the value handed back to it. */
    public static class PendingTask {
        public ResultListener listener;
        public Object param;
    }

    /** The handle of a running request. */
    public static class Handle {
    }

    public static final String TABLE = "xpan_files";

    private static volatile FileObserverRegistry instance;

    public static FileObserverRegistry getInstance() {
        if (instance == null) {
            synchronized (FileObserverRegistry.class) {
                if (instance == null) {
                    instance = new FileObserverRegistry();
                }
            }
        }
        return instance;
    }

    public final Map<String, CallbackList<PhaseFilter>> phaseFilters = new ConcurrentHashMap<>();

    public final Map<String, CallbackList<FileActionHandler>> fileActionHandlers = new ConcurrentHashMap<>();

    /** fileActionHandlers under the name the usage view reads. */
    public final Map<String, CallbackList<FileActionHandler>> observers = fileActionHandlers;

    public final Map<String, CallbackList<SyncPhaseHandler>> taskHandlers = new ConcurrentHashMap<>();

    /** The quota loads waiting for one answer, by (space, mode). */
    public final Map<Pair, Set<ResultListener<Integer, QuotaInfo>>> pendingCallbacks = new ConcurrentHashMap<>();

    public TabCallback tabCallback;

    /** Set when running tasks are to be announced on the task sync's next round. */
    public volatile boolean notifyRunningTasks;

    public volatile boolean taskSyncRunning;

    private SQLiteDatabase database;

    // ---- the database

    static final String[] COLUMNS = {"kind", "file_id", "parent_id", "name", "sort_name", "user_id", "size INTEGER",
            "revision", "file_extension", "file_category", "mime_type", "starred INTEGER", "trashed INTEGER",
            "create_time", "modify_time", "user_modify_time", "delete_time", "icon_link", "thumbnail_link",
            "thumbnail_link_small", "md5_checksum", "hash", "phase", "message", "folder_type", "file_space",
            "description", "tags", "reference_resource", "audit_status", "audit_message", "attribute INTEGER",
            "download_task_id INTEGER", "raw_links", "sync_time INTEGER", "op_id", "op_type", "op_type2", "op_phase",
            "op_message", "op_progress INTEGER", "op_param", "op_resource_ref"};

    static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "xpan_fs.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            StringBuilder sql = new StringBuilder("CREATE TABLE ").append(TABLE).append(" (_id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (String column : COLUMNS) {
                sql.append(", ").append(column).append(column.contains(" ") ? "" : " TEXT");
            }
            db.execSQL(sql.append(", UNIQUE (file_id))").toString());
            db.execSQL("CREATE TABLE xpan_settings (key TEXT PRIMARY KEY, value TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /** Opens the database on first use; false while the drive has no context yet. */
    public synchronized boolean isReady() {
        if (database == null && XpanContext.appContext != null) {
            database = new Helper(XpanContext.appContext).getWritableDatabase();
        }
        return database != null;
    }

    public int update(String table, ContentValues values, String where, String[] args) {
        return isReady() ? database.update(table, values, where, args) : 0;
    }

    public Cursor rawQuery(String sql, String[] args) {
        return isReady() ? database.rawQuery(sql, args) : null;
    }

    public int delete(String where, String[] args) {
        return isReady() ? database.delete(TABLE, where, args) : 0;
    }

    /** The file of the cursor's row; withTask also reads the operation task of its op_ columns. */
    public XFile readFile(Cursor cursor, boolean withTask) {
        XFile file = new XFile();
        file.setKind(DataAndContextHelpers.getString(cursor, "kind", ""));
        file.setId(DataAndContextHelpers.getString(cursor, "file_id", ""));
        file.setParentId(DataAndContextHelpers.getString(cursor, "parent_id", ""));
        file.setName(DataAndContextHelpers.getString(cursor, "name", ""));
        file.setSortName(DataAndContextHelpers.getString(cursor, "sort_name", ""));
        file.setUserId(DataAndContextHelpers.getString(cursor, "user_id", ""));
        file.setSize(cursor.getLong(cursor.getColumnIndexOrThrow("size")));
        file.setRevision(DataAndContextHelpers.getString(cursor, "revision", ""));
        file.setFileExtension(DataAndContextHelpers.getString(cursor, "file_extension", ""));
        file.setFileCategory(DataAndContextHelpers.getString(cursor, "file_category", ""));
        file.setMimeType(DataAndContextHelpers.getString(cursor, "mime_type", ""));
        file.setStarred(DataAndContextHelpers.getInt(cursor, "starred", 0) != 0);
        file.setTrashed(DataAndContextHelpers.getInt(cursor, "trashed", 0));
        file.setCreateTime(DataAndContextHelpers.getString(cursor, "create_time", ""));
        file.setModifyTime(DataAndContextHelpers.getString(cursor, "modify_time", ""));
        file.setUserModifyTime(DataAndContextHelpers.getString(cursor, "user_modify_time", ""));
        file.setDeleteTime(DataAndContextHelpers.getString(cursor, "delete_time", ""));
        file.setIconLink(DataAndContextHelpers.getString(cursor, "icon_link", ""));
        file.setThumbnailLink(DataAndContextHelpers.getString(cursor, "thumbnail_link", ""));
        file.setThumbnailLinkSmall(DataAndContextHelpers.getString(cursor, "thumbnail_link_small", ""));
        file.setMd5CheckSum(DataAndContextHelpers.getString(cursor, "md5_checksum", ""));
        file.setHash(DataAndContextHelpers.getString(cursor, "hash", ""));
        file.setPhase(DataAndContextHelpers.getString(cursor, "phase", ""));
        file.setFolderType(DataAndContextHelpers.getString(cursor, "folder_type", ""));
        file.setSpace(DataAndContextHelpers.getString(cursor, "file_space", ""));
        file.setDesc(DataAndContextHelpers.getString(cursor, "description", ""));
        file.setTags(DataAndContextHelpers.getString(cursor, "tags", ""));
        String message = DataAndContextHelpers.getString(cursor, "message", null);
        if (message != null) {
            file.setMessage(message);
        }
        XAudit audit = new XAudit();
        audit.setStatus(DataAndContextHelpers.getString(cursor, "audit_status", ""));
        audit.setMessage(DataAndContextHelpers.getString(cursor, "audit_message", ""));
        file.setAudit(audit);
        int attribute = DataAndContextHelpers.getInt(cursor, "attribute", 0);
        long downloadTaskId = cursor.getLong(cursor.getColumnIndexOrThrow("download_task_id"));
        if (attribute != 0 || downloadTaskId != -1) {
            file.getOrCreateExtra(true).setAttribute(attribute);
            file.getExtra().setDownloadTaskId(downloadTaskId);
        }
        String rawLinks = DataAndContextHelpers.getString(cursor, "raw_links", "");
        if (!TextUtils.isEmpty(rawLinks)) {
            try {
                file.parseLinksAndMedias(new JSONObject(rawLinks));
            } catch (Exception ignored) {
            }
        }
        String reference = DataAndContextHelpers.getString(cursor, "reference_resource", "");
        if (!TextUtils.isEmpty(reference)) {
            file.setReferenceResource(reference);
        }
        if (withTask && !TextUtils.isEmpty(DataAndContextHelpers.getString(cursor, "op_id", ""))) {
            file.setTask(readTask(cursor, file));
        }
        return file;
    }

    /** The operation task stored in the op_ columns of the cursor's row. */
    OfflineTask readTask(Cursor cursor, XFile file) {
        OfflineTask task = new OfflineTask();
        task.kind = "drive#task";
        task.taskId = DataAndContextHelpers.getString(cursor, "op_id", "");
        task.taskType = DataAndContextHelpers.getString(cursor, "op_type", "");
        task.phase = DataAndContextHelpers.getString(cursor, "op_phase", "");
        task.message = DataAndContextHelpers.getString(cursor, "op_message", "");
        task.progress = DataAndContextHelpers.getInt(cursor, "op_progress", 0);
        task.parseParams(DataAndContextHelpers.getString(cursor, "op_param", ""));
        task.referenceResourceJson = DataAndContextHelpers.getString(cursor, "op_resource_ref", "");
        task.file = file;
        return task;
    }

    static ContentValues toValues(String parentId, XFile file) {
        ContentValues values = new ContentValues();
        values.put("kind", file.getKind());
        values.put("file_id", file.getId());
        values.put("parent_id", parentId == null ? file.getParentId() : parentId);
        values.put("name", file.getName());
        values.put("sort_name", file.getDisplayName());
        values.put("user_id", file.getUserId());
        values.put("size", file.getSize());
        values.put("revision", file.getRevision());
        values.put("file_extension", file.getFileExtension());
        values.put("file_category", file.getFileCategory());
        values.put("mime_type", file.getMimeType());
        values.put("starred", file.isStarred() ? 1 : 0);
        values.put("trashed", file.getTrashed());
        values.put("create_time", file.getCreateTime());
        values.put("modify_time", file.getModifyTime());
        values.put("user_modify_time", file.getUserModifyTime());
        values.put("delete_time", file.getDeleteTime());
        values.put("icon_link", file.getIconLink());
        values.put("thumbnail_link", file.getThumbnailLink());
        values.put("thumbnail_link_small", file.getThumbnailLinkSmall());
        values.put("md5_checksum", file.getMd5CheckSum());
        values.put("hash", file.getHash());
        values.put("phase", file.getPhase());
        values.put("folder_type", file.getFolderType());
        values.put("file_space", file.getSpace());
        values.put("description", file.getDescription());
        values.put("tags", file.getTags());
        values.put("reference_resource", file.getReferenceResource());
        values.put("audit_status", file.getAudit().getStatus());
        values.put("audit_message", file.getAudit().getMessage());
        values.put("attribute", file.getExtra() == null ? 0 : file.getExtra().getAttribute());
        values.put("download_task_id", file.getExtra() == null ? -1 : file.getExtra().getDownloadTaskId());
        values.put("raw_links", file.getRawResourceLinks());
        values.put("sync_time", System.currentTimeMillis());
        return values;
    }

    /** Stores the file under parentId, replacing the row of the same id; its op_ columns stay. */
    public void insertFile(String parentId, XFile file) {
        if (!isReady() || file == null) {
            return;
        }
        ContentValues values = toValues(parentId, file);
        if (database.update(TABLE, values, "file_id=?", new String[]{file.getId()}) == 0) {
            database.insert(TABLE, null, values);
        }
    }

    /** Stores the file; notify tells its folder's observers that it changed. */
    public void putFile(String parentId, XFile file, boolean notify) {
        insertFile(parentId, file);
        if (notify) {
            notifyFileChanged(3, parentId, file);
        }
    }

    public List<XFile> queryFiles(String where, String[] args, String orderBy) {
        List<XFile> files = new ArrayList<>();
        if (!isReady()) {
            return files;
        }
        try (Cursor cursor = database.query(TABLE, null, where, args, null, null, TextUtils.isEmpty(orderBy) ? null : orderBy)) {
            while (cursor.moveToNext()) {
                files.add(readFile(cursor, true));
            }
        }
        return files;
    }

    /** The first stored file that matches; mode is the caller's kind of lookup and reads the same row. */
    public XFile queryFile(String where, String[] args, int mode) {
        List<XFile> files = queryFiles(where, args, null);
        return files.isEmpty() ? null : files.get(0);
    }

    /** The stored file of this id, or null. */
    public XFile getFile(String fileId, int mode) {
        return queryFile("file_id=?", new String[]{fileId}, mode);
    }

    /**
     * The stored files of a folder, filtered and sorted: category 1 leaves out folders, a name
     * keeps the files whose name contains it, includeRoot adds the folder itself, and the query
     * adds its conditions (its where text) and its order (its selection; folders first, newest
     * first without one). A null space or parent adds no condition. Trashed files are left out.
     */
    public List<XFile> listFiles(String space, String parentId, int category, String name, boolean includeRoot, QueryBuilder query) {
        StringBuilder where = new StringBuilder("trashed=0");
        List<String> args = new ArrayList<>();
        if (space != null) {
            where.append(" AND file_space=?");
            args.add(space);
        }
        if (parentId != null) {
            where.append(includeRoot ? " AND (parent_id=? OR file_id=?)" : " AND parent_id=?");
            args.add(parentId);
            if (includeRoot) {
                args.add(parentId);
            }
        }
        if (category == 1) {
            where.append(" AND kind!='drive#folder'");
        }
        if (!TextUtils.isEmpty(name)) {
            where.append(" AND name LIKE ?");
            args.add("%" + name + "%");
        }
        String orderBy = null;
        if (query != null) {
            String extra = query.getSelectionArgsString().trim();
            if (!extra.isEmpty()) {
                where.append(extra.regionMatches(true, 0, "AND ", 0, 4) || extra.regionMatches(true, 0, "OR ", 0, 3) ? " " : " AND ")
                        .append(extra);
            }
            args.addAll(query.args);
            orderBy = query.getSelection();
        }
        if (TextUtils.isEmpty(orderBy)) {
            orderBy = "kind DESC , create_time DESC";
        }
        return queryFiles(where.toString(), args.toArray(new String[0]), orderBy);
    }

    /** The files of a folder in the filter's conditions and order. */
    public List<XFile> listFiles(String parentId, QueryBuilder filter) {
        return listFiles(null, parentId, 0, null, false, filter);
    }

    /** listFiles under the names other callers give it. */
    public List<XFile> list(String space, String parentId, int category, String name, boolean includeRoot, QueryBuilder query) {
        return listFiles(space, parentId, category, name, includeRoot, query);
    }

    public List<XFile> getFileListSync(String parentId, QueryBuilder filter) {
        return listFiles(parentId, filter);
    }

    public List<XFile> queryFiles(String space, String parentId, int category, String name, boolean includeRoot, QueryBuilder query) {
        return listFiles(space, parentId, category, name, includeRoot, query);
    }

    public List<XFile> queryChildren(String parentId, QueryBuilder query) {
        return listFiles(null, parentId, 0, null, false, query);
    }

    /** The files of a shared folder read before, those the status selects when it is selected. */
    public List<XFile> queryShareFiles(String parentId, XShare share, ShareStatus status) {
        return listFiles(null, parentId, 0, null, false, null);
    }

    public List<XFile> listShareFiles(String parentId, String md5, QueryBuilder query) {
        return listFiles(null, parentId, 0, null, false, query);
    }

    // ---- files read from the server

    /**
     * Reads a file: from the store, or from the server when mode is 1 or 2 or the stored copy is
     * missing or its links expired (FileTask); the listener gets (0, fileId, code, message, file).
     */
    public void getFileInfo(String space, String fileId, int mode, String usage, String tryToken, ResultListener listener) {
        getFile(space, fileId, mode, usage, tryToken, "SIZE_LARGE", "", listener);
    }

    public void getFile(String space, String fileId, int mode, String usage, String tryToken, String thumbnailSize,
                        String extraQuery, final ResultListener listener) {
        final String id = fileId;
        MainThreadTaskRunner runner = MainThreadTaskRunner.of(new FileTask(this, fileId, false, mode, usage,
                thumbnailSize, space, tryToken, extraQuery));
        runner.enqueue(new MainThreadTaskRunner.MainThreadTask() {
            @Override
            public void execute(MainThreadTaskRunner runner, Object arg) {
                MainThreadTaskRunner.TaskArgs result = (MainThreadTaskRunner.TaskArgs) arg;
                if (listener != null) {
                    Integer code = result.get(0);
                    listener.onResult(0, id, code == null ? -1 : code, result.<String>get(1), result.get(2));
                    listener.onDone();
                }
            }
        });
        runner.runNext(null);
    }

    /**
     * Stores the file that a finished cloud task made: read again from the server when force is
     * set, else from the store when it holds it (getFileInfo).
     */
    public void retryCreateFile(String space, String fileId, boolean force, ResultListener listener) {
        getFileInfo(space, fileId, force ? 1 : 0, "", "", listener);
    }

    public void getFile(String space, String fileId, int mode, String usage, String tryToken, ResultListener listener) {
        getFileInfo(space, fileId, mode, usage, tryToken, listener);
    }

    /** getFileInfo and getFile under the names other callers give them. */
    public void fetchFile(String space, String fileId, int mode, String usage, String tryToken, ResultListener listener) {
        getFileInfo(space, fileId, mode, usage, tryToken, listener);
    }

    public void queryFile(String space, String fileId, int mode, String usage, String tryToken, ResultListener listener) {
        getFileInfo(space, fileId, mode, usage, tryToken, listener);
    }

    public void queryFiles(String space, String fileId, int mode, String usage, String tryToken, ResultListener listener) {
        getFileInfo(space, fileId, mode, usage, tryToken, listener);
    }

    public void listFiles(String space, String fileId, int mode, String usage, String tryToken, ResultListener listener) {
        getFileInfo(space, fileId, mode, usage, tryToken, listener);
    }

    public void search(String space, String fileId, int mode, String usage, String tryToken, ResultListener listener) {
        getFileInfo(space, fileId, mode, usage, tryToken, listener);
    }

    public void cacheFile(String space, String fileId, int mode, String usage, String tryToken, ResultListener listener) {
        getFileInfo(space, fileId, mode, usage, tryToken, listener);
    }

    public void queryPlayableFile(String space, String fileId, int mode, String usage, String tryToken, String thumbnailSize,
                                  String extraQuery, ResultListener listener) {
        getFile(space, fileId, mode, usage, tryToken, thumbnailSize, extraQuery, listener);
    }

    public void queryMedia(String space, String fileId, int mode, String usage, String tryToken, String thumbnailSize,
                           String extraQuery, ResultListener listener) {
        getFile(space, fileId, mode, usage, tryToken, thumbnailSize, extraQuery, listener);
    }

    /** The stored file that a download task saves; the listener gets (0, taskId, 0, "", file or null). */
    public void getFileByTaskId(final long taskId, int mode, final ResultListener listener) {
        MainThreadTaskRunner runner = MainThreadTaskRunner.of(new MainThreadTaskRunner.BackgroundTask() {
            @Override
            public void execute(MainThreadTaskRunner runner, Object arg) {
                runner.runNext(queryFile("download_task_id=?", new String[]{String.valueOf(taskId)}, 0));
            }
        });
        runner.enqueue(new MainThreadTaskRunner.MainThreadTask() {
            @Override
            public void execute(MainThreadTaskRunner runner, Object file) {
                listener.onResult(0, taskId, 0, "", file);
                listener.onDone();
            }
        });
        runner.runNext(null);
    }

    public void queryXFileByTaskId(long taskId, int mode, ResultListener listener) {
        getFileByTaskId(taskId, mode, listener);
    }

    /** Stores the file and tells its folder; the listener gets (0, fileId, 0, "", file). */
    public void updateFile(XFile file, ResultListener listener) {
        putFile(file.getParentId(), file, true);
        if (listener != null) {
            listener.onResult(0, file.getId(), 0, "", file);
            listener.onDone();
        }
    }

    /** Takes the file out of the store and tells its folder. */
    public void removeFile(XFile file, ResultListener listener) {
        handleDeleted(this, file.getId(), false, file.getDeleteTime());
        if (listener != null) {
            listener.onResult(0, file.getId(), 0, "", file);
            listener.onDone();
        }
    }

    /**
     * A file deleted on the server: trashed keeps its row, marked trashed at deleteTime, else the
     * row and the rows of everything under it go. Its folder is told the file was removed.
     */
    public static void handleDeleted(FileObserverRegistry registry, String fileId, boolean trashed, String deleteTime) {
        XFile file = registry.getFile(fileId, 0);
        if (file == null) {
            return;
        }
        if (trashed) {
            ContentValues values = new ContentValues();
            values.put("trashed", 1);
            values.put("delete_time", deleteTime == null ? "" : deleteTime);
            registry.update(TABLE, values, "file_id=?", new String[]{fileId});
        } else {
            List<String> ids = new ArrayList<>(Collections.singletonList(fileId));
            for (int i = 0; i < ids.size(); i++) {
                for (XFile child : registry.queryFiles("parent_id=?", new String[]{ids.get(i)}, null)) {
                    ids.add(child.getId());
                }
                registry.delete("file_id=?", new String[]{ids.get(i)});
            }
        }
        registry.notifyFileChanged(2, file.getParentId(), file);
    }

    /** handleDeleted under the name the delete chain gives it. */
    public static void applyName(FileObserverRegistry registry, String fileId, boolean trashed, String deleteTime) {
        handleDeleted(registry, fileId, trashed, deleteTime);
    }

    /** The operation tasks of this type whose phase is one of these. */
    public List<OfflineTask> queryTasks(String type, String... phases) {
        List<OfflineTask> tasks = new ArrayList<>();
        if (!isReady()) {
            return tasks;
        }
        StringBuilder where = new StringBuilder("op_type=? AND op_phase IN (");
        String[] args = new String[phases.length + 1];
        args[0] = type;
        for (int i = 0; i < phases.length; i++) {
            where.append(i == 0 ? "?" : ", ?");
            args[i + 1] = phases[i];
        }
        try (Cursor cursor = database.query(TABLE, null, where.append(")").toString(), args, null, null, null)) {
            while (cursor.moveToNext()) {
                tasks.add(readTask(cursor, readFile(cursor, false)));
            }
        }
        return tasks;
    }

    // ---- folder syncs

    /** Syncs a folder's files with the server, page by page (SyncFolderTask). */
    public void startSync(String space, String folderId, int mode) {
        notifySync(folderId, mode, 1);
        MainThreadTaskRunner.of(new SyncFolderTask(this, space, folderId, mode, String.valueOf(System.currentTimeMillis())))
                .runNext(null);
    }

    /** A folder sync of the folder's files that are not trashed. */
    public void syncFolder(String space, String folderId, boolean force, ResultListener listener) {
        startSync(space, folderId, 32);
    }

    /** Stores a page of a folder sync's files; their sync_time marks them as seen. */
    public static void refreshFiles(FileObserverRegistry registry, List<XFile> files, int flags) {
        for (XFile file : files) {
            registry.insertFile(file.getParentId(), file);
        }
    }

    /** The folders whose files changed on this page of a sync: the folders of its files. */
    public Set<String> filterFiles(List<XFile> files, int mode, String space, String syncStart) {
        Set<String> folderIds = new LinkedHashSet<>();
        for (XFile file : files) {
            folderIds.add(file.getParentId());
        }
        return folderIds;
    }

    /**
     * Ends a folder sync: the folder's stored files that the sync did not see (stored before it
     * started) go, and the set holds the folder when any went.
     */
    public Set<String> loadFiles(String space, String folderId, int mode, String syncStart) {
        Set<String> folderIds = new LinkedHashSet<>();
        if (delete("parent_id=? AND sync_time<?", new String[]{folderId, syncStart}) > 0) {
            folderIds.add(folderId);
        }
        return folderIds;
    }

    /** Tells the folder's observers that its sync is done. */
    public void loadFileList(String space, String folderId, int mode) {
        notifySync(folderId, mode, 2);
    }

    public static void saveSetting(FileObserverRegistry registry, String key, String value) {
        if (registry.isReady()) {
            ContentValues values = new ContentValues();
            values.put("key", key);
            values.put("value", value);
            registry.database.insertWithOnConflict("xpan_settings", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    // ---- quota

    /**
     * Reads the space's quota (CacheQueryTask). Loads (mode 0) of one space share one request:
     * each waiting listener gets (0, mode, code, message, quota).
     */
    public void queryQuota(final int mode, String space, final ResultListener listener) {
        Pair key = new Pair<>(space, mode);
        MainThreadTaskRunner runner = MainThreadTaskRunner.of(new CacheQueryTask(this, space, mode, key));
        if (mode == 0) {
            synchronized (pendingCallbacks) {
                Set<ResultListener<Integer, QuotaInfo>> waiting = pendingCallbacks.get(key);
                boolean running = waiting != null;
                if (!running) {
                    pendingCallbacks.put(key, waiting = new LinkedHashSet<>());
                }
                waiting.add(listener);
                if (running) {
                    return;
                }
            }
        } else {
            runner.enqueue(new MainThreadTaskRunner.MainThreadTask() {
                @Override
                public void execute(MainThreadTaskRunner runner, Object quota) {
                    listener.onResult(0, mode, 0, "", quota);
                    listener.onDone();
                }
            });
        }
        runner.runNext(null);
    }

    // ---- observers

    public void registerFileHandler(String fileId, FileActionHandler handler) {
        CallbackList<FileActionHandler> handlers;
        synchronized (fileActionHandlers) {
            handlers = fileActionHandlers.get(fileId);
            if (handlers == null) {
                fileActionHandlers.put(fileId, handlers = new CallbackList<>());
            }
        }
        handlers.add(handler);
    }

    public void addObserver(String fileId, FileActionHandler handler) {
        registerFileHandler(fileId, handler);
    }

    /** Tells the observers of the folder, and of the file itself, that the file changed. */
    public void notifyFileChanged(int event, String folderId, XFile file) {
        CallbackList<PhaseFilter> folder = folderId == null ? null : phaseFilters.get(folderId);
        CallbackList<PhaseFilter> self = file == null ? null : phaseFilters.get(file.getId());
        if (folder != null || self != null) {
            MainThreadTaskRunner.of(new DispatchTask(this, folder, event, file, self == folder ? null : self)).runNext(null);
        }
    }

    public void notifyChange(int event, String folderId, XFile file) {
        notifyFileChanged(event, folderId, file);
    }

    public void notifyChanged(XFile file) {
        notifyFileChanged(3, file.getParentId(), file);
    }

    public void notifySync(String folderId, int mode, int event) {
        CallbackList<FileActionHandler> handlers = fileActionHandlers.get(folderId);
        if (handlers != null) {
            MainThreadTaskRunner.of(new DispatchSecondTask(this, handlers, folderId, mode, event)).runNext(null);
        }
    }

    public void notifyTaskChanged(int event, String folderId, OfflineTask task) {
        CallbackList<SyncPhaseHandler> handlers = taskHandlers.get(folderId);
        if (handlers != null) {
            MainThreadTaskRunner.of(new DispatchFourthTask(this, handlers, event, task)).runNext(null);
        }
    }
}
