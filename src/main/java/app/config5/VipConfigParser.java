/*
 * Reads VIP texts from the inherited config JSON. The discount text defaults to an empty string
 * and the unlimited-space text to a string resource; each default is used when there is no config
 * or the key is missing.
 */
package app.config5;

import com.wellenix.mobile.R;

import app.config3.ConfigStore;
import app.context.AppContext;

public class VipConfigParser extends ConfigStore {

    public VipConfigParser() {
    }

    public String getDiscountText() {
        if (config != null) {
            return config.optString("discount_text", "");
        }
        return "";
    }

    public String getUnlimitedSpaceText() {
        String defaultValue = AppContext.context.getString(R.string.user_center_open_unlimited_text);
        if (config != null) {
            return config.optString("unlimited_space_open_text", defaultValue);
        }
        return defaultValue;
    }

}
