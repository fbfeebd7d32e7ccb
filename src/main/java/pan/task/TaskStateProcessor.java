/*
 * Diffs each task list from the downloader against the previous round to find tasks whose status
 * or object changed, tasks that are new and tasks that disappeared, then acts on them and notifies
 * TaskListeners on the main thread. process keeps per-id TaskSnapshots in two maps that swap roles
 * each round, plus the last round's TaskInfo objects for identity checks and delete reports. The
 * first call only seeds this state. notifyStateChanges does its side work on the calling thread
 * and posts listener callbacks through MainHandler.
 */
package pan.task;

import android.net.Uri;
import android.util.LongSparseArray;

import androidx.annotation.Nullable;

import app.download.TaskListener;
import app.download.store.TaskExtraStore;
import app.drive.FileObserverRegistry;
import app.drive.LoadTaskTask;
import app.drive.SaveFileTask;
import app.task4.MainThreadTaskRunner;
import app.util.AppLogger;
import app.util2.MainHandler;
import app.util2.NumberUtil;

import com.wellenix.common.commonutil.FileUtils;
import com.wellenix.downloader.download.data.TaskInfo;
import com.wellenix.downloader.download.util.DownloadTaskUtils;

import file.restore.TaskPathResolver;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import xpan.file.DriveManager;

public class TaskStateProcessor implements TaskListProcessor {

    /**
     * One detected change: the task object as seen this round and the status it now has.
     */
    public class StateChange {
        public TaskInfo taskInfo;
        public int newStatus;
    }

    /**
     * Per-task state kept between rounds: id, status and visibility flag.
     */
    public class TaskSnapshot {
        public long taskId;
        public int status;
        public boolean invisible;

        public void updateFrom(TaskInfo taskInfo) {
            // A null task leaves the snapshot's old values untouched.
            if (taskInfo == null) {
                return;
            }

            this.taskId = taskInfo.getTaskId();
            this.status = taskInfo.getTaskStatus();
            taskInfo.getOriginalStatusCode();
            this.invisible = taskInfo.isTaskInvisible();
        }
    }


    /**
     * True until the first process call, which seeds state without reporting any task as new,
     * changed or deleted.
     */
    public volatile boolean firstLoad = true;

    /**
     * Snapshots from this round; previousStates holds the last round's during a diff and is left
     * empty afterwards.
     */
    public LongSparseArray<TaskSnapshot> currentStates = new LongSparseArray<>();
    public LongSparseArray<TaskSnapshot> previousStates = new LongSparseArray<>();
    /**
     * Copy-on-write, so listeners can be added or removed while the posted runnable iterates.
     */
    public List<TaskListener> listeners = new CopyOnWriteArrayList<>();


    /**
     * Last round's TaskInfo objects by id, used to detect a replaced object and to supply the
     * objects reported as deleted.
     */
    public LongSparseArray<TaskInfo> taskInfos = new LongSparseArray<>();
    public ArrayList<Long> createdIds = new ArrayList<>();
    /**
     * Ids of changed tasks that are still unfinished and not pan tasks; an id is added again each
     * round its task changes, so it can repeat.
     */
    public ArrayList<Long> pendingIds = new ArrayList<>();


