/*
 * A centered dialog with two layouts set by its constructor: mode TYPE_MOBILE (0) inflates the
 * mobile prompt layout, and mode 1 reuses the play limit layout as a trial VIP offer.
 * createBinding, initViews and onCreate branch on mode, so each cast must match the layout
 * inflated for that mode. In mode 0 the pop-show event is logged from initViews, not show, so it
 * fires when the views are set up.
 */
package task.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.viewbinding.ViewBinding
import analytics.Analytics
import app.cloud.stats.StatReporter
import app.zenvadex.DispatchingClickListener
import app.config3.GlobalConfig
import app.dialog2.CenterBaseDialog
import app.resource2.setVisible
import app.settings.ViewClickListener
import app.ui.listeners.ActionClickListener
import com.wellenix.mobile.R
import com.solvetia.mobile.databinding.DialogDlTaskMobileBinding
import com.solvetia.mobile.databinding.XpanPlayTimesLimitDialogBinding
import com.solvetia.mobile.homepage.report.StatEvent

class MobileConfirmDialog : CenterBaseDialog {

    companion object {
        const val TYPE_MOBILE = 0
        const val DEFAULT_VALUE = 0
    }

    /**
     * TYPE_MOBILE when built with a click listener, 1 when built with only a context; in mode 1,
     * listener stays null.
     */
    val mode: Int
    @JvmField
    var listener: Any? = null

    constructor(context: Context, listener: View.OnClickListener) : super(context) {
        mode = TYPE_MOBILE
        this.listener = listener
    }

    constructor(context: Context) : super(context) {
        mode = 1
    }

    override fun createBinding(): ViewBinding {
        return if (mode == TYPE_MOBILE)
            DialogDlTaskMobileBinding.inflate(layoutInflater)
        else
            XpanPlayTimesLimitDialogBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        if (mode == TYPE_MOBILE) {
            val useMobilePopShowEvent = StatEvent.build("browser_an_dl_page")
                .addString("attribute1", "dl_page_use_mobile_pop_show")
            Analytics.getInstance().event(useMobilePopShowEvent.mEventId, useMobilePopShowEvent.extraData)
            StatReporter.listener?.let {
                it.onLog(useMobilePopShowEvent.mEventId,
                    useMobilePopShowEvent.extraData["attribute1"].orEmpty(),
                    useMobilePopShowEvent.extraData)
            }
            val views = binding as DialogDlTaskMobileBinding
            views.noBtn.setOnClickListener(DispatchingClickListener(this))
            views.titleTv.setOnClickListener(ActionClickListener(this))
            return
        }
        // trial mode
        playLimitBinding.closeIcon.setOnClickListener(ActionClickListener(this, null))
        playLimitBinding.button.setOnClickListener(ViewClickListener(this))
        // Trial mode overwrites the shared layout's title, description and image with the trial
        // VIP strings and icon, so only the structure of the play limit layout is reused.
        playLimitBinding.title.text = context.getString(R.string.package_trail_vip_dialog_title)
        playLimitBinding.desc.text = context.getString(R.string.package_trail_vip_dialog_desc)
        playLimitBinding.descCover.setImageResource(R.drawable.ic_dl_trail_vip)
        playLimitBinding.tvPlayLimitDiscount.text = GlobalConfig.getInstance().userCenterConfig.getDiscountText()
        // If the config gives empty discount text, the label is hidden.
        playLimitBinding.tvPlayLimitDiscount.setVisible(playLimitBinding.tvPlayLimitDiscount.text.isNotEmpty())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (mode == 1) {
            // Only mode 1 ignores outside touches and the back key; mode 0 keeps the default
            // cancel behavior.
            setCanceledOnTouchOutside(false)
            setCancelable(false)
        }
    }

    /**
     * Valid only in mode 1; in mode 0 binding holds a DialogDlTaskMobileBinding and this cast
     * fails.
     */
    val playLimitBinding: XpanPlayTimesLimitDialogBinding
        get() = binding as XpanPlayTimesLimitDialogBinding
}
