package app.download4

import app.util.PrefsWrapper

/**
 * Holds a shared prefs store that stays null until assigned, so readers must check for null.
 */
object TaskStore {
    @JvmField
    var cacheStore: PrefsWrapper? = null
}
