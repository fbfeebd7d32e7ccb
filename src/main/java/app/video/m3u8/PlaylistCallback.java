/*
 * Receives the outcome of RedirectResolver for a master playlist and parses the playlist text held
 * in url, passing the variants on to the probe's original callback.
 */
package app.video.m3u8;

import com.ralvoro.mobile.room.bean.xplayer.XLVideoPlayInfo;

import java.util.ArrayList;

import loader.ContentListener;

public class PlaylistCallback implements ContentListener {
	public final PlaylistProbeCallback probe;
	public final String url;

	public PlaylistCallback(PlaylistProbeCallback probe, String url) {
		this.probe = probe;
		this.url = url;
	}

	@Override
	public void onFailure(String content) {
		M3u8Utils.parseMasterPlaylist(probe.url, url, new VideoListCallback() {
			@Override
			public void onVideoListParsed(ArrayList<XLVideoPlayInfo> videoList) {
				M3u8Utils.notifyResult(probe.callback, videoList);
			}
		});
	}

	@Override
	public void onSuccess(Object p1, Object p2) {
		String result = (String) p1;
		String rUrl = (String) p2;
		// On success, the first value, when non-null, replaces the request URL as the base, so
		// relative URIs resolve against the address the resolver reported.
		M3u8Utils.parseMasterPlaylist(result == null ? probe.url : result, url, new ResultForwarder(this));
	}
}
