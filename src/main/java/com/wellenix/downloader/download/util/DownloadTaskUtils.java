/*
 * Static helpers over download tasks and their BT sub tasks: display names, lookups in the task
 * list from DownloadTaskManager.INSTANCE filtered by reference url, resolution or status, and
 * checks of type, status, file category and files on disk. The display-name methods try a stored
 * display name first, then the first sub task of a one-file BT task, then the title. For a
 * software-category task at status 8, they replace the title with the APK's app name plus ".apk"
 * from ApkInfoLoader. They also write that name back into the task object, so later calls on the
 * same task return it without reading the APK again.
 */
package com.wellenix.downloader.download.util;

import android.text.TextUtils;

import app.util.ApkInfoLoader;
import app.download2.DownloadTaskManager;

import com.wellenix.download.DownloadManager;
import com.wellenix.downloader.download.data.BTSubTaskInfo;
import com.wellenix.downloader.download.data.TaskInfo;

import java.util.ArrayList;
import java.util.List;

public class DownloadTaskUtils {

    /**
     * Returns "" for a null sub task or an empty local file name, otherwise the title. The
     * exception is a software-category file at status 8 whose APK gives an app name, e.g. "Foo"
     * becomes "Foo.apk". The category is worked out here from the local file name, not read from
     * mFileCategoryType.
     */
    public static String getSubTaskDisplayName(BTSubTaskInfo subTaskInfo) {
        if (subTaskInfo == null || TextUtils.isEmpty(subTaskInfo.mLocalFileName)) {
            return "";
        }

        String showedName = subTaskInfo.mTitle;
        XLFileTypeUtil.EFileCategoryType fileCategory = XLFileTypeUtil.getFileCategory(subTaskInfo.mLocalFileName);
        if (fileCategory == XLFileTypeUtil.EFileCategoryType.E_SOFTWARE_CATEGORY) {
            if (subTaskInfo.mTaskStatus == 8) {
                ApkInfoLoader.ApkInfo apkInfo = ApkInfoLoader
                        .getApkInfo(subTaskInfo.mLocalFileName);
                if (apkInfo != null) {
                    CharSequence appName = apkInfo.getAppName();
                    if (appName != null) {
                        showedName = appName + ".apk";
                    }
                }
                // finished software task without a readable app name keeps the title
                return showedName;
            }
            showedName = subTaskInfo.mTitle;
            return showedName;
        }

        return subTaskInfo.mTitle;
    }

    /**
     * Unlike getSubTaskDisplayName, this reads the stored mFileCategoryType and getApkName rather
     * than the APK itself, so a sub task whose category field is not the software value always
     * shows its title.
     */
    public static String getSubTaskDisplayTitle(BTSubTaskInfo subTaskInfo) {
        if (subTaskInfo == null || TextUtils.isEmpty(subTaskInfo.mLocalFileName)) {
            return "";
        }
        if (subTaskInfo.mFileCategoryType == XLFileTypeUtil.EFileCategoryType.E_SOFTWARE_CATEGORY) {
            if (subTaskInfo.mTaskStatus == 8 && !TextUtils.isEmpty(subTaskInfo.getApkName())) {
                return subTaskInfo.getApkName();
            }
            return subTaskInfo.mTitle;
        } else {
            return subTaskInfo.mTitle;
        }
    }

    /**
     * Steps run in a fixed order: a non-empty stored display name wins, then the one-file BT case,
     * then the title with the software APK override.
     */
    public static String getTaskDisplayName(TaskInfo taskInfo) {
        if (taskInfo == null) {
            return "";
        }

        if (!TextUtils.isEmpty(taskInfo.getDisplayName())) {
            return taskInfo.getDisplayName();
        }

        //使用子任务显示文件名
        if (taskInfo.isBt() && taskInfo.isOnlyOneFile()) {
            BTSubTaskInfo firstSubTask = taskInfo.getFirstSubTask();
            return getSubTaskDisplayTitle(firstSubTask);
        }

        String showedName = taskInfo.getTitle();
        XLFileTypeUtil.EFileCategoryType fileCategory = XLFileTypeUtil.getFileCategory(taskInfo.getLocalFileName());
        // Only a software-category file at status 8 is checked against its APK; every other task
        // keeps getTitle().
        if (fileCategory == XLFileTypeUtil.EFileCategoryType.E_SOFTWARE_CATEGORY && 8 == taskInfo.getTaskStatus()) {
            // mAppName already carries the ".apk" suffix from the write below.
            if (!TextUtils.isEmpty(taskInfo.mAppName)) {
                return taskInfo.mAppName;
            }

            // When no app name can be read, nothing is cached, so each later call asks
            // ApkInfoLoader again and returns the title.
            ApkInfoLoader.ApkInfo apkInfo = ApkInfoLoader
                    .getApkInfo(taskInfo.getLocalFileName());
            if (apkInfo != null) {
                CharSequence appName = apkInfo.getAppName();
                if (appName != null) {
                    showedName = appName.toString() + ".apk";
                    // Setting the display name makes the next call return at the first check,
                    // before any APK lookup.
                    taskInfo.mAppName = showedName;
                    taskInfo.setDisplayName(showedName);
                }
            }
        }

        return showedName;
    }

