/*
 * Defines the SQLite table that holds extra per-sub-task data and maps its rows to and from
 * BtSubTaskExtraInfo objects. create and drop build their SQL from tableName, columnNames lists
 * the same ten columns in the order create declares them, toContentValues prepares a row for
 * insert or update, and readSubTasks turns cursor rows back into objects.
 */
package downloader.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.android.billingclient.api.DataAndContextHelpers;
import com.wellenix.downloader.download.data.BtSubTaskExtraInfo;

import app.download.store.TableSchema;
import app.peer.PeerIdProvider;

import java.util.ArrayList;
import java.util.List;

public class BtSubTaskExtraTable implements TableSchema, PeerIdProvider {

  /**
   * The type argument is ignored, so every instance describes the same table.
   */
  public BtSubTaskExtraTable(int type) {}

  @Override
  public String tableName() {
    return "bt_sub_task_extra";
  }

  @Override
  public String getPeerId() {
    return "";
  }

  @Override
  public void create(SQLiteDatabase db, boolean ifNotExists) {
    StringBuilder builder = new StringBuilder("CREATE TABLE ");
    // With ifNotExists, calling create on an existing table does nothing instead of failing with
    // an SQL error.
    if (ifNotExists) {
      builder.append("IF NOT EXISTS ");
    }
    builder.append("\"").append(tableName()).append("\" (");
    // SQLite assigns _id on insert, which is why toContentValues leaves it out.
    builder.append("\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ,");
    builder.append("\"task_id\" INTEGER NOT NULL ,");
    builder.append("\"sub_task_id\" INTEGER NOT NULL ,");
    builder.append("\"display_name\" TEXT,");
    builder.append("\"playable_state\" INTEGER NOT NULL ,");

    builder.append("\"bt_sub_consume_state\" INTEGER NOT NULL ,");
    builder.append("\"sub_video_duration\" INTEGER NOT NULL ,");
    builder.append("\"sub_video_width\" INTEGER NOT NULL ,");
    builder.append("\"sub_video_height\" INTEGER NOT NULL ,");
    // A new column must be added here and also in columnNames, toContentValues and readSubTasks,
    // or writes and reads will disagree with the schema.
    builder.append("\"compress_password\" TEXT");

    builder.append(");");
    db.execSQL(builder.toString());
  }

  @Override
  public void drop(SQLiteDatabase db, boolean ifExists) {
    StringBuilder builder = new StringBuilder();
    builder.append("DROP TABLE ").append(ifExists ? "IF EXISTS " : "")
        .append("\"")
        .append(tableName())
        .append("\"");
    db.execSQL(builder.toString());
  }

  @Override
  public List<String> columnNames() {
    // The names match the columns declared in create, in the same order, and include _id.
    List<String> names = new ArrayList<>();
    names.add("_id");
    names.add("task_id");
    names.add("sub_task_id");
    names.add("display_name");
    names.add("playable_state");
    names.add("bt_sub_consume_state");
    names.add("sub_video_duration");
    names.add("sub_video_width");
    names.add("sub_video_height");
    names.add("compress_password");
    return names;
  }

  public static ContentValues toContentValues(BtSubTaskExtraInfo info) {
    ContentValues values = new ContentValues();
    values.put("task_id", info.getTaskId());
    values.put("sub_task_id", info.getSubTaskId());
    String display_name = info.getDisplayName();
    // Null or empty display names are stored as empty text, so this path never writes SQL NULL to
    // the column; the password below is handled the same way.
    values.put("display_name", TextUtils.isEmpty(display_name) ? "" : display_name);
    values.put("playable_state", info.getPlayableState());
    values.put("bt_sub_consume_state", info.getConsumedState());
    values.put("sub_video_duration", info.getVideoDuration());
    values.put("sub_video_width", info.getVideoWith());
    values.put("sub_video_height", info.getVideoHeight());
    String pass = info.getCompressPass();
    values.put("compress_password", TextUtils.isEmpty(pass) ? "" : pass);
    return values;
  }

  /**
   * The cursor must already sit on a valid row, because the do-while reads the current row before
   * the first moveToNext and stops once moveToNext returns false after the last row. Rows are
   * appended to subTasks and do not replace what it already holds.
   */
  public static void readSubTasks(Cursor cursor, List<BtSubTaskExtraInfo> subTasks) {
    do {
      BtSubTaskExtraInfo info = new BtSubTaskExtraInfo();

      // The last argument of each helper call is the fallback value: 0 for _id, -1 for the task
      // and sub-task ids, and 0 or empty text for the rest.
      info.set_id(DataAndContextHelpers.getLong(cursor, "_id", 0L));
      info.setTaskId(DataAndContextHelpers.getLong(cursor, "task_id", -1L));
      info.setSubTaskId(DataAndContextHelpers.getLong(cursor, "sub_task_id", -1L));
      info.setDisplayName(DataAndContextHelpers.getString(cursor, "display_name", ""));
      info.setPlayableState(DataAndContextHelpers.getInt(cursor, "playable_state", 0));
      info.setConsumedState(DataAndContextHelpers.getInt(cursor,"bt_sub_consume_state", 0));
      info.setVideoDuration(DataAndContextHelpers.getInt(cursor, "sub_video_duration", 0));
      info.setVideoWith(DataAndContextHelpers.getInt(cursor, "sub_video_width", 0));
      info.setVideoHeight(DataAndContextHelpers.getInt(cursor, "sub_video_height", 0));
      info.setCompressPass(DataAndContextHelpers.getString(cursor, "compress_password", ""));

      subTasks.add(info);
    } while (cursor.moveToNext());
  }
}
