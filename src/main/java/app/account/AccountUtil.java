package app.account;

import android.text.TextUtils;

import cloud.welsalia.sdk.XbaseApiClient;

/**
 * Answers from the account SDK who is signed in. While no one is, the user id is "0", the id under
 * which the app keeps the records of a signed-out user.
 */
public final class AccountUtil {
    private static final AccountUtil INSTANCE = new AccountUtil();

    private AccountUtil() {
    }

    public static AccountUtil getInstance() {
        return INSTANCE;
    }

    /**
     * The signed-in user's id, or "0" when no one is signed in.
     */
    public static String getUserId() {
        String userId = XbaseApiClient.getInstance().getUserId();
        return TextUtils.isEmpty(userId) ? "0" : userId;
    }

    /**
     * The signed-in user's id as a number, 0 when no one is signed in.
     */
    public static long getCurrentUserId() {
        return Long.parseLong(getUserId());
    }

    /**
     * Whether a user is signed in, that is whether the SDK holds credentials.
     */
    public static boolean isOnline() {
        return XbaseApiClient.getInstance().hasCredentials();
    }
}
