/*
 * Restores download tasks from a JSON backup file: it parses the file into TaskRecord objects,
 * then imports each one into the DownloadManager. recovery stores the backup directory and clears
 * earlier records. It then reads and parses backup_download_records.dat through readBackupFile,
 * parseRoot and parseRecords. Finally notifyResults sends each record, by its task_type, to an
 * import method and reports each outcome to the observer. The fields backupDir, platform and
 * taskRecords carry state from parsing to importing, so that order is required, and every import
 * method returns -1 without importing when a resolved path falls outside backupDir.
 */
package com.wellenix.download.proguard;

import android.net.Uri;

import com.wellenix.download.DownloadManager;
import com.wellenix.download.DownloadManager.ImportRecords;
import com.wellenix.download.DownloadManager.ImportRequest;
import com.wellenix.download.backups.BackupException;
import com.wellenix.download.backups.IRecoveryInterface;
import com.wellenix.download.backups.IRecoveryObserver;
import com.wellenix.downloadlib.android.XLLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadRecordRecovery implements IRecoveryInterface {
    private DownloadManager downloadManager;
    /**
     * Set by each recovery call; every parent_path read from the backup is resolved against this
     * directory.
     */
    private String backupDir;
    /**
     * Taken from the backup root and passed as the origin of every import request; it stays empty
     * when the root has no "platform" key.
     */
    private String platform;
    /**
     * Replaced by the root "version" value when present, otherwise it keeps "1.0".
     */
    private String version;
    /**
     * Filled by parseRecords and consumed by notifyResults; recovery clears it first so a reused
     * instance does not import records from an earlier backup again.
     */
    private ArrayList<TaskRecord> taskRecords;

    public DownloadRecordRecovery(DownloadManager downloadManager) {
        taskRecords = new ArrayList<TaskRecord>();
        version = "1.0";
        backupDir = "";
        platform = "";
        this.downloadManager = downloadManager;
    }

    /**
     * Canonicalizes both paths, which resolves ".." segments and symlinks, then accepts the file
     * only if it equals the base or starts with base plus separator. The separator stops a sibling
     * such as "/data/backupX/f" from matching base "/data/backup". A canonicalization IOException
     * counts as outside.
     */
    private boolean isWithinBackupDir(File file) {
        try {
            String base = new File(backupDir, "").getCanonicalPath();
            String path = file.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return path.equals(base) || path.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Handles task_type 5: only the parent directory is checked and used as destination with an
     * empty file name, and the request carries total and downloaded file counts instead of gcid
     * and cid.
     */
    private long importCountedTask(TaskRecord record) {
        String realPath = new File(backupDir, record.parentPath).getAbsolutePath();
        if (!isWithinBackupDir(new File(realPath))) {
            return -1;
        }
        ImportRequest recoveryEntry = new ImportRequest(Uri.parse(record.url), record.downloadSize, record
                .fileSize);
        recoveryEntry.setTotalFileCount(record.totalFileCount);
        recoveryEntry.setDownloadFileCount(record.downloadFileCount);
        recoveryEntry.setDestinationUri(realPath, "");
        recoveryEntry.setStatus(toStatusCode(record.status));
        recoveryEntry.setTitle(record.name);
        recoveryEntry.setAllowedOverRoaming(false);
        recoveryEntry.setAllowedNetworkTypes(2);
        recoveryEntry.setSynchroLxTask2Server(true);
        recoveryEntry.setDownloadTaskXLOrigin(platform);
        return downloadManager.importDownloadRecord(recoveryEntry);
    }

    /**
     * Handles task_types 0 to 2: the checked path is parent directory plus name, which is also the
     * destination, and the URL is parsed directly from record.url.
     */
    private long importSimpleTask(TaskRecord record) {
        String realPath = new File(backupDir, record.parentPath).getAbsolutePath();
        if (!isWithinBackupDir(new File(realPath, record.name))) {
            return -1;
        }
        ImportRequest recoveryEntry = new ImportRequest(Uri.parse(record.url), record.downloadSize, record
                .fileSize);
        recoveryEntry.setDestinationUri(realPath, record.name);
        recoveryEntry.setGcid(record.gcid);
        recoveryEntry.setCid(record.cid);
        recoveryEntry.setStatus(toStatusCode(record.status));
        recoveryEntry.setTitle(record.name);
        recoveryEntry.setAllowedOverRoaming(false);
        recoveryEntry.setAllowedNetworkTypes(2);
        recoveryEntry.setSynchroLxTask2Server(true);
        recoveryEntry.setDownloadTaskXLOrigin(platform);
        return downloadManager.importDownloadRecord(recoveryEntry);
    }

    /**
     * Handles task_type 3: here record.url is treated as a file path relative to the parent
     * directory and imported as a file URI, so both that file and the destination must lie inside
     * the backup directory.
     */
    private long importBtTask(TaskRecord record) {
        String dirPath = new File(backupDir, record.parentPath).getAbsolutePath();
        String saveFile = new File(dirPath, record.url).getAbsolutePath();
        if (!isWithinBackupDir(new File(dirPath, record.name)) || !isWithinBackupDir(new File(saveFile))) {
            return -1;
        }
        ImportRequest recoveryEntry = new ImportRequest(Uri.fromFile(new File(saveFile)), record
                .downloadSize, record.fileSize);
        recoveryEntry.setDestinationUri(dirPath, record.name);
        recoveryEntry.setInfohash(record.infohash);
        recoveryEntry.setStatus(toStatusCode(record.status));
        recoveryEntry.setTitle(record.name);

        // Builds the selection index array and the ImportRecords list in parallel, one entry per
        // BT sub-task in parse order, so position i of both describes the same sub-task.
        ArrayList<ImportRecords> btRecoveryEntrys = new ArrayList<ImportRecords>();
        long[] selectIndex = new long[record.btSubTasks.size()];
        for (int i = 0; i < record.btSubTasks.size(); ++i) {
            selectIndex[i] = record.btSubTasks.get(i).index;
            ImportRecords btEntry = new ImportRecords();
            btEntry.index = record.btSubTasks.get(i).index;
            btEntry.status = toStatusCode(record.btSubTasks.get(i).status);
            btEntry.gcid = record.btSubTasks.get(i).gcid;
            btEntry.cid = record.btSubTasks.get(i).cid;
            btEntry.downloadSize = record.btSubTasks.get(i).downloadSize;
            btRecoveryEntrys.add(btEntry);
        }

        recoveryEntry.setBtSelectSet(selectIndex);
        recoveryEntry.setAllowedOverRoaming(false);
        recoveryEntry.setAllowedNetworkTypes(2);
        recoveryEntry.setSynchroLxTask2Server(true);
        recoveryEntry.setDownloadTaskXLOrigin(platform);
        return downloadManager.importBtTaskRecord(recoveryEntry, btRecoveryEntrys);
    }

    // Backup status 0 maps to 200, any other status to 193
    private int toStatusCode(int status) {
        // Parsing defaults a missing status to 1, so a record without "status" becomes 193 and
        // only an explicit 0 gives 200.
        return status == 0 ? 200 : 193;
    }

    /**
     * "url" and "task_type" are required, so a missing one throws JSONException and aborts the
     * whole parse. The other fields fall back to file_size -1, download_size 0, status 1 and empty
     * strings.
     */
    private void parseGroupSubtasks(JSONArray groupSubTasks, List<TaskRecord.GroupSubTask> parent) throws JSONException {
        for (int i = 0; i < groupSubTasks.length(); ++i) {
            JSONObject task = groupSubTasks.getJSONObject(i);
            TaskRecord.GroupSubTask groupSubTask = new TaskRecord.GroupSubTask();
            groupSubTask.url = task.getString("url");
            groupSubTask.name = task.optString("name");
            groupSubTask.taskType = task.getInt("task_type");
            groupSubTask.fileSize = task.optLong("file_size", -1);
            groupSubTask.downloadSize = task.optLong("download_size", 0);
            groupSubTask.gcid = task.optString("gcid");
            groupSubTask.cid = task.optString("cid");
            groupSubTask.status = task.optInt("status", 1);
            parent.add(groupSubTask);
        }
    }

    /**
     * Sub-tasks are placed in a directory named after the group: parent_path "a", name "g" and
     * sub-task "f" give backupDir/a/g/f. If any sub-task resolves outside the backup directory,
     * the whole group returns -1 before anything is imported.
     */
    private long importGroupTask(TaskRecord groupRecoveryEntry) {
        String record_path = new File(backupDir, groupRecoveryEntry.parentPath).getAbsolutePath();
        if (!isWithinBackupDir(new File(record_path, groupRecoveryEntry.name))) {
            return -1;
        }
        ImportRequest groupTaskRequest = new ImportRequest(Uri.parse(groupRecoveryEntry.url),
                groupRecoveryEntry.downloadSize, groupRecoveryEntry.fileSize);
        groupTaskRequest.setDestinationUri(record_path, groupRecoveryEntry.name);
        groupTaskRequest.setStatus(toStatusCode(groupRecoveryEntry.status));
        groupTaskRequest.setTitle(groupRecoveryEntry.name);
        groupTaskRequest.setAllowedOverRoaming(false);
        groupTaskRequest.setAllowedNetworkTypes(2);
        groupTaskRequest.setSynchroLxTask2Server(true);
        groupTaskRequest.setDownloadTaskXLOrigin(platform);
        String parentPath = new File(record_path, groupRecoveryEntry.name).getAbsolutePath();
        ArrayList<ImportRequest> subTaskRequest = new ArrayList<ImportRequest>();
        for (TaskRecord.GroupSubTask subTask : groupRecoveryEntry.groupSubTasks) {
            if (!isWithinBackupDir(new File(parentPath, subTask.name))) {
                return -1;
            }
            ImportRequest subRequest = new ImportRequest(Uri.parse(subTask.url), subTask.downloadSize,
                    subTask.fileSize);
            subRequest.setDestinationUri(parentPath, subTask.name);
            subRequest.setGcid(subTask.gcid);
            subRequest.setCid(subTask.cid);
            subRequest.setStatus(toStatusCode(subTask.status));
            subRequest.setTitle(subTask.name);
            subRequest.setAllowedOverRoaming(false);
            subRequest.setAllowedNetworkTypes(2);
            subRequest.setSynchroLxTask2Server(true);
            subRequest.setDownloadTaskXLOrigin(platform);
            subTaskRequest.add(subRequest);
        }
        return downloadManager.importGroupTaskRecord(groupTaskRequest, subTaskRequest);
    }

    /**
     * Imports records in parse order. A result of -1 marks failure, whether from a path check, the
     * manager or an unknown type. Imports happen even when observer is null; only the
     * notifications are skipped.
     */
    private void notifyResults(IRecoveryObserver observer) {
        long ret = -1;
        for (TaskRecord record : taskRecords) {
            switch (record.taskType) {
            case 0:
            case 1:
            case 2:
                ret = importSimpleTask(record);
                break;
            case 3:
                ret = importBtTask(record);
                break;
            case 4:// 任务组
                ret = importGroupTask(record);
                break;
            case 5:
                ret = importCountedTask(record);
                break;
            default:
                ret = -1;
                XLLog.w("DownloadManager", "recoveryTask unknow task_type:" + record.taskType);
                break;
            }

            if (observer != null) {
                // The reported path is always parent_path plus name, whichever task type was
                // imported, including type 5, whose destination used an empty name.
                String parentPath = new File(backupDir, record.parentPath).getAbsolutePath();
                String taskPath = new File(parentPath, record.name).getAbsolutePath();
                XLLog.d("DownloadManager", "recoveryTask id:" + ret + ",taskPath:" + taskPath);
                // The observer receives code 1 with id -1 on failure, otherwise code 0 with the
                // returned id.
                if (ret == -1) {
                    observer.onNotify(1, ret, taskPath);
                } else {
                    observer.onNotify(0, ret, taskPath);
                }
            }
        }
    }

    /**
     * "parent_path" and "task_type" are required per record, and a missing one throws. The
     * exception reaches recovery as a BackupException before notifyResults runs, so a malformed
     * file imports nothing. Records of unknown type are still kept and later reported as failures.
     */
    private void parseRecords(JSONArray array) throws JSONException {
        for (int i = 0; i < array.length(); ++i) {
            JSONObject jsonObj = array.getJSONObject(i);

            TaskRecord record = new TaskRecord();
            record.parentPath = jsonObj.getString("parent_path");
            record.taskType = jsonObj.getInt("task_type");
            record.url = jsonObj.optString("url");
            record.name = jsonObj.optString("name");
            record.fileSize = jsonObj.optLong("file_size", -1);
            record.downloadSize = jsonObj.optLong("download_size", 0);
            record.totalFileCount = jsonObj.optLong("total_file_count", 0);
            record.downloadFileCount = jsonObj.optLong("download_file_count", 0);
            record.gcid = jsonObj.optString("gcid");
            record.cid = jsonObj.optString("cid");
            record.infohash = jsonObj.optString("infohash");
            record.status = jsonObj.optInt("status", 1);

            switch (record.taskType) {
            case 0:
            case 1:
            case 2:
            case 5:
                break;
            // A group record must carry "group_subtask", or getJSONArray throws and parsing stops.
            case 4:// 任务组
                record.groupSubTasks = new ArrayList<TaskRecord.GroupSubTask>();
                JSONArray jsonGroupTasks = jsonObj.getJSONArray("group_subtask");
                parseGroupSubtasks(jsonGroupTasks, record.groupSubTasks);
                break;
            // A BT record must carry "bt_subtask"; this list is always created for type 3, which
            // importBtTask relies on.
            case 3:
                record.btSubTasks = new ArrayList<TaskRecord.BtSubTask>();
                JSONArray jsonBtTasks = jsonObj.getJSONArray("bt_subtask");
                parseBtSubtasks(jsonBtTasks, record.btSubTasks);
                break;
            default:
                XLLog.w("DownloadManager", "recoveryTask unknow task_type:" + record.taskType);
                break;
            }

            taskRecords.add(record);
        }
    }

    /**
     * Unlike group sub-tasks, "index", "name", "file_size" and "download_size" are all required
     * here, and every parsed sub-task is marked selected.
     */
    private void parseBtSubtasks(JSONArray jsonBtTasks, List<TaskRecord.BtSubTask> parent) throws JSONException {
        for (int i = 0; i < jsonBtTasks.length(); ++i) {
            JSONObject task = jsonBtTasks.getJSONObject(i);
            TaskRecord.BtSubTask btTask = new TaskRecord.BtSubTask();
            btTask.index = task.getInt("index");
            btTask.name = task.getString("name");
            btTask.selected = 1;
            btTask.fileSize = task.getLong("file_size");
            btTask.downloadSize = task.getLong("download_size");
            btTask.gcid = task.optString("gcid");
            btTask.cid = task.optString("cid");
            btTask.status = task.optInt("status", 1);
            parent.add(btTask);
        }
    }

    /**
     * Every root key is optional; without "records" the task list stays empty and recovery imports
     * nothing.
     */
    private void parseRoot(JSONObject jsonRoot) throws JSONException {
        if (jsonRoot.has("version")) {
            version = jsonRoot.getString("version");
        }

        if (jsonRoot.has("platform")) {
            platform = jsonRoot.optString("platform", "UnknowPlatform");
        }

        if (jsonRoot.has("records")) {
            JSONArray array = jsonRoot.getJSONArray("records");
            parseRecords(array);
        }
    }

    /**
     * The file name is fixed and read from backupDir. JSON errors are logged and rethrown as
     * BackupException so the caller sees one failure type.
     */
    private void readBackupFile() throws BackupException {
        String backupText = TextFileUtils.readText(backupDir, "backup_download_records.dat");

        try {
            JSONObject jsonRoot = new JSONObject(backupText);
            parseRoot(jsonRoot);
        } catch (JSONException e) {
            e.printStackTrace();
            XLLog.w("DownloadManager", "recoveryTask parse backup_download_records.dat failed:" + backupDir);
            throw new BackupException("parse backup file failed");
        }
    }

    /**
     * Returns 0 whenever parsing succeeds, even if every task fails to import; per-task failures
     * reach the caller only through the observer, and a parse failure only through the thrown
     * exception.
     */
    @Override
    public int recovery(String filePath, IRecoveryObserver observer) throws BackupException {
        backupDir = filePath;
        taskRecords.clear();
        readBackupFile();
        notifyResults(observer);
        return 0;
    }
}
