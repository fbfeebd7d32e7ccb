/*
 * Background thread that downloads a media playlist from url and adds up its segment durations.
 * When the total is non-zero, it stores the total in the SniffResult and applies it to its play
 * infos.
 */
package app.video.m3u8;

import com.ralvoro.mobile.room.bean.sniff.SniffResult;

public class DurationFetchThread extends Thread {
	public final String url;
	public final SniffResult result;

	public DurationFetchThread(String url, SniffResult result) {
		this.url = url;
		this.result = result;
	}

	@Override
	public void run() {
		int td = M3u8Utils.sumSegmentDurations(url);
		// A total of zero means the fetch failed or found no segments, so an existing duration is
		// not overwritten.
		if (result != null && td != 0) {
			result.duration = td;
			result.applyDurationToPlayInfos();
		}
	}
}
