/*
 * Writes the identifier the code was sent to into the SendVerificationCodeResponse before handing
 * it on, so a later verify step can read email or phoneNumber from it.
 */
package cloud.welsalia.sdk.auth;

import cloud.welsalia.sdk.auth.model.SendVerificationCodeResponse;
import cloud.welsalia.sdk.oauth.ErrorException;
import cloud.welsalia.sdk.oauth.XbaseCallback;

public class SendVerificationCodeCallback implements XbaseCallback<SendVerificationCodeResponse> {
    public final XbaseCallback callback;
    public final String identifier;

    public SendVerificationCodeCallback(
            AuthApis authApis,
            String identifier,
            XbaseCallback callback
    ) {
        this.identifier = identifier;
        this.callback = callback;
    }

    @Override
    public void onSuccess(SendVerificationCodeResponse data) {

        // A value with '@' goes into email and anything else into phoneNumber; the other field
        // keeps what the server returned.
        if (identifier.contains("@")) {
            data.email =identifier;
        } else {
            data.phoneNumber = identifier;
        }
        // callback and identifier are used without null checks, so both must be set.
        callback.onSuccess(data);
    }

    @Override
    public void onError(ErrorException error) {
        callback.onError(error);
    }
}
