package com.solvetia.mobile.setting;

import static com.solvetia.mobile.setting.SettingsInAppTest.idle;
import static com.solvetia.mobile.setting.SettingsInAppTest.openMore;
import static com.solvetia.mobile.setting.SettingsInAppTest.rowOf;
import static com.solvetia.mobile.setting.SettingsInAppTest.start;
import static com.solvetia.mobile.setting.SettingsInAppTest.tapOption;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.solvetia.mobile.launch.StartApp;
import com.wellenix.browser.FeedbackActivity;
import com.wellenix.browser.web.XLWebView;
import com.wellenix.browser.web.XLWebViewActivity;
import com.wellenix.web.android.AndroidBridge;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import server.AppServer;

/**
 * The pages that the app's servers (stubs/server) serve to the app's web screens: the feedback form
 * of the More panel, whose submission goes through the app's bridge to the log server, and the
 * settings' privacy policy. Robolectric's web view runs no script: the test fetches the page the
 * screen loads and calls the bridge as the page's script does.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class ServedPagesInAppTest {
    private static AppServer server;
    private static Path state;

    @BeforeClass
    public static void serve() throws Exception {
        state = Files.createTempDirectory("server");
        server = AppServer.start(Paths.get("stubs/server"), state);
        System.setProperty("solvetia.api.base", server.base());
    }

    @Test
    public void theFeedbackFormLoadsFromTheServersAndItsReportReachesTheLogServer() throws Exception {
        Intent intent = tapOption(openMore(start()).mBinding.recyclerViewBottom, 16);
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        idle();
        WebView web = XLWebView.unwrapWebView(feedback.webView);
        assertTrue(web.getUrl(), web.getUrl().startsWith(server.base() + "/feedback?feedback_from=app"));
        String form = fetch(web.getUrl());
        assertTrue(form, form.contains("name=\"type\"") && form.contains("name=\"content\"")
                && form.contains("sendMessage(\"reportFeedback\""));

        // The form's script asks the app's bridge for the kinds of problem, then Send sends the form.
        AndroidBridge bridge = (AndroidBridge) shadowOf(web).getJavascriptInterface("XLJSWebViewBridge");
        bridge.sendMessage("getFeedbackInfo", "{\"type\":\"app\"}", "onTypes");
        idle();
        String reply = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(reply, reply.contains("onTypes(") && reply.contains("Too many ads"));
        bridge.sendMessage("reportFeedback", "{\"type\":\"Too many ads\",\"content\":\"The page froze\"}", "");
        idle();
        assertTrue(feedback.isFinishing());
        assertEquals(1001, shadowOf(feedback).getResultCode());
        StartApp.idleUntil(ServedPagesInAppTest::uploaded);
        String report = null;
        try (Stream<Path> files = Files.list(state.resolve("logs"))) {
            for (Path file : (Iterable<Path>) files::iterator) {
                String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
                if (file.toString().endsWith(".json") && text.contains("feedback_info_")) {
                    report = text;
                }
            }
        }
        assertTrue(report, report.contains("\"content\":\"The page froze\"") && report.contains("\"type\":\"Too many ads\""));
    }

    @Test
    public void thePrivacyPolicyLoadsFromTheServers() throws Exception {
        start();
        SettingIndexActivity settings = Robolectric.buildActivity(SettingIndexActivity.class).setup().get();
        rowOf(settings.getBinding().settingView, "setting:privacy_policy").performClick();
        idle();
        // The web screen hands its address on to the screen that shows it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Robolectric.buildActivity(XLWebViewActivity.class, intent).setup();
        intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        XLWebViewActivity.XLWebViewActivityImpl page = Robolectric.buildActivity(
                XLWebViewActivity.XLWebViewActivityImpl.class, intent).setup().get();
        idle();
        WebView web = XLWebView.unwrapWebView(page.webView);
        assertEquals(server.base() + "/protocols/privacy-policy.html", web.getUrl());
        assertTrue(fetch(web.getUrl()).contains("<h1>Privacy policy</h1>"));
    }

    /** Whether the log server has the feedback's upload (named as the report named it). */
    static boolean uploaded() {
        try (Stream<Path> files = Files.list(state.resolve("logs"))) {
            return files.anyMatch(file -> file.getFileName().toString().contains("-feedback_info_"));
        } catch (IOException e) {
            return false;
        }
    }

    /** The page at url, as a web view gets it: a page that doesn't answer as HTML fails. */
    public static String fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, connection.getResponseCode());
        assertTrue(connection.getContentType().startsWith("text/html"));
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }
}
