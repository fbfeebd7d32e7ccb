/*
 * Request to send a verification code. It names the phone number or email, the channel, the target
 * kind and a usage string, plus captcha, user and locale fields and the inherited clientId.
 */
package cloud.welsalia.sdk.auth.model;

public class SendVerificationCodeRequest extends  BaseRequest{

    public String phoneNumber;
    public String email;
    public VerificationChannel selectedChannel;
    public String captchaToken;
    public SendVerificationTarget target;
    public String userId;
    public String userName;
    public String locale;
    public String usage;

    /**
     * VERIFICATION_UNKNOWN is declared first, so ordinal 0 is the unknown channel.
     */
    public enum VerificationChannel {
        VERIFICATION_UNKNOWN,
        VERIFICATION_PHONE,
        VERIFICATION_EMAIL,
        VERIFICATION_INAPP
    }

    public enum  SendVerificationTarget {
        NOT_USER,
        USER,
        CUR_USER,
        ANY
    }

    /**
     * Each value equals its constant's name; for example, SIGN_IN is "SIGN_IN". usage is a plain
     * String field, so it accepts other text too.
     */
    public interface  UsageType {
        public final static String REGISTER = "REGISTER";
        public final static String REGISTER_SIGN_IN = "REGISTER_SIGN_IN";
        public final static String SIGN_IN = "SIGN_IN";
        public final static String PASSWORD_RESET = "PASSWORD_RESET";

        public final static String EMAIL_ADDRESS_CHANGE = "EMAIL_ADDRESS_CHANGE";
        public final static String PHONE_NUMBER_CHANGE = "PHONE_NUMBER_CHANGE";
        public final static String PHONE_NUMBER_VERIFICATION = "PHONE_NUMBER_VERIFICATION";
        public final static String EMAIL_ADDRESS_VERIFICATION = "EMAIL_ADDRESS_VERIFICATION";

        public final static String DEFAULT = "DEFAULT";
    }
}
