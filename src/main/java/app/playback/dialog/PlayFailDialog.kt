/*
 * Shows an untitled, fullscreen-flagged dialog saying a video cannot be played, with cancel and
 * open buttons. onCreate inflates the layout, binds the three views, and picks the message by
 * mode. onClick closes on cancel; on open, it hands sourceUrl to onOpenListener unless the browser
 * is at its window limit. The lateinit views exist only after onCreate has run.
 */
package app.playback.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import app.context.AppContext
import app.util.ScreenUtil
import com.wellenix.downloadproviderplayer.R
import com.wellenix.service.XLServiceProvider
import com.wellenix.service.XWebsite
import com.wellenix.uikit.dialog.XLBaseDialog

class PlayFailDialog(
    context: Context,
    private val mode: Int,
    private val sourceUrl: String?
) : XLBaseDialog(context, R.style.UI_WellenixTheme_Dialog),
    View.OnClickListener {

    private lateinit var contentTv: TextView
    private lateinit var cancelTv: View
    private lateinit var openTv: View

    /**
     * Set by the caller before the open button is tapped; it receives the source url to open.
     */
    var onOpenListener: ((String) -> Unit)? = null

    override fun onClick(v: View) {
        when (v) {
            cancelTv -> dismiss()
            openTv -> {
                val webSite =
                    XLServiceProvider.getDefault(AppContext.context).getService(
                        "website"
                    ) as XWebsite
                // Too many browser windows are open: only show the limit hint
                if (webSite.isWindowsCountLimit()) {
                    webSite.showPageLimitToast()
                    return
                }
                // Reached only below the window limit; a null sourceUrl is passed as "", and with
                // no listener set the tap just dismisses.
                onOpenListener?.invoke(sourceUrl ?: "")
                dismiss()
            }
            else -> {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window!!.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.dialog_play_fail)
        contentTv = findViewById(R.id.content_tv)
        cancelTv = findViewById(R.id.cancel_tv)
        openTv = findViewById(R.id.open_tv)
        cancelTv.setOnClickListener(this)
        openTv.setOnClickListener(this)
        // Any mode other than 0 or 1 keeps the layout's own text.
        when (mode) {
            0 -> {
                contentTv.text = context.getString(R.string.local_video_removed)
            }
            1 -> {
                contentTv.text = context.getString(R.string.video_play_fail_dialog_content)
            }
        }
        val window = window
        val lp = window!!.attributes
        // Dims the content behind by 0.24, fixes the width from the dp312 dimension, and sets a
        // rounded white background; the attributes are assigned back so the window applies them.
        lp.dimAmount = 0.24f
        lp.width = ScreenUtil.getDimen(R.dimen.dp312)
        window.setBackgroundDrawableResource(R.drawable.solid_white_coner_16)
        window.attributes = lp
    }



}
