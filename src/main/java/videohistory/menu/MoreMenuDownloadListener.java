package videohistory.menu;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.wellenix.service.IHubble;
import com.wellenix.service.XLServiceProvider;
import com.solvetia.mobile.download.CreateTaskSense;
import com.solvetia.mobile.homepage.dialog.VideoHistoryMoreDialog;
import com.solvetia.mobile.video.VideoPlayRecord;

import java.util.ArrayList;
import java.util.Objects;

import app.context.AppContext;
import app.download4.CreateTaskManager;
import app.util.BrowserLauncher;
import download.task.CloudTaskJsonItem;
import kotlin.jvm.internal.Intrinsics;

/**
 * Click handler for the watch-history "more" dialog. Mode 0 queues a download of the record; any
 * other mode copies its link.
 */
public final class MoreMenuDownloadListener implements View.OnClickListener {
    public final int mode;
    public final VideoHistoryMoreDialog dialog;

    public MoreMenuDownloadListener(VideoHistoryMoreDialog moreDialog, int i) {
        this.mode = i;
        this.dialog = moreDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                VideoHistoryMoreDialog moreDialog = this.dialog;
                Intrinsics.checkNotNullParameter(moreDialog, "this$0");
                moreDialog.clickReported = true;
                String access$getPlaySourceType = moreDialog.getPlaySourceType();
                Bundle bundle = new Bundle();
                bundle.putString("click_id", "dl");
                bundle.putString("type", access$getPlaySourceType);
                bundle.putString("ATTRIBUTE", "watch_history_more_click");
                ((IHubble) XLServiceProvider.getDefault(AppContext.context).getService("hubble")).onEvent("browser_an_play", bundle);
                VideoPlayRecord videoPlayRecord = moreDialog.playRecord;
                if (videoPlayRecord != null) {
                    // A null extraInfo is sent as "", so the task JSON never holds null for it.
                    String str4 = videoPlayRecord.extraInfo;
                    // fileSize goes in as text, e.g. 1024 becomes "1024".
                    CloudTaskJsonItem cloudTaskJsonItem = new CloudTaskJsonItem(videoPlayRecord.getTitle(),
                            videoPlayRecord.sourceId, videoPlayRecord.webUrl, videoPlayRecord.typeTag,
                            str4 == null ? "" : str4, String.valueOf(videoPlayRecord.fileSize), "");
                    CreateTaskManager createTaskManager = CreateTaskManager.INSTANCE;
                    CreateTaskSense createTaskSense = CreateTaskSense.SENSE_MANUAL;
                    Objects.requireNonNull(createTaskManager);
                    Intrinsics.checkNotNullParameter(createTaskSense, "createTaskSense");
                    // The task manager takes a JSON array, so even one item is wrapped in a list.
                    // Gson then gives "[{...}]".
                    ArrayList arrayList = new ArrayList();
                    arrayList.add(cloudTaskJsonItem);
                    String json = new Gson().toJson(arrayList);
                    Intrinsics.checkNotNullExpressionValue(json, "Gson().toJson(list)");
                    // The manual sense is passed, so this task counts as user-started.
                    createTaskManager.createTasksFromJson(createTaskSense, json);
                    moreDialog.dismiss();
                    return;
                }
                // Reached only when playRecord is null. It throws, and no task is created.
                Intrinsics.throwUninitializedPropertyAccessException("mVideoPlayRecord");
                throw null;
            default:
                VideoHistoryMoreDialog moreDialog2 = this.dialog;
                Intrinsics.checkNotNullParameter(moreDialog2, "this$0");
                moreDialog2.clickReported = true;
                String access$getPlaySourceType2 = moreDialog2.getPlaySourceType();
                Bundle bundle2 = new Bundle();
                bundle2.putString("click_id", "copy_link");
                bundle2.putString("type", access$getPlaySourceType2);
                bundle2.putString("ATTRIBUTE", "watch_history_more_click");
                ((IHubble) XLServiceProvider.getDefault(AppContext.context).getService("hubble")).onEvent("browser_an_play", bundle2);
                Context context = moreDialog2.getContext();
                VideoPlayRecord videoPlayRecord3 = moreDialog2.playRecord;
                if (videoPlayRecord3 != null) {
                    String str5 = videoPlayRecord3.webUrl;
                    // A null url copies an empty string rather than skipping the copy.
                    if (str5 == null) {
                        str5 = "";
                    }
                    BrowserLauncher.copy(context, str5, "VideoHistoryMoreDialog");
                    moreDialog2.dismiss();
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("mVideoPlayRecord");
                throw null;
        }
    }
}
