/*
 * Base for deep link routing: dispatch asks matches first, calls handle only on a match, and
 * returns whether the intent was handled.
 */
package app.deeplink;

import android.content.Context;
import android.content.Intent;

public abstract class BaseDispatcher {
    public abstract void handle(Context context, Intent intent);

    public abstract boolean matches(Intent intent);

    public boolean dispatch(Context context, Intent intent) {
        if (!matches(intent)) {
            return false;
        }
        handle(context, intent);
        return true;
    }
}
