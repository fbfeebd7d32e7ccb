/*
 * Drives Google Sign-In from the caller's activity and reports a result code plus the last
 * signed-in account through GoogleLoginCallback. googleLogin stores the activity and callback,
 * builds the sign-in client from options whose client id comes from app metadata, signs out, and
 * starts the sign-in intent under RC_GOOGLE_SIGN_IN. The activity must pass its results to
 * onActivityResult, which turns the returned task into 0, 10002007 or 10002006 and delivers it.
 * Each delivery clears the stored activity.
 */
package cloud.welsalia.sdk.act.google;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import cloud.welsalia.common.log.XbaseLog;
import cloud.welsalia.sdk.base.tools.XbaseToolUtils;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleLoginManager {

    private final static String TAG = GoogleLoginManager.class.getSimpleName();
    /**
     * onActivityResult acts only on this request code and ignores results with any other code.
     */
    private static final int RC_GOOGLE_SIGN_IN = 10086;
    public static final String GOOGLE_KEY_MATA_DATA = "com.google.sdk.acc.ServerClientId";
    public static final String GOOGLE_APPID_MATA_DATA = "com.google.sdk.acc.ApplicationId";

    private Activity mContext;
    private GoogleLoginCallback mGoogleLoginCallback;

    /**
     * Built once per instance and then reused, so the options read on first use stay in effect.
     */
    private GoogleSignInClient mGoogleSignInClient;

    public void destroy() {
    }

    /**
     * The account sent is whatever GoogleSignIn last stored, and it is read before mContext is
     * cleared. Clearing mContext afterwards means the manager stops holding the activity once a
     * result is out.
     */
    private void deliveryGoogleSignInCallback(int errorCode) {
        if (mGoogleLoginCallback != null) {
            mGoogleLoginCallback.onGoogleLogin(errorCode, getGoogleSignInAccount(mContext));
        }
        mContext = null;
    }

    private GoogleSignInOptions getGoogleLoginOptions() {
        // The same metadata value is used as the server client id for both the ID token and the
        // server auth code.
        String clientId = XbaseToolUtils.getAppMetadata(mContext, GOOGLE_KEY_MATA_DATA);
        XbaseLog.d(TAG, "clientid: " + clientId);
        return new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(clientId)
                .requestEmail()
                .requestServerAuthCode(clientId)
                .requestProfile()
                .build();
    }

    private GoogleSignInClient getGoogleSignInClient(Activity context) {
        if (mGoogleSignInClient == null) {
            mGoogleSignInClient = GoogleSignIn.getClient(context, getGoogleLoginOptions());
        }
        return mGoogleSignInClient;
    }

    public GoogleSignInAccount getGoogleSignInAccount(Activity context) {
        try {
            // Any exception is logged and returned as a null account.
            return GoogleSignIn.getLastSignedInAccount(context);
        } catch (Exception e) {
            e.printStackTrace();
            XbaseLog.e(TAG, "GoogleSignIn.getLastSignedInAccount err:::" + e.getMessage());
        }
        return null;
    }

    private void handleGoogleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws the task's ApiException on failure. On success the account is only
            // logged, because delivery reads the last signed-in account again.
            GoogleSignInAccount ssiAccount = completedTask.getResult(ApiException.class);
            XbaseLog.v("handleGoogleSignInResult", "server authCode received: " + (ssiAccount.getServerAuthCode() != null));
            deliveryGoogleSignInCallback(0);
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            XbaseLog.v("handleGoogleSignInResult", "errorCode = " + e.getStatusCode() + "; errormsg: " + e.getMessage());
            int errorCode = e.getStatusCode();
            // 12501: sign-in cancelled by the user
            if (errorCode == 12501) {
                errorCode = 10002007;
            } else {
                // Every other status code falls back to the generic failure code.
                errorCode = 10002006;
            }
            deliveryGoogleSignInCallback(errorCode);
        }
    }

    public void googleLogin(@NonNull Activity activity, GoogleLoginCallback googleLoginCallback) {
        mGoogleLoginCallback = googleLoginCallback;
        mContext = activity;
        try {
            getGoogleSignInClient(activity);
            // Signing out first stops the previous account from being reused without the user
            // choosing it.
            mGoogleSignInClient.signOut();
            activity.startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_GOOGLE_SIGN_IN);
        } catch (Exception e) {
            // Any failure while building the client or launching the intent is reported at once
            // with the generic failure code.
            deliveryGoogleSignInCallback(10002006);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_GOOGLE_SIGN_IN) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleGoogleSignInResult(task);
        }
    }

    public interface GoogleLoginCallback {
        void onGoogleLogin(int error, GoogleSignInAccount GoogleSignAccount);
    }
}
