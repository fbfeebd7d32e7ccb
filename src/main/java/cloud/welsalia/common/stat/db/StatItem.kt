package cloud.welsalia.common.stat.db

import android.text.TextUtils
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import cloud.welsalia.common.utils.DateUtils
import org.json.JSONObject

@Entity
class StatItem {
    @ColumnInfo(name = "device_info")
    var baseInfo: String? = null

    /**
     * Left at 0 so that SQLite assigns the next row id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id = 0

    var message = ""

    /**
     * Set at construction to the current time in yyyy-MM-dd HH:mm:ss, or to an empty string if
     * formatting fails.
     */
    @ColumnInfo(name = "time_format")
    var timeFormat = DateUtils.formatCurrentTime()

    constructor(msg: String) {
        this.message = msg
    }

    constructor()

    override fun toString(): String {
        val baseInfo = baseInfoJson()
        return "{" +
                "\"device_info\": " + baseInfo +
                "," + "\"id\":" + id +
                ",\"message\":\"" + message +
                "\",\"time_format\":\"" + timeFormat +
                "\"}"
    }

    /**
     * Returns an empty object when baseInfo is null, empty or not valid JSON, so toString then
     * writes {} for device_info.
     */
    private fun baseInfoJson(): JSONObject {
        return try {
            if (!TextUtils.isEmpty(baseInfo)) {
                JSONObject(baseInfo!!)
            } else {
                JSONObject()
            }
        } catch (ignore: Exception) {
            JSONObject()
        }
    }

    /**
     * Stores the object as JSON text, the form that baseInfoJson parses back.
     */
    private fun setBaseInfo(baseInfo: JSONObject) {
        this.baseInfo = baseInfo.toString()
    }
}
