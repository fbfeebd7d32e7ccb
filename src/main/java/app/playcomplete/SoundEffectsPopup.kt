/*
 * Presents five audio effects in a popup and applies the one the user picks through an
 * AudioEffectController. The effect records are built once from the controller's names plus
 * description strings. Each showAdaptive marks the effect stored in VodPreferences as enabled,
 * adjusts for landscape and reloads the adapter. Taps go to PopupItemClickListener, which calls
 * back into selectEffect or, when no effect is stored yet, into getGuidePopup. The guide is
 * created lazily and opens against anchorView, so showAdaptive must run before either path.
 */
package app.playcomplete

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.model.Record
import app.overlay.ActivityHelper
import app.overlay.VodPreferences
import app.player.controller.AudioEffectController
import app.util.ScreenUtil
import com.wellenix.downloadproviderplayer.R
import com.wellenix.downloadproviderplayer.adapter.SoundEffectsAdapter

class SoundEffectsPopup(activity: Activity, playerControl: AudioEffectController?) : BasePopupWindow(activity) {

    private val hostActivity: Activity
    private var playerControl: AudioEffectController?
    private val playerControlRef: AudioEffectController?
    private var effectsAdapter: SoundEffectsAdapter
    private val effects: List<Record>
    private val closeButton: ImageView
    private var guidePopup: SoundEffectsGuidePopup? = null
    lateinit var anchorView: View
    var selectedIndex: Int = 0

    companion object {
        const val DEFAULT_ZERO = 0
    }

    init {
        hostActivity = activity
        this.playerControl = playerControl
        playerControlRef = playerControl

        // List order matches the indexes given to getEffectName and later to applyEffect, so a
        // row's position is its effect index; index 0 has an empty description.
        effects = listOf(
            Record(this.playerControl!!.getEffectName(0), ""),
            Record(this.playerControl!!.getEffectName(1), activity.getString(R.string.strong_bass_desc)),
            Record(this.playerControl!!.getEffectName(2), activity.getString(R.string.surround_sound_desc)),
            Record(this.playerControl!!.getEffectName(3), activity.getString(R.string.cinema_sound_effects_desc)),
            Record(this.playerControl!!.getEffectName(4), activity.getString(R.string.clear_vocals_desc))
        )

        val content = LayoutInflater.from(activity).inflate(R.layout.pop_sound_effects, null)
        content.setFocusable(false)
        content.setFocusableInTouchMode(false)
        val recyclerView = content.findViewById<RecyclerView>(R.id.sounds_effects_recyclerview)
        closeButton = content.findViewById<ImageView>(R.id.close_iv)

        // The close button is made visible only in landscape, in showAdaptive.
        closeButton.setOnClickListener { dismiss() }

        effectsAdapter = SoundEffectsAdapter()

        setContentView(content)
        setOutsideTouchable(true)
        setClippingEnabled(false)

        recyclerView.setLayoutManager(LinearLayoutManager(activity))
        effectsAdapter = SoundEffectsAdapter()
        // The beta icon explains the effects: it opens the guide against the same anchor.
        effectsAdapter.setOnItemChildClickListener { _, _, _ -> getGuidePopup().showAdaptive(anchorView) }
        effectsAdapter.setOnItemClickListener(PopupItemClickListener(this))
        recyclerView.setAdapter(effectsAdapter)
    }

    override fun showAdaptive(anchor: View?) {
        anchorView = anchor!!

        // The stored effect is read before showing; a stored -1 matches no position, so every
        // record is left disabled.
        val selectedEffect = VodPreferences.getAudioEffect()
        super.showAdaptive(anchor)
        val landscape =
            ScreenUtil.isLandscape(ActivityHelper.getActivity(anchor.context))
        closeButton.setVisibility(if (landscape) View.VISIBLE else View.GONE)

        effects.forEachIndexed { position, record ->
            record.enabled = position == selectedEffect
        }

        // largeMargin follows orientation, and setNewData rebinds the same list so the new enabled
        // flags reach the rows.
        effectsAdapter.largeMargin = landscape
        effectsAdapter.setNewData(effects)
    }


    /**
     * Created on the first call and reused afterward; its dismiss listener is an
     * AudioEffectDismissListener holding this popup.
     */
    fun getGuidePopup():SoundEffectsGuidePopup {
        if (guidePopup == null) {
            val activity = com.android.billingclient.api.DataAndContextHelpers.findActivity(context)
            guidePopup = SoundEffectsGuidePopup(activity)
            guidePopup!!.dismissListener = AudioEffectDismissListener(this)
        }

        return guidePopup!!
    }

    fun selectEffect(index: Int) {
        // Dismisses first, then enables only the chosen record. For example, index 2 enables only
        // the third record and passes 2 with true to applyEffect. Nothing is applied when the
        // controller is null.
        dismiss()

        effects.forEachIndexed { position, record ->
            record.enabled = position == index
        }

        playerControlRef?.applyEffect(index, true)

    }
}
