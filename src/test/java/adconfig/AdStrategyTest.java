package adconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ralvoro.admediation.enity.AdsType;

import org.json.JSONObject;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.adrecord.AdRecordManager;
import app.ads.AdManager;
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
}
