/*
 * Process-wide singleton with a mutable application Context field that stays null until it is
 * assigned.
 */
package app.omid;

import android.annotation.SuppressLint;
import android.content.Context;

public class ContextHolder {
    @SuppressLint("StaticFieldLeak")
    public static ContextHolder instance = new ContextHolder();
    public Context appContext;
}
