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

/**
 * Holds element-hiding rules by domain, with "*" for rules that apply on every domain. Rule text
 * is kept as an MD5 hash, so exception rules cancel other rules that have the same hash.
 */
public class FilterManager {
    public static volatile FilterManager sInstance;
    /**
     * Must be assigned before loadRules or matchSelectors is called; neither of them creates the
     * map.
     */
    public volatile Map<String, List<Rule>> rulesByDomain;
    public final List<Rule> activeRules = new ArrayList();
    public final Set<String> exemptDomains = new HashSet();
    public final List<ElementSelector> selectors = new ArrayList();

    /**
     * A field stays null when the rule line had no matching key.
     */
    public static class ElementSelector {
        public String className;
        public String elementId;
        public String style;
        public String tag;
    }

    public static class Rule {
        public boolean exception;
        public ElementSelector selector;
        public String text;

        public Rule() {
        }
    }

    /**
     * Null selectors are skipped. A selector whose JSON fails to build is logged and left out.
     * Null fields are left out of the object.
     */
    public static String serializeSelectors(List<ElementSelector> list) {
        JSONArray jSONArray = new JSONArray();
        for (ElementSelector elementSelector : list) {
            if (elementSelector != null) {
                try {
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put("tag", elementSelector.tag);
                    jSONObject.put("id", elementSelector.elementId);
                    jSONObject.put("class", elementSelector.className);
                    jSONObject.put("style", elementSelector.style);
                    jSONArray.put(jSONObject);
                } catch (JSONException e) {
                    AppLogger.error("FilterManager", "Failed to create JSON object: " + e);
                }
            }
        }
        return jSONArray.toString();
    }

    /**
     * Starts from the "*" rules plus this domain's own non-exception rules. Exceptions from this
     * domain and from related domains then remove rules with the same text. Non-exception rules of
     * related domains are never added.
     */
    public List matchSelectors(String str) {
        // The shared lists are rebuilt in place under the lock. The list returned is
        // a copy of this.selectors, so the next call does not change it.
        synchronized (this) {
            this.activeRules.clear();
            this.exemptDomains.clear();
            List<Rule> list = this.rulesByDomain.get("*");
            if (list != null) {
                this.activeRules.addAll(list);
            }
            List<Rule> list2 = this.rulesByDomain.get(str);
            if (list2 != null) {
                for (Rule rule : list2) {
                    if (rule.exception) {
                        this.exemptDomains.add(rule.text);
                    } else {
                        this.activeRules.add(rule);
                    }
                }
            }
            // Assumes getRelatedDomains returns a HashSet; any other type fails this cast.
            Iterator it = ((HashSet) DomainUtils.getRelatedDomains(str)).iterator();
            while (it.hasNext()) {
                List<Rule> list3 = this.rulesByDomain.get((String) it.next());
                if (list3 != null) {
                    for (Rule rule2 : list3) {
                        if (rule2.exception) {
                            this.exemptDomains.add(rule2.text);
                        }
                    }
                }
            }
            // Example: a "*" rule and an exception on this domain built from the same line text
            // share one hash, so the rule is dropped.
            if (!this.exemptDomains.isEmpty()) {
                Iterator<Rule> it2 = this.activeRules.iterator();
                while (it2.hasNext()) {
                    if (this.exemptDomains.contains(it2.next().text)) {
                        it2.remove();
                    }
                }
            }
            // Only exception rules lack a selector, and they never reach activeRules, so no null
            // is added here.
            this.selectors.clear();
            for (Rule rule3 : this.activeRules) {
                this.selectors.add(rule3.selector);
            }
            return new ArrayList(this.selectors);
        }
    }

    /**
     * Reads one rule per line. "!" starts a comment, "@@" marks an exception, and "$domain=a|b"
     * limits the rule to the listed domains. Rules are added to the existing map, never replaced.
     */
    public final void loadRules(InputStream inputStream, boolean closeStream) {
        String str;
        String[] strArr;
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        do {
            try {
                str = bufferedReader.readLine();
                if (str != null) {
                    str = str.trim();
                }
                // Lines starting with "!" are comments; "@@" marks an exception rule
                if (str != null && str.length() > 0 && !str.startsWith("!")) {
                    boolean startsWith = str.startsWith("@@");
                    if (startsWith) {
                        str = str.substring(2);
                    }
                    // "$domain=" is 8 characters long. For "tag:div$domain=a.com|b.com" the
                    // domains are a.com and b.com, and the rule text is "tag:div".
                    int indexOf = str.indexOf("$domain=");
                    String[] strArr2 = null;
                    if (indexOf >= 0) {
                        strArr2 = str.substring(indexOf + 8).split("\\|");
                        str = str.substring(0, indexOf);
                    }
                    // A normal rule with no domains goes under "*". An exception with no domains
                    // is left with a null domain list and is stored nowhere.
                    if (!startsWith && strArr2 == null) {
                        strArr = new String[1];
                        strArr[0] = "*";
                    } else {
                        strArr = strArr2;
                    }
                    // A line that is only a domain suffix leaves empty text and adds no rule.
                    if (str.length() > 0) {
                        Rule rule = new Rule();
                        rule.exception = startsWith;
                        rule.text = ResourceUtils.md5(str);
                        if (!startsWith) {
                            rule.selector = new ElementSelector();
                            // Each key's value runs to the next comma or to the end of the line.
                            // "tag:div,class:ad" gives tag "div" and class "ad".
                            int indexOf2 = str.indexOf("tag:");
                            if (indexOf2 >= 0) {
                                int tagStart = indexOf2 + 4;
                                int indexOf3 = str.indexOf(",", tagStart);
                                if (indexOf3 > 0) {
                                    rule.selector.tag = str.substring(tagStart, indexOf3);
                                } else {
                                    rule.selector.tag = str.substring(tagStart);
                                }
                            }
                            int indexOf4 = str.indexOf("id:");
                            if (indexOf4 >= 0) {
                                int idStart = indexOf4 + 3;
                                int indexOf5 = str.indexOf(",", idStart);
                                if (indexOf5 > 0) {
                                    rule.selector.elementId = str.substring(idStart, indexOf5);
                                } else {
                                    rule.selector.elementId = str.substring(idStart);
                                }
                            }
                            int indexOf6 = str.indexOf("class:");
                            if (indexOf6 >= 0) {
                                int classStart = indexOf6 + 6;
                                int indexOf7 = str.indexOf(",", classStart);
                                if (indexOf7 > 0) {
                                    rule.selector.className = str.substring(classStart, indexOf7);
                                } else {
                                    rule.selector.className = str.substring(classStart);
                                }
                            }
                            int indexOf8 = str.indexOf("style:");
                            if (indexOf8 >= 0) {
                                int styleStart = indexOf8 + 6;
                                int indexOf9 = str.indexOf(",", styleStart);
                                if (indexOf9 > 0) {
                                    rule.selector.style = str.substring(styleStart, indexOf9);
                                } else {
                                    rule.selector.style = str.substring(styleStart);
                                }
                            }
                        }
                        if (!startsWith || strArr != null) {
                            for (String str2 : strArr) {
                                List<Rule> list = this.rulesByDomain.get(str2);
                                if (list == null) {
                                    list = new ArrayList<>();
                                    this.rulesByDomain.put(str2, list);
                                }
                                list.add(rule);
                            }
                        }
                    }
                }
            } catch (IOException e) {
                break;
            }
        } while (str != null);
        // The stream is closed only when the caller asks for it, and any failure while closing is
        // ignored.
        if (closeStream) {
            try {
                inputStream.close();
            } catch (Exception e) {
            }
        }
    }
}
