/*
 * Shared holder for the single OAuthPrefs instance and the preferences OAuthClient.request opens
 * lazily.
 */
package oauth;

import android.content.SharedPreferences;

public class OAuthPrefs {

    public static volatile OAuthPrefs instance = null;

    public static SharedPreferences prefs = null;

}
