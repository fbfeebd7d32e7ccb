/*
 * Device-code request body made of the inherited clientId, a scope, and free-form string metadata.
 */
package cloud.welsalia.sdk.auth.model;

import java.util.HashMap;

public class AuthDeviceCodeRequest extends BaseRequest {

    public String scope;
    public HashMap<String, String> meta;

}
