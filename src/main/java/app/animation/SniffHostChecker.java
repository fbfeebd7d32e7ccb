/*
 * Decides whether a URL belongs to a configured search engine by reading the device's search
 * engine list and testing each entry's engine_source against the URL's host.
 */
package app.animation;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.wellenix.service.IDevice;
import com.wellenix.service.XLServiceProvider;

import org.json.JSONArray;

import loader.UrlMatcher;

import app.webbridge.WebConfig;

public class SniffHostChecker implements UrlMatcher {
	@Override
	public boolean isEngineUrl(Context context, String url) {
		if (context != null && !TextUtils.isEmpty(url)) {
			IDevice device
					= (IDevice) XLServiceProvider.getDefault(context).getService("device");
			if (device != null) {
				String host = Uri.parse(url).getHost();
				JSONArray cfg = WebConfig.getSearchEngineList(device);
				if (cfg != null && host != null) {
					for (int i = 0; i < cfg.length(); i++) {
						// Substring test, so a host of b.c matches an engine_source containing
						// a.b.c; the first hit returns at once.
						if (cfg.optJSONObject(i).optString("engine_source", "").contains(host)) {
							return true;
						}
					}
				}
			}
		}

		// Reached when the context is null, the URL is empty, the device service or list is
		// absent, the URL has no host, or no entry matches.
		return false;
	}
}
