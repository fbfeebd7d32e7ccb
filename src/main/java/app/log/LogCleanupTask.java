/*
 * Runs one of two jobs chosen by taskType. Type 0 measures the folder that XlogHelper.getLogDir
 * gives for XlogHelper.settings, and while it holds more than 100 MB it deletes the folder's
 * entries one by one in sorted order. Any other type shows a loading toast, but only while
 * HighSpeedTaskHelper.createFinished is false.
 */
package app.log;

import android.content.Context;

import com.applovin.impl.SortOrders;
import com.tencent.mars.xlog.Log;
import com.wellenix.mobile.R;
import com.wellenix.service.XToast;

import java.io.File;
import java.util.Arrays;

import app.download4.HighSpeedTaskHelper;
import app.resource2.ResourceUtilsKt;

public final class LogCleanupTask implements Runnable {
    public final int taskType;
    public final Context context;

    @Override
    public final void run() {
        int taskType = this.taskType;
        int index = 0;
        switch (taskType) {
            case 0: {
                Context ctx = context;
                Log.d("XLLog-MarsXLog", "keep log dir fit start");
                File logDir = new File(XlogHelper.getLogDir(ctx, XlogHelper.settings));
                long logDirSize = FileUtils.getFolderSize(logDir);
                Log.d("XLLog-MarsXLog", "keep log dir fit, logDirSize=" + logDirSize);
                // 超过 100MB 时按排序依次删除，直到不超过 100MB
                if (logDirSize / 1024L / 1024L > 100 && logDir.isDirectory()) {
                    File[] children = logDir.listFiles();
                    if (children != null) {
                        // Files are removed in the order given by SortOrders.LOG_FILES_OLDEST_FIRST.
                        Arrays.sort(children, SortOrders.LOG_FILES_OLDEST_FIRST);
                        while (true) {
                            if (index >= children.length) {
                                break;
                            }
                            File child = children[index];
                            // The size is measured before deleting and subtracted only when
                            // deletion succeeds. After a failed delete the count stays as it was
                            // and the loop moves on.
                            long reduceSize = child.isDirectory() ? FileUtils.getFolderSize(child) : child.length();
                            if (FileUtils.deleteFile(child.getPath())) {
                                Log.d("XLLog-MarsXLog", "keep log dir fit, delete file=" + child.getName());
                                logDirSize -= reduceSize;
                            }
                            // The loop ends as soon as the count reaches 100 MiB or less, or once
                            // every entry has been tried.
                            if (logDirSize / 1024L / 1024L <= 100) {
                                break;
                            }
                            ++index;
                        }
                    }
                }
                Log.d("XLLog-MarsXLog", "keep log dir fit end, logDirSize=" + logDirSize);
                return;
            }
            default: {
                Context ctx2 = context;
                // 高速任务尚未创建完成时显示解析提示
                if (!HighSpeedTaskHelper.createFinished) {
                    XToast.builder(ctx2).id("create_high_speed_task").reuse(true).icon("lottie/loading/data.json")
                            .title(ResourceUtilsKt.getString(R.string.snackbar_analysis)).duration(-1)
                            .button(ResourceUtilsKt.getString(R.string.snackbar_download_close)).clickable(false).show(null);
                }
                return;
            }
        }
    }

    public LogCleanupTask(Context context, int taskType) {
        this.taskType = taskType;
        this.context = context;
    }

}
