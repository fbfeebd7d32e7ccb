/*
 * Receives the variants parsed from a playlist; the callers shown pass null when no usable variant
 * was found.
 */
package app.video.m3u8;

import com.ralvoro.mobile.room.bean.xplayer.XLVideoPlayInfo;

import java.util.ArrayList;

public interface VideoListCallback {
	void onVideoListParsed(ArrayList<XLVideoPlayInfo> videoList);
}
