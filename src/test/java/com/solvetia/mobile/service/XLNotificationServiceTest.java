package com.solvetia.mobile.service;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.wellenix.service.INotification;
import com.wellenix.service.OpResult;
import com.wellenix.service.ProvidersFirstRunner;
import com.wellenix.service.XLServiceProvider;
import com.wellenix.service.XService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The notification service, published as XLServiceStartup publishes it, hands a scene's show and
 * hide requests to the scene's listener and refuses bad requests.
 */
@RunWith(ProvidersFirstRunner.class)
@Config(application = Application.class)
public class XLNotificationServiceTest {

    /** Keeps every result it is given. */
    static class Results extends OpResult {
        final List<Integer> codes = new ArrayList<>();
        final List<String> actions = new ArrayList<>();

        @Override
        public void onResult(int code, String msg, Bundle data) {
            codes.add(code);
            actions.add(data == null ? null : data.getString(INotification.PARAM_ACTION));
        }
    }

    @Test
    public void sceneListenerGetsShowAndHide() {
        Context context = RuntimeEnvironment.getApplication();
        XService.addService("notification", new XLNotificationService());
        INotification notification = XLServiceProvider.getDefault(context).getService("notification");

        Results listener = new Results();
        notification.register("scene.test", listener);
        Results again = new Results();
        notification.register("scene.test", again);
        assertEquals(-2, (int) again.codes.get(0));

        Bundle request = new Bundle();
        request.putString(INotification.PARAM_ID, "n1");
        request.putString(INotification.PARAM_SCENE, "scene.test");
        request.putString(INotification.PARAM_TITLE, "Done");
        Results shown = new Results();
        notification.show(request, shown);
        assertEquals(0, (int) shown.codes.get(0));
        assertEquals("action.show", listener.actions.get(0));

        Results hidden = new Results();
        notification.hide(request, hidden);
        assertEquals(0, (int) hidden.codes.get(0));
        assertEquals("action.hide", listener.actions.get(1));

        // Without a title, content or image there is nothing to show; an unknown scene has no listener.
        Bundle empty = new Bundle();
        empty.putString(INotification.PARAM_ID, "n2");
        empty.putString(INotification.PARAM_SCENE, "scene.test");
        Results refused = new Results();
        notification.show(empty, refused);
        assertEquals(-1, (int) refused.codes.get(0));
        request.putString(INotification.PARAM_SCENE, "scene.none");
        Results unknown = new Results();
        notification.show(request, unknown);
        assertEquals(-2, (int) unknown.codes.get(0));
    }
}
