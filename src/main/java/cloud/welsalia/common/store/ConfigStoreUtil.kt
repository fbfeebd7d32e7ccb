/*
 * Implements IStore on MMKV key-value storage. Each save, get and delete first calls getInstance.
 * That call initialises MMKV if it has no root directory yet, then picks the instance passed to
 * the constructor, else the store named by the id, else the default store.
 */
package cloud.welsalia.common.store

import android.content.Context
import android.text.TextUtils
import cloud.welsalia.common.log.XbaseLog
import com.tencent.mmkv.MMKV

class ConfigStoreUtil(
    ctx: Context
) : IStore {
    private val context: Context = ctx
    private var mmkvIns: MMKV? = null
    private var mId: String? = null

    constructor(ctx: Context, mmkvIns: MMKV?) : this(ctx) {
        this.mmkvIns = mmkvIns
    }

    constructor(ctx: Context, id: String) : this(ctx) {
        mId = id
    }

    /**
     * The id "cfg" resolves to MMKV.mmkvWithID("cfg"), and a missing or empty id resolves to the
     * default store. The result is not kept, so this lookup runs on every call.
     */
    private fun getInstance(): MMKV {
        if (MMKV.getRootDir() == null) {
            XbaseLog.d("ConfigStoreUtil", "mmkv init=======")
            MMKV.initialize(context.applicationContext)
        }
        if (mmkvIns != null) {
            return mmkvIns!!
        }
        XbaseLog.d("ConfigStoreUtil", "mmkv init=======1")
        if (TextUtils.isEmpty(mId)) {
            return MMKV.defaultMMKV()
        }
        return MMKV.mmkvWithID(mId)
    }

    override fun delete(key: String) {
        getInstance().removeValueForKey(key)
    }

    /**
     * Returns null when no string is stored under the key.
     */
    override fun get(key: String): String? {
        return getInstance().decodeString(key)
    }

    override fun save(key: String, value: String) {
        getInstance().encode(key, value)
    }
}
