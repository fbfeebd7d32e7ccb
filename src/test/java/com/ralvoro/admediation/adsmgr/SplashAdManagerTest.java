package com.ralvoro.admediation.adsmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;

import com.ralvoro.admediation.enity.AdsType;
import com.ralvoro.admediation.enity.LoadType;
import com.ralvoro.admediation.trategy.DefaultAdStrategy;

import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import adconfig.AdConfigManager;
import app.adrecord.AdRecord;
import app.adrecord.AdRecordManager;
import app.ads.AdManager;
import app.ads2.AdsRequest;
import app.context.AppContext;

/** The splash manager shows its loaded ad only for its own scene, and the strategy spaces them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SplashAdManagerTest {

    @Test
    public void showsOnlyForItsSceneAndNotAgainWithinTheInterval() {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        MMKV.initialize(RuntimeEnvironment.getApplication());
        AdManager.getInstance();
        AdConfigManager.getInstance().adStrategy = new DefaultAdStrategy();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SplashAdManager manager = SplashAdManager.getInstance();
        manager.setPlacement("cold_boot_scene");
        manager.loadAd(activity, request("cold_boot_scene"));

        manager.showAd(activity, request("hot_boot_scene"));
        assertNull(record("hot_boot_scene"));
        manager.showAd(activity, request("cold_boot_scene"));
        assertEquals(1, record("cold_boot_scene").num);
        manager.showAd(activity, request("cold_boot_scene"));
        assertEquals(1, record("cold_boot_scene").num);
    }

    private static AdsRequest request(String scene) {
        AdsRequest request = new AdsRequest(AdsType.Splash);
        request.placement = "splash-unit";
        request.unitId = scene;
        request.loadType = LoadType.LoadAndShow;
        return request;
    }

    private static AdRecord record(String scene) {
        return AdRecordManager.getInstance().recordStore.recordsByScene.get(scene);
    }
}
