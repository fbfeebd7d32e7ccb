/*
 * Parses filter text into hide rules grouped by domain, then works out which element selectors
 * apply to one domain. loadRules turns each line into a Rule. Its key is the md5 of the rule body,
 * and non-exception rules also get an ElementSelector built from "tag:", "id:", "class:" and
 * "style:" parts. matchSelectors merges the "*" rules with the domain's own rules, then drops any
 * rule whose key matches an exception from that domain or a related one. Neither method creates
 * rulesByDomain, so it must be assigned before either runs. activeRules, exemptDomains and
 * selectors are scratch state that each match call overwrites.
 */
package adfilter;

import domain.DomainUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.util.AppLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.browser.window.ResourceUtils;

public class FilterManager {
    public static volatile FilterManager sInstance;
    /**
     * Maps a domain, or "*" for rules with no domain list, to the rules loaded for it. The same
     * Rule object can sit under several domains.
     */
    public volatile Map<String, List<Rule>> rulesByDomain;
    /**
     * Rebuilt by every matchSelectors call; holds the rules left after exemptions.
     */
    public final List<Rule> activeRules = new ArrayList();
    /**
     * Holds md5 keys of exception rules, not domain names, and is cleared at the start of each
     * match.
     */
    public final Set<String> exemptDomains = new HashSet();
    public final List<ElementSelector> selectors = new ArrayList();

    /**
     * Each field is the text after its key up to the next comma, or null when the rule line lacks
     * that key.
     */
    public static class ElementSelector {
        public String className;
        public String elementId;
        public String style;
        public String tag;
    }

    /**
     * text is the md5 of the rule body, so an exception and a normal rule with the same body share
     * a key; selector stays null for exceptions.
     */
    public static class Rule {
        public boolean exception;
        public ElementSelector selector;
        public String text;

        public Rule() {
        }
    }

