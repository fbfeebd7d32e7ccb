package sdk.util;

import android.content.Context;

/**
 * The statistics settings that EventUploader keeps in hubble_sdk_setting.
 */
public class SdkPreferences {
    /** How many expired events were dropped and not yet told to the server. */
    public static void setDeleteLogCount(Context context, int count) {
        context.getSharedPreferences("hubble_sdk_setting", Context.MODE_PRIVATE).edit().putInt("delete_log_count", count).apply();
    }
}
