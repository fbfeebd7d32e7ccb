package app.adrecord;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.ralvoro.admediation.enity.AdsType;

import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.context.AppContext;
import prefs.PrefsStore;

/** Each impression is counted in the scene's record, saved, and loaded again by a new manager. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdRecordTest {

    @Test
    public void impressionsAreCountedSavedAndLoaded() throws Exception {
        AppContext.setContext(RuntimeEnvironment.getApplication());
        MMKV.initialize(RuntimeEnvironment.getApplication());
        AdRecordManager manager = new AdRecordManager();
        // Each impression saves on its own thread; the second is recorded once the first is saved,
        // so a late first saver can't write its older count over the second.
        manager.recordImpression("exit_play_scene", AdsType.Interstitial);
        awaitSaved("\"num\":1");
        manager.recordImpression("exit_play_scene", AdsType.Interstitial);
        awaitSaved("\"num\":2");
        AdRecordManager restored = new AdRecordManager();
        new RecordLoader(restored).run();
        AdRecord record = restored.recordStore.recordsByScene.get("exit_play_scene");
        assertEquals(2, record.num);
        assertEquals(AdsType.Interstitial, record.adsType);
        assertEquals("exit_play_scene", restored.recordStore.lastRecord.scene);
    }

    private static void awaitSaved(String part) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!PrefsStore.get("pref_ad_record").prefs.getString("key_records", "").contains(part)
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
    }
}
