/*
 * Keeps the VodSpeedRateController it is built with as a MediaPlayerImpl.AdjustSpeedListener;
 * declares no methods.
 */
package app.player.controller;

import app.player.state.MediaPlayerImpl;

public class SpeedControllerAdjustListener implements MediaPlayerImpl.AdjustSpeedListener {
    public final VodSpeedRateController controller;


    public SpeedControllerAdjustListener(VodSpeedRateController controller) {
        this.controller = controller;
    }
}
