package pipcontrol;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PictureInPictureParams;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import app.player.control.ControlOverlay;
import app.player.control.PlayerControl;
import app.player.control.PlayerControlWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The picture-in-picture window's button reaches the browser's player: its broadcast with
 * control_type 2 pauses, 1 plays, and an unknown type does nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerControllerManagerTest {

    @Test
    public void windowButtonsPauseAndPlay() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        List<String> calls = new ArrayList<>();
        PlayerControl player = (PlayerControl) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{PlayerControl.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                });
        ControlOverlay overlay = (ControlOverlay) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ControlOverlay.class}, (proxy, method, args) -> null);
        PlayerControllerManager manager =
                new PlayerControllerManager(activity, new PictureInPictureParams.Builder());
        manager.setViewState(new PlayerControlWrapper(player, overlay));

        for (int type : new int[]{2, 1, 7}) {
            activity.sendBroadcast(new Intent(PlayerControllerManager.ACTION_MEDIA_CONTROL)
                    .setPackage(activity.getPackageName())
                    .putExtra(PlayerControllerManager.EXTRA_CONTROL_TYPE, type));
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of("pause", "start"), calls);
    }
}
