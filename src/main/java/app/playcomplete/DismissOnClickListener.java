/*
 * Click handler bound to a guide popup; every click dismisses it.
 */
package app.playcomplete;

import android.view.View;

/**
 * Click handler that dismisses the host <em>SoundEffectsGuidePopup</em>.
 */
public final class DismissOnClickListener implements View.OnClickListener {
    public final int variant;
    public final SoundEffectsGuidePopup  popup;

    @Override
    public void onClick(View view) {
        // Both switch branches dismiss the popup, so the variant passed to the constructor does
        // not change what a click does.
        int variant = this.variant;
        SoundEffectsGuidePopup bxbbAccuracyImproveFloatTaskTipsPopup = this.popup;
        switch (variant) {
            case 0:
                bxbbAccuracyImproveFloatTaskTipsPopup.dismiss();
                return;
            default:
                bxbbAccuracyImproveFloatTaskTipsPopup.dismiss();
                return;
        }
    }

    public DismissOnClickListener(SoundEffectsGuidePopup bxbbAccuracyImproveFloatTaskTipsPopup, int i) {
        this.variant = i;
        this.popup = bxbbAccuracyImproveFloatTaskTipsPopup;
    }
}
