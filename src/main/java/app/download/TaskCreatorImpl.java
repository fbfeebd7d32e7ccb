package app.download;

import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import analytics.Analytics;
import app.collections.MapBuilder;
import app.config.AppConfig;
import app.config.AppInfo;
import app.download.store.TaskExtraStore;
import app.download2.DownloadTaskManager;
import app.download2.GcidManager;
import app.log2.XLContext;
import app.download.dir.DownloadDirs;
import app.util2.UrlUtils;
import app.util.AppLogger;
import app.util.StorageUtils;
import app.util2.MainHandler;
import com.wellenix.downloader.download.util.XLFileTypeUtil;
import com.wellenix.common.concurrent.XLThreadPool;
import com.wellenix.download.DownloadManager;
import com.wellenix.download.DownloadManager.GroupRequest;
import com.wellenix.download.DownloadManager.Request;
import com.wellenix.download.DownloadManager.TaskTypeExt;
import com.wellenix.download.DownloadManager.VodGetGroupRequest;
import com.wellenix.download.DownloadManager.VodGetRequest;
import com.wellenix.download.DownloadManager.VodPlayRequest;
import com.wellenix.downloader.download.data.CidUrl;
import com.wellenix.downloader.download.data.DownloadAdditionInfo;
import com.wellenix.downloader.download.data.DownloadInfo;
import com.wellenix.downloader.download.data.TaskInfo;
import com.wellenix.downloader.download.data.TaskStatInfo;
import com.wellenix.downloader.download.util.DownloadTaskUtils;
import download.task.DownloadTaskEntry;
import download.task.DownloadTaskListHolder;
import file.restore.TaskPathResolver;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * Callback codes are 100 for a new task and 101 otherwise. Every enqueue goes through
 * downloadManager, while taskStore and taskController are used directly wherever they are needed.
 */
public class TaskCreatorImpl implements TaskCreator {

  public DownloadManager downloadManager;
  public TaskStore taskStore;
  public TaskOperator taskController;

  public TaskCreatorImpl(
      DownloadManager downloadManager, TaskStore taskStore, TaskOperator taskController) {
    // Only the manager is validated, so a null store or operator shows up later, when a create
    // path first uses it.
    if (downloadManager == null) {
      throw new IllegalArgumentException("downloadManager 不能为空");
    }
    this.downloadManager = downloadManager;
    this.taskStore = taskStore;
    this.taskController = taskController;
  }

  /**
   * Builds a string map describing one creation outcome: source, URL (empty when null), result
   * label, error code, free storage bytes and the current speed limit, plus the info hash when
   * non-empty. When stat info is given, it also adds the ref URL, the download kind and the m3u8
   * flag.
   */
  public static void reportTaskEvent(
      String from,
      String url,
      String resultType,
      int errcode,
      TaskStatInfo taskStatInfo,
      String infoHash) {
    XLContext app = XLContext.getInstance();
    app.getApplication();
    DownloadDirs.init();
    long availBlock = StorageUtils.getAvailableBytes("");
    HashMap<String, String> maps = MapBuilder.of("from", from);
    maps.put("url", url != null ? url : "");
    maps.put("result", resultType);
    maps.put("errorcode", String.valueOf(errcode));
    maps.put("memory_space", String.valueOf(availBlock));
    if (!TextUtils.isEmpty(infoHash)) {
      maps.put("infohash", infoHash);
    }
    if (taskStatInfo != null) {
      maps.put("ref_url", taskStatInfo.mRefUrl);
      // For example, a taskType equal to TaskTypeExt.VODGET.ordinal() gives "fetch", and a plain
      // download type gives "download"; createDownloadTask copies the ext type into the stat info
      // before this is read.
      maps.put(
          "dl_type",
          taskStatInfo.taskType == TaskTypeExt.VOD.ordinal()
                  || taskStatInfo.taskType == TaskTypeExt.VODGET.ordinal()
              ? "fetch"
              : "download");
      // A plain substring test on the URL, so ".../index.m3u8?x=1" gives "1"; the key is only
      // written when stat info is present.
      if (url != null && url.contains(".m3u8")) {
        maps.put("is_m3u8", "1");
      } else {
        maps.put("is_m3u8", "0");
      }
    }
    maps.put("speed_limit", String.valueOf(DownloadTaskManager.getSpeedLimit()));
  }

