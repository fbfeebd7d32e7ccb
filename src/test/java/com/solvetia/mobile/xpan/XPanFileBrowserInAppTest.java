package com.solvetia.mobile.xpan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.solvetia.mobile.R;
import com.solvetia.mobile.launch.StartApp;
import com.solvetia.mobile.xpan.widget.XPanFileNavigateView;
import com.solvetia.mobile.xpan.widget.XPanFilesView;
import com.sun.net.httpserver.HttpServer;
import com.wellenix.xpan.bean.XFile;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.time.Duration;

import cloud.welsalia.sdk.oauth.Credentials;
import cloud.welsalia.sdk.oauth.Oauth2Client;

/**
 * The drive's file browser: the folder the drive API lists shows in the drive's order (folders
 * first, then the newest), and a tap on a folder opens its files.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
// Its own sandbox (instrumentedPackages differs), in which the drive's API address is read after
// the test sets it.
@Config(qualifiers = "w360dp-h760dp-xhdpi", instrumentedPackages = "app.drive")
public class XPanFileBrowserInAppTest {
    private HttpServer server;

    static JSONObject file(String id, String parent, String name, boolean folder, String created) throws Exception {
        return new JSONObject().put("id", id).put("parent_id", parent).put("name", name)
                .put("kind", folder ? "drive#folder" : "drive#file").put("created_time", created)
                .put("phase", "PHASE_TYPE_COMPLETE");
    }

    @Before
    public void serve() throws Exception {
        final JSONArray root = new JSONArray().put(file("a", "", "a.mp4", false, "2024-01-02"))
                .put(file("d", "", "movies", true, "2024-01-01")).put(file("b", "", "b.mp4", false, "2024-01-03"));
        final JSONArray movies = new JSONArray().put(file("m", "d", "inner.mkv", false, "2024-01-04"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            JSONArray files = query != null && query.startsWith("parent_id=d&") ? movies
                    : query != null && query.startsWith("parent_id=&") ? root : new JSONArray();
            byte[] body = ("{\"files\":" + files + ",\"next_page_token\":\"\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("solvetia.drive.api", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stop() {
        server.stop(0);
        System.clearProperty("solvetia.drive.api");
    }

    static List<String> shown(XPanFilesView view) {
        List<String> names = new ArrayList<>();
        for (XFile file : view.getFiles()) {
            names.add(file.getName());
        }
        return names;
    }

    static XPanFilesView waitForFiles(XPanFileNavigateView navigate, int count) throws Exception {
        for (int i = 0; i < 200 && navigate.getCurrentView().getFiles().size() < count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return navigate.getCurrentView();
    }

    @Test
    public void listsTheFolderAndOpensASubfolder() throws Exception {
        Activity main = StartApp.launch("com.solvetia.mobile.main.MainActivity");
        // A user is signed in: the drive's requests need one.
        Credentials credentials = new Credentials();
        credentials.accessToken = "token";
        credentials.userId = "u1";
        Oauth2Client.Oauth2ClientHolder.instance.credentials = credentials;

        XPanFileBrowserActivity.ActivityLauncher.start(main, "", "");
        Intent intent = shadowOf(main).getNextStartedActivity();
        Activity browser = Robolectric.buildActivity(XPanFileBrowserActivity.class, intent).setup().get();
        XPanFileNavigateView navigate = browser.findViewById(R.id.xpan_navigate_view);
        XPanFilesView rootView = waitForFiles(navigate, 3);
        assertEquals(Arrays.asList("movies", "b.mp4", "a.mp4"), shown(rootView));

        // The tab opens a folder on a browser page of its own.
        rootView.onFileClicked(rootView.getFiles().get(0));
        Activity folder = Robolectric.buildActivity(XPanFileBrowserActivity.class,
                shadowOf(browser).getNextStartedActivity()).setup().get();
        XPanFilesView folderView = waitForFiles(folder.findViewById(R.id.xpan_navigate_view), 1);
        assertEquals("d", folderView.getBindFile().getId());
        assertEquals(Arrays.asList("inner.mkv"), shown(folderView));
    }
}
