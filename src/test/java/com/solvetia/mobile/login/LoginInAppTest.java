package com.solvetia.mobile.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.solvetia.mobile.R;
import com.solvetia.mobile.launch.StartApp;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import app.account.AccountUtil;
import cloud.welsalia.sdk.XbaseApiClient;
import server.AppServer;

/**
 * Sign-in as the app does it, against the app's servers (stubs/server) with their accounts file:
 * the login screen sends the typed address and password; a wrong password is refused with the
 * server's description on the form; the right one signs the account in (the SDK keeps its token,
 * the app reads the user) and closes the screen; signing out clears it.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class LoginInAppTest {
    private AppServer server;

    @After
    public void stop() {
        server.stop();
        System.clearProperty("solvetia.api.base");
    }

    @Test
    public void anAccountOfTheDataFileSignsInAndAWrongPasswordIsRefused() throws Exception {
        server = AppServer.start(Paths.get("stubs/server"), Files.createTempDirectory("server"));
        System.setProperty("solvetia.api.base", server.base());
        Activity main = StartApp.launch("com.solvetia.mobile.main.MainActivity");

        LoginActivity.start(main, null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.user_name)).setText("ada@example.com");
        ((EditText) login.findViewById(R.id.password)).setText("wrong");
        login.findViewById(R.id.login_password_btn).performClick();
        View form = login.getWindow().getDecorView();
        StartApp.idleUntil(() -> StartApp.shows(form, "Wrong email address or password"));
        assertTrue(StartApp.shows(form, "Wrong email address or password"));
        assertFalse(AccountUtil.isOnline());

        ((EditText) login.findViewById(R.id.password)).setText("lovelace");
        login.findViewById(R.id.login_password_btn).performClick();
        StartApp.idleUntil(login::isFinishing);
        assertTrue(login.isFinishing());
        assertTrue(AccountUtil.isOnline());
        assertEquals("1", AccountUtil.getUserId());

        XbaseApiClient.getInstance().signOut(null);
        assertFalse(AccountUtil.isOnline());
        assertEquals("0", AccountUtil.getUserId());
    }
}
