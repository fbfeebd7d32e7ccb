/*
 * Keeps the video fill mode (0 fit, 1 stretch, 2 crop, per the icons and tips used) and pushes it
 * to the player as option 202. On attach, a positive fill mode from the activity's play info takes
 * precedence over the stored one, and the bottom bar button then cycles the mode and refreshes its
 * icon and tip. setPlayMode reapplies the stored mode in screen mode and forces 0 otherwise.
 */
package app.player.controller

import android.widget.ImageView
import app.util.AppLogger
import app.player2.PlayerControl
import com.wellenix.downloadproviderplayer.R
import com.wellenix.downloadproviderplayer.ui.VodPlayerActivityNew
import com.wellenix.downloadproviderplayer.ui.contro.VodPlayerView

class StretchModeController : BasePlayerController {

    constructor(controllerManager: PlayerControllerManager?, playerRootView: VodPlayerView) : super(
        controllerManager,
        playerRootView
    ) {
    }

    /**
     * Holds only 0 to 2, because setFillMode rejects other values before storing.
     */
    @JvmField
    var fillMode = 0

    override fun setPlayMode(mode: Int) {
        playMode = mode

        if (isScreenModeActive()){
            //需要按之前的模式设置
            setFillMode(fillMode)
        }else{
            setFillMode(0)
        }
    }

    fun setFillMode(mode: Int) {
        AppLogger.d("StretchModeController", "setFillMode:$mode")
        // Out-of-range modes are logged and dropped, leaving fillMode and the player option
        // unchanged.
        if (mode < 0 || mode > 2) {

            AppLogger.e("StretchModeController", "setStretchModeMode setMode error mode:$mode")
            return
        }

        fillMode = mode
        controller?.setPlayerOption(202, "$fillMode")
    }


    fun updateFitModeIcon(v:ImageView){
        when (fillMode) {
            0 -> {
                v.setImageResource(R.drawable.ic_video_normal)

                playerView?.showTip(R.string.fit_to_screen, true)


            }
            1 -> {
                v.setImageResource(R.drawable.ic_toggle_stretch)

                playerView?.showTip(R.string.vod_player_menu_video_adapter_stretch, true)

            }
            2 -> {
                v.setImageResource(R.drawable.ic_toggle_crop)

                playerView?.showTip(R.string.crop, true)


            }
        }
    }


    override fun onPlayerAttached(player: PlayerControl?) {
        //获取获取缩放模式的优先次序：1.切片附加信息，2.复用之前用户设置的方案，3.使用默认的fit适配效果

        if (getActivity() is VodPlayerActivityNew){
            val activisrNew = getActivity() as VodPlayerActivityNew
            val playInfo = activisrNew.playInfo
            // A play info mode of 0 never overrides a stored stretch or crop, since only values
            // above 0 are taken.
            if (playInfo != null && playInfo.fillMode != fillMode && playInfo.fillMode > 0){
                fillMode = playInfo.fillMode

                //update fit mode icon
                playerView?.bottomControlView?.fitModeIv?.let { updateFitModeIcon(it) }

            }
        }
        setFillMode(fillMode)
        // The bottom bar's fill-mode button steps through fit, stretch and crop.
        playerView?.bottomControlView?.fitModeIv?.setOnClickListener { v ->
            setFillMode((fillMode + 1) % 3)
            // Example: from crop, (2 + 1) % 3 gives 0, so the next press returns to fit.
            updateFitModeIcon(v as ImageView)
        }
    }

}
