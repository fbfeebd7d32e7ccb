package adfilter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.net.Uri;

import com.wellenix.service.IService;
import com.wellenix.service.IServiceProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import web.bridge.ResourceRequest;
import web.bridge.WebViewErrorView;

/** The ad filter blocks the requests its rules name, and hides the elements they name per site. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdBlockEngineTest {

    static ResourceRequest request(String url, boolean mainFrame) {
        return new ResourceRequest(Uri.parse(url), mainFrame, false, false, "GET", null);
    }

    @Test
    public void rulesBlockMatchingRequestsAndHideMatchingElements() {
        String rules = "! ad rules\n"
                + "||ads.example^\n"
                + "@@||ads.example/allowed/\n"
                + "|https://track.test/pixel*\n"
                + "class:banner\n"
                + "tag:iframe,id:ad$domain=news.test\n"
                + "@@class:banner$domain=clean.test\n";
        AdBlockEngine.loadRules(new ByteArrayInputStream(rules.getBytes(StandardCharsets.UTF_8)));
        WebViewErrorView view = new WebViewErrorView(RuntimeEnvironment.getApplication(), null, 0, "");
        view.setServiceProvider(new IServiceProvider() {
            public <T extends IService> T getService(String name) {
                return null;
            }
        });
        AdBlockEngine engine = new AdBlockEngine();
        String page = "https://news.test/story";

        assertEquals(AdBlockEngine.BLOCK_AND_HIDE, engine.resolveRequestStatus(view, page, request("https://cdn.ads.example/a.js", false)));
        assertEquals(AdBlockEngine.BLOCK, engine.resolveRequestStatus(view, page, request("http://ads.example", true)));
        assertEquals(AdBlockEngine.ALLOW, engine.resolveRequestStatus(view, page, request("https://ads.example/allowed/x.png", false)));
        assertEquals(AdBlockEngine.ALLOW, engine.resolveRequestStatus(view, page, request("https://badads.example.org/a.js", false)));
        assertEquals(AdBlockEngine.BLOCK_AND_HIDE, engine.resolveRequestStatus(view, page, request("https://track.test/pixel?id=1", false)));

        assertEquals(List.of(".banner", "iframe#ad"), engine.getScriptsFor(view, page, 0));
        assertEquals(List.of(), engine.getScriptsFor(view, "https://clean.test/", 0));
        assertEquals(List.of(".banner{display:none !important}"), engine.getRelatedUrls(view, "https://other.test/"));
    }
}
