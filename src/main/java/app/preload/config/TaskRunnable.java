/*
 * Packs many kinds of deferred job into one Runnable. Each constructor stores a fixed kind code
 * and three typed arguments in Object fields, and run() switches on that code, casts the fields
 * back to the types that constructor took and carries out the job on the calling thread. Most
 * kinds only pass the three arguments, in order, to a static helper of an auth, ad, performance,
 * config, fetch, transfer or reporting component. The rest hold their logic here: web preloading,
 * subtitle selection, pausing downloads, updating task metadata, writing the feedback log,
 * offline-file downloads and torrent task creation. The fields are final and set only in
 * constructors, so an instance runs the same job each time it is run, and each constructor's kind
 * must match the case that reads it for the casts to hold.
 */
package app.preload.config;

import home.website.data.UrlNavigator;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;

import bean.DataBean;
import app.browser.window.ActiveActivityHolder;
import callbacks.ResultListener;
import kotlin.collections.CollectionsKt;
import app.context.AppContext;
import app.download4.CreateTaskManager;
import app.download4.XPanDownloadListener;
import app.download2.DownloadTaskManager;
import app.download2.ResultCallback;
import app.download.DownloadApi;
import app.download.XLDownloaderImpl;
import xpan.file.DownloadStarter;
import xpan.file.DriveManager;
import app.net.FeedbackUploader;
import fetch.AssetFetcher;
import fetch.FetchCallback;
import app.gate.FeatureGate;
import app.util.AppLogger;
import app.log.FileUtils;
import app.log.XlogHelper;
import app.resource.OfflineTask;
import params.TransferParams;
import app.player.controller.SubtitleSelectCallback;
import app.preload.model.PreloadRule;
import result.ResultReporter;
import result.TransferResult;
import app.download.store.TaskExtraStore;
import subtitle.SubtitleApplyCallback;
import app.player.controller.SubtitleController;
import file.restore.TaskPathResolver;
import transfer.FileStore;
import transfer.FileTransfer;

import cloud.welsalia.common.log.XbaseLog;
import cloud.welsalia.preload.act.Preloader;
import cloud.welsalia.sdk.auth.AuthApis;
import cloud.welsalia.sdk.auth.model.ProviderTokenRequest;
import cloud.welsalia.sdk.auth.model.SignUpRequest;
import cloud.welsalia.sdk.auth.model.XbaseSignInWithProviderRequest;
import cloud.welsalia.sdk.oauth.XbaseCallback;

import com.applovin.impl.mediation.ads.MaxAdViewImpl;
import com.applovin.sdk.AppLovinPostbackListener;
import com.google.android.gms.common.util.BiConsumer;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.crashlytics.internal.common.Utils;
import com.google.firebase.perf.session.PerfSession;
import com.google.firebase.perf.session.SessionManager;
import com.google.firebase.perf.transport.TransportManager;
import com.google.firebase.perf.v1.ApplicationProcessState;
import com.google.firebase.perf.v1.GaugeMetric;
import com.google.firebase.perf.v1.NetworkRequestMetric;
import com.google.firebase.perf.v1.TraceMetric;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler;
import com.vungle.ads.internal.downloader.DownloadRequest;
import com.wellenix.browser.sniff.dialog.SniffDownloadCustomDialog;
import com.wellenix.browser.video.ui.component.BottomControlView;
import com.wellenix.browser.video.ui.component.SubtitleResultHandler;
import app.log.FileUtils;
import com.wellenix.download.TorrentParser;
import com.wellenix.downloader.download.data.DownloadAdditionInfo;
import com.wellenix.downloader.download.data.TaskInfo;
import com.wellenix.downloadlib.parameter.TorrentFileInfo;
import com.wellenix.downloadlib.parameter.TorrentInfo;
import com.wellenix.downloadproviderplayer.R;
import com.wellenix.service.OpResult;
import com.wellenix.service.XLServiceProvider;
import com.wellenix.service.XWebsite;
import com.wellenix.web.android.AndroidWebView;
import com.wellenix.xpan.bean.XFile;
import com.solvetia.mobile.download.CreateTaskSense;
import com.solvetia.mobile.download.CreateTaskType;
import com.ralvoro.mobile.room.bean.xplayer.XLSubtitles;
import com.ralvoro.mobile.room.bean.xplayer.XLVideoPlayInfo;
import com.ralvoro.mobile.room.bean.xplayer.XLVideoWrapper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/**
 * Runs one of several deferred actions; {@link #kind} selects the action and
 * the three argument fields hold its inputs.
 */
