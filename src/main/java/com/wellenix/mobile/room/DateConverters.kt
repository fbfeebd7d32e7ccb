/*
 * Room type converters store Date as epoch milliseconds and store lists of XLSubtitles or
 * XLVideoPlayInfo as Gson JSON text. Nulls do not round-trip symmetrically. A null Date is written
 * as 0 and read back as Date(0). A null list is written as an empty string and read back as null.
 */
package com.wellenix.mobile.room

import android.text.TextUtils
import androidx.annotation.Keep
import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ralvoro.mobile.room.bean.xplayer.XLSubtitles
import com.ralvoro.mobile.room.bean.xplayer.XLVideoPlayInfo
import java.util.Date

@Keep
class DateConverters {
    @TypeConverter
    fun dateToTimestamp(date: Date?): Long? {
        // A null date becomes 0, not SQL NULL, so it later reads back as the epoch.
        if (date == null) {
            return 0
        }
        return date!!.getTime()
    }

    @TypeConverter
    fun fromTimestamp(value: Long?): Date? {
        return if (value == null) null else Date(value)
    }

    @TypeConverter
    fun stringToSubtitles(value: String?): ArrayList<XLSubtitles>? {
        // TextUtils.isEmpty covers both null and the empty string, so both give a null list.
        if (TextUtils.isEmpty(value)) return null
        // The anonymous TypeToken keeps the element type for Gson. Gson builds an ArrayList for a
        // List type, which is why the returned value fits ArrayList.
        val token = object : TypeToken<List<XLSubtitles>>() {}.type
        return Gson().fromJson<java.util.ArrayList<XLSubtitles>>(value, token)
    }

    @TypeConverter
    fun stringToVideoInfo(value: String?): ArrayList<XLVideoPlayInfo>? {
        if (TextUtils.isEmpty(value)) return null
        val token = object : TypeToken<List<XLVideoPlayInfo>>() {}.type
        return Gson().fromJson<java.util.ArrayList<XLVideoPlayInfo>>(value, token)
    }

    @TypeConverter
    fun subtitletoString(subtitle: ArrayList<XLSubtitles>?): String {
        if (subtitle == null) {
            // Writes an empty string rather than NULL, which stringToSubtitles turns back into
            // null.
            return ""
        }
        val token = object : TypeToken<List<XLSubtitles>>() {}.type
        // A new Gson instance is created on each call.
        return Gson().toJson(subtitle, token)
    }

    @TypeConverter
    fun videoInfotoString(videoInfo: ArrayList<XLVideoPlayInfo>?): String {
        if (videoInfo == null) {
            return ""
        }
        val token = object : TypeToken<List<XLVideoPlayInfo>>() {}.type
        return Gson().toJson(videoInfo, token)
    }
}
