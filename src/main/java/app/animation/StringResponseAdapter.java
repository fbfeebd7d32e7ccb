package app.animation;

import com.wellenix.common.net.XLOkHttp;

import loader.ContentListener;

import okhttp3.Response;

/**
 * Casts to String and Response before forwarding; the loader argument is ignored, and a null listener
 * drops every callback.
 */
public class StringResponseAdapter implements XLOkHttp.ResponseCallback {
	
	public final ContentListener listener;

	public StringResponseAdapter(SniffStubListener loader,
			ContentListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void onFailure2(String message) {
		if (this.listener != null) {
			this.listener.onFailure(message);
		}

	}

	@Override
	public void onSuccess(Object obj, Object successObj) {
		if (this.listener != null) {
			this.listener.onSuccess((String)obj, (Response) successObj);
		}

	}
}