  /**
   * Enqueues a torrent task for the given URI, with an optional selection of file indexes. The
   * store lookup by info hash runs before the enqueue, and the result counts as a duplicate when
   * that stored task has the id that enqueue returns. Returns the manager's id, or -1 when
   * building or enqueueing fails.
   */
  @Override
  public long addTask(
      Uri uri,
      long[] fileIndex,
      String infoHash,
      String fileName,
      String from,
      String downloadDir,
      DownloadAdditionInfo info) {
    // Keeps the caller's origin before the "(bt)" suffix is added; the stored task and reports use
    // this unsuffixed value, while the request gets the suffixed one.
    String create_origin = from;
    TaskInfo exist_task = taskStore.findTaskByPath(infoHash);
    boolean useSpecificFileName = info != null && info.isSpecificFileName();

    long task_id = -1;
    // Stays 101 unless a new task is stored, and gates the mobile resume below.
    int code = 101;
    if (TextUtils.isEmpty(downloadDir)) {
      downloadDir = DownloadDirs.path;
    }
    if (!TextUtils.isEmpty(from)) {
      // The suffix is added at most once: "web" becomes "web(bt)", "web(bt)" stays as is, and an
      // empty or null origin is left untouched.
      if (!from.contains("(bt)")) {
        from = from + "(bt)";
      }
    }
    String log = "OnCreateDownloadTask: BTTask(" + from + ") url = " + uri + " infoHash = " + infoHash;
    AppLogger.instance.info("TaskCreatorImpl", log);

    try {
      Request request = new DownloadManager.Request(uri);

      request.setDownloadTaskXLOrigin(from);
      request.setAllowedOverRoaming(true);
      request.setAllowedNetworkTypes(2);
      request.setAllowedAutoResume(false);
      // A file name is forced only when the extra info asks for a specific name and one is given;
      // otherwise null is passed as the name.
      if (useSpecificFileName && !TextUtils.isEmpty(fileName)) {
        request.setDestinationUri(downloadDir, fileName);
      } else {
        request.setDestinationUri(downloadDir, null);
      }
      request.setDownloadSpdy(true);
      request.setDownloadDelay(false);
      if (fileIndex != null) {
        request.setBtSelectSet(fileIndex);
      }
      request.setBtInfoHash(infoHash);
      request.setSynchroLxTask2Server(true);
      request.setNotificationVisibility(1);
      if (downloadManager != null) {
        task_id = downloadManager.enqueue(request);
      }
    } catch (Exception e) {
      e.printStackTrace();
      task_id = -1;
    }
    AppLogger.instance.debug("TaskCreatorImpl", "taskId:" + task_id);

    TaskInfo info_new = new TaskInfo();
    info_new.setTaskId(task_id);
    info_new.setInfoHash(infoHash);

    info_new.setCreateOrigin(create_origin);
    info_new.setTitle(fileName);
    String refUrl = "";

    if (info != null) {
      info_new.setRefUrl(info.mRefUrl);
      info_new.mWebsiteName = info.mWebSiteName;
      info_new.mAdReportEngineJSONStr = info.mAdReportEngineJSONStr;

      // For torrents the reported URL is the torrent file path, not the ref URL stored on the
      // task.
      refUrl = info.torrentFilePath == null ? "" : info.torrentFilePath;
      info_new.setMagnetUrl(info.magnetUrl);
    }
    info_new.setCreateTime(System.currentTimeMillis());
    info_new.setTaskType(DownloadManager.TaskType.BT);
    boolean duplicateTask = exist_task != null && exist_task.getTaskId() == task_id;
    TaskStatInfo taskStatInfo = new TaskStatInfo();
    if (info != null) {
      taskStatInfo.hadAddToCloud = info.hadAddToCloud;
    }
    taskStatInfo.mRefUrl = info_new.getRefUrl();

    // A duplicate swaps in the stored task so the callback carries its data; the store is not
    // written on this path.
    if (duplicateTask) {
      TaskInfo old = taskStore.getTask(task_id);
      if (old != null) {
        info_new = old;
      }

      reportTaskEvent(
          info_new.getCreateOrigin(), refUrl, "duplicate", 0, taskStatInfo, infoHash);
    } else if (task_id == -1) {
      reportTaskEvent(
          info_new.getCreateOrigin(), refUrl, "fail", 2, taskStatInfo, infoHash);
    } else {
      // Only a new task is persisted, and before its extra info, so a failure while saving extras
      // still leaves the task stored and the code at 100.
      taskStore.updateTask(info_new);
      reportTaskEvent(
          info_new.getCreateOrigin(), refUrl, "success", 0, taskStatInfo, infoHash);

      try {
        info_new.syncExtraInfo();
        Objects.requireNonNull(Analytics.getInstance());
        if (info != null) {
          info_new.mExtraInfo.setExtra(info.extra);
          info_new.mExtraInfo.setXFileId(info.xFileId);
          info_new.mExtraInfo.setMRefUrl(info.mRefUrl);
        }
        TaskExtraStore.getInstance().saveTaskExtra(info_new.mExtraInfo);
      } catch (Exception e) {
        e.printStackTrace();
        AppLogger.instance.info(
            "PanSpeedManager", "  insertTaskUserInfo error " + e);
      }
      code = 100 + 0;
    }

    if (isFeatureEnabled()) {
      DownloadTaskManager manager = DownloadTaskManager.INSTANCE;
    }

    // Posted for every outcome, with the last argument 1, where createDownloadTask passes 0.
    MainHandler.post(new TaskCallbackRunnable(this, code, info_new, 1));

    if (code == 100) {
      // Auto-resume runs only for a newly created task whose extra info allows mobile download.
      if (info != null && info.canMobileDownload) {
        resumeTasks(true, task_id);
      }
    }
    return task_id;
  }

