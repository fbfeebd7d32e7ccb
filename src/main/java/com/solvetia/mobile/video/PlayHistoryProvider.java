/*
 * Presents play records through the FileStore interface. updateFileStatus forwards status changes
 * from XLPlayerDataSource sources to PlayRecordManager.createPlayRecord. saveFileInfo runs a
 * three-step chain: it fetches cloud records for the source's file, merges them into the local
 * database, then returns the local record to the caller through RecordApplyCallback. getAllFiles
 * and getCompletedFiles convert records with toHistoryItem. The fetch callback is kept in the
 * static VideoPlayRecords.pendingTask, which is shared by the immediate, timeout and failure
 * paths.
 */
package com.solvetia.mobile.video;

import android.text.TextUtils;

import com.wellenix.downloadproviderplayer.XLPlayerDataSource;
import com.wellenix.xpan.bean.XFile;
import com.solvetia.mobile.greendao.VideoPlayRecordDao;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;


import app.account.AccountUtil;
import app.util.AppLogger;

import app.util2.MainHandler;

import app.task4.MainThreadTaskRunner;

import app.homepage.more.DialogActionRunnable;
import app.player.source.PlayDataSource;
import filestore.FileRecord;
import filestore.FileStore;
import filestore.FileStoreCallback;
import app.player3.PlayerControllerManager;
import async.callback.ResultDispatcher;

/**
 * 以播放记录实现的 FileStore。
 */
public class PlayHistoryProvider implements FileStore {

    /**
     * Duration goes into size, position into downloadedSize, the last play time into
     * lastPlayTimestamp and uid into name. A null record
     * yields an empty FileRecord, never null.
     */
    public static FileRecord toHistoryItem(VideoPlayRecord vpr) {
        FileRecord item = new FileRecord();
        if (vpr != null) {
            item.size = vpr.duration;
            item.downloadedSize = vpr.position;
            item.lastPlayTimestamp = vpr.lastPlayTimestamp;
            item.type = vpr.fileType;
            item.state = vpr.state;
            item.name = vpr.getUid();
            // path, url and thumbnailUrl take playUrl, webUrl and coverUrl in that order.
            item.path = vpr.playUrl;
            item.url = vpr.webUrl;
            item.thumbnailUrl = vpr.coverUrl;
        }
        return item;
    }


    /**
     * state, d, errorCode, sizeBytes and recover are passed through unchanged; calls with any
     * other source type do nothing.
     */
    @Override
    public void updateFileStatus(PlayDataSource source, int state, int d, int errorCode, int sizeBytes, boolean recover) {
        // 只有点播源才保存播放记录
        if (source instanceof XLPlayerDataSource) {
            PlayRecordManager.createPlayRecord((XLPlayerDataSource) source, state, d, errorCode, sizeBytes, recover);
        }
    }

