/*
 * Holds a single url string.
 */
package cloud.welsalia.sdk.auth.model;

public class ExchangeShortUrlResponse {

    public String url;
}
