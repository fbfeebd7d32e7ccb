package html;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Reads the parts of a page that the sniffers and extractors look for, and loads pages for them.
 */
public final class HtmlUtils {
    public static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    private HtmlUtils() {
    }

    public static Element selectFirst(Document document, String cssQuery) {
        return document == null ? null : document.selectFirst(cssQuery);
    }

    public static Element selectFirstIn(Element element, String cssQuery) {
        return element == null ? null : element.selectFirst(cssQuery);
    }

    /** The content of the first match: a script's code, else the element's text; null if none. */
    public static String selectText(Document document, String cssQuery) {
        Element element = selectFirst(document, cssQuery);
        if (element == null) {
            return null;
        }
        String data = element.data();
        return TextUtils.isEmpty(data) ? element.text() : data;
    }

    /**
     * The object literal that follows marker in one of the page's scripts, as in
     * "var flashvars = {...};"; null when no script holds it or it is not JSON.
     */
    public static JSONObject extractJsonObject(Document document, String marker) {
        if (document == null) {
            return null;
        }
        for (Element script : document.select("script")) {
            String code = script.data();
            int index = code.indexOf(marker);
            if (index < 0) {
                continue;
            }
            int start = code.indexOf('{', index + marker.length());
            if (start < 0) {
                continue;
            }
            try {
                Object value = new JSONTokener(code.substring(start)).nextValue();
                if (value instanceof JSONObject) {
                    return (JSONObject) value;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Loads url with the given user agent off the main thread and hands the parsed page to
     * callback on that thread. tag marks the request, so that the calls of one sniff can be found.
     */
    public static void fetch(final String url, String userAgent, Object tag, final PageLoadCallback callback) {
        Request.Builder builder = new Request.Builder().url(url).tag(tag);
        if (!TextUtils.isEmpty(userAgent)) {
            builder.header("User-Agent", userAgent);
        }
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onPageLoaded(url, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Document document = null;
                try (ResponseBody body = response.body()) {
                    if (response.isSuccessful() && body != null) {
                        document = Jsoup.parse(body.string(), url);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                callback.onPageLoaded(url, document);
            }
        });
    }
}
