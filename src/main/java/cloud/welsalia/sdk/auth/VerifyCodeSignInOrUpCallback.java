/*
 * Finishes a verify-code flow by signing in or signing up with the verificationToken from the
 * VerificationCodeResponse. The target address is read back from the email or phoneNumber stored
 * in the send response, email first. isUser then picks between AuthApis sign-in and sign-up. A new
 * account gets a display name with a 'U_' prefix.
 */
package cloud.welsalia.sdk.auth;

import android.text.TextUtils;

import cloud.welsalia.sdk.auth.model.SendVerificationCodeResponse;
import cloud.welsalia.sdk.auth.model.VerificationCodeResponse;
import cloud.welsalia.sdk.oauth.ErrorException;
import cloud.welsalia.sdk.oauth.XbaseCallback;

public class VerifyCodeSignInOrUpCallback implements XbaseCallback<VerificationCodeResponse> {
    public final String captchaToken;
    public final XbaseCallback callback;
    /**
     * Supplies the identifier and the isUser flag; it is read only when verification succeeds.
     */
    public final SendVerificationCodeResponse sendResponse;
    public final AuthApis authApis;
    public final String password;

    public VerifyCodeSignInOrUpCallback(
            AuthApis authApis,
            SendVerificationCodeResponse sendResponse,
            XbaseCallback callback,
            String captchaToken,
            String password
    ) {
        this.authApis = authApis;
        this.sendResponse = sendResponse;
        this.callback = callback;
        this.captchaToken = captchaToken;
        this.password = password;
    }

    @Override
    public void onSuccess(VerificationCodeResponse data) {
        String phoneNumber = sendResponse.phoneNumber;
        String email = sendResponse.email;
        boolean hasEmail = !TextUtils.isEmpty(email);

        // Email wins when set; an empty email falls back to phoneNumber.
        String identifier = hasEmail ? email : phoneNumber;

        // A failed check ends the flow here with the error, and no request is sent.
        ErrorException errorException = authApis.checkPhoneOrEmail(identifier);
        if (errorException != null) {
            callback.onError(errorException);
            return;
        } else {
            // Existing users sign in with the verification token; password is used only on the
            // sign-up branch.
            if (sendResponse.isUser) {
                authApis.signInByUsernameAndVerificationToken(
                        identifier,
                        data.verificationToken,
                        captchaToken,
                        callback
                );
            } else {
                // Takes the last four characters, so the identifier needs at least four. For a
                // phone such as '+10000001234' the name is '1234' and the display name 'U_1234'.
                String name = identifier.substring(identifier.length() - 4);
                if (hasEmail) {
                    // For an email the local part replaces the suffix: 'demo@host' gives 'demo'
                    // and so 'U_demo'.
                    String[] s = identifier.split("@");
                    if (s.length > 0) {
                        name = s[0];
                    }
                }

                authApis.signUpByUsernameAndVerificationToken(
                        identifier,
                        data.verificationToken,
                        "U_" + name,
                        password,
                        captchaToken,
                        callback);
            }
        }
    }

    @Override
    public void onError(ErrorException error) {
        // Verification errors go to callback unchanged; callback must be non-null.
        callback.onError(error);

    }
}
