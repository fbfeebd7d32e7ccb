package com.solvetia.mobile.browser;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.wellenix.browser.web.XLWebView;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * What a device's WebView engine does and Robolectric's doesn't, for the browser tests: a local
 * server with a few pages, and the load of the page a web view was told to load: the page is
 * fetched, the WebViewClient (the app's) is told the page started, asked about each resource the
 * page names (src attributes; a resource it doesn't answer is fetched from the server), told the
 * title and that the page finished. The server counts the requests it gets, by path; it answers
 * a video (.mp4) that it has no text for with 2048 bytes, other unknown paths with 404.
 */
public final class PageEngine {
    public final HttpServer server;
    public final String base;
    public final Map<String, Integer> hits = new ConcurrentHashMap<>();
    private final Map<String, String> pages = new ConcurrentHashMap<>();

    public PageEngine() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            hits.merge(path, 1, Integer::sum);
            String page = pages.get(path);
            byte[] body = page != null ? page.getBytes(StandardCharsets.UTF_8) : new byte[2048];
            String type = page != null ? (path.endsWith(".js") ? "application/javascript" : "text/html") : "video/mp4";
            exchange.getResponseHeaders().add("Content-Type", type);
            exchange.sendResponseHeaders(page != null || path.endsWith(".mp4") ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Serves an HTML page with the title and body at path. */
    public String page(String path, String title, String body) {
        pages.put(path, "<html><head><title>" + title + "</title></head><body>" + body + "</body></html>");
        return base + path;
    }

    /** Serves the text at path. */
    public void text(String path, String body) {
        pages.put(path, body);
    }

    public void stop() {
        server.stop(0);
    }

    public int hits(String path) {
        return hits.getOrDefault(path, 0);
    }

    /** The platform WebView inside the app's web view. */
    public static WebView platform(XLWebView view) {
        return XLWebView.unwrapWebView(view);
    }

    /** Loads the URL that the web view was last told to load, as a new entry of its history. */
    public void load(XLWebView view) throws IOException {
        WebView web = platform(view);
        shadowOf(web).pushEntryToHistory(web.getUrl());
        finishLoad(view);
    }

    /** Loads the page that the web view is at (after a step back or forward in its history). */
    public void finishLoad(XLWebView view) throws IOException {
        WebView web = platform(view);
        String url = web.getUrl();
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageStarted(web, url, null);
        client.doUpdateVisitedHistory(web, url, false);
        idle();
        String html = fetch(url);
        for (String src : sources(html)) {
            String resource = Uri.parse(url).buildUpon().encodedPath(src).build().toString();
            WebResourceResponse answer = client.shouldInterceptRequest(web, request(resource, false));
            if (answer == null) {
                fetch(resource);
            }
        }
        Matcher title = Pattern.compile("<title>(.*?)</title>").matcher(html);
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, title.find() ? title.group(1) : url);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        client.onPageFinished(web, url);
        idle();
    }

    /** A tap on a link of the page: the engine asks the app's client, then loads it if let. */
    public void follow(XLWebView view, String url) throws IOException {
        WebView web = platform(view);
        if (!shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request(url, true))) {
            web.loadUrl(url);
            load(view);
        }
    }

    static List<String> sources(String html) {
        List<String> found = new ArrayList<>();
        Matcher m = Pattern.compile("src=['\"]([^'\"]+)['\"]").matcher(html);
        while (m.find()) {
            found.add(m.group(1));
        }
        return found;
    }

    static String fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString(StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }

    static WebResourceRequest request(String url, boolean mainFrame) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return mainFrame; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    /** A finger's tap on the view: down and up at its middle, then the time a tap needs to be sure. */
    public static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Lays the list out as a screen would, so that its rows exist. */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1400, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 720, view.getMeasuredHeight());
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
