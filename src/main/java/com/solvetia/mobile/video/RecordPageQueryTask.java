package com.solvetia.mobile.video;

import com.solvetia.mobile.greendao.VideoPlayRecordDao;

import java.util.List;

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
                ki.f_2<VideoPlayRecord> qb = new ki.f_2<>(dao);
                // Both branches keep only rows of the given type whose MovieType is null, newest
                // first. pageSize 0 returns every such row.
                if (this.pageSize == 0) {
                    ki.h_2 wc1 = VideoPlayRecordDao.Properties.TypeTag.a(this.recordType);
                    ki.h_2[] moreConditions = new ki.h_2[1];
                    moreConditions[0] = new ki.h_2.b_2(VideoPlayRecordDao.Properties.MovieType, " IS NULL");
                    qb.a.a(wc1, moreConditions);
                    qb.d(" DESC", VideoPlayRecordDao.Properties.LastPlayTimestamp);
                } else {
                    ki.h_2 wc1 = VideoPlayRecordDao.Properties.TypeTag.a(this.recordType);
                    ki.h_2[] moreConditions = new ki.h_2[1];
                    moreConditions[0] = new ki.h_2.b_2(VideoPlayRecordDao.Properties.MovieType, " IS NULL");
                    qb.a.a(wc1, moreConditions);
                    qb.d(" DESC", VideoPlayRecordDao.Properties.LastPlayTimestamp);
                    // The page is zero-based. For example, page 2 with pageSize 20 skips 40 rows
                    // and returns rows 41–60.
                    qb.g = this.page * this.pageSize;
                    qb.f = this.pageSize;
                }
                List<VideoPlayRecord> list = qb.a().a();
                AppLogger.target.d("e", "getRecordListByRecordType, size : " + list.size());
                records = list;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Here records stays null when there is no dao or the query throws, so the callback can
        // receive null rather than an empty list.
        if (this.callback != null) {
            this.callback.onRecordsLoaded(records);
        }
    }
}
