/*
 * Lets remote clients drive the download engine through the IXLDownload binder interface: they
 * create, delete, pause, resume and query tasks, set a speed limit and subscribe to task events.
 * Most calls take a Bundle of parameters and reply through an IOpResult callback with code 0 on
 * success or -1 with a message. Calls that target tasks pick them from "taskUrls" first and from
 * "taskIds" only when no URLs are given. Clients subscribe under a key with attachEvent, which
 * stores them in the shared eventListeners map and registers taskListener. From then on, engine
 * events are forwarded by notifyListeners, each with fresh counts from fillTaskCounts. A listener
 * leaves the map through detachEvent, its binder's death recipient, or a DeadObjectException met
 * while events are delivered.
 */
package com.solvetia.mobile.service;

import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.ArrayMap;

import analytics.Analytics;
import app.account.AccountUtil;
import app.clipboard.BrowserLinkHandler;
import app.config3.ConfigStore;
import app.config3.GlobalConfig;
import app.download4.CreateTaskManager;
import engine.TaskListener;
import app.download.XLDownloaderImpl;
import app.util.AppLogger;
import file.restore.TaskPathResolver;
import app.browser.window.ResourceUtils;
import task.sort.TaskCreateTimeComparator;
import app.download.dir.DownloadDirs;
import app.task4.MainThreadTaskRunner;
import app.download2.DownloadTaskManager;
import app.download2.TaskOperation;
import app.ui2.ToastHelper;
import url.UrlUtils;
import cloud.welsalia.common.utils.MD5;
import app.util2.NumberUtil;

import com.wellenix.download.DownloadManager;
import com.wellenix.downloader.download.data.BTSubTaskInfo;
import com.wellenix.downloader.download.data.TaskInfo;
import com.wellenix.downloader.download.util.DownloadTaskUtils;
import com.wellenix.downloader.download.util.XLFileTypeUtil;
import com.wellenix.service.IOpResult;
import com.wellenix.service.IXLDownload;
import com.wellenix.service.ServiceResults;
import com.wellenix.service.XAppLifecycle;
import com.wellenix.service.XWeakThisDeathRecipient;
import com.solvetia.mobile.download.CreateTaskSense;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Incoming binder calls run on binder threads, so eventListeners is only touched while
 * synchronized on the map itself, while speedLimitMode is read and written without a lock.
 */
public class DownloadService extends IXLDownload.Stub {
    /**
     * Holds the last mode set by setSpeedLimit: 1 for the limit from config, 2 for a caller-given
     * speed, 0 when no limit is active. Only setSpeedLimit reads or changes it, and it uses the
     * old value to pick the log line when a limit ends.
     */
    public int speedLimitMode;
    /**
     * Registered with DownloadTaskManager when the first listener attaches. Each callback builds a
     * new Bundle holding the task counts plus an "event" name and passes it to notifyListeners.
     */
    public TaskListener taskListener = new TaskListener() {
        @Override
        public void onTasksCreated(Collection<TaskInfo> tasks) {
            // One eventCreate notification is sent per created task, and the counts are computed
            // again for each one, so a batch of three new tasks gives three bundles and three
            // passes over the downloading tasks.
            for (TaskInfo taskInfo : tasks) {
                Bundle bundle = new Bundle();
                DownloadService.fillTaskCounts(bundle);
                bundle.putString("event", "eventCreate");
                bundle.putString("taskId", String.valueOf(taskInfo.getTaskId()));
                DownloadService.notifyListeners(DownloadService.this, bundle);
            }
        }

        @Override
        public void onTasksChanged(Collection<TaskInfo> tasks) {
            // A whole batch of changes becomes a single eventChanged bundle that carries only the
            // counts and names no task ids.
            Bundle bundle = new Bundle();
            DownloadService.fillTaskCounts(bundle);
            bundle.putString("event", "eventChanged");
            DownloadService.notifyListeners(DownloadService.this, bundle);
        }

        @Override
        public void onTasksRemoved(Collection<TaskInfo> tasks) {
            // Removed ids are sent as decimal strings under "taskIds", matching the string form
            // callers pass to deleteTask or queryTask.
            ArrayList<String> taskIds = new ArrayList<>();
            for (TaskInfo taskInfo : tasks) {
                taskIds.add(String.valueOf(taskInfo.getTaskId()));
            }
            Bundle bundle = new Bundle();
            DownloadService.fillTaskCounts(bundle);
            bundle.putString("event", "eventRemove");
            bundle.putStringArrayList("taskIds", taskIds);
            DownloadService.notifyListeners(DownloadService.this, bundle);
        }
    };
    /**
     * Maps a client-chosen key to its callback, so there is at most one callback per key. ArrayMap
     * is not thread-safe, which is why every read and write here happens inside synchronized
     * blocks on this map.
     */
    public final Map<String, IOpResult> eventListeners = new ArrayMap<>();

