package app.media

/**
 * Told, on the main thread, how converting an HLS download to an MP4 goes: 0 to 99 while it runs,
 * 100 when the MP4 is written, -100 when it failed.
 */
interface ConvertCallback {
    fun onConvertResult(result: Int)
}
