/*
 * Holds an in-memory map of video play records by source id, filled once and asynchronously on
 * first access from stored TAG_XPAN records, plus helpers that test and split file URLs by their
 * query parameters.
 */
package com.solvetia.mobile.video

import android.net.Uri
import com.wellenix.common.concurrent.XLThreadPool
import java.util.concurrent.ConcurrentHashMap
import okhttp3.HttpUrl.Companion.toHttpUrl

object VideoPlayRecords {
    @JvmField
    val playRecords = ConcurrentHashMap<String, VideoPlayRecord>()
    @JvmField
    var pendingTask: Runnable? = null

    /**
     * 这个查询结果是异步的
     */
    init {
        val query = RecordTypeQueryTask(PlayRecordManager.getInstance(), VideoPlayRecord.RECORD_TYPE.TAG_XPAN, -1) { records ->
            records.forEach {
                // Only records with positive progress are kept; a later record with the same
                // sourceId overwrites an earlier one.
                if (it.playProgress > 0) {
                    VideoPlayRecords.playRecords[it.sourceId] = it
                }
            }
        }
        XLThreadPool.ReadWriteExecutors.readExecutor.execute(query)
    }
    @JvmStatic
    fun isFileUrl(url: String?): Boolean {
        if (url.isNullOrBlank())
            return false
        val uri = Uri.parse(url)
        // Uri.getQueryParameterNames throws on opaque URIs, so they are rejected first.
        if (uri.isOpaque)
            return false
        val names = uri.queryParameterNames
        // True only when both file_id and space are present as query names.
        return !(names.isNullOrEmpty() || (!names.contains("file_id") || !names.contains("space")))
    }

    data class UrlParams(@JvmField var fileId: String, @JvmField var fileSpace: String, @JvmField var folderId: String, @JvmField var mimeType: String)
    @JvmStatic
    fun parseUrl(url: String?): UrlParams? {
        if (url.isNullOrBlank())
            return null
        /**
         * An unparsable URL, like a missing parameter, yields empty strings, so only blank input
         * returns null.
         */
        val xlFileUrl = try {
            url.toHttpUrl()
        } catch (e: IllegalArgumentException) {
            null
        }
        val fileId = xlFileUrl?.queryParameter("file_id") ?: ""
        val fileSpace = xlFileUrl?.queryParameter("space") ?: ""
        val folderId = xlFileUrl?.queryParameter("folder_id") ?: ""
        val mimeType = xlFileUrl?.queryParameter("mime_type") ?: ""
        return UrlParams(fileId, fileSpace, folderId, mimeType)
    }
}