    /**
     * 先拉取云盘上的播放记录并合并到本地，再查询本地记录回调给 fileStoreCallback。
     */
    @Override
    public void saveFileInfo(PlayDataSource playSource, FileStoreCallback fileStoreCallback) {
        // Three steps run in order, each handing its result on through runner.runNext. On the main
        // thread, the file id is resolved and remote records are fetched. On a background thread,
        // they are merged into the database. Back on the main thread, the local record is queried
        // and passed to fileStoreCallback.
        MainThreadTaskRunner taskRunner = MainThreadTaskRunner.of(new MainThreadTaskRunner.MainThreadTask() {
            @Override
            public void run(MainThreadTaskRunner runner, Object data) {
                // A null source skips the fetch. Passing an empty list keeps the chain moving, so
                // the last step still reports to fileStoreCallback.
                if (playSource == null) {
                    runner.runNext(new ArrayList<>());
                    return;
                }
                int playType = playSource.getPlayType();
                String playUrl = playSource.getPlayUrl();

                String chapterId = "";
                // Play types 4 and 5 carry the file id directly. Any other type must have a file
                // url from which the id is parsed; otherwise the chain continues at once with an
                // empty list.
                if (playType == 4) {
                    chapterId = playSource.getFileId();
                } else if (playType == 5) {
                    chapterId = playSource.getFileId();
                    playSource.getFileSpace();
                } else {
                    if (!VideoPlayRecords.isFileUrl(playUrl)) {
                        runner.runNext(new ArrayList<>());
                        return;
                    }
                    VideoPlayRecords.UrlParams urlParams = VideoPlayRecords.parseUrl(playUrl);
                    // If parseUrl returns null, chapterId stays empty and the no-fetch path below
                    // is taken.
                    chapterId = urlParams != null ? urlParams.fileId : "";
                }

                // The same callback is handed to the remote fetch and, wrapped in pendingTask, to
                // the timeout and fallback paths; it moves the chain on with the fetched list.
                Function1<Object, Object> callback = new Function1<Object, Object>() {
                    @Override
                    public Object invoke(Object obj) {
                        List<VideoPlayRecord> vprlist = (List<VideoPlayRecord>) obj;
                        runner.runNext(vprlist);
                        return null;
                    }
                };
                // pendingTask is a static field, so a later saveFileInfo call replaces it. The
                // code below reads it back instead of keeping a local reference.
                VideoPlayRecords.pendingTask = new DialogActionRunnable(callback);

                // With no file id nothing is fetched, and pendingTask runs immediately instead of
                // waiting for the timeout.
                if (chapterId == null || chapterId.trim().isEmpty()) {
                    Runnable task = VideoPlayRecords.pendingTask;
                    if (task != null) {
                        task.run();
                    }
                } else {
                    try {
                        // 远程请求是异步的，3秒内没有结果就直接继续
                        PlayRecordManager.getInstance().fetchRemoteRecords(VideoPlayRecord.RECORD_TYPE.TAG_XPAN.toString(),
                                0, "", chapterId, false, (ResultDispatcher) new PlayerControllerManager(callback));
                        MainHandler.handler.postDelayed(VideoPlayRecords.pendingTask, 3000L);
                    } catch (Throwable e) {
                        e.printStackTrace();
                        Runnable task = VideoPlayRecords.pendingTask;
                        if (task != null) {
                            // The queued timeout is removed before the task is run directly, so
                            // the handler does not run it a second time.
                            MainHandler.handler.removeCallbacks(task);
                            task.run();
                        }
                    }
                }
            }
        });
        taskRunner.enqueue(new MainThreadTaskRunner.BackgroundTask() {
            @Override
            public void run(MainThreadTaskRunner runner, Object data) {
                // This is the list the first step passed to runNext; when it is null or empty
                // there is nothing to merge.
                List<VideoPlayRecord> recordList = (List<VideoPlayRecord>) data;
                if (playSource == null || playSource.getPlayType() != 5) {
                    VideoPlayRecords.isFileUrl(playSource == null ? "" : playSource.getPlayUrl());
                }
                VideoPlayRecords records = VideoPlayRecords.INSTANCE;
                // 把远程记录合并到本地
                if (recordList != null && !recordList.isEmpty()) {
                    for (VideoPlayRecord remote : recordList) {
                        XFile file = remote.xpanFile;
                        // Only remote records that have an attached cloud file and a positive
                        // position and duration are merged; all others are skipped.
                        if (file != null && remote.position > 0L && remote.duration > 0L) {
                            // The local record is looked up by the cloud file id. If none exists,
                            // a new one is built with webUrl set to that id, an empty userId and
                            // the file's name as title.
                            VideoPlayRecord local = PlayRecordManager.getInstance().queryRecord(file.getId());
                            if (local == null) {
                                local = new VideoPlayRecord();
                                local.webUrl = file.getId();
                                AccountUtil.getUserId();
                                local.userId = "";
                                local.title = file.getName();
                            }
                            long remoteTimestamp = remote.lastPlayTimestamp;
                            long localTimestamp = local.lastPlayTimestamp;
                            // Progress fields are copied when either timestamp is unset or the
                            // remote one is newer. For example, local 1000 and remote 2000 copies
                            // them, while local 3000 and remote 2000 keeps the local position.
                            if (localTimestamp <= 0L || remoteTimestamp <= 0L || localTimestamp < remoteTimestamp) {
                                local.duration = remote.duration;
                                local.position = remote.position;
                                local.watchedFlag = remote.watchedFlag;
                            }
                            // audioTrack and subtitle come from the remote record in every case,
                            // whatever the timestamp comparison decided, and extraInfo is cleared.
                            local.audioTrack = remote.audioTrack;
                            local.subtitle = remote.subtitle;
                            local.extraInfo = "";
                            PlayRecordManager manager = PlayRecordManager.getInstance();
                            Collection<VideoPlayRecord> entities = Collections.singletonList(local);
                            if (entities != null && !entities.isEmpty()) {
                                AppLogger.target.d("a", "savePlayRecordSync 288");
                                PlayRecordRepository repository = manager.dao;
                                try {
                                    Iterator<VideoPlayRecord> iterator = entities.iterator();
                                    while (iterator.hasNext()) {
                                        if (TextUtils.isEmpty(iterator.next().getUid())) {
                                            iterator.remove();
                                        }
                                    }
                                    VideoPlayRecordDao dao = repository.getDao();
                                    if (dao != null) {
                                        // insertOrReplaceInTx writes in a single transaction and
                                        // replaces any row with the same key.
                                        dao.insertOrReplaceInTx(entities, true);
                                    }
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                    String message = "insertOrReplaceVideoPlayRecordsSync error : " + e;
                                    AppLogger.target.d("e", message);
                                }
                            }
                        }
                    }
                }
                // This runs after the loop whether or not anything was merged, so the final query
                // step is always reached from here.
                runner.runNext(null);
            }
        });
        taskRunner.enqueue(new MainThreadTaskRunner.MainThreadTask() {
            @Override
            public void run(MainThreadTaskRunner runner, Object o) {
                if (playSource != null) {
                    int playType = playSource.getPlayType();
                    if (playType != 4 && playType != 5 && playType != 6) {
                        if (playType == 2 && VideoPlayRecords.isFileUrl(playSource.getPlayUrl())) {
                            VideoPlayRecords.parseUrl(playSource.getPlayUrl());
                        } else if (playSource instanceof XLPlayerDataSource) {
                            XLPlayerDataSource xlSource = (XLPlayerDataSource) playSource;
                            if (TextUtils.isEmpty(xlSource.getLocalFileName())) {
                                xlSource.getPlayUrl();
                            }
                        }
                    } else {
                        playSource.getFileId();
                    }
                }

                // The local record is looked up by web url; without a source none is found.
                // RecordApplyCallback adjusts its position and hands the FileRecord to
                // fileStoreCallback.
                PlayRecordManager.getInstance().queryRecordAsync(playSource == null ? null : playSource.getWebUrl(), new RecordApplyCallback(playSource,
                        fileStoreCallback));
            }
        });
        // This starts the chain. The steps run in the order they were enqueued, so all three must
        // be enqueued before this call; the first step ignores the null data.
        taskRunner.runNext(null);

    }

    @Override
    public Collection<FileRecord> getAllFiles() {
        ArrayList<FileRecord> items = new ArrayList<>();
        // Reads the in-memory VideoPlayRecords.playRecords map rather than the database; an empty
        // map gives an empty list.
        Collection<VideoPlayRecord> values = VideoPlayRecords.playRecords.values();
        if (!values.isEmpty()) {
            for (VideoPlayRecord vpr : values) {
                FileRecord item = toHistoryItem(vpr);
                items.add(item);
            }
        }
        return items;
    }

    @Override
    public Collection<FileRecord> getCompletedFiles() {
        ArrayList<FileRecord> items = new ArrayList<>();
        List<VideoPlayRecord> list =
                PlayRecordManager.getInstance().queryRecords(Boolean.TRUE, Boolean.TRUE, null);
        if (!list.isEmpty()) {
            for (VideoPlayRecord vpr : list) {
                FileRecord item = toHistoryItem(vpr);
                items.add(item);
            }
        }
        return items;
    }

    @Override
    public List<FileRecord> findByNames(List<String> names) {
        // Returns null, not an empty list, for any input, so callers must handle null.
        return null;
    }
}
