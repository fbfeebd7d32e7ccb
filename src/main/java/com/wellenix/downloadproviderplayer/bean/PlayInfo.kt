/*
 * Holds one playback setup: the URL, subtitle, resolution, speed, fill mode, mute flag and status.
 * It is Serializable, so every property must be serializable too.
 */
package com.wellenix.downloadproviderplayer.bean

import java.io.Serializable

data class PlayInfo(
    val playUrl: String?,
    val subtitle: String?,
    val resolution: String?,
    val speedRate: Float = 1f,
    val fillMode: Int = 0,
    var silence: Boolean = false,
    var playStatus: Int = 0
) : Serializable {
}
