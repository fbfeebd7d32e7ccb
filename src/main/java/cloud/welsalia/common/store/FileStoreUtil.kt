/*
 * Stores byte arrays on disk in a DiskLruCache, with one value per entry, under the app's cache
 * area. The directory defaults to xbase_common_files and the size cap to 10 MiB. The cache is
 * opened in the constructor; if that fails, cache stays null, get returns null and the other
 * methods do nothing. Library errors are printed rather than thrown, so callers see a missing
 * value instead of an exception.
 */
package cloud.welsalia.common.store

import android.content.Context
import android.os.Environment
import android.text.TextUtils
import cloud.welsalia.common.log.XbaseLog
import com.jakewharton.disklrucache.DiskLruCache
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import kotlin.math.max

class FileStoreUtil(ctx: Context, dirName: String?, size: Long?) {
    private val context: Context = ctx
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes, the default total size above which least recently used
     * entries are evicted.
     */
    private val CACHE_SIZE: Long = 10 * 1024 * 1024
    private val CACHE_DIR_NAME = "xbase_common_files"
    private var cache: DiskLruCache? = null

    init {
        var dir: String? = CACHE_DIR_NAME
        var cache_size = CACHE_SIZE
        if (dirName != null) {
            dir = dirName
        }
        if (size != null) {
            cache_size = size
        }
        try {
            // Uses app version 1 and one value per key, and every read and write here uses value
            // index 0. Any exception, including a null external cache directory inside
            // getDiskCacheDir, leaves cache null.
            cache = DiskLruCache.open(getDiskCacheDir(context, dir!!), 1, 1, cache_size)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun getDiskCacheDir(context: Context, dirName: String): File {
        // The external cache is used when storage is mounted or is not removable; otherwise the
        // internal cache directory is used.
        val cachePath =
            if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() || !Environment.isExternalStorageRemovable()) {
                context.externalCacheDir!!.path
            } else {
                context.cacheDir.path
            }
        XbaseLog.d("测试", "文件存储路径: $cachePath")
        return File("$cachePath" + File.separator + dirName)
    }

    fun deleteAll() {
        if (cache == null) {
            return
        }
        if (cache != null) {
            // The directory and size are read before delete, which closes the cache and removes
            // its files, so the reopen can reuse them. cache is set to null first, so a failed
            // reopen leaves the store doing nothing instead of holding a closed cache.
            val dir = cache!!.directory
            val maxSize = cache!!.maxSize
            try {
                cache!!.delete()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            cache = null
            try {
                // Reopens an empty cache in the same directory so later calls keep working.
                cache = DiskLruCache.open(dir, 1, 1, maxSize)
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    fun flush() {
        if (cache == null) {
            return
        }
        if (cache != null) {
            try {
                // Writes pending journal changes to disk.
                cache!!.flush()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Returns null for an empty key, a missing entry, a null cache or any read error.
     */
    operator fun get(key: String): ByteArray? {
        var outStream: ByteArrayOutputStream
        var snapshot: DiskLruCache.Snapshot? = null
        var inStream: InputStream? = null
        var buffer: ByteArray? = null
        if (cache == null || TextUtils.isEmpty(key)) {
            return buffer
        }
        try {
            snapshot = cache!!.get(key)
            if (snapshot != null) {
                inStream = snapshot.getInputStream(0)
            }
            if (inStream != null) {
                // The initial capacity is the larger of 8192 and the bytes available: 100
                // available gives 8192, and 20000 gives 20000. copyTo then reads to the end in
                // 8192-byte chunks.
                outStream = ByteArrayOutputStream(max(8192, inStream.available()))
                inStream.copyTo(outStream, 8192)
                buffer = outStream.toByteArray()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Closing the snapshot releases its streams whether or not the copy succeeded.
            snapshot?.close()
        }
        return buffer
    }

    fun remove(key: String) {
        if (cache == null || TextUtils.isEmpty(key)) {
            return
        }
        try {
            if (cache != null) {
                cache!!.remove(key)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun save(key: String, value: ByteArray) {
        var editor: DiskLruCache.Editor? = null
        if (cache == null || TextUtils.isEmpty(key)) {
            return
        }
        try {
            // edit returns null while another edit of the same key is open. Any exception here is
            // printed and the value is not stored.
            editor = if (cache == null) null else cache!!.edit(key)
        } catch (e: IOException) {
            e.printStackTrace()
            return
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        try {
            val out = if (editor != null) editor.newOutputStream(0) else null
            // use closes the stream after the write, before commit publishes the entry.
            out?.use { it.write(value) }
            if (editor == null) {
                return
            }
            editor.commit()
        } catch (e: Exception) {
            try {
                if (editor == null) {
                    return
                }
                // After a failed write or commit, abort drops the unfinished edit, so any earlier
                // value for the key stays readable.
                editor.abort()
            } catch (ex: IOException) {
                ex.printStackTrace()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

}
