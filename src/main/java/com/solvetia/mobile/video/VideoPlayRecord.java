package com.solvetia.mobile.video;

import com.wellenix.xpan.bean.XFile;

import org.json.JSONObject;

/**
 * One play record: what was played, from which page, and how far. VideoPlayRecordDao stores the
 * persistent fields (keyed by webUrl); the fields from progress on live only while the record is
 * in memory.
 */
public class VideoPlayRecord {

    /** The kind of record, stored as its name in the type_tag column. */
    public enum RECORD_TYPE {
        TAG_LONG_VIDEO,
        TAG_XPAN
    }

    public String playUrl;
    public String sourceId;
    public String userId;
    public String webUrl;
    public String webCookie;
    public String webUserAgent;
    public String typeTag;
    public String title;
    public String auditName;
    public String auditStatus;
    public String coverUrl;
    public long duration;
    public long position;
    public long lastPlayTimestamp;
    public long fileSize;
    public String downloadUrl;
    public String cid;
    public String gcid;
    public String movieId;
    public String movieType;
    public long taskId;
    public long btSubIndex;
    public int width;
    public int height;
    public boolean audio;
    public int audioTrack;
    public String subtitle;
    public String resolution;
    /** The site a web video was played on, and its media id, for replaying it from the history. */
    public String siteName;
    public String mediaId;

    public int progress;
    public String watchedFlag;
    public String sourceUrl;
    public String extraInfo;
    public String md5;
    public String savePath;
    public String deleteStatus;
    public int fileType;
    public int state;
    /** The cloud file a record from the cloud drive's play events belongs to. */
    public XFile xpanFile;

    public VideoPlayRecord() {
    }

    public VideoPlayRecord(String playUrl, String sourceId, String userId, String webUrl, String webCookie,
                           String webUserAgent, String typeTag, String title, String auditName, String auditStatus,
                           String coverUrl, long duration, long position, long lastPlayTimestamp, long fileSize,
                           String downloadUrl, String cid, String gcid, String movieId, String movieType, long taskId,
                           long btSubIndex, int width, int height, boolean audio, int audioTrack,
                           String subtitle, String resolution) {
        this.playUrl = playUrl;
        this.sourceId = sourceId;
        this.userId = userId;
        this.webUrl = webUrl;
        this.webCookie = webCookie;
        this.webUserAgent = webUserAgent;
        this.typeTag = typeTag;
        this.title = title;
        this.auditName = auditName;
        this.auditStatus = auditStatus;
        this.coverUrl = coverUrl;
        this.duration = duration;
        this.position = position;
        this.lastPlayTimestamp = lastPlayTimestamp;
        this.fileSize = fileSize;
        this.downloadUrl = downloadUrl;
        this.cid = cid;
        this.gcid = gcid;
        this.movieId = movieId;
        this.movieType = movieType;
        this.taskId = taskId;
        this.btSubIndex = btSubIndex;
        this.width = width;
        this.height = height;
        this.audio = audio;
        this.audioTrack = audioTrack;
        this.subtitle = subtitle;
        this.resolution = resolution;
    }

    /**
     * A record read from the cloud drive's play events. Keys are the column names of the local
     * table; missing keys leave their fields empty.
     */
    public static VideoPlayRecord fromJson(JSONObject json) {
        VideoPlayRecord record = new VideoPlayRecord();
        record.playUrl = json.optString("play_url");
        record.sourceId = json.optString("source_id");
        record.userId = json.optString("user_id");
        record.webUrl = json.optString("web_url");
        record.title = json.optString("name");
        record.coverUrl = json.optString("cover_url");
        record.duration = json.optLong("duration");
        record.position = json.optLong("played_time");
        record.lastPlayTimestamp = json.optLong("last_play_timestamp");
        record.fileSize = json.optLong("size");
        record.gcid = json.optString("gcid");
        record.resolution = json.optString("resolution");
        record.typeTag = json.optString("type_tag", RECORD_TYPE.TAG_XPAN.toString());
        return record;
    }

    public String getTitle() {
        return title;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    /** The key the record is stored under. */
    public String getUid() {
        return webUrl;
    }

    public void setRecordType(RECORD_TYPE type) {
        typeTag = type.toString();
    }

    /** The record's type, or null when its tag names none. */
    public RECORD_TYPE getRecordType() {
        for (RECORD_TYPE type : RECORD_TYPE.values()) {
            if (type.toString().equals(typeTag)) {
                return type;
            }
        }
        return null;
    }

    /** Percent played: the progress set when the record was made, else from position and duration. */
    public int getPlayProgress() {
        if (progress > 0 || duration <= 0) {
            return progress;
        }
        return (int) Math.min(100, Math.ceil(position * 100.0 / duration));
    }
}
