/*
 * Centered confirm dialog for clearing history, 312dp wide and closable only by its buttons. Clear
 * dismisses and then runs the listener, and every show reports an analytics event chosen by type.
 */
package app.dialog2

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.viewbinding.ViewBinding
import app.preload.config.BundleFactory
import app.stat.SearchReporter
import app.util3.dpToPxInt
import com.android.billingclient.api.AppApiHelpers
import com.solvetia.mobile.databinding.DialogDeleteHistoryBinding
import com.wellenix.mobile.R
import com.wellenix.service.IHubble
import com.wellenix.service.XLServiceProvider
import app.context.AppContext

/**
 * type 1 reports to the play-history event stream, and any other value reports the search-clear
 * event.
 */
class DeleteHistoryDialog(context: Context, private val type: Int) : CenterBaseDialog(context) {
    @JvmField
    var listener: View.OnClickListener? = null
    /** The same confirm listener, under the name the watch history's delete uses. */
    var onConfirmListener: View.OnClickListener?
        get() = listener
        set(value) {
            listener = value
        }
    /**
     * Read only in onCreate, so it must be set before the first show to replace the title. null or
     * empty keeps the layout's title.
     */
    var message: CharSequence? = null
    companion object {
        const val ID = 0
    }
    override fun createBinding(): ViewBinding {
        return DialogDeleteHistoryBinding.inflate(layoutInflater)
    }

    fun getHistoryBinding() = binding as DialogDeleteHistoryBinding

    override fun initViews() {
        getHistoryBinding().cancelBt.setOnClickListener{
            dismiss()
        }
        getHistoryBinding().clearBt.setOnClickListener {
            dismiss()
            listener?.onClick(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val lp = window?.attributes
        lp?.width = 312.dpToPxInt()
        window?.setBackgroundDrawableResource(R.drawable.bg_solid_white_radius16)
        window?.attributes = lp

        setCanceledOnTouchOutside(false)
        setCancelable(false)

        if (!TextUtils.isEmpty(message)) {
            getHistoryBinding().titleTv.text = message
        }
    }

    /**
     * The event is sent after super.show on every call, not only on the first call that creates
     * the dialog.
     */
    override fun show() {
        super.show()
        if (type == 1) {
            val params = BundleFactory.makeBundle("ATTRIBUTE", "watch_history_delete_pop_show")
            // The hubble service is looked up on each show and cast to IHubble.
            val hubble = XLServiceProvider.getDefault(AppContext.context).getService("hubble") as IHubble
            hubble.onEvent("browser_an_play", params)
        } else {
           SearchReporter.reportEvent(AppApiHelpers.statEvent("browser_an_search", "search_clear_pop_show"))
        }
    }
}
