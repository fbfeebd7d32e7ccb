package com.solvetia.mobile.service;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import com.solvetia.mobile.base.startup.XAppStartup;
import com.wellenix.service.IHubble;
import com.wellenix.service.ProvidersFirstRunner;
import com.wellenix.service.XLHubble;
import com.wellenix.service.XLServiceProvider;
import com.wellenix.service.XService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.analytics.db.AnalyticsDbManager;

/**
 * A module's event sent to the "hubble" service is reported through Analytics, which keeps it:
 * ATTRIBUTE becomes attribute1 and ACTIVE the opposite preload flag.
 */
@RunWith(ProvidersFirstRunner.class)
@Config(application = Application.class)
public class HubbleServiceTest {

    @Test
    public void moduleEventIsKeptByAnalytics() {
        Context context = RuntimeEnvironment.getApplication();
        new XAppStartup().create(context);
        XService.addService("hubble", new HubbleService());
        // The provider's own proxy, as a new process has it; an earlier test may have put another.
        XLServiceProvider.getDefault(context).putServices("hubble", new XLHubble(context));
        IHubble hubble = XLServiceProvider.getDefault(context).getService("hubble");

        Bundle data = new Bundle();
        data.putString("ATTRIBUTE", "hubble_test_show");
        data.putBoolean("ACTIVE", true);
        data.putString("from", "player");
        hubble.onEvent("android_hubble_test", data);

        assertEquals(1, rows("%\"attribute1\":\"hubble_test_show\"%", "%\"preload\":\"false\"%"));
    }

    private static int rows(String like, String alsoLike) {
        try (Cursor cursor = AnalyticsDbManager.getInstance().database.rawQuery(
                "select count(*) from analytics where _eventData like ? and _eventData like ?", new String[]{like, alsoLike})) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }
}
