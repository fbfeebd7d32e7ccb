package app.config;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import app.context.AppContext;

/**
 * The app's configuration as the values that it sets at its start (AppContext) and its package
 * give it; the start hands it to XLContext.
 */
public class DefaultAppConfig extends AppConfig {
    private final Application application;
    private final AppInfo appInfo;

    public DefaultAppConfig(Application application) {
        this.application = application;
        SharedPreferences prefs = application.getSharedPreferences("app_config", Context.MODE_PRIVATE);
        boolean firstLaunch = !prefs.getBoolean("launched", false);
        if (firstLaunch) {
            prefs.edit().putBoolean("launched", true).apply();
        }
        appInfo = new Info(firstLaunch);
    }

    @Override
    public AppInfo getAppInfo() {
        return appInfo;
    }

    /** Null: the app reads no setting through AppConfig. */
    @Override
    public AppSettings getSettings() {
        return null;
    }

    @Override
    public Application getApplication() {
        return application;
    }

    @Override
    public String getAppName() {
        return String.valueOf(application.getApplicationInfo().loadLabel(application.getPackageManager()));
    }

    private final class Info implements AppInfo {
        private final boolean firstLaunch;

        Info(boolean firstLaunch) {
            this.firstLaunch = firstLaunch;
        }

        @Override
        public boolean isDebugBuild() {
            return AppContext.debug;
        }

        @Override
        public boolean isInternalVersion() {
            return false;
        }

        /** When this build was installed. */
        @Override
        public long getBuildTime() {
            try {
                return application.getPackageManager().getPackageInfo(application.getPackageName(), 0).lastUpdateTime;
            } catch (Exception e) {
                return 0;
            }
        }

        @Override
        public String getChannelId() {
            return AppContext.channel;
        }

        @Override
        public int getVersionCode() {
            return AppContext.versionCode;
        }

        /** Phones: the download limiter reads it as its three concurrent cloud tasks. */
        @Override
        public int getPlatformType() {
            return 3;
        }

        @Override
        public boolean isFirstLaunch() {
            return firstLaunch;
        }

        @Override
        public boolean isTablet() {
            return application.getResources().getConfiguration().smallestScreenWidthDp >= 600;
        }
    }
}
