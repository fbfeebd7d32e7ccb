package keyboard

import android.text.TextUtils
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.solvetia.mobile.secret.activity.KeyboardConfirmAction
import com.solvetia.mobile.secret.activity.PrivateForgetPwdActivity

/**
 * The forget-password screen's keyboard: digits go into the step's builder, backspace takes the
 * last one off, and the fourth digit runs the step's confirm action.
 */
class KeyboardItemClickListener(
    private val activity: PrivateForgetPwdActivity
) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if (!activity.isKeyboardEnabled()) {
            return
        }
        val value = activity.getKeyboardAdapter().getItem(position) as String? ?: return
        val builder = activity.getActiveBuilder()
        if (TextUtils.equals(value, "backspace")) {
            if (builder.isNotEmpty()) {
                builder.deleteCharAt(builder.length - 1)
            }
        } else if (value.isNotEmpty() && builder.length < 4) {
            builder.append(value)
            if (builder.length == 4) {
                activity.runPasswordAction(KeyboardConfirmAction(activity, builder))
            }
        }
        activity.updatePasswordView()
    }
}
