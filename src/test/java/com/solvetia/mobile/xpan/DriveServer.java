package com.solvetia.mobile.xpan;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import cloud.welsalia.sdk.oauth.Credentials;
import cloud.welsalia.sdk.oauth.Oauth2Client;

/**
 * The drive's API on this machine for a test, for what a folder of the app's servers
 * (stubs/server) can't express (a cloud-save task in each phase, a BT task's file statuses, a
 * preview link that leads nowhere): each path (with its query, as a prefix) answers the JSON put
 * under it, anything else "{}"; the property solvetia.drive.api points the app at it. The drive
 * keeps the address it reads first for the life of the process (each InAppTest class has its own),
 * so one server serves all the tests of a class.
 */
public final class DriveServer implements AutoCloseable {
    public final Map<String, String> replies = new ConcurrentHashMap<>();
    private final HttpServer server;

    private static DriveServer running;

    /** The process's server, with no replies yet. */
    public static DriveServer start() throws Exception {
        if (running == null) {
            running = new DriveServer();
        }
        running.replies.clear();
        return running;
    }

    private DriveServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String target = exchange.getRequestURI().toString();
            exchange.getRequestBody().readAllBytes();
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

    /** Signs the user out again: the account SDK's client outlives a test. */
    @Override
    public void close() {
        Oauth2Client.Oauth2ClientHolder.instance.credentials = null;
    }
}
