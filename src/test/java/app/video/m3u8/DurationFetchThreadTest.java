package app.video.m3u8;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.ralvoro.mobile.room.bean.sniff.SniffResult;
import com.ralvoro.mobile.room.bean.xplayer.XLVideoPlayInfo;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A sniffed HLS video's duration is the sum of its playlist's segments, each cut to whole seconds;
 * a master playlist's variants are addressed on the playlist's own server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DurationFetchThreadTest {
    private HttpServer server;

    @After
    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void durationIsTheSumOfTheSegmentsInWholeSeconds() throws Exception {
        byte[] playlist = ("#EXTM3U\n#EXT-X-TARGETDURATION:10\n"
                + "#EXTINF:9.9,first\na.ts\n#EXTINF:9.9,\nb.ts\n#EXTINF:5.5\nc.ts\n#EXT-X-ENDLIST\n")
                .getBytes(StandardCharsets.UTF_8);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/list.m3u8", exchange -> {
            exchange.sendResponseHeaders(200, playlist.length);
            exchange.getResponseBody().write(playlist);
            exchange.close();
        });
        server.start();
        SniffResult result = new SniffResult();

        DurationFetchThread thread = new DurationFetchThread(
                "http://127.0.0.1:" + server.getAddress().getPort() + "/list.m3u8", result);
        thread.start();
        thread.join(10000);

        assertEquals(23, result.duration);
    }

    @Test
    public void masterPlaylistVariantsResolveOnTheirServerWithCrlfLines() {
        String master = "#EXTM3U\r\n#EXT-X-STREAM-INF:BANDWIDTH=1280000,RESOLUTION=1280x720\r\n720/index.m3u8\r\n"
                + "#EXT-X-STREAM-INF:BANDWIDTH=640000,RESOLUTION=640x360\r\n360/index.m3u8\r\n";
        List<String> urls = new ArrayList<>();

        M3u8Utils.parseMasterPlaylist("http://127.0.0.1:8080/v/master.m3u8", master, list -> {
            for (XLVideoPlayInfo info : list) {
                urls.add(info.getVideoUrl());
            }
        });

        assertEquals(Arrays.asList("http://127.0.0.1:8080/v/720/index.m3u8",
                "http://127.0.0.1:8080/v/360/index.m3u8"), urls);
    }
}
