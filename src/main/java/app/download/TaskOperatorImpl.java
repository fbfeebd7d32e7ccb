/*
 * Implements task control by forwarding to the download manager, which must be non-null at
 * construction. The bulk pause, resume, restart and remove calls split id arrays longer than 50
 * into chunks of at most 50, call the manager once per chunk and add up the returned counts.
 * Resume and restart first set each chunk's allowed network types: 3 on a mobile network with paid
 * set, 2 otherwise. pauseAllTasks queries every task id and passes them through the chunked pause.
 * Single-task calls go straight to the manager, some of them first rejecting negative ids.
 */
package app.download;

import android.net.Uri;

import app.util.AppLogger;
import app.util.NetworkUtil;
import com.android.billingclient.api.DataAndContextHelpers;
import com.wellenix.download.DownloadManager;

import java.util.Arrays;

public class TaskOperatorImpl implements TaskOperator {

    public DownloadManager downloadManager;

    public TaskOperatorImpl(DownloadManager downloadManager) {
        if (downloadManager == null) {
            throw new IllegalArgumentException("downloadManager 不能为空");
        }
        this.downloadManager = downloadManager;
    }

    @Override
    public void setHighSpeedTrialEnable(boolean enable) {
        if (downloadManager == null) {
            return;
        }
        AppLogger.sys.info("DownloadTaskOperatorImpl", "setHighSpeedTrialEnable trial enable:  " + enable);
    }

    @Override
    public boolean isTaskPaused(long taskId) {
        return false;
    }

    @Override
    public int pauseTasks(long... taskIds) {
        // Null or empty input, or a missing manager, returns 0 without any call.
        if (taskIds == null || taskIds.length == 0 || downloadManager == null) {
            return 0;
        }

        int ret = 0;
        // Example: 120 ids become chunks 0–49, 50–99 and 100–119, which is three calls with their
        // results added. Exactly 50 ids take the single-call branch.
        if (taskIds.length > 50) {
            for (int start = 0; start < taskIds.length; start += 50) {
                // The last chunk shrinks to the number of ids that remain.
                int length = Math.min(50, taskIds.length - start);
                if (length > 0) {
                    long[] ids = Arrays.copyOfRange(taskIds, start, start + length);
                    ret = ret + downloadManager.pauseDownload(ids);
                }
            }
        } else {
            ret = downloadManager.pauseDownload(taskIds);
        }
        return ret;
    }

    @Override
    public void pauseAllTasks() {
        if (downloadManager == null) {
            return;
        }

        // Ids come fresh from the manager's own query. With no ids, nothing is paused or logged.
        long[] taskIds = DataAndContextHelpers.toLongArray(XLDownloaderImpl.queryTaskIds(downloadManager));
        int ret;
        if (taskIds.length > 0) {
            ret = pauseTasks(taskIds);
            String msg = "DownloadSDK: pause all tasks: " + ret;
            AppLogger.sys.info("DownloadTaskOperatorImpl", msg);
        }
    }

    @Override
    public int restartTasks(boolean paid, long... taskIds) {
        if (taskIds == null || taskIds.length == 0) {
            return 0;
        }
        if (downloadManager == null) {
            return 0;
        }
        int ret = 0;
        // Network type 2 is the default. Type 3 is used only when the device is on a mobile
        // network and the caller passed paid, the same two values NetworkChangeReceiver uses.
        int state = 2;
        if (NetworkUtil.isMobileNetwork() && paid) {
            state = 3;
        }

        if (taskIds.length > 50) {
            int maxSub;
            for (int start = 0; start < taskIds.length; start += 50) {
                maxSub = Math.min(50, taskIds.length - start);
                if (maxSub > 0) {
                    long[] ids = Arrays.copyOfRange(taskIds, start, maxSub + start);
                    // Each chunk gets its network types before it restarts, so the restart runs
                    // under the new setting.
                    downloadManager.setAllowedNetworkTypes(state, ids);
                    ret = ret + downloadManager.restartDownload(ids);
                }
            }
        } else {
            downloadManager.setAllowedNetworkTypes(state, taskIds);
            ret = ret + downloadManager.restartDownload(taskIds);
        }
        return ret;
    }

