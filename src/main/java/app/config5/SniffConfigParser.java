/*
 * Applies each incoming sniff config after passing it to the base store and the log. The common
 * rule list is parsed into a ShareCardContent. The customized rule list and the extractor list are
 * parsed into a ShareAlbumContent. Both are published on the ShareContentHolder singleton, and
 * then every SniffManager registered in the SniffRuleParser is asked to add its rule tasks. A null
 * config skips all of this, leaving the holder as it was.
 */
package app.config5;

import android.text.TextUtils;

import com.android.billingclient.api.DataAndContextHelpers;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

import app.config3.ConfigStore;
import app.sniff.SniffRuleParser;
import ruleconfig.RuleConfig;
import app.sniff.SniffManager;
import app.share.model.ShareAlbumContent;
import app.share.model.ShareCardContent;
import app.share.model.ShareContentHolder;
import app.util.AppLogger;

public class SniffConfigParser extends ConfigStore {

    public JSONObject config3;

    public SniffConfigParser(){
    }

    @Override
    public void setConfig(boolean isDiff, JSONObject config) {
        super.setConfig(isDiff,config);
        String body = config == null ? "config is null " : config.toString();
        AppLogger.INSTANCE.i("SniffConfig", body);
        config3 = config;
        SniffRuleParser parser = SniffRuleParser.getInstance();
        JSONObject sniffConfig = config3;
        if (sniffConfig != null) {
            ShareAlbumContent customizedRules = null;
            // Both stay null when their keys are absent, and that null is then written to the
            // holder, clearing rules left by an earlier config.
            ShareCardContent commonRules = null;
            if (sniffConfig.has("common_sniff_rule_list")) {
                JSONArray array = DataAndContextHelpers.optJsonArray(sniffConfig, "common_sniff_rule_list");
                commonRules = new ShareCardContent();
                parser.parseRules(array, commonRules);
            }
            if (sniffConfig.has("customized_sniff_rule_list")) {
                JSONArray array = DataAndContextHelpers.optJsonArray(sniffConfig, "customized_sniff_rule_list");
                customizedRules = new ShareAlbumContent();
                parser.parseRules(array, customizedRules);
            }
            if (sniffConfig.has("customized_sniff_extractor_list")) {
                // Extractors go into the same holder as the customized rules when that list was
                // present, otherwise into a fresh one.
                if (customizedRules == null) {
                    customizedRules = new ShareAlbumContent();
                }
                JSONArray array = DataAndContextHelpers.optJsonArray(sniffConfig, "customized_sniff_extractor_list");
                if (array != null && array.length() > 0) {
                    // Replaces any items list already on the holder; an empty or missing array
                    // leaves items as it was.
                    customizedRules.items = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = DataAndContextHelpers.optJsonObjectAt(array, i);
                        RuleConfig extractor = new RuleConfig();
                        extractor.name = DataAndContextHelpers.optString(item, "extractor_name");
                        extractor.type = DataAndContextHelpers.optString(item, "extractor_type");
                        // need_request_website_html maps to specialSite and need_use_ios_agent
                        // maps to needsUserAgent.
                        extractor.specialSite = DataAndContextHelpers.optBoolean(item, "need_request_website_html");
                        extractor.needsUserAgent = DataAndContextHelpers.optBoolean(item, "need_use_ios_agent");
                        String websites = DataAndContextHelpers.optString(item, "website_list");
                        if (!TextUtils.isEmpty(websites)) {
                            // Only the whole string is trimmed before the split, so " a,b " gives
                            // [a, b] but "a, b" keeps " b" with its space; the three lists below
                            // are split the same way.
                            extractor.siteKeywords = new ArrayList<>(Arrays.asList(websites.trim().split(",")));
                        }
                        String supportPaths = DataAndContextHelpers.optString(item, "support_path_list");
                        if (!TextUtils.isEmpty(supportPaths)) {
                            extractor.videoKeywords = new ArrayList<>(Arrays.asList(supportPaths.trim().split(",")));
                        }
                        String masterUrls = DataAndContextHelpers.optString(item, "master_m3u8_url_list");
                        if (!TextUtils.isEmpty(masterUrls)) {
                            extractor.listUrlKeywords = new ArrayList<>(Arrays.asList(masterUrls.trim().split(",")));
                        }
                        String specialUrls = DataAndContextHelpers.optString(item, "special_m3u8_url_list");
                        if (!TextUtils.isEmpty(specialUrls)) {
                            extractor.specialUrlKeywords = new ArrayList<>(Arrays.asList(specialUrls.trim().split(",")));
                        }
                        customizedRules.items.add(extractor);
                    }
                }
            }
            ShareContentHolder repository = ShareContentHolder.getInstance();
            repository.shareCard = commonRules;
            repository.shareAlbum = customizedRules;
            // Runs after the holder fields are set, so each manager is notified once the new rules
            // are in place.
            for (SniffManager listener : parser.rules) {
                listener.addRuleTasks();
            }
        }
    }

    @Override
    public String toString() {
        // Returns null before any config has arrived or after a null one.
        return config3 == null ? null : config3.toString();
    }

}
