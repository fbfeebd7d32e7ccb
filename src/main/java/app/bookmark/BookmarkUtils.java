/*
 * Reads and writes bookmark rows through the shared session from DatabaseHolder. saveBookmarks
 * reports its outcome through an optional callback as a code and a message. The two queries return
 * only rows with user id "0", and return an empty list on failure.
 */
package app.bookmark;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import com.solvetia.mobile.bookmarks.BookmarkInfo;
import com.solvetia.mobile.greendao.BookmarkInfoDao;

import java.util.ArrayList;
import java.util.List;

import app.account.AccountUtil;
import app.billing.ErrorMessages;

public class BookmarkUtils {
    public static void saveBookmarks(List<BookmarkInfo> infoList,
                                     BookmarkManager.ResultCallback callback) {
        String errMsg = "";
        // infoList must not be null, because isEmpty is called before the try. An empty list is
        // reported as -1 and nothing is written.
        if (infoList.isEmpty()) {
            errMsg = "info is empty";
            if (callback != null) {
                callback.onResult(-1, errMsg);
            }
            return;
        }

        try {
            BookmarkInfoDao dao = DatabaseHolder.getInstance().getDaoSession().bookmarkInfoDao;
            // Inserts new rows and overwrites rows with the same key in one transaction; true sets
            // each entity's key from its written row.
            dao.insertOrReplaceInTx(infoList, true);

            if (callback != null) {
                callback.onResult(0, "succ");
            }
        } catch (Exception e) {
            e.printStackTrace();
            errMsg = "fail";
            // The failure message is built from "fail" and the exception by
            // ErrorMessages.appendErrorMessage and is sent with code -1, the same code as an empty
            // list, so callers can only tell the two apart by the message.
            errMsg = ErrorMessages.appendErrorMessage(e, new StringBuilder().append(errMsg));

            if (callback != null) {
                callback.onResult(-1, errMsg);
            }

        }
    }

    public static List<BookmarkInfo> loadAllBookmarks() {
        List<BookmarkInfo> bookmarkInfoList = new ArrayList<>();
        try {
            BookmarkInfoDao dao = DatabaseHolder.getInstance().getDaoSession().bookmarkInfoDao;
            AccountUtil.getInstance();
            WhereCondition userCondition = BookmarkInfoDao.Properties.UserId.eq("0");
            QueryBuilder<BookmarkInfo> builderQuery = (QueryBuilder) dao.queryBuilder();
            builderQuery.where(userCondition);
            // Highest position comes first; rows with equal position come newest update time
            // first.
            builderQuery.orderDesc(BookmarkInfoDao.Properties.Position);
            builderQuery.orderDesc(BookmarkInfoDao.Properties.UpdateTime);
            bookmarkInfoList = builderQuery.list();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bookmarkInfoList;
    }

    public static List<BookmarkInfo> findBookmarksByUrl(String url) {
        List<BookmarkInfo> bookmarkInfoList = new ArrayList<>();
        try {
            BookmarkInfoDao dao = DatabaseHolder.getInstance().getDaoSession().bookmarkInfoDao;
            QueryBuilder<BookmarkInfo> builderQuery = (QueryBuilder) dao.queryBuilder();
            WhereCondition urlCondition = BookmarkInfoDao.Properties.Url.eq(url);
            AccountUtil.getInstance();
            // Url and user id combined into a single AND condition
            WhereCondition condition = builderQuery.and(urlCondition, BookmarkInfoDao.Properties.UserId.eq("0"));
            builderQuery.where(condition);
            bookmarkInfoList = builderQuery.list();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bookmarkInfoList;
    }
}
