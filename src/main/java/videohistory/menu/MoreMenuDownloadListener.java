/*
 * Handles two actions from the watch-history "more" dialog, chosen by the mode fixed at
 * construction. Mode 0 turns the dialog's current play record into a download task, and any other
 * mode hands the record's web URL to BrowserLauncher.copy. Both paths follow the same order. They
 * set the dialog's clickReported flag, send a watch_history_more_click event with the click id and
 * the dialog's play source type, act on playRecord, and then dismiss the dialog. The record must
 * be set before a click; if it is not, an UninitializedPropertyAccessException escapes onClick and
 * the dialog stays open.
 */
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

public final class MoreMenuDownloadListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick: 0 builds a download task, and every other value copies the
     * link.
     */
    public final int mode;
    public final VideoHistoryMoreDialog dialog;

    public MoreMenuDownloadListener(VideoHistoryMoreDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                VideoHistoryMoreDialog moreDialog = this.dialog;
                Intrinsics.checkNotNullParameter(moreDialog, "this$0");
                // Set before the record is checked, so the flag is already true even when the
                // missing-record exception follows.
                moreDialog.clickReported = true;
                String sourceType = moreDialog.getPlaySourceType();
                Bundle bundle = new Bundle();
                bundle.putString("click_id", "dl");
                bundle.putString("type", sourceType);
                bundle.putString("ATTRIBUTE", "watch_history_more_click");
                ((IHubble) XLServiceProvider.getDefault(AppContext.context).getService("hubble")).onEvent("browser_an_play", bundle);
                VideoPlayRecord videoPlayRecord = moreDialog.playRecord;
                if (videoPlayRecord != null) {
                    String extraInfo = videoPlayRecord.extraInfo;
                    // A null extraInfo becomes "" and fileSize becomes its decimal string (1048576
                    // becomes "1048576"). The last argument is always an empty string.
                    CloudTaskJsonItem cloudTaskJsonItem = new CloudTaskJsonItem(videoPlayRecord.getTitle(),
                            videoPlayRecord.sourceId, videoPlayRecord.webUrl, videoPlayRecord.typeTag,
                            extraInfo == null ? "" : extraInfo, String.valueOf(videoPlayRecord.fileSize), "");
                    CreateTaskManager createTaskManager = CreateTaskManager.INSTANCE;
                    CreateTaskSense createTaskSense = CreateTaskSense.SENSE_MANUAL;
                    Objects.requireNonNull(createTaskManager);
                    Intrinsics.checkNotNullParameter(createTaskSense, "createTaskSense");
                    // createTasksFromJson receives a JSON array, so the single item is wrapped in
                    // a one-element list before Gson serialises it.
                    ArrayList taskItems = new ArrayList();
                    taskItems.add(cloudTaskJsonItem);
                    String json = new Gson().toJson(taskItems);
                    Intrinsics.checkNotNullExpressionValue(json, "Gson().toJson(list)");
                    createTaskManager.createTasksFromJson(createTaskSense, json);
                    // Dismissal runs only after createTasksFromJson returns, so if task creation
                    // throws, the dialog remains open.
                    moreDialog.dismiss();
                    return;
                }
                // Reached only when playRecord is null. This throws
                // UninitializedPropertyAccessException, and the throw null after it is never
                // reached.
                Intrinsics.throwUninitializedPropertyAccessException("mVideoPlayRecord");
                throw null;
            default:
                VideoHistoryMoreDialog linkDialog = this.dialog;
                Intrinsics.checkNotNullParameter(linkDialog, "this$0");
                linkDialog.clickReported = true;
                String linkSourceType = linkDialog.getPlaySourceType();
                Bundle linkBundle = new Bundle();
                linkBundle.putString("click_id", "copy_link");
                linkBundle.putString("type", linkSourceType);
                linkBundle.putString("ATTRIBUTE", "watch_history_more_click");
                ((IHubble) XLServiceProvider.getDefault(AppContext.context).getService("hubble")).onEvent("browser_an_play", linkBundle);
                // The context is taken from the dialog itself and passed to the copy call together
                // with the tag string.
                Context context = linkDialog.getContext();
                VideoPlayRecord linkRecord = linkDialog.playRecord;
                if (linkRecord != null) {
                    String webUrl = linkRecord.webUrl;
                    // A null URL is replaced by an empty string, so copy always receives a
                    // non-null value.
                    if (webUrl == null) {
                        webUrl = "";
                    }
                    BrowserLauncher.copy(context, webUrl, "VideoHistoryMoreDialog");
                    linkDialog.dismiss();
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("mVideoPlayRecord");
                throw null;
        }
    }
}
