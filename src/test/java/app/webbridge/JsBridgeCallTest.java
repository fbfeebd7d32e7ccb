package app.webbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.context.AppContext;

import com.wellenix.service.XLServiceProvider;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import web.bridge.ResultCallback;
import web.bridge.WebViewErrorView;

/** A page's call through the JS bridge reaches its handler, and the answer goes to the page's callback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsBridgeCallTest {

    /** The page side: keeps each script the bridge runs in it. */
    static class PageView extends WebViewErrorView {
        final List<String> scripts = new ArrayList<>();

        PageView() {
            super(RuntimeEnvironment.getApplication(), null, 0, null);
        }

        @Override
        public void evaluateJavascript2(String js, ResultCallback<String> resultCallback) {
            scripts.add(js);
        }
    }

    @Test
    public void commandAnswersToCallbackAndUnknownCommandIsReported() throws Exception {
        AppContext.context = RuntimeEnvironment.getApplication();
        PageView page = new PageView();
        H5GameBridge bridge = new H5GameBridge(page, null);

        bridge.sendMessage("getNetworkInfo", "{}", "onNet");
        // The handler is deprecated: the page's console is warned before and after the callback.
        assertEquals(3, page.scripts.size());
        assertTrue(page.scripts.get(0).contains("console.warn("));
        String call = page.scripts.get(1);
        assertTrue(call, call.startsWith("javascript:try{ onNet(\""));
        String quoted = call.substring(call.indexOf("onNet(") + 6, call.lastIndexOf(") }"));
        JSONObject answer = new JSONObject((String) new JSONTokener(quoted).nextValue());
        assertTrue(answer.has("network"));

        page.scripts.clear();
        bridge.sendMessage("noSuchCommand", "{}", "onNone");
        assertEquals(1, page.scripts.size());
        assertTrue(page.scripts.get(0).contains("console.error(") && page.scripts.get(0).contains("noSuchCommand"));
    }

    @Test
    public void rewardVideoThatFailsAnswersTheGame() throws Exception {
        AppContext.context = RuntimeEnvironment.getApplication();
        PageView page = new PageView();
        page.setServiceProvider(XLServiceProvider.getDefault(RuntimeEnvironment.getApplication()));
        H5GameBridge bridge = new H5GameBridge(page, null);

        // No ad service runs here, so the video fails and the game must hear of it.
        bridge.sendMessage("getRewardVideo", "{\"game_id\":\"g1\"}", "onReward");
        assertEquals(1, page.scripts.size());
        String call = page.scripts.get(0);
        assertTrue(call, call.startsWith("javascript:try{ onReward(\""));
        String quoted = call.substring(call.indexOf("onReward(") + 9, call.lastIndexOf(") }"));
        JSONObject answer = new JSONObject((String) new JSONTokener(quoted).nextValue());
        assertEquals(0, answer.getInt("rewardResult"));
    }
}
