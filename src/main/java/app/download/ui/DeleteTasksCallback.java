package app.download.ui;

import android.content.Context;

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
import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Handles the result of a delete request. Code 0 means success and triggers local cleanup; any
 * other code posts an ErrorState with the message.
 */
public final class DeleteTasksCallback implements ResultCallback {
    public final boolean deleteLocal;
    public final List tasks;
    public final Set taskIds;
    public final DownloadViewModel viewModel;

    public DeleteTasksCallback(DownloadViewModel downloadViewModel, Set set, boolean z, List list) {
        this.viewModel = downloadViewModel;
        this.taskIds = set;
        this.deleteLocal = z;
        this.tasks = list;
    }

    @Override
    public final void onResult(int i, String str, Object obj) {
        DownloadViewModel downloadViewModel = this.viewModel;
        Set set = this.taskIds;
        boolean z = this.deleteLocal;
        Iterable<TaskInfo> iterable = this.tasks;
        DownloadViewModel downloadViewModel2 = downloadViewModel;
        Set set2 = set;
        boolean z2 = z;
        Iterable<TaskInfo> iterable2 = iterable;
        if (i == 0) {
            // The success state is posted before any record, file or MediaStore cleanup runs.
            downloadViewModel2.loadState.postValue(new LoadState.SuccessState(set2, z2));
            Iterable<TaskInfo> iterable3 = iterable2;
            for (TaskInfo taskInfo : iterable3) {
                VideoPlayRecord queryRecord = PlayRecordManager.getInstance().queryRecord(taskInfo.getRefUrl());
                if (!(queryRecord == null || queryRecord.getPlayUrl() == null)) {
                    String playUrl = queryRecord.getPlayUrl();
                    Intrinsics.checkNotNullExpressionValue(playUrl, "queryRecord.playUrl");
                    // Play records whose URL starts with "http" (this also covers https) are kept;
                    // all others are removed.
                    if (!StringsKt.startsWith(playUrl, "http", false)) {
                        PlayRecordManager.getInstance().deleteRecords(taskInfo.getRefUrl());
                    }
                }
                // The private file is deleted for every task, whatever deleteLocal says.
                FileUtils.deleteFile(taskInfo.getPrivateFilePath());
            }
            MainHandler.handler.postDelayed(PreloadTask.HISTORY, 1500);
            Iterable<TaskInfo> iterable4 = iterable3;
            Collection arrayList = (List) new ArrayList();
            // Only tasks whose real local file exists at this point are passed on for MediaStore
            // removal.
            for (Object next : iterable4) {
                if (FileUtils.isFileExist(((TaskInfo) next).getRealLocalFilePath())) {
                    arrayList.add(next);
                }
            }
            Iterable<TaskInfo> iterable5 = (List) arrayList;
            Collection arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable5, 10));
            for (TaskInfo realLocalFilePath : iterable5) {
                // MediaStore deletion receives bare file names, not full paths.
                arrayList2.add(new File(realLocalFilePath.getRealLocalFilePath()).getName());
            }
            List list = (List) arrayList2;
            Context context = AppContext.context;
            MediaStoreUtil.deleteVideosFromMediaStore(context, list);
            return;
        }
        downloadViewModel2.loadState.postValue(new LoadState.ErrorState(set2, str, z2));
    }
}
