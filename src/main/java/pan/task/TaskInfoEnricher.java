/*
 * Fills each task in the list from its stored extra info on first load, refreshes derived fields
 * and picks the playable BT subtask. It then hands non-BT, non-magnet tasks that need a server
 * legal-state check to GcidManager's taskCache, sets its throttled flag and posts a delayed
 * handler message; while the flag stays set, later calls skip that step. The list is returned as
 * given.
 */
package pan.task;

import android.text.TextUtils;

import app.download.store.TaskExtraStore;
import app.download2.GcidManager;
import app.util.AppLogger;
import file.restore.TaskPathResolver;

import com.wellenix.downloader.download.data.BTSubTaskInfo;
import com.wellenix.downloader.download.data.TaskExtraInfo;
import com.wellenix.downloader.download.data.TaskInfo;
import com.wellenix.downloader.download.util.DownloadTaskUtils;

import java.util.HashMap;
import java.util.List;

public class TaskInfoEnricher implements TaskListProcessor {
    @Override
    public List<TaskInfo> process(List<TaskInfo> tasks) {
        for (TaskInfo task : tasks) {
            try {
                // isFirstLoadExtraInfo is cleared only when a stored record is found, so a task
                // without one is looked up again on every call.
                if (task.isFirstLoadExtraInfo) {
                    TaskExtraInfo extraInfo = TaskExtraStore.getInstance().getTaskExtra(task.getTaskId());
                    if (extraInfo != null) {
                        task.setSeenFlag(extraInfo.mSeen);
                        task.setCreateOrigin(extraInfo.mCreateOrigin);
                        task.mSniffKeyword = extraInfo.mSniffKeyword;
                        // Website name, display name, ref URL and invalid reason already on the
                        // task win; the stored value only fills an empty field, while the other
                        // fields are overwritten.
                        if (TextUtils.isEmpty(task.mWebsiteName)) {
                            task.mWebsiteName = extraInfo.mWebsiteName;
                        }
                        task.mIconUrl = extraInfo.mIconUrl;
                        if (TextUtils.isEmpty(task.getDisplayName())) {
                            task.setDisplayName(extraInfo.mDisplayName);
                        }
                        if (TextUtils.isEmpty(task.getRefUrl())) {
                            task.setRefUrl(extraInfo.mRefUrl);
                        }
                        task.mExtraInfo = extraInfo;
                        task.setUserId(extraInfo.mUserId);
                        task.setPlayableState(extraInfo.mPlayableState);
                        task.setBtSubIndexPlayable(extraInfo.mBtSubIndexPlayable);
                        task.setVideoDuration(extraInfo.mVideoDuration);
                        task.setVideoWidth(extraInfo.mVideoWith);
                        task.setVideoHeight(extraInfo.mVideoHeight);
                        task.setLegalState(extraInfo.mLegalState);
                        task.setCompressFilePass(extraInfo.mCompressedFilePass);
                        task.setAdReportEngineJSONStr(extraInfo.mAdReportEngineJSONStr);
                        task.setMagnetUrl(extraInfo.magnetUrl);
                        task.setTaskExtraFlag(extraInfo.taskCustomFlag);
                        task.isFirstLoadExtraInfo = false;
                        if (TextUtils.isEmpty(task.panInvalidReason)) {
                            task.panInvalidReason = extraInfo.panInvalidateReason;
                        }
                        task.setExtra(extraInfo.getExtra());
                        task.setXFileId(extraInfo.getXFileId());
                        // An empty stored resolution keeps the task's current one.
                        if (!TextUtils.isEmpty(extraInfo.getResolution())) {
                            task.resolution = extraInfo.getResolution();
                        }
                        task.newMp4FilePath = extraInfo.getNewMp4FilePath();
                    }
                }
            } catch (Exception exception) {
                // A failure while copying extra info is printed and skipped, so the refresh steps
                // below still run for that task.
                exception.printStackTrace();
            }
            // These steps run for every task on every call, not only on first load.
            task.syncExtraInfo();
            task.refreshSingleTaskInfo();
            if (TextUtils.isEmpty(task.mUrlEigenvalue)) {
                task.mUrlEigenvalue = TaskPathResolver.getUrlEigenvalue(task.getUrl());
            }
            if (task.isBt()) {
                task.updateBTSubTaskInfo();
                // A playable task with no subtask chosen yet takes the one at mBtSubIndexPlayable;
                // an index with no subtask leaves it unset.
                if (task.isInPlayableState() && task.getPlayableBtSubTask() == null) {
                    BTSubTaskInfo subTaskInfo = task.getSubTaskByIndex(task.mBtSubIndexPlayable);
                    if (subTaskInfo != null) {
                        task.setPlayableBtSubTask(subTaskInfo);
                    }
                }
            }
            TaskInfo.calculateTaskRunningData(task);
        }
        GcidManager gcidUtils = GcidManager.INSTANCE;
        // Skipped for an empty list or while throttled; only task ids not yet keys in taskCache
        // are added, so a task id is queued at most once.
        if (tasks.size() != 0 && !gcidUtils.throttled) {
            HashMap map = new HashMap();
            String taskIds = " ---------QueryTaskLegal:  " + tasks.size();
            AppLogger.INSTANCE.d("taskLegalQ", taskIds);
            for (TaskInfo task : tasks) {
                // BT and magnet tasks are never queued, nor tasks whose task id is already a
                // key in taskCache.
                if (task != null && !DownloadTaskUtils.isBtTask(task) && !DownloadTaskUtils.isMagnetTask(task) && task.needQueryLegalStateFromServer() && !gcidUtils.taskCache.containsKey(task.getTaskId())) {
                    map.put(task.getTaskId(), task);
                }
            }
            gcidUtils.taskCache.putAll(map);
            gcidUtils.throttled = true;
            // Message 10000 is posted after 120000 ms, that is two minutes.
            gcidUtils.handler.sendEmptyMessageDelayed(10000, 120000L);
        }
        return tasks;
    }
}
