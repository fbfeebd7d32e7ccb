/*
 * Plain holder for a captcha response: a token, an expiry and a URL, each with a getter and a
 * setter. expires_in is a primitive int, so it reads 0 when never set.
 */
package cloud.welsalia.sdk.auth.model;

public class CaptchaTokenRsp {

    /**
     * 验证码 token
     */
    private String captcha_token;
    /**
     * 有效时间
     */
    private int expires_in;
    /**
     * 验证码 url
     */
    private String url;

    public String getCaptcha_token() {
        return captcha_token;
    }

    public int getExpires_in() {
        return expires_in;
    }

    public String getUrl() {
        return url;
    }

    public void setCaptcha_token(String captcha_token) {
        this.captcha_token = captcha_token;
    }

    public void setExpires_in(int expires_in) {
        this.expires_in = expires_in;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
