/*
 * Handles one page of offline sub-task results and hands the grouped tasks to a coroutine channel.
 * Tasks are sorted by phase into the saving, failed, complete and unsaved lists given by the
 * caller. A non-empty result message makes it request the next page through the remote source with
 * the same callback. An empty message, a non-zero code or a null result puts the four lists in
 * taskMap and offers it to the emitter.
 */
package app.zenvadex;

import kotlinx.coroutines.channels.ProducerScope;

import com.wellenix.xpan.bean.XFile;
import com.solvetia.mobile.transport.zenvadex.ZenvaDexRepository;
import app.drive.ResultListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import xpan.file.DriveManager;

import app.resource.OfflineTask;
import app.resource.TaskList;

public final class FetchSubTasksRunnable implements Runnable {

    /**
     * Result code of the page load; only 0 with a non-null result counts as data to sort.
     */
    public final int code;
    public final TaskList result;
    public final ZenvaDexRepository repository;
    public final String taskId;
    public final ResultListener callback;
    public final HashMap taskMap;
    /**
     * The lists and map are the caller's instances, filled in place, so anything they held before
     * run is emitted too.
     */
    public final ArrayList savingList;
    public final ArrayList failList;
    public final ArrayList completeList;
    public final ArrayList unSavingList;
    public final ProducerScope emitter;

    public FetchSubTasksRunnable(
            int code,
            TaskList result,
            ZenvaDexRepository zenvaDexRepository,
            String taskId,
            ResultListener zenvaDexRepositoryFetchZenvaDexSubTask,
            HashMap taskMap,
            ArrayList savingList,
            ArrayList failList,
            ArrayList completeList,
            ArrayList unSavingList,
            ProducerScope emitter) {
        this.code = code;
        this.result = result;
        this.repository = zenvaDexRepository;
        this.taskId = taskId;
        this.callback = zenvaDexRepositoryFetchZenvaDexSubTask;
        this.taskMap = taskMap;
        this.savingList = savingList;
        this.failList = failList;
        this.completeList = completeList;
        this.unSavingList = unSavingList;
        this.emitter = emitter;
    }

    @Override
    public final void run() {
        if (this.code == 0 && result != null) {
            Iterator iterator = result.tasks.iterator();
            while (iterator.hasNext()) {
                OfflineTask task = (OfflineTask) iterator.next();
                String phase = task.phase;
                if ("PHASE_TYPE_COMPLETE".equals(phase)) {
                    // 用网盘中的最新文件信息替换任务文件
                    XFile drive = DriveManager.getRepository().getFile(task.file.getId(), 2);
                    // Without a drive record the task keeps its own file.
                    if (drive != null) {
                        task.file = drive;
                    }
                    completeList.add(task);
                } else if ("PHASE_TYPE_ERROR".equals(phase)) {
                    // Errors with detail file_maybe_ads go to unsaved and any other error to
                    // failed; every phase that is neither complete nor error goes to saving.
                    if ("file_maybe_ads".equals(task.getErrorDetail())) {
                        unSavingList.add(task);
                    } else {
                        failList.add(task);
                    }
                } else {
                    savingList.add(task);
                }
            }

            String message = result.message;
            // The message serves as the next page cursor: "" ends paging, and any other value is
            // passed to loadSubTasks along with the same callback.
            boolean hasNextPage = !(message.length() == 0);
            if (hasNextPage) {
                // 还有下一页时继续拉取
                ((ZenvaDexRemoteSource) repository.first).loadSubTasks(taskId, result.message, callback);
            } else {
                taskMap.put("SAVING", savingList);
                taskMap.put("FAILED", failList);
                taskMap.put("COMPLETE", completeList);
                taskMap.put("UNSAVED", unSavingList);
                // The return value of offer is ignored.
                emitter.offer(taskMap);
            }
        } else {
            // For a non-zero code or null result, the lists are emitted as they stand, possibly
            // empty, so the collector still receives a map.
            taskMap.put("SAVING", savingList);
            taskMap.put("FAILED", failList);
            taskMap.put("COMPLETE", completeList);
            taskMap.put("UNSAVED", unSavingList);
            emitter.offer(taskMap);
        }
    }
}
