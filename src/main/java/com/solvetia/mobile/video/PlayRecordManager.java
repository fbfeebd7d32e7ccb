/*
 * Keeps the local history of video playback and reads remote play events. `createPlayRecord` turns
 * a player data source into a `VideoPlayRecord`, which is then stored in one of two ways.
 * Long-video records are first looked up by web URL and merged through `MergeRecordCallback`.
 * Other records are written by `SaveRecordTask` on the write executor. Reads run on the shared
 * read executor and report back through `RecordsCallback` or `RecordCallback` on that worker
 * thread. All instances share one `PlayRecordRepository`, created lazily, and `fetchRemoteRecords`
 * pages through server-side play events with a JSON filter.
 */
package com.solvetia.mobile.video;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.wellenix.common.concurrent.XLThreadPool;
import com.wellenix.downloader.download.data.TaskInfo;
import com.wellenix.downloadproviderplayer.XLPlayerDataSource;
import com.wellenix.xpan.bean.XFile;

import app.account.AccountUtil;
import org.greenrobot.greendao.identityscope.IdentityScope;
import app.dao.TableDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import app.download2.DownloadTaskManager;
import app.drive.DriveApi;
import app.drive.PassThroughCallback;
import event.HistoryEvent;
import app.player3.SaveRecordTask;
import app.zenvadex.DispatchingRunnable;
import app.settings.SettingsPrefs;
import app.util.AppLogger;
import async.callback.ResultDispatcher;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayRecordManager {
    public final PlayRecordRepository dao;
    /**
     * Volatile for the double-checked creation in `getInstance`; `INSTANCE` below is filled
     * through the same path when the class loads.
     */
    public static volatile PlayRecordManager instance;
    /** The singleton under the name that Kotlin-style callers read. */
    public static final PlayRecordManager INSTANCE = getInstance();

    /**
     * Uses the same locked double check to create the repository singleton, so every manager
     * shares one `dao`.
     */
    public PlayRecordManager() {
        if (PlayRecordRepository.instance == null) {
            synchronized (PlayRecordRepository.class) {
                if (PlayRecordRepository.instance == null) {
                    PlayRecordRepository.instance = new PlayRecordRepository();
                }
            }
        }
        this.dao = PlayRecordRepository.instance;
    }

    public static PlayRecordManager getInstance() {
        if (instance == null) {
            synchronized (PlayRecordManager.class) {
                if (instance == null) {
                    instance = new PlayRecordManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the built record, or null when no record is made. Null results come from a null
     * source, a negative duration, a drive file in the `SPACE_SAFE` space, a hidden download task,
     * or an empty key or missing save permission. Storing is asynchronous, so the returned record
     * may not be saved yet.
     */
    public static VideoPlayRecord createPlayRecord(final XLPlayerDataSource taskPlayInfo, final int position, final int duration, int width, int height, boolean isAudio) {
        VideoPlayRecord record = null;
        if (taskPlayInfo != null) {
            String tag = "a";
            // Zero passes this check; such a record then gets progress 0.
            if (duration >= 0) {
                AppLogger.logger.d(tag, "savePlayRecord save url= " + taskPlayInfo.getPlayUrl() + " duration= " + duration);
                XFile xFile = taskPlayInfo.getXFile();
                // Play type 4 with an `XFile` is a drive file; those in the `SPACE_SAFE` space are
                // never recorded.
                if (taskPlayInfo.getPlayType() != 4 || xFile == null || !"SPACE_SAFE".equals(xFile.getSpace())) {
                    TaskInfo task = DownloadTaskManager.INSTANCE.getTask(taskPlayInfo.getTaskId());
                    if (task == null || !task.isTaskInvisible()) {
                        int progress;
                        // Integer division truncates to whole seconds, so a position under 1000 ms
                        // counts as 0 and forces progress 0.
                        long positionRecord = (long) (position / 1000);
                        long durationRecord = (long) (duration / 1000);
                        boolean hasFileId = false;
                        if (positionRecord <= 0 || durationRecord <= 0) {
                            progress = 0;
                        } else {
                            // Rounds the percentage up and clamps it. For example, position 90500
                            // and duration 3600000 give 2.51, which becomes 3. A position past the
                            // duration is clamped to 100.
                            progress = (int) Math.ceil((double) (position * 100.0F / duration));
                            if (progress > 100) {
                                progress = 100;
                            }
                        }
                        // Chooses the record key. A non-drive play uses the local file name when
                        // it is non-empty, and otherwise the play URL. A drive play uses
                        // "id@space", for example "abc@" when the space is empty. A drive file
                        // with an empty id gets an empty key, which blocks saving below.
                        String mLocalFileName = taskPlayInfo.getPlayUrl();
                        int playType = taskPlayInfo.getPlayType();
                        XFile xFile2 = taskPlayInfo.getXFile();
                        if (xFile2 == null || playType != 4) {
                            String localFileName = taskPlayInfo.getLocalFileName();
                            if (!TextUtils.isEmpty(localFileName)) {
                                mLocalFileName = localFileName;
                            }
                        } else if (TextUtils.isEmpty(xFile2.getId())) {
                            mLocalFileName = "";
                        } else {
                            mLocalFileName = xFile2.getId() + "@" + xFile2.getSpace();
                        }
                        // A file id carried in the play URL makes the record saveable even when
                        // the source does not ask for saving.
                        VideoPlayRecords.UrlParams uiParam = VideoPlayRecords.parseUrl(taskPlayInfo.getPlayUrl());
                        if (uiParam != null && !TextUtils.isEmpty(uiParam.fileId)) {
                            hasFileId = true;
                        }
                        if (!TextUtils.isEmpty(mLocalFileName) && (taskPlayInfo.isSavePlayRecord() || hasFileId)) {
                            record = new VideoPlayRecord();
                            playType = taskPlayInfo.getPlayType();
                            AppLogger.logger.d(tag, "savePlayRecord, from : " + taskPlayInfo.getFrom() + " playType : " + playType + " webUrl : " + taskPlayInfo.getWebUrl() + " position: " + position + " duration : " + duration + "  subtitle:" + taskPlayInfo.getVideoSubtitle() + "  resolution:" + taskPlayInfo.getResolution() + "  savePlayUrl: " + mLocalFileName);
                            record.playUrl = mLocalFileName;
                            record.webUrl = taskPlayInfo.getWebUrl();
                            record.webCookie = taskPlayInfo.getWebCookie();
                            record.webUserAgent = taskPlayInfo.getWebUserAgent();
                            record.sourceUrl = taskPlayInfo.getSourceUrl();
                            record.position = position;
                            record.duration = duration;
                            record.progress = progress;
                            record.lastPlayTimestamp = System.currentTimeMillis();
                            record.taskId = taskPlayInfo.getTaskId();
                            record.btSubIndex = taskPlayInfo.getBtSubIndex();
                            record.gcid = taskPlayInfo.getGCID();
                            record.cid = taskPlayInfo.getCID();
                            record.fileSize = taskPlayInfo.getFileSize();
                            record.coverUrl = taskPlayInfo.getCoverUrl();
                            record.audio = taskPlayInfo.isAudio();
                            record.title = taskPlayInfo.getTitle();
                            record.sourceId = taskPlayInfo.getSourceId();
                            record.subtitle = taskPlayInfo.getVideoSubtitle();
                            record.resolution = taskPlayInfo.getResolution();
                            // Only play type 4 is tagged as a drive record, with `sourceId`
                            // replaced by the drive file id when present. Every other type is a
                            // long video.
                            if (playType == 0 || playType == 1) {
                                record.setRecordType(VideoPlayRecord.RECORD_TYPE.TAG_LONG_VIDEO);
                            } else if (playType != 4) {
                                record.setRecordType(VideoPlayRecord.RECORD_TYPE.TAG_LONG_VIDEO);
                            } else {
                                if (xFile != null) {
                                    record.sourceId = xFile.getId();
                                }
                                record.setRecordType(VideoPlayRecord.RECORD_TYPE.TAG_XPAN);
                            }
                            record.width = width;
                            record.height = height;
                            PlayRecordManager manager = getInstance();
                            if (record.lastPlayTimestamp == 0L) {
                                record.lastPlayTimestamp = System.currentTimeMillis();
                            }
                            // Long videos are merged with any stored record found under the same
                            // web URL. Other records are written directly with an empty `userId`.
                            if (record.getRecordType() == VideoPlayRecord.RECORD_TYPE.TAG_LONG_VIDEO) {
                                getInstance().queryRecordAsync(record.webUrl, new MergeRecordCallback(manager, record));
                            } else {
                                AccountUtil.getUserId();
                                record.userId = "";
                                if (!TextUtils.isEmpty(record.getPlayUrl())) {
                                    XLThreadPool.ReadWriteExecutors.writeExecutor.execute(new SaveRecordTask(manager, record));
                                }
                            }
                        } else {
                            AppLogger.log(tag, "savePlayRecord, mLocalFileName为空，未保存播放记录");
                        }
                    } else {
                        AppLogger.log(tag, "隐藏任务不需要保存播放记录");
                    }
                } else {
                    AppLogger.logger.d(tag, "超级保险箱云盘文件播放不保存播放记录");
                }
            } else {
                AppLogger.log(tag, "taskPlayInfo为空或duration不大于0，未保存播放记录");
            }
        }
        return record;
    }

    /**
     * With the flag set, the work is handed to a `DispatchingRunnable` on the write executor, and
     * this method returns without posting the history event.
     */
    public void clearHistory(boolean isXpanEnabled) {
        if (isXpanEnabled) {
            XLThreadPool.ReadWriteExecutors.writeExecutor.execute(new DispatchingRunnable(this));
            return;
        }
        TableDao recordDao = this.dao.getDao();
        if (recordDao != null) {
            Database database = recordDao.db;
            // Deletes every row of the record table on the calling thread.
            String sql = "DELETE FROM '" + recordDao.config.tablename + "'";
            ((StandardDatabase) database).getSQLiteDatabase().execSQL(sql);
            IdentityScope identityCache = recordDao.identityCache;
            if (identityCache != null) {
                // The identity cache must be cleared, or entities cached before the delete could
                // still be returned by later queries.
                identityCache.clear();
            }
        }
        // Tells history listeners to refresh, passing the current home-history setting.
        LiveEventBus.get("home_play_history", HistoryEvent.class).post(new HistoryEvent(SettingsPrefs.getInstance().isHomePlayHistoryEnabled()));
    }

    /**
     * An empty varargs call does nothing, and the repository is not touched.
     */
    public void deleteRecords(String... videoPath) {
        if (videoPath.length != 0) {
            this.dao.deleteRecords(videoPath);
        }
    }

    /**
     * `isSync` is unboxed, so it must not be null. A sync call with a callback runs the callback
     * on the caller's thread and returns null. A sync call without a callback returns the list. An
     * async call always returns null and runs the callback on the read executor, or skips it when
     * the callback is null.
     */
    public List<VideoPlayRecord> queryRecords(final Boolean isXpanEnabled, Boolean isSync, final RecordsCallback callback) {
        if (isSync.booleanValue()) {
            List<VideoPlayRecord> records = this.dao.getRecords(isXpanEnabled);
            if (callback != null) {
                callback.onRecordsLoaded(records);
            } else {
                return records;
            }
        } else {
            XLThreadPool.ReadWriteExecutors.readExecutor.execute(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    List<VideoPlayRecord> records = PlayRecordManager.this.dao.getRecords(isXpanEnabled);
                    RecordsCallback recordsCallback = callback;
                    if (recordsCallback != null) {
                        recordsCallback.onRecordsLoaded(records);
                    }
                }
            });
        }
        return null;
    }

    /**
     * Filters by play type, plus source, label and group when given. For example, `TAG_XPAN` with
     * `wide` true and `groupId` "g1" gives source in "drive", type in "PLAY", label in "wide" and
     * `source_id` in "g1". Any other record type adds no source filter.
     */
    public void fetchRemoteRecords(String recordType, int limit, String nextToken, String groupId, boolean wide, final ResultDispatcher<Pair<List<VideoPlayRecord>, String>> callback) {
        JSONObject filter = new JSONObject();
        try {
            if (TextUtils.equals(recordType, VideoPlayRecord.RECORD_TYPE.TAG_LONG_VIDEO.toString())) {
                filter.put("source", new JSONObject().put("in", "download"));
            } else if (TextUtils.equals(recordType, VideoPlayRecord.RECORD_TYPE.TAG_XPAN.toString())) {
                filter.put("source", new JSONObject().put("in", "drive"));
            }
            filter.put("type", new JSONObject().put("in", "PLAY"));
            if (wide) {
                filter.put("label", new JSONObject().put("in", "wide"));
            }
            if (!TextUtils.isEmpty(groupId)) {
                filter.put("source_id", new JSONObject().put("in", groupId));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DriveApi driveApi = DriveApi.getInstance();
        String encode = Uri.encode(filter.toString());
        // On code 0 with data, each event becomes a record, and the next token is
        // `next_page_token`, or empty when that key is absent. A parse error keeps the records
        // read so far. On failure, the callback gets an empty list, an empty token, and the
        // server's code and message.
        ResultDispatcher eventsCallback = new ResultDispatcher() {
            @Override
            public void onResult(int code, String message, Object result) {
                JSONObject data = (JSONObject) result;
                List<VideoPlayRecord> videoPlayRecords = new ArrayList<>();
                String nextToken = "";
                if (data != null && code == 0) {
                    try {
                        JSONArray events = data.getJSONArray("events");
                        int i = 0;
                        while (true) {
                            if (i >= events.length()) {
                                break;
                            }
                            videoPlayRecords.add(VideoPlayRecord.fromJson(events.getJSONObject(i)));
                            i++;
                        }
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                    nextToken = data.optString("next_page_token");
                }
                ResultDispatcher resultDispatcher = callback;
                resultDispatcher.dispatch(false, code, message, new Pair<>(videoPlayRecords, nextToken));
            }
        };
        Objects.requireNonNull(driveApi);
        // The page token is appended as given, without encoding; the limit is only sent when
        // positive.
        String url = DriveApi.webHost + "/mediahub/v1/events?page_token=" + nextToken;
        if (limit > 0) {
            url = url + "&limit=" + limit;
        }
        // The encoded filter JSON is never empty (at least "{}"), so filters are always sent.
        if (!TextUtils.isEmpty(encode)) {
            url = url + "&filters=" + encode;
        }
        driveApi.getByUrl(url, new PassThroughCallback(driveApi, eventsCallback));
    }

    /**
     * Reads the repository on the calling thread, so it belongs on a worker thread; an empty URL
     * returns null without a lookup.
     */
    @WorkerThread
    @Nullable
    public VideoPlayRecord queryRecord(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return this.dao.getRecordByUrl(url);
    }

    /**
     * An empty path calls back at once with null on the caller's thread. Any other path is looked
     * up on the read executor, and the callback runs there.
     */
    public void queryRecordAsync(final String videoPath, final RecordCallback callback) {
        String path = videoPath;
        String realPath = "";
        if (TextUtils.isEmpty(videoPath)) {
            callback.onRecordLoaded(null);
        } else {
            // Local proxy URLs are looked up by their decoded file path.
            if (videoPath.contains("http://127.0.0.1")) {
                if (!TextUtils.isEmpty(videoPath)) {
                    try {
                        // Takes the URL's path, decodes it as UTF-8 and normalises it through
                        // `File`. If decoding fails, `decodedPath` stays null, `new File` throws,
                        // the outer catch resets `realPath` to empty, and the original URL is used
                        // as the key.
                        realPath = Uri.parse(videoPath).getPath();
                        if (!TextUtils.isEmpty(realPath)) {
                            String decodedPath = null;
                            try {
                                decodedPath = URLDecoder.decode(realPath, "UTF-8");
                            } catch (Exception unused) {
                            }
                            realPath = new File(decodedPath).getPath();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        realPath = "";
                    }
                }
                if (!TextUtils.isEmpty(realPath)) {
                    path = realPath;
                }
            }
            final String queryPath = path;
            XLThreadPool.ReadWriteExecutors.readExecutor.execute(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    VideoPlayRecord record = PlayRecordManager.this.dao.getRecordByUrl(queryPath);
                    callback.onRecordLoaded(record);
                }
            });
        }
    }

    /**
     * Saves only when the flag actually changes: "1" marks watched and empty marks unwatched. An
     * empty URL or a missing record is a no-op. The lookup and save run on the calling thread.
     */
    public void updateWatchedFlag(String mUrl, boolean isWatched) {
        if (!TextUtils.isEmpty(mUrl)) {
            VideoPlayRecord record = this.dao.getRecordByUrl(mUrl);
            if (record == null) {
                return;
            }
            if (isWatched && !TextUtils.equals(record.watchedFlag, "1")) {
                record.watchedFlag = "1";
                this.dao.saveRecord(record);
            } else if (!isWatched && TextUtils.equals(record.watchedFlag, "1")) {
                record.watchedFlag = "";
                this.dao.saveRecord(record);
            }
        }
    }

    /**
     * For async queries this is called on the read executor thread, not the caller's thread.
     */
    public interface RecordsCallback {
        void onRecordsLoaded(List<VideoPlayRecord> records);
    }

    /**
     * Receives null when the path is empty or no stored record matches.
     */
    public interface RecordCallback {
        void onRecordLoaded(VideoPlayRecord videoPlayRecord);
    }
}
