package app.settings;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.view.View;

import com.wellenix.browser.widget.XSettingView;

/**
 * Draws the eye to a setting row: its background flashes twice the first time it is shown.
 */
public class HighlightAnimationListener implements XSettingView.OnItemBoundListener {
    private static final int HIGHLIGHT = Color.argb(0x40, 0x3D, 0x7B, 0xFF);

    @Override
    public void onBound(XSettingView.SettingItem item, View root) {
        // Once only: a row bound again later is not flashed again.
        item.binder = null;
        ObjectAnimator flash = ObjectAnimator.ofInt(root, "backgroundColor", Color.TRANSPARENT, HIGHLIGHT);
        flash.setEvaluator(new ArgbEvaluator());
        flash.setDuration(400);
        flash.setRepeatMode(ValueAnimator.REVERSE);
        flash.setRepeatCount(3);
        flash.start();
    }
}
