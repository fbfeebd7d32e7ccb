package app.animation;

import com.wellenix.common.net.XLOkHttp;

import okhttp3.Headers;

import loader.ContentListener;

/**
 * Casts the result to Headers before forwarding; the loader argument is not kept, and a null
 * listener drops every callback.
 */
public class ObjectResponseAdapter implements XLOkHttp.ResponseCallback {
	
	public final ContentListener listener;

	public ObjectResponseAdapter(SniffStubListener loader, ContentListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void onFailure2(String message) {
		if(this.listener != null) {
			this.listener.onFailure(message);
		}

	}


	@Override
	public void onSuccess(Object result, Object extra) {
		if(this.listener != null) {
			this.listener.onSuccess(((Headers)result), extra);
		}

	}
}