  @Override
  public void startTask(DownloadTaskEntry task, boolean withToast, boolean force) {
    // Fails on the calling thread for a null entry, before anything is queued.
    Objects.requireNonNull(task);
    AppLogger.instance.debug("TaskCreatorImpl", "commitDownloadTask  " + task);
    ((XLThreadPool.TrackingThreadPoolExecutor) XLThreadPool.downloadTaskExecutor).execute(
        new TaskStartRunnable(this, task, withToast, force));
  }

  /**
   * Runs synchronously on the calling thread and returns -2 for a duplicate, -1 for a failure, or
   * the new task id. task.downloadInfo and its extra info are dereferenced without checks, so both
   * must be non-null.
   */
  public long createDownloadTask(DownloadTaskEntry task) {
    int nfyFlagCreateTask = 0;
    DownloadInfo info = task.downloadInfo;
    String downloadDir = info.mDownloadPath;
    if (TextUtils.isEmpty(downloadDir)) {
      downloadDir = DownloadDirs.path;
    }
    DownloadAdditionInfo additionInfo = info.getExtra();
    boolean useSpecificFileName = additionInfo.isSpecificFileName();
    // Passed on to the UI runnable with the result, whatever the outcome.
    nfyFlagCreateTask = additionInfo.mNeedNotificationFlag;
    TaskInfo task_info = new TaskInfo();
    task_info.setUrl(info.mDownloadUrl);
    task_info.setTitle(info.mFileName);
    if (!TextUtils.isEmpty(info.mRefUrl)) {
      task_info.setRefUrl(info.mRefUrl);
    } else {
      AppLogger.instance.warn(
          "TaskCreatorImpl", "info.mRefUrl is null");
    }
    task_info.setCreateOrigin(info.mCreateOrigin);
    task_info.setDisplayName(additionInfo.mDisplayName);
    task_info.setCID(info.mCID);
    task_info.setGCID(info.mGCID);
    task_info.setFileSize(info.mFileSize);
    task_info.mUrlEigenvalue =
        TaskPathResolver.getUrlEigenvalue(task_info.getUrl());
    task_info.mSniffKeyword = additionInfo.mSearchKeyword;
    task_info.mWebsiteName = additionInfo.mWebSiteName;
    task_info.mIconUrl = additionInfo.mIconUrl;
    task_info.mIsToastForTask = additionInfo.mIsToastForTask;
    task_info.setTaskInvisible(info.mTaskInvisible);
    task_info.setCustomFlags(info.mCustomFlags);
    long task_id;

    task_info.setCreateTime(System.currentTimeMillis());
    // Only magnet URLs get an explicit type here; every other URL keeps the TaskInfo default.
    if (UrlUtils.isMagnetUrl(task_info.getUrl())) {
      task_info.setTaskType(DownloadManager.TaskType.MAGNET);
    }

    task_info.mAdReportEngineJSONStr = additionInfo.mAdReportEngineJSONStr;
    task_info.setVideoDuration((int) additionInfo.duration);
    task_info.resolution = additionInfo.resolution;

    if (task.taskType != null) {
      task_info.setTaskTypeEXT(task.taskType.ordinal());
    }
    TaskStatInfo taskStatInfo = task.taskStatInfo;
    // The stat info is shared with reportTaskEvent, which reads this type to label the download
    // kind.
    if (taskStatInfo != null) {
      taskStatInfo.taskType = task_info.getTaskTypeEXT();
    }

    boolean duplicateTask = false;

    if (isFeatureEnabled()) {
      Objects.requireNonNull(Analytics.getInstance());
    }

    if (task.status == 2) {
      String cid = task_info.getCID();
      long file_size = task_info.getFileSize();
      String gcid = task_info.getGCID();
      String title = task_info.getTitle();
      StringBuilder sb = new StringBuilder();
      sb.append("cid://");
      sb.append(cid);
      sb.append("|size|");
      sb.append(file_size);
      sb.append("|gcid|");
      if (gcid == null) {
        gcid = "";
      }
      sb.append(gcid);
      String url = sb.toString();
      if (!TextUtils.isEmpty(title)) {
        url = url + "|file|" + title;
      }
      task_id =
          enqueueRequest(
              url,
              downloadDir,
              task_info.getTitle(),
              task_info.getRefUrl(),
              info.mCreateOrigin,
              task_info.isTaskInvisible(),
              task_info.getCustomFlags(),
              task.taskType,
              info.mCookie,
              info.getExtra().headers,
              useSpecificFileName);
    } else {
      // A null URL returns -1 at once, with no report, store write or callback.
      if (task_info.getUrl() == null) {
        return -1;
      }
      task_info.setUrl(task_info.getUrl().trim());
      String task_url = task_info.getUrl();

      // Duplicates are matched on the exact trimmed URL, so any difference in the text counts as a
      // new task.
      TaskInfo old_task = taskStore.findTaskByUrl(task_url);
      if (old_task != null) {
        task_id = old_task.getTaskId();
      } else {
        task_id = -1;
      }
      if (task_id != -1) {
        duplicateTask = true;
        old_task = taskStore.getTask(task_id);
        if (old_task != null) {
          // Requesting a visible task that matches an invisible stored one calls hideTask on the
          // stored task and resets its custom flags to 0.
          if (old_task.isTaskInvisible() && !task_info.isTaskInvisible()) {
            taskController.hideTask(old_task.getTaskId());
            taskController.setCustomFlags(old_task.getTaskId(), 0L);
          }
          // From here on, the report and callbacks use the stored task, not the one built from the
          // entry.
          task_info = old_task;
        }
        // Only magnet duplicates get follow-up work. A finished task whose file is no longer valid
        // goes to a batch job on the executor, a finished task with a valid file is left alone,
        // and an unfinished task that is not paused is resumed.
        if (DownloadTaskUtils.isMagnetTask(old_task)) {
          if (DownloadTaskUtils.isFinishedTask(old_task)) {
            if (DownloadTaskUtils.isRealFileValid(old_task)) {
              String localFileName = old_task.getLocalFileName();
            } else {
              // Wraps the single id into the set taken by the batch runnable, using the
              // constructor whose boolean comes first, not the one resumeTasks uses.
              long[] ids = new long[]{old_task.getTaskId()};
              AppLogger.instance.warn("TaskCreatorImpl", "restartTask");
              HashSet<Long> idSet = new HashSet<>();
              for (long id : ids) {
                idSet.add(id);
              }
              ((XLThreadPool.TrackingThreadPoolExecutor) XLThreadPool.downloadTaskExecutor).execute(
                  new TaskBatchRunnable(this, true, idSet));
            }
          } else if (!DownloadTaskUtils.isPausedTask(old_task)) {
            resumeTasks(true, old_task.getTaskId());
          }
        }
      } else {
        long customFlags = task_info.getCustomFlags();
        // Status 3 sends one group request whose parent URI is the task URL, with one sub-request
        // for each DownloadInfo in the entry.
        if (task.status == 3) {
          String fileName = task_info.getTitle();
          String refer = task_info.getRefUrl();
          String createOrigin = info.mCreateOrigin;
          boolean bTaskInvisible = task_info.isTaskInvisible();
          TaskTypeExt taskTypeExt = task.taskType;
          List<DownloadInfo> downloadInfoList = task.downloadInfos;
          // A null list is treated as empty, and an empty list ends in -1 without any enqueue.
          if (downloadInfoList == null) {
            downloadInfoList = Collections.emptyList();
          }
          StringBuilder sb = new StringBuilder();
          sb.append("OnCreateDownloadTask: Task<");
          sb.append(bTaskInvisible);
          sb.append(",");
          sb.append(customFlags);
          sb.append(">(");
          sb.append(createOrigin);
          sb.append(") url = ");
          sb.append(task_url);
          sb.append(" fileName = ");
          sb.append(fileName);
          sb.append(" referer = ");
          sb.append(refer);
          sb.append(" taskTypeExt : ");
          sb.append(taskTypeExt);
          String log = sb.toString();
          AppLogger.instance.info("TaskCreatorImpl", log);

          // The target folder is created ahead of the enqueue, and the result of mkdirs is not
          // checked.
          File downloadUrl = new File(downloadDir);
          if (!downloadUrl.exists()) {
            downloadUrl.mkdirs();
          }
          try {
            if (downloadInfoList != null && !downloadInfoList.isEmpty()) {
              GroupRequest request;
              // VOD and VODGET share the same parent request type; the two types differ only in
              // the sub-requests below.
              if ((taskTypeExt == TaskTypeExt.VOD) || (taskTypeExt == TaskTypeExt.VODGET)) {
                request = new VodGetGroupRequest(Uri.parse(task_url));
              } else {
                request = new GroupRequest(Uri.parse(task_url));
              }
              request.setDownloadTaskXLOrigin(createOrigin != null ? createOrigin : "");
              request.setAllowedOverRoaming(true);
              request.setAllowedNetworkTypes(2);
              request.setAllowedAutoResume(false);
              request.setSynchroLxTask2Server(true);
              request.setNotificationVisibility(1);
              if (!TextUtils.isEmpty(refer)) {
                request.addRequestHeader("referer", refer);
              }
              if (useSpecificFileName && !TextUtils.isEmpty(fileName)) {
                request.setDestinationUri(downloadDir, fileName);
              } else {
                File group_root = new File(downloadDir);
                request.setDestinationUri(Uri.fromFile(group_root));
              }

              if (!TextUtils.isEmpty(fileName)) {
                request.setTitle(fileName);
              }
              request.setDownloadSpdy(true);
              request.setDownloadDelay(false);
              request.setCustomFlags(customFlags);
              request.setVisibleInDownloadsUi(!bTaskInvisible);

              Iterator<DownloadInfo> itor = downloadInfoList.iterator();
              while (itor.hasNext()) {
                DownloadInfo subInfo = itor.next();
                Request subRequest;
                // The sub-request type follows the task type: VOD gives a play request with a
                // second argument of 0, VODGET a get request, and anything else a plain request. A
                // null sub URL throws on trim and is caught as -1.
                if (taskTypeExt == TaskTypeExt.VOD) {
                  subRequest = new VodPlayRequest(subInfo.mDownloadUrl.trim(), 0);
                } else if (taskTypeExt == TaskTypeExt.VODGET) {
                  subRequest = new VodGetRequest(subInfo.mDownloadUrl.trim());
                } else {
                  subRequest = new Request(Uri.parse(subInfo.mDownloadUrl.trim()));
                }
                subRequest.setDownloadTaskXLOrigin(
                    subInfo.mCreateOrigin != null ? subInfo.mCreateOrigin : "");
                subRequest.setAllowedOverRoaming(true);
                subRequest.setAllowedNetworkTypes(2);
                subRequest.setAllowedAutoResume(false);
                subRequest.setSynchroLxTask2Server(true);
                subRequest.setNotificationVisibility(1);
                // Header names here are lower-case ("referer", "cookie"), while enqueueRequest
                // uses "Cookie".
                if (!TextUtils.isEmpty(subInfo.mRefUrl)) {
                  subRequest.addRequestHeader("referer", subInfo.mRefUrl);
                }
                if (!TextUtils.isEmpty(subInfo.mCookie)) {
                  subRequest.addRequestHeader("cookie", subInfo.mCookie);
                }
                DownloadAdditionInfo subAdditionInfo = subInfo.getExtra();
                // Per-item headers are added after the referer and cookie, with missing values
                // read as "".
                if (subAdditionInfo != null && subAdditionInfo.headers != null) {
                  for (String key : subAdditionInfo.headers.keySet()) {
                    String value = subAdditionInfo.headers.getString(key, "");
                    subRequest.addRequestHeader(key, value);
                  }
                }
                // Each sub-request is written under its own mDownloadPath, not under the group's
                // folder.
                if (subInfo.getExtra() != null
                    && subInfo.getExtra().isSpecificFileName()
                    && !TextUtils.isEmpty(subInfo.mFileName)) {
                  subRequest.setDestinationUri(subInfo.mDownloadPath, subInfo.mFileName);
                } else {
                  subRequest.setDestinationUri(
                      Uri.fromFile(new File(subInfo.mDownloadPath)));
                }

                if (!TextUtils.isEmpty(subInfo.mFileName)) {
                  subRequest.setTitle(subInfo.mFileName);
                }
                subRequest.setDownloadSpdy(true);
                subRequest.setDownloadDelay(false);
                // Sub-requests inherit the group's custom flags and visibility, not any values of
                // their own.
                subRequest.setCustomFlags(customFlags);
                subRequest.setVisibleInDownloadsUi(!bTaskInvisible);
                long fileSize = subInfo.mFileSize;
                // Sizes of zero or less become 0, so an unknown size of -1 is sent as 0.
                if (fileSize <= 0) {
                  fileSize = 0;
                }
                subRequest.setFileSize(fileSize);
                request.addSubRequest(subRequest);
              }
              if (downloadManager != null) {
                task_id = downloadManager.enqueue(request);
              } else {
                task_id = -1;
              }
            } else {
              task_id = -1;
            }
          } catch (SQLiteCantOpenDatabaseException e) {
            e.printStackTrace();
            task_id = -1;
          } catch (Exception e) {
            e.printStackTrace();
            task_id = -1;
          }
          // An empty sub-task list is not logged
          if (downloadInfoList != null && !downloadInfoList.isEmpty()) {
            AppLogger.instance.debug("TaskCreatorImpl", "taskId:" + task_id);
          }
        } else {
          // Untagged video URLs get the 800 flag, while flags already set by the caller are kept.
          if (customFlags == 0 && UrlUtils.isVideoUrl(task_url)) {
            customFlags = 800;
          }
          task_id =
              enqueueRequest(
                  task_url,
                  downloadDir,
                  task_info.getTitle(),
                  task_info.getRefUrl(),
                  info.mCreateOrigin,
                  task_info.isTaskInvisible(),
                  customFlags,
                  task.taskType,
                  info.mCookie,
                  info.getExtra().headers,
                  useSpecificFileName);
        }
      }
    }

    // The id is stored even when it is -1, so failure callbacks carry -1 as the task id.
    task_info.setTaskId(task_id);
    int code = 101;
    // -2 duplicate, -1 failure, otherwise the new task id
    int result;

    // The duplicate check comes first: on that path task_id holds the stored task's id, never -1.
    if (duplicateTask) {
      result = -2;
      reportTaskEvent(
          task_info.getCreateOrigin(), task_info.getUrl(), "duplicate", 0, taskStatInfo, "");
    } else if (task_id == -1) {
      result = -1;
      code = 100 + 1;

      reportTaskEvent(
          task_info.getCreateOrigin(), task_info.getUrl(), "fail", 2, taskStatInfo, "");
    } else {
      result = (int) task_id;
      code = 100 + 0;

      // The task is saved before its extra info, and markTaskCreated is skipped when saving the
      // extras throws.
      taskStore.updateTask(task_info);
      reportTaskEvent(
          task_info.getCreateOrigin(), task_info.getUrl(), "success", 0, taskStatInfo, "");
      if (task_id > 0 && isFeatureEnabled()) {
        DownloadTaskManager manager = DownloadTaskManager.INSTANCE;
      }
      try {
        task_info.syncExtraInfo();
        Objects.requireNonNull(Analytics.getInstance());
        task_info.mExtraInfo.setExtra(additionInfo.extra);
        task_info.mExtraInfo.setXFileId(additionInfo.xFileId);
        task_info.mExtraInfo.setMRefUrl(info.mRefUrl);
        AppLogger.instance.warn(
            "DownloadTaskCommit",
            task_info.mExtraInfo.mUserId
                + "=========="
                + "   taskId "
                + task_info.getTaskId()
                + "   "
                + task_info.mExtraInfo);
        TaskExtraStore.getInstance().saveTaskExtra(task_info.mExtraInfo);
        taskStore.markTaskCreated(task_id);
      } catch (Exception e) {
        AppLogger.instance.info("DownloadTaskCommit",
                e.getMessage());
        e.printStackTrace();
      }

      // Tasks created without a URL, such as those addressed by cid, are given a cid-style URL
      // built from cid, size and gcid, or "" when building it throws.
      if (task_id > 0) {
        if (TextUtils.isEmpty(task_info.getUrl())) {
          try {
            CidUrl cidUrl =
                new CidUrl(
                    task_info.getCID(), task_info.getFileSize(), task_info.getGCID());
            task_info.setUrl(cidUrl.toString());
          } catch (Exception e) {
            task_info.setUrl("");
          }
        }
      }
    }
    // The per-entry callback gets 0 on success and 1 for both duplicates and failures.
    TaskStateListener taskCallback = task.taskCallback;
    if (taskCallback != null) {
      if (code == 100) {
        MainHandler.post(
            new TaskUiRunnable(taskCallback, task_info, result, nfyFlagCreateTask, 0));
      } else {
        MainHandler.post(
            new TaskUiRunnable(taskCallback, task_info, result, nfyFlagCreateTask, 1));
      }
    }

    if (code == 100) {
      String downloadUrl = task_info.getUrl();
      // Auto-resume runs only for a task that was actually created and allowed on mobile.
      if (additionInfo.canMobileDownload) {
        resumeTasks(true, task_id);
      }
    }
    // Posted for every outcome that reaches this point; the early null-URL return skips it.
    MainHandler.post(new TaskCallbackRunnable(this, code, task_info, 0));
    return result;
  }

