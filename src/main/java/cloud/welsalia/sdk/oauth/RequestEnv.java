/*
 * Pairs a URL string with its raw-typed Options in two public, mutable fields.
 */
package cloud.welsalia.sdk.oauth;

public class RequestEnv {

    public String url;
    public Options options;

    public RequestEnv(String url, Options options) {
        this.url = url;
        this.options = options;
    }
}
