/*
 * HLS playlist helpers for video sniffing. fetchPlaylist downloads a playlist with a dedicated
 * OkHttp client and hands the body to PlaylistProbeCallback. That callback handles a master
 * playlist by resolving redirects and calling parseMasterPlaylist, and reports a media playlist as
 * a single 720P entry. parseMasterPlaylist turns EXT-X-STREAM-INF entries into XLVideoPlayInfo
 * items with absolute URLs, one per resolution format. sumSegmentDurations separately downloads a
 * media playlist and adds up its EXTINF durations.
 */
package app.video.m3u8;

import android.net.Uri;
import android.text.TextUtils;

import app.animation.JsonResponseAdapter;
import app.animation.SniffStubListener;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.wellenix.common.net.XLOkHttp;
import com.ralvoro.mobile.room.bean.xplayer.XLVideoPlayInfo;

import loader.ContentLoader;
import loader.ContentLoaderFactory;
import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.internal.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.TlsVersion;

public class M3u8Utils {

	public static boolean isM3u8Url(String url) {
		// This is a plain substring test, so the extension can appear anywhere, including the
		// query string; ".m3u8" also contains ".m3u".
		return !TextUtils.isEmpty(url) && (url.contains(".m3u8") || url.contains(".m3u"));
	}

	/**
	 * Skips the call when no callback was given; the list passed on may be null.
	 */
	public static void notifyResult(VideoListCallback callback, ArrayList<XLVideoPlayInfo> videoList) {
		if (callback != null) {
			callback.onVideoListParsed(videoList);
		}
	}

