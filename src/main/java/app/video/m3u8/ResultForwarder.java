/*
 * Passes a parsed variant list, possibly null, from parseMasterPlaylist on to the original
 * callback of the PlaylistProbeCallback that owns the given PlaylistCallback.
 */
package app.video.m3u8;

import com.ralvoro.mobile.room.bean.xplayer.XLVideoPlayInfo;

import java.util.ArrayList;

public class ResultForwarder implements VideoListCallback {
	public final PlaylistCallback owner;

	public ResultForwarder(final PlaylistCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onVideoListParsed(ArrayList<XLVideoPlayInfo> videoList) {
		M3u8Utils.notifyResult(owner.probe.callback, videoList);
	}
}