    /**
     * synchronized keeps overlapping calls from swapping and clearing the snapshot maps under each
     * other.
     */
    @Override
    public synchronized List<TaskInfo> process(List<TaskInfo> originList) {
        List<StateChange> stateChangedList = null;
        List<TaskInfo> newCreateList = null;
        List<TaskInfo> deleteList = null;

        if (firstLoad) {
            firstLoad = false;
            // A null or empty first list seeds nothing, so every task in the second round counts
            // as new.
            if (!NumberUtil.isNullOrEmpty(originList)) {
                for (TaskInfo taskInfo : originList) {
                    TaskSnapshot taskSnapshot = new TaskSnapshot();
                    taskSnapshot.updateFrom(taskInfo);
                    currentStates.put(taskSnapshot.taskId, taskSnapshot);

                    taskInfos.put(taskInfo.getTaskId(), taskInfo);
                }
            }
            AppLogger.logger.d("TaskStateProcessor", "onGetTaskData, " + "第一次加载，初始化， size : " + currentStates.size());

        } else {
            // Swap rather than reallocate: last round's snapshots become previousStates, and the
            // other map is emptied and reused for this round.
            LongSparseArray<TaskSnapshot> temp = previousStates;
            previousStates = currentStates;
            currentStates = temp;
            currentStates.clear();

            if (!NumberUtil.isNullOrEmpty(originList)) {
                for (TaskInfo taskInfo : originList) {
                    TaskSnapshot oldTaskState = previousStates.get(taskInfo.getTaskId());
                    if (oldTaskState != null) {
                        // Matched ids are removed, so whatever stays in previousStates after the
                        // loop was absent from this round's list.
                        previousStates.remove(taskInfo.getTaskId());
                        int oldStatus = oldTaskState.status;
                        // Example: a snapshot with status 1 and a new status 2 records a change
                        // carrying 2; the same status with the same object records nothing.
                        int newStatus = taskInfo.getTaskStatus();

                        // A task object that the store replaced since the last round (the task
                        // creator stores its own after a load has already reported the row)
                        // counts as changed too, so listeners that keep tasks get the live one.
                        if (oldStatus != newStatus || taskInfos.get(taskInfo.getTaskId()) != taskInfo) {
                            if (stateChangedList == null) {
                                stateChangedList = new LinkedList<>();
                            }

                            StateChange stateChange = new StateChange();
                            stateChange.taskInfo = taskInfo;
                            stateChange.newStatus = newStatus;
                            stateChangedList.add(stateChange);
                        }

                        // 更新本轮loop中的对比项
                        int originStatus = taskInfo.getOriginalStatusCode();
                        boolean invisible = taskInfo.isTaskInvisible();
                        // The old snapshot object is refreshed and moved into currentStates, so a
                        // matched task allocates nothing new.
                        oldTaskState.updateFrom(taskInfo);
                        currentStates.put(oldTaskState.taskId, oldTaskState);
                    } else {
                        // New task
                        TaskSnapshot newTaskState = new TaskSnapshot();
                        // A new task goes only to newCreateList, so the status handling in
                        // notifyStateChanges does not see it this round.
                        newTaskState.updateFrom(taskInfo);
                        currentStates.put(newTaskState.taskId, newTaskState);

                        if (newCreateList == null) {
                            newCreateList = new LinkedList<>();
                        }
                        newCreateList.add(taskInfo);
                    }
                }
            } else {
                // With no tasks this round every stored TaskInfo is listed as deleted; the block
                // below then replaces this list with one built from previousStates.
                if (taskInfos.size() > 0) {

                    LinkedList<TaskInfo> list = new LinkedList<>();
                    for (int i = 0; i < taskInfos.size(); i++) {
                        TaskInfo taskInfo = taskInfos.valueAt(i);
                        list.add(taskInfo);
                    }

                    deleteList = list;
                }
            }

            //previousStates.size() > 0, 说明上一轮的loop中的 taskInfo 在此轮中没找到， 已经被删除，应该通知删除的taskInfo
            if (previousStates.size() > 0) {
                LinkedList<TaskInfo> list = new LinkedList<>();
                for (int i = 0; i < previousStates.size(); i++) {
                    // Ids with no stored TaskInfo are skipped, and this list replaces any delete
                    // list built above.
                    TaskInfo taskInfo = taskInfos.get(previousStates.keyAt(i));
                    if (taskInfo != null) {
                        list.add(taskInfo);
                    }
                }
                previousStates.clear();
                deleteList = list;
            }



            // Rebuilt from this round's list so the next round compares against these objects; a
            // null list leaves it empty.
            taskInfos.clear();
            if (originList != null) {
                for (TaskInfo taskInfo : originList) {
                    taskInfos.put(taskInfo.getTaskId(), taskInfo);
                }
            }
        }

        // Called every round, even with nothing to report; an all-null call posts a runnable that
        // does nothing.
        notifyStateChanges(stateChangedList, newCreateList, deleteList, originList);
        // The list is returned unchanged, as a pass-through processor.
        return originList;
    }

