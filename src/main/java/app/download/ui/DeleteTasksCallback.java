/*
 * Handles the outcome of deleting download tasks. On code 0 it first posts a success state, then
 * cleans up each task's play record, private file and media-store entry. On any other code it
 * posts an error state carrying the message. The view model, task ids, delete flag and task list
 * are captured at construction and only read here.
 */
package app.download.ui;

import app.download2.ResultCallback;
import app.media.MediaStoreUtil;
import app.preload.config.PreloadTask;
import app.util2.MainHandler;
import kotlin.collections.CollectionsKt;
import com.wellenix.common.commonutil.FileUtils;
import com.wellenix.downloader.download.data.TaskInfo;
import com.solvetia.mobile.transport.download.DownloadViewModel;
import com.solvetia.mobile.video.PlayRecordManager;
import com.solvetia.mobile.video.VideoPlayRecord;
import app.context.AppContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class DeleteTasksCallback implements ResultCallback {
    public final boolean deleteLocal;
    public final List tasks;
    public final Set taskIds;
    public final DownloadViewModel viewModel;

    public DeleteTasksCallback(DownloadViewModel viewModel, Set taskIds, boolean deleteLocal, List tasks) {
        this.viewModel = viewModel;
        this.taskIds = taskIds;
        this.deleteLocal = deleteLocal;
        this.tasks = tasks;
    }

    @Override
    public final void onResult(int code, String message, Object data) {
        Iterable<TaskInfo> taskInfos = this.tasks;
        // Code 0 is the only success value; every other code skips the cleanup and reaches the
        // error state below.
        if (code == 0) {
            this.viewModel.loadState.postValue(new LoadState.SuccessState(this.taskIds, this.deleteLocal));
            for (TaskInfo taskInfo : taskInfos) {
                VideoPlayRecord queryRecord = PlayRecordManager.getInstance().queryRecord(taskInfo.getRefUrl());
                // Only records with a non-null play URL that does not start with "http" are
                // removed, and the match is case-sensitive. Records whose URL does start with
                // "http" are kept.
                if (!(queryRecord == null || queryRecord.getPlayUrl() == null)) {
                    String playUrl = queryRecord.getPlayUrl();
                    Intrinsics.checkNotNullExpressionValue(playUrl, "queryRecord.playUrl");
                    if (!StringsKt.startsWith(playUrl, "http", false)) {
                        PlayRecordManager.getInstance().deleteRecords(taskInfo.getRefUrl());
                    }
                }
                // The private file is deleted for every task, whether or not a play record
                // existed.
                FileUtils.deleteFile(taskInfo.getPrivateFilePath());
            }
            // Schedules PreloadTask.HISTORY on MainHandler's handler to run after 1500 ms.
            MainHandler.handler.postDelayed(PreloadTask.HISTORY, 1500);
            List<TaskInfo> existingTasks = new ArrayList<>();
            // Keeps only tasks whose real local file still exists. Only their file names, not full
            // paths, are then passed to the media-store removal.
            for (TaskInfo taskInfo : taskInfos) {
                if (FileUtils.isFileExist(taskInfo.getRealLocalFilePath())) {
                    existingTasks.add(taskInfo);
                }
            }
            // Here collectionSizeOrDefault yields the filtered list's size, which is used as the
            // initial capacity.
            List<String> fileNames = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(existingTasks, 10));
            for (TaskInfo taskInfo : existingTasks) {
                fileNames.add(new File(taskInfo.getRealLocalFilePath()).getName());
            }
            MediaStoreUtil.deleteVideosFromMediaStore(AppContext.context, fileNames);
            return;
        }
        // The success state and the error state carry the same task ids and delete flag; only the
        // error state also carries the message.
        this.viewModel.loadState.postValue(new LoadState.ErrorState(this.taskIds, message, this.deleteLocal));
    }
}