  @Override
  public void setTaskCallback(DownloadTaskListHolder callback) {
    ((XLThreadPool.TrackingThreadPoolExecutor) XLThreadPool.downloadTaskExecutor).execute(
        () -> {
          for (DownloadTaskEntry entry : callback.items) {
            createDownloadTask(entry);
          }
        });
  }

  /**
   * invisible(是否在任务列表展示), taskTypeExt(下载任务类型), cookie, headers
   */
  public final long enqueueRequest(
      String url,
      String downloadDir,
      String fileName,
      String refer,
      String trackLog,
      boolean invisible,
      long customFlag,
      TaskTypeExt taskTypeExt,
      String cookie,
      Bundle headers,
      boolean useSpecificFileName) {
    // Stays -1 when the manager is null or when building the request throws.
    long task_id = -1;
    StringBuilder sb = new StringBuilder();
    sb.append("OnCreateDownloadTask: Task<");
    sb.append(invisible);
    sb.append(",");
    sb.append(customFlag);
    sb.append(">(");
    sb.append(trackLog);
    sb.append(") url = ");
    sb.append(url);
    sb.append(" fileName = ");
    sb.append(fileName);
    sb.append(" referer = ");
    sb.append(refer);
    sb.append(" taskTypeExt : ");
    sb.append(taskTypeExt);
    String log = sb.toString();
    AppLogger.instance.info("TaskCreatorImpl", log);

    // Creates the target folder before the enqueue, ignoring whether mkdirs succeeds.
    File downloadUrl = new File(downloadDir);
    if (!downloadUrl.exists()) {
      downloadUrl.mkdirs();
    }
    try {
      Request request;
      if (taskTypeExt == TaskTypeExt.VOD) {
        request = new VodPlayRequest(Uri.parse(url), 0);
      } else if (taskTypeExt == TaskTypeExt.VODGET) {
        request = new VodGetRequest(Uri.parse(url));
      } else {
        request = new Request(Uri.parse(url));
      }
      request.setDownloadTaskXLOrigin(trackLog != null ? trackLog : "");
      request.setAllowedOverRoaming(true);
      request.setAllowedNetworkTypes(2);
      request.setAllowedAutoResume(false);
      request.setSynchroLxTask2Server(true);
      request.setNotificationVisibility(1);
      // The referer header is left out when the ref URL contains the one host string named in the
      // check.
      if (!TextUtils.isEmpty(refer) && !refer.contains("iporntv.net")) {
        request.addRequestHeader("referer", refer);
      }
      if (!TextUtils.isEmpty(cookie)) {
        request.addRequestHeader("Cookie", cookie);
      }
      if (headers != null) {
        for (String key : headers.keySet()) {
          String value = headers.getString(key, "");
          request.addRequestHeader(key, value);
        }
      }
      // VODGET tasks and names in a recognised file category always keep the given name. For any
      // other name, "" is sent unless a specific name was asked for and given: for example, an
      // E_OTHER_CATEGORY name with useSpecificFileName false becomes "", and with it true the name
      // is kept.
      String localFileName = fileName;
      if (taskTypeExt == TaskTypeExt.VODGET
          || XLFileTypeUtil.getFileCategoryType(fileName)
          != XLFileTypeUtil.EFileCategoryType.E_OTHER_CATEGORY) {
        localFileName = fileName;
      } else {
        if (TextUtils.isEmpty(fileName) || !useSpecificFileName) {
          localFileName = "";
        }
      }

      request.setDestinationUri(downloadDir, localFileName);
      // The title is set whenever a name exists, even when the destination name above was cleared.
      if (fileName != null && !TextUtils.isEmpty(fileName)) {
        request.setTitle(fileName);
      }
      request.setDownloadSpdy(true);
      request.setDownloadDelay(false);
      request.setCustomFlags(customFlag);
      request.setVisibleInDownloadsUi(!invisible);
      if (downloadManager != null) {
        task_id = downloadManager.enqueue(request);
      }
    } catch (SQLiteCantOpenDatabaseException e) {
      e.printStackTrace();
      task_id = -1;
    } catch (Exception e) {
      e.printStackTrace();
      task_id = -1;
    }
    AppLogger.instance.debug("TaskCreatorImpl", "taskId:" + task_id);
    return task_id;
  }

