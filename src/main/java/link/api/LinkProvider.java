/*
 * Provides links as strings. Its nested callback reports each task id's start URL, progress, links
 * as a JSON array, or failure.
 */
package link.api;

import java.util.Collection;

import org.json.JSONArray;

public interface LinkProvider {
    Collection<String> getLinks();
    interface LinkCallback {
        void onFail(String taskId, String message);

        void onLinks(String taskId, JSONArray linksArr);

        void onStart2(String taskId, String url);

        void onProgress(String taskId, String loadingPercent, String detail);
    }
}
