package app.net2;

import java.net.HttpURLConnection;
import java.net.URL;

import loader.ContentListener;

/**
 * Follows the redirects of url on a thread of its own, then gives the listener the final URL and
 * the one asked for, or the failure's message.
 */
public class RedirectResolver extends Thread {
    public final String url;
    public final ContentListener listener;

    public RedirectResolver(String url, ContentListener listener) {
        super("RedirectResolver");
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setInstanceFollowRedirects(true);
            connection.setRequestMethod("HEAD");
            connection.getResponseCode();
            listener.onSuccess(connection.getURL().toString(), url);
        } catch (Exception e) {
            listener.onFailure(String.valueOf(e.getMessage()));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
