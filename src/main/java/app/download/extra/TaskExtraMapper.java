package app.download.extra;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.download.store.TableSchema;

import com.wellenix.downloader.download.data.TaskExtraInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The task_extra table, one row a task (see TaskExtraStore), and its mapping to TaskExtraInfo. The
 * table made here has every column, those that TaskExtraOpenHelper's upgrades add included.
 */
public class TaskExtraMapper implements TableSchema {
    private static final String[][] COLUMNS = {
            {"task_id", "INTEGER PRIMARY KEY NOT NULL"}, {"seen", "INTEGER"}, {"create_origin", "TEXT"},
            {"sniff_keyword", "TEXT"}, {"website_name", "TEXT"}, {"icon_url", "TEXT"},
            {"display_name", "TEXT"}, {"ref_url", "TEXT"}, {"playable_state", "INTEGER"},
            {"bt_sub_index_playable", "INTEGER"}, {"task_video_duration", "INTEGER"},
            {"legal_state", "INTEGER"}, {"compress_password", "TEXT"}, {"max_download_speed", "INTEGER"},
            {"task_video_width", "INTEGER"}, {"task_video_height", "INTEGER"},
            {"ad_report_engine_json_str", "TEXT"}, {"user_id", "INTEGER"}, {"magnet_url", "TEXT"},
            {"task_custom_flag", "INTEGER"}, {"pan_invalidate_reason", "TEXT"}, {"task_extra_str", "TEXT"},
            {"xfile_id_str", "TEXT"}, {"resolution", "TEXT"}, {"new_mp4_file_path", "TEXT"},
            {"run_downloading", "TEXT"}, {"private_file_path", "TEXT"}, {"sort_time", "INTEGER"}};

    /** version is that of the schema asked for; every version describes this same table. */
    public TaskExtraMapper(int version) {
    }

    @Override
    public String tableName() {
        return "task_extra";
    }

    @Override
    public List<String> columnNames() {
        List<String> names = new ArrayList<>();
        for (String[] column : COLUMNS) {
            names.add(column[0]);
        }
        return names;
    }

    @Override
    public void create(SQLiteDatabase db, boolean ifNotExists) {
        StringBuilder sql = new StringBuilder("CREATE TABLE ");
        if (ifNotExists) {
            sql.append("IF NOT EXISTS ");
        }
        sql.append("\"").append(tableName()).append("\" (");
        for (int i = 0; i < COLUMNS.length; i++) {
            sql.append(i == 0 ? "" : ", ").append('"').append(COLUMNS[i][0]).append("\" ").append(COLUMNS[i][1]);
        }
        db.execSQL(sql.append(");").toString());
    }

    @Override
    public void drop(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + tableName() + "\"");
    }

    public static ContentValues toContentValues(TaskExtraInfo info) {
        ContentValues values = new ContentValues();
        values.put("task_id", info.mTaskId);
        values.put("seen", info.mSeen);
        values.put("create_origin", info.mCreateOrigin);
        values.put("sniff_keyword", info.mSniffKeyword);
        values.put("website_name", info.mWebsiteName);
        values.put("icon_url", info.mIconUrl);
        values.put("display_name", info.mDisplayName);
        values.put("ref_url", info.mRefUrl);
        values.put("playable_state", info.mPlayableState);
        values.put("bt_sub_index_playable", info.mBtSubIndexPlayable);
        values.put("task_video_duration", info.mVideoDuration);
        values.put("legal_state", info.mLegalState);
        values.put("compress_password", info.mCompressedFilePass);
        values.put("max_download_speed", info.mMaxDownloadSpeed);
        values.put("task_video_width", info.mVideoWith);
        values.put("task_video_height", info.mVideoHeight);
        values.put("ad_report_engine_json_str", info.mAdReportEngineJSONStr);
        values.put("user_id", info.mUserId);
        values.put("magnet_url", info.magnetUrl);
        values.put("task_custom_flag", info.taskCustomFlag);
        values.put("pan_invalidate_reason", info.panInvalidateReason);
        values.put("task_extra_str", info.getExtra());
        values.put("xfile_id_str", info.getXFileId());
        values.put("resolution", info.getResolution());
        values.put("new_mp4_file_path", info.getNewMp4FilePath());
        values.put("run_downloading", info.runDownloading ? "1" : "0");
        values.put("private_file_path", info.privateFilePath);
        values.put("sort_time", info.sortTime);
        return values;
    }

    /** Reads the rows from the cursor's current one to its end into out. */
    public static void fromCursor(Cursor c, List<TaskExtraInfo> out) {
        do {
            TaskExtraInfo info = new TaskExtraInfo(c.getLong(c.getColumnIndexOrThrow("task_id")));
            info.mSeen = integer(c, "seen");
            info.mCreateOrigin = text(c, "create_origin");
            info.mSniffKeyword = text(c, "sniff_keyword");
            info.mWebsiteName = text(c, "website_name");
            info.mIconUrl = text(c, "icon_url");
            info.mDisplayName = text(c, "display_name");
            info.mRefUrl = text(c, "ref_url");
            info.mPlayableState = integer(c, "playable_state");
            info.mBtSubIndexPlayable = integer(c, "bt_sub_index_playable");
            info.mVideoDuration = integer(c, "task_video_duration");
            info.mLegalState = integer(c, "legal_state");
            info.mCompressedFilePass = text(c, "compress_password");
            info.mMaxDownloadSpeed = number(c, "max_download_speed");
            info.mVideoWith = integer(c, "task_video_width");
            info.mVideoHeight = integer(c, "task_video_height");
            info.mAdReportEngineJSONStr = text(c, "ad_report_engine_json_str");
            info.mUserId = number(c, "user_id");
            info.magnetUrl = text(c, "magnet_url");
            info.taskCustomFlag = number(c, "task_custom_flag");
            info.panInvalidateReason = text(c, "pan_invalidate_reason");
            info.setExtra(text(c, "task_extra_str"));
            info.setXFileId(text(c, "xfile_id_str"));
            info.setResolution(text(c, "resolution"));
            info.setNewMp4FilePath(text(c, "new_mp4_file_path"));
            info.runDownloading = "1".equals(text(c, "run_downloading"));
            info.privateFilePath = text(c, "private_file_path");
            info.sortTime = number(c, "sort_time");
            out.add(info);
        } while (c.moveToNext());
    }

    private static String text(Cursor c, String column) {
        int index = c.getColumnIndex(column);
        return index == -1 ? null : c.getString(index);
    }

    private static long number(Cursor c, String column) {
        int index = c.getColumnIndex(column);
        return index == -1 ? 0 : c.getLong(index);
    }

    private static int integer(Cursor c, String column) {
        return (int) number(c, column);
    }
}
