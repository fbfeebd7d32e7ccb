/*
 * Contract for injecting into the DownloaderApplication instance.
 */
package app.di;

import com.solvetia.mobile.base.DownloaderApplication;

public interface AppInjector {
    public void injectApplication(DownloaderApplication application);

}
