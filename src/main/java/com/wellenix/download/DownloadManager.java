package com.wellenix.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import com.wellenix.downloadlib.XLDownloadManager;
import com.wellenix.downloadlib.parameter.TorrentFileInfo;
import com.wellenix.downloadlib.parameter.TorrentInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The download library's task manager: keeps every task in its database (the download table and
 * the BT sub-task table), serves them through DownloadProvider's URIs, and has the engine
 * (XLDownloadManager) run the transfers. Statuses stored are the raw ones (190 pending, 192
 * running, 193 paused, 200 success, 400 and up failed); translateStatus turns them into the flags
 * that queries filter by (1, 2, 4, 8, 16).
 */
public class DownloadManager {
    public static final int STATUS_PENDING = 1;
    public static final int STATUS_RUNNING = 2;
    public static final int STATUS_PAUSED = 4;
    public static final int STATUS_SUCCESSFUL = 8;
    public static final int STATUS_FAILED = 16;

    static final int RAW_PENDING = 190;
    static final int RAW_RUNNING = 192;
    static final int RAW_PAUSED = 193;
    static final int RAW_SUCCESS = 200;

    public enum TaskType {UNKNOWN, HTTP, FTP, BT, MAGNET, ED2K, GROUP, HLS, CID}

    public enum TaskTypeExt {NORMAL, VOD, VODGET}

    static final String TABLE_DOWNLOADS = "downloads";
    static final String TABLE_BT_SUB_TASKS = "bt_sub_tasks";

    /** The columns of the download table, as queries return them. */
    public static final String[] UNDERLYING_COLUMNS = {"_id", "uri", "title", "_data", "destination",
            "total_bytes", "current_bytes", "status", "error_msg", "task_type", "task_type_ext",
            "info_hash", "bt_select_set", "cid", "gcid", "etag", "headers", "cookie_data", "xl_origin",
            "create_time", "lastmod", "download_duration", "is_visible_in_downloads_ui", "custom_flags",
            "allowed_network_types", "group_id", "download_speed", "origin_speed", "origin_receive_size",
            "p2p_speed", "p2s_speed", "p2p_receive_size", "p2s_receive_size", "vip_speedup",
            "vip_speed", "vip_errno", "vip_status", "vip_receive_size", "dcdn_speed",
            "dcdn_receive_size", "range_info", "vip_trial_errno", "vip_trial_status",
            "slow_acc_speed", "slow_acc_status", "slow_acc_errno", "fm_state", "lan_acc_state",
            "origin_errcode", "res_total", "res_used", "premium_emergency", "premium_bytes",
            "premium_using", "premium_count", "total_file_count", "download_file_count"};

    static final String[] SUB_TASK_COLUMNS = {"_id", "bt_parent_id", "bt_sub_index",
            "bt_real_sub_index", "title", "total_bytes", "current_bytes", "_data", "status", "cid",
            "gcid", "range_info", "vip_status", "vip_errno", "vip_trial_status", "vip_trial_errno",
            "fm_state", "dcdn_receive_size", "dcdn_speed", "download_speed"};

    private static volatile DownloadManager current;

    private final Context context;
    private final SQLiteOpenHelper helper;
    private final XLDownloadManager engine;
    private final Map<String, String> properties = new HashMap<>();
    /** When each running transfer's time was last added to its download_duration. */
    private final Map<Long, Long> runningSince = new java.util.concurrent.ConcurrentHashMap<>();
    private int maxConcurrentDownloads = 3;

    /**
     * Opens the task database in dbFile and makes this manager the one DownloadProvider serves.
     * Tasks that were pending or running when the process ended are left paused.
     */
    public static DownloadManager getInstanceFor(Context context, Object config, File dbFile,
                                                 Object logger, Object stat, String appKey,
                                                 String secretKey) {
        DownloadManager manager = new DownloadManager(context.getApplicationContext(), dbFile);
        current = manager;
        ContentValues paused = new ContentValues();
        paused.put("status", RAW_PAUSED);
        paused.put("download_speed", 0);
        manager.db().update(TABLE_DOWNLOADS, paused, "status IN (?, ?)",
                new String[]{"" + RAW_PENDING, "" + RAW_RUNNING});
        return manager;
    }

    static DownloadManager current() {
        return current;
    }

