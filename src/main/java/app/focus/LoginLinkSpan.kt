/*
 * A clickable text span that opens its URLSpan's address in XLWebViewActivity and is drawn
 * underlined in the font_3 color.
 */
package app.focus

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import com.wellenix.mobile.R
import com.solvetia.mobile.login.LoginFragment
import com.wellenix.browser.web.XLWebViewActivity

/**
 * ClickableSpan：点击时在 XLWebViewActivity 中打开链接
 */
class LoginLinkSpan(
    val urlSpan: URLSpan?,
    val fragment: LoginFragment
) : ClickableSpan() {
    override fun onClick(widget: View) {
        // With a null urlSpan the url is null, and it is still passed to startWithUrl.
        val url = urlSpan?.url
        XLWebViewActivity.startWithUrl(fragment.context, url)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = fragment.resources.getColor(R.color.font_3)
        ds.isUnderlineText = true
    }
}
