package com.solvetia.mobile.player;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.solvetia.mobile.R;
import com.solvetia.mobile.download.clipboard.ClipboardUrlActivity;
import com.solvetia.mobile.transport.DownloadApp;
import com.solvetia.mobile.transport.DownloadList;
import com.sun.net.httpserver.HttpServer;
import com.wellenix.downloader.download.data.DownloadAdditionInfo;
import com.wellenix.downloader.download.data.DownloadInfo;
import com.wellenix.downloader.download.data.TaskInfo;
import com.wellenix.downloadproviderplayer.ui.VodPlayerActivityNew;

import com.solvetia.mobile.video.PlayRecordManager;
import com.solvetia.mobile.video.VideoPlayRecord;

import app.clipboard.BrowserLinkHandler;
import app.download2.DownloadTaskManager;
import app.player.controller.VodPlayerController;
import download.task.DownloadTaskEntry;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The player tests' steps: tiny MP4 files (a header with their length, no frames) served and
 * downloaded as videos found on a page, the app's download tab, a row tapped open in the player,
 * and touches on the player's views. Robolectric's MediaPlayer, which the engine stand-in plays
 * through, learns each file's length from its header; a file that isn't there has none.
 */
public final class PlayerApp {
    public final Map<String, String> urls = new HashMap<>();
    public final Map<String, File> files = new HashMap<>();
    public HttpServer server;
    public Activity main;

