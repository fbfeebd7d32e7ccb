/*
 * Turns the measured size of the highest-bandwidth variant into an estimated total size across all
 * variants, then reports that total to the delegate.
 */
package app.video.m3u8;

import app.video.Callback2;

import java.util.Objects;

public class SizeEstimatingCallback implements Callback2 {
	public final M3u8Utils.ParseInfo parseInfo;
	public final M3u8Info maxInfo;
	public final Callback2 delegate;

	public SizeEstimatingCallback(String url, M3u8Utils.ParseInfo parseInfo, M3u8Info maxInfo, Callback2 cb) {
		this.parseInfo = parseInfo;
		this.maxInfo = maxInfo;
		this.delegate = cb;
	}

	@Override
	public void onSuccess(String s1, Object p1) {
		// p1 holds the byte size measured for maxInfo.
		Long csize = (Long) p1;
		Objects.toString(parseInfo);
		long size = 0;
		for (M3u8Info info : parseInfo.m3u8Infos) {
			// Each size is scaled by its bandwidth ratio, then discounted: over 5 MiB keeps 70%,
			// over 4 MiB keeps 80%, over 3 MiB keeps 95%. For example, max bandwidth 2000, variant
			// 1000 and csize 12 MiB give 6 MiB, which becomes 4,404,019 bytes.
			long curSize = (long) ((info.bandwidth / maxInfo.bandwidth) * csize);
			if (curSize > 5 * 1024 * 1024) {
				curSize = (long) (curSize * 0.7);
			} else if (curSize > 4 * 1024 * 1024) {
				curSize = (long) (curSize * 0.8);
			} else if (curSize > 3 * 1024 * 1024) {
				curSize = (long) (curSize * 0.95);
			}
			size += curSize;
		}
		if (delegate != null) {
			delegate.onSuccess(s1, size);
		}
	}

	@Override
	public void onFailure(String s1, Exception e1) {
		if (delegate != null) {
			delegate.onFailure(s1, e1);
		}
	}
}
