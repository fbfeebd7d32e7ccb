/*
 * Handles two player callbacks for a VodPlayerController. onStateChange runs once preparing
 * finishes: it marks the open as complete, either resumes the last position or shows the no-video
 * view, posts a delayed ResumeTask and notifies the state listeners. It then records the
 * first-media state, builds a play-start report from the PlayTask reporter, and sends that report
 * both as a bundle event and to the optional registry callback. onStateProgress runs as preparing
 * starts: it sets auto-play, hands the data source's media details to the player as an option
 * string, then notifies the listeners.
 */
package app.player.controller;

import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.wellenix.downloader.download.data.BTSubTaskInfo;
import com.wellenix.downloader.download.data.TaskInfo;
import pan.task.PanTaskUtils;
import com.wellenix.downloader.download.util.XLFileTypeUtil;
import com.wellenix.downloadproviderplayer.XLPlayerDataSource;
import com.wellenix.service.IHubble;
import com.wellenix.service.XLServiceProvider;
import com.wellenix.xpan.bean.XFile;
import com.wellenix.xpan.bean.XMedia;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import app.context.AppContext;
import app.util.AppLogger;
import app.util.ScreenUtil;
import app.player4.PlayerEventAdapter;
import app.player.state.MediaPlayerImpl;
import app.player2.PlayerControl;
import playstate.PlayPosition;
import playstate.ReportRegistry;
import report.PlayReportCallback;
import app.player5.PlayTask;
import app.download.info.TaskInfoAccessor;
import app.util2.MainHandler;
import xfile.XFileHelper;

/**
 * 播放器准备就绪
 */
public class PreparedListener implements MediaPlayerImpl.StateListener {

    public final VodPlayerController controller;

