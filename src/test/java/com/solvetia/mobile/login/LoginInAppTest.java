package com.solvetia.mobile.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solvetia.mobile.R;
import com.solvetia.mobile.launch.StartApp;
import com.solvetia.mobile.main.MainActivity;
import com.solvetia.mobile.setting.ServedPagesInAppTest;
import com.wellenix.browser.web.XLWebViewActivity;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import app.account.AccountUtil;
import cloud.welsalia.sdk.XbaseApiClient;
import server.AppServer;

/**
 * Sign-in from the start by taps, against the app's servers (stubs/server) with their accounts
 * file: the user centre's login row opens the login screen; a malformed address is refused on the
 * screen without a request, a known address asks for its password, a wrong password is refused
 * with the server's description under the form (the login button keeps its label), and the right
 * one signs the account in and closes the screen; signing out clears it. The screen's terms and
 * privacy links open their pages from the servers (native graphics: taps find a link by the
 * text's measured layout).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class LoginInAppTest {
    private static AppServer server;

    @BeforeClass
    public static void serve() throws Exception {
        server = AppServer.start(Paths.get("stubs/server"), Files.createTempDirectory("server"));
        System.setProperty("solvetia.api.base", server.base());
    }

    @AfterClass
    public static void stop() {
        server.stop();
        System.clearProperty("solvetia.api.base");
    }

    /** From the start: the user centre's sign-in row opens the sign-in screen. */
    private static LoginActivity openLogin() throws Exception {
        MainActivity main = (MainActivity) StartApp.launch("com.solvetia.mobile.main.MainActivity");
        StartApp.rowWithText(StartApp.openUserCenter(main), R.id.tool_text, main.getString(R.string.login)).performClick();
        return Robolectric.buildActivity(LoginActivity.class, StartApp.started(LoginActivity.class)).setup().get();
    }

    @Test
    public void anAccountOfTheDataFileSignsInFromTheUserCentreAfterABadAddressAndAWrongPassword() throws Exception {
        LoginActivity login = openLogin();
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

    @Test
    public void theTermsAndPrivacyLinksOpenTheirPagesFromTheServers() throws Exception {
        LoginActivity login = openLogin();
        TextView tip = login.findViewById(R.id.tv_privacy_statement);
        Spanned text = (Spanned) tip.getText();
        assertEquals("By signing in, you agree to the Terms of service and Privacy policy", text.toString());
        String[][] links = {{"Terms of service", "/protocols/terms-of-service.html", "<h1>Terms of service</h1>"},
                {"Privacy policy", "/protocols/privacy-policy.html", "<h1>Privacy policy</h1>"}};
        for (String[] link : links) {
            // A tap in the middle of the phrase, through the text view's link movement method.
            int offset = text.toString().indexOf(link[0]) + link[0].length() / 2;
            assertEquals(1, text.getSpans(offset, offset, ClickableSpan.class).length);
            Layout layout = tip.getLayout();
            int line = layout.getLineForOffset(offset);
            float x = tip.getTotalPaddingLeft() + layout.getPrimaryHorizontal(offset);
            float y = tip.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
            tip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            tip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
            String url = StartApp.started(XLWebViewActivity.class).getStringExtra("param.url");
            assertEquals(server.base() + link[1], url);
            assertTrue(ServedPagesInAppTest.fetch(url).contains(link[2]));
        }
    }
}
