/*
 * Handles the result of the commit request that ends an upload and reports it back to the owning
 * UploadRunnable. On success it records an upload_success event, tells the task listener and
 * deletes the uploaded file. On failure it goes to the runnable's onError with stage commit.
 */
package app.net;

import app.log.FileUtils;
import app.log.XlogHelper;

import java.io.File;
import java.util.Objects;

public class CommitCallback2 implements ReportUploader.UploadCallback {
    public final FeedbackUploader.UploadRunnable owner;

    public CommitCallback2(FeedbackUploader.UploadRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object result) {
        Objects.toString(this.owner.task);
        FeedbackUploader.UploadRunnable runnable = this.owner;
        Objects.toString(runnable.task);
        XlogHelper.INSTANCE.trackEvent("xl_log", "upload_success", runnable.buildParams(runnable.task));
        TaskListener taskListener = runnable.callback;
        if (taskListener != null) {
            taskListener.onSuccess();
        }
        // For feedback uploads uploadedTempFile is the packed zip itself, so the zip is deleted
        // here too.
        File file = runnable.task.uploadedTempFile;
        if (file != null) {
            FileUtils.deleteFile(file.getPath());
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        this.owner.onError("commit", code, msg);
    }
}
