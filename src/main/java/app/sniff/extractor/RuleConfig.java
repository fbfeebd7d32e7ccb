package app.sniff.extractor;

import java.util.List;

/**
 * One configured extractor: the sites it serves and how it tells their video resources. The
 * keyword lists are matched as substrings of a URL.
 */
public class RuleConfig {
    public String name;
    /** "js", "mp4" or "m3u8": which kind of sniffer serves the rule. */
    public String type;
    /** Keywords of the pages (sites) the rule serves. */
    public List<String> siteKeywords;
    /** Keywords of the video resources on those pages. */
    public List<String> videoKeywords;
    /** Keywords of the playlist (master m3u8) resources. */
    public List<String> listUrlKeywords;
    /** Keywords of the resources that need the special handling of the site. */
    public List<String> specialUrlKeywords;
    /** The page's own HTML must be fetched and read. */
    public boolean specialSite;
    /** Requests go out with the browser's user agent. */
    public boolean needsUserAgent;
}
