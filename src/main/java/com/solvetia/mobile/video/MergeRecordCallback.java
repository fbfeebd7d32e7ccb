/*
 * When the lookup of an existing play record finishes, this callback either makes room for a new
 * record or fills the blank fields of the pending record from the stored one, and then queues a
 * save. For a new record, the row with the oldest last-play time is deleted first once the table
 * holds 30 or more rows. For an existing record, each empty or zero field of target takes the
 * stored value, so values the caller already set win. Finally subtitle gets a fallback, userId is
 * cleared, and SaveRecordTask is queued on the write executor only when target has a uid.
 */
package com.solvetia.mobile.video;

import android.text.TextUtils;

import com.wellenix.common.concurrent.XLThreadPool;
import com.solvetia.mobile.greendao.VideoPlayRecordDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

import app.account.AccountUtil;
import app.player3.SaveRecordTask;

// 把本地已有记录合并进待保存的记录，再异步保存
public class MergeRecordCallback implements PlayRecordManager.RecordCallback {
    /**
     * Supplies the repository (manager.dao) used for counting and pruning, and is passed on to
     * SaveRecordTask.
     */
    public final PlayRecordManager manager;
    public final VideoPlayRecord target;

    public MergeRecordCallback(PlayRecordManager manager,
                               VideoPlayRecord target) {
        this.manager = manager;
        this.target = target;
    }

    @Override
    public void onRecordLoaded(VideoPlayRecord local) {
        if (local == null) {
            // 本地没有这条记录，是新增
            // 检查本地记录数量，达到30条时删除最早播放的那条。
            long count = 0L;
            VideoPlayRecordDao countDao = manager.dao.getDao();
            if (countDao != null) {
                // 统计表中记录条数
                count = countDao.count();
            }
            // Each new record deletes at most one row. For example, at 30 rows one is removed and
            // the new save brings the count back to 30, but a table already at 35 stays at 35.
            if (count >= 30L) {
                PlayRecordRepository repository = manager.dao;
                VideoPlayRecordDao dao = repository.getDao();
                if (dao != null) {
                    QueryBuilder<VideoPlayRecord> builder = dao.queryBuilder();
                    // Sorting ascending by LastPlayTimestamp with a limit of 1 picks the least
                    // recently played record.
                    builder.orderAsc(VideoPlayRecordDao.Properties.LastPlayTimestamp);
                    builder.limit(1);
                    List<VideoPlayRecord> list = builder.list();
                    if (!list.isEmpty()) {
                        repository.deleteRecords(list.get(0).getUid());
                    }
                }
            }
        } else {
            // 本地已有记录，是更新
            if (TextUtils.isEmpty(target.playUrl)) {
                // playUrl, webUrl and coverUrl are copied together so they come from the same
                // record. When playUrl is set, a missing webUrl pulls only webUrl and coverUrl.
                target.playUrl = local.playUrl;
                target.webUrl = local.webUrl;
                target.coverUrl = local.coverUrl;
            } else if (TextUtils.isEmpty(target.webUrl)) {
                target.webUrl = local.webUrl;
                target.coverUrl = local.coverUrl;
            }
            // Zero is treated as unset for duration and progress, so a progress of exactly 0 on
            // target is replaced by the stored progress.
            if (target.duration == 0) {
                target.duration = local.duration;
            }
            if (TextUtils.isEmpty(target.resolution)) {
                target.resolution = local.resolution;
            }
            if (TextUtils.isEmpty(target.md5)) {
                target.md5 = local.md5;
            }
            if (target.progress == 0) {
                target.progress = local.progress;
            }
            if (TextUtils.isEmpty(target.savePath)) {
                target.savePath = local.savePath;
            }
        }

        // This runs for both branches: for a new record an empty subtitle becomes "", and for an
        // existing one it takes the stored subtitle.
        if (TextUtils.isEmpty(target.subtitle)) {
            if (local != null) {
                target.subtitle = local.subtitle;
            } else {
                target.subtitle = "";
            }
        }

        // Finally push record
        AccountUtil.getUserId();
        target.userId = "";
        // A record without a uid is not queued, so nothing is saved for it.
        if (!TextUtils.isEmpty(target.getUid())) {
            XLThreadPool.ReadWriteExecutors.writeExecutor.execute(new SaveRecordTask(manager, target));
        }
    }
}
