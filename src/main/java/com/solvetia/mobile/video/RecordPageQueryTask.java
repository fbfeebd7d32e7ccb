/*
 * Queries records whose type tag matches recordType and whose movie type is null, newest first,
 * optionally one page at a time, and passes them to callback on the thread that runs this task.
 * The callback receives null when the dao is unavailable or the query throws; RecordTypeQueryTask
 * gives an empty list in the same case.
 */
package com.solvetia.mobile.video;

import com.solvetia.mobile.greendao.VideoPlayRecordDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import app.util.AppLogger;

// 按记录类型分页查询，pageSize 为 0 时不分页
public class RecordPageQueryTask implements Runnable {
    public final PlayRecordManager manager;
    public final VideoPlayRecord.RECORD_TYPE recordType;
    public final int pageSize;
    public final int page;
    public final PlayRecordManager.RecordsCallback callback;

    public RecordPageQueryTask(PlayRecordManager manager, VideoPlayRecord.RECORD_TYPE recordType, int pageSize, int page, PlayRecordManager.RecordsCallback callback) {
        this.manager = manager;
        this.recordType = recordType;
        this.pageSize = pageSize;
        this.page = page;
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
                if (this.pageSize == 0) {
                    WhereCondition wc1 = VideoPlayRecordDao.Properties.TypeTag.eq(this.recordType.toString());
                    // Both branches exclude any record that has a movie type set; they differ only
                    // in the limit and offset.
                    qb.where(wc1, VideoPlayRecordDao.Properties.MovieType.isNull());
                    qb.orderDesc(VideoPlayRecordDao.Properties.LastPlayTimestamp);
                } else {
                    WhereCondition wc1 = VideoPlayRecordDao.Properties.TypeTag.eq(this.recordType.toString());
                    qb.where(wc1, VideoPlayRecordDao.Properties.MovieType.isNull());
                    qb.orderDesc(VideoPlayRecordDao.Properties.LastPlayTimestamp);
                    qb.limit(this.pageSize);
                    // page is zero-based: with pageSize 20 and page 2 the offset is 40, returning
                    // rows 41 to 60.
                    qb.offset(this.page * this.pageSize);
                }
                List<VideoPlayRecord> list = qb.build().list();
                AppLogger.target.d("e", "getRecordListByRecordType, size : " + list.size());
                records = list;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Without a callback the query still runs, but its result is dropped.
        if (this.callback != null) {
            this.callback.onRecordsLoaded(records);
        }
    }
}
