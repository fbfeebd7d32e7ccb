/*
 * Process-wide entry point that stores the app context and options once. It starts the HTTP layer
 * and, when a stat option is given, statistics reporting.
 */
package cloud.welsalia.common.plat

import android.content.Context
import cloud.welsalia.common.XbaseCommonOption
import cloud.welsalia.common.network.HttpProxy
import cloud.welsalia.common.stat.StatTool

class CommonUtilProxy {
    companion object {
        val instance: CommonUtilProxy by lazy {
            CommonUtilProxy()
        }
    }

    var context: Context? = null
        private set
    var option: XbaseCommonOption? = null
        private set

    private var isInited: Boolean = false

    /**
     * Later calls are ignored until unInit clears the flag. HttpProxy is always initialized;
     * StatTool only when option carries a statOption.
     */
    fun init(ctx: Context, option: XbaseCommonOption?) {
        if (isInited) {
            return
        }
        isInited = true
        this.context = ctx
        this.option = option
        // HttpProxy初始化
        HttpProxy.instance.init(ctx)
        option?.statOption?.let {
            StatTool.instance.init(ctx, option.statOption!!)
        }
    }

    /**
     * Stops statistics and allows init to run again; context, option and HttpProxy are left as
     * they are.
     */
    fun unInit() {
        this.isInited = false
        StatTool.instance.uninit()
    }
}