    /** Starts the app and downloads each named video (name to seconds) from a local server. */
    public static PlayerApp start(Map<String, Integer> videos) throws Exception {
        PlayerApp app = new PlayerApp();
        ShadowMediaPlayer.setMediaInfoProvider(app::mediaInfo);
        app.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        for (Map.Entry<String, Integer> video : videos.entrySet()) {
            byte[] body = mp4(video.getValue());
            app.server.createContext("/" + video.getKey(), exchange -> {
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
        }
        app.server.start();
        String base = "http://127.0.0.1:" + app.server.getAddress().getPort();
        app.main = DownloadApp.launch();
        for (String name : videos.keySet()) {
            // Found on a page (the play record is kept under the page's address); the page
            // itself is never fetched.
            DownloadTaskEntry entry = new DownloadTaskEntry();
            entry.downloadInfo = new DownloadInfo(base + "/" + name, name, "http://localhost/watch/" + name, "test");
            entry.downloadInfo.setExtra(new DownloadAdditionInfo());
            DownloadTaskManager.INSTANCE.commitTask(entry);
            DownloadApp.waitFor(base + "/" + name, 8);
            app.urls.put(name, base + "/" + name);
            app.files.put(name, new File(app.task(name).getRealLocalFilePath()));
        }
        // The start's own windows (the notification permission) are not the player's.
        while (shadowOf(app.main.getApplication()).getNextStartedActivity() != null) {
            // taken
        }
        app.tab(1);
        return app;
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * A link typed in (no page behind it): the browser hands it to the create-task sheet, whose
     * general download makes the task; waits for the file.
     */
    public void typeLink(String name, int seconds) throws Exception {
        byte[] body = mp4(seconds);
        server.createContext("/" + name, exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name;
        BrowserLinkHandler.handleLink(url, "FROM_BROWSER", "");
        android.content.Intent intent = shadowOf(main.getApplication()).getNextStartedActivity();
        Activity sheet = Robolectric.buildActivity(ClipboardUrlActivity.class, intent).setup().get();
        sheet.findViewById(R.id.general_download).performClick();
        urls.put(name, url);
        files.put(name, new File(task(name).getRealLocalFilePath()));
        idle();
    }

    public TaskInfo task(String name) throws InterruptedException {
        return DownloadApp.waitFor(urls.get(name), 8);
    }

    /** Selects a bottom tab of the main screen: 0 home, 1 downloads. */
    public void tab(int index) {
        ((TabLayout) main.findViewById(R.id.bottom_tab_layout)).getTabAt(index).select();
        idle();
    }

    /** Taps the download list's row of that title. */
    public void tapRow(String title) {
        RecyclerView list = DownloadList.findList(main.getWindow().getDecorView());
        assertNotNull(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.task_title);
            if (text != null && title.contentEquals(text.getText())) {
                list.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** The player that the last tap started, through its start, with the first frame shown. */
    public ActivityController<VodPlayerActivityNew> player() {
        android.content.Intent intent = shadowOf(main.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        ActivityController<VodPlayerActivityNew> player = Robolectric.buildActivity(VodPlayerActivityNew.class, intent).setup();
        waitUntil(() -> controller(player.get()).firstFrameRendered);
        return player;
    }

    /** The first open ever shows the gesture guide over the video; its buttons page and close it. */
    public static void passGuide(VodPlayerActivityNew player) {
        View next = player.findViewById(com.wellenix.downloadproviderplayer.R.id.next_tv);
        assertNotNull(next);
        next.performClick();
        idle();
        next.performClick();
        idle();
        assertTrue(controller(player).isPlaying());
    }

    public static VodPlayerController controller(VodPlayerActivityNew player) {
        return player.fragment.controllerManager.getController();
    }

    /**
     * The close button ends the screen; the host then pauses, stops and destroys it. The play
     * record is written on the app's write thread: this waits for it (the main looper held, as
     * the player's exit event asks the home tab to read the records a moment later).
     */
    public static void close(ActivityController<VodPlayerActivityNew> player) throws InterruptedException {
        VodPlayerController c = controller(player.get());
        String page = c.dataSource2.getWebUrl();
        int position = c.getPosition();
        player.get().findViewById(com.wellenix.downloadproviderplayer.R.id.close_btn).performClick();
        assertTrue(player.get().isFinishing());
        player.pause().stop().destroy();
        VideoPlayRecord record = null;
        for (int i = 0; i < 200 && (record == null || record.position < position); i++) {
            Thread.sleep(50);
            record = PlayRecordManager.getInstance().queryRecord(page);
        }
        assertTrue(record != null && record.position >= position);
        idle();
    }

    /** Lets the video play on for so many seconds of the host's clock. */
    public static void play(int seconds) {
        for (int i = 0; i < seconds; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }

    /** A finger put down at (x, y), moved in ten steps by (dx, dy) and lifted. */
    public static void swipe(View view, float x, float y, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        idle();
    }

    /** One tap, or two within the double-tap time; a single tap counts once that time has passed. */
    public static void tap(View view, float x, float y, int times) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < times; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t + i * 100, t + i * 100, MotionEvent.ACTION_DOWN, x, y, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(t + i * 100, t + i * 100 + 40, MotionEvent.ACTION_UP, x, y, 0));
        }
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
    }

    /** Lets the main looper and the app's threads run until the condition holds (at most ten seconds). */
    public static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    public static void idle() {
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** An MP4 header: its file type box and a movie header (mvhd) of that length, in ms of 1000. */
    static byte[] mp4(int seconds) {
        ByteBuffer file = ByteBuffer.allocate(20 + 8 + 108);
        file.putInt(20).put("ftypisom".getBytes()).putInt(0x200).put("isom".getBytes());
        file.putInt(8 + 108).put("moov".getBytes());
        file.putInt(108).put("mvhd".getBytes()).putInt(0).putInt(0).putInt(0).putInt(1000).putInt(seconds * 1000);
        file.putInt(0x00010000).putShort((short) 0x0100);
        file.position(file.capacity() - 4);
        file.putInt(1);
        return file.array();
    }

    /** The length that the downloaded file's movie header gives; none when it can't be read. */
    ShadowMediaPlayer.MediaInfo mediaInfo(DataSource source) {
        File file = files.values().stream().filter(f -> DataSource.toDataSource(f.getPath()).equals(source))
                .findFirst().orElse(new File(""));
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            long end = in.length();
            for (long box = 0; box + 8 <= end; ) {
                in.seek(box);
                int size = in.readInt();
                byte[] type = new byte[4];
                in.readFully(type);
                String name = new String(type);
                if (name.equals("mvhd")) {
                    in.skipBytes(12);
                    int timescale = in.readInt();
                    return new ShadowMediaPlayer.MediaInfo((int) (in.readInt() * 1000L / timescale), 0);
                }
                // moov holds mvhd: look inside it; step over any other box.
                box += name.equals("moov") ? 8 : Math.max(size, 8);
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }
}