    /**
     * Sends the bundle to every attached listener with code 0 and an empty message. A
     * RemoteException from one listener does not stop delivery to the others. Only a
     * DeadObjectException marks that listener's key for removal, and other remote failures leave
     * it attached.
     */
    public static void notifyListeners(DownloadService downloadService, Bundle bundle) {
        Objects.requireNonNull(downloadService);
        ArrayList<String> deadKeys = new ArrayList<>();
        synchronized (downloadService.eventListeners) {
            for (Map.Entry<String, IOpResult> entry : downloadService.eventListeners.entrySet()) {
                IOpResult value = entry.getValue();
                try {
                    value.onResult(0, "", bundle);
                } catch (RemoteException e) {
                    Objects.toString(value);
                    e.toString();
                    if (e instanceof DeadObjectException) {
                        // The key is only recorded here, because calling detachEvent now would
                        // remove an entry from the map while its entry set is being iterated.
                        deadKeys.add(entry.getKey());
                    }
                }
            }
        }
        // listeners whose process died are detached outside the lock
        for (String key : deadKeys) {
            try {
                // A null callback makes detachEvent skip its reply. Any RemoteException is
                // swallowed so that the remaining dead keys are still removed.
                downloadService.detachEvent(key, null);
            } catch (RemoteException unused) {
            }
        }
    }

