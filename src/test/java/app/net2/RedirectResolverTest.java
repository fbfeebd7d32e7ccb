package app.net2;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicReference;

import loader.ContentListener;

import org.junit.Test;

/** A master playlist's address is followed through its redirects before it is parsed. */
public class RedirectResolverTest {

    @Test
    public void reportsTheAddressAtTheEndOfTheRedirects() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/start", exchange -> {
            exchange.getResponseHeaders().add("Location", "/list.m3u8");
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        server.createContext("/list.m3u8", exchange -> {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort();
            AtomicReference<Object> result = new AtomicReference<>();
            RedirectResolver resolver = new RedirectResolver(base + "/start", new ContentListener<Object, Object>() {
                @Override
                public void onSuccess(Object finalUrl, Object asked) {
                    result.set(finalUrl);
                }

                @Override
                public void onFailure(String message) {
                    result.set("failed: " + message);
                }
            });
            resolver.start();
            resolver.join(10000);
            assertEquals(base + "/list.m3u8", result.get());
        } finally {
            server.stop(0);
        }
    }
}
