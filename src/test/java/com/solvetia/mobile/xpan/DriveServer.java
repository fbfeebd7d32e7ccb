package com.solvetia.mobile.xpan;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvetia.mobile.R;
import com.solvetia.mobile.main.MainActivity;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import cloud.welsalia.sdk.XbaseApiClient;
import cloud.welsalia.sdk.config.XbaseHostConfig;
import cloud.welsalia.sdk.oauth.Credentials;
import cloud.welsalia.sdk.oauth.Oauth2Client;

/**
 * The drive's API on this machine for a test: each path (with its query, as a prefix) answers
 * the JSON put under it, anything else "{}"; the property solvetia.drive.api points the app at it.
 * Each request's method, path and body are kept. The drive keeps the address it reads first for
 * the life of the process (each InAppTest class has its own), so one server serves all the tests
 * of a class.
 */
public final class DriveServer implements AutoCloseable {
    public final Map<String, String> replies = new ConcurrentHashMap<>();
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    private static DriveServer running;

    /** The process's server, with no replies and no requests yet. */
    public static DriveServer start() throws Exception {
        if (running == null) {
            running = new DriveServer();
        }
        running.replies.clear();
        running.requests.clear();
        return running;
    }

    private DriveServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String target = exchange.getRequestURI().toString();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            requests.add(exchange.getRequestMethod() + " " + target + " " + body);
            String reply = "{}";
            int longest = -1;
            for (Map.Entry<String, String> entry : replies.entrySet()) {
                if (target.startsWith(entry.getKey()) && entry.getKey().length() > longest) {
                    longest = entry.getKey().length();
                    reply = entry.getValue();
                }
            }
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        Runtime.getRuntime().addShutdownHook(new Thread(() -> server.stop(0)));
        System.setProperty("solvetia.drive.api", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** A user is signed in, as the account SDK keeps it: the drive's requests need one. */
    public static void signIn() {
        Credentials credentials = new Credentials();
        credentials.accessToken = "token";
        credentials.userId = "u1";
        Oauth2Client.Oauth2ClientHolder.instance.credentials = credentials;
    }

    /**
     * The account SDK's API is this server too (an app started earlier keeps the SDK's first hosts),
     * and user 42 is signed in to it, as the SDK keeps a sign-in, so the user centre asks for the
     * profile.
     */
    public void signInToTheAccount() {
        String base = System.getProperty("solvetia.drive.api");
        System.setProperty("solvetia.api.base", base);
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
    }

    /** Runs the main looper (its delayed work too) until the condition holds, for up to 10 s. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The row of a list whose view textId shows text, or null. */
    public static View rowWithText(RecyclerView list, int textId, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View shown = list.getChildAt(i).findViewById(textId);
            if (shown instanceof TextView && text.contentEquals(((TextView) shown).getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Runs the main looper until the app starts an activity of the class; returns its intent. */
    public static Intent started(Class<?> type) throws InterruptedException {
        Intent[] found = new Intent[1];
        idleUntil(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Taps the home page's avatar, as a user opens the user centre, and returns its rows. */
    public static RecyclerView openUserCenter(MainActivity main) throws InterruptedException {
        main.findViewById(R.id.avatar_layout).performClick();
        idleUntil(() -> main.getUserCenterFragment() != null && main.getUserCenterFragment().getDialog() != null
                && ((RecyclerView) main.getUserCenterFragment().getDialog().findViewById(R.id.rv_list)).getChildCount() > 0);
        return main.getUserCenterFragment().getDialog().findViewById(R.id.rv_list);
    }

    /** Signs the user out again: the account SDK's client outlives a test. */
    @Override
    public void close() {
        Oauth2Client.Oauth2ClientHolder.instance.credentials = null;
    }
}
