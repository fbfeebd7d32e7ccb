/*
 * Rotates the video player activity to follow the device, but only while the saved screen
 * orientation preference is unspecified. Each sensor angle is sorted into a ten-degree zone around
 * 0, 90, 180 or 270 degrees, coded 1, 3, 5 and 7. The zone code is kept in the activity's
 * lastOrientationZone field, which holds state between callbacks. An orientation is requested only
 * when the activity is not already in it.
 */
package app.player6;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import app.overlay.VodPreferences;
import com.wellenix.downloadproviderplayer.ui.VodPlayerActivityNew;

public class VodOrientationListener extends OrientationEventListener {
	public final VodPlayerActivityNew activity;

	public VodOrientationListener(VodPlayerActivityNew vpan, Context context) {
		super(context);
		this.activity = vpan;
	}

	@Override
	public void onOrientationChanged(int angle) {
		// When a fixed orientation preference is saved, sensor changes are ignored entirely.
		if (VodPreferences.getScreenOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
			// an orientation is only applied when the same zone is seen twice in a row
			if (angle > 355 || (angle != ORIENTATION_UNKNOWN && angle < 5)) {
				if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
					if (activity.lastOrientationZone != 1) {
						activity.lastOrientationZone = 1;
					} else {
						activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					}
				}
			} else if (angle > 85 && angle < 95) {
				// Example: while in portrait, an angle of 88 stores zone 3, and a second reading
				// of 91 requests reverse landscape.
				if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
					if (activity.lastOrientationZone != 3) {
						activity.lastOrientationZone = 3;
					} else {
						activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
					}
				}
			} else if (angle > 175 && angle < 185) {
				if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
					if (activity.lastOrientationZone != 5) {
						activity.lastOrientationZone = 5;
					} else {
						activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
					}
				}
			} else if (angle > 265 && angle < 275) {
				if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
					if (activity.lastOrientationZone != 7) {
						activity.lastOrientationZone = 7;
					} else {
						activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					}
				}
			} else {
				// Readings in the gaps between zones, including ORIENTATION_UNKNOWN (-1), reset
				// the stored zone to 0, so passing through a gap restarts the count.
				activity.lastOrientationZone = 0;
			}
		}
	}
}
