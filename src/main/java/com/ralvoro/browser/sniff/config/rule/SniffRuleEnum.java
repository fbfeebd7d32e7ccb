/*
 * Lists the sniff rules for .mp4 and .m3u8 media; each pairs a rule key with the name of its
 * extractor, both as plain strings.
 */
package com.ralvoro.browser.sniff.config.rule;

/**
 * 定义规则枚举类
 */
public enum SniffRuleEnum {

    /**
     * 匹配 .mp4 .m3u8类型的规则
     */
    RULE_MATCH_MP4_FILE("rule_match_mp4_file", "RuleMatchMp4Extractor"),
    RULE_MATCH_M3U8_FILE("rule_match_m3u8_file", "RuleMatchM3u8Extractor"),
    ;

    public String ruleEnumName;

    public String ruleExtractorName;

    SniffRuleEnum(String ruleEnumName, String ruleExtractorName) {
        this.ruleEnumName = ruleEnumName;
        this.ruleExtractorName = ruleExtractorName;
    }
}
