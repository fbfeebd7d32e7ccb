// Stand-in for the Facebook SDK (login): it signs no one in by itself. Its login screen is not
// here: a login starts an activity that nothing on this machine answers.
package com.facebook.login;

import java.util.Set;

public class LoginClient {
    public static class Request {
        public final String loginBehavior;
        public final Set<String> permissions;
        public final String defaultAudience;
        public final String authType;
        public final String applicationId;
        public final String authId;
        public final String targetApp;
        public final String nonce;
        boolean rerequest;
        String messengerPageId;
        boolean resetMessengerState;
        boolean familyLogin;
        boolean skipAccountDeduplication;

        public Request(String loginBehavior, Set<String> permissions, String defaultAudience, String authType,
                       String applicationId, String authId, String targetApp, String nonce) {
            this.loginBehavior = loginBehavior;
            this.permissions = permissions;
            this.defaultAudience = defaultAudience;
            this.authType = authType;
            this.applicationId = applicationId;
            this.authId = authId;
            this.targetApp = targetApp;
            this.nonce = nonce;
        }

        /** Sets the family login flag. */
        public void setFamilyLogin(boolean familyLogin) {
            this.familyLogin = familyLogin;
        }

        /** Sets the messenger page id. */
        public void setMessengerPageId(String messengerPageId) {
            this.messengerPageId = messengerPageId;
        }

        /** Sets whether this asks again for permissions of a token that is still active. */
        public void setRerequest(boolean rerequest) {
            this.rerequest = rerequest;
        }

        /** Sets whether the messenger state is reset. */
        public void setResetMessengerState(boolean resetMessengerState) {
            this.resetMessengerState = resetMessengerState;
        }

        /** Sets whether account deduplication is skipped. */
        public void setShouldSkipAccountDeduplication(boolean skip) {
            this.skipAccountDeduplication = skip;
        }
    }
}
