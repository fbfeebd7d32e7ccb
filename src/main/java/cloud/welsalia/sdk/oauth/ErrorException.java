/*
 * Carries an authentication error as an Error record filled in by several constructors, each of
 * which also looks up a localized message through XbaseErrorCode. The constructor that takes an
 * Error prefers a server-sent LocalizedMessage detail over the local lookup. getMessage returns
 * the description, not the text passed to super, and toString serializes the record with
 * Utils.toJson.
 */
package cloud.welsalia.sdk.oauth;

import android.text.TextUtils;

import cloud.welsalia.sdk.XbaseErrorCode;

import com.google.gson.JsonObject;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

/**
 * A Raised Error during the authentication flow.
 */
public class ErrorException extends Exception {
    private static String SERVER_LOCALIZED_TAG = "type.googleapis.com/google.rpc.LocalizedMessage";
    public Error error;

    /**
     * Uses the code's name as both the error label and the description, then records the numeric
     * code.
     */
    public ErrorException(int errorCode) {
        this(errorCode, XbaseErrorCode.getNameByCode(errorCode), XbaseErrorCode.getNameByCode(errorCode));
    }

    public ErrorException(int errorCode, String errCode, String description) {
        this(errCode, description);
        // Set after delegation, because the two-string constructor creates a fresh Error whose
        // error_code is -1.
        error.error_code = errorCode;
    }

    public ErrorException(Error error) {
        // The caller's Error instance is stored and then changed here, since its localizedErrmsg
        // is overwritten.
        super(error.error);
        this.error = error;
        String serviceLocalizeMsg = extractServiceLocalizedMsg(error);
        // An empty server message falls back to the local description looked up by the error
        // label.
        String localizeMsg = TextUtils.isEmpty(serviceLocalizeMsg) ? XbaseErrorCode.getErrorDescByLabelWithDef(error.error) : serviceLocalizeMsg;
        this.error.localizedErrmsg = localizeMsg;
    }

    /**
     * The description stays null here, so getMessage returns null for exceptions built this way.
     */
    public ErrorException(String errorCode) {
        super(errorCode);
        this.error = new Error();
        error.error = errorCode;
        error.localizedErrmsg = XbaseErrorCode.getErrorDescByLabelWithDef(errorCode);
    }

    public ErrorException(String errorCode, String description) {
        super(description);
        this.error = new Error();
        error.error = errorCode;
        error.errorDescription = description;
        error.localizedErrmsg = XbaseErrorCode.getErrorDescByLabelWithDef(errorCode);
    }

    public ErrorException(String errorCode, String description, String Uri) {
        this(errorCode, description);
        this.error.errorUri = getURLPath(Uri);
    }

    private String extractServiceLocalizedMsg(Error error) {
        List<JsonObject> details = error.details;
        // Only details is scanned; error_details is not searched here, though getErrorDetails
        // falls back to it.
        if (details == null || details.size() == 0) {
            return "";
        }
        for (JsonObject detail : error.details) {
            // Returns the message of the first detail whose @type equals the LocalizedMessage tag
            // and that has a message field.
            if (detail.get("@type") != null &&
                    SERVER_LOCALIZED_TAG.equals(detail.get("@type").getAsString()) &&
                    detail.get("message") != null) {
                return detail.get("message").getAsString();
            }
        }
        return "";
    }

    private static String getURLPath(String errorUri) {
        // A relative path keeps only the part before the first ?, so /v1/auth?x=1 gives /v1/auth.
        if (errorUri.startsWith("/")) {
            int i = errorUri.indexOf("?");
            return i > 0 ? errorUri.substring(0, i) : errorUri;
        }
        String path = null;
        URL url;
        try {
            // An absolute URL yields its path, and a malformed one prints the stack trace and
            // returns null. A null argument throws NullPointerException at startsWith.
            url = new URL(errorUri);
            path = url.getPath();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        return path;

    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public ErrorException ErrorURI(String errorURI) {
        this.error.errorUri = getURLPath(errorURI);
        return this;
    }

    public String getError() {
        return this.error.error;
    }

    public int getErrorCode() {
        return this.error.error_code;
    }

    public String getErrorDescription() {
        return this.error.errorDescription;
    }

    public List<JsonObject> getErrorDetails() {
        // Prefers details and falls back to error_details; returns null when both are null or
        // empty.
        if (this.error.details != null && this.error.details.size() > 0) {
            return this.error.details;
        }
        if (this.error.error_details != null && this.error.error_details.size() > 0) {
            return this.error.error_details;
        }
        return null;
    }

    public String getErrorURI() {
        return this.error.errorUri;
    }

    public String getLocalizedErrmsg() {
        return this.error.localizedErrmsg;
    }

    @Override
    public String getMessage() {
        return this.error.errorDescription;
    }

    public void setLocalizedErrmsg(String localizeMsg) {
        // Null or empty input leaves the current message unchanged.
        if (!TextUtils.isEmpty(localizeMsg)) this.error.localizedErrmsg = localizeMsg;
    }

    @Override
    public String toString() {
        return Utils.toJson(this.error);
    }

    /**
     * A plain record whose error_code stays -1 unless a numeric code is given.
     */
    public static class Error {
        public String error;
        public int error_code = -1;
        public String errorDescription;
        public String errorUri;
        public String localizedErrmsg;
        public List<JsonObject> details;
        public List<JsonObject> error_details;
    }
}
