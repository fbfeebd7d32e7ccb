package app.dao

import androidx.room.Dao
import androidx.room.Query
import com.ralvoro.mobile.room.bean.sniff.SniffResult

@Dao
abstract class SniffResultDao {

    /**
     * A null webUrl binds as weburl = NULL, which SQL never treats as true, so it returns null.
     */
    @Query("select * from tb_sniff_result WHERE weburl =:webUrl")
    abstract fun findByWebUrl(webUrl: String?): SniffResult?

    /** The player's name for the lookup by page URL. */
    fun getVideoWrapper(webUrl: String?): SniffResult? = findByWebUrl(webUrl)
}
