/*
 * Pulls playable video URLs and metadata out of parsed HTML pages for three page layouts, chosen
 * by the constructor's variant number. Every overridden method branches on variant, so an instance
 * acts as one site handler for its whole lifetime. On a parsed document, the matching branch
 * builds XLVideoPlayInfo entries, adds them to a result and passes that result to
 * handleSniffResult, or calls notifyError when the expected markup is absent.
 */
package app.extractor.sites

import app.sniff2.HtmlSniffer
import com.android.billingclient.api.BrowserUiHelpers
import org.json.JSONException
import org.jsoup.nodes.Document
import app.net2.ScriptParser
import com.ralvoro.mobile.room.bean.xplayer.XLVideoPlayInfo
import app.util2.UrlUtils
import html.HtmlUtils
import sniff.extractor.ImdbExtractor
import java.util.Locale

/**
 * Extractor for three sites, picked by [variant]: 0 is Kompoz2, 1 is ThisVid, any other value is Xxxz.
 */
class VideoSiteExtractor(val variant: Int) : HtmlSniffer() {

    override fun getName(): String = when (variant) {
        0 -> "Kompoz2Extractor"
        1 -> "ThisVidExtractor"
        else -> "XxxzExtractor"
    }

    override fun matchesSite(url: String?): Boolean = when (variant) {
        0 -> {
            "isSupportPath url:$url"
            url != null && url.contains("/tv/")
        }
        1 -> url!!.contains("/videos/")
        else -> url!!.matches(Regex("https?.*/[0-9]{4,}\$"))
    }

    /**
     * Only variants 0 and 2 are fixed to true; variant 1 and values above 2 return whether this
     * object is an ImdbExtractor.
     */
    override fun isSpecialSite(): Boolean = when (variant) {
        0 -> true
        2 -> true
        else -> (this as Any) is ImdbExtractor
    }

    /**
     * Variant 0 compares the extracted domain case-insensitively and rejects a null host; the
     * other variants only look for a substring anywhere in the url.
     */
    override fun isVideoUrl(url: String): Boolean = when (variant) {
        0 -> {
            val host = UrlUtils.extractDomainName(url)
            host != null && host.lowercase(Locale.ROOT) == "kompoz2"
        }
        1 -> url.contains("thisvid")
        else -> url.contains("xxxz.tv")
    }

    override fun shouldPublish(): Boolean = when (variant) {
        0 -> false
        else -> true
    }

    override fun onDocumentParsed(url: String, doc: Document) {
        when (variant) {
            0 -> {
                // Calls the superclass directly, so this class's parseMetadata override is
                // skipped.
                super.parseMetadata(url, doc)
                val videoSrc = HtmlUtils.selectFirst(doc, "link[rel=video_src]")
                if (videoSrc != null) {
                    val videoUrl = videoSrc.attr("href")
                    lastResult.createPlayInfosIfNeed()
                    val info = XLVideoPlayInfo()
                    info.isDefaultResolution = true
                    info.setVideoUrl(videoUrl)
                    val widthMeta = HtmlUtils.selectFirst(doc, "meta[property=og:video:width]")
                    if (widthMeta != null) {
                        val width = widthMeta.attr("content")
                        // A non-numeric width becomes 0 through parseIntOrZero rather than
                        // throwing.
                        if (width != null) info.resolutionWidth = BrowserUiHelpers.parseIntOrZero(width)
                    }
                    val heightMeta = HtmlUtils.selectFirst(doc, "meta[property=og:video:height]")
                    if (heightMeta != null) {
                        val height = heightMeta.attr("content")
                        if (height != null) {
                            // Content "720" gives the label "720P" and a height of 720.
                            info.resolutionFormat = "${height}P"
                            info.resolutionHeight = BrowserUiHelpers.parseIntOrZero(height)
                        }
                    }
                    lastResult.playInfos.add(info)
                    handleSniffResult(url, lastResult, false)
                } else {
                    "${getName()} :onExtractVideoInfoFromHtml notifySniffFail"
                    notifyError(url, "customized")
                }
            }
            1 -> {
                // A page without the holder div returns without reporting either success or
                // failure.
                val videoHolder = doc.select("div.video-holder").first() ?: return
                val scripts = videoHolder.select("script") ?: return
                for (s in scripts) {
                    try {
                        // Only the last JSON object found after the flashvars marker is used.
                        val jsons = ScriptParser.extractJsonObjects(s, "var flashvars")
                        if (jsons != null && jsons.isNotEmpty()) {
                            val flashVars = jsons[jsons.size - 1]
                            val result = getOrCreateResult(url)
                            result.createPlayInfosIfNeed()
                            // getString throws JSONException if license_code is absent, and the
                            // catch below rethrows it unchecked, so the remaining scripts are not
                            // tried.
                            val licenseCode = flashVars.getString("license_code")
                            if (flashVars.has("video_url")) {
                                val info = XLVideoPlayInfo()
                                info.resolutionFormat = flashVars.getString("video_url_text")
                                // video_url and video_alt_url are each rewritten with the license
                                // code and labelled from their matching _text key.
                                val rewritten = ScriptParser.rewriteSignedUrl(flashVars.getString("video_url"), licenseCode)
                                info.setVideoUrl(rewritten)
                                result.playInfos.add(info)
                            }
                            if (flashVars.has("video_alt_url")) {
                                val info = XLVideoPlayInfo()
                                info.resolutionFormat = flashVars.getString("video_alt_url_text")
                                val rewritten = ScriptParser.rewriteSignedUrl(flashVars.getString("video_alt_url"), licenseCode)
                                info.setVideoUrl(rewritten)
                                result.playInfos.add(info)
                            }
                            // Stops at the first script that yields JSON; if none does, nothing is
                            // reported.
                            handleSniffResult(url, result, false)
                            return
                        }
                    } catch (e: JSONException) {
                        throw RuntimeException(e)
                    }
                }
            }
            else -> {
                val downloadDiv = HtmlUtils.selectFirst(doc, "div.download")
                if (downloadDiv != null) {
                    val anchor = HtmlUtils.selectFirstIn(downloadDiv, "a")
                    if (anchor != null) {
                        // The href of the first anchor in the first download div becomes the only
                        // play URL.
                        handleSniffResult(url, addPlayInfo(url, "", anchor.attr("href")), false)
                    } else notifyError(url, "customized")
                } else notifyError(url, "customized")
            }
        }
    }

    override fun parseMetadata(url: String, doc: Document) {
        when (variant) {
            // Only variant 2 adds a thumbnail; values above 2 get just the superclass behavior.
            2 -> {
                super.parseMetadata(url, doc)
                val link = HtmlUtils.selectFirst(doc, "link[rel=preload]")
                if (link != null) {
                    // The href is treated as a path and appended to the fixed site origin, so
                    // /img/a.jpg becomes that origin followed by /img/a.jpg.
                    getOrCreateResult(url).thumb = "https://xxxz.tv${link.attr("href")}"
                }
            }
            else -> super.parseMetadata(url, doc)
        }
    }
}
