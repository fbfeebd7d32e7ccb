/*
 * Wraps one untyped store whose meaning depends on the constructor used: an ArrayList, Vector or
 * map for collection use, or a String that names a cache file. The companion's dispatchUri turns a
 * URI string into an intent and offers it, in order, to a browser handler and then a dispatch
 * queue. read and write treat the store as a file-name suffix in the app's cache directory. add2,
 * get2 and size2 need a Vector store, so any other store makes their casts throw.
 */
package app.gate2

import app.account.AccountUtil
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.wellenix.common.commonutil.FileUtils
import kotlin.jvm.internal.DefaultConstructorMarker as ConfigSpec
import app.context.AppContext
import app.deeplink.BaseDispatcher
import app.deeplink.BrowserIntentHandler
import app.deeplink.DispatchQueue
import payload.Payload
import org.bouncycastle.asn1.ASN1Encodable as QueuedItem
import app.util.AppLogger
import java.io.File
import java.util.Vector
import java.util.concurrent.ConcurrentHashMap

open class CacheFileHelper(var store: Any) {
    companion object {
        @JvmStatic
        fun dispatchUri(context: Context, uriString: String?): Boolean {
            // A null or empty string returns false before parsing, so the !! below never sees
            // null.
            if (TextUtils.isEmpty(uriString)) {
                return false
            }
            val uri = Uri.parse(uriString!!)
            // A URI without a scheme, such as a bare path, is rejected before any handler is
            // consulted.
            if (TextUtils.isEmpty(uri.scheme)) {
                return false
            }
            val intent = Intent().setData(uri)
            var index = 0

            // schemeKey 2 makes the store an ArrayList, so the MutableList casts hold; the browser
            // handler is added first, so it wins when both match.
            var dispatchers = CacheFileHelper(2, null)
            (dispatchers.store as MutableList<Any>).add(BrowserIntentHandler())
            (dispatchers.store as MutableList<Any>).add(DispatchQueue())

            // The first handler that accepts the intent handles it
            while (index < (dispatchers.store as List<*>).size) {
                val dispatcher = (dispatchers.store as List<*>)[index] as BaseDispatcher
                if (dispatcher.matches(intent)) {
                    dispatcher.handle(context, intent)
                    return true
                }
                index++
            }
            return false
        }
    }

    // Map sized so that initialCapacity entries fit without rehashing
    constructor(initialCapacity: Int) : this(
        LinkedHashMap<Any, Any>(if (initialCapacity < 3) initialCapacity + 1 else if (initialCapacity < 1073741824) (initialCapacity / 0.75f + 1.0f).toInt() else Int.MAX_VALUE)
    )

    // 2 selects a list, 5 a vector, anything else a concurrent map
    constructor(schemeKey: Int, section: ConfigSpec?) : this(
        when (schemeKey) {
            2 -> ArrayList<Any>()
            5 -> Vector<Any>()
            else -> ConcurrentHashMap<Any, Any>()
        }
    ) {
    }

    /**
     * Throws ClassCastException unless the store is a Vector, which only schemeKey 5 produces.
     */
    open fun add2(item: QueuedItem) {
        (store as Vector<QueuedItem>).addElement(item)
    }

    open fun get2(index: Int): QueuedItem {
        // Indexes outside 0 until size2() make elementAt throw.
        return (store as Vector<QueuedItem>).elementAt(index)
    }

    open fun size2(): Int {
        return (store as Vector<*>).size
    }

    constructor(conversion: Payload) : this(conversion as Any)

    constructor(query: String) : this(query as Any)

    /**
     * Reads the file "0_" + store from the cache directory; a store of "prefs" gives
     * cacheDir/0_prefs. A non-String store fails the cast inside the try, and the method then
     * returns "".
     */
    open fun read(): String {
        var sb: StringBuilder? = null

        try {
            val cacheDir = AppContext.context.cacheDir
            AccountUtil.getUserId()
            sb = FileUtils.readText(
                File(cacheDir, "0_${store as String}")
                    .getAbsolutePath(), "utf-8")
            if (sb != null) {
                AccountUtil.getUserId()
                AppLogger.target.d("CacheFileHelper", "user id 0 read content $sb")
                return sb.toString()
            }
        } catch (e: Exception) {
            e.printStackTrace()

        }
        // Reached when readText returns null or anything throws, so callers cannot tell a missing
        // file from empty content.
        return ""
    }

    /**
     * No try here, unlike read, so a non-String store or a write failure propagates to the caller.
     */
    open fun write(content: String) {
        val cacheDir = AppContext.context.cacheDir
        AccountUtil.getUserId()
        var file = File(
            cacheDir,
            "0_${store as String}"
        )
        // Any existing file is deleted first, so the new content does not build on the old file.
        if (file.exists()) {
            file.delete()
        }
        AccountUtil.getUserId()
        AppLogger.target.d("CacheFileHelper", "user id 0 save content $content")
        FileUtils.writeText(file.getAbsolutePath(), content, false)
    }

}
