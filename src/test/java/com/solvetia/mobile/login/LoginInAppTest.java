package com.solvetia.mobile.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solvetia.mobile.R;
import com.solvetia.mobile.launch.StartApp;
import com.solvetia.mobile.main.MainActivity;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import app.account.AccountUtil;
import cloud.welsalia.sdk.XbaseApiClient;
import server.AppServer;

/**
 * Sign-in from the start by taps, against the app's servers (stubs/server) with their accounts
 * file: the user centre's login row opens the login screen; a malformed address is refused on the
 * screen without a request, a known address asks for its password, a wrong password is refused
 * with the server's description under the form (the login button keeps its label), and the right
 * one signs the account in and closes the screen; signing out clears it.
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
    public void anAccountOfTheDataFileSignsInFromTheUserCentreAfterABadAddressAndAWrongPassword() throws Exception {
        server = AppServer.start(Paths.get("stubs/server"), Files.createTempDirectory("server"));
        System.setProperty("solvetia.api.base", server.base());
        MainActivity main = (MainActivity) StartApp.launch("com.solvetia.mobile.main.MainActivity");

        StartApp.rowWithText(StartApp.openUserCenter(main), R.id.tool_text, main.getString(R.string.login)).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, StartApp.started(LoginActivity.class)).setup().get();
        EditText userName = login.findViewById(R.id.user_name);
        TextView error = login.findViewById(R.id.error_tip);
        TextView loginButton = login.findViewById(R.id.login_btn);
        View passwordButton = login.findViewById(R.id.login_password_btn);

        userName.setText("ada@example");
        login.findViewById(R.id.login_layout).performClick();
        StartApp.idleUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(login.getString(R.string.account_email_input_valid_hint), error.getText().toString());
        assertEquals(login.getString(R.string.login_continue), loginButton.getText().toString());
        assertEquals(View.GONE, passwordButton.getVisibility());

        userName.setText("ada@example.com");
        login.findViewById(R.id.login_layout).performClick();
        StartApp.idleUntil(() -> passwordButton.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, login.findViewById(R.id.password).getVisibility());
        assertEquals(View.GONE, error.getVisibility());

        ((EditText) login.findViewById(R.id.password)).setText("wrong");
        passwordButton.performClick();
        StartApp.idleUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("Wrong email address or password", error.getText().toString());
        assertFalse(login.isFinishing());
        assertFalse(AccountUtil.isOnline());

        ((EditText) login.findViewById(R.id.password)).setText("lovelace");
        passwordButton.performClick();
        StartApp.idleUntil(login::isFinishing);
        assertTrue(login.isFinishing());
        assertTrue(AccountUtil.isOnline());
        assertEquals("1", AccountUtil.getUserId());

        XbaseApiClient.getInstance().signOut(null);
        assertFalse(AccountUtil.isOnline());
        assertEquals("0", AccountUtil.getUserId());
    }
}
