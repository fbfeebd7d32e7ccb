package cloud.welsalia.sdk.auth.model;

import cloud.welsalia.common.utils.MD5;

import java.util.HashMap;

/**
 * Field names and accessors use snake_case, unlike the other request models.
 */
public class CaptchaTokenReq {

    private String action;
    private HashMap meta;
    private String captcha_token;
    private String device_id;
    private String redirect_uri;
    private String client_id;

    /**
     * The key covers only action and, when meta is non-empty, its username, phone_number and email
     * entries, in that order. A missing entry appends "null": action "a" with meta {email: "x"}
     * gives "anullnullx" before it is passed to MD5.encode. Requests that differ only in token, device,
     * redirect or client fields share a key.
     */
    public String cacheKey() {

        StringBuilder sb = new StringBuilder();
        sb.append(action);
        if (meta != null && !meta.isEmpty()) {
            sb.append(meta.get("username"));
            sb.append(meta.get("phone_number"));
            sb.append(meta.get("email"));
        }
        return MD5.Companion.encode(sb.toString());
    }

    public String getAction() {
        return action;
    }

    public String getCaptcha_token() {
        return captcha_token;
    }

    public String getClient_id() {
        return client_id;
    }

    public String getDevice_id() {
        return device_id;
    }

    public HashMap getMeta() {
        return meta;
    }

    public String getRedirect_uri() {
        return redirect_uri;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCaptcha_token(String captcha_token) {
        this.captcha_token = captcha_token;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setMeta(HashMap meta) {
        this.meta = meta;
    }

    public void setRedirect_uri(String redirect_uri) {
        this.redirect_uri = redirect_uri;
    }
}
