/*
 * Turns a JSON array of sniffing rules into TaskParams objects stored on a RuleSet, reached
 * through a lazily created shared instance.
 */
package app.sniff;

import android.text.TextUtils;

import com.android.billingclient.api.DataAndContextHelpers;
import com.facebook.share.internal.RuleSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.model2.TaskParams;

import org.json.JSONArray;
import org.json.JSONObject;

public class SniffRuleParser {

    public static SniffRuleParser instance;

    /**
     * CopyOnWriteArrayList lets readers iterate while others add or remove managers.
     */
    public CopyOnWriteArrayList<SniffManager> rules = new CopyOnWriteArrayList<>();

    /**
     * Creates the shared instance under the class lock on the first call; later calls return the
     * same object.
     */
    public static SniffRuleParser getInstance() {
        synchronized (SniffRuleParser.class) {
            if (instance == null) {
                instance = new SniffRuleParser();
            }
        }
        return instance;
    }


    /**
     * A null or empty array leaves request.rules untouched. Otherwise request.rules is replaced by a
     * new list with one TaskParams per element, in array order.
     */
    public final void parseRules(JSONArray rules, RuleSet request) {
        if (rules != null) {
            if (rules.length() > 0) {
                request.rules = new ArrayList<>();
                JSONObject ruleObj;
                for (int i = 0; i < rules.length(); ++i) {
                    ruleObj = DataAndContextHelpers.optJsonObjectAt(rules, i);
                    TaskParams params = new TaskParams();
                    // Field mapping: rule_content goes to mimeType, rule_enum_name to fileName and
                    // rule_type to state; SniffManager.addRuleTasks acts on states 0 and 1.
                    params.mimeType = DataAndContextHelpers.optString(ruleObj, "rule_content");
                    params.fileName = DataAndContextHelpers.optString(ruleObj, "rule_enum_name");
                    params.state = DataAndContextHelpers.optInt(ruleObj, "rule_type");
                    String list = DataAndContextHelpers.optString(ruleObj, "website_list");
                    if (!TextUtils.isEmpty(list)) {
                        // Only the whole string is trimmed, so "a, b" yields "a" and " b"; an
                        // empty or missing value leaves titles as TaskParams sets it.
                        params.titles = new ArrayList<>(Arrays.asList(list.trim().split(",")));
                    }
                    String pathList = DataAndContextHelpers.optString(ruleObj, "support_path_list");
                    if (!TextUtils.isEmpty(pathList)) {
                        // Split the same way as website_list, with the same trimming.
                        params.urls = new ArrayList<>(Arrays.asList(pathList.trim().split(",")));
                    }
                    ((List<TaskParams>) request.rules).add(params);
                }
            }
        }
    }
}
