/*
 * A rename dialog for a sniffed download. It opens with the current title selected in the field
 * and the keyboard shown. RenameTextWatcher checks each edit and calls back into showTip and
 * setConfirmEnabled. The dialog also sends a show event and, on dismiss, a cancel event carrying
 * the typed text.
 */
package sniff.dialogs

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.applovin.impl.MoreClickSteps
import com.wellenix.browser.R
import com.wellenix.uikit.dialog.XLBaseDialog

import analytics.Analytics

class SniffRenameDialog(
    context: Context,
    val title: String,
    val url: String?,
    val callback: RenameCallback?
) : XLBaseDialog(context, R.style.UI_WellenixTheme_Dialog) {

    lateinit var mConfirmBtn: TextView
    lateinit var mCancelBtn: TextView
    lateinit var mTipTv: TextView
    lateinit var mInputEt: EditText
    /**
     * When this flag is cleared, the cancel report is skipped for one dismiss only. dismiss sets
     * the flag back to true afterwards, so the next dismiss reports again.
     */
    var reportCancel = true

    interface RenameCallback {
        fun onRename(newName: String)
    }

    fun setConfirmEnabled(enabled: Boolean) {
        mConfirmBtn.setEnabled(enabled)
        if (enabled) {
            // The text colour follows the enabled state: text_main when enabled, text_disable when
            // not.
            mConfirmBtn.setTextColor(ContextCompat.getColor(mConfirmBtn.getContext(), R.color.text_main))
        } else {
            mConfirmBtn.setTextColor(ContextCompat.getColor(mConfirmBtn.getContext(), R.color.text_disable))
        }
    }

    fun showTip(show: Boolean, tip: String?) {
        // Showing a tip always disables confirm, and hiding it enables confirm. The text is
        // replaced only for a non-empty tip, so a hidden tip keeps its old text. INVISIBLE keeps
        // the tip's space in the layout.
        setConfirmEnabled(!show)
        mTipTv.setVisibility(if (show) View.VISIBLE else View.INVISIBLE)
        if (show && !TextUtils.isEmpty(tip)) {
            mTipTv.setText(tip)
        }
    }

    override fun dismiss() {
        super.dismiss()
        // Reports a cancel event unless reportCancel was cleared beforehand.
        if (reportCancel) {
            // The report carries whatever is typed at dismissal, not the original title.
            val input = mInputEt.getText().toString()
            Analytics.track(url, input, "cancel")
        } else {
            reportCancel = true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_sniff_rename)

        mInputEt = findViewById(R.id.input_et)
        mCancelBtn = findViewById(R.id.cancel_btn)
        mConfirmBtn = findViewById(R.id.confirm_btn)
        mTipTv = findViewById(R.id.tip_tv)

        mCancelBtn.setOnClickListener { dismiss() }

        // The watcher is attached before setText below, so filling in the title already runs the
        // validation.
        mInputEt.addTextChangedListener(RenameTextWatcher(this))
        mConfirmBtn.setOnClickListener(MoreClickSteps(this))

        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        // A title with no outer spaces still matches itself after trimming, so confirm starts out
        // disabled until the user changes the name.
        mInputEt.setText(title)
        mInputEt.selectAll()
        mInputEt.requestFocus()

        val params = window?.getAttributes()
        params?.gravity = Gravity.CENTER
        params?.width = WindowManager.LayoutParams.MATCH_PARENT
        params?.height = WindowManager.LayoutParams.WRAP_CONTENT
        params?.dimAmount = 0.24f
        window?.setAttributes(params)
        setCanceledOnTouchOutside(true)
    }

    /**
     * super.show() runs onCreate on the first show, so the field already holds the title when its
     * text is read for the event.
     */
    override fun show() {
        super.show()

        val name = mInputEt.getText().toString()
        val bundle = Bundle()
        bundle.putString("ATTRIBUTE", "sniff_pop_rename_pop_show")
        bundle.putString("url", url)
        bundle.putString("file_name", name)

        Analytics.tracker.onEvent("browser_an_sniff", bundle)
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
