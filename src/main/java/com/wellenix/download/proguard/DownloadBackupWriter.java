/*
 * Builds a JSON backup of selected download tasks. backup clears the shared records list, calls
 * loadTaskRecord for each id in the map, then has writeBackupFile serialize records into one file.
 * loadTaskRecord queries the task row, maps its stored type to a TaskRecord code and passes the
 * cursor to a type-specific reader, which fills the record and appends it to records. The BT and
 * group readers also run a second query for child rows. records is the only state these steps
 * share, and it is reset at the start of each backup.
 */
package com.wellenix.download.proguard;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.wellenix.download.DownloadManager;
import com.wellenix.download.backups.BackupException;
import com.wellenix.download.backups.IBackupInterface;
import com.wellenix.downloadlib.android.XLLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadBackupWriter implements IBackupInterface {
    /**
     * Runs the main task query and supplies the context whose ContentResolver runs the subtask
     * queries.
     */
    private DownloadManager downloadManager;
    /**
     * Holds one TaskRecord per task read during the current backup. Readers append to it, and
     * writeBackupFile emits the records in insertion order.
     */
    private ArrayList<TaskRecord> records = new ArrayList<>();

    public DownloadBackupWriter(DownloadManager downloadManager) {
        this.downloadManager = downloadManager;
    }

    /**
     * Reads one task row by id and appends a record for it through the matching reader. The stored
     * task_type integer is used as an ordinal into DownloadManager.TaskType and then converted to
     * a backup code; for example, a stored FTP type becomes code http and goes through
     * readSimpleTask. Any exception while reading, including one from a reader, is wrapped in
     * BackupException, which aborts the whole backup. If the query returns null, nothing is added
     * and no error is raised.
     */
    private void loadTaskRecord(long downloadId, String parentPath) throws BackupException {
        TaskRecord record = new TaskRecord();
        record.parentPath = parentPath;
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);
        if (cursor != null) {
            try {
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex("task_type");
                int taskType = cursor.getInt(columnIndex);
                DownloadManager.TaskType type = DownloadManager.TaskType.values()[taskType];
                record.taskType = taskTypeToCode(type);
                switch (record.taskType) {
                    case TaskRecord.TaskTypeCodes.http:
                    case TaskRecord.TaskTypeCodes.ed2k:
                    case TaskRecord.TaskTypeCodes.magnet: {
                        readSimpleTask(cursor, record);
                        break;
                    }
                    case TaskRecord.TaskTypeCodes.bt: {
                        readBtTask(cursor, record);
                        break;
                    }
                    case TaskRecord.TaskTypeCodes.group: {
                        readGroupTask(cursor, record);
                        break;
                    }
                    case TaskRecord.TaskTypeCodes.hls: {
                        readHlsTask(cursor, record);
                        break;
                    }
                    // Unmatched codes, including -1 from taskTypeToCode, are only logged. No
                    // reader runs, so the task is left out of records.
                    default: {
                        XLLog.w("DownloadManager", "backupTask unknow task_type:" + record.taskType);
                        break;
                    }
                }
                XLLog.d("DownloadManager", "backupTask id:" + downloadId + ",parentPath:" + parentPath + ",name:" + record.name);
            } catch (Exception ex) {
                ex.printStackTrace();
                throw new BackupException("read database error");
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * HLS tasks store the uri unchanged and are the only records that fill totalFileCount and
     * downloadFileCount. Their gcid, cid and infohash keep their empty-string defaults.
     */
    private void readHlsTask(Cursor cursor, TaskRecord record) {
        long downloadId = cursor.getLong(
                cursor.getColumnIndex("_id"));
        record.url = cursor.getString(
                cursor.getColumnIndex("uri"));
        record.name = cursor.getString(
                cursor.getColumnIndex("title"));
        record.fileSize = cursor.getLong(
                cursor.getColumnIndex("total_bytes"));
        record.downloadSize = cursor.getLong(
                cursor.getColumnIndex("current_bytes"));
        record.totalFileCount = cursor.getLong(
                cursor.getColumnIndex("total_file_count"));
        record.downloadFileCount = cursor.getLong(
                cursor.getColumnIndex("download_file_count"));
        record.status = convertStatus(cursor.getInt(
                cursor.getColumnIndex("status")));
        records.add(record);
    }

    /**
     * For BT tasks the url field holds only the last path segment of the stored uri, so a uri
     * ending in /files/movie.torrent is saved as movie.torrent. Child files are loaded before the
     * record is appended, so every BT record in records has its btSubTasks list set.
     */
    private void readBtTask(Cursor cursor, TaskRecord record) {
        long downloadId = cursor.getLong(
                cursor.getColumnIndex("_id"));
        record.url = extractFileName(cursor.getString(
                cursor.getColumnIndex("uri")));
        record.name = cursor.getString(
                cursor.getColumnIndex("title"));
        record.fileSize = cursor.getLong(
                cursor.getColumnIndex("total_bytes"));
        record.downloadSize = cursor.getLong(
                cursor.getColumnIndex("current_bytes"));
        record.gcid = cursor.getString(
                cursor.getColumnIndex("gcid"));
        record.cid = cursor.getString(
                cursor.getColumnIndex("cid"));
        record.infohash = cursor.getString(
                cursor.getColumnIndex("etag"));
        record.status = convertStatus(cursor.getInt(
                cursor.getColumnIndex("status")));
        loadBtSubTasks(downloadId, record);
        records.add(record);
    }

    /**
     * Group tasks read the same columns as simple tasks, then collect their member tasks through
     * loadGroupSubTasks before the record is appended.
     */
    private void readGroupTask(Cursor cursor, TaskRecord record) {
        long downloadId = cursor.getLong(
                cursor.getColumnIndex("_id"));
        record.url = cursor.getString(
                cursor.getColumnIndex("uri"));
        record.name = cursor.getString(
                cursor.getColumnIndex("title"));
        record.fileSize = cursor.getLong(
                cursor.getColumnIndex("total_bytes"));
        record.downloadSize = cursor.getLong(
                cursor.getColumnIndex("current_bytes"));
        record.gcid = cursor.getString(
                cursor.getColumnIndex("gcid"));
        record.cid = cursor.getString(
                cursor.getColumnIndex("cid"));
        record.infohash = cursor.getString(
                cursor.getColumnIndex("etag"));
        record.status = convertStatus(cursor.getInt(
                cursor.getColumnIndex("status")));
        loadGroupSubTasks(downloadId, record);
        records.add(record);
    }

    /**
     * Runs the whole backup for a map of download id to parent path and returns 0 when it
     * completes. An empty map returns 0 without creating a file. A failure on any task throws
     * before writeBackupFile runs, so that call writes no file. Tasks appear in the file in the
     * map's iteration order.
     */
    @Override
    public int backup(Map<Long, String> downloadIds, String backupFilePath) throws BackupException {
        // Clearing first keeps records from an earlier call out of this file.
        records.clear();
        if (downloadIds.isEmpty()) {
            return 0;
        }
        for (Map.Entry<Long, String> kv : downloadIds.entrySet()) {
            long downloadId = kv.getKey();
            String parentPath = kv.getValue();
            loadTaskRecord(downloadId, parentPath);
        }
        writeBackupFile(backupFilePath);
        return 0;
    }

    /**
     * Reads every row returned for getTaskGroupUri(parentId) into a GroupSubTask, converting type
     * and status the same way as for top-level tasks. The list is created before the query, so a
     * null cursor leaves an empty, non-null list that groupSubTasksToJson can still iterate.
     */
    private void loadGroupSubTasks(long parentId, TaskRecord record) {
        record.groupSubTasks = new ArrayList<>();

        ContentResolver contentResolver = downloadManager.getContext().getContentResolver();
        Cursor subCursor = contentResolver.query(downloadManager.getTaskGroupUri(parentId),
                DownloadManager.UNDERLYING_COLUMNS, null, null, null);
        if (subCursor != null) {
            try {
                while (subCursor.moveToNext()) {
                    TaskRecord.GroupSubTask groupSubTask = new TaskRecord.GroupSubTask();
                    groupSubTask.url = subCursor.getString(subCursor.getColumnIndex("uri"));
                    groupSubTask.name = subCursor.getString(subCursor.getColumnIndex("title"));
                    int taskType = subCursor.getInt(subCursor.getColumnIndex("task_type"));
                    DownloadManager.TaskType type = DownloadManager.TaskType.values()[taskType];
                    groupSubTask.taskType = taskTypeToCode(type);
                    groupSubTask.fileSize = subCursor.getLong(subCursor.getColumnIndex("total_bytes"));
                    groupSubTask.downloadSize = subCursor.getLong(subCursor.getColumnIndex("current_bytes"));
                    groupSubTask.gcid = subCursor.getString(subCursor.getColumnIndex("gcid"));
                    groupSubTask.cid = subCursor.getString(subCursor.getColumnIndex("cid"));
                    groupSubTask.status = convertStatus(subCursor.getInt(subCursor.getColumnIndex("status")));
                    record.groupSubTasks.add(groupSubTask);
                }
            } finally {
                subCursor.close();
            }
        }
    }

    /**
     * Handles the http, ed2k and magnet codes. totalFileCount and downloadFileCount stay 0 for
     * these records.
     */
    private void readSimpleTask(Cursor cursor, TaskRecord record) {
        long downloadId = cursor.getLong(
                cursor.getColumnIndex("_id"));
        record.url = cursor.getString(
                cursor.getColumnIndex("uri"));
        record.name = cursor.getString(
                cursor.getColumnIndex("title"));
        record.fileSize = cursor.getLong(
                cursor.getColumnIndex("total_bytes"));
        record.downloadSize = cursor.getLong(
                cursor.getColumnIndex("current_bytes"));
        record.gcid = cursor.getString(
                cursor.getColumnIndex("gcid"));
        record.cid = cursor.getString(
                cursor.getColumnIndex("cid"));
        record.infohash = cursor.getString(
                cursor.getColumnIndex("etag"));
        record.status = convertStatus(cursor.getInt(
                cursor.getColumnIndex("status")));
        records.add(record);
    }

    /**
     * Builds an object with version "1.0", platform "android" and a records array, then writes it
     * as backup_download_records.dat inside backupFilePath. A nonzero status from
     * TextFileUtils.writeText, such as 10002 when backupFilePath is not an existing directory,
     * becomes a BackupException, as does a JSONException.
     */
    private void writeBackupFile(String backupFilePath) throws BackupException {
        try {
            JSONObject jsonBase = new JSONObject();
            jsonBase.put("version", "1.0");
            jsonBase.put("platform", "android");
            JSONArray jsonArray = new JSONArray();
            for (TaskRecord it : records) {
                JSONObject json = taskToJson(it);
                jsonArray.put(json);
            }
            jsonBase.put("records", jsonArray);
            int ret = TextFileUtils.writeText(
                    backupFilePath, "backup_download_records.dat", jsonBase.toString());
            if (ret != 0) {
                XLLog.w("DownloadManager", "exportBackupRecordsFile error code:" + ret);
                throw new BackupException("generate backup file failed");
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            throw new BackupException("generate backup file failed");
        }
    }

    /**
     * Selects child rows whose bt_parent_id equals parentId, passing the id as a string bind
     * argument. Every child is written with SelectState.selected; no column is read for that
     * value.
     */
    private void loadBtSubTasks(long parentId, TaskRecord record) {
        record.btSubTasks = new ArrayList<>();
        ContentResolver contentResolver = downloadManager.getContext().getContentResolver();
        String selection = "bt_parent_id=?";
        Cursor btSubCursor = contentResolver.query(downloadManager.getBtSubTaskUri(),
                null, selection, new String[]{"" + parentId}, null);
        if (btSubCursor != null) {
            try {
                while (btSubCursor.moveToNext()) {
                    TaskRecord.BtSubTask btSubTask = new TaskRecord.BtSubTask();
                    btSubTask.index = btSubCursor.getInt(btSubCursor.getColumnIndex("bt_sub_index"));
                    btSubTask.name = btSubCursor.getString(btSubCursor.getColumnIndex("title"));
                    btSubTask.selected = TaskRecord.SelectState.selected;
                    btSubTask.fileSize = btSubCursor.getLong(btSubCursor.getColumnIndex("total_bytes"));
                    btSubTask.downloadSize = btSubCursor.getLong(btSubCursor.getColumnIndex("current_bytes"));
                    btSubTask.gcid = btSubCursor.getString(btSubCursor.getColumnIndex("gcid"));
                    btSubTask.cid = btSubCursor.getString(btSubCursor.getColumnIndex("cid"));
                    btSubTask.status = convertStatus(btSubCursor.getInt(btSubCursor.getColumnIndex("status")));
                    record.btSubTasks.add(btSubTask);
                }
            } finally {
                btSubCursor.close();
            }
        }
    }

    /**
     * A JSONException stops the loop but is only printed, so the returned array holds the entries
     * built before it.
     */
    private JSONArray groupSubTasksToJson(List<TaskRecord.GroupSubTask> subTasks) {
        JSONArray jsonArray = new JSONArray();
        try {
            for (TaskRecord.GroupSubTask it : subTasks) {
                JSONObject json = new JSONObject();
                json.put("url", it.url);
                json.put("name", it.name);
                json.put("task_type", it.taskType);
                json.put("file_size", it.fileSize);
                json.put("download_size", it.downloadSize);
                json.put("gcid", it.gcid);
                json.put("cid", it.cid);
                json.put("status", it.status);
                jsonArray.put(json);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * Uses Uri.getLastPathSegment, so only the final path name is returned, and a uri without a
     * path yields null.
     */
    private String extractFileName(String url) {
        Uri uri = Uri.parse(url);
        return uri.getLastPathSegment();
    }

    /**
     * HTTP and FTP both map to the http code. Any other TaskType returns -1, which loadTaskRecord
     * treats as unknown.
     */
    private int taskTypeToCode(DownloadManager.TaskType type) {
        if (type == DownloadManager.TaskType.HTTP || type == DownloadManager.TaskType.FTP) {
            return TaskRecord.TaskTypeCodes.http;
        } else if (type == DownloadManager.TaskType.MAGNET) {
            return TaskRecord.TaskTypeCodes.magnet;
        } else if (type == DownloadManager.TaskType.BT) {
            return TaskRecord.TaskTypeCodes.bt;
        } else if (type == DownloadManager.TaskType.ED2K) {
            return TaskRecord.TaskTypeCodes.ed2k;
        } else if (type == DownloadManager.TaskType.GROUP) {
            return TaskRecord.TaskTypeCodes.group;
        } else if (type == DownloadManager.TaskType.HLS) {
            return TaskRecord.TaskTypeCodes.hls;
        }
        return -1;
    }

    /**
     * Writes the same flat keys for every task type. Non-HLS records therefore carry
     * total_file_count and download_file_count as 0, and HLS records carry empty gcid, cid and
     * infohash. org.json removes a key whose value is null, so a NULL column read from the cursor
     * leaves that key absent. Subtask arrays are added only for the bt and group codes, and a
     * JSONException leaves the object partly filled.
     */
    private JSONObject taskToJson(TaskRecord record) {
        JSONObject json = new JSONObject();
        try {
            json.put("parent_path", record.parentPath);
            json.put("task_type", record.taskType);
            json.put("url", record.url);
            json.put("name", record.name);
            json.put("file_size", record.fileSize);
            json.put("download_size", record.downloadSize);
            json.put("total_file_count", record.totalFileCount);
            json.put("download_file_count", record.downloadFileCount);
            json.put("gcid", record.gcid);
            json.put("cid", record.cid);
            json.put("infohash", record.infohash);
            json.put("status", record.status);
            switch (record.taskType) {
                case TaskRecord.TaskTypeCodes.bt:
                    json.put("bt_subtask", btSubTasksToJson(record.btSubTasks));
                    break;
                case TaskRecord.TaskTypeCodes.group:
                    json.put("group_subtask", groupSubTasksToJson(record.groupSubTasks));
                    break;
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return json;
    }

    /**
     * Each BT child becomes an object with its index, selection state, sizes, hashes and converted
     * status. As in the group variant, an exception shortens the array rather than failing it.
     */
    private JSONArray btSubTasksToJson(List<TaskRecord.BtSubTask> subTasks) {
        JSONArray jsonArray = new JSONArray();
        try {
            for (TaskRecord.BtSubTask it : subTasks) {
                JSONObject json = new JSONObject();
                json.put("index", it.index);
                json.put("name", it.name);
                json.put("selected", it.selected);
                json.put("file_size", it.fileSize);
                json.put("download_size", it.downloadSize);
                json.put("gcid", it.gcid);
                json.put("cid", it.cid);
                json.put("status", it.status);
                jsonArray.put(json);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return jsonArray;
    }

    // Status codes 8 and 200 map to 0, every other status maps to 1
    private int convertStatus(int inStatus) {
        // Every status stored in records and subtasks passes through here, so the backup only ever
        // holds 0 or 1.
        if (8 == inStatus ||
                200 == inStatus) {
            return 0;
        }
        return 1;
    }
}
