/*
 * Centered dialog with a title, a message and two buttons whose texts come from the constructor.
 * An empty string hides its view, and each button dismisses the dialog before calling its
 * listener.
 */
package app.dialog2

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.viewbinding.ViewBinding
import app.resource2.setVisible
import com.solvetia.mobile.databinding.DialogCommonCenterBinding

/**
 * cancelListener may be null, in which case the cancel button only dismisses. actionListener is
 * required.
 */
class CommonDialog(
    context: Context,
    private val title: String,
    private val content: String,
    private val cancelText: String,
    private val actionText: String,
    val cancelListener: View.OnClickListener?,
    val actionListener: View.OnClickListener,
) : CenterBaseDialog(context) {
    companion object {
        const val ID = 0
    }

    override fun createBinding(): ViewBinding {
        return DialogCommonCenterBinding.inflate(layoutInflater)
    }

    /**
     * Casts the base binding, so it is valid only once createBinding has run in onCreate.
     */
    fun getCommonBinding() = binding as DialogCommonCenterBinding

    override fun initViews() {
        getCommonBinding().dialogTitle.text = title
        getCommonBinding().dialogContent.text = content
        getCommonBinding().dialogAction.text = actionText
        getCommonBinding().dialogCancel.text = cancelText
        // Example: a cancelText of "" hides the cancel button, leaving only the action button.
        getCommonBinding().dialogCancel.setVisible(cancelText.isNotEmpty())
        getCommonBinding().dialogTitle.setVisible(title.isNotEmpty())
        getCommonBinding().dialogContent.setVisible(content.isNotEmpty())

        // Each button closes the dialog, then tells its listener (the listeners, shared
        // instances, hold no dialog; their dismiss listeners report the close). It cannot be
        // cancelled otherwise.
        getCommonBinding().dialogCancel.setOnClickListener{
            dismiss()
            cancelListener?.onClick(it)
        }
        getCommonBinding().dialogAction.setOnClickListener{
            dismiss()
            actionListener.onClick(it)
        }
    }

    /**
     * The base already blocks outside taps, and this also blocks cancelling with the back key.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }
}
