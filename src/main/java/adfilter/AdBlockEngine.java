package adfilter;

import android.net.Uri;
import android.text.TextUtils;

import com.wellenix.service.IWebsite;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import app.browser.window.ResourceUtils;
import web.bridge.ResourceRequest;
import web.bridge.ThreadUtils;
import web.bridge.WebScriptProvider;
import web.bridge.WebViewCore;

/**
 * The ad filter of a browser view. Its rules come from the ad rules file that the website service
 * names, read once for all views: lines that start with "|" are request rules in Adblock Plus form
 * ("||host^" blocks a host and its subdomains, "*" matches anything, "^" a separator, "@@" makes an
 * exception), the other lines are element-hiding rules for FilterManager.
 */
public class AdBlockEngine implements WebScriptProvider {
    /** The request is not blocked. */
    public static final int ALLOW = 0;
    /** A page navigation is blocked. */
    public static final int BLOCK = 1;
    /** A resource of the page is blocked and the element that loads it is hidden. */
    public static final int BLOCK_AND_HIDE = 2;

    public static volatile boolean loadStarted;
    public static final List<Pattern> blockRules = Collections.synchronizedList(new ArrayList<>());
    public static final List<Pattern> exceptionRules = Collections.synchronizedList(new ArrayList<>());

    @Override
    public void onAttach(WebViewCore webView) {
    }

    /** Starts reading the ad rules file once, off the main thread, through the view's services. */
    public static void loadRulesOnce(WebViewCore webView) {
        if (loadStarted) {
            return;
        }
        loadStarted = true;
        final IWebsite website = webView.getService("website");
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                String url = website != null ? website.getWelleNixAdRulesUrl() : null;
                InputStream stream = TextUtils.isEmpty(url) ? null : ResourceUtils.openStream(url);
                if (stream != null) {
                    loadRules(stream);
                }
            }
        });
    }

    /** Adds the rules of stream to those of every view and closes it. */
    public static void loadRules(InputStream stream) {
        StringBuilder elementRules = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                boolean exception = line.startsWith("@@");
                String rule = exception ? line.substring(2) : line;
                if (rule.startsWith("|")) {
                    (exception ? exceptionRules : blockRules).add(toPattern(rule));
                } else {
                    elementRules.append(line).append('\n');
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] bytes = elementRules.toString().getBytes(StandardCharsets.UTF_8);
        elementFilters().loadRules(new ByteArrayInputStream(bytes), true);
    }

    public static FilterManager elementFilters() {
        if (FilterManager.sInstance == null) {
            synchronized (FilterManager.class) {
                if (FilterManager.sInstance == null) {
                    FilterManager manager = new FilterManager();
                    manager.rulesByDomain = new ConcurrentHashMap<>();
                    FilterManager.sInstance = manager;
                }
            }
        }
        return FilterManager.sInstance;
    }

    /** "||ads.example^" gives ^[a-z]+://([^/]*\.)?ads\.example([^\w.%-]|$). */
    public static Pattern toPattern(String rule) {
        StringBuilder regex = new StringBuilder();
        int start = 0;
        if (rule.startsWith("||")) {
            regex.append("^[a-zA-Z][a-zA-Z0-9+.-]*://([^/]*\\.)?");
            start = 2;
        } else if (rule.startsWith("|")) {
            regex.append('^');
            start = 1;
        }
        int end = rule.length();
        boolean anchoredEnd = end > start && rule.charAt(end - 1) == '|';
        if (anchoredEnd) {
            end--;
        }
        for (int i = start; i < end; i++) {
            char c = rule.charAt(i);
            if (c == '*') {
                regex.append(".*");
            } else if (c == '^') {
                regex.append("([^\\w.%-]|$)");
            } else {
                regex.append(Pattern.quote(String.valueOf(c)));
            }
        }
        if (anchoredEnd) {
            regex.append('$');
        }
        return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE);
    }

    public static boolean matchesAny(List<Pattern> rules, String url) {
        synchronized (rules) {
            for (Pattern rule : rules) {
                if (rule.matcher(url).find()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int resolveRequestStatus(WebViewCore webView, String url, ResourceRequest request) {
        loadRulesOnce(webView);
        String requestUrl = request.uri.toString();
        if (!matchesAny(blockRules, requestUrl) || matchesAny(exceptionRules, requestUrl)) {
            return ALLOW;
        }
        return request.forMainFrame ? BLOCK : BLOCK_AND_HIDE;
    }

    /** The CSS selectors of the elements to hide on the page at url. */
    @Override
    public List<String> getScriptsFor(WebViewCore webView, String url, int loadMode) {
        loadRulesOnce(webView);
        String host = url == null ? null : Uri.parse(url).getHost();
        List<String> selectors = new ArrayList<>();
        if (TextUtils.isEmpty(host)) {
            return selectors;
        }
        FilterManager filters = elementFilters();
        synchronized (filters) {
            for (Object item : filters.matchSelectors(host)) {
                String selector = toCss((FilterManager.ElementSelector) item);
                if (!selector.isEmpty()) {
                    selectors.add(selector);
                }
            }
        }
        return selectors;
    }

    /** One style sheet that hides the elements of getScriptsFor, or none. */
    @Override
    public List<String> getRelatedUrls(WebViewCore webView, String url) {
        List<String> selectors = getScriptsFor(webView, url, 0);
        List<String> sheets = new ArrayList<>();
        if (!selectors.isEmpty()) {
            sheets.add(TextUtils.join(",", selectors) + "{display:none !important}");
        }
        return sheets;
    }

    /** tag "div", id "top", class "ad" and style "width:300px" give div#top.ad[style*="width:300px"]. */
    public static String toCss(FilterManager.ElementSelector selector) {
        StringBuilder css = new StringBuilder();
        if (!TextUtils.isEmpty(selector.tag)) {
            css.append(selector.tag);
        }
        if (!TextUtils.isEmpty(selector.elementId)) {
            css.append('#').append(selector.elementId);
        }
        if (!TextUtils.isEmpty(selector.className)) {
            css.append('.').append(selector.className.trim().replaceAll("\\s+", "."));
        }
        if (!TextUtils.isEmpty(selector.style)) {
            css.append("[style*=\"").append(selector.style.replace("\"", "\\\"")).append("\"]");
        }
        return css.toString();
    }
}
