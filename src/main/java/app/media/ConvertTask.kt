package app.media

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMuxer
import app.download.store.TaskExtraStore
import app.util.AppLogger
import app.util2.MainHandler
import com.wellenix.common.concurrent.XLThreadPool
import com.wellenix.downloader.download.data.TaskInfo
import java.io.File
import java.net.URI
import java.nio.ByteBuffer

/**
 * Remuxes a finished HLS download into one MP4 beside it, with the platform's extractor and muxer:
 * the playlist's segments (files beside it, else their addresses against the task's url) are read
 * in order and their samples written one after the other. On success the task's newMp4FilePath
 * points at the MP4 and is saved with its extra info.
 */
class ConvertTask {

    fun convertM3U8toMP4(taskInfo: TaskInfo?, callback: ConvertCallback) {
        if (taskInfo == null) {
            post(callback, FAILED)
            return
        }
        XLThreadPool.backgroundExecutor.execute {
            val result = try {
                convert(taskInfo) { progress -> post(callback, progress) }
            } catch (e: Exception) {
                AppLogger.d(TAG, "convert failed: $e")
                FAILED
            }
            post(callback, result)
        }
    }

    private fun convert(taskInfo: TaskInfo, onProgress: (Int) -> Unit): Int {
        val playlist = File(taskInfo.localFileName ?: return FAILED)
        if (!playlist.isFile) return FAILED
        val segments = playlist.readLines().map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }
            .map { resolveSegment(playlist, taskInfo.taskDownloadUrl, it) }
        if (segments.isEmpty()) return FAILED
        val output = File(playlist.parentFile, playlist.nameWithoutExtension + ".mp4")
        val muxer = MediaMuxer(output.path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
        val muxerTracks = HashMap<String, Int>()
        val buffer = ByteBuffer.allocate(BUFFER_SIZE)
        val info = MediaCodec.BufferInfo()
        var offsetUs = 0L
        var started = false
        try {
            segments.forEachIndexed { index, segment ->
                val extractor = MediaExtractor()
                try {
                    extractor.setDataSource(segment)
                    val trackMap = HashMap<Int, Int>()
                    for (i in 0 until extractor.trackCount) {
                        val format = extractor.getTrackFormat(i)
                        val mime = format.getString(MediaFormat.KEY_MIME) ?: continue
                        val kind = mime.substringBefore('/')
                        if (kind != "video" && kind != "audio") continue
                        // The first segment gives the MP4 its tracks; later ones are matched by kind.
                        val track = muxerTracks[kind] ?: if (!started) muxer.addTrack(format).also { muxerTracks[kind] = it } else null
                        if (track != null) {
                            extractor.selectTrack(i)
                            trackMap[i] = track
                        }
                    }
                    if (!started) {
                        if (muxerTracks.isEmpty()) return FAILED
                        muxer.start()
                        started = true
                    }
                    var lastUs = offsetUs
                    while (true) {
                        val size = extractor.readSampleData(buffer, 0)
                        if (size < 0) break
                        val track = trackMap[extractor.sampleTrackIndex]
                        if (track != null) {
                            info.set(0, size, offsetUs + extractor.sampleTime, extractor.sampleFlags)
                            muxer.writeSampleData(track, buffer, info)
                            lastUs = maxOf(lastUs, info.presentationTimeUs)
                        }
                        extractor.advance()
                    }
                    offsetUs = lastUs + 1
                } finally {
                    extractor.release()
                }
                onProgress((index + 1) * 99 / segments.size)
            }
            muxer.stop()
        } finally {
            muxer.release()
        }
        taskInfo.newMp4FilePath = output.path
        taskInfo.syncExtraInfo()
        TaskExtraStore.getInstance().saveTaskExtra(taskInfo.mExtraInfo)
        return DONE
    }

    private fun resolveSegment(playlist: File, taskUrl: String?, segment: String): String {
        if (segment.contains("://")) return segment
        val local = File(playlist.parentFile, segment.substringBefore('?'))
        if (local.isFile || taskUrl.isNullOrEmpty()) return local.path
        return URI.create(taskUrl).resolve(segment).toString()
    }

    private fun post(callback: ConvertCallback, result: Int) {
        MainHandler.post { callback.onConvertResult(result) }
    }

    companion object {
        private const val TAG = "ConvertTask"
        private const val DONE = 100
        private const val FAILED = -100
        private const val BUFFER_SIZE = 1 shl 20
    }
}
