/*
 * Exposes one private SharedPreferences file, opened when the class first loads and shared by the
 * scheduler and the reporter.
 */
package pan.speedlimit;

import android.content.Context;
import android.content.SharedPreferences;

import app.context.AppContext;

public class SpeedLimitPrefs {

    public static final SharedPreferences prefs = AppContext.context.getSharedPreferences("pan-limit", Context.MODE_PRIVATE);
}
