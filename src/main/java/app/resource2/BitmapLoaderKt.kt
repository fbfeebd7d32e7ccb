/*
 * Gets a cover bitmap for a media path: empty or playlist paths yield null synchronously on the
 * caller's thread, while other paths are decoded on the image-load executor, whose thread then
 * invokes the callback with the frame or null.
 */
@file:JvmName("BitmapLoaderKt")

package app.resource2

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.text.TextUtils
import com.wellenix.common.concurrent.XLThreadPool

object BitmapLoader {
    fun loadBitmap(albumCover: String?, callback: (Bitmap?) -> Unit) {
        if (TextUtils.isEmpty(albumCover)) {
            callback(null)
            return
        }

        // HLS playlists are not handled here
        if (albumCover!!.endsWith(".m3u8") || albumCover.endsWith(".m3u")) {
            callback(null)
            return
        }

        XLThreadPool.imageLoadExecutor.execute(
            Runnable {
                val retriever = MediaMetadataRetriever()
                val bitmap = try {
                    retriever.setDataSource(albumCover, HashMap())
                    retriever.frameAtTime
                } catch (e: Exception) {
                    // Failures are printed and turn into a null bitmap rather than skipping the
                    // callback.
                    e.printStackTrace()
                    null
                } finally {
                    // Runs in finally so the retriever is released whether decoding succeeded or
                    // threw.
                    retriever.release()
                }
                callback(bitmap)
            }
        )
    }

}

/**
 * A video's first frame as a cover, as [BitmapLoader.loadBitmap]; Java callers reach it as
 * BitmapLoaderKt.loadBitmap.
 */
fun loadBitmap(albumCover: String?, callback: (Bitmap?) -> Unit) = BitmapLoader.loadBitmap(albumCover, callback)
