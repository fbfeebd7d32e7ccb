/*
 * Common base that supplies clientId to every request body that extends it.
 */
package cloud.welsalia.sdk.auth.model;

public class BaseRequest {

    public String clientId;
}
