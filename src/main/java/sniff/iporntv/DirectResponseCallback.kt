/*
 * Receives the response to a GET on a directly found video source and records the URL of the
 * request that produced it as a play URL for the page; failures are ignored.
 */
package sniff.iporntv

import loader.ContentListener
import okhttp3.Response

class DirectResponseCallback(
    videoUrl: String,
    val sniffer: IpornSniffer,
    val pageUrl: String,
) : ContentListener<String, Response> {

    override fun onSuccess(result1: String, response: Response) {
        val authInfo = response.request.url
        IpornSniffer.addVideoUrl(sniffer, pageUrl, authInfo.toString())
    }

    override fun onFailure(message: String?) {
    }
}
