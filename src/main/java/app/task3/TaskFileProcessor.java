/*
 * Runnable that does media-store work for download tasks in one of two modes, picked by
 * constructor argument order. Mode 0 deletes media entries whose names appear in a list of file
 * names. Mode 1 refreshes each task's sort time and, when album sync is enabled, inserts the
 * task's video into the media store.
 */
package app.task3;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.android.billingclient.api.WindowUtils;
import com.wellenix.downloader.download.data.TaskInfo;

import app.media.MediaStoreUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import app.settings.SettingsPrefs;

public final class TaskFileProcessor implements Runnable {
    // 0: delete the named files from the media store, otherwise: re-register the task files
    public final int mode;
    public final Context context;
    public final List items;

    /**
     * Passing the context first selects mode 0, deletion by file name.
     */
    public TaskFileProcessor(Context context, List list) {
        this.mode = 0;
        this.context = context;
        this.items = list;
    }

    /**
     * Passing the list first selects mode 1, re-registering TaskInfo objects.
     */
    public TaskFileProcessor(List list, Context context) {
        this.mode = 1;
        this.items = list;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                Intrinsics.checkNotNullParameter(this.context, "$context");
                List taskFileNameList = this.items;
                Intrinsics.checkNotNullParameter(taskFileNameList, "$taskFileNameList");
                // On Android 11 and later, entries are read into two parallel lists of URIs and
                // names, and each listed name is deleted through the ContentResolver using the URI
                // at the same index.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    int REQUEST_CODE_RECOVERABLE_SECURITY = MediaStoreUtil.DEFAULT_VALUE;
                    ArrayList list = new ArrayList();
                    ArrayList arrayList2 = new ArrayList();
                    MediaStoreUtil.getExternalDownloadList(this.context, list, arrayList2);

                    for (String name : (List<String>)taskFileNameList) {

                        // indexOf returns the first entry with that name, so one URI is deleted
                        // per listed name, and names not found (-1) are skipped.
                        int index = arrayList2.indexOf(name);


                        if (index >= 0) {
                            Uri element = (Uri) list.get(index);

                            this.context.getContentResolver().delete(element, null, null);

                        }
                    }
                } else {
                    MediaStoreUtil.deleteVideosFromMediaStore(this.context, taskFileNameList);
                }
                return;
            default:
                List sourceTaskInfos = this.items;
                Context context = this.context;
                Intrinsics.checkNotNullParameter(sourceTaskInfos, "$sourceTaskInfos");
                Intrinsics.checkNotNullParameter(context, "$context");
                int index = 0;

                for (Object item : sourceTaskInfos) {
                    int index2 = index++;
                    // Guards against the int counter wrapping negative after Integer.MAX_VALUE
                    // items.
                    if (index2 < 0) {
                        WindowUtils.throwCountOverflow();
                        throw null;
                    }
                    TaskInfo taskInfo = (TaskInfo) item;
                    // Adding the index keeps sort times distinct and in list order; for example,
                    // three tasks handled at time T get T, T+1 and T+2.
                    taskInfo.setPrivateFilePathAndSortTime("", System.currentTimeMillis() + index2);
                    File realLocalFile = new File(taskInfo.getRealLocalFilePath());
                    if (SettingsPrefs.getInstance().isSyncSystemAlbumEnabled()) {
                        // HLS tasks are inserted only once they have an MP4 path; other tasks are
                        // always inserted when sync is enabled. The duration is scaled by 1000, so
                        // 12 becomes 12000.
                        if (!taskInfo.isHLS() || !TextUtils.isEmpty(taskInfo.newMp4FilePath)) {
                            MediaStoreUtil.insertVideoMaybeAsync(false, context, realLocalFile.getPath(), taskInfo.getCreateTime(), taskInfo.getVideoWidth(), taskInfo.getVideoHeight(), 1000L * taskInfo.getVideoDuration(), null);
                        }
                    }
                }
                return;
        }
    }
}
