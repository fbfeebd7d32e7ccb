package app.share.model;

import com.facebook.share.internal.q_2;

import java.util.List;

import ruleconfig.RuleConfig;

/**
 * Share content that also carries RuleConfig items; the list is null until assigned.
 */
public class ShareAlbumContent extends q_2 {
    public List<RuleConfig> items;
}
