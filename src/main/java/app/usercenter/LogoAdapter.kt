/*
 * Delegate for a static logo row: every LogoItem, whatever its text, inflates item_logo and gets
 * no per-item binding.
 */
package app.usercenter

import app.adapter.AdapterDelegate

import com.wellenix.mobile.R
import com.solvetia.mobile.homepage.adapter.ViewHolderHelper

class LogoAdapter : AdapterDelegate<LogoAdapter.LogoItem>() {

    /**
     * The text field is never read by this delegate.
     */
    data class LogoItem(val text: String = "") {
        override fun toString(): String = "Data(string=$text)"
    }

    override fun convert(helper: ViewHolderHelper, item: LogoItem, position: Int) {
        // 布局内容固定，无需绑定数据
    }

    override fun getLayoutId(item: LogoItem): Int {
        return R.layout.item_logo
    }
}
