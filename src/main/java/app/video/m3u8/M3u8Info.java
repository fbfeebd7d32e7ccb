/*
 * One playlist variant: its URL and its advertised bandwidth, which SizeEstimatingCallback
 * compares against the largest variant's.
 */
package app.video.m3u8;

public class M3u8Info {
	public String url;
	public float bandwidth;

	public M3u8Info() {
	}
}