  /**
   * Returns true when the config service is missing, when it has no app info, or when the app info
   * reports a first launch; otherwise false.
   */
  public final boolean isFeatureEnabled() {
    XLContext app = XLContext.getInstance();

    AppConfig config = app.service;
    if (config == null) {
      return true;
    }
    AppInfo version = config.getAppInfo();
    return version == null || version.isFirstLaunch();
  }

  /**
   * Acts only for code 0: it flags the task as newly created, replaces it in the store, and then
   * switches off the GcidManager instance.
   */
  public final void markNewTask(int code, TaskInfo task) {
    if (code != 0) {
      return;
    }
    task.isNewCreateTask = true;
    taskStore.replaceTask(task.getTaskId(), task);
    GcidManager.INSTANCE.enabled = false;
  }

  /**
   * Queues a resume of the given ids on the download executor and returns true before any work
   * runs. Duplicate ids collapse into the set, so (true, 5, 5, 7) gives {5, 7}, and an empty array
   * still submits a job with an empty set.
   */
  public boolean resumeTasks(final boolean withToast, final long... taskIdArr) {
    AppLogger.instance.warn("TaskCreatorImpl", "resumeTask");
    final HashSet<Long> ids = new HashSet<>();
    int len = taskIdArr.length;
    if (len > 0) {
      for (long taskId : taskIdArr) {
        ids.add(taskId);
      }
    }
    ((XLThreadPool.TrackingThreadPoolExecutor) XLThreadPool.downloadTaskExecutor).execute(
        new TaskBatchRunnable(this, ids, withToast));
    return true;
  }
}
