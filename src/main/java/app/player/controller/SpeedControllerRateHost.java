/*
 * Only keeps a reference to the VodSpeedRateController passed in.
 */
package app.player.controller;

public class SpeedControllerRateHost {
    public final VodSpeedRateController controller;


    public SpeedControllerRateHost(VodSpeedRateController controller) {
        this.controller = controller;
    }


}
