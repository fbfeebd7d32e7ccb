/*
 * Defines the app's Room database, which holds three entity tables at schema version 3. The
 * companion builds a single instance from AppContext.context and exposes it as database, instance
 * and appDb. allowMainThreadQueries lets DAO calls run on the UI thread without Room rejecting
 * them. The one migration, from 2 to 3, only adds the private-folder table. The extra DAO
 * accessors all delegate to the same abstract methods.
 */
package com.wellenix.mobile.room

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.dao.PrivateFolderSecretDao
import app.dao.SearchHistoryDao
import app.dao.SniffResultDao
import com.wellenix.mobile.room.bean.PrivateFolderSecretInfo
import com.wellenix.mobile.room.bean.SearchHistoryInfo
import com.ralvoro.mobile.room.bean.sniff.SniffResult
import app.context.AppContext

@Database(
    entities = [SearchHistoryInfo::class, SniffResult::class, PrivateFolderSecretInfo::class],
    version = 3,
    exportSchema = true
)
/**
 * Registers DateConverters for every entity and DAO in this database.
 */
@TypeConverters(value = [DateConverters::class])
abstract class AppDataBase : RoomDatabase() {

    /**
     * Room generates the implementations of these abstract DAO getters.
     */
    abstract fun getSearchHistoryDao(): SearchHistoryDao

    abstract fun getSniffResultDao(): SniffResultDao

    abstract fun getPrivateFolderSecretDao(): PrivateFolderSecretDao

    /** The DAOs under the other names that the Java callers give them. */
    fun searchHistoryDao(): SearchHistoryDao = getSearchHistoryDao()

    fun sniffResultDao(): SniffResultDao = getSniffResultDao()

    /** The player reads its sniffed videos (SniffResult is an XLVideoWrapper) through this. */
    fun xplayerDao(): SniffResultDao = getSniffResultDao()

    companion object {
        // The database is built when the companion is first initialized, and AppContext.context is
        // read at that moment.
        val database = Room.databaseBuilder(
            AppContext.context, AppDataBase::class.java, "wellenix_db")
            .allowMainThreadQueries()
            .addMigrations(
                object : Migration(2, 3) {
                    override fun migrate(database: SupportSQLiteDatabase) {
                        // Room validates the table against PrivateFolderSecretInfo after
                        // migrating, so these columns must match that entity exactly. IF NOT
                        // EXISTS keeps a repeat run harmless.
                        database.execSQL("CREATE TABLE IF NOT EXISTS `tb_private_folder_secret` (`pwd` TEXT NOT NULL, `email` TEXT NOT NULL, `userId` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
                    }
                }
            )
            .build() as AppDataBase

        /** The one database under the names that the Java callers give it. */
        @JvmField
        val instance: AppDataBase = database

        // appDb, instance and database are the same object.
        @JvmField
        val appDb: AppDataBase = database
    }
}
