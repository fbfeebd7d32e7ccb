package com.solvetia.mobile.player;

import static com.solvetia.mobile.player.PlayerApp.controller;
import static com.solvetia.mobile.player.PlayerApp.idle;
import static com.solvetia.mobile.player.PlayerApp.play;
import static com.solvetia.mobile.player.PlayerApp.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellenix.downloadproviderplayer.R;
import com.wellenix.downloadproviderplayer.ui.VodPlayerActivityNew;
import com.wellenix.downloadproviderplayer.ui.popupwindow.FloatWindowManager;
import com.wellenix.downloadproviderplayer.ui.selectvideo.VodPlayerFloatWindowService;

import app.playcomplete.VodSpeedPopup;
import app.player.controller.VodPlayerController;
import app.ui2.ToastHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.util.Map;

/**
 * The player's menus on a downloaded video: the speed menu, the subtitle button (a downloaded
 * file has none to offer, and no resolutions), and the float window, which asks for the overlay
 * permission first and then plays the video on where the screen left it.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class PlayerMenusInAppTest {
    private PlayerApp app;

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void speedSubtitlesAndTheFloatWindow() throws Exception {
        app = PlayerApp.start(Map.of("talk.mp4", 90));
        app.tapRow("talk.mp4");
        ActivityController<VodPlayerActivityNew> screen = app.player();
        VodPlayerActivityNew player = screen.get();
        PlayerApp.passGuide(player);
        VodPlayerController c = controller(player);
        View picture = player.findViewById(R.id.player_gesture_view);

        // The speed badge opens the rates; 1.5X goes to the engine and the badge.
        tap(picture, 300, 500, 1);
        TextView badge = player.findViewById(R.id.player_bottom_speed_rate_tv);
        badge.performClick();
        idle();
        VodSpeedPopup menu = player.fragment.controllerManager.getSettingsHost().rateProcessor.rateMenu;
        assertTrue(menu.isShowing());
        ViewGroup rows = menu.getContentView().findViewById(R.id.vod_speed_rate_pop_container);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.name_tv);
            if ("1.5X".contentEquals(name.getText())) {
                rows.getChildAt(i).performClick();
            }
        }
        idle();
        assertFalse(menu.isShowing());
        assertEquals("150", c.player.getConfig(104));
        assertEquals("1.5X", badge.getText().toString());

        // Subtitles: a downloaded file has none listed, and the button says so; resolutions are
        // offered for online videos only.
        tap(picture, 300, 500, 1);
        player.findViewById(R.id.subtitle_tv).performClick();
        idle();
        assertEquals(player.getString(R.string.no_subtitle_hint), ToastHelper.ToastDisplay.lastText.toString());
        assertEquals(View.GONE, player.findViewById(R.id.resolution_tv).getVisibility());

        // The float window: first the overlay permission, through the system's settings screen.
        play(10);
        tap(picture, 300, 500, 1);
        player.findViewById(R.id.right_float_window_btn).performClick();
        idle();
        assertFalse(c.isPlaying());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(player.getString(R.string.vod_float_window_request_permission_dlg_msg),
                ((TextView) ask.findViewById(R.id.dlg_content)).getText().toString());
        ask.findViewById(R.id.dlg_right_btn).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(player).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.intent.getAction());
        ShadowSettings.setCanDrawOverlays(true);
        int position = c.getPosition();
        shadowOf(player).receiveResult(settings.intent, Activity.RESULT_OK, null);
        idle();
        // The video goes on in the float window's own player, from where it was; the screen closes.
        assertTrue(player.isFinishing());
        Intent service;
        do {
            service = shadowOf(player.getApplication()).getNextStartedService();
        } while (!VodPlayerFloatWindowService.class.getName().equals(service.getComponent().getClassName()));
        Robolectric.buildService(VodPlayerFloatWindowService.class, service).create().startCommand(0, 1);
        PlayerApp.waitUntil(() -> FloatWindowManager.currentInstance != null
                && FloatWindowManager.currentInstance.mediaPlayer.isPlaying());
        FloatWindowManager window = FloatWindowManager.currentInstance;
        assertEquals(position, window.mediaPlayer.getPosition(), 1000);
        assertNotNull(window.floatWindowView.getParent());

        window.floatWindowView.closeButton.performClick();
        idle();
        assertNull(FloatWindowManager.currentInstance);
        screen.pause().stop().destroy();
    }
}
