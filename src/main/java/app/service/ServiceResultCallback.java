/*
 * Turns an OAuth client result into a single IOpResult reply. The reply Bundle holds the encoded
 * JSON body, plus an rsa_key entry when option bit 0x40 is set.
 */
package app.service;

import android.os.Bundle;

import com.wellenix.service.IOpResult;
import com.solvetia.mobile.service.DispatchService;

import oauth.OAuthClient;

import org.json.JSONObject;

public class ServiceResultCallback extends OAuthClient.ErrorCallback {
    public final int options;
    public final IOpResult callback;
    public boolean resultSent;

    public ServiceResultCallback(DispatchService service, int options, IOpResult callback) {
        this.options = options;
        this.callback = callback;
    }

    @Override
    public void onResult(int resultCode, String msg, String code, String id, JSONObject result) {
        final JSONObject data = result;

        // Code 0 is sent as Ok and sets resultSent, so the later check skips a second send. For
        // example, code 5 sends once with its own message, and any non-zero result after a success
        // sends nothing.
        if (resultCode == 0) {
            resultSent = true;
            // A null result becomes an empty string before encoding.
            sendResult(0, "Ok", data == null ? "" : data.toString());
        }

        if (!resultSent) {
            sendResult(resultCode, msg, data == null ? "" : data.toString());
        }
    }

    public final void sendResult(int resultCode, String msg, String data) {
        try {
            final Bundle extras = new Bundle();
            extras.putString("body", DispatchService.encodeBody(options, data));

            if ((options & 0x40) != 0) {
                extras.putString("rsa_key", "YOUR_RSA_KEY");
            }

            callback.onResult(resultCode, msg, extras);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