    public PreparedListener(VodPlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void onStateChange(PlayerControl player) {
        AppLogger.INSTANCE.d("VodPlayerController", "onPrepared");
        VodPlayerController controller = this.controller;
        // 100 marks the open as finished, on the same scale that OpenProgressListener stores into
        // openPercent.
        controller.openPercent = 100;
        AppLogger.INSTANCE.d("VodPlayerController", "onPlayerPrepared, mNeedPlayAfterPrepared : " + controller.shouldPlay);
        AppLogger.INSTANCE.d("VodPlayerController", "playUrl : " + controller.dataSource2.getPlayUrl());
        if (controller.getControlHost() != null) {
            Objects.requireNonNull(controller.getControlHost());
        }

        // firstFrameRendered is set only when the player reports it is not muted; otherwise it
        // keeps its previous value.
        if (!controller.player.isMuted()) {
            controller.firstFrameRendered = true;
            AppLogger.INSTANCE.d("VodPlayerController", "onPlayerPrepared, 无画面");
        }

        // Set on every prepare, whatever shouldPlay is.
        controller.stoppedByUser = true;
        AppLogger.INSTANCE.d("VodPlayerController", "onPlayerPrepared, getPosition : " + controller.getPosition());

        if (controller.playerView != null && controller.dataSource != null && controller.dataSource.isShowControlsAfterPrepared()) {
            controller.playerView.setControlsVisible(false, true);
        }
        // Three outcomes: shouldPlay while not suspended resumes the last position; shouldPlay
        // while suspended does nothing here; no shouldPlay shows the no-video view.
        if (controller.shouldPlay) {
            if (!controller.suspended) {
                controller.resumeLastPosition();
            }
        } else {
            if (controller.playerView != null) {
                controller.playerView.showNoVideoView();
            }
        }

        ResumeTask resumeTask = new ResumeTask(controller);
        // Posted to the main handler 3000 ms later on every prepare, whichever branch ran above.
        MainHandler.handler.postDelayed(resumeTask, 3000L);

        // Listeners are told only after the play-or-placeholder choice is made and the delayed
        // task is posted.
        for (PlayerEventAdapter view : controller.stateListeners) {
            view.onStop(controller.player);
        }

        if (this.controller.dataSource != null) {
            TaskInfo taskInfo = this.controller.dataSource.getTaskInfo();
            if (taskInfo != null) {
                TaskInfoAccessor subTaskInfoIntf = this.controller.dataSource.getSubTaskInfoIntf();
                // -2 stays when neither the sub-task nor the task has status 2; then only the log
                // line sees it, and reportAttributes gets no entry.
                int state = -2;
                // The sub-task is checked first: e.g. a sub-task with status 1 and a task with
                // status 2 falls through and takes the task's first-media state.
                if (subTaskInfoIntf != null && subTaskInfoIntf.getTaskStatus() == 2) {
                    state = subTaskInfoIntf.getFirstMediaState();
                    this.controller.reportAttributes.put("firstMediaStateOnOpenComplete",
                            String.valueOf(subTaskInfoIntf.getFirstMediaState()));
                } else if (taskInfo.getTaskStatus() == 2) {
                    state = taskInfo.getFirstMediaState();
                    this.controller.reportAttributes.put("firstMediaStateOnOpenComplete",
                            String.valueOf(taskInfo.getFirstMediaState()));
                }
                AppLogger.INSTANCE.d("VodPlayerController", "firstMediaStateOnOpenComplete : " + state);
            }
        }

        VodPlayerController reportOwner = this.controller;
        PlayTask reporter = reportOwner.playReporter;
        reportOwner.getDuration();
        // A null playReporter throws here, after the listeners and the first-media bookkeeping
        // have already run, so no play-start report is sent.
        Objects.requireNonNull(reporter);
        System.currentTimeMillis();
        AppLogger.INSTANCE.d("b", "reportPlayStart, from : " + reporter.getSourceFrom());
        XLPlayerDataSource reportSource = reporter.dataSource;
        // Everything below, including the event and the callback, needs the reporter's data
        // source; without it nothing is reported.
        if (reportSource != null) {
            ParcelFileDescriptor descriptor = null;
            PlayReportCallback.PlayStartData data = new PlayReportCallback.PlayStartData();
            // Later assignments override earlier ones, so gcid ends as the XFile's gcid in the
            // XPan branch below when an XFile exists, else the sub-task's mGCID, else the task's
            // resource gcid, else the data source's own.
            data.gcid = reportSource.getGCID();
            reporter.dataSource.getCID();
            TaskInfo reportTaskInfo = reporter.taskInfo;
            if (reportTaskInfo != null) {
                reportTaskInfo.getTaskDownloadUrl();
                reporter.taskInfo.getFileSize();
                data.gcid = reporter.taskInfo.getResourceGcid();
                reporter.taskInfo.getCID();
                // Lower-cased with the default locale; an empty or missing task type gives an
                // empty string.
                data.taskType = !TextUtils.isEmpty(reporter.taskInfo.getTaskTypeS())
                        ? reporter.taskInfo.getTaskTypeS().toLowerCase() : "";
            }
            BTSubTaskInfo subTaskInfo = reporter.subTaskInfo;
            if (subTaskInfo != null) {
                data.gcid = subTaskInfo.mGCID;
            }
            reporter.getSourceFrom();
            data.playId = reporter.sessionId;
            reporter.dataSource.isOpenForPreview();
            // The first matching play kind wins; only bxbb carries no playUrl, and a source that
            // matches none leaves playType and playUrl unset.
            if (reporter.dataSource.isLocalFilePlay()) {
                data.playType = "native";
                data.playUrl = reporter.dataSource.getPlayUrl();
            } else if (reporter.dataSource.isBxbbPlay()) {
                data.playType = "bxbb";
            } else if (reporter.dataSource.isUrlSniffPlay()) {
                data.playType = "web_sniff";
                data.playUrl = reporter.dataSource.getPlayUrl();
            } else if (reporter.dataSource.isXPanPlay()) {
                data.playType = reporter.dataSource.getXFilePlayType();
                data.playUrl = reporter.dataSource.getPlayUrl();
                if (reporter.dataSource.getXFile() != null) {
                    Objects.requireNonNull(reporter.dataSource.getXFile());
                    data.gcid = reporter.dataSource.getXFile().getGcid();
                    // playGcid keeps the data source's gcid while gcid switches to the file's.
                    data.playGcid = reporter.dataSource.getGCID();
                }
            }
            VodPlayerController reportController = reporter.controller;
            if (reportController != null) {
                // fileName is the controller's title, so it stays unset when there is no
                // controller.
                data.fileName = reportController.getTitle();
                if (!TextUtils.isEmpty(data.fileName)) {
                    int lastIndexOf = data.fileName.lastIndexOf('.');
                    if (lastIndexOf > 0) {
                        data.fileName.substring(lastIndexOf);
                    }
                }
                Objects.requireNonNull(reporter.controller);
                Objects.requireNonNull(reporter.controller);
            }
            VodPlayerController sizeController = reporter.controller;
            if (sizeController != null) {
                sizeController.getVideoWidth();
                reporter.controller.getVideoHeight();
                if (reporter.controller.getContext() != null) {
                    Point point = ScreenUtil.getScreenSize();
                    String screenSize = point.x + "*" + point.y;
                    // Larger side first: a 1080 by 2340 portrait screen gives "2340*1080", and a
                    // 2340 by 1080 landscape screen keeps that order.
                    data.screenSize = point.x < point.y ? point.y + "*" + point.x : screenSize;
                }
                XLPlayerDataSource localSource = reporter.controller.dataSource2;
                if (localSource == null ? false : localSource.isLocalFilePlay()) {
                    XLPlayerDataSource descriptorSource = reporter.controller.dataSource2;
                    if ((descriptorSource != null ? descriptorSource.getPlayParcelDescriptor() : null) != null) {
                        XLPlayerDataSource statSource = reporter.controller.dataSource2;
                        (statSource != null ? statSource.getPlayParcelDescriptor() : descriptor).getStatSize();
                    } else if (!TextUtils.isEmpty(reporter.controller.getLocalPath())) {
                        File file = new File(reporter.controller.getLocalPath());
                        if (file.exists()) {
                            file.length();
                        }
                    }
                }
                if (reporter.controller.getManager() != null) {
                    String playMode = reporter.controller.getManager().getConfigString("type_video_play_mode_key", "1001");
                    if (!"1002".equals(playMode)) {
                        "1003".equals(playMode);
                    }
                }
            }
            XLPlayerDataSource xpanSource = reporter.dataSource;
            if (xpanSource != null) {
                xpanSource.isXPanPlay();
                if (reporter.dataSource.getXFile() != null) {
                    Objects.requireNonNull(reporter.dataSource.getXFile());
                }
                if (reporter.dataSource.getXFile() != null && reporter.dataSource.getXFile().getExtra() != null) {
                    Objects.requireNonNull(reporter.dataSource.getXFile().getExtra());
                }
                if (reporter.dataSource.getXFile() != null && reporter.dataSource.getXFile().getExtra() != null) {
                    Objects.requireNonNull(reporter.dataSource.getXFile().getExtra());
                }
                if (reporter.dataSource.getXFile() != null) {
                    reporter.dataSource.getXFile().getMedias().size();
                }
                // collected is true only when there is an XFile that is starred (the drive's favourites).
                data.collected = reporter.dataSource.getXFile() == null || !reporter.dataSource.getXFile().isStarred() ? false : true;
                reporter.dataSource.isAudio();
                if (reporter.dataSource.getXFile() != null) {
                    String xMediaId = reporter.dataSource.getXMediaId();
                    if (!TextUtils.isEmpty(xMediaId)) {
                        XMedia media = reporter.dataSource.getXFile().findMedia(xMediaId);
                        if (media != null) {
                            if (!media.isOrigin()) {
                                // Non-origin media report their display definition and origin
                                // media an empty name; with no media id, or no matching media,
                                // mediaName stays unset.
                                data.mediaName = media.getDisplayDefinition();
                            } else {
                                data.mediaName = "";
                            }
                        }
                    }
                }
            }
            VodPlayerController startController = reporter.controller;
            // Anything other than a controller with sameFileChanged set counts as a first start,
            // including having no controller at all.
            data.startType = startController != null && startController.sameFileChanged ? "change_resolution" : "first";
            Map<String, String> baseReport = new HashMap<>();
            XLPlayerDataSource mapSource = reporter.dataSource;
            if (mapSource != null) {
                // Play type 3 is reported as web_play and every other type as local_play.
                baseReport.put("play_type", mapSource.getPlayType() == 3 ? "web_play" : "local_play");
                // sniff_play is "1" only when the data source's from equals online.
                baseReport.put("sniff_play", TextUtils.equals("online", reporter.dataSource.getFrom()) ? "1" : "0");
                baseReport.put("screen", ScreenUtil.getScreenWidth() + "*" + ScreenUtil.getScreenHeight());
                baseReport.put("video_resolution", reporter.dataSource.getResolution());
                String webFileName = PanTaskUtils.getFileNameFromUrl(reporter.dataSource.getWebUrl());
                // Prefers the file name taken from the web URL and falls back to the title when
                // that name comes back empty.
                baseReport.put("file_name", TextUtils.isEmpty(webFileName) ? reporter.dataSource.getTitle() : webFileName);
                baseReport.put("url", reporter.dataSource.getPlayUrl());
                VodPlayerController progressController = reporter.controller;
                // Progress and duration are added only when both the controller and its player
                // exist.
                if (progressController != null && progressController.player != null) {
                    baseReport.put("video_progress", "" + reporter.controller.player.getPosition());
                    baseReport.put("video_time", "" + reporter.controller.player.getDuration());
                }
            }
            // When the reporter has a controller, the current position is stored in the shared
            // PlayPosition.lastPosition before the report is sent.
            if (reporter.controller != null) {
                PlayPosition.lastPosition = reporter.controller.player.getPosition();
            }

            Bundle bundle = new Bundle();
            String playUrl = baseReport.get("url");
            String fileName = baseReport.get("file_name");
            String strFileType =
                    XLFileTypeUtil.getFileCategoryStrByTitleAndUrl(fileName, playUrl);

            // File format is the category derived from the file name and URL, lower-cased in the
            // default locale.
            String format = strFileType.toLowerCase(Locale.getDefault());
            bundle.putString("file_format", format);

            // Map entries are copied after file_format and before ATTRIBUTE, so ATTRIBUTE always
            // ends as play_all_start.
            for (Map.Entry<String, String> entry : baseReport.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
            bundle.putString("ATTRIBUTE", "play_all_start");
            ((IHubble) XLServiceProvider.getDefault(AppContext.context).getService("hubble")).onEvent("browser_an_play", bundle);
            // The registry callback is optional; when it is null, only the bundle event above is
            // sent.
            PlayReportCallback callback = ReportRegistry.callback;
            if (callback != null) {
                callback.onPlayStart(data);
            }
        }
    }

    @Override
    public void onStateProgress(PlayerControl player, int flag) {

        boolean isPlaying = controller.shouldPlay;
        // Auto-play is set from shouldPlay before any listener is told that preparing started.
        controller.player.setAutoPlay(isPlaying);

        if (this.controller.dataSource2 != null) {
            XLPlayerDataSource dataSource = this.controller.dataSource2;
            // Media info is sent only when dataSource2 exists, is not a local-path play and has a
            // media.
            if (!dataSource.isXPanLocalPathPlay()) {
                XMedia media = dataSource.getMedia();
                if (media != null) {
                    // Scaled by 1000, e.g. 90 becomes 90000.
                    int duration = media.getDuration() * 1000;
                    String contentLink = media.getContentLink();
                    XFile xFile = XFileHelper.currentFile;
                    String size;
                    try {
                        // fileSize is the link's f query parameter; a missing parameter, or any
                        // exception such as one from a null link, yields an empty string.
                        size = Uri.parse(contentLink).getQueryParameter("f");
                        if (size == null) {
                            size = "";
                        }
                    } catch (Exception e) {
                        AppLogger.log("XFileHelper", "getFileSizeFromXPanUrl, exception : " + e.getMessage());
                        e.printStackTrace();
                        size = "";
                    }
                    // tsMedia is 0 for origin media and 1 otherwise.
                    int isTs = media.isOrigin() ? 0 : 1;
                    // E.g. duration 90000, f=2048 and non-origin media give
                    // "duration:90000;fileSize:2048;tsMedia:1".
                    String format =
                            String.format("duration:%d;fileSize:%s;tsMedia:%d", duration, size,
                                    isTs);
                    AppLogger.INSTANCE.d("VodPlayerController", "initMediaInfoUserConfig, config : " + format);

                    this.controller.player.setOptionInt(45, format);
                }
            }
        }

        AppLogger.INSTANCE.d("VodPlayerController", "onPrepareStart");
        // Listeners hear onStart only after the media option has been set on the player.
        for (PlayerEventAdapter view : controller.stateListeners) {
            view.onStart(this.controller.player);
        }

        Objects.requireNonNull(controller);
    }
}