    /**
     * 根据引用Url获取任务的显示文件名
     */
    public static String getDisplayNameByUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        List<TaskInfo> tasks = new ArrayList<>();

        // Collects every task whose reference url equals url, but only the first, in the order
        // getAllTasks returns, is used for the name.
        List<TaskInfo> allTasks = DownloadTaskManager.INSTANCE.getAllTasks();
        if (allTasks != null) {
            for (TaskInfo taskInfo : allTasks) {
                if (!TextUtils.isEmpty(url) && !TextUtils.equals(url, taskInfo.getRefUrl())) {
                    continue;
                }
                tasks.add(taskInfo);
            }
        }

        if (tasks.size() > 0) {
            return getTaskDisplayName(tasks.get(0));
        } else {
            return "";
        }
    }

    /**
     * Takes the same steps as getTaskDisplayName, including writing the app name back into the
     * task, so a change to one usually belongs in the other.
     */
    public static String getTaskDisplayTitle(TaskInfo taskInfo) {
        if (taskInfo == null) {
            return "";
        }

        if (!TextUtils.isEmpty(taskInfo.getDisplayName())) {
            return taskInfo.getDisplayName();
        }

        //使用子任务显示文件名
        if (taskInfo.isBt() && taskInfo.isOnlyOneFile()) {
            BTSubTaskInfo firstSubTask = taskInfo.getFirstSubTask();
            return getSubTaskDisplayTitle(firstSubTask);
        }

        String showedName = taskInfo.getTitle();
        XLFileTypeUtil.EFileCategoryType fileCategory = XLFileTypeUtil.getFileCategory(taskInfo.getLocalFileName());
        if (fileCategory == XLFileTypeUtil.EFileCategoryType.E_SOFTWARE_CATEGORY && 8 == taskInfo.getTaskStatus()) {
            if (!TextUtils.isEmpty(taskInfo.mAppName)) {
                return taskInfo.mAppName;
            }

            ApkInfoLoader.ApkInfo apkInfo = ApkInfoLoader
                    .getApkInfo(taskInfo.getLocalFileName());
            if (apkInfo != null) {
                CharSequence appName = apkInfo.getAppName();
                if (appName != null) {
                    showedName = appName.toString() + ".apk";
                    taskInfo.mAppName = showedName;
                    taskInfo.setDisplayName(showedName);
                }
            }
        }

        return showedName;
    }

    /**
     * 根据清晰度 获取某个指定的任务
     *
     * @param resolution 清晰度
     * @param url        任务的引用Url，为空时不按Url过滤
     */
    public static TaskInfo findTaskByResolution(String resolution, String url) {

        // Returns the first task in list order that matches. Resolutions are compared with
        // TextUtils.equals, so a null resolution matches tasks whose resolution is null. Returns
        // null when nothing matches or the list is null.
        List<TaskInfo> allTasks = DownloadTaskManager.INSTANCE.getAllTasks();
        if (allTasks != null) {
            for (TaskInfo taskInfo : allTasks) {
                if (!TextUtils.equals(taskInfo.resolution, resolution)) {
                    continue;
                }
                if (!TextUtils.isEmpty(url) && !TextUtils.equals(url, taskInfo.getRefUrl())) {
                    continue;
                }

                return taskInfo;
            }
        }
        return null;
    }

    /**
     * 根据状态、Url过滤出对应的Task
     *
     * @param status 任务状态，-1 时返回全部任务
     * @param url    任务的引用Url，为空时不按Url过滤
     */
    public static List<TaskInfo> getTasksByStatus(int status, String url) {
        List<TaskInfo> tasks = new ArrayList<>();

        List<TaskInfo> allTasks = DownloadTaskManager.INSTANCE.getAllTasks();
        // For -1 this returns the list getAllTasks gave, unfiltered by url and possibly null.
        // Every other status yields a new list that is never null.
        if (status == -1) {
            return allTasks;
        }

        if (allTasks != null) {
            for (TaskInfo taskInfo : allTasks) {
                if (taskInfo.getTaskStatus() != status) {
                    continue;
                }
                if (!TextUtils.isEmpty(url) && !TextUtils.equals(url, taskInfo.getRefUrl())) {
                    continue;
                }
                tasks.add(taskInfo);
            }
        }
        return tasks;
    }

    public static boolean isBtTask(TaskInfo taskInfo) {
        if (taskInfo == null) {
            return false;
        }
        return taskInfo.getTaskType() == DownloadManager.TaskType.BT;
    }

    /**
     * Stricter than isHlsTask: the file at newMp4FilePath must also exist on disk.
     */
    public static boolean isHlsStream(TaskInfo info) {
        if (info == null) {
            return false;
        }
        if (!com.wellenix.common.commonutil.FileUtils.isFileExist(info.newMp4FilePath)) {
            return false;
        }

        return info.isHLS();
    }

    public static boolean isHlsTask(TaskInfo taskInfo) {
        return taskInfo != null && taskInfo.isHLS();
    }

    /** Neither finished (8) nor failed (16). */
    public static boolean isTaskUnfinished(TaskInfo taskInfo) {
        return taskInfo != null && taskInfo.getTaskStatus() != 8 && taskInfo.getTaskStatus() != 16;
    }

    public static boolean isMagnetTask(TaskInfo taskInfo) {
        if (taskInfo == null) {
            return false;
        }
        return taskInfo.getTaskType() == DownloadManager.TaskType.MAGNET;
    }

    //是否是音频
    public static boolean isMusicTask(TaskInfo taskInfo) {
        if (taskInfo == null) {
            return false;
        }
        // Magnet and BT tasks never count as music. For the rest, the category comes from the
        // local file name, or from the title when that name is empty.
        if (taskInfo.getTaskType() == DownloadManager.TaskType.MAGNET ||
                taskInfo.getTaskType() == DownloadManager.TaskType.BT) {
            return false;
        }
        XLFileTypeUtil.EFileCategoryType category;
        if (!TextUtils.isEmpty(taskInfo.getLocalFileName())) {
            category = XLFileTypeUtil.getFileCategory(taskInfo.getLocalFileName());
        } else {
            category = XLFileTypeUtil.getFileCategory(taskInfo.getTitle());
        }
        boolean isMusic = category == XLFileTypeUtil.EFileCategoryType.E_MUSIC_CATEGORY;
        return isMusic;
    }

    public static boolean hasPrivateFilePath(TaskInfo taskInfo) {
        if (taskInfo == null) {
            return false;
        }
        return !TextUtils.isEmpty(taskInfo.getPrivateFilePath());
    }

    public static boolean isSoftwareSubTask(BTSubTaskInfo subTaskInfo) {
        if (subTaskInfo == null) {
            return false;
        }

        // Recomputes the category on every call, whereas isVideoSubTask computes it only when it
        // is still null.
        subTaskInfo.checkFileCategory();
        XLFileTypeUtil.EFileCategoryType fileCategoryType = subTaskInfo.mFileCategoryType;
        return fileCategoryType == XLFileTypeUtil.EFileCategoryType.E_SOFTWARE_CATEGORY;
    }

    public static boolean isInStatus16(TaskInfo taskInfo) {
        return taskInfo != null && taskInfo.getTaskStatus() == 16;
    }

    /**
     * 真实文件是否存在
     */
    public static boolean isRealFileValid(TaskInfo taskInfo) {
        // Checks the real local file path on disk, not the local file name.
        if (taskInfo == null) {
            return false;
        }
        return com.wellenix.common.commonutil.FileUtils.isFileExist(taskInfo.getRealLocalFilePath());
    }

    public static boolean isFinishedTask(TaskInfo taskInfo) {
        return taskInfo != null && taskInfo.getTaskStatus() == 8;
    }

    /** isFinishedTask, under the name the play history reads it by. */
    public static boolean isDownloadSuccess(TaskInfo taskInfo) {
        return isFinishedTask(taskInfo);
    }

    /** isRealFileValid, under the name the play history reads it by. */
    public static boolean isFileExist(TaskInfo taskInfo) {
        return isRealFileValid(taskInfo);
    }

    /** getTaskDisplayName, under the name the rename dialog compares names by. */
    public static String getTaskName(TaskInfo taskInfo) {
        return getTaskDisplayName(taskInfo);
    }

    /**
     * The task of a play record: the task of that id, else the first task whose page or download
     * url is the record's url; null when none is.
     */
    public static TaskInfo findTask(long taskId, String url) {
        // Looks up by id only for positive ids. A hit, or an empty url, returns at once, possibly
        // null. Otherwise it takes the first task in list order whose reference url or download
        // url equals url.
        TaskInfo task = taskId > 0 ? DownloadTaskManager.INSTANCE.getTask(taskId) : null;
        if (task != null || TextUtils.isEmpty(url)) {
            return task;
        }
        List<TaskInfo> allTasks = DownloadTaskManager.INSTANCE.getAllTasks();
        if (allTasks != null) {
            for (TaskInfo taskInfo : allTasks) {
                if (TextUtils.equals(url, taskInfo.getRefUrl()) || TextUtils.equals(url, taskInfo.getTaskDownloadUrl())) {
                    return taskInfo;
                }
            }
        }
        return null;
    }

    public static boolean isNewUnreadTask(TaskInfo taskInfo) {
        if (taskInfo == null) {
            return false;
        }

        // Candidate: unseen and at status 8.
        boolean isFinish = taskInfo.isUnseen() && taskInfo.getTaskStatus() == 8;

        // The ternary binds last, so a candidate is dropped when it was consumed and is a magnet
        // or video task, or when it is a video with played time above 0. For example, an unseen
        // finished video never played and not consumed gives true; after 1 ms of play it gives
        // false. A missing file always gives false.
        return !taskInfo.mIsFileMissing &&
                (taskInfo.isConsumed() && (taskInfo.getTaskType() == DownloadManager.TaskType.MAGNET ||
                        taskInfo.mFileCategoryType == XLFileTypeUtil.EFileCategoryType.E_VIDEO_CATEGORY) ||
                        (taskInfo.mFileCategoryType == XLFileTypeUtil.EFileCategoryType.E_VIDEO_CATEGORY && taskInfo.getVideoPlayedTime() > 0L) ? false : isFinish);
    }

    public static boolean isRunningTask(TaskInfo taskInfo) {
        if (taskInfo == null) {
            return false;
        }
        return taskInfo.getTaskStatus() == 1;
    }

    public static boolean isPausedTask(TaskInfo taskInfo) {
        if (taskInfo == null) {
            return false;
        }
        return taskInfo.getTaskStatus() == 2;
    }

    public static boolean isVideoSubTask(BTSubTaskInfo subTaskInfo) {
        if (subTaskInfo == null) {
            return false;
        }
        // The category is computed lazily, only when it has not been set yet.
        if (subTaskInfo.getFileCategoryType() == null) {
            subTaskInfo.checkFileCategory();
        }
        return subTaskInfo.getFileCategoryType() == XLFileTypeUtil.EFileCategoryType.E_VIDEO_CATEGORY;
    }

    public static boolean isVideoTask(TaskInfo taskInfo) {
        if (taskInfo == null) {
            return false;
        }
        // Magnet tasks are never video and HLS tasks always are; BT tasks are not excluded here,
        // unlike in isMusicTask. Otherwise the category comes from the local file name, or the
        // title when that name is empty, together with the download url.
        if (taskInfo.getTaskType() == DownloadManager.TaskType.MAGNET) {
            return false;
        }
        if (taskInfo.isHLS()) {
            return true;
        }
        XLFileTypeUtil.EFileCategoryType category;
        if (!TextUtils.isEmpty(taskInfo.getLocalFileName())) {
            category = XLFileTypeUtil.getFileCategoryByUrl(taskInfo.getLocalFileName(), taskInfo.getTaskDownloadUrl());
        } else {
            category = XLFileTypeUtil.getFileCategoryByUrl(taskInfo.getTitle(), taskInfo.getTaskDownloadUrl());
        }
        boolean isVideo = category == XLFileTypeUtil.EFileCategoryType.E_VIDEO_CATEGORY;
        return isVideo;
    }
}
