/*
 * Extracts video URLs from pages of one site. onDocumentParsed either finds an iframe inside the
 * video container, fetches that embedded page and rebuilds a URL from variable assignments in its
 * second inline script, or reads the src of the html5 video element; either URL is then requested.
 * The response callbacks pass the resulting request URL to addVideoUrl, which appends a play info
 * to the page's result and reports it once the result has a title.
 */
package sniff.iporntv

import android.text.TextUtils
import loader.ContentListener
import loader.ContentLoaderFactory
import org.jsoup.Jsoup as HtmlParser
import app.sniff2.BaseListSniffer
import com.ralvoro.mobile.room.bean.xplayer.XLVideoPlayInfo
import java.net.URL
import org.json.JSONObject
import org.jsoup.nodes.Document
import org.jsoup.select.Elements

class IpornSniffer : BaseListSniffer() {
    override fun onDocumentParsed(websiteUrl: String, htmlDocument: Document) {
        "websiteUrl: $websiteUrl"
        val divVideoContainer =
            htmlDocument.selectFirst("div[id=video-container]")
        if (divVideoContainer != null) {
            val iframe =
                divVideoContainer.select("iframe")
            val src = iframe.attr("src")
            val extractedUrl =
                websiteUrl.substring(0, websiteUrl.indexOf(URL(websiteUrl).path ?: ""))
            val embedWebUrl = extractedUrl + src
            "获取内嵌网页的htmlDocument, embedWebUrl: $embedWebUrl"
            fetchPage(embedWebUrl, null, object : ContentListener<String?, JSONObject?> {
                override fun onFailure(message: String?) {
                }

                override fun onSuccess(content: String?, json: JSONObject?) {
                    if (!content.isNullOrEmpty()) {
                        "get video source, content: $json"
                        val iframeDocument = HtmlParser.parse(content)
                        val scripts: Elements = iframeDocument.select("script[type=text/javascript]")
                        // Requires at least two text/javascript scripts; get(1) throws otherwise.
                        val element = scripts.get(1).data()
                        // Only the text before "var hD" is parsed, and that marker must exist or
                        // substring throws on index -1.
                        val text = element
                            .substring(0, element.indexOf("var hD")).trim()
                        // the script assigns URL fragments to variables; the last one joins them with "+"
                        val contents = text.split(";")
                        val videoResolutionMap = mutableMapOf<String, String>()
                        // Turns each assignment into a map entry, e.g. var a="p1";var b="p2";var
                        // c=a+b gives a to p1, b to p2 and c to a+b.
                        contents.forEach {
                            val equalIndex = it.indexOf("=")
                            if (equalIndex >= 0) {
                                val resolution = it.substring(0, equalIndex)
                                    .replace("var ", "").trim()
                                val value = it.substring(equalIndex + 1, it.length).replace("\"", "").trim()
                                videoResolutionMap[resolution] = value
                            }
                        }
                        val stringBuilder = StringBuilder()
                        // mutableMapOf keeps insertion order, so last() is the first-added entry
                        // for the last new name, c in the example; it throws if no assignment was
                        // found.
                        val iterator = videoResolutionMap.entries.last()
                        // Concatenates the values of the names joined by "+", giving "p1p2" in the
                        // example; a name with no entry appends "null".
                        iterator.value.split("+").forEach {
                            val string = videoResolutionMap[it]
                            stringBuilder.append(string)
                        }

                        "stringBuilder: $stringBuilder"
                        ContentLoaderFactory.getInstance().contentLoader.requestGetResponse(stringBuilder.toString(), EmbedResponseCallback(stringBuilder, this@IpornSniffer, websiteUrl))
                    }
                }

            })
        } else {
            // Throws when the page has no video element with that id.
            val src = htmlDocument.selectFirst(
                "video[id=video_html5_api]"
            )!!.attr(
                "src"
            )
            ContentLoaderFactory.getInstance().contentLoader.requestGetResponse(src, DirectResponseCallback(src, this, websiteUrl))
        }
    }

    override fun getName(): String {
        return IpornSniffer::class.java.simpleName
    }

    /**
     * Plain substring test, so the host may match anywhere in the URL, including its query.
     */
    override fun matchesSite(url: String): Boolean {
        return url.contains("iporntv.net")
    }

    override fun isVideoUrl(urlWithoutQueryString: String): Boolean {
        return urlWithoutQueryString.contains("iporntv.net")
    }

    companion object {
        @JvmStatic
        fun addVideoUrl(sniffer: IpornSniffer, baseUrl: String, videoUrl: String) {
            val result = sniffer.getOrCreateResult(baseUrl)
            result.createPlayInfosIfNeed()
            val playInfo =
                XLVideoPlayInfo()
            playInfo.setVideoUrl(videoUrl)
            playInfo.setResolutionFormat("1080")
            playInfo.isDefaultResolution = true
            result.playInfos.add(playInfo)
            if (!TextUtils.isEmpty(playInfo.getVideoUrl()) && !TextUtils.isEmpty(
                    result.title
                )
            ) {
                sniffer.handleSniffResult(baseUrl, result, false)
            }
        }
    }
}
