package com.wellenix.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

/** A binder published through the XService provider is reached through XLServiceProvider. */
@RunWith(ProvidersFirstRunner.class)
@Config(application = Application.class)
public class XServiceTest {

    @Test
    public void publishedBinderIsHandedOutByName() {
        Context context = RuntimeEnvironment.getApplication();
        final String[] seen = new String[1];
        XRouter router = new XRouter();
        router.addAction("video/:id", new XRouter.IAction() {
            @Override
            public boolean doAction(Uri uri, XRouter.UriPart part, Map<String, String> params, IOpResult r) {
                seen[0] = params.get("id");
                return false;
            }
        });
        XService.addService("dispatch", router);

        IDispatch dispatch = XLServiceProvider.getDefault(context).getService(IServiceProvider.SERVICE_DISPATCH);
        Bundle request = new Bundle();
        request.putString(IDispatch.PARAM_URL, "video/42");
        assertTrue(dispatch.dispatch(request, new OpResult()));
        assertEquals("42", seen[0]);

        // A name nothing published: the proxy reports -1 instead of throwing.
        final int[] code = {0};
        IPay pay = XLServiceProvider.getDefault(context).getService(IServiceProvider.SERVICE_PAY);
        pay.pay(new Bundle(), new OpResult() {
            @Override
            public void onResult(int ret, String msg, Bundle data) {
                code[0] = ret;
            }
        });
        assertEquals(-1, code[0]);
    }

    @Test
    public void routeMatchesFromTheStartOfTheUrl() throws Exception {
        final String[] seen = new String[1];
        XRouter router = new XRouter();
        router.addAction("video/:id", new XRouter.Action() {
            @Override
            public boolean doAction(Uri uri, IOpResult r) {
                seen[0] = "video";
                return false;
            }
        });
        router.addAction("play/video/:id", new XRouter.Action() {
            @Override
            public boolean doAction(Uri uri, IOpResult r) {
                seen[0] = "play";
                return false;
            }
        });
        Bundle request = new Bundle();
        request.putString(IDispatch.PARAM_URL, "play/video/42");
        assertTrue(router.dispatch(request, new OpResult()));
        assertEquals("play", seen[0]);
    }
}
