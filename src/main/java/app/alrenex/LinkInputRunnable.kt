/*
 * Runs one of two deferred actions for the create-task dialog, chosen by which constructor built
 * it: focusing the link input and asking for the soft keyboard, or collecting the entered links
 * and submitting them. Submission splits the trimmed text into lines, keeps every non-empty
 * download link found and drops duplicates. With no link left it shows a toast for three seconds.
 * Otherwise it hides the keyboard, hands the links and the dialog's task type to the dialog's
 * callback and dismisses the dialog.
 */
package app.alrenex

import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import app.util2.MainHandler
import com.android.billingclient.api.BrowserUiHelpers
import com.android.billingclient.api.MiscHelpers
import com.wellenix.mobile.R
import com.solvetia.mobile.databinding.DialogCreateTaskBinding

class LinkInputRunnable : Runnable {
    // 0 focuses the input and shows the keyboard, otherwise the entered links are submitted
    val mode: Int
    val binding: DialogCreateTaskBinding
    val dialog: CreateTaskDialog

    /**
     * Binding-first argument order builds the focus-and-keyboard action (mode 0).
     */
    constructor(binding: DialogCreateTaskBinding, dialog: CreateTaskDialog) {
        this.mode = 0
        this.binding = binding
        this.dialog = dialog
    }

    /**
     * Dialog-first argument order builds the submit action (mode 1).
     */
    constructor(dialog: CreateTaskDialog, binding: DialogCreateTaskBinding) {
        this.mode = 1
        this.dialog = dialog
        this.binding = binding
    }

    override fun run() {
        when (mode) {
            0 -> {
                binding.linkInput.requestFocus()
                val systemService = dialog.context.getSystemService("input_method")
                val manager = systemService as? InputMethodManager
                // Flag 1 is InputMethodManager.SHOW_IMPLICIT, a keyboard request the system may
                // decline.
                manager?.showSoftInput(binding.linkInput, 1)
            }
            else -> {
                // The text is read from the dialog's binding3, not from the binding passed to the
                // constructor.
                val input = dialog.binding3.linkInput.text.toString()
                val list = ArrayList<String>()
                // The set removes repeated links, so "a\na" submits one link; the list then
                // follows the set's iteration order, not the input order.
                val set = HashSet<String>()
                val trimmed = input.trim()
                if (!TextUtils.isEmpty(trimmed)) {
                    val lines = trimmed.split("\n")
                    if (lines.isNotEmpty()) {
                        for (line in lines) {
                            val link = BrowserUiHelpers.findDownloadLink(line)
                            // Lines whose BrowserUiHelpers.findDownloadLink result is empty are dropped.
                            if (!TextUtils.isEmpty(link)) {
                                set.add(link)
                            }
                        }
                    } else {
                        val link = BrowserUiHelpers.findDownloadLink(trimmed)
                        if (!TextUtils.isEmpty(link)) {
                            set.add(link)
                        }
                    }
                    list.addAll(set)
                }
                // An empty list covers blank input and input where no line yields a link.
                if (list.isEmpty()) {
                    val hideToast = dialog.dismissRunnable
                    val handler = MainHandler.handler
                    // Removing the pending hide first makes a repeated invalid submit restart the
                    // full 3000 ms before the toast is hidden.
                    handler.removeCallbacks(hideToast)
                    val dialogBinding = dialog.binding3
                    dialogBinding.toastText.setText(R.string.toast_please_enter_a_valid_link)
                    dialogBinding.toastText.animation = AnimationUtils.loadAnimation(dialog.context, R.anim.toast_enter)
                    dialogBinding.toastText.visibility = View.VISIBLE
                    handler.postDelayed(dialog.dismissRunnable, 3000)
                } else {
                    MiscHelpers.hideSoftKeyboard(dialog.context, binding.submitView)
                    dialog.callback.onLinksSubmitted(list, dialog.createTaskType)
                    dialog.dismiss()
                }
            }
        }
    }
}
