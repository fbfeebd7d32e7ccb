/*
 * Queries records whose type tag matches recordType, newest first, optionally limited to those
 * played within the last days days, and passes the list to callback on the thread that runs this
 * task. Unlike RecordPageQueryTask, the callback never receives null: a missing dao or a failed
 * query becomes an empty list.
 */
package com.solvetia.mobile.video;

import com.solvetia.mobile.greendao.VideoPlayRecordDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import app.util.AppLogger;

// 按记录类型查询，days > 0 时只取最近 days 天内播放过的记录
public class RecordTypeQueryTask implements Runnable {
    public final PlayRecordManager manager;
    public final VideoPlayRecord.RECORD_TYPE recordType;
    public final int days;
    public final PlayRecordManager.RecordsCallback callback;

    public RecordTypeQueryTask(PlayRecordManager manager, VideoPlayRecord.RECORD_TYPE recordType, int days, PlayRecordManager.RecordsCallback callback) {
        this.manager = manager;
        this.recordType = recordType;
        this.days = days;
        this.callback = callback;
    }

    @Override
    public void run() {
        PlayRecordRepository repository = this.manager.dao;
        VideoPlayRecordDao dao = repository.getDao();
        List<VideoPlayRecord> records = null;
        if (dao != null) {
            try {
                QueryBuilder<VideoPlayRecord> qb = dao.queryBuilder();
                if (this.days > 0) {
                    // Multiplying by a long literal keeps the arithmetic in long. For example,
                    // days 7 gives a cutoff 604,800,000 ms before now, and records played at or
                    // after it are kept.
                    Long endTime = System.currentTimeMillis() - this.days * 86400000L;
                    AppLogger.target.d("e", "getRecordListByRecordType, time : " + endTime);
                    WhereCondition wc1 = VideoPlayRecordDao.Properties.TypeTag.eq(this.recordType.toString());
                    Property timestampProperty = VideoPlayRecordDao.Properties.LastPlayTimestamp;
                    qb.where(wc1, timestampProperty.ge(endTime));
                    qb.orderDesc(timestampProperty);
                } else {
                    WhereCondition wc1 = VideoPlayRecordDao.Properties.TypeTag.eq(this.recordType.toString());
                    // When days is 0 or negative, every record of the type is returned, with no
                    // time filter.
                    qb.where(wc1);
                    qb.orderDesc(VideoPlayRecordDao.Properties.LastPlayTimestamp);
                }
                List<VideoPlayRecord> list = qb.build().list();
                AppLogger.target.d("e", "getRecordListByRecordType, size : " + list.size());
                records = list;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (this.callback != null) {
            // Both a missing dao and a thrown query leave records null, and they end up here as an
            // empty list.
            if (records == null) {
                records = new ArrayList<>();
            }
            this.callback.onRecordsLoaded(records);
        }
    }
}
