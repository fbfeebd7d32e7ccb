/*
 * Routes each click that the DebouncedClickListener base passes to onThrottledClick into the held
 * VodSpeedRateController's onControlClick.
 */
package app.player.controller;

import android.view.View;

import app.util.DebouncedClickListener;

public class ControlClickAction extends DebouncedClickListener {
    public final VodSpeedRateController controller;


    public ControlClickAction(VodSpeedRateController controller) {
        this.controller = controller;
    }

    @Override
    public void onThrottledClick(View v) {
        controller.onControlClick();
    }
}
