package ruleconfig;

import java.util.List;

/**
 * A sniffing rule given by configuration or a shared album: which sites it applies to and which
 * URLs there are videos, lists or special cases. type is "js", "mp4" or "m3u8". A null or empty
 * keyword list matches nothing.
 */
public class RuleConfig {
    public String name;
    public String type;
    public List<String> siteKeywords;
    public List<String> videoKeywords;
    public List<String> listUrlKeywords;
    public List<String> specialUrlKeywords;
    public List<String> titles;
    public List<String> urls;
    public boolean specialSite;
    public boolean needsUserAgent;
}
