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
import com.solvetia.mobile.xpan.DriveServer;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import app.account.AccountUtil;
import cloud.welsalia.sdk.XbaseApiClient;
import cloud.welsalia.sdk.config.XbaseHostConfig;

/**
 * Sign-in from the start by taps: the user centre's login row opens the login screen; a malformed
 * address is refused on the screen, a known address asks for its password, a wrong password is
 * refused by the account API with its message under the form (the login button keeps its label),
 * and the right one signs in and closes the screen; signing out clears it.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class LoginInAppTest {
    private HttpServer server;

    @After
    public void stop() {
        server.stop(0);
        System.clearProperty("solvetia.api.base");
    }

    @Test
    public void signsInFromTheUserCentreAfterRefusingABadAddressAndAWrongPassword() throws Exception {
        List<String> seen = new CopyOnWriteArrayList<>();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            seen.add(path + " " + body);
            int status = 200;
            String reply = "{}";
            if (path.equals("/v1/auth/verification")) {
                reply = "{\"verification_id\":\"v1\",\"is_user\":true,\"expires_in\":60}";
            } else if (path.equals("/v1/auth/signin") && body.contains("\"password\":\"secret\"")) {
                reply = "{\"access_token\":\"acc\",\"refresh_token\":\"ref\",\"token_type\":\"Bearer\",\"expires_in\":7200,\"sub\":\"42\",\"user_id\":\"42\"}";
            } else if (path.equals("/v1/auth/signin")) {
                status = 401;
                reply = "{\"error\":\"invalid_grant\",\"error_description\":\"wrong password\"}";
            }
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("solvetia.api.base", base);
        MainActivity main = (MainActivity) StartApp.launch("com.solvetia.mobile.main.MainActivity");
        // An app started earlier in this process keeps the SDK's first hosts: point them here too.
        XbaseHostConfig hosts = new XbaseHostConfig();
        hosts.mApiOrigin = base;
        XbaseApiClient.setHostConfig(hosts);

        DriveServer.rowWithText(DriveServer.openUserCenter(main), R.id.tool_text, main.getString(R.string.login)).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, DriveServer.started(LoginActivity.class)).setup().get();
        EditText userName = login.findViewById(R.id.user_name);
        TextView error = login.findViewById(R.id.error_tip);
        TextView loginButton = login.findViewById(R.id.login_btn);
        View passwordButton = login.findViewById(R.id.login_password_btn);

        userName.setText("me@example");
        login.findViewById(R.id.login_layout).performClick();
        DriveServer.idleUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(login.getString(R.string.account_email_input_valid_hint), error.getText().toString());
        assertEquals(login.getString(R.string.login_continue), loginButton.getText().toString());
        assertTrue(seen.toString(), seen.stream().noneMatch(request -> request.startsWith("/v1/auth/")));

        userName.setText("me@example.com");
        login.findViewById(R.id.login_layout).performClick();
        DriveServer.idleUntil(() -> passwordButton.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, login.findViewById(R.id.password).getVisibility());
        assertEquals(View.GONE, error.getVisibility());

        ((EditText) login.findViewById(R.id.password)).setText("guess");
        passwordButton.performClick();
        DriveServer.idleUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("wrong password", error.getText().toString());
        assertFalse(login.isFinishing());
        assertFalse(AccountUtil.isOnline());

        ((EditText) login.findViewById(R.id.password)).setText("secret");
        passwordButton.performClick();
        DriveServer.idleUntil(login::isFinishing);
        assertTrue(seen.toString(), login.isFinishing());
        assertTrue(AccountUtil.isOnline());
        assertEquals("42", AccountUtil.getUserId());

        XbaseApiClient.getInstance().signOut(null);
        assertFalse(AccountUtil.isOnline());
        assertEquals("0", AccountUtil.getUserId());
    }
}
