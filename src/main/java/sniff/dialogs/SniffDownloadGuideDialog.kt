/*
 * Shows a centered guide dialog that holds a Lottie animation and two buttons. One button just
 * closes the dialog. The other opens the feedback screen with the browser's current URL and then
 * closes it. onCreate starts the animation and dismiss pauses it, and animationView keeps the view
 * between those two calls.
 */
package sniff.dialogs

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.wellenix.browser.FeedbackActivity
import com.wellenix.browser.R
import com.wellenix.uikit.dialog.XLBaseDialog

import app.browser.window.BrowserWebManager
import app.util.ScreenUtil

class SniffDownloadGuideDialog(context: Context) :
    XLBaseDialog(context, R.style.UI_WellenixTheme_Dialog),
    View.OnClickListener {

    /**
     * Null until onCreate looks it up, so a dismiss before then skips the pause.
     */
    var animationView: LottieAnimationView? = null

    override fun dismiss() {
        super.dismiss()
        animationView?.pauseAnimation()
    }

    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.go_it_tv) {
            dismiss()
        } else if (id == R.id.feedback_tv) {
            // The current page URL is read at click time and passed to the feedback screen.
            FeedbackActivity.start(ownerActivity, 0, BrowserWebManager.getInstance().getCurrentUrl())
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_sniff_download_guide)

        val goItTv = findViewById<TextView>(R.id.go_it_tv)
        animationView = findViewById<LottieAnimationView>(R.id.lottie_view)
        findViewById<View>(R.id.feedback_tv).setOnClickListener(this)
        goItTv.setOnClickListener(this)

        // The window attributes are read, changed and written back. The width comes from the dp312
        // dimension, and the content behind is dimmed by 0.24.
        val params = window?.getAttributes()
        params?.gravity = Gravity.CENTER
        params?.width = ScreenUtil.getDimen(R.dimen.dp312)
        params?.dimAmount = 0.24f
        window?.setAttributes(params)
        setCanceledOnTouchOutside(true)
        animationView?.playAnimation()
    }
}
