package download.task;

import android.database.Cursor;

/**
 * Positions of the download table's columns in a cursor (see DownloadManager.UNDERLYING_COLUMNS),
 * so rows are read by index. A column the cursor lacks is -1.
 */
public class TaskColumnIndex {
    public int taskId = -1;
    public int title = -1;
    public int localFileName = -1;
    public int fileSize = -1;
    public int cid = -1;
    public int gcid = -1;
    public int url = -1;
    public int refUrl = -1;
    public int createTime = -1;
    public int lastModifiedTime = -1;
    public int downloadDurationTime = -1;
    public int taskType = -1;
    public int infoHash = -1;
    public int status = -1;
    public int errorMsg = -1;
    public int resLinkTotal = -1;
    public int resLinkUsed = -1;
    public int downloadedSize = -1;
    public int downloadSpeed = -1;
    public int originSpeed = -1;
    public int originReceivedSize = -1;
    public int p2pSpeed = -1;
    public int p2sSpeed = -1;
    public int p2pReceivedSize = -1;
    public int p2sReceivedSize = -1;
    public int vipChannelSpeedup = -1;
    public int vipChannelSpeed = -1;
    public int vipChannelStatusCode = -1;
    public int vipChannelStatus = -1;
    public int vipChannelReceivedSize = -1;
    public int dcdnSpeed = -1;
    public int dcdnReceivedSize = -1;
    public int visible = -1;
    public int customFlags = -1;
    public int rangeInfo = -1;
    public int vipTrailStatusCode = -1;
    public int vipTrailStatus = -1;
    public int slowAccSpeed = -1;
    public int slowAccStatus = -1;
    public int slowAccErrno = -1;
    public int firstMediaState = -1;
    public int lanAccState = -1;
    public int originErrcode = -1;
    public int taskTypeExt = -1;
    public int groupId = -1;
    public int premiumEmergency = -1;
    public int premiumBytes = -1;
    public int premiumUsing = -1;
    public int premiumCount = -1;
    public int cookieData = -1;
    public int totalFileCount = -1;
    public int downloadFileCount = -1;

    /** Reads the positions from cursor; a null cursor leaves them as they are. */
    public void init(Cursor cursor) {
        if (cursor == null) {
            return;
        }
        taskId = cursor.getColumnIndex("_id");
        title = cursor.getColumnIndex("title");
        localFileName = cursor.getColumnIndex("_data");
        fileSize = cursor.getColumnIndex("total_bytes");
        cid = cursor.getColumnIndex("cid");
        gcid = cursor.getColumnIndex("gcid");
        url = cursor.getColumnIndex("uri");
        refUrl = cursor.getColumnIndex("referer");
        createTime = cursor.getColumnIndex("create_time");
        lastModifiedTime = cursor.getColumnIndex("lastmod");
        downloadDurationTime = cursor.getColumnIndex("download_duration");
        taskType = cursor.getColumnIndex("task_type");
        infoHash = cursor.getColumnIndex("info_hash");
        status = cursor.getColumnIndex("status");
        errorMsg = cursor.getColumnIndex("error_msg");
        resLinkTotal = cursor.getColumnIndex("res_total");
        resLinkUsed = cursor.getColumnIndex("res_used");
        downloadedSize = cursor.getColumnIndex("current_bytes");
        downloadSpeed = cursor.getColumnIndex("download_speed");
        originSpeed = cursor.getColumnIndex("origin_speed");
        originReceivedSize = cursor.getColumnIndex("origin_receive_size");
        p2pSpeed = cursor.getColumnIndex("p2p_speed");
        p2sSpeed = cursor.getColumnIndex("p2s_speed");
        p2pReceivedSize = cursor.getColumnIndex("p2p_receive_size");
        p2sReceivedSize = cursor.getColumnIndex("p2s_receive_size");
        vipChannelSpeedup = cursor.getColumnIndex("vip_speedup");
        vipChannelSpeed = cursor.getColumnIndex("vip_speed");
        vipChannelStatusCode = cursor.getColumnIndex("vip_errno");
        vipChannelStatus = cursor.getColumnIndex("vip_status");
        vipChannelReceivedSize = cursor.getColumnIndex("vip_receive_size");
        dcdnSpeed = cursor.getColumnIndex("dcdn_speed");
        dcdnReceivedSize = cursor.getColumnIndex("dcdn_receive_size");
        visible = cursor.getColumnIndex("is_visible_in_downloads_ui");
        customFlags = cursor.getColumnIndex("custom_flags");
        rangeInfo = cursor.getColumnIndex("range_info");
        vipTrailStatusCode = cursor.getColumnIndex("vip_trial_errno");
        vipTrailStatus = cursor.getColumnIndex("vip_trial_status");
        slowAccSpeed = cursor.getColumnIndex("slow_acc_speed");
        slowAccStatus = cursor.getColumnIndex("slow_acc_status");
        slowAccErrno = cursor.getColumnIndex("slow_acc_errno");
        firstMediaState = cursor.getColumnIndex("fm_state");
        lanAccState = cursor.getColumnIndex("lan_acc_state");
        originErrcode = cursor.getColumnIndex("origin_errcode");
        taskTypeExt = cursor.getColumnIndex("task_type_ext");
        groupId = cursor.getColumnIndex("group_id");
        premiumEmergency = cursor.getColumnIndex("premium_emergency");
        premiumBytes = cursor.getColumnIndex("premium_bytes");
        premiumUsing = cursor.getColumnIndex("premium_using");
        premiumCount = cursor.getColumnIndex("premium_count");
        cookieData = cursor.getColumnIndex("cookie_data");
        totalFileCount = cursor.getColumnIndex("total_file_count");
        downloadFileCount = cursor.getColumnIndex("download_file_count");
    }
}
