/*
 * Sniffer whose sniff first stamps the result with the page url and caches it as lastResult, so
 * handleSniffResult's buildResult delivers that same result.
 */
package app.sniff2;

import com.ralvoro.mobile.room.bean.sniff.SniffResult;

import java.util.ArrayList;
import java.util.List;

public abstract class ChainSniffer extends HtmlSniffer {
    public BaseSniffer fallback;
    public List<BaseSniffer> sniffers = new ArrayList<>();

    @Override
    public boolean sniff(String weburl, SniffResult sniffResult) {
        sniffResult.weburl = weburl;
        this.lastResult = sniffResult;
        return handleSniffResult(weburl, sniffResult, false);
    }
}
