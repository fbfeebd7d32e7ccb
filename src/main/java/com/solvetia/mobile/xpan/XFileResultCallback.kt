package com.solvetia.mobile.xpan

import app.clipboard.BrowserLinkHandler
import app.dialog.LoadingDialog
import async.callback.ResultDispatcher
import com.wellenix.xpan.bean.XFile

class XFileResultCallback(val file: XFile): ResultDispatcher<Any?>(){

    override fun onResult(code: Int, message: String?, data: Any?) {
        // data must be a String or null; any other type makes this cast throw ClassCastException.
        val url = data as String?
        if(!url.isNullOrEmpty()) {
            // A null or empty URL does nothing, so the loading dialog stays up and the file is not
            // marked opened.
            LoadingDialog.dismiss()
            file.markOpened()
            BrowserLinkHandler.handleLink(url,"FROM_BT","")
        }
    }
}
