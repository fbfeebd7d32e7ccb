/*
 * Reacts to the result of a lock attempt from the task action sheet; a false result shows nothing.
 * On success it shows a toast. The first success, tracked by key_first_lock in MMKV, gets a
 * clickable toast with a Locate button that opens MoreTabDialog on the top activity; later
 * successes get a plain toast.
 */
package com.solvetia.mobile.transport.download.dialog

import app.resource2.getString as getString2
import app.util.MmkvPrefs
import com.wellenix.service.XAppLifecycle
import com.wellenix.service.XToast
import com.solvetia.mobile.R
import com.solvetia.mobile.setting.dialog.MoreTabDialog

class LockResultHandler(private val dialog: DLTaskMoreDialog): (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        if (result) {
            // The default of true makes a missing key count as the first lock.
            if (MmkvPrefs.getMmkv().getBoolean("key_first_lock", true)) {
                XToast.builder(dialog.context)
                    .title(getString2(R.string.lock_success))
                    .duration(0)
                    .button(getString2(R.string.Locate))
                    .clickable(true)
                    .show(object : XToast.XToastCallbackS() {
                        override fun onToastClick(fromButton: Boolean) {
                            // If there is no top activity, the tap does nothing.
                            XAppLifecycle.getInstance().topActivity()?.let {
                                MoreTabDialog(it, false, true).show()
                            }
                        }
                    })
                // The flag is cleared right after showing, so the Locate toast appears once even
                // if it is never tapped.
                MmkvPrefs.getMmkv().putBoolean("key_first_lock", false)
            } else {
                XToast.show(dialog.context, getString2(R.string.lock_success))
            }
        }
    }
}
