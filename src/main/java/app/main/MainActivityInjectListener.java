/*
 * Callback that performs injection into a MainActivity instance.
 */
package app.main;

import com.solvetia.mobile.main.MainActivity;

public interface MainActivityInjectListener {

    void inject(MainActivity activity);
}
