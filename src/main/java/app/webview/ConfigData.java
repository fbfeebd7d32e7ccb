package app.webview;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Page HTML that the web view handed back, kept by the id of the entry that asked for it. */
public class ConfigData {
    public final Map<String, String> htmlCache = new ConcurrentHashMap<>();

    public static class Entry {
        public String id;
    }
}
