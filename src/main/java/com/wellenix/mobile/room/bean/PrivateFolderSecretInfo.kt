package com.wellenix.mobile.room.bean

import analytics.Analytics
import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Room entity; id 0 on insert lets Room generate the key, and userId always defaults to "0".
 */
@Entity(tableName = "tb_private_folder_secret")
@Keep
data class PrivateFolderSecretInfo (
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
    val pwd: String,
    val email: String,
    val userId: String = Analytics.getInstance().let { "0" },
)
