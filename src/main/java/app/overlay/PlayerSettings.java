package app.overlay;

import player.pip.PipUtils;

/**
 * The page player's settings, read each time the player is shown (init): whether it may go to
 * picture-in-picture, which needs the device's feature and the user's permission.
 */
public final class PlayerSettings {

    private static volatile boolean pipEnabled;

    private PlayerSettings() {
    }

    public static void init() {
        pipEnabled = PipUtils.isPipFeatureAvailable() && PipUtils.isPipPermissionGranted();
    }

    public static boolean isPipEnabled() {
        return pipEnabled;
    }
}
