/*
 * Maps VideoPlayRecord entities to the VIDEO_PLAY_RECORD table, which has 28 columns and is keyed
 * by the web_url text column rather than a numeric id. createTable and dropTable manage the
 * schema, and the two bindValues overloads copy entity fields into parameters 1 to 28. readEntity
 * rebuilds an entity by passing every column, in order, to the VideoPlayRecord constructor, while
 * getKey, readKey and updateKeyAfterInsert all resolve to webUrl. Property names, column names and
 * entity field names often differ, so column position is the only link between a Property, a bind
 * index and a constructor argument, and all three must move together.
 */
package com.solvetia.mobile.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.solvetia.mobile.video.VideoPlayRecord;

import app.database.IdentityScopeDaoSession;

import daobase.Payload;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class VideoPlayRecordDao extends Payload<VideoPlayRecord, String> {

    /**
     * The same name is repeated inside the createTable and dropTable SQL strings, so a rename has
     * to change all three places.
     */
    public static final String TABLENAME = "VIDEO_PLAY_RECORD";

    /**
     * Properties of entity VideoPlayRecord.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * Property names and entity fields do not always match, as the bindValues methods show:
         * Name is the title field, PlayedTime is position, Size is fileSize, MTaskId is taskId,
         * MSubIndex is btSubIndex, VideoWidth and VideoHeight are width and height, IsAudio is
         * audio, MRemoteAudioTrack is audioTrack and MRemoteSubtitle is subtitle.
         */
        public final static Property PlayUrl = new Property(0, String.class, "playUrl", false, "play_url");
        public final static Property SourceId = new Property(1, String.class, "sourceId", false, "source_id");
        public final static Property UserId = new Property(2, String.class, "userId", false, "user_id");
        /**
         * WebUrl is the only Property flagged as the primary key, and its ordinal 3 is the
         * position that readKey reads.
         */
        public final static Property WebUrl = new Property(3, String.class, "webUrl", true, "web_url");
        public final static Property WebCooke = new Property(4, String.class, "webCooke", false, "web_cookie");
        public final static Property WebUserAgent = new Property(5, String.class, "webUserAgent", false, "web_ua");
        public final static Property TypeTag = new Property(6, String.class, "typeTag", false, "type_tag");
        public final static Property Name = new Property(7, String.class, "name", false, "name");
        public final static Property AuditName = new Property(8, String.class, "auditName", false, "audit_name");
        public final static Property AuditStatus = new Property(9, String.class, "auditStatus", false, "audit_status");
        public final static Property CoverUrl = new Property(10, String.class, "coverUrl", false, "cover_url");
        /**
         * Duration, PlayedTime, LastPlayTimestamp and Size are primitive longs, so their columns
         * are NOT NULL and readEntity reads them without null checks.
         */
        public final static Property Duration = new Property(11, long.class, "duration", false, "duration");
        public final static Property PlayedTime = new Property(12, long.class, "playedTime", false, "played_time");
        public final static Property LastPlayTimestamp = new Property(13, long.class, "lastPlayTimestamp", false, "last_play_timestamp");
        public final static Property Size = new Property(14, long.class, "size", false, "size");
        public final static Property DownloadUrl = new Property(15, String.class, "downloadUrl", false, "download_url");
        public final static Property Cid = new Property(16, String.class, "cid", false, "cid");
        public final static Property Gcid = new Property(17, String.class, "gcid", false, "gcid");
        public final static Property MovieId = new Property(18, String.class, "movieId", false, "movie_id");
        public final static Property MovieType = new Property(19, String.class, "movieType", false, "movie_type");
        public final static Property MTaskId = new Property(20, long.class, "mTaskId", false, "task_id");
        public final static Property MSubIndex = new Property(21, long.class, "mSubIndex", false, "sub_task_index");
        /**
         * VideoWidth and VideoHeight are ints; they are bound through bindLong and read back with
         * getInt.
         */
        public final static Property VideoWidth = new Property(22, int.class, "videoWidth", false, "video_width");
        public final static Property VideoHeight = new Property(23, int.class, "videoHeight", false, "video_height");
        /**
         * IsAudio is stored in is_audio as 1 or 0.
         */
        public final static Property IsAudio = new Property(24, boolean.class, "isAudio", false, "is_audio");
        public final static Property MRemoteAudioTrack = new Property(25, int.class, "mRemoteAudioTrack", false, "remote_audio_track");
        public final static Property MRemoteSubtitle = new Property(26, String.class, "mRemoteSubtitle", false, "remote_subtitle");
        public final static Property Resolution = new Property(27, String.class, "resolution", false, "resolution");
    }


    public VideoPlayRecordDao(DaoConfig config, IdentityScopeDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // Without IF NOT EXISTS, SQLite fails when the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // web_url is TEXT PRIMARY KEY NOT NULL rather than an INTEGER key, so it is not the rowid
        // and SQLite never fills it in. The numeric and boolean columns are NOT NULL because their
        // fields are primitives.
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_PLAY_RECORD\" (" +
                "\"play_url\" TEXT," + // 0: playUrl
                "\"source_id\" TEXT," + // 1: sourceId
                "\"user_id\" TEXT," + // 2: userId
                "\"web_url\" TEXT PRIMARY KEY NOT NULL ," + // 3: webUrl
                "\"web_cookie\" TEXT," + // 4: webCooke
                "\"web_ua\" TEXT," + // 5: webUserAgent
                "\"type_tag\" TEXT," + // 6: typeTag
                "\"name\" TEXT," + // 7: name
                "\"audit_name\" TEXT," + // 8: auditName
                "\"audit_status\" TEXT," + // 9: auditStatus
                "\"cover_url\" TEXT," + // 10: coverUrl
                "\"duration\" INTEGER NOT NULL ," + // 11: duration
                "\"played_time\" INTEGER NOT NULL ," + // 12: playedTime
                "\"last_play_timestamp\" INTEGER NOT NULL ," + // 13: lastPlayTimestamp
                "\"size\" INTEGER NOT NULL ," + // 14: size
                "\"download_url\" TEXT," + // 15: downloadUrl
                "\"cid\" TEXT," + // 16: cid
                "\"gcid\" TEXT," + // 17: gcid
                "\"movie_id\" TEXT," + // 18: movieId
                "\"movie_type\" TEXT," + // 19: movieType
                "\"task_id\" INTEGER NOT NULL ," + // 20: mTaskId
                "\"sub_task_index\" INTEGER NOT NULL ," + // 21: mSubIndex
                "\"video_width\" INTEGER NOT NULL ," + // 22: videoWidth
                "\"video_height\" INTEGER NOT NULL ," + // 23: videoHeight
                "\"is_audio\" INTEGER NOT NULL ," + // 24: isAudio
                "\"remote_audio_track\" INTEGER NOT NULL ," + // 25: mRemoteAudioTrack
                "\"remote_subtitle\" TEXT," + // 26: mRemoteSubtitle
                "\"resolution\" TEXT);"); // 27: resolution
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_PLAY_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    public void bindValues(DatabaseStatement stmt, VideoPlayRecord entity) {
        // Resets all 28 parameters to NULL before binding, so when the statement is reused, a
        // skipped null field is written as NULL instead of the previous entity's value.
        stmt.clearBindings();

        // Only playUrl is read through a getter; every other value comes directly from a public
        // field of the entity.
        String playUrl = entity.getPlayUrl();
        if (playUrl != null) {
            stmt.bindString(1, playUrl);
        }

        String sourceId = entity.sourceId;
        if (sourceId != null) {
            stmt.bindString(2, sourceId);
        }

        String userId = entity.userId;
        if (userId != null) {
            stmt.bindString(3, userId);
        }

        // webUrl is the key. When it is null, parameter 4 stays NULL and the NOT NULL primary key
        // makes an insert fail, so a record needs a URL before it is saved.
        String webUrl = entity.webUrl;
        if (webUrl != null) {
            stmt.bindString(4, webUrl);
        }

        String webCookie = entity.webCookie;
        if (webCookie != null) {
            stmt.bindString(5, webCookie);
        }

        String webUserAgent = entity.webUserAgent;
        if (webUserAgent != null) {
            stmt.bindString(6, webUserAgent);
        }

        String typeTag = entity.typeTag;
        if (typeTag != null) {
            stmt.bindString(7, typeTag);
        }

        // The title field fills parameter 8, which is the name column.
        String name = entity.title;
        if (name != null) {
            stmt.bindString(8, name);
        }

        String auditName = entity.auditName;
        if (auditName != null) {
            stmt.bindString(9, auditName);
        }

        String auditStatus = entity.auditStatus;
        if (auditStatus != null) {
            stmt.bindString(10, auditStatus);
        }

        String coverUrl = entity.coverUrl;
        if (coverUrl != null) {
            stmt.bindString(11, coverUrl);
        }
        // These primitives are bound without a null check: duration goes to 12, position to
        // played_time at 13, lastPlayTimestamp to 14, and fileSize to size at 15.
        stmt.bindLong(12, entity.duration);
        stmt.bindLong(13, entity.position);
        stmt.bindLong(14, entity.lastPlayTimestamp);
        stmt.bindLong(15, entity.fileSize);

        String downloadUrl = entity.downloadUrl;
        if (downloadUrl != null) {
            stmt.bindString(16, downloadUrl);
        }

        String cid = entity.cid;
        if (cid != null) {
            stmt.bindString(17, cid);
        }

        String gcid = entity.gcid;
        if (gcid != null) {
            stmt.bindString(18, gcid);
        }

        String movieId = entity.movieId;
        if (movieId != null) {
            stmt.bindString(19, movieId);
        }

        String movieType = entity.movieType;
        if (movieType != null) {
            stmt.bindString(20, movieType);
        }
        // taskId and btSubIndex fill task_id and sub_task_index; width and height are ints widened
        // to long; audio becomes 1 or 0; and audioTrack fills remote_audio_track.
        stmt.bindLong(21, entity.taskId);
        stmt.bindLong(22, entity.btSubIndex);
        stmt.bindLong(23, entity.width);
        stmt.bindLong(24, entity.height);
        stmt.bindLong(25, entity.audio ? 1L : 0L);
        stmt.bindLong(26, entity.audioTrack);

        // subtitle and resolution are the last two columns, bound at 27 and 28, which match cursor
        // positions offset+26 and offset+27.
        String mRemoteSubtitle = entity.subtitle;
        if (mRemoteSubtitle != null) {
            stmt.bindString(27, mRemoteSubtitle);
        }

        String resolution = entity.resolution;
        if (resolution != null) {
            stmt.bindString(28, resolution);
        }
    }

    /**
     * Follows the same steps as the DatabaseStatement overload, for Android's SQLiteStatement. Any
     * change to one overload's indexes or field sources must be copied to the other.
     */
    @Override
    public void bindValues(SQLiteStatement stmt, VideoPlayRecord entity) {
        stmt.clearBindings();

        String playUrl = entity.getPlayUrl();
        if (playUrl != null) {
            stmt.bindString(1, playUrl);
        }

        String sourceId = entity.sourceId;
        if (sourceId != null) {
            stmt.bindString(2, sourceId);
        }

        String userId = entity.userId;
        if (userId != null) {
            stmt.bindString(3, userId);
        }

        String webUrl = entity.webUrl;
        if (webUrl != null) {
            stmt.bindString(4, webUrl);
        }

        String webCookie = entity.webCookie;
        if (webCookie != null) {
            stmt.bindString(5, webCookie);
        }

        String webUserAgent = entity.webUserAgent;
        if (webUserAgent != null) {
            stmt.bindString(6, webUserAgent);
        }

        String typeTag = entity.typeTag;
        if (typeTag != null) {
            stmt.bindString(7, typeTag);
        }

        String name = entity.title;
        if (name != null) {
            stmt.bindString(8, name);
        }

        String auditName = entity.auditName;
        if (auditName != null) {
            stmt.bindString(9, auditName);
        }

        String auditStatus = entity.auditStatus;
        if (auditStatus != null) {
            stmt.bindString(10, auditStatus);
        }

        String coverUrl = entity.coverUrl;
        if (coverUrl != null) {
            stmt.bindString(11, coverUrl);
        }
        stmt.bindLong(12, entity.duration);
        stmt.bindLong(13, entity.position);
        stmt.bindLong(14, entity.lastPlayTimestamp);
        stmt.bindLong(15, entity.fileSize);

        String downloadUrl = entity.downloadUrl;
        if (downloadUrl != null) {
            stmt.bindString(16, downloadUrl);
        }

        String cid = entity.cid;
        if (cid != null) {
            stmt.bindString(17, cid);
        }

        String gcid = entity.gcid;
        if (gcid != null) {
            stmt.bindString(18, gcid);
        }

        String movieId = entity.movieId;
        if (movieId != null) {
            stmt.bindString(19, movieId);
        }

        String movieType = entity.movieType;
        if (movieType != null) {
            stmt.bindString(20, movieType);
        }
        stmt.bindLong(21, entity.taskId);
        stmt.bindLong(22, entity.btSubIndex);
        stmt.bindLong(23, entity.width);
        stmt.bindLong(24, entity.height);
        stmt.bindLong(25, entity.audio ? 1L : 0L);
        stmt.bindLong(26, entity.audioTrack);

        String mRemoteSubtitle = entity.subtitle;
        if (mRemoteSubtitle != null) {
            stmt.bindString(27, mRemoteSubtitle);
        }

        String resolution = entity.resolution;
        if (resolution != null) {
            stmt.bindString(28, resolution);
        }
    }

    @Override
    public String getKey(VideoPlayRecord entity) {
        // The key is the webUrl string itself, so no two rows can share a URL. A null entity gives
        // a null key.
        return entity != null ? entity.webUrl : null;
    }

    @Override
    public VideoPlayRecord readEntity(Cursor cursor, int offset) {
        // Arguments are passed to the constructor in column order, so the constructor's parameter
        // list must follow the table. For instance, the name column at offset+7 fills the eighth
        // argument, and is_audio reads as true for any nonzero value.
        VideoPlayRecord entity = new VideoPlayRecord(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // playUrl
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sourceId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // webUrl
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // webCooke
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // webUserAgent
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // typeTag
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // name
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // auditName
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // auditStatus
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // coverUrl
                cursor.getLong(offset + 11), // duration
                cursor.getLong(offset + 12), // playedTime
                cursor.getLong(offset + 13), // lastPlayTimestamp
                cursor.getLong(offset + 14), // size
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // downloadUrl
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // cid
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // gcid
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // movieId
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // movieType
                cursor.getLong(offset + 20), // mTaskId
                cursor.getLong(offset + 21), // mSubIndex
                cursor.getInt(offset + 22), // videoWidth
                cursor.getInt(offset + 23), // videoHeight
                cursor.getShort(offset + 24) != 0, // isAudio
                cursor.getInt(offset + 25), // mRemoteAudioTrack
                cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // mRemoteSubtitle
                cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27) // resolution
        );
        return entity;
    }

    /**
     * Uses offset + 3 rather than offset + 0 because web_url is the fourth column, so moving that
     * column means changing this index as well.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The primary key is the web_url column.
        return cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
    }

    @Override
    public String updateKeyAfterInsert(VideoPlayRecord entity, long rowId) {
        // rowId is ignored: with a TEXT primary key, the SQLite rowid is a separate hidden value,
        // so the key stays the webUrl already set on the entity.
        return entity.webUrl;
    }

}
