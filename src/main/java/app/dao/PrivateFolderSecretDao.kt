/*
 * Room DAO that reads, inserts and updates a user's row in tb_private_folder_secret.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import analytics.Analytics
import com.wellenix.mobile.room.bean.PrivateFolderSecretInfo

@Dao
abstract class PrivateFolderSecretDao {

    /**
     * Returns null when no row matches; the default argument calls Analytics.getInstance() but
     * discards its result, so the id defaults to "0".
     */
    @Query("select * from tb_private_folder_secret WHERE userId =:userId")
    abstract fun findByUserId(userId: String = Analytics.getInstance().let { "0" }): PrivateFolderSecretInfo?

    @Insert
    abstract fun insert(info: PrivateFolderSecretInfo)

    @Update
    abstract fun update(info: PrivateFolderSecretInfo)
}
