/*
 * Listener for sniffing events: a single found URL, a batch of results for a page, or one result
 * flagged as an update.
 */
package app.sniff2;

import com.ralvoro.mobile.room.bean.sniff.SniffResult;

import java.util.List;

public interface SniffCallback {

    void onSniffUrl(String pageUrl, String videoUrl);

    void onSniffResults(String pageUrl, List<SniffResult> results);

    void onSniffResult(String pageUrl, SniffResult result, boolean isUpdate);
}
