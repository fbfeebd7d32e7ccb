/*
 * Decides what kind of playlist was downloaded. Text with EXT-X-STREAM-INF is a master playlist: a
 * RedirectResolver is started for the request URL, with a PlaylistCallback carrying the text,
 * which later parses the variants. Text with EXTINF segments is a media playlist and becomes one
 * 720P entry pointing at the request URL. Anything else, including empty text, is reported as
 * null.
 */
package app.video.m3u8;

import android.text.TextUtils;

import app.net2.RedirectResolver;

import com.ralvoro.mobile.room.bean.xplayer.XLVideoPlayInfo;

import java.util.ArrayList;

import loader.ContentCallbackBase;

import org.json.JSONObject;

public class PlaylistProbeCallback extends ContentCallbackBase {
	public final VideoListCallback callback;
	public final String url;

	public PlaylistProbeCallback(String url, VideoListCallback callback) {
		this.url = url;
		this.callback = callback;
	}

	@Override
	public void onSuccess(Object p1, Object p2) {
		String content = (String) p1;
		JSONObject rUrl = (JSONObject) p2;
		// This is checked before EXTINF, so text containing both tags is handled as a master
		// playlist.
		boolean isListContent = !TextUtils.isEmpty(content) && content.contains("#EXT-X-STREAM-INF:");
		if (isListContent) {
			RedirectResolver r = new RedirectResolver(url, new PlaylistCallback(this, content));
			r.start();
		} else {
			boolean isEnd = !TextUtils.isEmpty(content) && content.contains("#EXTINF:");
			if (isEnd) {
				XLVideoPlayInfo playInfo = new XLVideoPlayInfo();
				// A media playlist carries no resolution, so a fixed 720P label is used.
				playInfo.setResolutionFormat("720P");
				playInfo.setVideoUrl(url);
				ArrayList<XLVideoPlayInfo> tinyList = new ArrayList<>();
				tinyList.add(playInfo);
				M3u8Utils.notifyResult(callback, tinyList);
			} else {
				M3u8Utils.notifyResult(callback, null);
			}
		}
	}
}
