/*
 * Finishes a verify-code sign-up: once the code is verified, it registers the address stored in
 * the SendVerificationCodeResponse. It passes the returned verification token, the given password
 * and the captcha token. Unlike VerifyCodeSignInOrUpCallback, it always signs up and uses the bare
 * name, with no 'U_' prefix.
 */
package cloud.welsalia.sdk.auth;

import android.text.TextUtils;

import cloud.welsalia.sdk.auth.model.SendVerificationCodeResponse;
import cloud.welsalia.sdk.auth.model.VerificationCodeResponse;
import cloud.welsalia.sdk.oauth.ErrorException;
import cloud.welsalia.sdk.oauth.XbaseCallback;

public class VerifyCodeSignUpCallback implements XbaseCallback<VerificationCodeResponse> {
    public final String password;
    public final XbaseCallback callback;
    public final SendVerificationCodeResponse sendResponse;
    public final AuthApis authApis;
    public final String captchaToken;

    /**
     * Parameter order is password then captchaToken, the reverse of VerifyCodeSignInOrUpCallback.
     */
    public VerifyCodeSignUpCallback(
            AuthApis authApis,
            SendVerificationCodeResponse sendResponse,
            XbaseCallback callback,
            String password,
            String captchaToken
    ) {
        this.authApis = authApis;
        this.sendResponse = sendResponse;
        this.callback = callback;
        this.password = password;
        this.captchaToken = captchaToken;
    }

    @Override
    public void onSuccess(VerificationCodeResponse data) {
        String phoneNumber = sendResponse.phoneNumber;
        String email = sendResponse.email;
        boolean hasEmail = !TextUtils.isEmpty(email);

        // Email is used when non-empty, otherwise phoneNumber.
        String identifier = hasEmail ? email : phoneNumber;

        ErrorException errorException = authApis.checkPhoneOrEmail(identifier);
        if (errorException != null) {
            callback.onError(errorException);
            return;
        } else {
                // Needs at least four characters: '+10000001234' gives '1234'. For an email the
                // local part replaces it, so 'demo@host' gives 'demo'.
                String name = identifier.substring(identifier.length() - 4);
                if (hasEmail) {
                    String[] s = identifier.split("@");
                    if (s.length > 0) {
                        name = s[0];
                    }
                }

                // signUpByUsernameAndVerificationToken checks the format again and, on success,
                // stores credentials on the client before callback hears of it.
                authApis.signUpByUsernameAndVerificationToken(
                        identifier,
                        data.verificationToken,
                        name,
                        password,
                        captchaToken,
                        callback);
        }
    }

    @Override
    public void onError(ErrorException error) {
        // Verification errors pass through unchanged; callback must be non-null.
        callback.onError(error);

    }
}