	/**
	 * The argument is opened as a URL and its body is read line by line on the calling thread. If
	 * the URL is malformed or reading fails, it returns the sum so far, which is 0 if nothing was
	 * read.
	 */
	public static int sumSegmentDurations(String m3u8Content) {
		int result = 0;
		URL m3u8Url;
		URLConnection connection;
		InputStream is = null;
		InputStreamReader isr;
		BufferedReader br;
		String line;
		try {
			m3u8Url = new URL(m3u8Content);
			connection = (URLConnection) FirebasePerfUrlConnection.instrument(m3u8Url.openConnection());
			is = connection.getInputStream();
			isr = new InputStreamReader(is);
			br = new BufferedReader(isr);
			while ((line = br.readLine()) != null) {
				if (line.contains("#EXTINF:")) {
					String durStr = "";
					// Only the text before the first comma is the duration; the rest of an EXTINF
					// line is the title.
					if (line.contains(",")) {
						String[] ars = line.split(",");
						if (ars != null && ars.length > 0) {
							durStr = ars[0].replace("#EXTINF:", "");
						}
					} else {
						durStr = line.replace("#EXTINF:", "");
					}

					if (!TextUtils.isEmpty(durStr)) {
						// Each duration is truncated to whole seconds before it is added, so
						// "#EXTINF:9.97," adds 9, and three such segments total 27 rather than 29.
						result = (int) (result + Float.valueOf(durStr).longValue());
					}
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	public static void fetchPlaylist(String playlistUrl, Object extra, VideoListCallback callback) {
		PlaylistProbeCallback result = new PlaylistProbeCallback(playlistUrl, callback);
		ContentLoader loader = ContentLoaderFactory.getInstance().contentLoader;
		// Starts from MODERN_TLS, then widens it to TLS 1.0 through 1.3 and narrows it to three
		// cipher suites.
		ConnectionSpec.Builder builder = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS);
		builder.tlsVersions(TlsVersion.TLS_1_3, TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0);
		// Which suites the shrunk names stood for can't be read from the code: each TLS generation
		// allowed above gets one suite (TLS 1.3, TLS 1.2, and TLS 1.0 to 1.2 with CBC).
		builder.cipherSuites(CipherSuite.TLS_AES_128_GCM_SHA256, CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA);
		ConnectionSpec spec = builder.build();
		OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
		List<ConnectionSpec> specs = Collections.singletonList(spec);
		// These lines do what OkHttpClient.Builder.connectionSpecs does: when the spec list
		// differs from the builder's current one, the cached route database is dropped, then an
		// immutable copy of the list is stored.
		Intrinsics.checkNotNullParameter(specs, "connectionSpecs");
		if (!Intrinsics.areEqual(specs, clientBuilder.getConnectionSpecs$okhttp())) {
			clientBuilder.setRouteDatabase$okhttp(null);
		}
		clientBuilder.setConnectionSpecs$okhttp(Util.toImmutableList(specs));
		// A fresh builder and client are made on every call.
		OkHttpClient client = new OkHttpClient(clientBuilder);
		Headers.Builder hb = new Headers.Builder();
		hb.add("Accept", "application/json");
		hb.add("Accept-Language", "zh-CN,zh;q=0.8,zh-TW;q=0.7,zh-HK;q=0.5,en-US;q=0.3,en;q=0.2");
		hb.add("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10.15; rv:124.0) Gecko/20100101 Firefox/124.0");
		hb.add("Connection", "keep-alive");
		Headers headers = hb.build();
		// The response goes through JsonResponseAdapter, with the shared content loader cast to
		// SniffStubListener and the PlaylistProbeCallback built above as its result target.
		XLOkHttp.requestGetWithClient(client, playlistUrl, headers, extra, new JsonResponseAdapter(((SniffStubListener) loader), result));
	}

	/**
	 * Holder for a master playlist's variants and for the one with the highest bandwidth;
	 * SizeEstimatingCallback reads both.
	 */
	public static class ParseInfo {
		public M3u8Info maxM3u8Info = new M3u8Info();
		public List<M3u8Info> m3u8Infos = new ArrayList<>();

		@Override
		public String toString() {
			return "M3u8ParseInfo{" +
					"maxM3u8Info=" + maxM3u8Info +
					", m3u8Infos=" + m3u8Infos +
					'}';
		}
	}

	public static void parseMasterPlaylist(String sourceUrl, String m3u8Content, VideoListCallback callback) {
		if (!TextUtils.isEmpty(m3u8Content)) {
			Uri uri;
			String path;
			uri = Uri.parse(sourceUrl);
			path = uri.getPath();
			// The base for relative URIs is the scheme, the host, the port if present, and the
			// path up to its last slash. For example, a source path /v/hls/index.m3u8 yields a
			// base ending in /v/hls/.
			String basePath = path.substring(0, path.lastIndexOf("/"));
			String host = uri.getScheme() + "://" + uri.getHost() + (uri.getPort() != -1 ? ":" + uri.getPort() : "") + basePath + "/";
			String[] arrays = m3u8Content.split("\n");
			if (arrays != null) {
				ArrayList<XLVideoPlayInfo> videoList = new ArrayList<>();
				ArrayList<String> containSet = new ArrayList<>();
				boolean hasDefault = false;
				for (int i = 0; i < arrays.length; i++) {
					String log = arrays[i];
					if (log.startsWith("#EXT-X-STREAM-INF:")) {
						// A stream tag on the last line has no URI line after it, so parsing stops
						// there.
						if (i + 1 >= arrays.length) {
							break;
						}
						String url = arrays[i + 1].replace("\r", "").trim();
						log = log.replace("#EXT-X-STREAM-INF:", "");
						log = log.replace("\r", "").trim();
						// Attributes are split on commas and only RESOLUTION is read; each
						// attribute that contains it adds a candidate.
						String[] labelArrays = log.split(",");
						if (labelArrays != null) {
							for (String al : labelArrays) {
								if (al.contains("RESOLUTION=")) {
									XLVideoPlayInfo videoPlayInfo = new XLVideoPlayInfo();
									if (url.startsWith("http")) {
										videoPlayInfo.setVideoUrl(url);
									} else {
										videoPlayInfo.setVideoUrl(host + url);
									}
									String countStr = al.replace("RESOLUTION=", "");
									// "1280x720" splits into width 1280 and height 720; parseInt
									// throws on non-numeric text.
									String[] contArrays = countStr.split("x");
									if (contArrays != null && contArrays.length >= 2) {
										int width = Integer.parseInt(contArrays[0]);
										int height = Integer.parseInt(contArrays[1]);
										videoPlayInfo.setResolutionAndComputeFormat(width, height);
										String fmt = videoPlayInfo.resolutionFormat;
										// A variant 720 lines high becomes the default; if there
										// is none, the first kept entry gets the flag below.
										if (height == 720) {
											videoPlayInfo.isDefaultResolution = true;
											hasDefault = true;
										}
										// keep only one entry per resolution format
										if (!containSet.contains(fmt)) {
											videoList.add(videoPlayInfo);
											containSet.add(fmt);
										}
									}
								}
							}
						}
					}
				}
				if (!hasDefault && videoList.size() > 0) {
					videoList.get(0).isDefaultResolution = true;
				}
				// An empty result is reported as null rather than as an empty list.
				if (!videoList.isEmpty()) {
					videoList.toString();
					callback.onVideoListParsed(videoList);
				} else {
					callback.onVideoListParsed(null);
				}
			}

		} else {
			// Empty content is also reported as null, the same as when no usable variants are
			// found.
			callback.onVideoListParsed(null);
		}
	}
}
