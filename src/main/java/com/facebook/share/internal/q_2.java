package com.facebook.share.internal;

import java.util.List;

/** The app's rule set that a shrinker moved here: the rules read from the config, and whether there are any. */
public class q_2 {
    @SuppressWarnings("rawtypes")
    public List a;

    public boolean a() {
        return a != null && !a.isEmpty();
    }
}
