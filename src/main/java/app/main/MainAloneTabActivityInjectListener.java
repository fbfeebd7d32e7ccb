/*
 * Callback that performs injection into a MainAloneTabActivity instance.
 */
package app.main;

import com.solvetia.mobile.main.MainAloneTabActivity;

public interface MainAloneTabActivityInjectListener {

    void inject(MainAloneTabActivity activity);
}
