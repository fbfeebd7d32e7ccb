/*
 * Room DAO for search history rows, which are keyed by keyword, type and user id. It counts and
 * clears rows per user, finds rows by exact match or substring, and reads rows by time.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.wellenix.mobile.room.bean.SearchHistoryInfo

/**
 * 搜索历史数据库操作
 */
@Dao
abstract class SearchHistoryDao {

    /**
     * Used with findOldest to cap history size per user.
     */
    @Query("select count(*) from tb_search_history WHERE mUserId = :userId")
    abstract fun countByUserId(userId: String): Int

    /**
     * All three fields must match exactly; returns null when none does.
     */
    @Query("select * from tb_search_history WHERE mKeyword =:keyWord and mType =:type and mUserId =:userId")
    abstract fun findByKeywordTypeUser(keyWord: String, type: String, userId: String): SearchHistoryInfo?

    /** The search box's name for [findByKeywordTypeUser]. */
    fun query(keyWord: String, type: String, userId: String): SearchHistoryInfo? =
        findByKeywordTypeUser(keyWord, type, userId)

    /**
     * Not filtered by user: returns the oldest row across all users, or null on an empty table.
     */
    @Query("select * from tb_search_history order by mTime ASC LIMIT 1")
    abstract fun findOldest(): SearchHistoryInfo?

    @Query("DELETE FROM tb_search_history WHERE mUserId = :userId")
    abstract fun deleteByUserId(userId: String)

    /**
     * Also across all users, newest first, at most count rows.
     */
    @Query("select * from tb_search_history order by mTime DESC LIMIT :count")
    abstract fun findRecent(count: Int): List<SearchHistoryInfo>

    // 搜索包含关键词的历史记录
    @Query("SELECT * FROM tb_search_history WHERE mKeyword LIKE '%' || :likeKeyWord || '%'  AND mUserId= :userId ORDER BY mTime DESC")
    abstract fun searchByKeyword(likeKeyWord: String, userId: String): List<SearchHistoryInfo>

    /**
     * A row that has the id of a stored one replaces it; a new row (id 0) is added.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(info: SearchHistoryInfo)

    /**
     * Rows are matched by primary key; calling with no arguments deletes nothing.
     */
    @Delete
    abstract fun delete(vararg infos: SearchHistoryInfo)
}
