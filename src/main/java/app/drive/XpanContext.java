/*
 * Process-wide static slots for the application Context, the DriveRequestApi and the
 * UserIdProvider, read directly by other classes.
 */
package app.drive;

import android.annotation.SuppressLint;
import android.content.Context;

public final class XpanContext {
    @SuppressLint({"StaticFieldLeak"})
    public static Context appContext;

    public static DriveRequestApi driveApi;

    public static UserIdProvider userIdProvider;

}
