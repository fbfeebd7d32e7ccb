package com.android.billingclient.api;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.wellenix.service.IHubble;
import com.wellenix.service.XLServiceProvider;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A finished page load is reported with its address, its result and the time it took. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BrowserStatsTest {

    @Test
    public void aFinishedPageLoadIsReportedWithItsTime() {
        Context context = RuntimeEnvironment.getApplication();
        List<Bundle> events = new ArrayList<>();
        XLServiceProvider provider = XLServiceProvider.getDefault(context);
        IHubble appHubble = provider.getService("hubble");
        provider.putServices("hubble", new IHubble() {
            @Override
            public void onEvent(String id, Bundle params) {
                assertEquals("android_browser", id);
                events.add(params);
            }

            @Override
            public String getGUID() {
                return "";
            }

            @Override
            public String getPubBranchKey() {
                return "";
            }

            @Override
            public String getPubBranchValue() {
                return "";
            }

            @Override
            public void addParam(Bundle params) {
            }

            @Override
            public void removeParam(Bundle params) {
            }
        });

        try {
            BrowserUiHelpers.reportPageLoadResult(context, "https://example.org/", "", 2500L, true, true, "https://example.org/start");
        } finally {
            provider.putServices("hubble", appHubble);
        }

        assertEquals(1, events.size());
        Bundle event = events.get(0);
        assertEquals("web_load_result", event.getString("ATTRIBUTE"));
        assertEquals("https://example.org/", event.getString("url"));
        assertEquals("success", event.getString("result"));
        assertEquals("2500", event.getString("duration"));
        assertEquals("search", event.getString("from"));
    }
}
