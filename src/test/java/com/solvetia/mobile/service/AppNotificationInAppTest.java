package com.solvetia.mobile.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solvetia.mobile.R;
import com.solvetia.mobile.launch.StartApp;
import com.wellenix.service.INotification;
import com.wellenix.service.XLNotification;
import com.wellenix.service.XLServiceProvider;
import com.wellenix.service.XService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;

/** The app's own banners (scene.app.top.notify), shown over the screen on top by the notification service. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class AppNotificationInAppTest {

    @Test
    public void aTopBannerShowsItsTitleContentAndButton() throws Exception {
        Activity main = StartApp.launch("com.solvetia.mobile.main.MainActivity");
        INotification notification = XLServiceProvider.getDefault(main).getService("notification");
        XLNotificationServiceTest.Results replies = new XLNotificationServiceTest.Results();
        XLNotificationServiceTest.Results events = new XLNotificationServiceTest.Results();
        Bundle request = new Bundle();
        request.putString(INotification.PARAM_ID, "done-1");
        request.putString(INotification.PARAM_SCENE, "scene.app.top.notify");
        request.putString(INotification.PARAM_TITLE, "clip.mp4");
        request.putString("content", "Downloaded");
        request.putString("button", "Open");
        request.putBinder("callback", events.asBinder());
        notification.show(request, replies);
        ShadowLooper.idleMainLooper();

        assertEquals(0, (int) replies.codes.get(0));
        // -3: the banner was made, with its views.
        assertEquals(-3, (int) events.codes.get(0));
        XLNotificationService service = (XLNotificationService) XService.getService(main, "notification");
        View banner = service.dialogMap.get("done-1scene.app.top.notify").get().getContentView();
        assertEquals("clip.mp4", ((TextView) banner.findViewById(R.id.title)).getText().toString());
        assertEquals("Downloaded", ((TextView) banner.findViewById(R.id.content)).getText().toString());
        assertEquals("Open", ((TextView) banner.findViewById(R.id.button)).getText().toString());
        assertEquals(View.VISIBLE, banner.findViewById(R.id.close).getVisibility());
    }

    @Test
    public void aPageBannerGoesWhenHidden() throws Exception {
        Activity main = StartApp.launch("com.solvetia.mobile.main.MainActivity");
        INotification notification = XLServiceProvider.getDefault(main).getService("notification");
        Bundle request = new Bundle();
        request.putString(INotification.PARAM_ID, "done-2");
        request.putString(INotification.PARAM_SCENE, "scene.app.page.top.notify");
        request.putString(INotification.PARAM_TITLE, "clip.mp4");
        notification.show(request, new XLNotificationServiceTest.Results());
        ShadowLooper.idleMainLooper();
        XLNotificationService service = (XLNotificationService) ((XLNotification) notification).get();
        XLNotificationService.AppNotificationDialog banner = service.dialogMap.get("done-2scene.app.page.top.notify").get();
        assertTrue(banner.isShowing());

        notification.hide(request, new XLNotificationServiceTest.Results());
        ShadowLooper.idleMainLooper();
        assertFalse(banner.isShowing());
    }
}