public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch in run(). Each constructor writes one fixed value. The value 29, written
     * by the torrent constructor, has no case of its own and runs the default branch.
     */
    public final int kind;
    /**
     * First argument, usually the object the job acts on. run() casts it back by kind without a
     * check, so a value of the wrong type throws ClassCastException when the job runs, not when it
     * is built.
     */
    public final Object first;
    /**
     * Second argument. Its type depends on kind, as for first, and for kind 25 it holds the
     * selected subtitle uri, not the list.
     */
    public final Object second;
    /**
     * Third argument. For kind 25 it holds the subtitle list, which that constructor stores here
     * despite taking it as its second parameter.
     */
    public final Object third;

    /**
     * Runs only the branch for kind. Every case ends in its own return, so no branch falls through
     * into the next.
     */
    @Override
    public final void run() {
        switch (kind) {
            // Prepares the preloader's WebView with the rule first, then loads a URL only if it is
            // non-empty and starts with "http".
            case 0: {
                Preloader preloader = (Preloader) first;
                PreloadRule item = (PreloadRule) second;
                List urls = (List) third;
                // Only the first entry of the list is used. This read sits outside the try, so an
                // empty list throws IndexOutOfBoundsException to the caller instead of reaching
                // the handler below.
                String url = (String) urls.get(0);
                try {
                    preloader.setupWebView(item);
                    if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                        XbaseLog.INSTANCE.d("Preloader", "loadurl: " + url);
                        // The webView field is read again before each of the three calls, and each
                        // read is checked for null on its own. Stopping the current load and
                        // clearing history come before loadUrl, so the new page starts from an
                        // empty back stack.
                        WebView webView = preloader.webView;
                        if (webView != null) {
                            webView.stopLoading();
                        }
                        webView = preloader.webView;
                        if (webView != null) {
                            webView.clearHistory();
                        }
                        webView = preloader.webView;
                        if (webView != null) {
                            webView.loadUrl(url);
                        }
                    }
                } catch (Exception e) {
                    // Any exception from setup or loading is logged at debug level and dropped, so
                    // a failed preload never reaches the caller.
                    XbaseLog.INSTANCE.d("Preloader", "preload failure=======");
                }
                return;
            }
            // Kinds 1 to 18 pass the three fields unchanged, in the order the matching constructor
            // took them, to a static helper.
            case 1:
                // Kinds 1, 2 and 3 share the AuthApis instance and callback and differ only in the
                // request type passed.
                AuthApis.signUpRequestFor((AuthApis) first, (SignUpRequest) second, (XbaseCallback) third);
                return;
            case 2:
                AuthApis.signInWithProviderFor((AuthApis) first, (XbaseSignInWithProviderRequest) second, (XbaseCallback) third);
                return;
            case 3:
                AuthApis.signInByProviderFor((AuthApis) first, (ProviderTokenRequest) second, (XbaseCallback) third);
                return;
            case 4:
                // Passes the view, the listener and the ad object in constructor order, with no
                // work of its own.
                MaxAdViewImpl.k((MaxAdViewImpl) first, (com.applovin.impl.mediation.ads.a_2.a_3) second,
                        (com.applovin.impl.mediation.d_2.b_2) third);
                return;
            case 5:
                com.applovin.impl.sdk.network.b_2.e((com.applovin.impl.sdk.network.b_2) first,
                        (com.applovin.impl.sdk.network.d_2) second, (AppLovinPostbackListener) third);
                return;
            case 6:
                // Passes the callable, executor and completion source through unchanged.
                Utils.e((Callable) first, (Executor) second, (TaskCompletionSource) third);
                return;
            case 7:
                SessionManager.a((SessionManager) first, (Context) second, (PerfSession) third);
                return;
            case 8:
                // Kinds 8, 9 and 10 share the TransportManager and process-state arguments. They
                // differ only in the metric type and the helper called.
                TransportManager.e((TransportManager) first, (NetworkRequestMetric) second, (ApplicationProcessState) third);
                return;
            case 9:
                TransportManager.f((TransportManager) first, (TraceMetric) second, (ApplicationProcessState) third);
                return;
            case 10:
                TransportManager.a((TransportManager) first, (GaugeMetric) second, (ApplicationProcessState) third);
                return;
            case 11:
                // The BiConsumer comes first here, then the key string and the config container,
                // matching the kind-11 constructor.
                ConfigGetParameterHandler.a((BiConsumer) first, (String) second, (ConfigContainer) third);
                return;
            case 12:
                AssetFetcher.start((AssetFetcher) first, (DownloadRequest) second, (FetchCallback) third);
                return;
            case 13:
                FileTransfer.Handlers.onError((FileTransfer) first, (Throwable) second, (TransferParams) third);
                return;
            case 14:
                FileTransfer.Handlers.onComplete((FileTransfer) first, (TransferParams) second, (TransferResult) third);
                return;
            case 15:
                // Passes the three File objects in the order the kind-15 constructor names them:
                // source, target, backup.
                FileStore.Tasks.moveFiles((File) first, (File) second, (File) third);
                return;
            case 16:
                FileStore.Tasks.deliver((FetchCallback.Progress) first, (DownloadRequest) second, (File) third);
                return;
            case 17:
                ResultReporter.report((ResultReporter) first, (String) second, (String) third);
                return;
            case 18:
                DataBean.handle((String) first, (DataBean) second, (ResultListener) third);
                return;
            case 19: {
                Integer duration = (Integer) first;
                SniffDownloadCustomDialog dialog = (SniffDownloadCustomDialog) second;
                XLVideoPlayInfo playInfo = (XLVideoPlayInfo) third;
                // A null duration leaves the dialog, the play info and the sniff result untouched.
                if (duration != null) {
                    int intValue = duration.intValue();
                    // One value fills three places. The dialog and the play info get it widened to
                    // long, and the sniff result keeps the int; for example, 95 is shown as 95L,
                    // stored as 95L in the play info and as 95 in the sniff result.
                    long durationValue = intValue;
                    int initialIndex = SniffDownloadCustomDialog.INITIAL_INDEX;
                    dialog.showDuration(durationValue);
                    playInfo.duration = durationValue;
                    XLVideoWrapper sniffResult = dialog.mSniffResult;
                    sniffResult.duration = intValue;
                }
                return;
            }
            case 20:
                UrlNavigator.openUrl((Context) first, 4, (String) second, (String) third, null);
                return;
            case 21: {
                SubtitleResultHandler handler = (SubtitleResultHandler) first;
                ArrayList subtitleList = (ArrayList) second;
                String selectedUri = (String) third;
                BottomControlView controlView = handler.controlView;
                int flag = BottomControlView.DEFAULT_FLAG;
                // A null or empty list skips selection entirely. It only gives the subtitle label
                // white text and the no-subtitle background.
                if (subtitleList != null && !subtitleList.isEmpty()) {
                    String message = "initSubtitle list.size:" + subtitleList.size();
                    AppLogger.INSTANCE.d("BottomControlView", message);
                    XLSubtitles selected = null;
                    // Picks the first subtitle whose uri equals selectedUri. TextUtils.equals
                    // treats two nulls as equal, so a null selectedUri matches an item whose uri
                    // is null.
                    for (XLSubtitles item : (ArrayList<XLSubtitles>) subtitleList) {
                        if (TextUtils.equals(item.uri, selectedUri)) {
                            selected = item;
                            break;
                        }
                    }
                    if (selected != null) {
                        // A match is loaded through the popup with a callback holding the view and
                        // the full list. Without a match the label instead gets white text and the
                        // unselected background.
                        controlView.subtitlePopup.loadSubtitle(selected, false,
                                new SubtitleSelectCallback(controlView, subtitleList));
                    } else {
                        controlView.subtitleText.setTextColor(ContextCompat.getColor(controlView.getContext(),
                                com.wellenix.browser.R.color.white_1000));
                        controlView.subtitleText.setBackgroundResource(R.drawable.unselect_subtitle_background);
                    }
                    // The popup always receives the whole list and the requested uri, whether or
                    // not a subtitle matched.
                    controlView.subtitlePopup.setSubtitles(subtitleList, selectedUri);
                    return;
                }
                controlView.subtitleText.setTextColor(ContextCompat.getColor(controlView.getContext(),
                        com.wellenix.browser.R.color.white_1000));
                controlView.subtitleText.setBackgroundResource(R.drawable.no_subtitle_background);
                return;
            }
            case 23: {
                DownloadTaskManager taskManager = (DownloadTaskManager) first;
                Collection tasks = (Collection) second;
                ResultCallback callback = (ResultCallback) third;
                DownloadTaskManager instance = DownloadTaskManager.INSTANCE;
                // A null or empty collection returns without touching the downloader, and the
                // callback is not invoked at all. Otherwise a non-null callback receives the
                // result code from pauseTasks, an empty message and null.
                if (tasks != null && !tasks.isEmpty()) {
                    DownloadApi downloader = taskManager.downloader;
                    long[] taskIds = TaskPathResolver.toLongArray(tasks);
                    // The downloader field is cast to XLDownloaderImpl, so this branch works only
                    // when the manager holds that implementation. The ids come from converting the
                    // collection with toLongArray first.
                    int result = ((XLDownloaderImpl) downloader).pauseTasks(taskIds);
                    if (callback != null) {
                        callback.onResult(result, "", null);
                    }
                }
                return;
            }
            case 24: {
                TaskInfo taskInfo = (TaskInfo) first;
                Map iconUrls = (Map) second;
                Map fileIds = (Map) third;
                // Logs the title and group flag before any update, so single tasks are logged too.
                String message = "onSuccess,name:" + taskInfo.getTitle() + " isGroupTask:" + taskInfo.isGroupTask();
                AppLogger.INSTANCE.d("XPanDownloadHelper", message);
                // Only group tasks are changed. For a single task this kind logs and does nothing
                // else.
                if (taskInfo.isGroupTask()) {
                    for (TaskInfo info : DownloadTaskManager.INSTANCE.getChildTasks(taskInfo.getTaskId())) {
                        // Both maps are keyed by sub-task URL. A URL missing from a map yields
                        // null and leaves that field unchanged.
                        String iconUrl = (String) iconUrls.get(info.getUrl());
                        String fileId = (String) fileIds.get(info.getUrl());
                        // An empty icon URL is ignored just like a missing one. An empty file id
                        // is still stored, since fileId is only checked for null.
                        if (iconUrl != null && !TextUtils.isEmpty(iconUrl)) {
                            info.mIconUrl = iconUrl;
                        }
                        if (fileId != null) {
                            info.setXFileId(fileId);
                        }
                        // syncExtraInfo and the save run for every child task, even when neither
                        // map had an entry for its URL.
                        info.syncExtraInfo();
                        TaskExtraStore.getInstance().saveTaskExtra(info.mExtraInfo);
                    }
                }
                return;
            }
            case 25: {
                SubtitleController.SubtitleLoadResult loadResult = (SubtitleController.SubtitleLoadResult) first;
                // The list comes from third and the uri from second, matching how the kind-25
                // constructor stores them.
                List subtitleList = (List) third;
                String selectedUri = (String) second;
                SubtitleController controller = loadResult.this$0;
                XLSubtitles selected = null;
                // There are three outcomes. A null or empty list styles the view as having no
                // subtitles. The uri "none" calls updateSubtitleStyle(true, false) without
                // choosing anything. Any other uri goes through the selection loop.
                if (subtitleList != null && !subtitleList.isEmpty()) {
                    if (!TextUtils.equals(selectedUri, "none")) {
                        // Null items are skipped, and an item whose uri equals selectedUri wins at
                        // once. When selectedUri is empty, the first item whose lang is "english"
                        // or "eng" in any letter case wins instead. For example, langs [fr, Eng]
                        // with an empty uri select the second item. A non-empty uri that matches
                        // no item selects nothing.
                        for (XLSubtitles item : (List<XLSubtitles>) subtitleList) {
                            if (item == null) {
                                continue;
                            }
                            if (!TextUtils.equals(item.uri, selectedUri)) {
                                if (!TextUtils.isEmpty(selectedUri)) {
                                    continue;
                                }
                                // Without a chosen uri, fall back to the first English subtitle.
                                String lang = item.lang;
                                boolean english;
                                if (!TextUtils.isEmpty(lang)) {
                                    String lowerLang = lang.toLowerCase();
                                    english = TextUtils.equals("english", lowerLang) || TextUtils.equals("eng", lowerLang);
                                } else {
                                    english = false;
                                }
                                if (!english) {
                                    continue;
                                }
                            }
                            selected = item;
                            break;
                        }
                        // If nothing was selected, no subtitle is loaded, but the menu is still
                        // filled below.
                        if (selected != null) {
                            controller.subtitleMenu.loadSubtitle(selected, false,
                                    new SubtitleApplyCallback(controller, selected, selectedUri, subtitleList));
                        }
                    } else {
                        controller.updateSubtitleStyle(true, false);
                    }
                    // The menu marks the chosen item's uri. When nothing was chosen it marks the
                    // requested uri, such as "none" or an unmatched value.
                    controller.subtitleMenu.setSubtitles(subtitleList, selected != null ? selected.uri : selectedUri);
                } else {
                    // The no-subtitle style here uses the white_400 color from this module's
                    // resources, unlike kind 21, which uses white_1000.
                    controller.subtitleView.setTextColor(ContextCompat.getColor(controller.getContext(),
                            R.color.white_400));
                    controller.subtitleView.setBackgroundResource(R.drawable.no_subtitle_background);
                }
                return;
            }
            case 26: {
                AndroidWebView.JsBridge bridge = (AndroidWebView.JsBridge) first;
                String url = (String) second;
                String title = (String) third;
                String message = " ActionSelectInterface callback value: " + url + "  title:" + title;
                AppLogger.INSTANCE.d("XWebView.AWebView", message);
                // Looks up the service registered as "website" for the web view's context and
                // casts it to XWebsite. The launch bundle carries a source tag, the URL, mode 4
                // and an empty suffix.
                XWebsite website = (XWebsite) XLServiceProvider.getDefault(bridge.this$0.getContext())
                        .getService("website");
                Bundle bundle = new Bundle();
                bundle.putString("from", "browser_selection");
                // A null url falls back to the page the web view currently shows. The title is
                // only logged and never reaches the bundle.
                bundle.putString("web_url", url == null ? bridge.this$0.getUrl() : url);
                bundle.putInt("mode", 4);
                bundle.putString("suffix", "");
                website.startBrowserWithUrl(bundle, new OpResult(true));
                return;
            }
            case 27: {
                FeedbackUploader uploader = (FeedbackUploader) first;
                String tag = (String) second;
                String content = (String) third;
                File logFile = XlogHelper.getFeedbackFile(AppContext.context);
                // The creation time is parsed from the name getFeedbackFile gives the file, so
                // "app_log1000.txt" gives 1000.
                long createdAt = Long.valueOf(logFile.getName().replace("app_log", "").replace(".txt", "").trim());
                // Age in milliseconds since the parsed time. A file name that is not a plain
                // number makes Long.valueOf throw NumberFormatException, which ends the job before
                // anything is deleted or written.
                long age = System.currentTimeMillis() - createdAt;
                // The size is measured on the same path as the log file, and 86400000 ms equals
                // one day, the threshold shown in the log line.
                long dirSize = FileUtils.getFolderSize(logFile);
                String message = new StringBuilder().append("dirSize:").append(dirSize)
                        .append("  大于一天吗:").append(age > 86400000L).toString();
                AppLogger.INSTANCE.d("Uploader", message);
                // Logs older than a day and larger than 1 MB are cleared.
                if (Boolean.valueOf(age > 86400000L && dirSize > 1048576L)) {
                    // The path is fetched again from XlogHelper for the delete rather than reusing
                    // logFile.
                    FileUtils.deleteFile(XlogHelper.getFeedbackFile(AppContext.context).getAbsolutePath());
                }
                long currentTimeMillis = System.currentTimeMillis();
                // A clock reading of zero or less leaves the time null, and string concatenation
                // then writes the text "null" in its place.
                String time = currentTimeMillis > 0L
                        ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(currentTimeMillis)) : null;
                // Appends, because of the true flag, one new line holding the time, the tag and
                // the content. For example, tag "net" and content "timeout" add a line ending in "
                // tag:net   timeout".
                FileUtils.writeText(XlogHelper.getFeedbackFile(AppContext.context).getAbsolutePath(),
                        "\n" + time + "   tag:" + tag + "   " + content, true);
                return;
            }
            case 28: {
                OfflineTask xTask = (OfflineTask) first;
                CreateTaskSense createTaskSense = (CreateTaskSense) second;
                String refUrl = (String) third;
                CreateTaskManager createTaskManager = CreateTaskManager.INSTANCE;
                // Asks the drive repository for the file by the offline task's file id, with the
                // fixed argument 2. When that lookup returns null, the file object held by the
                // offline task is downloaded instead.
                XFile file = DriveManager.getRepository().getFile(xTask.file.getId(), 2);
                // Each call starts the download with a new XPanDownloadListener, the sense's value
                // and the referring URL.
                DownloadStarter.startDownload(file == null ? xTask.file : file, true, createTaskSense.getValue(),
                        refUrl, new XPanDownloadListener());
                return;
            }
            default: {
                // Runs for kind 29 and any other value without its own case. It creates a download
                // task for a parsed torrent unless a task with the same info hash already exists.
                TorrentParser.ParseResult parseResult = (TorrentParser.ParseResult) first;
                TaskInfo torrentTaskInfo = (TaskInfo) second;
                String torrentPath = (String) third;
                // One index per sub-file, in the torrent's order. All of them go to addTask,
                // so every file is selected.
                TorrentFileInfo[] subFileInfo = parseResult.torrentInfo.mSubFileInfo;
                ArrayList<Long> fileIndexes = new ArrayList<>(subFileInfo.length);
                for (TorrentFileInfo fileInfo : subFileInfo) {
                    fileIndexes.add(Long.valueOf(fileInfo.mFileIndex));
                }
                TorrentInfo torrentInfo = parseResult.torrentInfo;
                String infoHash = torrentInfo.mInfoHash;
                // A multi-file torrent is named after its base folder. A single-file torrent is
                // named after the file at index 0 of the sub-file array.
                String fileName = torrentInfo.mIsMultiFiles ? torrentInfo.mMultiFileBaseFolder
                        : torrentInfo.mSubFileInfo[0].mFileName;
                DownloadAdditionInfo additionInfo = new DownloadAdditionInfo();
                additionInfo.mRefUrl = torrentTaskInfo.mExtraInfo.mRefUrl;
                additionInfo.torrentFilePath = "file://" + torrentPath;
                additionInfo.magnetUrl = torrentTaskInfo.getTaskDownloadUrl();
                // Whether the task may download on mobile data follows FeatureGate.isEnabled() at
                // the moment this runs.
                additionInfo.canMobileDownload = FeatureGate.isEnabled();
                TaskInfo oldTask = ((XLDownloaderImpl) DownloadTaskManager.INSTANCE.downloader).findTaskByPath(infoHash);
                // A found task with a positive id counts as a duplicate. It is reported with code
                // -2 and the incoming task info, and nothing is added; a missing task maps to -1
                // and takes the add path.
                if ((oldTask != null ? oldTask.getTaskId() : -1L) > 0L) {
                    CreateTaskManager.notifyTaskCreated(CreateTaskManager.INSTANCE, -2, CreateTaskType.GENERAL_DOWNLOAD, torrentTaskInfo);
                } else {
                    DownloadTaskManager taskManager = DownloadTaskManager.INSTANCE;
                    Uri uri = Uri.parse(additionInfo.torrentFilePath);
                    long[] indexes = CollectionsKt.toLongArray(fileIndexes);
                    String createOrigin = torrentTaskInfo.getCreateOrigin();
                    long newTaskId = ((XLDownloaderImpl) taskManager.downloader).addTask(uri, indexes, infoHash,
                            fileName, createOrigin, "", additionInfo);
                    String message = "createBtTask:" + newTaskId;
                    AppLogger.INSTANCE.d("CreateTaskManager", message);
                    // A positive new id is reported as success, code 0, together with the task
                    // looked up by that id. Zero or a negative id is passed on as the result code,
                    // cast to int, together with the incoming task info.
                    if (newTaskId > 0L) {
                        TaskInfo output = DownloadTaskManager.INSTANCE.getTask(newTaskId);
                        CreateTaskManager.notifyTaskCreated(CreateTaskManager.INSTANCE, 0, CreateTaskType.GENERAL_DOWNLOAD, output);
                    } else {
                        CreateTaskManager.notifyTaskCreated(CreateTaskManager.INSTANCE, (int) newTaskId, CreateTaskType.GENERAL_DOWNLOAD, torrentTaskInfo);
                    }
                }
                return;
            }
        }
    }

    /**
     * Kind 20: the context, URL and from value are later passed to UrlNavigator.openUrl with mode
     * 4.
     */
    public TaskRunnable(Context context, String input, String from) {
        this.kind = 20;
        this.first = context;
        this.second = input;
        this.third = from;
    }

    /**
     * Kind 0: the list must hold at least one entry, because run() reads its first element
     * unchecked.
     */
    public TaskRunnable(Preloader preloader, PreloadRule item, List urls) {
        this.kind = 0;
        this.first = preloader;
        this.second = item;
        this.third = urls;
    }

    public TaskRunnable(AuthApis authApis, ProviderTokenRequest providerTokenRequest, XbaseCallback xbaseCallback) {
        this.kind = 3;
        this.first = authApis;
        this.second = providerTokenRequest;
        this.third = xbaseCallback;
    }

    public TaskRunnable(AuthApis authApis, SignUpRequest signUpRequest, XbaseCallback xbaseCallback) {
        this.kind = 1;
        this.first = authApis;
        this.second = signUpRequest;
        this.third = xbaseCallback;
    }

    public TaskRunnable(AuthApis authApis, XbaseSignInWithProviderRequest xbaseSignInWithProviderRequest, XbaseCallback xbaseCallback) {
        this.kind = 2;
        this.first = authApis;
        this.second = xbaseSignInWithProviderRequest;
        this.third = xbaseCallback;
    }

    /**
     * Kind 4: keeps the three ad arguments for the forwarding branch.
     */
    public TaskRunnable(MaxAdViewImpl maxAdViewImpl, com.applovin.impl.mediation.ads.a_2.a_3 adListener,
            com.applovin.impl.mediation.d_2.b_2 ad) {
        this.kind = 4;
        this.first = maxAdViewImpl;
        this.second = adListener;
        this.third = ad;
    }

    public TaskRunnable(com.applovin.impl.sdk.network.b_2 postbackService, com.applovin.impl.sdk.network.d_2 postbackRequest,
            AppLovinPostbackListener appLovinPostbackListener) {
        this.kind = 5;
        this.first = postbackService;
        this.second = postbackRequest;
        this.third = appLovinPostbackListener;
    }

    public TaskRunnable(BiConsumer listener, String key, ConfigContainer configContainer) {
        this.kind = 11;
        this.first = listener;
        this.second = key;
        this.third = configContainer;
    }

    public TaskRunnable(SessionManager sessionManager, Context context, PerfSession perfSession) {
        this.kind = 7;
        this.first = sessionManager;
        this.second = context;
        this.third = perfSession;
    }

    public TaskRunnable(TransportManager transportManager, GaugeMetric gaugeMetric, ApplicationProcessState applicationProcessState) {
        this.kind = 10;
        this.first = transportManager;
        this.second = gaugeMetric;
        this.third = applicationProcessState;
    }

    public TaskRunnable(TransportManager transportManager, NetworkRequestMetric networkRequestMetric, ApplicationProcessState applicationProcessState) {
        this.kind = 8;
        this.first = transportManager;
        this.second = networkRequestMetric;
        this.third = applicationProcessState;
    }

    public TaskRunnable(TransportManager transportManager, TraceMetric traceMetric, ApplicationProcessState applicationProcessState) {
        this.kind = 9;
        this.first = transportManager;
        this.second = traceMetric;
        this.third = applicationProcessState;
    }

    public TaskRunnable(SubtitleResultHandler subtitleResultHandler, ArrayList subtitleList, String selectedUri) {
        this.kind = 21;
        this.first = subtitleResultHandler;
        this.second = subtitleList;
        this.third = selectedUri;
    }

    /**
     * Writes 29, which run() handles in its default branch.
     */
    public TaskRunnable(TorrentParser.ParseResult parseResult, TaskInfo taskInfo, String torrentPath) {
        this.kind = 29;
        this.first = parseResult;
        this.second = taskInfo;
        this.third = torrentPath;
    }

    public TaskRunnable(TaskInfo taskInfo, Map iconUrls, Map fileIds) {
        this.kind = 24;
        this.first = taskInfo;
        this.second = iconUrls;
        this.third = fileIds;
    }

    public TaskRunnable(AndroidWebView.JsBridge jsBridge, String url, String title) {
        this.kind = 26;
        this.first = jsBridge;
        this.second = url;
        this.third = title;
    }

    /**
     * Kind 23: the callback may be null. It is also skipped when the collection is null or empty.
     */
    public TaskRunnable(DownloadTaskManager downloadTaskManager, Collection collection, ResultCallback resultCallback) {
        this.kind = 23;
        this.first = downloadTaskManager;
        this.second = collection;
        this.third = resultCallback;
    }

    /**
     * Kind 27: the uploader is stored but never read by run(). Only the tag and content reach the
     * log line.
     */
    public TaskRunnable(FeedbackUploader feedbackUploader, String tag, String content) {
        this.kind = 27;
        this.first = feedbackUploader;
        this.second = tag;
        this.third = content;
    }

    public TaskRunnable(OfflineTask offlineTask, CreateTaskSense createTaskSense, String refUrl) {
        this.kind = 28;
        this.first = offlineTask;
        this.second = createTaskSense;
        this.third = refUrl;
    }

    /**
     * Kind 15: the three files keep this parameter order when passed to moveFiles.
     */
    public TaskRunnable(File source, File target, File backup) {
        this.kind = 15;
        this.first = source;
        this.second = target;
        this.third = backup;
    }

    /**
     * Kind 19: a null duration makes the job do nothing.
     */
    public TaskRunnable(Integer duration, SniffDownloadCustomDialog sniffDownloadCustomDialog, XLVideoPlayInfo playInfo) {
        this.kind = 19;
        this.first = duration;
        this.second = sniffDownloadCustomDialog;
        this.third = playInfo;
    }

    public TaskRunnable(String key, DataBean dataBean, ResultListener resultListener) {
        this.kind = 18;
        this.first = key;
        this.second = dataBean;
        this.third = resultListener;
    }

    public TaskRunnable(Callable callable, Executor executor, TaskCompletionSource taskCompletionSource) {
        this.kind = 6;
        this.first = callable;
        this.second = executor;
        this.third = taskCompletionSource;
    }

    /**
     * Stores the list in third and the uri in second, the reverse of the parameter order, which is
     * what case 25 reads.
     */
    public TaskRunnable(SubtitleController.SubtitleLoadResult loadResult, List subtitleList, String selectedUri) {
        this.kind = 25;
        this.first = loadResult;
        this.third = subtitleList;
        this.second = selectedUri;
    }

    public TaskRunnable(FetchCallback.Progress progress, DownloadRequest downloadRequest, File file) {
        this.kind = 16;
        this.first = progress;
        this.second = downloadRequest;
        this.third = file;
    }

    public TaskRunnable(AssetFetcher assetFetcher, DownloadRequest downloadRequest, FetchCallback fetchCallback) {
        this.kind = 12;
        this.first = assetFetcher;
        this.second = downloadRequest;
        this.third = fetchCallback;
    }

    public TaskRunnable(FileTransfer fileTransfer, Throwable throwable, TransferParams transferParams) {
        this.kind = 13;
        this.first = fileTransfer;
        this.second = throwable;
        this.third = transferParams;
    }

    public TaskRunnable(FileTransfer fileTransfer, TransferParams transferParams, TransferResult transferResult) {
        this.kind = 14;
        this.first = fileTransfer;
        this.second = transferParams;
        this.third = transferResult;
    }

    /**
     * Kind 17: the key and value strings are passed to ResultReporter.report in this order.
     */
    public TaskRunnable(ResultReporter resultReporter, String key, String value) {
        this.kind = 17;
        this.first = resultReporter;
        this.second = key;
        this.third = value;
    }
}
