/*
 * Caches the column positions of a download-task cursor, so rows can be read by index instead of
 * looking up each column name on every row. bindColumns must run against a cursor before the
 * fields are used; until then every field is 0.
 */
package app.download.store;

import android.database.Cursor;

public class ColumnIndexes {
    public int columnId;
    public int columnParentId;
    public int columnSubIndex;
    public int columnTitle;
    public int columnTotalBytes;
    public int columnCurrentBytes;
    public int columnData;
    public int columnStatus;
    public int columnCid;
    public int columnGcid;
    public int columnRangeInfo;
    public int columnRealSubIndex;
    public int columnVipStatus;
    public int columnVipErrno;
    public int columnVipTrialStatus;
    public int columnVipTrialErrno;
    public int columnFmState;
    public int columnDcdnReceiveSize;
    public int columnDcdnSpeed;
    public int columnDownloadSpeed;

    /**
     * Cursor.getColumnIndex returns -1 for a column the cursor lacks, so a caller must check for
     * -1 before reading through a field whose column may be absent from the projection.
     */
    public void bindColumns(Cursor c) {
        // A null cursor leaves every index as it was, either 0 by default or the value from an
        // earlier bind.
        if (null == c) {
            return;
        }
        columnId = c.getColumnIndex("_id");
        columnParentId = c.getColumnIndex("bt_parent_id");
        columnSubIndex = c.getColumnIndex("bt_sub_index");
        columnTitle = c.getColumnIndex("title");
        columnTotalBytes = c.getColumnIndex("total_bytes");
        columnCurrentBytes = c.getColumnIndex("current_bytes");
        columnData = c.getColumnIndex("_data");
        columnStatus = c.getColumnIndex("status");
        columnCid = c.getColumnIndex("cid");
        columnGcid = c.getColumnIndex("gcid");
        columnRangeInfo = c.getColumnIndex("range_info");
        columnRealSubIndex = c.getColumnIndex("bt_real_sub_index");
        columnVipStatus = c.getColumnIndex("vip_status");
        columnVipErrno = c.getColumnIndex("vip_errno");
        columnVipTrialStatus = c.getColumnIndex("vip_trial_status");
        columnVipTrialErrno = c.getColumnIndex("vip_trial_errno");
        columnFmState = c.getColumnIndex("fm_state");
        columnDcdnReceiveSize = c.getColumnIndex("dcdn_receive_size");
        columnDcdnSpeed = c.getColumnIndex("dcdn_speed");
        columnDownloadSpeed = c.getColumnIndex("download_speed");
    }
}
