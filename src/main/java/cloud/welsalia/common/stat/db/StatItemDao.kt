/*
 * Room DAO for the StatItem table: it inserts rows, reads all rows or at most num rows, and
 * deletes rows by entity, by one id or by a list of ids.
 */
package cloud.welsalia.common.stat.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query

@Dao
interface StatItemDao {
    /**
     * There is no ORDER BY, so SQLite decides which rows come back for a given num.
     */
    @Query("SELECT * FROM StatItem LIMIT :num")
    fun query(num: Int): List<StatItem>

    @get:Query("SELECT * FROM StatItem")
    val all: List<StatItem>

    @Query("DELETE FROM StatItem WHERE id = :itemId")
    fun deleteById(itemId: Long)

    /**
     * Room expands the list into one bound parameter per id.
     */
    @Query("DELETE FROM StatItem WHERE id IN (:itemIds)")
    fun deleteByIds(itemIds: List<Long>)

    @Insert
    fun save(statItem: StatItem)

    /**
     * Matches the row by its primary key id.
     */
    @Delete
    fun delete(statItem: StatItem)

    @Delete
    fun deleteItems(statItems: List<StatItem>)
}
