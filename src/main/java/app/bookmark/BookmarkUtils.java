package app.bookmark;

import com.solvetia.mobile.bookmarks.BookmarkInfo;
import com.solvetia.mobile.greendao.BookmarkInfoDao;

import java.util.ArrayList;
import java.util.List;

import app.account.AccountUtil;
import app.billing.ErrorMessages;

public class BookmarkUtils {
    /**
     * An empty list reports -1 without touching the database. A null list throws, because isEmpty
     * is called directly. Save errors are only reported through the callback, which may be null.
     */
    public static void saveBookmarks(List<BookmarkInfo> infoList,
                                     BookmarkManager.ResultCallback callback) {
        String errMsg = "";
        if (infoList.isEmpty()) {
            errMsg = "info is empty";
            if (callback != null) {
                callback.onResult(-1, errMsg);
            }
            return;
        }

        try {
            BookmarkInfoDao dao = DatabaseHolder.getInstance().getDaoSession().bookmarkInfoDao;
            dao.j(infoList, true);

            if (callback != null) {
                callback.onResult(0, "succ");
            }
        } catch (Exception e) {
            e.printStackTrace();
            errMsg = "fail";
            // The message starts with "fail", followed by details from the exception.
            errMsg = ErrorMessages.appendErrorMessage(e, new StringBuilder().append(errMsg));

            if (callback != null) {
                callback.onResult(-1, errMsg);
            }

        }
    }

    /**
     * If the query throws, the initial empty list is returned.
     */
    public static List<BookmarkInfo> loadAllBookmarks() {
        List<BookmarkInfo> bookmarkInfoList = new ArrayList<>();
        try {
            BookmarkInfoDao dao = DatabaseHolder.getInstance().getDaoSession().bookmarkInfoDao;
            AccountUtil.getInstance();
            ki.h_2 userCondition = BookmarkInfoDao.Properties.UserId.a("0");
            ki.f_2<BookmarkInfo> builderQuery = new ki.f_2<>(dao);
            builderQuery.a.a(userCondition, new ki.h_2[0]);
            builderQuery.d(" DESC", BookmarkInfoDao.Properties.Position);
            builderQuery.d(" DESC", BookmarkInfoDao.Properties.UpdateTime);
            bookmarkInfoList = builderQuery.c();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bookmarkInfoList;
    }

    /**
     * Only rows whose url and user id both match are returned. If the query throws, the initial
     * empty list is returned.
     */
    public static List<BookmarkInfo> findBookmarksByUrl(String url) {
        List<BookmarkInfo> bookmarkInfoList = new ArrayList<>();
        try {
            BookmarkInfoDao dao = DatabaseHolder.getInstance().getDaoSession().bookmarkInfoDao;
            ki.f_2<BookmarkInfo> builderQuery = new ki.f_2<>(dao);
            ki.g_2<BookmarkInfo> whereCollector = new ki.g_2<>(dao, "T");
            ki.h_2 urlCondition = BookmarkInfoDao.Properties.Url.a(url);
            AccountUtil.getInstance();
            // Url and user id combined into a single AND condition
            ki.h_2 condition = whereCollector.e(" AND ", urlCondition, BookmarkInfoDao.Properties.UserId.a("0"));
            builderQuery.a.a(condition, new ki.h_2[0]);
            bookmarkInfoList = builderQuery.c();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bookmarkInfoList;
    }
}