    /**
     * Resolves both paths canonically, which folds ".." segments and symbolic links, and then
     * checks for a prefix. The base gets a trailing separator, so with a download dir
     * "/d/Download" a file "/d/Download2/x" does not match. The directory itself does not match
     * either, so an empty name gives false. Any IOException counts as outside.
     */
    private static boolean isWithinDownloadDir(File file) {
        try {
            String base = new File(DownloadDirs.path, ".").getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Picks the category in order of precedence: a MAGNET task type gives the torrent category.
     * Otherwise the cached mFileCategoryType is used, recomputed from the local file name or the
     * title when it is null or OTHER. A BT task then overrides this with the XLDIR category, and
     * isMagnetTask overrides everything with the literal "MAGNET". Otherwise the enum's toString
     * is returned.
     */
    public static String getTaskTypeName(TaskInfo taskInfo) {
        XLFileTypeUtil.EFileCategoryType categoryType;
        if (taskInfo.getTaskType() == DownloadManager.TaskType.MAGNET) {
            categoryType = XLFileTypeUtil.EFileCategoryType.E_TORRENT_CATEGORY;
        } else {
            categoryType = taskInfo.mFileCategoryType;
            if (categoryType == null || categoryType == XLFileTypeUtil.EFileCategoryType.E_OTHER_CATEGORY) {
                if (!TextUtils.isEmpty(taskInfo.getLocalFileName())) {
                    categoryType = XLFileTypeUtil.getFileCategoryType(taskInfo.getLocalFileName());
                } else {
                    categoryType = XLFileTypeUtil.getFileCategoryType(taskInfo.getTitle());
                }
                // The computed category is written back onto the shared TaskInfo, so later calls
                // reuse it instead of looking at the file name again.
                taskInfo.mFileCategoryType = categoryType;
            }
        }
        if (DownloadTaskUtils.isBtTask(taskInfo)) {
            categoryType = XLFileTypeUtil.EFileCategoryType.E_XLDIR_CATEGORY;
        }
        String typeName = categoryType.toString();
        return DownloadTaskUtils.isMagnetTask(taskInfo) ? "MAGNET" : typeName;
    }

    /**
     * Counts are taken over getDownloadingTasks. Status 4 counts as paused, 8 as success and 1 or
     * 2 as running. Only status 16 counts as failed. For example, statuses [1, 4, 8] give
     * success 1, failed 0, paused 1, running 1 and total 3. The same bundle is returned so calls
     * can be chained.
     */
    public static Bundle fillTaskCounts(Bundle bundle) {
        XLDownloaderImpl downloader = (XLDownloaderImpl) DownloadTaskManager.INSTANCE.engine;
        int successCount = 0;
        downloader.getTaskCounts(false);
        List<TaskInfo> downloadingTasks = ((XLDownloaderImpl) DownloadTaskManager.INSTANCE.engine).getDownloadingTasks();
        int failedCount = 0;
        int pausedCount = 0;
        int runningCount = 0;
        // A task lands in at most one bucket. A status outside 1, 2, 4, 8 and 16, for example 0,
        // still counts in totalCount, so the four counts can add up to less than the total.
        for (TaskInfo taskInfo : downloadingTasks) {
            int taskStatus = taskInfo.getTaskStatus();
            if (taskStatus == 4) {
                pausedCount++;
            }
            if (taskStatus == 8) {
                successCount++;
            } else if (taskStatus == 16) {
                failedCount++;
            }
            if (taskStatus == 2 || taskStatus == 1) {
                runningCount++;
                taskInfo.getDownloadSpeed();
            }
        }
        bundle.putInt("successCount", successCount);
        bundle.putInt("failedCount", failedCount);
        bundle.putInt("pausedCount", pausedCount);
        bundle.putInt("runningCount", runningCount);
        bundle.putInt("totalCount", downloadingTasks.size());
        return bundle;
    }

    @Override // com.wellenix.service.IXLDownload
    public void attachEvent(String key, IOpResult callback) throws RemoteException {
        // An empty or null key gets -1 with "Param error", and nothing is stored or registered.
        if (TextUtils.isEmpty(key)) {
            ServiceResults.sendResult(callback, -1, "Param error");
            return;
        }
        synchronized (this.eventListeners) {
            // Attaching again under an existing key replaces that key's callback. The old
            // callback's death recipient stays linked, but its binderDied finds a different
            // callback under the key and leaves it in place.
            this.eventListeners.remove(key);
            this.eventListeners.put(key, callback);
            // After the put the size is 1 both for the first attach and when the only key is
            // attached again, so registerTaskListener can be called again for the same listener in
            // the second case.
            if (this.eventListeners.size() <= 1) {
                DownloadTaskManager.INSTANCE.registerTaskListener(this.taskListener);
            }
        }
        // The death link is made after the lock is released. The recipient carries this service
        // and the key, which binderDied reads back through getThat and getParam.
        callback.asBinder().linkToDeath(new XWeakThisDeathRecipient<DownloadService, String>(this, key) {
            @Override
            public void binderDied() {
                // When getThat returns null, the death of the callback is ignored.
                DownloadService that = getThat();
                if (that != null) {
                    try {
                        // detachEvent locks the same monitor again inside this block, which Java
                        // allows because monitors are reentrant. Holding the lock across the check
                        // and the removal keeps a concurrent attach from slipping in between them.
                        synchronized (that.eventListeners) {
                            // Only the listener this recipient was linked for is detached.
                            if (that.eventListeners.get(getParam()) == callback) {
                                that.detachEvent(getParam(), null);
                            }
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, 0);
    }

    /**
     * Either "url" or "taskUrls" must be present, and "taskUrls" wins. Only data: URLs lead to a
     * reply on callback. Bit 1 of "mode" suppresses the toasts.
     */
    @Override // com.wellenix.service.IXLDownload
    public void createTask(Bundle params, final IOpResult callback) throws RemoteException {
        final int mode = params.getInt("mode");
        List<String> taskUrls = params.getStringArrayList("taskUrls");
        String url = params.getString("url", "");
        final String name = params.getString("name", "");
        final String referer = params.getString("referer", "");
        String from = params.getString("from", "");
        params.getString("cookie", "");
        // The call is rejected only when both sources are empty. When "taskUrls" is present, "url"
        // is ignored even if it is set.
        if (TextUtils.isEmpty(url) && (taskUrls == null || taskUrls.isEmpty())) {
            ServiceResults.sendResult(callback, -1, "invalid arguments");
            return;
        }
        // An empty or missing "from" becomes "other", which later takes the BrowserLinkHandler
        // path.
        if (TextUtils.isEmpty(from)) {
            from = "other";
        }
        AppLogger.logTarget.d("XLDownloadService", "create task");
        final List<String> dataUrls = new ArrayList<>();
        // Only the first entry of "taskUrls" is used, and the other entries are ignored.
        if (taskUrls != null && !taskUrls.isEmpty()) {
            String firstUrl = taskUrls.get(0);
            // For a prefixed URL, the first five characters are dropped and the rest is passed
            // through TaskPathResolver before a task is created.
            if (UrlUtils.isPrefixedUrl(firstUrl)) {
                firstUrl = TaskPathResolver.resolve(firstUrl.substring(5));
            }
            // With source "browser_link_support", a task is created directly with the manual
            // sense. Any other source hands the link to BrowserLinkHandler as "FROM_BROWSER" with
            // the referer.
            if (TextUtils.equals(from, "browser_link_support")) {
                CreateTaskManager.INSTANCE.createDownloadTask(firstUrl, CreateTaskSense.SENSE_MANUAL, "", referer);
            } else {
                BrowserLinkHandler.handleLink(firstUrl, "FROM_BROWSER", referer);
            }
        } else if (url.startsWith("data:")) {
            dataUrls.add(url);
        } else {
            // A single "url" follows the same path as the first of "taskUrls", but it always goes
            // through BrowserLinkHandler, whatever "from" is.
            BrowserLinkHandler.handleLink(UrlUtils.isPrefixedUrl(url) ? TaskPathResolver.resolve(url.substring(5)) : url, "FROM_BROWSER", referer);
        }
        if (!dataUrls.isEmpty()) {
            // The file write runs in runInBackground. The reply and the toasts follow it, so the
            // caller hears back only after the write has been tried.
            MainThreadTaskRunner.of(new MainThreadTaskRunner.BackgroundTask() {
                @Override
                public void runInBackground(MainThreadTaskRunner runner, Object param) {
                    String fileName;
                    boolean saved = false;
                    if (dataUrls.size() == 1) {
                        // The caller-given name is joined to the download dir and checked with
                        // isWithinDownloadDir before anything is written. A name such as "../x",
                        // or an empty name, leaves saved false and leads to the -1 "create
                        // failure" reply.
                        File target = new File(DownloadDirs.path, name);
                        saved = isWithinDownloadDir(target) && ResourceUtils.downloadTo(target, dataUrls.get(0));
                    } else {
                        for (String dataUrl : dataUrls) {
                            String baseName = new StringBuilder("downloadfile_").append(MD5.Companion.encode(dataUrl)).toString();
                            if (dataUrl.contains("text/")) {
                                if (dataUrl.contains("htm")) {
                                    fileName = baseName + ".html";
                                } else if (dataUrl.contains("javascript")) {
                                    fileName = baseName + ".js";
                                } else {
                                    fileName = baseName + ".txt";
                                }
                            } else if (dataUrl.contains("zip")) {
                                fileName = baseName + ".zip";
                            } else {
                                fileName = baseName + ".bin";
                            }
                            saved |= ResourceUtils.downloadTo(new File(DownloadDirs.path, fileName), dataUrl);
                        }
                    }
                    // Any exception from the reply is caught, so the toasts below still run when
                    // the caller's process has gone.
                    try {
                        callback.onResult(saved ? 0 : -1, saved ? "" : "create failure", new Bundle());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if ((mode & 1) == 0) {
                        if (saved) {
                            if (dataUrls.size() == 1) {
                                // On success with a single file the toast shows its full path, and
                                // the return skips the failure toast.
                                ToastHelper.showLongToast("文件保存在：" + new File(DownloadDirs.path, name));
                                return;
                            }
                            ToastHelper.showLongToast("文件保存在：" + DownloadDirs.path);
                            return;
                        }
                        ToastHelper.showLongToast("下载失败");
                    }
                }
            }).execute(null);
        }
    }

    @Override // com.wellenix.service.IXLDownload
    public void deleteTask(Bundle params, IOpResult callback) throws RemoteException {
        int mode = params.getInt("mode");
        List<String> taskUrls = params.getStringArrayList("taskUrls");
        List<String> taskIds = params.getStringArrayList("taskIds");
        // Bit 1 of "mode" is passed as the first argument of removeTasks, so mode 1 or 3 sets it
        // and mode 0 or 2 clears it.
        boolean modeFlag = (mode & 1) != 0;
        HashSet<Long> taskIdSet = new HashSet<>();
        // Each URL is turned into a task id with getTaskIdByUrl. The ids go into a set, so two
        // URLs that map to the same id count once.
        if (taskUrls != null && !taskUrls.isEmpty()) {
            for (String taskUrl : taskUrls) {
                taskIdSet.add(DownloadTaskManager.INSTANCE.getTaskIdByUrl(taskUrl));
            }
        } else if (taskIds != null && !taskIds.isEmpty()) {
            // Ids that do not parse are skipped without an error, so ["12", "abc"] gives the set
            // {12}.
            for (String taskId : taskIds) {
                try {
                    taskIdSet.add(Long.parseLong(taskId));
                } catch (Exception unused) {
                }
            }
        }
        // Both replies send the request bundle back unchanged. Whether the code is 0 or -1 depends
        // only on what removeTasks returns, including when the id set is empty.
        if (DownloadTaskManager.INSTANCE.removeTasks(modeFlag, taskIdSet, null)) {
            callback.onResult(0, "", params);
        } else {
            callback.onResult(-1, "Param error", params);
        }
    }

    @Override // com.wellenix.service.IXLDownload
    public void detachEvent(String key, IOpResult callback) throws RemoteException {
        // Removing a key that is not present changes nothing. Once the map is empty,
        // notifyTaskUpdate is called with taskListener.
        synchronized (this.eventListeners) {
            this.eventListeners.remove(key);
            if (this.eventListeners.size() <= 0) {
                DownloadTaskManager.INSTANCE.notifyTaskUpdate(this.taskListener);
            }
        }
        // Internal callers, notifyListeners and binderDied, pass null, so no reply goes to a
        // listener that is already dead.
        if (callback != null) {
            ServiceResults.sendResult(callback, 0, "");
        }
    }

    @Override // com.wellenix.service.IXLDownload
    public String getPeerId() throws RemoteException {
        // Returned directly instead of through a callback. It is the only method here that replies
        // that way.
        return Analytics.getInstance().getPeerId();
    }

    @Override // com.wellenix.service.IXLDownload
    public void getTaskInfo(Bundle params, IOpResult callback) throws RemoteException {
        // A missing "status" is passed on as -1 and a missing "refUrl" as "", and getTasksByStatus
        // decides what these select.
        int status = params.getInt("status", -1);
        String refUrl = params.getString("refUrl", "");
        ArrayList<String> tasks = new ArrayList<>();
        for (TaskInfo taskInfo : DownloadTaskUtils.getTasksByStatus(status, refUrl)) {
            if (taskInfo.isTaskInvisible()) {
                continue;
            }
            // cloud tasks that belong to another user are skipped
            if (taskInfo.isPanTask() && taskInfo.getUserId() != 0L) {
                // This runs outside the try, so a missing login helper throws out of getTaskInfo
                // before any reply is sent.
                Objects.requireNonNull(Analytics.getLoginHelper());
                // The signed-in user's id is 0 when no one is signed in, so then every such task
                // is skipped.
                if (AccountUtil.getCurrentUserId() != taskInfo.getUserId()) {
                    AppLogger.logTarget.d("buildJsTasksInfo", "task " + taskInfo.getTaskId() + " is invisible");
                    continue;
                }
            }
            // A JSON failure for one task drops only that task's entry, and the loop goes on with
            // the next task.
            try {
                JSONObject taskJson = new JSONObject();
                String from = "download";
                if (taskInfo.isPanTask()) {
                    from = "cloud";
                }
                // The BT form lists only the GCIDs of sub tasks whose status is 8.
                if (taskInfo.getBTSubTaskInfos() != null && taskInfo.getBtSubExtraInfos().size() > 0) {
                    taskJson.put("infohash", taskInfo.getInfoHash());
                    taskJson.put("isBt", true);
                    ArrayList<BTSubTaskInfo> finishedSubTasks = new ArrayList<>();
                    List<BTSubTaskInfo> subTaskInfos = taskInfo.getBTSubTaskInfos();
                    if (subTaskInfos != null) {
                        for (BTSubTaskInfo subTaskInfo : subTaskInfos) {
                            if (subTaskInfo.mTaskStatus == 8) {
                                finishedSubTasks.add(subTaskInfo);
                            }
                        }
                    }
                    JSONArray btSubGcids = new JSONArray();
                    for (BTSubTaskInfo subTaskInfo : finishedSubTasks) {
                        btSubGcids.put(subTaskInfo.mGCID);
                    }
                    taskJson.put("btSubGcids", btSubGcids);
                } else {
                    taskJson.put("gcid", taskInfo.getGCID());
                    taskJson.put("isBt", false);
                }
                // These fields are written for both forms, so the BT and non-BT entries differ
                // only in their identifier fields.
                taskJson.put("totalSize", taskInfo.getFileSize());
                taskJson.put("resolution", taskInfo.resolution);
                taskJson.put("status", taskInfo.getTaskStatus());
                taskJson.put("createtime", taskInfo.getCreateTime());
                taskJson.put("from", from);
                taskJson.put("url", taskInfo.getTaskDownloadUrl());
                taskJson.put("refUrl", taskInfo.getRefUrl());
                // The play URI is preferred over the local file name. Unlike queryTask, this does
                // not check that the file exists and does not look at the status.
                String localPlayUri = taskInfo.getLocalPlayUri();
                if (!TextUtils.isEmpty(localPlayUri)) {
                    taskJson.put("localFile", localPlayUri);
                } else {
                    taskJson.put("localFile", taskInfo.getLocalFileName());
                }
                taskInfo.isPanTask();
                tasks.add(taskJson.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The reply is always code 0, with an empty "tasks" list when nothing matched or every
        // entry failed.
        Bundle resultBundle = new Bundle();
        resultBundle.putStringArrayList("tasks", tasks);
        callback.onResult(0, "", resultBundle);
    }

    @Override // com.wellenix.service.IXLDownload
    public void pauseTask(Bundle params, IOpResult callback) throws RemoteException {
        // Task ids are resolved the same way as in deleteTask, with URLs taking precedence over
        // ids and bad ids skipped.
        List<String> taskUrls = params.getStringArrayList("taskUrls");
        List<String> taskIds = params.getStringArrayList("taskIds");
        HashSet<Long> taskIdSet = new HashSet<>();
        if (taskUrls != null && !taskUrls.isEmpty()) {
            for (String taskUrl : taskUrls) {
                taskIdSet.add(DownloadTaskManager.INSTANCE.getTaskIdByUrl(taskUrl));
            }
        } else if (taskIds != null && !taskIds.isEmpty()) {
            for (String taskId : taskIds) {
                try {
                    taskIdSet.add(Long.parseLong(taskId));
                } catch (Exception unused) {
                }
            }
        }
        DownloadTaskManager.INSTANCE.pauseTasks(taskIdSet, null);
        // The reply is code 0 with the request bundle, whatever pauseTasks did with the ids.
        callback.onResult(0, "", params);
    }

    @Override // com.wellenix.service.IXLDownload
    public void queryTask(Bundle params, IOpResult callback) throws RemoteException {
        // Bit 1 of "mode" selects fuzzy name matching. Bit 2 adds matching BT sub tasks to the
        // name-search results. A missing "limit" reads as 0, which means no limit.
        int mode = params.getInt("mode", 0);
        int limit = params.getInt("limit");
        String name = params.getString("name");
        List<String> taskUrls = params.getStringArrayList("taskUrls");
        List<String> taskIds = params.getStringArrayList("taskIds");
        // LinkedHashSet removes duplicates while keeping the order in which tasks were added, so
        // the same id given twice yields one entry.
        HashSet<TaskInfo> matchedTasks = new LinkedHashSet<>();
        HashSet<BTSubTaskInfo> matchedSubTasks = new LinkedHashSet<>();
        // The selectors are tried in this order: URLs, then ids, then name. A request with none of
        // them returns an empty list and a count of 0.
        if (taskUrls != null && !taskUrls.isEmpty()) {
            for (String taskUrl : taskUrls) {
                // URLs that the engine does not know return null and are skipped.
                TaskInfo urlTask = ((XLDownloaderImpl) DownloadTaskManager.INSTANCE.engine).findTaskByUrl(taskUrl);
                if (urlTask != null) {
                    matchedTasks.add(urlTask);
                }
            }
        } else if (taskIds != null && !taskIds.isEmpty()) {
            for (String taskId : taskIds) {
                try {
                    // Ids that do not parse or that have no task are skipped through the null
                    // check or the catch.
                    TaskInfo task = DownloadTaskManager.INSTANCE.getTask(Long.parseLong(taskId));
                    if (task != null) {
                        matchedTasks.add(task);
                    }
                } catch (Exception unused) {
                }
            }
        } else if (name != null && !TextUtils.isEmpty(name)) {
            // bit 1 of mode selects substring matching instead of exact matching
            boolean fuzzy = (mode & 1) != 0;
            // The key is trimmed and lowercased, and titles are lowercased before comparing, so
            // "Movie.mp4" matches the query " Movie.MP4 " in both modes.
            String key = name.trim().toLowerCase();
            List<TaskInfo> taskResults = new ArrayList<>();
            List<BTSubTaskInfo> subTaskResults = new ArrayList<>();
            // The task list is sorted in place by TaskCreateTimeComparator, so the results follow
            // that order.
            List<TaskInfo> allTasks = DownloadTaskManager.INSTANCE.getAllTasks();
            if (!NumberUtil.isNullOrEmpty(allTasks)) {
                Collections.sort(allTasks, new TaskCreateTimeComparator());
                for (TaskInfo taskInfo : allTasks) {
                    // Invisible tasks, cloud tasks and cloud VOD tasks are never matched by name.
                    if (taskInfo.isTaskInvisible() || taskInfo.isPanTask() || taskInfo.isPanVodTask()) {
                        continue;
                    }
                    String taskDisplayTitle = DownloadTaskUtils.getTaskDisplayTitle(taskInfo);
                    if (fuzzy && taskDisplayTitle != null && taskDisplayTitle.toLowerCase().contains(key)) {
                        taskResults.add(taskInfo);
                    } else if (!fuzzy && taskDisplayTitle != null && taskDisplayTitle.toLowerCase().equals(key)) {
                        taskResults.add(taskInfo);
                    }
                    // The sub tasks of every BT task are searched even when the parent's title did
                    // not match. Their matches are kept only when bit 2 of mode is set.
                    if (DownloadTaskUtils.isBtTask(taskInfo)) {
                        List<BTSubTaskInfo> subTasks = DownloadTaskManager.INSTANCE.getSubTasks(taskInfo.getTaskId());
                        if (subTasks != null) {
                            AppLogger.logTarget.d("TaskSearchHelper", "  search key" + key + "  btTotalCount: " + subTasks.size());
                            for (BTSubTaskInfo subTask : subTasks) {
                                String subTaskDisplayName = DownloadTaskUtils.getSubTaskDisplayName(subTask);
                                if (fuzzy && subTaskDisplayName != null && subTaskDisplayName.toLowerCase().contains(key)) {
                                    subTaskResults.add(subTask);
                                    continue;
                                }
                                if (!fuzzy && subTaskDisplayName != null && subTaskDisplayName.toLowerCase().equals(key)) {
                                    subTaskResults.add(subTask);
                                }
                            }
                            AppLogger.logTarget.d("TaskSearchHelper", "search key" + key + "  btResultCount: " + subTaskResults.size());
                        }
                    }
                }
                AppLogger.logTarget.d("TaskSearchHelper", "result:   totalCount:   " + (taskResults.size() + subTaskResults.size()));
            }
            matchedTasks.addAll(taskResults);
            if ((mode & 2) != 0) {
                matchedSubTasks.addAll(subTaskResults);
            }
        }
        ArrayList<String> tasks = new ArrayList<>();
        // The sets keep insertion order, so the limit keeps the entries in create-time order.
        for (TaskInfo taskInfo : matchedTasks) {
            JSONObject taskJson = new JSONObject();
            try {
                taskJson.put("id", taskInfo.getTaskId());
                taskJson.put("taskId", taskInfo.getTaskId());
                taskJson.put("name", DownloadTaskUtils.getTaskDisplayTitle(taskInfo));
                taskJson.put("url", taskInfo.getUrl());
                taskJson.put("status", taskInfo.getTaskStatus());
                taskJson.put("downloadSize", taskInfo.getDownloadedSize());
                taskJson.put("totalSize", taskInfo.getFileSize());
                taskJson.put("size", taskInfo.getFileSize());
                taskJson.put("speed", taskInfo.getOriginSpeed());
                taskJson.put("createtime", taskInfo.getCreateTime());
                taskJson.put("type", getTaskTypeName(taskInfo));
                taskJson.put("bt_sub", false);
                taskJson.put("refUrl", taskInfo.getRefUrl());
                taskJson.put("resolution", taskInfo.resolution);
                // "localFile" is only added for status 8, and then only from a non-empty play URI
                // or a local file that exists on disk.
                if (taskInfo.getTaskStatus() == 8) {
                    String localPlayUri = taskInfo.getLocalPlayUri();
                    if (!TextUtils.isEmpty(localPlayUri)) {
                        taskJson.put("localFile", localPlayUri);
                    } else {
                        String localFileName = taskInfo.getLocalFileName();
                        if (!TextUtils.isEmpty(localFileName) && new File(localFileName).exists()) {
                            taskJson.put("localFile", localFileName);
                        }
                    }
                }
                // The limit is checked after the JSON is built. tasks.size() counts the entries
                // already added, so with a limit of 3 at most three entries are kept.
                if (limit > 0 && tasks.size() >= limit) {
                    break;
                }
                tasks.add(taskJson.toString());
            } catch (Exception unused) {
            }
        }
        for (BTSubTaskInfo subTask : matchedSubTasks) {
            JSONObject taskJson = new JSONObject();
            try {
                // A sub task entry uses its parent's id as both "id" and "taskId", and its own id
                // goes in "btSubTaskId".
                taskJson.put("id", subTask.mParentTaskId);
                taskJson.put("taskId", subTask.mParentTaskId);
                taskJson.put("btSubTaskId", subTask.mTaskId);
                taskJson.put("name", DownloadTaskUtils.getSubTaskDisplayName(subTask));
                taskJson.put("status", subTask.mTaskStatus);
                taskJson.put("downloadSize", subTask.mDownloadedSize);
                taskJson.put("totalSize", subTask.mFileSize);
                taskJson.put("size", subTask.mFileSize);
                taskJson.put("speed", subTask.mDownloadSpeed);
                // When the parent task cannot be found, the exception lands in the catch below and
                // only this sub task's entry is dropped.
                taskJson.put("createtime", DownloadTaskManager.INSTANCE.getTask(subTask.mParentTaskId).getCreateTime());
                // The sub task type is taken from the local file name, or from the title when
                // there is none, and unlike getTaskTypeName it is not cached.
                taskJson.put("type",
                        (!TextUtils.isEmpty(subTask.mLocalFileName) ? XLFileTypeUtil.getFileCategoryType(subTask.mLocalFileName)
                        : XLFileTypeUtil.getFileCategoryType(subTask.mTitle)).toString());
                taskJson.put("bt_sub", true);
                taskJson.put("url", subTask.mDownloadingPlayUrl);
                if (subTask.mTaskStatus == 8) {
                    String localFileName = subTask.mLocalFileName;
                    if (!TextUtils.isEmpty(localFileName) && new File(localFileName).exists()) {
                        taskJson.put("localFile", localFileName);
                    }
                }
                // The limit is shared with the task loop above. With limit 3, two matched tasks
                // and four matched sub tasks give two task entries and one sub task entry.
                if (limit > 0 && tasks.size() >= limit) {
                    break;
                }
                tasks.add(taskJson.toString());
            } catch (Exception unused) {
            }
        }
        Bundle resultBundle = new Bundle();
        fillTaskCounts(resultBundle);
        resultBundle.putStringArrayList("tasks", tasks);
        // "count" is the number of matches before the limit is applied, so limit 3 with six
        // matches returns three entries and a count of 6.
        resultBundle.putInt("count", matchedTasks.size() + matchedSubTasks.size());
        callback.onResult(0, "", resultBundle);
    }

    @Override // com.wellenix.service.IXLDownload
    public void resumeTask(Bundle params, IOpResult callback) throws RemoteException {
        int mode = params.getInt("mode");
        List<String> taskUrls = params.getStringArrayList("taskUrls");
        List<String> taskIds = params.getStringArrayList("taskIds");
        HashSet<Long> taskIdSet = new HashSet<>();
        if (taskUrls != null && !taskUrls.isEmpty()) {
            for (String taskUrl : taskUrls) {
                taskIdSet.add(DownloadTaskManager.INSTANCE.getTaskIdByUrl(taskUrl));
            }
        } else if (taskIds != null && !taskIds.isEmpty()) {
            for (String taskId : taskIds) {
                try {
                    taskIdSet.add(Long.parseLong(taskId));
                } catch (Exception unused) {
                }
            }
        }
        // The ids are copied into a separate set, which is the one handed to the task manager or
        // to TaskOperation.
        HashSet<Long> resumeIds = new HashSet<>();
        for (Long taskId : taskIdSet) {
            resumeIds.add(taskId);
        }
        boolean extraFlag = true;
        // Bit 1 of mode runs a TaskOperation on the manager's executor, with bit 2 as its flag.
        // Otherwise resumeTasks gets bit 2 as its first argument, because extraFlag is always
        // true. For example, mode 2 calls resumeTasks(true, ...) and mode 3 queues a TaskOperation
        // with the flag true.
        if ((mode & 1) != 0) {
            DownloadTaskManager downloadTaskManager = DownloadTaskManager.INSTANCE;
            boolean restartFlag = (mode & 2) != 0;
            Objects.requireNonNull(downloadTaskManager);
            AppLogger.logTarget.d("DownloadTaskManager", "restartTask");
            downloadTaskManager.executor.execute(new TaskOperation(downloadTaskManager, resumeIds, restartFlag, null, 0));
        } else {
            DownloadTaskManager.INSTANCE.resumeTasks((mode & 2) == 0 ? false : extraFlag, resumeIds, null);
        }
        // The reply is sent after the operation has been handed to the executor, not necessarily
        // after it has run.
        callback.onResult(0, "", params);
    }

    @Override // com.wellenix.service.IXLDownload
    public void setSpeedLimit(Bundle params, IOpResult callback) throws RemoteException {
        int mode = params.getInt("mode");
        // Mode 1 reads "download_limit_speed" from the download config and uses 500 when the key
        // or the whole config is missing. A value of 0 or less skips startTask, but the mode is
        // still recorded as 1.
        if (mode == 1) {
            int defaultType = GlobalConfig.DEFAULT_TYPE;
            ConfigStore downloadConfig = GlobalConfig.getInstance().downloadConfig;
            JSONObject config = downloadConfig.config;
            int limitSpeed = 500;
            if (config != null) {
                limitSpeed = downloadConfig.config.optInt("download_limit_speed", 500);
            }
            if (limitSpeed > 0) {
                DownloadTaskManager.INSTANCE.startTask(limitSpeed);
            }
            this.speedLimitMode = mode;
            AppLogger.logTarget.d("XLDownloadService", "已进入智能下载限速");
        } else if (mode == 2) {
            // Mode 2 uses the caller's "speed". A missing or non-positive speed skips startTask
            // while still recording mode 2.
            int speed = params.getInt("speed", 0);
            if (speed > 0) {
                DownloadTaskManager.INSTANCE.startTask(speed);
            }
            this.speedLimitMode = mode;
            AppLogger.logTarget.d("XLDownloadService", "已进入下载限速");
        } else if (this.speedLimitMode != 0) {
            if (this.speedLimitMode == 1) {
                AppLogger.logTarget.d("XLDownloadService", "已退出智能下载限速");
            } else {
                AppLogger.logTarget.d("XLDownloadService", "已退出下载限速");
            }
            this.speedLimitMode = 0;
            DownloadTaskManager.INSTANCE.startTask(-1L);
        }
        // The reply is always code 0 with the request bundle, including when no limit was applied.
        callback.onResult(0, "", params);
    }

    /**
     * Attaches an activity lifecycle listener. It calls onPageChanged when an activity whose name
     * contains "SpeedDetectionActivity" is destroyed, and when any other activity is resumed.
     */
    public DownloadService() {
        XAppLifecycle.getInstance().attachListener(new XAppLifecycle.XActivityLifecycle() {
            @Override // com.wellenix.service.XAppLifecycle.XActivityLifecycle
            public void onActivityDestroyed(int pid, String activityName, Object activity) {
                super.onActivityDestroyed(pid, activityName, activity);
                if (activityName.contains("SpeedDetectionActivity")) {
                    onPageChanged();
                }
            }

            @Override // com.wellenix.service.XAppLifecycle.XActivityLifecycle
            public void onActivityResumed(int pid, String activityName, Object activity) {
                super.onActivityResumed(pid, activityName, activity);
                if (!activityName.contains("SpeedDetectionActivity")) {
                    onPageChanged();
                }
            }

            public final void onPageChanged() {
            }
        });
    }
}