    /**
     * Null entries are skipped, and a selector whose JSON object fails is logged and left out
     * while the rest are still written.
     */
    public static String serializeSelectors(List<ElementSelector> selectors) {
        JSONArray array = new JSONArray();
        for (ElementSelector selector : selectors) {
            if (selector != null) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("tag", selector.tag);
                    json.put("id", selector.elementId);
                    json.put("class", selector.className);
                    json.put("style", selector.style);
                    array.put(json);
                } catch (JSONException e) {
                    AppLogger.error("FilterManager", "Failed to create JSON object: " + e);
                }
            }
        }
        return array.toString();
    }

    public List matchSelectors(String domain) {
        // The shared lists are rebuilt in place under the lock. The list returned is
        // a copy of this.selectors, so the next call does not change it.
        synchronized (this) {
            this.activeRules.clear();
            this.exemptDomains.clear();
            // Global rules go in first so domain exceptions can still remove them.
            List<Rule> anyDomainRules = this.rulesByDomain.get("*");
            if (anyDomainRules != null) {
                this.activeRules.addAll(anyDomainRules);
            }
            List<Rule> domainRules = this.rulesByDomain.get(domain);
            if (domainRules != null) {
                for (Rule rule : domainRules) {
                    // An exception for this domain is never applied as a rule; its key only
                    // cancels matching active rules.
                    if (rule.exception) {
                        this.exemptDomains.add(rule.text);
                    } else {
                        this.activeRules.add(rule);
                    }
                }
            }
            // Related domains add only their exceptions, never their active rules. The cast
            // expects getRelatedDomains to return a HashSet.
            Iterator relatedDomains = ((HashSet) DomainUtils.getRelatedDomains(domain)).iterator();
            while (relatedDomains.hasNext()) {
                List<Rule> relatedDomainRules = this.rulesByDomain.get((String) relatedDomains.next());
                if (relatedDomainRules != null) {
                    for (Rule relatedRule : relatedDomainRules) {
                        if (relatedRule.exception) {
                            this.exemptDomains.add(relatedRule.text);
                        }
                    }
                }
            }
            if (!this.exemptDomains.isEmpty()) {
                Iterator<Rule> ruleIterator = this.activeRules.iterator();
                while (ruleIterator.hasNext()) {
                    // For example, a global "class:ad" and "@@class:ad$domain=a.com" hash alike,
                    // so matching "a.com" removes that rule.
                    if (this.exemptDomains.contains(ruleIterator.next().text)) {
                        ruleIterator.remove();
                    }
                }
            }
            this.selectors.clear();
            // Order follows activeRules: global rules first, then the domain's own rules in file
            // order.
            for (Rule rule : this.activeRules) {
                this.selectors.add(rule.selector);
            }
            return new ArrayList(this.selectors);
        }
    }

    /**
     * Reads to end of stream. An IOException stops reading without being rethrown, and rules
     * parsed before it stay in rulesByDomain.
     */
    public final void loadRules(InputStream inputStream, boolean closeStream) {
        String line;
        String[] domains;
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        do {
            try {
                line = bufferedReader.readLine();
                if (line != null) {
                    line = line.trim();
                }
                // Lines starting with "!" are comments; "@@" marks an exception rule
                if (line != null && line.length() > 0 && !line.startsWith("!")) {
                    boolean isException = line.startsWith("@@");
                    if (isException) {
                        line = line.substring(2);
                    }
                    // 8 is the length of "$domain=". For example, "class:ad$domain=a.com|b.com"
                    // gives domains a.com and b.com and leaves the body "class:ad".
                    int domainIndex = line.indexOf("$domain=");
                    String[] listedDomains = null;
                    if (domainIndex >= 0) {
                        listedDomains = line.substring(domainIndex + 8).split("\\|");
                        line = line.substring(0, domainIndex);
                    }
                    // Normal rules with no domain list are filed under "*". An exception with no
                    // list keeps domains null and is dropped at the store step below.
                    if (!isException && listedDomains == null) {
                        domains = new String[1];
                        domains[0] = "*";
                    } else {
                        domains = listedDomains;
                    }
                    // A line that was only "@@" or only a domain list has an empty body and adds
                    // no rule.
                    if (line.length() > 0) {
                        Rule rule = new Rule();
                        rule.exception = isException;
                        rule.text = ResourceUtils.md5(line);
                        if (!isException) {
                            rule.selector = new ElementSelector();
                            // Each key is found by its first occurrence. For example, in
                            // "tag:div,class:banner" the tag is "div" and the class is "banner".
                            int tagIndex = line.indexOf("tag:");
                            if (tagIndex >= 0) {
                                int tagStart = tagIndex + 4;
                                int tagEnd = line.indexOf(",", tagStart);
                                // Start is at least 4, so a found comma is always above 0; -1
                                // means no comma, and the value runs to the end of the line.
                                if (tagEnd > 0) {
                                    rule.selector.tag = line.substring(tagStart, tagEnd);
                                } else {
                                    rule.selector.tag = line.substring(tagStart);
                                }
                            }
                            int idIndex = line.indexOf("id:");
                            if (idIndex >= 0) {
                                int idStart = idIndex + 3;
                                int idEnd = line.indexOf(",", idStart);
                                if (idEnd > 0) {
                                    rule.selector.elementId = line.substring(idStart, idEnd);
                                } else {
                                    rule.selector.elementId = line.substring(idStart);
                                }
                            }
                            int classIndex = line.indexOf("class:");
                            if (classIndex >= 0) {
                                int classStart = classIndex + 6;
                                int classEnd = line.indexOf(",", classStart);
                                if (classEnd > 0) {
                                    rule.selector.className = line.substring(classStart, classEnd);
                                } else {
                                    rule.selector.className = line.substring(classStart);
                                }
                            }
                            int styleIndex = line.indexOf("style:");
                            if (styleIndex >= 0) {
                                int styleStart = styleIndex + 6;
                                int styleEnd = line.indexOf(",", styleStart);
                                if (styleEnd > 0) {
                                    rule.selector.style = line.substring(styleStart, styleEnd);
                                } else {
                                    rule.selector.style = line.substring(styleStart);
                                }
                            }
                        }
                        // This skips only exceptions without a domain list, which is the one case
                        // where domains is null.
                        if (!isException || domains != null) {
                            for (String domain : domains) {
                                List<Rule> rules = this.rulesByDomain.get(domain);
                                if (rules == null) {
                                    rules = new ArrayList<>();
                                    this.rulesByDomain.put(domain, rules);
                                }
                                rules.add(rule);
                            }
                        }
                    }
                }
            } catch (IOException e) {
                break;
            }
        } while (line != null);
        // Close errors are ignored, and the stream stays open when closeStream is false.
        if (closeStream) {
            try {
                inputStream.close();
            } catch (Exception e) {
            }
        }
    }
}
