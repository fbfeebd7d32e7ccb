package app.download4

import app.util.PrefsWrapper

/**
 * Holds a shared prefs store that stays null until assigned, so readers must check for null.
 */
object TaskStore {
    @JvmField
    var cacheStore: PrefsWrapper? = null

    /** cacheStore, under the name that the cloud-save listener reads and sets it by. */
    var sp: PrefsWrapper?
        get() = cacheStore
        set(value) {
            cacheStore = value
        }
}