    /**
     * Side work for changed tasks runs synchronously on the caller's thread inside the lock of
     * process; listener calls are posted to the main thread in the order updated, added, deleted.
     */
    public final void notifyStateChanges(@Nullable final List<StateChange> stateChangedList,
                                    @Nullable final List<TaskInfo> newCreateList,
                                    final List<TaskInfo> deleteList,
                                    final List<TaskInfo> originList) {

        if (stateChangedList != null) {
            // originList is non-null here because a change list exists only when the round had
            // tasks.
            if (originList.size() > 0) {
                LinkedList<TaskInfo> allFinishedTaskInfoItems = new LinkedList<>();
                for (TaskInfo taskInfo : originList) {
                    if (!taskInfo.isTaskInvisible()) {
                        int status = taskInfo.getTaskStatus();
                        if (status == 2) {
                            allFinishedTaskInfoItems.add(taskInfo);
                        }
                    }
                }
            }

            for (StateChange stateChange : stateChangedList) {
                TaskInfo taskInfo = stateChange.taskInfo;
                // Status 8 triggers extra work per changed task: HLS tasks are registered with
                // TaskExtraStore by id, and pan tasks start a LoadTaskTask then SaveFileTask chain
                // on the drive repository.
                if (stateChange.newStatus == 8) {
                    boolean multiMedia = FileUtils.isMediaFile(taskInfo.getTitle())
                            || FileUtils.isMediaFile(taskInfo.getLocalFileName());

                    // A task counts as HLS by its local file name or by DownloadTaskUtils.
                    boolean hlsVideo = FileUtils.isHlsFile(taskInfo.getLocalFileName())
                            || DownloadTaskUtils.isHlsTask(taskInfo);

                    if (hlsVideo) {

                        TaskExtraStore.getInstance().insert2ConsumeVideo(taskInfo.getTaskId());
                        String videoPath = TaskPathResolver.getTaskFilePath(taskInfo);
                        File file = new File(videoPath);
                        Uri fileUri = Uri.fromFile(file);
                        String fileUriString = fileUri.toString();
                        boolean exist = file.exists();

                    }

                    if (taskInfo.getDownloadDurationTime() > 0) {
                        long speed = taskInfo.getDownloadedSize() / taskInfo.getDownloadDurationTime();
                    }

                    boolean isPanTask = taskInfo.isPanTask();
                    if (isPanTask) {
                        FileObserverRegistry registry = DriveManager.getRepository();
                        // runNext(null) starts the chain, LoadTaskTask first with the task id,
                        // then SaveFileTask.
                        MainThreadTaskRunner runner = MainThreadTaskRunner.of(new LoadTaskTask(registry, taskInfo.getTaskId()));
                        runner.enqueue(new SaveFileTask(registry));
                        runner.runNext(null);
                    }
                }

                // 完成状态的，和删除的 task 不处理
                boolean isPanTask = taskInfo.isPanTask();
                if (DownloadTaskUtils.isTaskUnfinished(taskInfo) && !isPanTask) {
                    // 加入 pendingIds
                    pendingIds.add(taskInfo.getTaskId());
                }
            }

        }

        // The lists captured here are allocated fresh each round, so later rounds do not change
        // what this runnable reports.
        MainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (stateChangedList != null && stateChangedList.size() > 0) {
                    AppLogger.logger.d("TaskStateProcessor", "stateChangedList size : " + stateChangedList.size());

                    List<TaskListener> taskListeners = listeners;
                    if (taskListeners != null && taskListeners.size() > 0) {

                        // One list of changed tasks is built per post and the same instance goes
                        // to every listener; this local shadows the taskInfos field.
                        ArrayList<TaskInfo> taskInfos = new ArrayList<>(stateChangedList.size());
                        for (StateChange stateChange : stateChangedList) {
                            taskInfos.add(stateChange.taskInfo);
                        }
                        for (TaskListener listener : listeners) {
                            listener.onTasksUpdated(taskInfos);
                        }
                    }
                }

                if (newCreateList != null && newCreateList.size() > 0) {
                    AppLogger.logger.d("TaskStateProcessor", "newCreateList size : " + newCreateList.size());

                    List<TaskListener> taskListeners = listeners;
                    if (taskListeners != null && taskListeners.size() > 0) {
                        for (TaskListener listener : listeners) {
                            // Every listener receives the very same newCreateList, so one listener
                            // changing it affects the others.
                            listener.onTasksAdded(newCreateList);
                        }
                    }
                }

                if (deleteList != null && deleteList.size() > 0) {
                    AppLogger.logger.d("TaskStateProcessor", "deleteList size : " + deleteList.size());

                    List<TaskListener> taskListeners = listeners;
                    if (taskListeners != null && taskListeners.size() > 0) {
                        for (TaskListener listener : listeners) {
                            // deleteList holds the TaskInfo objects from the previous round.
                            listener.onTasksDeleted(deleteList);
                        }
                    }
                }
            }
        });
    }
}