    DownloadManager(Context context, File dbFile) {
        this.context = context;
        this.engine = XLDownloadManager.getInstance(context);
        File parent = dbFile.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        this.helper = new SQLiteOpenHelper(context, dbFile.getAbsolutePath(), null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                StringBuilder sql = new StringBuilder("CREATE TABLE " + TABLE_DOWNLOADS
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT");
                for (String column : UNDERLYING_COLUMNS) {
                    if (!column.equals("_id")) {
                        sql.append(", ").append(column).append(columnType(column));
                    }
                }
                db.execSQL(sql + ", referer TEXT)");
                sql = new StringBuilder("CREATE TABLE " + TABLE_BT_SUB_TASKS
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT");
                for (String column : SUB_TASK_COLUMNS) {
                    if (!column.equals("_id")) {
                        sql.append(", ").append(column).append(columnType(column));
                    }
                }
                db.execSQL(sql + ", selected INTEGER DEFAULT 1)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    private static String columnType(String column) {
        switch (column) {
            case "uri": case "title": case "_data": case "destination": case "error_msg":
            case "info_hash": case "bt_select_set": case "cid": case "gcid": case "etag":
            case "headers": case "cookie_data": case "xl_origin": case "range_info":
                return " TEXT";
            case "total_bytes":
                return " INTEGER DEFAULT -1";
            case "is_visible_in_downloads_ui":
                return " INTEGER DEFAULT 1";
            default:
                return " INTEGER DEFAULT 0";
        }
    }

    SQLiteDatabase db() {
        return helper.getWritableDatabase();
    }

    public Context getContext() {
        return context;
    }

    public Uri getDownloadUri() {
        return DownloadProvider.baseUri(context).buildUpon().appendPath("all_downloads").build();
    }

    public Uri getBtSubTaskUri() {
        return DownloadProvider.baseUri(context).buildUpon().appendPath("bt_sub_tasks").build();
    }

    public Uri getTaskGroupUri(long groupId) {
        return DownloadProvider.baseUri(context).buildUpon().appendPath("task_group")
                .appendPath(String.valueOf(groupId)).build();
    }

    /** The url a sub-task of a group stands under when it has no url of its own. */
    public static String getDumnyGroupSubtaskUri(String path) {
        return "group://" + path;
    }

    /** Raw status to the flag queries filter by: 1 pending, 2 running, 4 paused, 8 success, 16 failed. */
    public static int translateStatus(int status) {
        switch (status) {
            case RAW_PENDING:
                return STATUS_PENDING;
            case RAW_RUNNING:
                return STATUS_RUNNING;
            case RAW_PAUSED: case 194: case 195: case 196:
                return STATUS_PAUSED;
            case RAW_SUCCESS:
                return STATUS_SUCCESSFUL;
            default:
                return status >= 400 || status == 198 ? STATUS_FAILED : 0;
        }
    }

    /**
     * Why a task stopped: for a failure 1001 file error, 1002 unhandled HTTP code, 1004 data error,
     * 1006 insufficient space, 1009 file already exists, 1000 other, or the HTTP status itself;
     * for a pause 1 waiting to retry, 2 waiting for network, 3 queued for Wi-Fi, 4 other; else 0.
     */
    public static int getReason(int status) {
        switch (translateStatus(status)) {
            case STATUS_FAILED:
                if (status >= 400 && status < 488 || status >= 500 && status < 600) {
                    return status;
                }
                switch (status) {
                    case 492: return 1001;
                    case 493: case 494: return 1002;
                    case 495: return 1004;
                    case 497: return 1005;
                    case 198: case 498: return 1006;
                    case 488: return 1009;
                    case 489: return 1008;
                    default: return 1000;
                }
            case STATUS_PAUSED:
                switch (status) {
                    case 194: return 1;
                    case 195: return 2;
                    case 196: return 3;
                    default: return 4;
                }
            default:
                return 0;
        }
    }

    public Cursor query(Query query) {
        return context.getContentResolver().query(getDownloadUri(), query.getProjection(),
                query.getSelection(), query.getSelectionArgs(), query.getSortOrder());
    }

    /** Adds the task and starts it when a slot is free. Returns its id, or -1. */
    public long enqueue(Request request) {
        String url = request.uri == null ? "" : request.uri.toString();
        String real = engine.parserThunderUrl(url);
        if (real != null) {
            url = real;
        }
        TaskType type = request instanceof GroupRequest ? TaskType.GROUP : typeOf(url, request.btInfoHash);
        if (type == TaskType.BT && !TextUtils.isEmpty(request.btInfoHash)) {
            long existing = findId("info_hash = ?", request.btInfoHash);
            if (existing != -1) {
                return existing;
            }
        }
        long id = insert(request, url, type, 0, RAW_PENDING, 0);
        if (id == -1) {
            return -1;
        }
        if (type == TaskType.BT && !addTorrentFiles(id, url, request.btSelectSet)) {
            // A torrent that can't be read makes no task.
            db().delete(TABLE_DOWNLOADS, "_id = ?", new String[]{"" + id});
            return -1;
        } else if (request instanceof GroupRequest) {
            for (Request sub : ((GroupRequest) request).subRequests) {
                if (sub.destinationDir == null) {
                    sub.destinationDir = stringOf("_data", id);
                }
                String subUrl = sub.uri == null ? "" : sub.uri.toString();
                insert(sub, subUrl, typeOf(subUrl, null), id, RAW_PENDING, 0);
            }
        }
        changed();
        schedule();
        return id;
    }

    private synchronized long insert(Request request, String url, TaskType type, long groupId, int status,
                        long downloaded) {
        ContentValues values = new ContentValues();
        values.put("uri", url);
        String name = !TextUtils.isEmpty(request.fileName) ? request.fileName
                : !TextUtils.isEmpty(request.title) ? request.title : nameFromUrl(url);
        String dir = request.destinationDir == null ? context.getFilesDir().getAbsolutePath()
                : request.destinationDir;
        values.put("title", TextUtils.isEmpty(request.title) ? name : request.title);
        values.put("destination", dir);
        if (type == TaskType.GROUP) {
            values.put("_data", new File(dir, name).getAbsolutePath());
        } else if (type != TaskType.BT && type != TaskType.MAGNET) {
            values.put("_data", status == RAW_PENDING ? freeFile(dir, name).getAbsolutePath()
                    : new File(dir, name).getAbsolutePath());
        }
        values.put("status", status);
        values.put("task_type", type.ordinal());
        values.put("task_type_ext", request.taskTypeExt.ordinal());
        values.put("info_hash", request.btInfoHash);
        values.put("bt_select_set", request.btSelectSet == null ? null : join(request.btSelectSet));
        values.put("headers", new JSONObject(request.headers).toString());
        values.put("referer", request.headers.get("referer"));
        values.put("cookie_data", request.headers.get("Cookie"));
        values.put("xl_origin", request.origin);
        long now = System.currentTimeMillis();
        values.put("create_time", now);
        values.put("lastmod", now);
        values.put("is_visible_in_downloads_ui", request.visible ? 1 : 0);
        values.put("custom_flags", request.customFlags);
        values.put("allowed_network_types", request.allowedNetworkTypes);
        values.put("group_id", groupId);
        values.put("total_bytes", request.fileSize > 0 ? request.fileSize : -1);
        values.put("current_bytes", downloaded);
        values.put("cid", request.cid);
        values.put("gcid", request.gcid);
        values.put("total_file_count", request.totalFileCount);
        values.put("download_file_count", request.downloadFileCount);
        return db().insert(TABLE_DOWNLOADS, null, values);
    }

    private boolean addTorrentFiles(long id, String url, long[] selectSet) {
        TorrentInfo info = new TorrentInfo();
        String path = Uri.parse(url).getPath();
        if (path == null || engine.getTorrentInfo(path, info) != 0) {
            return false;
        }
        addTorrentFiles(id, info, selectSet);
        return true;
    }

    /** The task's title, hash, folder and sizes from its torrent, and a sub-task for each file. */
    private void addTorrentFiles(long id, TorrentInfo info, long[] selectSet) {
        ContentValues task = new ContentValues();
        task.put("info_hash", info.mInfoHash);
        task.put("title", info.mIsMultiFiles ? info.mMultiFileBaseFolder : info.mSubFileInfo[0].mFileName);
        long total = 0;
        int count = 0;
        Cursor cursor = db().query(TABLE_DOWNLOADS, new String[]{"destination"}, "_id = ?",
                new String[]{"" + id}, null, null, null);
        String dir = cursor.moveToFirst() ? cursor.getString(0) : "";
        cursor.close();
        File root = info.mIsMultiFiles ? new File(dir, info.mMultiFileBaseFolder) : new File(dir);
        for (TorrentFileInfo file : info.mSubFileInfo) {
            boolean selected = selectSet == null;
            for (int i = 0; selectSet != null && i < selectSet.length; i++) {
                selected |= selectSet[i] == file.mFileIndex;
            }
            ContentValues sub = new ContentValues();
            sub.put("bt_parent_id", id);
            sub.put("bt_sub_index", file.mFileIndex);
            sub.put("bt_real_sub_index", file.mFileIndex);
            sub.put("title", file.mFileName);
            sub.put("total_bytes", file.mFileSize);
            sub.put("_data", new File(new File(root, file.mSubPath), file.mFileName).getAbsolutePath());
            sub.put("status", RAW_PENDING);
            sub.put("selected", selected ? 1 : 0);
            db().insert(TABLE_BT_SUB_TASKS, null, sub);
            if (selected) {
                total += file.mFileSize;
                count++;
            }
        }
        task.put("total_bytes", total);
        task.put("total_file_count", count);
        task.put("_data", root.getAbsolutePath());
        db().update(TABLE_DOWNLOADS, task, "_id = ?", new String[]{"" + id});
    }

    /** The file indexes of a BT task's chosen files; null while it has none (a magnet's torrent
     *  not yet fetched). */
    private long[] chosenFiles(long id) {
        Cursor cursor = db().query(TABLE_BT_SUB_TASKS, new String[]{"bt_sub_index", "selected"},
                "bt_parent_id = ?", new String[]{"" + id}, null, null, "bt_sub_index");
        List<Long> chosen = new ArrayList<>();
        boolean any = cursor.getCount() > 0;
        while (cursor.moveToNext()) {
            if (cursor.getInt(1) == 1) {
                chosen.add(cursor.getLong(0));
            }
        }
        cursor.close();
        long[] indexes = new long[chosen.size()];
        for (int i = 0; i < indexes.length; i++) {
            indexes[i] = chosen.get(i);
        }
        return any ? indexes : null;
    }

    private static TaskType typeOf(String url, String infoHash) {
        String lower = url.toLowerCase();
        if (lower.startsWith("magnet:")) {
            return TaskType.MAGNET;
        } else if (lower.startsWith("ed2k://")) {
            return TaskType.ED2K;
        } else if (lower.startsWith("ftp://")) {
            return TaskType.FTP;
        } else if (lower.startsWith("cid://")) {
            return TaskType.CID;
        } else if (lower.startsWith("file://") || !TextUtils.isEmpty(infoHash)) {
            return TaskType.BT;
        } else if (lower.startsWith("http://") || lower.startsWith("https://")) {
            return TaskType.HTTP;
        }
        return TaskType.UNKNOWN;
    }

    private static String nameFromUrl(String url) {
        String segment = Uri.parse(url).getLastPathSegment();
        return TextUtils.isEmpty(segment) ? "download" : segment;
    }

    /**
     * dir/name, or dir/name (1).ext ... when that file is already there or another task will write
     * it (a task waiting to start has no file yet; insert, which is synchronized, takes the name).
     */
    private File freeFile(String dir, String name) {
        File file = new File(dir, name);
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        for (int n = 1; file.exists() || findId("_data = ?", file.getAbsolutePath()) != -1; n++) {
            file = new File(dir, base + " (" + n + ")" + ext);
        }
        return file;
    }

    private static String join(long[] values) {
        StringBuilder text = new StringBuilder();
        for (long value : values) {
            text.append(text.length() == 0 ? "" : ",").append(value);
        }
        return text.toString();
    }

    private long findId(String selection, String arg) {
        Cursor cursor = db().query(TABLE_DOWNLOADS, new String[]{"_id"}, selection,
                new String[]{arg}, null, null, "_id");
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : -1;
        } finally {
            cursor.close();
        }
    }

    /** Starts pending transfers, oldest first, while fewer than the allowed number run. */
    synchronized void schedule() {
        Cursor cursor = db().query(TABLE_DOWNLOADS, new String[]{"_id", "uri", "_data",
                "headers", "task_type", "status", "destination"}, "status IN (?, ?) AND task_type != ?",
                new String[]{"" + RAW_PENDING, "" + RAW_RUNNING, "" + TaskType.GROUP.ordinal()},
                null, null, "_id");
        int running = 0;
        List<Object[]> toStart = new ArrayList<>();
        while (cursor.moveToNext()) {
            if (cursor.getInt(5) == RAW_RUNNING) {
                running++;
            } else {
                toStart.add(new Object[]{cursor.getLong(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getInt(4), cursor.getString(6)});
            }
        }
        cursor.close();
        for (Object[] task : toStart) {
            if (running >= maxConcurrentDownloads) {
                break;
            }
            long id = (Long) task[0];
            TaskType type = TaskType.values()[(Integer) task[4]];
            ContentValues started = new ContentValues();
            started.put("status", RAW_RUNNING);
            started.putNull("error_msg");
            started.put("lastmod", System.currentTimeMillis());
            // A task paused or removed since the read above (pauseDownload holds no lock) stays so.
            if (db().update(TABLE_DOWNLOADS, started, "_id = ? AND status = ?",
                    new String[]{"" + id, "" + RAW_PENDING}) == 0) {
                continue;
            }
            updateGroupOf(id);
            runningSince.put(id, System.currentTimeMillis());
            running++;
            if (type == TaskType.HTTP) {
                engine.startHttpTask(id, (String) task[1], headers((String) task[3]),
                        new File((String) task[2]), new EngineListener());
            } else if (type == TaskType.BT || type == TaskType.MAGNET) {
                String url = (String) task[1];
                engine.startBtTask(id, type == TaskType.BT ? Uri.parse(url).getPath() : url,
                        new File((String) task[5]), chosenFiles(id), new EngineListener());
            } else {
                new EngineListener().onFailure(id, XLDownloadManager.ERROR_NOT_SUPPORTED,
                        type + " transfers are not supported");
                // onFailure has already scheduled the tasks still waiting.
                return;
            }
            changed();
        }
    }

    private static Map<String, String> headers(String json) {
        Map<String, String> headers = new LinkedHashMap<>();
        try {
            JSONObject object = new JSONObject(json == null ? "{}" : json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                headers.put(key, object.getString(key));
            }
        } catch (JSONException ignored) {
        }
        return headers;
    }

    private class EngineListener implements XLDownloadManager.BtTaskListener {
        /** A magnet's task takes its torrent's title, files and sizes once they are known. */
        @Override
        public void onTorrentInfo(long taskId, TorrentInfo info) {
            if (chosenFiles(taskId) == null) {
                addTorrentFiles(taskId, info, null);
                changed();
            }
        }

        /** Each chosen file's checked bytes; a file with all of them has succeeded. */
        @Override
        public void onFilesProgress(long taskId, long[] fileBytes) {
            Cursor cursor = db().query(TABLE_BT_SUB_TASKS, new String[]{"_id", "bt_sub_index",
                    "total_bytes", "current_bytes", "status"}, "bt_parent_id = ? AND selected = 1",
                    new String[]{"" + taskId}, null, null, null);
            boolean any = false;
            while (cursor.moveToNext()) {
                int index = cursor.getInt(1);
                long bytes = index < fileBytes.length ? fileBytes[index] : 0;
                int status = bytes >= cursor.getLong(2) ? RAW_SUCCESS : RAW_RUNNING;
                if (bytes != cursor.getLong(3) || status != cursor.getInt(4)) {
                    ContentValues sub = new ContentValues();
                    sub.put("current_bytes", bytes);
                    sub.put("status", status);
                    db().update(TABLE_BT_SUB_TASKS, sub, "_id = ?", new String[]{"" + cursor.getLong(0)});
                    any = true;
                }
            }
            cursor.close();
            if (any) {
                changed();
            }
        }

        @Override
        public void onProgress(long taskId, long downloadedBytes, long totalBytes, long speed) {
            ContentValues values = new ContentValues();
            values.put("current_bytes", downloadedBytes);
            values.put("total_bytes", totalBytes);
            values.put("download_speed", speed);
            values.put("origin_speed", speed);
            values.put("origin_receive_size", downloadedBytes);
            update(taskId, values, RAW_RUNNING);
        }

        @Override
        public void onSuccess(long taskId, long totalBytes) {
            ContentValues values = new ContentValues();
            values.put("current_bytes", totalBytes);
            values.put("total_bytes", totalBytes);
            values.put("origin_receive_size", totalBytes);
            values.put("status", RAW_SUCCESS);
            update(taskId, values, RAW_RUNNING);
            schedule();
        }

        @Override
        public void onFailure(long taskId, int errorCode, String message) {
            ContentValues values = new ContentValues();
            values.put("status", errorCode);
            values.put("error_msg", message);
            values.put("origin_errcode", errorCode);
            update(taskId, values, RAW_RUNNING);
            ContentValues sub = new ContentValues();
            sub.put("status", errorCode);
            db().update(TABLE_BT_SUB_TASKS, sub, "bt_parent_id = ? AND selected = 1",
                    new String[]{"" + taskId});
            schedule();
        }
    }

    /** Writes values into a task that still has status onlyIn, then brings its group up to date. */
    private void update(long taskId, ContentValues values, int onlyIn) {
        addRunningTime(taskId, !values.containsKey("status"));
        values.put("lastmod", System.currentTimeMillis());
        if (values.containsKey("status") && values.getAsInteger("status") != RAW_RUNNING) {
            values.put("download_speed", 0);
        }
        int rows = db().update(TABLE_DOWNLOADS, values, "_id = ? AND status = ?",
                new String[]{"" + taskId, "" + onlyIn});
        if (rows > 0) {
            updateGroupOf(taskId);
            changed();
        }
    }

    /** Adds the time the transfer ran since it was last counted to download_duration. */
    private void addRunningTime(long taskId, boolean stillRunning) {
        long now = System.currentTimeMillis();
        Long since = stillRunning ? runningSince.put(taskId, now) : runningSince.remove(taskId);
        if (since != null) {
            db().execSQL("UPDATE " + TABLE_DOWNLOADS + " SET download_duration = download_duration + ?"
                    + " WHERE _id = ?", new Object[]{now - since, taskId});
        }
    }

    private void setStatus(long taskId, int status, String errorMsg) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        values.put("error_msg", errorMsg);
        values.put("lastmod", System.currentTimeMillis());
        if (status != RAW_RUNNING) {
            values.put("download_speed", 0);
        }
        db().update(TABLE_DOWNLOADS, values, "_id = ?", new String[]{"" + taskId});
        updateGroupOf(taskId);
    }

    /** A group's sizes are its sub-tasks' sums; it runs while any runs, and succeeds when all do. */
    private void updateGroupOf(long taskId) {
        long groupId = longOf("group_id", taskId);
        if (groupId <= 0) {
            return;
        }
        Cursor cursor = db().query(TABLE_DOWNLOADS, new String[]{"status", "current_bytes",
                "total_bytes"}, "group_id = ?", new String[]{"" + groupId}, null, null, null);
        long done = 0;
        long total = 0;
        int succeeded = 0;
        int status = RAW_PAUSED;
        int failed = 0;
        while (cursor.moveToNext()) {
            int sub = cursor.getInt(0);
            done += cursor.getLong(1);
            total += Math.max(0, cursor.getLong(2));
            if (sub == RAW_SUCCESS) {
                succeeded++;
            } else if (sub == RAW_RUNNING || sub == RAW_PENDING && status != RAW_RUNNING) {
                status = sub;
            } else if (translateStatus(sub) == STATUS_FAILED) {
                failed = sub;
            }
        }
        int count = cursor.getCount();
        cursor.close();
        if (succeeded == count) {
            status = RAW_SUCCESS;
        } else if (failed != 0 && status == RAW_PAUSED && succeeded + 1 >= count) {
            status = failed;
        }
        ContentValues values = new ContentValues();
        values.put("status", status);
        values.put("current_bytes", done);
        values.put("total_bytes", total);
        values.put("total_file_count", count);
        values.put("download_file_count", succeeded);
        values.put("lastmod", System.currentTimeMillis());
        db().update(TABLE_DOWNLOADS, values, "_id = ?", new String[]{"" + groupId});
    }

    private String stringOf(String column, long taskId) {
        Cursor cursor = db().query(TABLE_DOWNLOADS, new String[]{column}, "_id = ?",
                new String[]{"" + taskId}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    private long longOf(String column, long taskId) {
        Cursor cursor = db().query(TABLE_DOWNLOADS, new String[]{column}, "_id = ?",
                new String[]{"" + taskId}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : -1;
        } finally {
            cursor.close();
        }
    }

    /** The ids given and, for groups, their sub-tasks. */
    private List<Long> withSubTasks(long... ids) {
        List<Long> all = new ArrayList<>();
        for (long id : ids) {
            all.add(id);
            Cursor cursor = db().query(TABLE_DOWNLOADS, new String[]{"_id"}, "group_id = ?",
                    new String[]{"" + id}, null, null, null);
            while (cursor.moveToNext()) {
                all.add(cursor.getLong(0));
            }
            cursor.close();
        }
        return all;
    }

    void changed() {
        context.getContentResolver().notifyChange(getDownloadUri(), null);
        context.getContentResolver().notifyChange(getBtSubTaskUri(), null);
    }

    /** Stops running or pending tasks and keeps what they have. Returns how many were paused. */
    public int pauseDownload(long... ids) {
        int paused = 0;
        for (long id : withSubTasks(ids)) {
            engine.stopTask(id);
            addRunningTime(id, false);
            ContentValues values = new ContentValues();
            values.put("status", RAW_PAUSED);
            values.put("download_speed", 0);
            String data = stringOf("_data", id);
            if (data != null && new File(data).isFile()) {
                values.put("current_bytes", new File(data).length());
            }
            int rows = db().update(TABLE_DOWNLOADS, values, "_id = ? AND status IN (?, ?)",
                    new String[]{"" + id, "" + RAW_PENDING, "" + RAW_RUNNING});
            if (rows > 0) {
                updateGroupOf(id);
                ContentValues sub = new ContentValues();
                sub.put("status", RAW_PAUSED);
                db().update(TABLE_BT_SUB_TASKS, sub, "bt_parent_id = ? AND status IN (?, ?)",
                        new String[]{"" + id, "" + RAW_PENDING, "" + RAW_RUNNING});
            }
            paused += rows;
        }
        changed();
        schedule();
        return paused;
    }

    /** Puts paused or failed tasks back in the queue; they go on from the bytes they have. */
    public int resumeDownload(boolean certain, long... ids) {
        int resumed = 0;
        for (long id : withSubTasks(ids)) {
            Cursor cursor = db().query(TABLE_DOWNLOADS, new String[]{"status", "task_type"},
                    "_id = ?", new String[]{"" + id}, null, null, null);
            boolean resumable = cursor.moveToFirst() && cursor.getInt(1) != TaskType.GROUP.ordinal()
                    && (translateStatus(cursor.getInt(0)) & (STATUS_PAUSED | STATUS_FAILED)) != 0;
            cursor.close();
            if (resumable) {
                setStatus(id, RAW_PENDING, null);
                resumed++;
            }
        }
        changed();
        schedule();
        return resumed;
    }

    /** Starts tasks again from nothing, their partial files deleted. */
    public int restartDownload(long... ids) {
        int restarted = 0;
        for (long id : withSubTasks(ids)) {
            engine.stopTask(id);
            Cursor cursor = db().query(TABLE_DOWNLOADS, new String[]{"_data", "task_type"},
                    "_id = ?", new String[]{"" + id}, null, null, null);
            if (cursor.moveToFirst() && cursor.getInt(1) != TaskType.GROUP.ordinal()) {
                if (cursor.getString(0) != null && cursor.getInt(1) != TaskType.BT.ordinal()) {
                    new File(cursor.getString(0)).delete();
                }
                deleteSubTaskFiles(id);
                ContentValues subValues = new ContentValues();
                subValues.put("current_bytes", 0);
                subValues.put("status", RAW_PENDING);
                db().update(TABLE_BT_SUB_TASKS, subValues, "bt_parent_id = ?", new String[]{"" + id});
                ContentValues values = new ContentValues();
                values.put("current_bytes", 0);
                values.put("origin_receive_size", 0);
                db().update(TABLE_DOWNLOADS, values, "_id = ?", new String[]{"" + id});
                setStatus(id, RAW_PENDING, null);
                restarted++;
            }
            cursor.close();
        }
        changed();
        schedule();
        return restarted;
    }

    /** Deletes the files of a BT task's sub tasks. */
    private void deleteSubTaskFiles(long id) {
        Cursor subs = db().query(TABLE_BT_SUB_TASKS, new String[]{"_data"},
                "bt_parent_id = ?", new String[]{"" + id}, null, null, null);
        while (subs.moveToNext()) {
            if (subs.getString(0) != null) {
                new File(subs.getString(0)).delete();
            }
        }
        subs.close();
    }

    /**
     * Deletes tasks, and their files unless keepFile (the app's callers pass the inverse of "with
     * its file"). Returns how many tasks were removed.
     */
    public int remove(boolean keepFile, long... ids) {
        boolean deleteFile = !keepFile;
        int removed = 0;
        for (long id : withSubTasks(ids)) {
            Cursor cursor = db().query(TABLE_DOWNLOADS, new String[]{"_data", "task_type"},
                    "_id = ?", new String[]{"" + id}, null, null, null);
            if (cursor.moveToFirst()) {
                String data = cursor.getString(0);
                engine.releaseTask(id, data == null ? null : new File(data),
                        deleteFile && cursor.getInt(1) != TaskType.GROUP.ordinal());
                if (deleteFile) {
                    deleteSubTaskFiles(id);
                }
                db().delete(TABLE_BT_SUB_TASKS, "bt_parent_id = ?", new String[]{"" + id});
                removed += db().delete(TABLE_DOWNLOADS, "_id = ?", new String[]{"" + id});
            }
            cursor.close();
        }
        changed();
        schedule();
        return removed;
    }

    private int updateEach(ContentValues values, long... ids) {
        int rows = 0;
        for (long id : ids) {
            rows += db().update(TABLE_DOWNLOADS, values, "_id = ?", new String[]{"" + id});
        }
        if (rows > 0) {
            changed();
        }
        return rows;
    }

    /** 1 mobile, 2 Wi-Fi, 3 both. Returns the number of tasks changed. */
    public int setAllowedNetworkTypes(int networkTypes, long... ids) {
        ContentValues values = new ContentValues();
        values.put("allowed_network_types", networkTypes);
        return updateEach(values, ids);
    }

    public long setCustomFlags(long taskId, long flags) {
        ContentValues values = new ContentValues();
        values.put("custom_flags", flags);
        return updateEach(values, taskId);
    }

    /** Shows a hidden task in the download list. */
    public int setHideTaskVisible(long taskId) {
        ContentValues values = new ContentValues();
        values.put("is_visible_in_downloads_ui", 1);
        return updateEach(values, taskId);
    }

    /** Stops a task for good: it fails with status 490 (deleted) and keeps no transfer. */
    public int setTaskInvalid(long taskId) {
        engine.stopTask(taskId);
        ContentValues values = new ContentValues();
        values.put("status", 490);
        values.put("download_speed", 0);
        int rows = updateEach(values, taskId);
        updateGroupOf(taskId);
        schedule();
        return rows;
    }

    /** Points a task at a new url; a running transfer goes on from there. */
    public int changeOriginRes(long taskId, String url) {
        ContentValues values = new ContentValues();
        values.put("uri", url);
        int rows = updateEach(values, taskId);
        if (rows > 0 && engine.isRunning(taskId)) {
            engine.stopTask(taskId);
            setStatus(taskId, RAW_PENDING, null);
            schedule();
        }
        return rows > 0 ? 0 : -1;
    }

    /** Chooses which files of a BT task are downloaded. Returns how many are chosen. */
    public int selectBtSubTask(long taskId, long[] fileIndexes) {
        ContentValues none = new ContentValues();
        none.put("selected", 0);
        db().update(TABLE_BT_SUB_TASKS, none, "bt_parent_id = ?", new String[]{"" + taskId});
        int selected = 0;
        ContentValues chosen = new ContentValues();
        chosen.put("selected", 1);
        for (long index : fileIndexes) {
            selected += db().update(TABLE_BT_SUB_TASKS, chosen, "bt_parent_id = ? AND bt_sub_index = ?",
                    new String[]{"" + taskId, "" + index});
        }
        ContentValues task = new ContentValues();
        task.put("bt_select_set", join(fileIndexes));
        task.put("total_file_count", selected);
        updateEach(task, taskId);
        db().execSQL("UPDATE " + TABLE_DOWNLOADS + " SET total_bytes = (SELECT SUM(total_bytes) FROM "
                + TABLE_BT_SUB_TASKS + " WHERE bt_parent_id = ? AND selected = 1) WHERE _id = ?",
                new Object[]{taskId, taskId});
        if (engine.isRunning(taskId)) {
            // The transfer goes on with the files now chosen, unless a pause came since the check.
            engine.stopTask(taskId);
            ContentValues pending = new ContentValues();
            pending.put("status", RAW_PENDING);
            db().update(TABLE_DOWNLOADS, pending, "_id = ? AND status = ?",
                    new String[]{"" + taskId, "" + RAW_RUNNING});
            schedule();
        }
        changed();
        return selected;
    }

    /** A named value kept for one task, such as the reason a cloud task became invalid. */
    public int setTaskProperty(long taskId, String key, String value) {
        synchronized (properties) {
            properties.put(taskId + "." + key, value);
        }
        return 0;
    }

    public int setBatchProperty(Map<String, String> values) {
        synchronized (properties) {
            properties.putAll(values);
        }
        return 0;
    }

    public int setVipType(String vipType) {
        return setBatchProperty(java.util.Collections.singletonMap("prop:xl_vip_type", vipType));
    }

    /** Whether finished tasks are shared back to peers; the HTTP engine uploads nothing. */
    public void setUploadSwitch(boolean enabled) {
        setBatchProperty(java.util.Collections.singletonMap("prop:upload_switch", enabled ? "1" : "0"));
    }

    /** Speed limits in KB/s, -1 for none. The engine holds the download limit. */
    public void setSpeedLimit(long maxDownloadSpeed, long maxUploadSpeed) {
        engine.setSpeedLimit(maxDownloadSpeed);
    }

    /** The HTTP engine limits all transfers together, not one by one. */
    public void setTaskSpeedLimit(long taskId, long maxDownloadSpeed) {
    }

    public void setRecommandMaxConcurrentDownloads(int count) {
        if (count > 0) {
            maxConcurrentDownloads = count;
            schedule();
        }
    }

    public void setRecommendMaxTotalConcurrentDownloads(int count) {
        setRecommandMaxConcurrentDownloads(count);
    }

    /** Play-while-downloading runs all its transfers as ordinary ones here. */
    public void setRecommandMaxVodConcurrentDownloads(int count) {
    }

    /** HLS segments are not fetched one by one by this engine. */
    public void setRecommandMaxConcurrentHLSSubDownloads(int count) {
    }

    /** The high-speed channel is a server service that can't be had: the token is refused. */
    public int setAccelerateToken(long taskId, int tokenType, String token, int invalidate) {
        return -1;
    }

    /** Reports went to the engine maker's statistics server, which can't be had. */
    public void statExternalInfo(long taskId, int infoType, String info, String key) {
    }

    /** A local url to play a task while it downloads: the engine has no play server, so none. */
    public String getPlayUrl(String url) {
        return null;
    }

    /** Play-while-downloading has no mode of its own in the HTTP engine. */
    public int enterVodMode() {
        return 0;
    }

    public void existVodMode() {
    }

    /** Adds a task as a backup left it: with its status and sizes, and no transfer started. */
    public long importDownloadRecord(ImportRequest request) {
        String url = request.uri == null ? "" : request.uri.toString();
        long id = insert(request, url, typeOf(url, request.btInfoHash), 0, request.status,
                request.downloadSize);
        changed();
        return id;
    }

    public long importBtTaskRecord(ImportRequest request, List<ImportRecords> records) {
        String url = request.uri == null ? "" : request.uri.toString();
        long id = insert(request, url, TaskType.BT, 0, request.status, request.downloadSize);
        if (id != -1) {
            for (ImportRecords record : records) {
                ContentValues sub = new ContentValues();
                sub.put("bt_parent_id", id);
                sub.put("bt_sub_index", record.index);
                sub.put("bt_real_sub_index", record.index);
                sub.put("status", record.status);
                sub.put("gcid", record.gcid);
                sub.put("cid", record.cid);
                sub.put("current_bytes", record.downloadSize);
                db().insert(TABLE_BT_SUB_TASKS, null, sub);
            }
        }
        changed();
        return id;
    }

    public long importGroupTaskRecord(ImportRequest request, List<ImportRequest> subRequests) {
        String url = request.uri == null ? "" : request.uri.toString();
        long id = insert(request, url, TaskType.GROUP, 0, request.status, request.downloadSize);
        if (id != -1) {
            for (ImportRequest sub : subRequests) {
                String subUrl = sub.uri == null ? "" : sub.uri.toString();
                insert(sub, subUrl, typeOf(subUrl, null), id, sub.status, sub.downloadSize);
            }
        }
        changed();
        return id;
    }

    /** What to download and how. */
    public static class Request {
        final Uri uri;
        final Map<String, String> headers = new LinkedHashMap<>();
        String title;
        String destinationDir;
        String fileName;
        String origin;
        String btInfoHash;
        long[] btSelectSet;
        String cid;
        String gcid;
        long customFlags;
        long fileSize;
        long totalFileCount;
        long downloadFileCount;
        int allowedNetworkTypes = -1;
        boolean visible = true;
        TaskTypeExt taskTypeExt = TaskTypeExt.NORMAL;

        public Request(Uri uri) {
            this.uri = uri;
        }

        public Request addRequestHeader(String header, String value) {
            headers.put(header, value);
            return this;
        }

        public Request setTitle(CharSequence title) {
            this.title = title == null ? null : title.toString();
            return this;
        }

        /** The folder to save in, and the file's name there (empty: from the url). */
        public Request setDestinationUri(String dir, String fileName) {
            this.destinationDir = dir;
            this.fileName = fileName;
            return this;
        }

        /** A file: uri of the folder to save in. */
        public Request setDestinationUri(Uri dirUri) {
            return setDestinationUri(dirUri.getPath(), null);
        }

        public Request setDownloadTaskXLOrigin(String origin) {
            this.origin = origin;
            return this;
        }

        public Request setAllowedNetworkTypes(int flags) {
            this.allowedNetworkTypes = flags;
            return this;
        }

        public Request setVisibleInDownloadsUi(boolean visible) {
            this.visible = visible;
            return this;
        }

        public Request setCustomFlags(long flags) {
            this.customFlags = flags;
            return this;
        }

        public Request setBtSelectSet(long[] fileIndexes) {
            this.btSelectSet = fileIndexes;
            return this;
        }

        public Request setBtInfoHash(String infoHash) {
            this.btInfoHash = infoHash;
            return this;
        }

        public Request setFileSize(long size) {
            this.fileSize = size;
            return this;
        }

        /** Roaming, auto resume, SPDY, delayed start, server sync and notifications are not
         *  told apart by the HTTP engine. */
        public Request setAllowedOverRoaming(boolean allowed) {
            return this;
        }

        public Request setAllowedAutoResume(boolean allowed) {
            return this;
        }

        public Request setDownloadSpdy(boolean spdy) {
            return this;
        }

        public Request setDownloadDelay(boolean delay) {
            return this;
        }

        public Request setSynchroLxTask2Server(boolean sync) {
            return this;
        }

        public Request setNotificationVisibility(int visibility) {
            return this;
        }
    }

    /** A task made of several downloads, which go into its folder. */
    public static class GroupRequest extends Request {
        final List<Request> subRequests = new ArrayList<>();

        public GroupRequest(Uri uri) {
            super(uri);
        }

        public GroupRequest addSubRequest(Request request) {
            subRequests.add(request);
            return this;
        }
    }

    public static class VodGetGroupRequest extends GroupRequest {
        public VodGetGroupRequest(Uri uri) {
            super(uri);
            taskTypeExt = TaskTypeExt.VODGET;
        }
    }

    /** A download started to be played while it comes in. */
    public static class VodPlayRequest extends Request {
        public VodPlayRequest(Uri uri, int playType) {
            super(uri);
            taskTypeExt = TaskTypeExt.VOD;
        }

        public VodPlayRequest(String url, int playType) {
            this(Uri.parse(url), playType);
        }
    }

    /** A download fetched for a player. */
    public static class VodGetRequest extends Request {
        public VodGetRequest(Uri uri) {
            super(uri);
            taskTypeExt = TaskTypeExt.VODGET;
        }

        public VodGetRequest(String url) {
            this(Uri.parse(url));
        }
    }

    /** A task as a backup recorded it. */
    public static class ImportRequest extends Request {
        final long downloadSize;
        int status = RAW_PAUSED;

        public ImportRequest(Uri uri, long downloadSize, long fileSize) {
            super(uri);
            this.downloadSize = downloadSize;
            this.fileSize = fileSize;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setGcid(String gcid) {
            this.gcid = gcid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public void setInfohash(String infoHash) {
            this.btInfoHash = infoHash;
        }

        public void setTotalFileCount(long count) {
            this.totalFileCount = count;
        }

        public void setDownloadFileCount(long count) {
            this.downloadFileCount = count;
        }
    }

    /** One file of a BT task as a backup recorded it. */
    public static class ImportRecords {
        public int index;
        public int status;
        public String gcid;
        public String cid;
        public long downloadSize;
    }

    /** Which tasks a query returns, and in what order. */
    public static class Query {
        public static final int ORDER_ASCENDING = 1;
        public static final int ORDER_DESCENDING = 2;

        private long[] ids;
        private int statusFlags;
        private String[] projection;
        private String orderColumn = "lastmod";
        private int direction = ORDER_DESCENDING;

        public Query setFilterById(long... ids) {
            this.ids = ids;
            return this;
        }

        /** Flags of translateStatus: 1 pending, 2 running, 4 paused, 8 success, 16 failed. */
        public Query setFilterByStatus(int flags) {
            this.statusFlags = flags;
            return this;
        }

        public Query orderBy(String column, int direction) {
            this.orderColumn = column;
            this.direction = direction;
            return this;
        }

        public Query setProjection(String[] projection) {
            this.projection = projection;
            return this;
        }

        public String[] getProjection() {
            return projection;
        }

        public String getSelection() {
            return selection(new ArrayList<String>());
        }

        public String[] getSelectionArgs() {
            List<String> args = new ArrayList<>();
            selection(args);
            return args.isEmpty() ? null : args.toArray(new String[0]);
        }

        /** The selection, its values added to args in order. */
        private String selection(List<String> args) {
            List<String> parts = new ArrayList<>();
            if (ids != null) {
                StringBuilder in = new StringBuilder();
                for (long id : ids) {
                    in.append(in.length() == 0 ? "?" : ", ?");
                    args.add(String.valueOf(id));
                }
                parts.add("_id IN (" + in + ")");
            }
            if (statusFlags != 0) {
                List<String> statuses = new ArrayList<>();
                if ((statusFlags & STATUS_PENDING) != 0) {
                    statuses.add("status = ?");
                    args.add("" + RAW_PENDING);
                }
                if ((statusFlags & STATUS_RUNNING) != 0) {
                    statuses.add("status = ?");
                    args.add("" + RAW_RUNNING);
                }
                if ((statusFlags & STATUS_PAUSED) != 0) {
                    statuses.add("status BETWEEN ? AND ?");
                    args.add("" + RAW_PAUSED);
                    args.add("196");
                }
                if ((statusFlags & STATUS_SUCCESSFUL) != 0) {
                    statuses.add("status = ?");
                    args.add("" + RAW_SUCCESS);
                }
                if ((statusFlags & STATUS_FAILED) != 0) {
                    statuses.add("status >= ? OR status = ?");
                    args.add("400");
                    args.add("198");
                }
                parts.add("(" + TextUtils.join(" OR ", statuses) + ")");
            }
            return parts.isEmpty() ? null : TextUtils.join(" AND ", parts);
        }

        public String getSortOrder() {
            return orderColumn + (direction == ORDER_ASCENDING ? " ASC" : " DESC");
        }
    }
}
