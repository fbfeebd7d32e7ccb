/*
 * Room database with one table, StatItem, at schema version 1; Room generates the DAO that
 * statItemDao returns.
 */
package cloud.welsalia.common.stat.db

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [StatItem::class], version = 1, exportSchema = false)
abstract class StatDatabase : RoomDatabase() {
    abstract val statItemDao: StatItemDao
}
