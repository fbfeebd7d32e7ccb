package com.solvetia.mobile.video;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bykv.vk.openvk.preload.geckox.d.j_2;
import com.solvetia.mobile.greendao.VideoPlayRecordDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import website.collection.WebsiteHelper;
import app.util.AppLogger;
import app.util.PrefsWrapper;
import app.util2.NumberUtil;
import app.bookmark.DatabaseHolder;

/**
 * Access to the play-record table. Every method returns quietly (null, an empty list or no action)
 * when the dao is unavailable or a query throws.
 */
public class PlayRecordRepository {

    public static volatile PlayRecordRepository instance;

    public void deleteRecords(String... recordIds) {
        try {
            VideoPlayRecordDao dao = getDao();
            if (dao == null) return;

            // Empty ids are filtered out before the delete call; calling with no ids does nothing.
            if (recordIds.length > 0) {
                List<String> idList = new ArrayList<>();
                for (String recordId : recordIds) {
                    if (!TextUtils.isEmpty(recordId)) {
                        idList.add(recordId);
                    }
                }
                dao.f(null, idList);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            AppLogger.target.d("e", j_2.a(e, new StringBuilder().append("deleteRecord error : ")));
        }
    }

    /**
     * Any exception from the database holder becomes null, which callers treat as "no database".
     */
    public final VideoPlayRecordDao getDao() {
        try {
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
            ki.f_2<VideoPlayRecord> qb = new ki.f_2<>(dao);
            ki.h_2 wc1 = VideoPlayRecordDao.Properties.PlayUrl.a(webUrl);
            ki.h_2 wc2 = VideoPlayRecordDao.Properties.WebUrl.a(webUrl);
            // The same url is tested against both PlayUrl and WebUrl.
            qb.e(wc1, wc2);
            // Newest first, so the most recently played match is returned.
            qb.d(" DESC", VideoPlayRecordDao.Properties.LastPlayTimestamp);
            List<VideoPlayRecord> list = qb.a().a();
            if (!NumberUtil.isEmpty(list)) {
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
        // Saving is on when the "sp_play_record" preference is true (default true) or the user is
        // not logged in. Only a logged-in user with it off skips saving.
        boolean playRecordOn = ((PrefsWrapper) helper.prefs).prefs.getBoolean("sp_play_record", true)
                || !helper.isLoggedIn();

        if (playRecordOn) {
            try {
                dao.i(record);
            } catch (Exception e) {
                e.printStackTrace();
                AppLogger.target.d("e", j.c_2.a(e, new StringBuilder().append("insertOrReplaceVideoPlayRecord error : ")));
            }
        }
    }

    /**
     * sync = true returns records sorted newest first; false returns dao.k() with no ordering
     * applied here. Any failure yields an empty list.
     */
    public List<VideoPlayRecord> getRecords(boolean sync) {
        VideoPlayRecordDao dao = getDao();
        if (dao == null) {
            return Collections.emptyList();
        }
        try {
            if (sync) {
                ki.f_2<VideoPlayRecord> queryBuilder = new ki.f_2<>(dao);
                queryBuilder.d(" DESC", VideoPlayRecordDao.Properties.LastPlayTimestamp);
                return queryBuilder.c();
            } else {
                return dao.k();
            }
        } catch (Exception ignored) {
        }
        return Collections.emptyList();
    }

}
