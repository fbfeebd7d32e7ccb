package com.veltato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Pair;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The timed subtitle view follows its player's time; its poll ends when it is stopped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AplayerLcrSubtitleTest {

    @Test
    public void aViewFromALayoutFollowsThePlayerItIsGiven() throws Exception {
        AplayerLcrSubtitle view = new AplayerLcrSubtitle(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().build());
        view.setAPlayerAndroid(new APlayerAndroid());
        view.setLrcSubtileTextList(List.of(new Pair<>(0, "one"), new Pair<>(5000, "two")));
        view.index = -1;
        view.updateUI();
        for (int i = 0; i < 100 && view.index != 0; i++) {
            Thread.sleep(20);
        }
        view.stopUi();
        assertEquals(0, view.index);
    }

    @Test
    public void stoppedWithAnEmptyListThePollEnds() throws Exception {
        AplayerLcrSubtitle view = new AplayerLcrSubtitle(RuntimeEnvironment.getApplication(), new APlayerAndroid());
        view.setLrcSubtileTextList(List.of());
        view.updateUI();
        Thread.sleep(200);
        view.stopUi();
        Thread.sleep(300);
        assertTrue(Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("LrcUpdateUiThdread")));
    }
}
