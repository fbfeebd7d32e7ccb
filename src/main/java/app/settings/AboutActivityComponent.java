/*
 * Declares the injection method that AboutActivityContextListener calls on the activity's
 * component.
 */
package app.settings;

import com.solvetia.mobile.setting.AboutActivity;

public interface AboutActivityComponent
{    
    
    void injectAboutActivity(AboutActivity activity);

}
