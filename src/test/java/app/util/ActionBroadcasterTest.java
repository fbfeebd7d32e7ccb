package app.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The player's in-process broadcasts: a registered receiver hears its action until unregistered. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActionBroadcasterTest {

    @Test
    public void registeredReceiverHearsItsActionUntilUnregistered() {
        Context context = RuntimeEnvironment.getApplication();
        final List<String> heard = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                heard.add(intent.getAction() + ":" + intent.getStringExtra("id"));
            }
        };
        ActionBroadcaster.send(context, "ACTION_EXIT_PLAYER", null);
        ActionBroadcaster.register(context, "ACTION_EXIT_PLAYER", receiver);
        Bundle extras = new Bundle();
        extras.putString("id", "7");
        ActionBroadcaster.send(context, "ACTION_EXIT_PLAYER", extras);
        ActionBroadcaster.send(context, "ACTION_OTHER", extras);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("ACTION_EXIT_PLAYER:7"), heard);

        ActionBroadcaster.send(context, "ACTION_EXIT_PLAYER", extras);
        ActionBroadcaster.unregister(context, receiver);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, heard.size());
    }
}
