/*
 * Passes a JSON response callback on to a ContentListener: onFailure2 becomes onFailure, and
 * onSuccess hands over body text and parsed JSONObject; the loader parameter is unused and a null
 * listener drops results.
 */
package app.animation;

import com.wellenix.common.net.XLOkHttp;

import loader.ContentListener;

import org.json.JSONObject;

public class JsonResponseAdapter extends XLOkHttp.JsonResponseCallback {
	public final ContentListener listener;

	public JsonResponseAdapter(SniffStubListener loader, ContentListener listener) {
		this.listener = listener;
	}

	@Override
	public void onFailure2(String message) {
		if (this.listener != null) {
			this.listener.onFailure(message);
		}

	}

	@Override
	public void onSuccess(String body, JSONObject json) {
		if (this.listener != null) {
			this.listener.onSuccess(body, json);
		}

	}
}
