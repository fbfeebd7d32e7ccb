package app.video;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A sniffed video's size is read from the Content-Length of its address's response. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoUtilsTest {
    private HttpServer server;

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void sizeComesFromContentLengthAndIsMinusOneWithout() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/video.mp4", exchange -> {
            exchange.sendResponseHeaders(200, 4096);
            exchange.getResponseBody().write(new byte[4096]);
            exchange.close();
        });
        server.createContext("/live", exchange -> {
            // A chunked answer carries no Content-Length.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(new byte[16]);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();

        assertEquals("4096", fetch(base + "/video.mp4"));
        assertEquals("-1", fetch(base + "/live"));
    }

    private static String fetch(String url) throws InterruptedException {
        BlockingQueue<String> result = new ArrayBlockingQueue<>(1);
        VideoUtils.fetchContentLength(url, null, new Callback2<Long>() {
            @Override
            public void onSuccess(String address, Long size) {
                result.add(String.valueOf(size));
            }

            @Override
            public void onFailure(String address, Exception e) {
                result.add("failed: " + e.getMessage());
            }
        });
        return result.poll(10, TimeUnit.SECONDS);
    }
}
