package app.player;

import android.view.View;

/**
 * What the web player's control views report to the player view: a click on one of its controls,
 * with the code of the control (back, playlist, full screen, retry ...).
 */
public interface VideoViewListener {

    void onControlClick(View view, int code);
}
