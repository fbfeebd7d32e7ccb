/*
 * Base for BaseQuickAdapter subclasses. Each bind goes through convert to the abstract
 * convertItem, and dataSize exposes the current item count.
 */
package com.wellenix.uikit.adapter

import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

abstract class XBaseAdapter<T, K : BaseViewHolder> : BaseQuickAdapter<T, K> {
    constructor(@LayoutRes layoutResId: Int) : super(layoutResId)

    val dataSize: Int
        get() = data.size

    abstract fun convertItem(helper: K, item: T)

    @CallSuper
    override fun convert(helper: K, item: T) {
        convertItem(helper, item)
    }
}
