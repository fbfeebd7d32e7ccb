/*
 * Holds the inputs and working files of one upload. The first constructor describes a plain file
 * upload. The second describes a feedback upload whose originalFile is filled in later by packing,
 * and its non-null feedbackInfo selects that path in UploadRunnable.run.
 */
package app.net;

import java.io.File;

import org.json.JSONObject;

public class UploadTask {

    public String taskId;
    public String action;
    public File originalFile;
    /**
     * The file actually sent, which success and onError delete.
     */
    public File uploadedTempFile;

    public File attachmentFile;
    public JSONObject feedbackInfo;
    public int sourceType;

    public UploadTask(String taskId, String action, File originalFile) {
        this.taskId = taskId;
        this.action = action;
        this.originalFile = originalFile;
    }

    public UploadTask(JSONObject feedbackInfo, File attachmentFile, int sourceType) {
        this.feedbackInfo = feedbackInfo;
        this.attachmentFile = attachmentFile;
        this.sourceType = sourceType;
    }

    @Override
    public String toString() {
        return "TaskInfo{"
                + "taskId='" + taskId + '\''
                + ", action=" + action
                + ", originalFile.path=" + (originalFile != null ? originalFile.getAbsolutePath() : "null")
                + ", uploadedTempFile.path=" + (uploadedTempFile != null ? uploadedTempFile.getAbsolutePath() : "null")
                + '}';
    }
}
