/*
 * Checks the rename field on every edit and drives the dialog's tip and confirm button from the
 * result. Only onTextChanged does any work.
 */
package sniff.dialogs

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher

import com.wellenix.browser.R

import app.resource2.getString as getString2

class RenameTextWatcher(val dialog: SniffRenameDialog) : TextWatcher {

    override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
    }

    override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
        // Trimming happens first, so a field that holds only spaces counts as empty and shows the
        // rename hint.
        val input = charSequence?.toString()?.trim() ?: ""
        if (TextUtils.isEmpty(input)) {
            val tip = getString2(R.string.rename_hint)
            dialog.showTip(true, tip)
        } else if (input.length > 500) {
            val tip = getString2(R.string.exceed_text_length)
            dialog.showTip(true, tip)
        } else {
            dialog.showTip(false, "")
            val title = dialog.title
            // showTip(false) has just enabled confirm, so this call is what turns it off again for
            // an unchanged name. For example, title "clip" and input " clip " keep confirm
            // disabled.
            val enabled = !TextUtils.equals(title, input)
            dialog.setConfirmEnabled(enabled)
        }
    }

    override fun afterTextChanged(editable: Editable?) {
    }
}
