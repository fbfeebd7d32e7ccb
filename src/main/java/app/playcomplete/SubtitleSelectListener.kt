/*
 * Callback for a subtitle choice, giving its position and subtitles.
 */
package app.playcomplete

import com.ralvoro.mobile.room.bean.xplayer.XLSubtitles

interface SubtitleSelectListener {
    fun onSubtitleSelected(position:Int,subtitles:XLSubtitles)
}
