package com.facebook.share.internal;

import java.util.List;

/** The app's rule set that a shrinker moved here: the rules read from the config, and whether there are any. */
public class RuleSet {
    @SuppressWarnings("rawtypes")
    public List rules;

    public boolean hasRules() {
        return rules != null && !rules.isEmpty();
    }
}
