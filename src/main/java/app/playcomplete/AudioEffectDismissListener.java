/*
 * When the effects popup closes and no audio effect has been saved yet (the stored value is -1),
 * its current selection is written to preferences and then applied through the popup. An effect
 * that was already saved is left untouched.
 */
package app.playcomplete;

import android.widget.PopupWindow;

import app.overlay.VodPreferences;

/**
 * Persists the selected effect when the popup is dismissed,
 * if no effect has been stored yet.
 */
public final class AudioEffectDismissListener implements PopupWindow.OnDismissListener {
    public final SoundEffectsPopup  player;

    public AudioEffectDismissListener(SoundEffectsPopup bxbbAccuracyImproveFloatTaskTipsPopup) {
        this.player = bxbbAccuracyImproveFloatTaskTipsPopup;
    }

    @Override
    public final void onDismiss() {
        SoundEffectsPopup bxbbAccuracyImproveFloatTaskTipsPopup = this.player;
        if (VodPreferences.getAudioEffect() == -1) {
            int i = bxbbAccuracyImproveFloatTaskTipsPopup.getSelectedIndex();
            // apply() writes to disk in the background, but the edit is visible to later reads
            // right away.
            VodPreferences.prefs.edit().putInt("KEY_AUDIO_EFFECT", i).apply();
            bxbbAccuracyImproveFloatTaskTipsPopup.selectEffect(bxbbAccuracyImproveFloatTaskTipsPopup.getSelectedIndex());
        }
    }
}