    @Override
    public int resumeTasks(boolean paid, long... taskIds) {
        if (taskIds == null || taskIds.length == 0) {
            return 0;
        }
        if (downloadManager == null) {
            return 0;
        }

        // 进一步校正 paid 参数（仅针对移动网络的用户授权）
        boolean certain = false;
        int state = 2;
        // certain is true in exactly the mobile-and-paid case, so resumeDownload receives the same
        // decision that chose type 3.
        if (NetworkUtil.isMobileNetwork() && paid) {
            state = 3;
            certain = true;
        }

        AppLogger.sys.debug("speed_auth_token", " resumeDownload ------- ");

        int maxSub;
        int ret = 0;
        // Same 50-id chunking as pauseTasks, with each chunk's network types set before that chunk
        // resumes.
        if (taskIds.length > 50) {
            for (int start = 0; start < taskIds.length; start += 50) {
                maxSub = Math.min(50, taskIds.length - start);
                if (maxSub > 0) {
                    long[] ids = Arrays.copyOfRange(taskIds, start, maxSub + start);
                    downloadManager.setAllowedNetworkTypes(state, ids);
                    ret = ret + downloadManager.resumeDownload(certain, ids);
                }
            }
        } else {
            downloadManager.setAllowedNetworkTypes(state, taskIds);
            ret = ret + downloadManager.resumeDownload(certain, taskIds);
        }
        return ret;
    }

    @Override
    public int removeTasks(boolean deleteFile, long... taskIds) {
        if (taskIds == null || taskIds.length == 0) {
            return 0;
        }
        if (downloadManager == null) {
            return 0;
        }

        int ret = 0;

        // Chunked like the other bulk calls, with deleteFile passed unchanged to every chunk.
        if (taskIds.length > 50) {
            for (int start = 0; start < taskIds.length; start += 50) {
                int maxSub = Math.min(50, taskIds.length - start);
                if (maxSub > 0) {
                    long[] ids = Arrays.copyOfRange(taskIds, start, maxSub + start);
                    ret = ret + downloadManager.remove(deleteFile, ids);
                }
            }
        } else {
            ret = downloadManager.remove(deleteFile, taskIds);
        }

        AppLogger.sys.info("DlTaskError", "-------- ret:   " + ret);

        return ret;
    }

    /**
     * 删除指定任务
     *
     * @param deleteFile 是否同时删除文件
     * @param taskIds    任务ID
     * @return 是否成功
     */
    @Override
    public boolean removeTasksChecked(boolean deleteFile, long... taskIds) {
        // Sends all ids in a single call. A null array throws NullPointerException at the length
        // check. Returns true when the manager reports a positive count.
        if (taskIds.length == 0) {
            return false;
        }
        int ret = downloadManager.remove(deleteFile, taskIds);
        long firstTaskId = taskIds[0];
        return ret > 0;
    }

    @Override
    public int invalidateTask(long taskId) {
        return downloadManager.setTaskInvalid(taskId);
    }

    /**
     * 替换任务的资源号
     *
     * @param taskId    任务id
     * @param newOrigin 新资源号
     */
    @Override
    public int changeOrigin(long taskId, String newOrigin) {
        return downloadManager.changeOriginRes(taskId, newOrigin);
    }

    /**
     * 设置任务自定义标记
     *
     * @param taskId      任务id
     * @param customFlags 自定义标记
     */
    @Override
    public int setCustomFlags(long taskId, long customFlags) {
        // A negative id or a missing manager returns 0. The cast narrows the manager's long result
        // to int, keeping its low 32 bits.
        if (taskId < 0 || downloadManager == null) {
            return 0;
        }
        return (int) downloadManager.setCustomFlags(taskId, customFlags);
    }

    /**
     * 选择种子文件中子项目
     *
     * @param taskId      任务id
     * @param fileIndexes 要下载的子文件列表
     */
    @Override
    public int selectSubTasks(long taskId, long[] fileIndexes) {
        return downloadManager.selectBtSubTask(taskId, fileIndexes);
    }

    /**
     * 获取下载Uri
     *
     * @return uri
     */
    @Override
    public Uri getDownloadUri() {
        return downloadManager.getDownloadUri();
    }

    @Override
    public void reportExternalInfo(long taskId, int infoType, String info, String xlid) {
        // Only -1 is rejected here; other negative ids are forwarded to the manager.
        if (downloadManager == null || taskId == -1) {
            return;
        }
        downloadManager.statExternalInfo(taskId, infoType, info, xlid);
    }

    /**
     * 隐藏任务
     *
     * @param taskId 任务ID
     */
    @Override
    public int hideTask(long taskId) {
        // A negative id or a missing manager returns 0 without a call.
        if (taskId < 0 || downloadManager == null) {
            return 0;
        }
        return downloadManager.setHideTaskVisible(taskId);
    }

    @Override
    public int getTaskProgress(long taskId) {
        return 0;
    }

    @Override
    public int getTaskState(long taskId) {
        return 0;
    }
}
