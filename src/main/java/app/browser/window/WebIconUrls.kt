/*
 * Maps a lookup key, here only google, to an image URL.
 */
package app.browser.window

object WebIconUrls {

    val iconUrls = mapOf(
        "google" to "https://images.example/backstage/ic_webicon_Google.png"
    )

}
