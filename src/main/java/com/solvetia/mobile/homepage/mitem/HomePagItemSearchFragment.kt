/*
 * A home-page search item fragment that keeps a reference to its container fragment and reports
 * every back press as intercepted.
 */
package com.solvetia.mobile.homepage.mitem

import app.util.AppLogger as LogUtil
import com.solvetia.mobile.homepage.mcontainer.HomePageContainerFragment

open class HomePagItemSearchFragment : Hilt_HomePagItemSearchFragment() {
    @JvmField
    var controler: HomePageContainerFragment? = null

    override fun isBackPressIntercepted(): Boolean {
        LogUtil.log(toString(), "isHandleOnBackPressed")
        return true
    }
}
