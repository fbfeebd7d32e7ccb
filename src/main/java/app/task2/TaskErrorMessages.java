/*
 * Turns a download task's original status code into text through one instance, held by
 * InstanceHolder and created when first reached. getViolationTip goes through that instance to
 * getErrorMessage. The maps start empty.
 */
package app.task2;

import android.text.TextUtils;

import app.log2.XLContext;

import com.wellenix.downloader.download.data.TaskInfo;
import com.wellenix.downloader.download.errorcode.DownloadErrorCode;

import java.util.concurrent.ConcurrentHashMap;

public class TaskErrorMessages {

    private ConcurrentHashMap<String, TaskErrorEntry> pgcArchErrorEntries = new ConcurrentHashMap<>();
    public ConcurrentHashMap<String, TaskErrorEntry> entries = new ConcurrentHashMap<>(8);
    private ConcurrentHashMap<String, TaskErrorEntry> pgcVideoEntries = new ConcurrentHashMap<>(8);
    private ConcurrentHashMap<String, TaskErrorEntry> ebookEntries = new ConcurrentHashMap<>(8);
    private ConcurrentHashMap<String, TaskErrorEntry> mapArchErrorEntries = new ConcurrentHashMap<>(8);
    private ConcurrentHashMap<String, TaskErrorEntry> mapHotCodeErrorEntries = new ConcurrentHashMap<>(8);
    /**
     * Read from XLContext when the instance is made, so the application must be available before
     * first use.
     */
    private final String filePath = XLContext.getInstance().getApplication().getFilesDir().getPath();

    private TaskErrorMessages() {

    }

    public String getErrorMessage(TaskInfo taskInfo) {
        int errorCode = taskInfo.getOriginalStatusCode();
        String msg = "";
        if (errorCode > 0) {
            // Codes at or below 0 give an empty string. For code 123 the key is ",123,". Whether
            // or not entries holds the key, msg is then empty or null, so the text comes from
            // DownloadErrorCode.getErrorMsg and is trimmed.
            String key = "," + errorCode + ",";
            if (entries != null && !entries.isEmpty() && entries.get(key) != null) {
                msg = null;
            }
            if (TextUtils.isEmpty(msg)) {
                msg = DownloadErrorCode.getErrorMsg(errorCode);
            }
            msg = msg.trim();
        }
        return msg;
    }

    /**
     * The text shown on a task that failed for its content (illegal content, a copyright
     * owner's request): the message of its error code.
     */
    public static String getViolationTip(TaskInfo taskInfo) {
        return InstanceHolder.INSTANCE.getErrorMessage(taskInfo);
    }

    public static class InstanceHolder {

        public static final TaskErrorMessages INSTANCE = new TaskErrorMessages();
    }
}
