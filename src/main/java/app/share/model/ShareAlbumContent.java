/*
 * RuleSet subtype carrying a public list of RuleConfig items.
 */
package app.share.model;

import com.facebook.share.internal.RuleSet;

import java.util.List;

import ruleconfig.RuleConfig;

public class ShareAlbumContent extends RuleSet {
    public List<RuleConfig> items;
}
