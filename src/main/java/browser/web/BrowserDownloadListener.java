package browser.web;

import java.util.regex.Pattern;

import app.download.store.TaskExtraStore2;
import browser.host.WebViewHost;
import web.bridge.XDownloadListener;

/**
 * Takes the downloads that a page starts for its host; a task it creates names the host's source
 * as where it came from.
 */
public class BrowserDownloadListener extends TaskExtraStore2 implements XDownloadListener {

    /** Content-Disposition: attachment; filename="name"; group 2 is the file name. */
    public static final Pattern CONTENT_DISPOSITION_PATTERN =
            Pattern.compile("attachment;\\s*filename\\s*=\\s*(\"?)([^\"]*)\\1\\s*$", Pattern.CASE_INSENSITIVE);

    public BrowserDownloadListener(WebViewHost host) {
        super(host);
    }
}
