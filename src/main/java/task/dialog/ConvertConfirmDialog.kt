/*
 * A centered dialog with two layouts, chosen by which constructor runs: mode TYPE_CONVERT (0)
 * shows the convert confirmation, and mode 1 shows the play limit panel. createBinding, initViews,
 * show, dismiss and onCreate each branch on mode, so every binding cast must match the layout
 * inflated for that mode. In convert mode, show logs a pop-show event and dismiss reports a cancel
 * click. In mode 1, reportCancel instead chooses the window width.
 */
package task.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import analytics.Analytics
import app.cloud.stats.DownloadStats
import app.cloud.stats.StatReporter
import app.zenvadex.DispatchingClickListener
import app.config3.GlobalConfig
import app.dialog2.CenterBaseDialog
import com.android.billingclient.api.DensityUtils as DimenUtils
import app.resource2.setVisible
import app.settings.ViewClickListener
import app.ui.listeners.ActionClickListener
import com.android.billingclient.api.BrowserUiHelpers
import com.solvetia.mobile.databinding.DialogDlTaskConvertConfirmBinding
import com.solvetia.mobile.databinding.XpanPlayTimesLimitDialogBinding
import com.solvetia.mobile.homepage.report.StatEvent

class ConvertConfirmDialog : CenterBaseDialog {

    companion object {
        const val TYPE_CONVERT = 0
    }

    /**
     * Set once by a constructor: the listener constructor gives TYPE_CONVERT and the reportCancel
     * constructor gives 1.
     */
    val mode: Int
    // click callback of the convert mode; not set in the play limit mode
    @JvmField
    var listener: Any? = null
    /**
     * In convert mode this is a one-shot flag: false skips the next cancel report in dismiss and
     * is then set back to true. In mode 1 it only picks the window layout in onCreate.
     */
    var reportCancel = true

    fun setListener(listener: View.OnClickListener) {
        this.listener = listener
    }

    constructor(context: Context, listener: View.OnClickListener) : super(context) {
        mode = TYPE_CONVERT
        this.listener = listener
    }

    constructor(context: Context, reportCancel: Boolean) : super(context) {
        mode = 1
        this.reportCancel = reportCancel
    }

    override fun createBinding(): ViewBinding {
        return if (mode == TYPE_CONVERT)
            DialogDlTaskConvertConfirmBinding.inflate(layoutInflater)
        else
            XpanPlayTimesLimitDialogBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        if (mode == TYPE_CONVERT) {
            val views = binding as DialogDlTaskConvertConfirmBinding
            views.cancelBtn.setOnClickListener(ActionClickListener(this))
            views.convertBtn.setOnClickListener(ViewClickListener(this))
            return
        }
        // play limit panel
        playLimitBinding.closeIcon.setOnClickListener(
            ViewClickListener(this, null))
        playLimitBinding.tvPlayLimitDiscount.text = GlobalConfig.getInstance().userCenterConfig.getDiscountText()
        // If the config returns empty discount text, the label is hidden rather than left blank.
        playLimitBinding.tvPlayLimitDiscount.setVisible(playLimitBinding.tvPlayLimitDiscount.text.isNotEmpty())
        playLimitBinding.button.setOnClickListener(DispatchingClickListener(this))
    }

    override fun show() {
        if (mode == TYPE_CONVERT) {
            super.show()
            val convertPopShowEvent = StatEvent.build("browser_an_dl_page")
                .addString("attribute1", "dl_page_convert_pop_show")
            // The event goes to Analytics and, if a StatReporter listener is registered, also to
            // that listener, with attribute1 as its label (empty if absent).
            Analytics.getInstance().event(convertPopShowEvent.mEventId, convertPopShowEvent.extraData)
            StatReporter.listener?.let {
                it.onLog(convertPopShowEvent.mEventId,
                    convertPopShowEvent.extraData["attribute1"].orEmpty(),
                    convertPopShowEvent.extraData)
            }
        } else {
            super.show()
        }
    }

    override fun dismiss() {
        if (mode == TYPE_CONVERT) {
            super.dismiss()
            // Example: after reportCancel is set to false, one dismiss reports nothing and resets
            // the flag, so the next dismiss reports "cancel" again.
            if (reportCancel) DownloadStats.reportConvertPopClick("cancel")
            else reportCancel = true
        } else {
            super.dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (mode == 1) {
            super.onCreate(savedInstanceState)
            // reportCancel selects a fixed 320 width without padding, otherwise full width with 24 side padding
            val attr = window?.attributes
            if (reportCancel) {
                attr?.width = BrowserUiHelpers.dpToPx(320.0f)
                window?.decorView?.setPadding(0, 0, 0, 0)
            } else {
                attr?.width = ViewGroup.LayoutParams.MATCH_PARENT
                window?.decorView?.setPadding(DimenUtils.dpToPx(24f), 0, DimenUtils.dpToPx(24f), 0)
            }
            // Assigning the attributes back makes the window apply the changed width.
            window?.attributes = attr
            // In mode 1 the dialog can't be closed by an outside touch or the back key.
            setCanceledOnTouchOutside(false)
            setCancelable(false)
        } else {
            super.onCreate(savedInstanceState)
        }
    }

    /**
     * Valid only in mode 1; in convert mode binding holds a DialogDlTaskConvertConfirmBinding and
     * this cast fails.
     */
    val playLimitBinding: XpanPlayTimesLimitDialogBinding
        get() = binding as XpanPlayTimesLimitDialogBinding
}
