package adconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.ralvoro.admediation.adsmgr.SplashAdManager;
import com.ralvoro.admediation.enity.AdsType;
import com.ralvoro.admediation.enity.LoadType;

import org.json.JSONObject;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.adrecord.AdRecordManager;
import adlistener.AdEventListener;
import app.ads.AdManager;
import app.ads.InterstitialAdLoader;
import app.ads2.AdsRequest;
import app.config5.AdConfigParser;
import app.context.AppContext;
import org.robolectric.RuntimeEnvironment;

/** The remote ad config becomes the strategy that lets each scene show its ad or not. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdStrategyTest {

    @Test
    public void scenesFollowTheConfiguredListsCountsAndIntervals() throws Exception {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        MMKV.initialize(RuntimeEnvironment.getApplication());
        new AdConfigParser().setConfig(false, new JSONObject("{"
                + "\"ad_units\": {\"home_scene\": {\"unit_id\": \"u1\", \"ads_type\": \"4\"}, \"play_list_scene\": \"u2\"},"
                + "\"ad_strategy\": {\"ad_scene_black_list\": \"play_list_scene\","
                + "  \"ad_scene_control_config\": [{\"scene\": \"default_scene\", \"showTimes\": 2, \"showInterval\": 60}]}}"));
        assertEquals(2, AdManager.getInstance().getAdUnits().length);
        AdConfigManager manager = AdConfigManager.getInstance();
        assertTrue(manager.adStrategy.adSceneConfigMap.get("home_scene").isDefault);

        assertNotNull(manager.denyReason("play_list_scene"));
        assertNull(manager.denyReason("home_scene"));
        AdRecordManager.getInstance().recordImpression("home_scene", AdsType.Interstitial);
        assertTrue(manager.denyReason("home_scene").contains("60 s"));
        AdRecordManager.getInstance().recordStore.recordsByScene.get("home_scene").lastTimeMillis -= 61000;
        assertNull(manager.denyReason("home_scene"));
        AdRecordManager.getInstance().recordImpression("home_scene", AdsType.Interstitial);
        AdRecordManager.getInstance().recordStore.recordsByScene.get("home_scene").lastTimeMillis -= 61000;
        assertTrue(manager.denyReason("home_scene").contains("2 of 2"));
    }

    @Test
    public void aLoadTimesOutAfterTheConfiguredSecondsAndItsFailuresAreReportedTillThen() throws Exception {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        MMKV.initialize(RuntimeEnvironment.getApplication());
        new AdConfigParser().setConfig(false, new JSONObject("{\"ad_units\": {\"player_scene\": \"u3\"},"
                + "\"ad_strategy\": {\"ad_request_config\": {\"request_timeout\": 10, \"request_interval\": 15}}}"));
        List<String> events = new ArrayList<>();
        AdEventListener recorder = (AdEventListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{AdEventListener.class}, (proxy, method, args) -> {
                    events.add(method.getName());
                    return null;
                });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // No fill: the splash load fails once, the interstitial's load and its three retries (1.5 s
        // apart) fail within 10 s.
        SplashAdManager splash = SplashAdManager.getInstance();
        splash.listener = recorder;
        AdsRequest request = new AdsRequest(AdsType.Splash);
        request.placement = "u4";
        request.unitId = "open_scene";
        request.loadType = LoadType.LoadAndShow;
        splash.requestAd(activity, request);
        InterstitialAdLoader.getInstance().listener = recorder;
        InterstitialAdLoader.getInstance().loadAndShow(activity, "u3", "player_scene");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals(List.of("onLoadFailed", "onLoadFailed", "onLoadFailed", "onLoadFailed", "onLoadFailed"), events);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(List.of("onAdTimeout", "onAdTimeout"), events.subList(5, 7));
    }
}
