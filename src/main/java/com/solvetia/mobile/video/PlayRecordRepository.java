/*
 * Wraps the greenDAO VideoPlayRecordDao for play records: deleting by key, finding the newest
 * record for a URL, saving, and listing. Each method gets the dao through getDao. When the dao is
 * unavailable or a query throws, the method returns quietly with nothing, null or an empty list,
 * so callers see failures only in logs or stack traces.
 */
package com.solvetia.mobile.video;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.solvetia.mobile.greendao.VideoPlayRecordDao;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import website.collection.WebsiteHelper;
import app.util.AppLogger;
import app.util.PrefsWrapper;
import app.util2.NumberUtil;
import app.bookmark.DatabaseHolder;

public class PlayRecordRepository {

    /**
     * Volatile, so a write by one thread is visible to others without locking.
     */
    public static volatile PlayRecordRepository instance;

    public void deleteRecords(String... recordIds) {
        try {
            VideoPlayRecordDao dao = getDao();
            if (dao == null) return;

            // Null and empty ids are dropped before deleting. For example, ("a", "", null) deletes
            // only "a"; if every id is empty, an empty list is passed to deleteByKeyInTx.
            if (recordIds.length > 0) {
                List<String> idList = new ArrayList<>();
                for (String recordId : recordIds) {
                    if (!TextUtils.isEmpty(recordId)) {
                        idList.add(recordId);
                    }
                }
                dao.deleteByKeyInTx(idList);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            AppLogger.target.d("e", "deleteRecord error : " + e.getMessage());
        }
    }

    public final VideoPlayRecordDao getDao() {
        try {
            // Any exception while reaching the session yields null, and every caller here checks
            // for null before using the dao.
            return DatabaseHolder.getInstance().getDaoSession().videoPlayRecordDao;
        } catch (Exception e) {
            return null;
        }
    }


    public VideoPlayRecord getRecordByUrl(String webUrl) {
        VideoPlayRecord result = null;
        VideoPlayRecordDao dao = getDao();
        if (dao == null) return null;

        try {
            QueryBuilder<VideoPlayRecord> qb = dao.queryBuilder();
            WhereCondition wc1 = VideoPlayRecordDao.Properties.PlayUrl.eq(webUrl);
            WhereCondition wc2 = VideoPlayRecordDao.Properties.WebUrl.eq(webUrl);
            // The URL is matched against both playUrl and webUrl. When several rows match,
            // ordering newest first makes the most recently played one win.
            qb.whereOr(wc1, wc2);
            qb.orderDesc(VideoPlayRecordDao.Properties.LastPlayTimestamp);
            List<VideoPlayRecord> list = qb.build().list();
            if (!NumberUtil.isNullOrEmpty(list)) {
                result = list.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public void saveRecord(@NonNull VideoPlayRecord record) {
        VideoPlayRecordDao dao = getDao();
        // Records without a playUrl or uid are never stored.
        if (dao == null || record == null || TextUtils.isEmpty(record.playUrl) || TextUtils.isEmpty(record.getUid())) {
            return;
        }

        WebsiteHelper helper = WebsiteHelper.getInstance();
        // The save goes ahead when the "sp_play_record" preference is true (true when unset) or
        // when the helper reports no login. Only a logged-in user who turned it off skips the
        // write.
        boolean playRecordOn = ((PrefsWrapper) helper.prefs).prefs.getBoolean("sp_play_record", true)
                || !helper.isLoggedIn();

        if (playRecordOn) {
            try {
                // insertOrReplace overwrites any existing row with the same key.
                dao.insertOrReplace(record);
            } catch (Exception e) {
                e.printStackTrace();
                AppLogger.target.d("e", "insertOrReplaceVideoPlayRecord error : " + e.getMessage());
            }
        }
    }

    /**
     * sync = true returns records sorted newest first; false returns dao.loadAll() with no ordering
     * applied here. Any failure yields an empty list.
     */
    public List<VideoPlayRecord> getRecords(boolean sync) {
        VideoPlayRecordDao dao = getDao();
        if (dao == null) {
            return Collections.emptyList();
        }
        try {
            if (sync) {
                QueryBuilder<VideoPlayRecord> queryBuilder = dao.queryBuilder();
                queryBuilder.orderDesc(VideoPlayRecordDao.Properties.LastPlayTimestamp);
                return queryBuilder.list();
            } else {
                return dao.loadAll();
            }
        } catch (Exception ignored) {
        }
        return Collections.emptyList();
    }

}
