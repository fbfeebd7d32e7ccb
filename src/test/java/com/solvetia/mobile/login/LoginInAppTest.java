package com.solvetia.mobile.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.solvetia.mobile.R;
import com.solvetia.mobile.launch.StartApp;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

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
import cloud.welsalia.sdk.config.XbaseHostConfig;

/**
 * Sign-in as the app does it: the login screen sends the typed address and password to the account
 * API that the setting names, the SDK keeps the token, the app reads the signed-in user, and the
 * screen closes; signing out clears it.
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
    public void theLoginScreenSignsInThroughTheApiAndSignOutClearsIt() throws Exception {
        Map<String, String> seen = new ConcurrentHashMap<>();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            seen.put(exchange.getRequestURI().getPath(), exchange.getRequestHeaders().getFirst("Authorization") + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] reply = (exchange.getRequestURI().getPath().endsWith("/signin")
                    ? "{\"access_token\":\"acc\",\"refresh_token\":\"ref\",\"token_type\":\"Bearer\",\"expires_in\":7200,\"sub\":\"42\",\"user_id\":\"42\"}"
                    : "{}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("solvetia.api.base", base);
        Activity main = StartApp.launch("com.solvetia.mobile.main.MainActivity");
        // An app started earlier in this process keeps the SDK's first hosts: point them here too.
        XbaseHostConfig hosts = new XbaseHostConfig();
        hosts.mApiOrigin = base;
        XbaseApiClient.setHostConfig(hosts);

        LoginActivity.start(main, null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.user_name)).setText("me@example.com");
        ((EditText) login.findViewById(R.id.password)).setText("secret");
        login.findViewById(R.id.login_password_btn).performClick();

        long deadline = System.currentTimeMillis() + 20000;
        while (!login.isFinishing() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            Thread.sleep(50);
        }
        assertTrue(seen.toString(), login.isFinishing());
        assertTrue(seen.get("/v1/auth/signin").contains("\"username\":\"me@example.com\",\"password\":\"secret\""));
        assertTrue(AccountUtil.isOnline());
        assertEquals("42", AccountUtil.getUserId());

        XbaseApiClient.getInstance().signOut(null);
        assertFalse(AccountUtil.isOnline());
        assertEquals("0", AccountUtil.getUserId());
    }
}
