/*
 * On errorCode 0, stores the second value times 1000 as intervalMillis and, when no trail is
 * active, the third as remainSeconds. Listeners always get the code and the first value, or 0 if
 * it is absent.
 */
package app.download.ui

import async.callback.ResultDispatcher

class TrailStatusCallback : ResultDispatcher<Any>() {
    override fun onResult(errorCode: Int, msg: String, data: Any?) {

        val responseData = (data as Triple<Int, Int, Int>?)
        /** success process method*/
        if(errorCode == 0){
            DownloadTrailManager.intervalMillis = responseData!!.second  * 1000L
            if(!DownloadTrailManager.isTrailActive()){
                DownloadTrailManager.remainSeconds = responseData.third.toLong()
            }
        }

        DownloadTrailManager.tickListeners.forEach { it?.onStateChanged(errorCode, responseData?.first ?: 0) }
    }
}
