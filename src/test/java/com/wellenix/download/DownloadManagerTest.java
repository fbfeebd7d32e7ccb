package com.wellenix.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Tasks of the download library's manager, as XLDownloaderImpl's services drive it: a url
 * downloads to a file, a paused task goes on from the bytes it has, a removed task takes its file
 * with it, at most three run at once, and tasks outlive a restart. A local server sends the file
 * slowly, honouring Range.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadManagerTest {
    private final byte[] body = new byte[1_000_000];
    private HttpServer server;
    private Application app;
    private DownloadManager manager;
    private int rangeRequests;

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) (i * 31);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/movie.mp4", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
            if (range != null) {
                rangeRequests++;
            }
            exchange.sendResponseHeaders(range == null ? 200 : 206, body.length - from);
            try (OutputStream out = exchange.getResponseBody()) {
                for (int i = from; i < body.length; i += 20_000) {
                    out.write(body, i, Math.min(20_000, body.length - i));
                    out.flush();
                    Thread.sleep(10);
                }
            } catch (Exception closedByClient) {
                // a paused task hangs up
            }
        });
        server.start();
        app = RuntimeEnvironment.getApplication();
        manager = DownloadManager.getInstanceFor(app, null, app.getDatabasePath("xl_downloads.db"),
                null, null, "", "");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private long enqueue() {
        DownloadManager.Request request = new DownloadManager.Request(
                Uri.parse("http://127.0.0.1:" + server.getAddress().getPort() + "/movie.mp4"));
        request.setDestinationUri(app.getFilesDir().getAbsolutePath(), null);
        return manager.enqueue(request);
    }

    private int status(DownloadManager manager, long id) {
        try (Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(id))) {
            return cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndex("status")) : -1;
        }
    }

    private void waitFor(long id, int status) throws InterruptedException {
        for (int i = 0; i < 300 && status(manager, id) != status; i++) {
            Thread.sleep(20);
        }
        assertEquals(status, status(manager, id));
    }

    private File file() {
        return new File(app.getFilesDir(), "movie.mp4");
    }

    @Test
    public void aUrlDownloadsToAFile() throws Exception {
        long id = enqueue();
        waitFor(id, 200);
        assertEquals(DownloadManager.STATUS_SUCCESSFUL, DownloadManager.translateStatus(status(manager, id)));
        assertArrayEquals(body, Files.readAllBytes(file().toPath()));
    }

    @Test
    public void aPausedTaskGoesOnFromTheBytesItHas() throws Exception {
        long id = enqueue();
        for (int i = 0; i < 300 && file().length() == 0; i++) {
            Thread.sleep(10);
        }
        assertEquals(1, manager.pauseDownload(id));
        assertEquals(DownloadManager.STATUS_PAUSED, DownloadManager.translateStatus(status(manager, id)));
        long kept = file().length();
        assertTrue(kept > 0 && kept < body.length);
        assertEquals(1, manager.resumeDownload(false, id));
        waitFor(id, 200);
        assertEquals(1, rangeRequests);
        assertArrayEquals(body, Files.readAllBytes(file().toPath()));
    }

    /** The flag keeps the file: the app's callers pass the inverse of "with its file". */
    @Test
    public void aRemovedTaskTakesItsFileUnlessKept() throws Exception {
        long id = enqueue();
        waitFor(id, 200);
        assertEquals(1, manager.remove(false, id));
        assertFalse(file().exists());
        assertEquals(-1, status(manager, id));
        long kept = enqueue();
        waitFor(kept, 200);
        assertEquals(1, manager.remove(true, kept));
        assertTrue(file().isFile());
        assertEquals(-1, status(manager, kept));
    }

    /** A task that can't start (an ftp url) ahead in the queue leaves the others to the limit. */
    @Test
    public void atMostThreeRunPastATaskThatCannotStart() throws Exception {
        DownloadManager.Request ftp = new DownloadManager.Request(Uri.parse("ftp://127.0.0.1/movie.mp4"));
        ftp.setDestinationUri(app.getFilesDir().getAbsolutePath(), null);
        long[] ids = {manager.enqueue(ftp), enqueue(), enqueue(), enqueue(), enqueue()};
        manager.pauseDownload(ids);
        manager.resumeDownload(false, ids);
        int running = 0;
        for (long id : ids) {
            running += status(manager, id) == 192 ? 1 : 0;
        }
        manager.pauseDownload(ids);
        assertEquals(3, running);
    }

    @Test
    public void tasksOutliveARestartAndRunningOnesComeBackPaused() throws Exception {
        long done = enqueue();
        waitFor(done, 200);
        long running = enqueue();
        waitFor(running, 192);
        DownloadManager restarted = DownloadManager.getInstanceFor(app, null,
                app.getDatabasePath("xl_downloads.db"), null, null, "", "");
        assertEquals(200, status(restarted, done));
        assertEquals(DownloadManager.STATUS_PAUSED, DownloadManager.translateStatus(status(restarted, running)));
        manager.pauseDownload(running);
    }
}
