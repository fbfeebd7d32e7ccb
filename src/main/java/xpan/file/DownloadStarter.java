/*
 * Starts a download for a drive file or folder, or revives an existing task. It first reports a
 * download event to the drive. It then looks up the task id kept in the file's extra: an existing
 * task is either just reported, or resumed when it is hidden and revival was asked for. Otherwise
 * it builds one DownloadTaskEntry and commits it to DownloadTaskManager: a single entry for a
 * file, or a group entry whose sub-infos come from a depth-first walk of the folder tree. A
 * wrapping listener records the new task id on the file before forwarding each status change.
 */
package xpan.file;

import android.text.TextUtils;
import android.util.Pair;

import analytics.Analytics;
import app.download.TaskStateListener;
import app.download2.DownloadTaskManager;
import app.download2.TaskActionRunnable;
import app.drive.DriveApi;
import app.drive.EventResponseCallback;
import app.drive.FileObserverRegistry;
import app.drive.PlayTaskCallback;
import app.gate.FeatureGate;
import app.preload.config.TaskRunnable;
import app.util2.MainHandler;
import pan.task.PanTaskUtils;

import com.wellenix.download.DownloadManager;
import com.wellenix.downloader.download.data.DownloadAdditionInfo;
import com.wellenix.downloader.download.data.DownloadInfo;
import com.wellenix.downloader.download.data.TaskInfo;
import com.wellenix.downloader.download.data.TaskStatInfo;
import com.wellenix.xpan.bean.XFile;
import com.wellenix.xpan.bean.XFileExtra;

import app.download.dir.DownloadDirs;
import download.task.DownloadTaskEntry;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Stack;
import java.util.regex.PatternSyntaxException;

import org.json.JSONObject;

