package appset;

import com.google.android.gms.appset.AppSetIdInfo;

/**
 * Keeps the app set id (one id for one developer's apps on a device) that Play services hands
 * over, with its scope.
 */
public class AppSetIdFetcher {
    public volatile String appSetId;
    public volatile int scope;

    /** Runs when Play services answers: the id and its scope are kept. */
    public static void onAppSetIdInfo(AppSetIdFetcher fetcher, AppSetIdInfo info) {
        fetcher.scope = info.getScope();
        fetcher.appSetId = info.getId();
    }
}
