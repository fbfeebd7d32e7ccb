/*
 * Exposes a lazily created singleton that forwards init, unInit and option reads to the shared
 * CommonUtilProxy instance.
 */
package cloud.welsalia.common

import android.content.Context
import cloud.welsalia.common.plat.CommonUtilProxy

class XbaseCommonUtil {
    val option: XbaseCommonOption? get() = proxy.option

    fun init(context: Context, option: XbaseCommonOption?) {
        proxy.init(context, option)
    }

    fun unInit() {
        proxy.unInit()
    }

    companion object {
        /**
         * Renames the JVM getter to instance() so it does not clash with getInstance().
         */
        @get:JvmName("instance")
        val instance: XbaseCommonUtil by lazy { XbaseCommonUtil() }

        fun getInstance(): XbaseCommonUtil = instance

        private val proxy: CommonUtilProxy by lazy { CommonUtilProxy.instance }
    }
}
