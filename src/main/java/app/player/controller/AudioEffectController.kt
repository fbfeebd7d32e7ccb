/*
 * Applies one of five numbered audio effects by setting numeric player options and saves the
 * choice in VodPreferences. setDataSource2 reapplies a saved effect without any overlay. A
 * user-triggered nonzero effect also shows a reused Lottie overlay in the player view, with hint
 * text built from getEffectName's string. setPlayMode hides that overlay, and the sound-effects
 * icon is selected whenever a nonzero effect is accepted.
 */
package app.player.controller

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import app.overlay.VodPreferences
import app.util.AppLogger
import com.wellenix.downloadproviderplayer.R
import com.wellenix.downloadproviderplayer.XLPlayerDataSource
import com.wellenix.downloadproviderplayer.ui.contro.VodPlayerView

class AudioEffectController : BasePlayerController {

    lateinit var soundEffectsIcon : ImageView
    /**
     * Created on the first user-triggered nonzero effect and kept for reuse; it stays null until
     * then, so the hide in setPlayMode does nothing before that.
     */
    var overlayView:ViewGroup?=null
    var lottieView:LottieAnimationView?=null
    var hintText: TextView? = null

    constructor(controllerManager: PlayerControllerManager?, playerRootView: VodPlayerView) :
            super(controllerManager, playerRootView) {

        soundEffectsIcon = playerRootView.findViewById(R.id.sound_effects_iv)
    }

    override fun setDataSource2(xLPlayerDataSource: XLPlayerDataSource?) {
        super.setDataSource2(xLPlayerDataSource)

        // A stored value of -1 is skipped; any other value is reapplied with fromClickFlag false,
        // so the icon updates but no overlay is shown.
        val currentEffect = VodPreferences.getAudioEffect()
        if (currentEffect != -1) {
            applyEffect(currentEffect,false)
        }
    }

    override fun setPlayMode(mode: Int) {
        playMode = mode

        overlayView?.visibility = View.GONE
    }

    fun getEffectName(effect: Int): String {
        return when (effect) {
            0 -> context.getString(R.string.normal)
            1 -> context.getString(R.string.strong_bass)
            3 -> context.getString(R.string.cinema_sound_effects)
            2 -> context.getString(R.string.surround_sound)
            4 -> context.getString(R.string.clear_vocals)
            else -> ""
        }
    }

    /**
     * @param fromClickFlag true:用户点击按钮，程序自动
     */
    fun applyEffect(effect: Int,fromClickFlag:Boolean): Int {

        // Stays -1 for an unknown effect code, which skips saving and the icon update and makes
        // the method return -1; otherwise it holds what the option 418 call returns, which every
        // branch makes last.
        var result:Int? = -1
        when (effect) {
            0 -> {
                player?.setOptionBoolean(407, "0", false)
                result = player?.setOptionBoolean(418, "", false)
            }

            1 -> {
                player?.setOptionBoolean(407, "0", false)
                result = player?.setOptionBoolean(418,
                    "equalizer=f=80:width_type=h:w=300:g=6,equalizer=f=4000:width_type=h:w=2500:g=-2", false)
            }

            3 -> {
                player?.setOptionBoolean(407, "0", false)
                result = player?.setOptionBoolean(418,
                    "aecho=in_gain=0.99:out_gain=0.9:delays=15:decays=0.6," +
                            "equalizer=f=80:width_type=h:w=300:g=4,equalizer=f=800:width_type=h:w=300:g=1",false)
            }

            // Effect 2 is the only branch that sets option 407 to 1 and also sets option 408;
            // every other branch sets 407 to 0.
            2 -> {
                player?.setOptionBoolean(407, "1", false)
                player?.setOptionBoolean(408, "6", false)
                result = player?.setOptionBoolean(418,"aecho=in_gain=0.99:out_gain=0.9:delays=10:decays=0.4," +
                            "equalizer=f=80:width_type=h:w=300:g=3",false)
            }

            4 -> {
                player?.setOptionBoolean(407, "0", false)
                result = player?.setOptionBoolean(418,
                    "equalizer=f=50:width_type=h:w=500:g=-2,equalizer=f=1000:width_type=h:w=600:g=5,equalizer=f=18000:width_type=h:w=2000:g=1",false)
            }
        }

        if (result != -1) {

            //Save to preferences
            VodPreferences.prefs.edit().putInt("KEY_AUDIO_EFFECT", effect).apply()
            // Normal (0) is saved and clears the icon but never shows the overlay.
            if (effect != 0) {

                if (fromClickFlag) {
                    playerView?.let {

                        it.showControls()

                        // The update listener is attached only when the overlay is inflated, so it
                        // is registered once however often the overlay is shown; reaching fraction
                        // 1 hides the overlay until the next effect.
                        if (overlayView == null) {
                            overlayView = LayoutInflater.from(context).inflate(R.layout.layout_soundeffect_lottie, null) as ViewGroup
                            lottieView = overlayView!!.findViewById(R.id.sound_effects_lottie_view)
                            hintText = overlayView!!.findViewById(R.id.sound_effects_tv)
                            // Hide the overlay once the animation has played through
                            lottieView!!.addAnimatorUpdateListener { animation ->
                                if (animation.animatedFraction >= 1f) {
                                    overlayView?.visibility = View.GONE
                                }
                            }
                        }

                        // The first show adds the overlay to the player view; later shows only
                        // make it visible again, since the listener left it GONE.
                        if (it.indexOfChild(overlayView!!) == -1) {
                            it.addView(overlayView)
                        }else{
                            overlayView?.visibility = View.VISIBLE
                        }

                        hintText?.let {
                            it.text = String.format(context.getString(R.string.tv_effects_is_turned_on), getEffectName(
                                effect))
                        }


                        AppLogger.d("AudioEffectController","startLottieAnimation isHorizontalFullScreen:${isFullScreenMode()}")
                        // The asset is chosen on every show, so it follows whether the player is
                        // in full-screen mode at that moment.
                        if (isFullScreenMode()){
                            lottieView!!.setAnimation("lottie/sound_effects/horizontal_data.json")
                        }else{
                            lottieView!!.setAnimation("lottie/sound_effects/vertical_data.json")
                        }
                        it.setControlsVisible(false, true)

                        //start
                        lottieView!!.playAnimation()
                    }

                }

            }

            soundEffectsIcon.isSelected = effect != 0
        }

        AppLogger.d("AudioEffectController","onClickSoundsEffect fromClick:$fromClickFlag effect:$effect result:$result")

        return result!!
    }
}
