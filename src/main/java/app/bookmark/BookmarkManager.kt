/*
 * Deletes, saves and looks up bookmarks stored through greenDAO. Deleting by url queries rows with
 * that url and user id "0", then removes them in one transaction. Saving reloads every bookmark,
 * drops tag 2, sorts by LIST_ORDER, keeps non-negative positions and adds the new entry before
 * handing the list to BookmarkUtils.saveBookmarks. Results reach the caller only through
 * ResultCallback codes: 0 for success and -1 for failure.
 */
package app.bookmark

import app.account.AccountUtil
import android.text.TextUtils
import com.solvetia.mobile.bookmarks.BookmarkInfo
import com.solvetia.mobile.greendao.BookmarkInfoDao
import org.greenrobot.greendao.query.QueryBuilder

class BookmarkManager {
    interface ResultCallback {
        fun onResult(code: Int, message: String?)
    }

    /**
     * A null url returns silently without calling back, while an empty url reports code -1.
     */
    fun deleteByUrl(url: String?, callback: ResultCallback?) {
        if (url == null) {
            return
        }
        if (TextUtils.isEmpty(url)) {
            callback?.onResult(-1, "url is null")
            return
        }
        // Any exception from the query or the delete is caught and reported as code -1 with
        // "delete fail".
        try {
            val dao = DatabaseHolder.getInstance().getDaoSession().bookmarkInfoDao
            @Suppress("UNCHECKED_CAST")
            val queryBuilder = dao.queryBuilder() as QueryBuilder<BookmarkInfo>
            ArrayList<Any>()
            ArrayList<Any>()
            val urlCondition = BookmarkInfoDao.Properties.Url.eq(url)
            val userIdProperty = BookmarkInfoDao.Properties.UserId
            AccountUtil.getUserId()
            // Bookmarks with this url that belong to user id "0"
            val condition = queryBuilder.and(urlCondition, userIdProperty.eq("0"))
            queryBuilder.where(condition)
            val bookmarks = queryBuilder.list()
            // deleteInTx removes the whole queried list in one transaction, and an empty list
            // deletes nothing but still reports success.
            DatabaseHolder.getInstance().getDaoSession()
                .bookmarkInfoDao.deleteInTx(bookmarks)
            callback?.onResult(0, "delete succ")
        } catch (e: Exception) {
            e.printStackTrace()
            callback?.onResult(-1, "delete fail")
        }
    }

    fun saveBookmark(bookmark: BookmarkInfo, callback: ResultCallback?) {
        var bookmarks = BookmarkUtils.loadAllBookmarks()
        // Example: A(pos 2, tag 0), B(pos -1, tag 1), C(pos 5, tag 2). C is dropped for tag 2, and
        // sorting gives A then B.
        if (!bookmarks.isEmpty()) {
            bookmarks = bookmarks.filter { b ->
                b.getTag() != 2
            }.sortedWith(LIST_ORDER)
        }
        val newList: MutableList<BookmarkInfo> = ArrayList()
        // Continuing the example, B is skipped for its negative position and A is retagged from 0
        // to 3, so newList becomes [A, new bookmark].
        for (b in bookmarks) {
            if (b.getPosition() >= 0) {
                if (b.getTag() == 0) {
                    b.setTag(3)
                }
                newList.add(b)
            }
        }
        // The new bookmark is appended last with position 0 and tag 3, whatever values it had
        // before.
        bookmark.setPosition(0)
        bookmark.setUpdateTime(System.currentTimeMillis())
        bookmark.setTag(3)
        newList.add(bookmark)
        BookmarkUtils.saveBookmarks(newList, callback)
    }

    /**
     * If several bookmarks share the url, only the first one returned by findBookmarksByUrl is
     * used. Null means none was found.
     */
    fun getByUrl(url: String?): BookmarkInfo? {
        val bookmarks: List<BookmarkInfo?> = BookmarkUtils.findBookmarksByUrl(url)
        return if (!bookmarks.isEmpty()) {
            bookmarks[0]
        } else null
    }

    companion object {
        /** The bookmark list's order: position, then update time, both highest first. */
        @JvmField
        val LIST_ORDER: Comparator<BookmarkInfo> =
            compareByDescending<BookmarkInfo> { it.getPosition() }.thenByDescending { it.getUpdateTime() }

        @JvmField
        val INSTANCE: BookmarkManager = BookmarkManager()

        /**
         * Delegates to the shared INSTANCE so callers need no instance of their own.
         */
        fun getByUrl(url: String?): BookmarkInfo? = INSTANCE.getByUrl(url)

        init {
            HashSet<String?>()
            HashSet<String>()
            ArrayList<String>()
        }
    }
}
