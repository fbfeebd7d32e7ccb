/*
 * Renders the home page's manage row from a fixed layout and routes taps on its icon and its label
 * to one shared HomePageSettingClickListener.
 */
package com.solvetia.mobile.homepage.entity

import android.view.View
import app.adapter.AdapterDelegate
import app.touch.CacheExpiry
import app.touch.HomePageSettingClickListener
import com.solvetia.mobile.R
import com.solvetia.mobile.homepage.adapter.ViewHolderHelper

class ManageItem : AdapterDelegate<ManageItem.ManageData>() {
    override fun getLayoutId(item: ManageData): Int {
        return R.layout.manage_home_view_holder
    }

    override fun convert(helper: ViewHolderHelper, item: ManageData, position: Int) {
        // Both views get the same listener instance, so a tap on either does the same thing; the
        // bound item is never read.
        val setAction: View.OnClickListener = HomePageSettingClickListener.INSTANCE
        helper.getView<View>(R.id.manage_iv).setOnClickListener(setAction)
        helper.getView<View>(R.id.manage_tv).setOnClickListener(setAction)
    }

    class ManageData : ItemIdProvider {
        override fun getStableId(): Long {
            return CacheExpiry.getTimeout(this)
        }
    }
}
