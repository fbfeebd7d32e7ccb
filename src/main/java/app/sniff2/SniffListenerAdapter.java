/*
 * Forwards a sub-sniff's outcome to a parent ChainSniffer under the url captured at construction,
 * not the url the callback reports.
 */
package app.sniff2;

import com.ralvoro.mobile.room.bean.sniff.SniffResult;

import java.util.Objects;

import app.task.TaskConsumeTable;

public class SniffListenerAdapter extends TaskConsumeTable {
    public final ChainSniffer parent;
    public final String url;

    public SniffListenerAdapter(ChainSniffer chainSniffer, String url) {
        super(2);
        this.parent = chainSniffer;
        this.url = url;
    }

    @Override
    public void onSniffResult(String sniffUrl, SniffResult sniffResult, boolean flag) {
        Objects.requireNonNull(this.parent);
        this.parent.sniff(this.url, sniffResult);
    }

    @Override
    public void onSniffUrl(String sniffUrl, String message) {
        // Any failure becomes a customized error, whatever message arrived.
        this.parent.notifyError(this.url, "customized");
    }
}
