package com.solvetia.mobile.usercenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.solvetia.mobile.R;
import com.solvetia.mobile.launch.StartApp;
import com.solvetia.mobile.main.MainActivity;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import cloud.welsalia.sdk.XbaseApiClient;
import cloud.welsalia.sdk.config.XbaseHostConfig;
import cloud.welsalia.sdk.oauth.Credentials;

/**
 * The user centre as MainActivity opens it: for a signed-in user it asks the account API for the
 * profile and shows the user's name.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class UserCenterInAppTest {
    private HttpServer server;

    @After
    public void stop() {
        server.stop(0);
        System.clearProperty("solvetia.api.base");
    }

    @Test
    public void showsTheSignedInUsersName() throws Exception {
        Map<String, String> seen = new ConcurrentHashMap<>();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            seen.put(path, String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")));
            byte[] reply = (path.equals("/v1/user/me") ? "{\"sub\":\"42\",\"name\":\"Ada\"}" : "{}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("solvetia.api.base", base);
        MainActivity main = (MainActivity) StartApp.launch("com.solvetia.mobile.main.MainActivity");
        XbaseHostConfig hosts = new XbaseHostConfig();
        hosts.mApiOrigin = base;
        XbaseApiClient.setHostConfig(hosts);
        Credentials credentials = new Credentials();
        credentials.accessToken = "acc";
        credentials.refreshToken = "ref";
        credentials.tokenType = "Bearer";
        credentials.expiresIn = 7200;
        credentials.sub = "42";
        credentials.userId = "42";
        credentials.initExpiresAt();
        XbaseApiClient.getInstance().setCredentials(credentials);

        main.showUserCenterDialog();
        TextView name = null;
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            View root = main.getUserCenterFragment().getDialog().getWindow().getDecorView();
            name = root.findViewById(R.id.user_name);
            if (name != null && name.getText().length() > 0) {
                break;
            }
            Thread.sleep(50);
        }
        assertEquals("Bearer acc", seen.get("/v1/user/me"));
        assertEquals("Ada", String.valueOf(name.getText()));
    }
}
