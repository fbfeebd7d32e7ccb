package sniff.iporntv

import loader.ContentListener
import okhttp3.l_2

class DirectResponseCallback(
    videoUrl: String,
    val sniffer: IpornSniffer,
    val pageUrl: String,
) : ContentListener<String, l_2> {

    /**
     * Records the response's URL under the page URL. Failures add nothing.
     */
    override fun onSuccess(result1: String, response: l_2) {
        val authInfo = response.b.a
        IpornSniffer.addVideoUrl(sniffer, pageUrl, authInfo.url)
    }

    override fun onFailure(message: String?) {
    }
}
