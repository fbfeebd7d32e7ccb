/*
 * Polls the drive for the state of offline tasks and writes it back to the local xpan_files table
 * while the registry is ready. Each round gathers the first running or pending emptytrash task and
 * every running or pending decompress task, then fetches their current state page by page. It
 * updates each stored row whose phase is no longer pending. Completed trash tasks are deleted.
 * Completed decompress tasks get their missing parent folders fetched and stored, then their
 * folder is synced. Rounds repeat every 3 seconds until no task is active, the registry is not
 * ready, or the thread is interrupted; then taskSyncRunning is cleared.
 */
package app.drive;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.android.billingclient.api.DataAndContextHelpers;
import com.wellenix.xpan.bean.XFile;

import app.resource.OfflineTask;
import app.resource.TaskList;
import app.task4.MainThreadTaskRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;

public class TaskSyncWorker extends MainThreadTaskRunner.BackgroundTask {
    /**
     * The registry holds xpan_files and carries the notifyRunningTasks and taskSyncRunning flags
     * that this worker reads and clears.
     */
    public final FileObserverRegistry database;

    public TaskSyncWorker(FileObserverRegistry fileObserverRegistry) {
        this.database = fileObserverRegistry;
    }

    @Override
    public void execute(MainThreadTaskRunner runner, Object param) {
        OfflineTask offlineTask;
        while (this.database.isReady()) {
            List<OfflineTask> activeTasks = new ArrayList();
            ArrayList<String> taskIds = new ArrayList();
            // Only the first trash task is taken per round, whereas every matching decompress task
            // is added.
            List<OfflineTask> trashTasks = this.database.queryTasks("emptytrash", "PHASE_TYPE_RUNNING", "PHASE_TYPE_PENDING");
            if (trashTasks.isEmpty()) {
                offlineTask = null;
            } else {
                offlineTask = trashTasks.get(0);
            }
            if (offlineTask != null) {
                activeTasks.add(offlineTask);
            }
            activeTasks.addAll(this.database.queryTasks("decompress", "PHASE_TYPE_RUNNING", "PHASE_TYPE_PENDING"));
            // With nothing active the loop ends, and taskSyncRunning is cleared below.
            if (activeTasks.isEmpty()) {
                break;
            }
            // seenIds keeps taskIds free of duplicates, so a task returned twice is requested
            // once. Notifications still fire for each list entry.
            Set seenIds = new HashSet();
            for (OfflineTask runningTask : activeTasks) {
                if (!seenIds.contains(runningTask.taskId)) {
                    seenIds.add(runningTask.taskId);
                    taskIds.add(runningTask.taskId);
                }
                // Running-task notifications go out only in a round that starts with
                // notifyRunningTasks set, because the flag is turned off right after this loop.
                if (this.database.notifyRunningTasks) {
                    this.database.notifyTaskChanged(3, XFile.getAllFolder().getId(), runningTask);
                }
            }
            FileObserverRegistry fileObserverRegistry = this.database;
            fileObserverRegistry.notifyRunningTasks = false;
            TaskList taskList = new TaskList();
            // The callback fills taskList, and taskList.message serves as the token for the next
            // page.
            CloseFileListCallback closeFileListCallback = new CloseFileListCallback(fileObserverRegistry, taskList);
            // Fetching repeats while the callback leaves a non-empty message, which is passed back
            // each time. taskList.message is read right after each call, so the callback must have
            // run by then.
            do {
                DriveApi.getInstance().getTasks(true, taskList.message, null, null, taskIds, closeFileListCallback);
            } while (!TextUtils.isEmpty(taskList.message));
            for (OfflineTask task : taskList.tasks) {
                // Pending tasks are left alone. Any other phase is written to the row whose op_id
                // matches.
                if (!"PHASE_TYPE_PENDING".equals(task.phase)) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("op_phase", task.phase);
                    contentValues.put("op_message", task.getMessage());
                    contentValues.put("op_progress", Integer.valueOf(task.getProgress()));
                    contentValues.put("op_param", task.paramsJson);
                    contentValues.put("op_resource_ref", task.referenceResourceJson);
                    String whereClause = "op_id=?";
                    String[] whereArgs = new String[]{task.taskId};
                    // A task is reloaded, acted on and announced only when a row was actually
                    // updated.
                    if (fileObserverRegistry.update("xpan_files", contentValues, whereClause, whereArgs) > 0) {
                        // Reload the stored row so the task reflects what was saved
                        List<OfflineTask> storedTasks;
                        // The row is read back so the task fields and file come from the database.
                        // A registry that is not ready gives an empty list, and the fetched task
                        // is kept.
                        if (!fileObserverRegistry.isReady()) {
                            storedTasks = Collections.emptyList();
                        } else {
                            storedTasks = new ArrayList<>();
                            Cursor cursor = null;
                            try {
                                // One ? is built per argument. With the single ID here this gives
                                // op_id IN (?).
                                StringBuilder placeholders = new StringBuilder();
                                for (int i = 0; i < whereArgs.length; i++) {
                                    if (i > 0) {
                                        placeholders.append(", ");
                                    }
                                    placeholders.append("?");
                                }
                                cursor = fileObserverRegistry.rawQuery("SELECT * FROM xpan_files WHERE op_id IN (" + placeholders
                                        + ")", whereArgs);
                                if (cursor != null && cursor.moveToFirst()) {
                                    do {
                                        OfflineTask storedTask = new OfflineTask();
                                        storedTask.kind = "drive#task";
                                        storedTask.taskId = DataAndContextHelpers.getString(cursor, "op_id", "");
                                        storedTask.taskType = DataAndContextHelpers.getString(cursor, "op_type", "");
                                        DataAndContextHelpers.getString(cursor, "op_type2", "");
                                        storedTask.phase = DataAndContextHelpers.getString(cursor, "op_phase", "");
                                        storedTask.message = DataAndContextHelpers.getString(cursor, "op_message", "");
                                        storedTask.progress = DataAndContextHelpers.getInt(cursor, "op_progress", 0);
                                        storedTask.parseParams(DataAndContextHelpers.getString(cursor, "op_param", ""));
                                        storedTask.referenceResourceJson = DataAndContextHelpers.getString(cursor, "op_resource_ref", "");
                                        // The file columns of the same row become the task's file
                                        // when readFile returns one.
                                        XFile storedFile = fileObserverRegistry.readFile(cursor, false);
                                        if (storedFile != null) {
                                            storedTask.file = storedFile;
                                        }
                                        storedTasks.add(storedTask);
                                    } while (cursor.moveToNext());
                                }
                            } catch (Exception e) {
                            } finally {
                                // The cursor is closed in finally. A failure while reading or
                                // closing is swallowed, which keeps whatever tasks were read so
                                // far.
                                if (cursor != null) {
                                    try {
                                        cursor.close();
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }
                        OfflineTask storedTask = null;
                        if (!storedTasks.isEmpty()) {
                            storedTask = storedTasks.get(0);
                        }
                        // The stored copy replaces the fetched task when one was read; otherwise
                        // the fetched task is used.
                        if (storedTask != null) {
                            task = storedTask;
                        }
                        // Only completed tasks trigger cleanup. Tasks in other phases are just
                        // announced below.
                        if ("PHASE_TYPE_COMPLETE".equals(task.phase)) {
                            if ("emptytrash".equals(task.getType())) {
                                // A finished trash task's row is deleted with the same op_id
                                // clause that updated it.
                                fileObserverRegistry.delete(whereClause, whereArgs);
                            } else if ("decompress".equals(task.getType())) {
                                XFile file = task.getFile();
                                // A task with no file, or whose file is in SPACE_SAFE, is skipped.
                                if (!(file == null || "SPACE_SAFE".equals(file.getSpace()))) {
                                    // The stack collects fetched ancestors nearest first. For
                                    // example, with parent P and grandparent G both missing, the
                                    // stack is P then G, so G pops and is inserted before P and
                                    // each parent is stored before its child.
                                    Stack stack = new Stack();
                                    String space = file.getSpace();
                                    String parentId = file.getParentId();
                                    // Climbs from the file's parent, fetching each folder not yet
                                    // stored. The walk stops at the first ancestor already stored,
                                    // at an empty parent ID, or when a folder cannot be fetched.
                                    while (!TextUtils.isEmpty(parentId) && fileObserverRegistry.queryFile("file_id=?", new String[]{parentId}, 0) == null) {
                                        DriveApi.getInstance().getFile(true, space, parentId, new FileStackCallback(fileObserverRegistry, stack));
                                        // A failed fetch empties the stack.
                                        if (stack.isEmpty()) {
                                            break;
                                        } else {
                                            // The walk moves to the parent of the folder just
                                            // fetched, which is on top of the stack.
                                            parentId = ((XFile) stack.peek()).getParentId();
                                        }
                                    }
                                    while (!stack.isEmpty()) {
                                        XFile xFile = (XFile) stack.pop();
                                        if (xFile != null) {
                                            fileObserverRegistry.insertFile(xFile.getParentId(), xFile);
                                        }
                                    }
                                    // Once the ancestors are stored, syncFolder is called with the
                                    // file's own id in its space.
                                    fileObserverRegistry.syncFolder(file.getSpace(), file.getId(), true, null);
                                }
                            }
                        }
                        // Every updated task, completed or not, is announced together with a
                        // change to the all-files folder.
                        fileObserverRegistry.notifyTaskChanged(3, XFile.getAllFolder().getId(), task);
                        fileObserverRegistry.notifyFileChanged(3, XFile.getAllFolder().getId(), XFile.getAllFolder());
                    }
                }
            }
            activeTasks.clear();
            taskIds.clear();
            seenIds.clear();
            try {
                // Rounds are 3 seconds apart. An interrupt ends the loop instead of being
                // rethrown.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                break;
            }
        }
        // Each exit from the loop reaches this line, so the flag is cleared when tasks run out,
        // the registry is not ready, or the thread is interrupted.
        this.database.taskSyncRunning = false;
    }
}