public class DownloadStarter {
    /**
     * 触发下载请求
     * @param file 需要查询下载任务的File
     * @param startDownloadIfNotExist 为 true 时恢复已隐藏的任务，为 false 时新建的任务不可见
     * @param stateListener 启动任务后，查询的下载任务状态回调
     */
    public static void startDownload(XFile file, boolean startDownloadIfNotExist,
                                     String downBusinessId, String refUrl, TaskStateListener stateListener) {
        // A null file is reported as progress code -1 with no task, and nothing is sent to the
        // drive.
        if (file == null) {
            stateListener.onProgressChanged(null, -1, 0);
            return;
        }
        // 告知服务器，开始下载资源了
        FileObserverRegistry repository = DriveManager.getRepository();
        String space = file.getSpace();
        String fileId = file.getId();
        DriveApi api = DriveApi.getInstance();
        // The PlayTaskCallback carries the repository, event type, space and file id into the
        // EventResponseCallback passed with the request below.
        PlayTaskCallback playTaskCallback = new PlayTaskCallback(repository, "TYPE_DOWNLOAD", space, fileId);
        JSONObject body = new JSONObject();
        try {
            JSONObject event = new JSONObject();
            event.put("file_id", fileId);
            event.put("type", "TYPE_DOWNLOAD");
            body.put("event", event);
            // Space is added only when non-empty, so a null or empty space sends just the event
            // object.
            if (!TextUtils.isEmpty(space)) {
                body.put("space", space);
            }
        } catch (Exception ignored) {
        }
        // A JSON error above is swallowed, so the request still goes out with whatever fields were
        // set before it.
        api.request(false, DriveApi.baseUrl + "/drive/v1/events", body,
                new EventResponseCallback(api, playTaskCallback));
        // getOrCreateExtra(true) gives the object holding the file's download task id; the
        // wrapping listener below writes the new id into this same object.
        XFileExtra extra = file.getOrCreateExtra(true);
        TaskInfo task = DownloadTaskManager.INSTANCE.getTask(extra.getDownloadTaskId());
        if (task != null) {
            // An existing task is only reported, with code -2, when revival was not asked for or
            // the task is already visible; a visible task with startDownloadIfNotExist true still
            // just gets -2.
            if (!startDownloadIfNotExist || !task.isTaskInvisible()) {
                stateListener.onProgressChanged(task, -2, 0);
                return;
            }
            else {
                // Only a task in status 4 is resumed first; the FeatureGate flag goes with the
                // resume request.
                if (task.getTaskStatus() == 4) {
                    HashSet<Long> ids = new HashSet<>();
                    ids.add(task.getTaskId());
                    DownloadTaskManager.INSTANCE.resumeTasks(FeatureGate.isEnabled(), ids, null);
                }
                DownloadTaskManager manager = DownloadTaskManager.INSTANCE;
                long taskId = task.getTaskId();
                // The action runnable is queued on the manager's executor, so it runs later, while
                // the listener gets status 0 right away.
                manager.executor.execute(new TaskActionRunnable(manager, taskId));
                stateListener.onStatusChanged(task, 0, 0);
                return;
            }
        } else if (file.isSensitive()) {
            stateListener.onProgressChanged(null, -1, 0);
            return;
        }
        // Both maps are filled only during the folder walk, before commitTask hands the listener
        // over, so a single-file download posts empty maps.
        Map<String, String> coverUrlMap = new HashMap<>();
        Map<String, String> fileIdMap = new HashMap<>();
        TaskStateListener taskStateListener = new TaskStateListener() {
            @Override
            public void onProgressChanged(TaskInfo info, int errorCode, int resultType) {
                stateListener.onProgressChanged(info, errorCode, resultType);
            }
            @Override
            public void onStatusChanged(TaskInfo info, int errorCode, int resultType) {
                // Storing the task id and saving the file lets a later call find this task through
                // the extra instead of creating a second one.
                extra.setDownloadTaskId(info.getTaskId());
                DriveManager.getRepository().updateFile(file, null);
                // Both maps are keyed by each sub-file's task URL, which holds its file id. The
                // runnable runs on the main handler after 300 ms.
                TaskRunnable runnable = new TaskRunnable(info, coverUrlMap, fileIdMap);
                MainHandler.handler.postDelayed(runnable, 300);
                stateListener.onStatusChanged(info, errorCode, resultType);
            }
        };
        Objects.requireNonNull(Analytics.getInstance());
        // All downloads use uid "0", so tasks are placed under DownloadDirs.path/0.
        String uid = "0";
        String url = null;
        // Folders get a subtask URI built with the folder flag true; files prefer their web
        // content link and fall back to a file subtask URI when it is empty.
        if (file.isFolder()) {
            url = PanTaskUtils.buildSubtaskUri(true, uid, file.getSpace(), file.getId(), file.getName());
        } else {
            String webContentLink = file.getWebContentLink();
            if (TextUtils.isEmpty(webContentLink)) {
                webContentLink = PanTaskUtils.buildSubtaskUri(false, uid, file.getSpace(), file.getId(), file.getName());
            }
            url = webContentLink;
        }

        File rootDownloadPath = new File(DownloadDirs.path, uid);
        String safeName = "";
        // A null business id becomes ""; the create origin of this stat info is reused for the
        // root download info.
        TaskStatInfo taskStatInfo = new TaskStatInfo(
                downBusinessId == null ? "" : downBusinessId, url, refUrl);
        DownloadAdditionInfo additionInfo = new DownloadAdditionInfo();
        // One addition info object serves the whole task: the root info holds it, and each folder
        // sub-info receives it through the inheritance loop.
        additionInfo.canMobileDownload = FeatureGate.isEnabled();
        additionInfo.mIconUrl = FileHelper.getCoverUrl(file);
        additionInfo.xFileId = file.getId();
        additionInfo.mRefUrl = refUrl;
        DownloadManager.TaskTypeExt taskTypeExt = DownloadManager.TaskTypeExt.VODGET;
        if (file.isFolder()) {
            ArrayList<DownloadInfo> list = new ArrayList<>();
            // Each stack entry pairs a remote folder with its local directory, so the walk is
            // depth-first without recursion; the last folder pushed is listed first.
            Stack<Pair<XFile, File>> stack = new Stack<>();
            File folderPath = new File(rootDownloadPath, file.getName());
            // The top folder must resolve inside the root: a name of ".." or an empty name fails,
            // and the request ends with -1.
            if (!isInsideDir(rootDownloadPath, folderPath)) {
                stateListener.onProgressChanged(null, -1, 0);
                return;
            }
            stack.push(new Pair<>(file, folderPath));
            while (!stack.isEmpty()) {
                Pair<XFile, File> pair = stack.pop();
                XFile cur = pair.first;
                File curDownloadPath = pair.second;
                // Share folders are listed by id and checksum, others by space and parent id with
                // category 2; this is one listing call per folder visited.
                List<XFile> files = cur.isShareFolder() ? DriveManager.getRepository().listShareFiles(cur.getId(), cur.getMd5CheckSum(), null) :
                        DriveManager.getRepository().listFiles(cur.getSpace(), cur.getId(),
                                2, null, false, null);
                for (XFile xFile : files) {
                    // Skipped folders drop their whole subtree, since they are never pushed.
                    if (xFile.isSensitive() || !"PHASE_TYPE_COMPLETE".equals(xFile.getPhase()))
                        continue;
                    File filePath = new File(curDownloadPath, xFile.getName());
                    // A child whose name resolves outside the root, such as "../x", is skipped on
                    // its own; its siblings are still taken.
                    if (!isInsideDir(rootDownloadPath, filePath))
                        continue;
                    if (xFile.isFolder()) {
                        stack.push(new Pair<>(xFile, filePath));
                    } else {
                        // Each file's own subtask URI is both its download URL and its key in the
                        // two maps the listener posts.
                        String subUrl = PanTaskUtils.buildSubtaskUri(false, uid,
                                xFile.getSpace(), xFile.getId(), xFile.getName());
                        coverUrlMap.put(subUrl, FileHelper.getCoverUrl(xFile));
                        fileIdMap.put(subUrl, xFile.getId());
                        DownloadInfo info = new DownloadInfo(subUrl, xFile.getName(), null, null);
                        // Leaving the extra null lets the inheritance loop give each sub-info the
                        // root's addition info.
                        info.setExtra(null);
                        info.mFileSize = xFile.getSize();
                        info.mDownloadPath = filePath.getAbsolutePath();
                        list.add(info);
                    }
                }
            }
            // The root info's path is the user root, not the folder path; each sub-info already
            // carries its own full path under the folder.
            String absolutePath = rootDownloadPath.getAbsolutePath();
            DownloadTaskEntry entry = new DownloadTaskEntry();
            DownloadInfo downloadInfo = new DownloadInfo(url, file.getName(), null, taskStatInfo.getCreateOrigin());
            downloadInfo.setExtra(additionInfo);
            downloadInfo.mRefUrl = additionInfo.mRefUrl;
            downloadInfo.mFileSize = file.getSize();
            entry.downloadInfo = downloadInfo;
            // Folder tasks use status 3 (a group of sub-requests) and carry sub-tasks; single files use 1.
            entry.status = 3;
            entry.downloadInfos = new ArrayList<>();
            DownloadInfo rootInfo = entry.downloadInfo;
            if (rootInfo != null) {
                rootInfo.mDownloadPath = absolutePath;
            }
            // Hiding the root hides every sub-task too, since the loop copies mTaskInvisible from
            // the root.
            if (!startDownloadIfNotExist && rootInfo != null) {
                rootInfo.mTaskInvisible = true;
            }
            entry.taskStatInfo = taskStatInfo;
            entry.taskCallback = taskStateListener;
            entry.taskType = taskTypeExt;
            // 子任务继承根任务的附加信息
            for (DownloadInfo subInfo : list) {
                // Extra, create origin and refUrl are taken from the root only where the sub-info
                // left them null; custom flags and visibility are always overwritten with the
                // root's.
                if (entry.downloadInfos != null && subInfo != null) {
                    if (subInfo.getExtra() == null) {
                        subInfo.setExtra(entry.downloadInfo.getExtra());
                    }
                    if (subInfo.mCreateOrigin == null) {
                        subInfo.mCreateOrigin = entry.downloadInfo.mCreateOrigin;
                    }
                    if (subInfo.mRefUrl == null) {
                        subInfo.mRefUrl = entry.downloadInfo.mRefUrl;
                    }
                    DownloadInfo parentInfo = entry.downloadInfo;
                    subInfo.mCustomFlags = parentInfo.mCustomFlags;
                    subInfo.mTaskInvisible = parentInfo.mTaskInvisible;
                    entry.downloadInfos.add(subInfo);
                }
            }
            // A folder that is empty, or whose files are all skipped, still commits a root entry
            // with no sub-infos.
            DownloadTaskManager.INSTANCE.commitTask(entry);
        } else {
            String absolutePath = rootDownloadPath.getAbsolutePath();
            String fileName = file.getName();
            long fileSize = file.getSize();
            DownloadTaskEntry entry = new DownloadTaskEntry();
            String createOrigin = taskStatInfo.getCreateOrigin();
            // 替换文件名中的非法字符
            String validName;
            try {
                if (!TextUtils.isEmpty(fileName)) {
                    // Each listed character becomes "_", e.g. "a:b?.mp4" becomes "a_b_.mp4".
                    validName = fileName.replaceAll("[/:\uff1a\\*\\?\\|\"<>\u201c\u201d!\uff01\uff1f]", "_");
                } else {
                    validName = null;
                }
            } catch (PatternSyntaxException | NullPointerException e) {
                e.printStackTrace();
                validName = null;
            }
            // With an empty name safeName stays "", and after a regex failure the raw name is used
            // unchanged.
            if (validName == null) {
                if (!TextUtils.isEmpty(fileName)) {
                    safeName = fileName;
                }
            } else {
                safeName = validName;
            }
            DownloadInfo downloadInfo = new DownloadInfo(url, safeName, null, createOrigin);
            downloadInfo.setExtra(additionInfo);
            downloadInfo.mRefUrl = additionInfo.mRefUrl;
            downloadInfo.mFileSize = fileSize;
            // The cookie is copied only when the addition info carries a non-empty one.
            if (!TextUtils.isEmpty(additionInfo.cookie)) {
                downloadInfo.mCookie = additionInfo.cookie;
            }
            entry.downloadInfo = downloadInfo;
            entry.status = 1;
            // The path is the user root directory; the file name travels separately in the
            // DownloadInfo.
            downloadInfo.mDownloadPath = absolutePath;
            if (!startDownloadIfNotExist) {
                downloadInfo.mTaskInvisible = true;
            }
            entry.taskStatInfo = taskStatInfo;
            entry.taskCallback = taskStateListener;
            entry.taskType = taskTypeExt;
            DownloadTaskManager.INSTANCE.commitTask(entry);
        }
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links, against the base plus a
     * trailing separator: base /d/0 with target /d/0/../x gives /d/x, which fails. A target equal
     * to the base also fails, and an IOException counts as outside.
     */
    private static boolean isInsideDir(File baseDir, File target) {
        try {
            String basePath = baseDir.getCanonicalPath();
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            return target.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }
}
