package com.solvetia.mobile.homepage.mitem

import app.util.AppLogger as LogUtil

open class HomePagItemSearchFragment : Hilt_HomePagItemSearchFragment() {
    /**
     * Always returns true, so back presses never pass through this fragment.
     */
    override fun isBackPressIntercepted(): Boolean {
        LogUtil.log(toString(), "isHandleOnBackPressed")
        return true
    }
}
