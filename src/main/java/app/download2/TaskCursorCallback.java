/*
 * Turns each cursor load of sub-task rows into the manager's current map and, from the second load
 * on, into lists of sub-tasks whose status changed, that were created, or that were deleted since
 * the last load. The first load only fills manager.tasks. Later loads swap tasks with
 * previousTasks under manager.lock, move each row's entry across, and treat entries left behind as
 * deleted, dropping their parents' lists from subTasksByParent. The three lists are local and are
 * logged after the lock is released.
 */
package app.download2;

import android.database.Cursor;
import android.util.LongSparseArray;

import androidx.annotation.Nullable;

import app.download.store.ObservableCursorLoader;
import app.util.AppLogger;

import com.wellenix.downloader.download.data.BTSubTaskInfo;

import java.util.LinkedList;
import java.util.List;

public class TaskCursorCallback implements ObservableCursorLoader.CursorCallback {


    public final SubTaskManager manager;

    public TaskCursorCallback(SubTaskManager manager) {
        this.manager = manager;
    }

    @Override
    public void onCursorLoaded(@Nullable Cursor cursor) {
        // A null cursor leaves every map and flag untouched.
        if (cursor != null) {
            // Column positions are looked up on this cursor before any row is read, since
            // fillSubTask reads through them.
            manager.columns.bindColumns(cursor);

            List<BTSubTaskInfo> stateChangedList = null;
            List<BTSubTaskInfo> newCreateList = null;
            List<BTSubTaskInfo> deleteList = null;

            try {
                synchronized (manager.lock) {
                    // On the first load no lists are built, so no row counts as created.
                    if (manager.firstLoad) {
                        while (cursor.moveToNext()) {
                            BTSubTaskInfo subTaskInfo = new BTSubTaskInfo();
                            SubTaskManager.fillSubTask(cursor, manager.columns, subTaskInfo);
                            manager.tasks.put(subTaskInfo.mTaskId, subTaskInfo);
                        }
                        AppLogger.logger.d("d", "onGetTaskData, 第一次加载，初始化， size : " + manager.tasks.size());
                        manager.firstLoad = false;
                    } else {
                        // Swap rather than copy: the old map becomes previousTasks and the emptied
                        // spare becomes tasks, so no map is allocated per load. Example: last load
                        // had ids {1, 2} and this one has {2, 3}; after the loop 2 has moved
                        // across, 3 is new and 1 is left in previousTasks as deleted.
                        LongSparseArray<BTSubTaskInfo> temp = manager.previousTasks;
                        manager.previousTasks = manager.tasks;
                        manager.tasks = temp;
                        manager.tasks.clear();

                        while (cursor.moveToNext()) {
                            long taskId = cursor.getLong(manager.columns.columnId);
                            // Reuses the object from the last load, so references held elsewhere
                            // see the refreshed fields.
                            BTSubTaskInfo subTaskInfo = manager.previousTasks.get(taskId);
                            if (subTaskInfo != null) {
                                int oldStatus = subTaskInfo.mTaskStatus;
                                SubTaskManager.fillSubTask(cursor, manager.columns, subTaskInfo);
                                int newStatus = subTaskInfo.mTaskStatus;
                                // Only a change of mTaskStatus counts; progress or speed changes
                                // under the same status add nothing to stateChangedList.
                                if (oldStatus != newStatus) {
                                    AppLogger.log("d", subTaskInfo.mTitle
                                            + " oldStatus : " + oldStatus + " newStatus : " + newStatus);
                                    if (stateChangedList == null) {
                                        stateChangedList = new LinkedList<BTSubTaskInfo>();
                                    }

                                    stateChangedList.add(subTaskInfo);

                                }

                                // Removing it here is what leaves only vanished ids in
                                // previousTasks after the loop.
                                manager.previousTasks.remove(taskId);
                                manager.tasks.put(subTaskInfo.mTaskId, subTaskInfo);

                            } else {

                                subTaskInfo = new BTSubTaskInfo();
                                SubTaskManager.fillSubTask(cursor, manager.columns, subTaskInfo);
                                manager.tasks.put(subTaskInfo.mTaskId, subTaskInfo);

                                // newCreate
                                if (newCreateList == null) {
                                    newCreateList = new LinkedList<BTSubTaskInfo>();
                                }
                                newCreateList.add(subTaskInfo);
                                // A new child makes the parent's cached list outdated, so it is
                                // dropped.
                                manager.subTasksByParent.delete(subTaskInfo.mParentTaskId);

                            }
                        }

                        // remain subTaskInfo of previousTaskList is delete.
                        if (manager.previousTasks.size() > 0) {
                            deleteList = new LinkedList<>();
                            for (int i = 0; i < manager.previousTasks.size(); i ++) {
                                BTSubTaskInfo r = manager.previousTasks.valueAt(i);
                                deleteList.add(r);
                                manager.subTasksByParent.delete(r.mParentTaskId);
                            }
                            // Cleared so the spare map is empty for the next swap.
                            manager.previousTasks.clear();
                        }

                    }
                }
            } catch (Exception e) {
                // The lists built up to that point are still used below.
                AppLogger.log("d", e.getMessage());
                e.printStackTrace();
                // Entries of the last load not reached yet are kept, so the next load diffs them.
                synchronized (manager.lock) {
                    for (int i = 0; i < manager.previousTasks.size(); i ++) {
                        manager.tasks.put(manager.previousTasks.keyAt(i), manager.previousTasks.valueAt(i));
                    }
                    manager.previousTasks.clear();
                }
            }


            if (stateChangedList != null && stateChangedList.size() > 0) {
                    AppLogger.logger.d("d", "stateChangedList size : " + stateChangedList.size());
                    if (manager.listeners != null && manager.listeners.size() > 0) {
                        for (ConfigData listener : manager.listeners) {
                        }
                    }
            }

            if (newCreateList != null && newCreateList.size() > 0) {
                AppLogger.logger.d("d", "newCreateList size : " + newCreateList.size());
                if (manager.listeners != null && manager.listeners.size() > 0) {
                    for (ConfigData listener : manager.listeners) {
                    }
                }
            }

            if (deleteList != null && deleteList.size() > 0) {
                AppLogger.logger.d("d", "deleteList size : " + deleteList.size());
                if (manager.listeners != null && manager.listeners.size() > 0) {
                    for (ConfigData listener : manager.listeners) {
                    }
                }
            }

            // lastNotifyTime is advanced at most once per 2000 ms of wall-clock time.
            if (System.currentTimeMillis() - manager.lastNotifyTime > 2000) {
                manager.lastNotifyTime = System.currentTimeMillis();
            }

        }
    }
}
