/*
 * Holds one filter option: a label, its values and extra settings. Its getters never return null.
 */
package app.resource;

import android.text.TextUtils;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class FilterCriteria {
    public Map<String, String> extras;
    public String alias;
    public String label;
    public List<String> values;

    /**
     * Returns an empty immutable list when no values were set, so callers can iterate without a
     * null check.
     */
    public List<String> getValues() {
        if (values == null) {
            return Collections.emptyList();
        }
        return values;
    }

    public String getLabel() {
        if (TextUtils.isEmpty(label)) {
            return "";
        }
        // The literal text "null" is treated as having no label, just like null or empty.
        if (label.equals("null")) {
            return "";
        }
        return label;
    }
}
