/*
 * Handles the URL from resolving an XFile. It closes the loading dialog, then either marks the
 * file opened and opens the URL, or shows a failure toast.
 */
package com.solvetia.mobile.xpan

import app.clipboard.BrowserLinkHandler
import app.dialog.LoadingDialog
import app.resource2.getString
import app.ui2.ToastHelper
import async.callback.ResultDispatcher
import com.solvetia.mobile.R
import com.wellenix.xpan.bean.XFile

class XFileResultCallback(val file: XFile): ResultDispatcher<Any?>(){

    /**
     * Neither code nor message is read; only data picks the branch.
     */
    override fun onResult(code: Int, message: String?, data: Any?) {
        // If data is null, url is null. A non-String value throws ClassCastException before the
        // dialog is dismissed.
        val url = data as String?
        LoadingDialog.dismiss()
        if(!url.isNullOrEmpty()) {
            // The file is marked before the link is handled, so it stays marked even if handleLink
            // throws.
            file.markOpened()
            BrowserLinkHandler.handleLink(url,"FROM_BT","")
        } else {
            // A failed resolve comes as an empty URL: the file is not marked opened.
            ToastHelper.showLongToast(getString(R.string.open_xpan_file_fail))
        }
    }
}
