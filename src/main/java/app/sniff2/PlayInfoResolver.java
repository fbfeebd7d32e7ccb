/*
 * Looks up the size of one play info on a background thread and posts the outcome to the main
 * thread, as an ActionRunnable carrying the length or a TaskActionRunnable on failure. A plain
 * video url has its content length fetched directly. An m3u8 url has its playlist downloaded and
 * read; the segment with the longest EXTINF duration has its content length fetched, and
 * SizeEstimatingCallback receives that result together with the whole parsed playlist.
 */
package app.sniff2;

import android.net.Uri;
import android.text.TextUtils;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.ralvoro.mobile.room.bean.xplayer.XLVideoPlayInfo;

import app.alrenex.ActionRunnable;
import app.download.ui.TaskActionRunnable;
import app.util2.MainHandler;
import app.video.Callback2;
import app.video.VideoUtils;
import app.video.m3u8.M3u8Info;
import app.video.m3u8.M3u8Utils;
import app.video.m3u8.SizeEstimatingCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class PlayInfoResolver implements Runnable {
    public final BaseSniffer sniffer;
    public final XLVideoPlayInfo playInfo;

    public PlayInfoResolver(BaseSniffer baseSniffer, XLVideoPlayInfo playInfo) {
        this.sniffer = baseSniffer;
        this.playInfo = playInfo;
    }

    @Override // java.lang.Runnable
    public void run() {
        BaseSniffer baseSniffer = this.sniffer;
        // Chooses between the direct and playlist paths; both use the sniffer's task id for their
        // requests.
        boolean m3u8Url = this.playInfo.isM3u8Url();
        String videoUrl = this.playInfo.getVideoUrl();
        Callback2 callback = new Callback2() {
            @Override
            public void onSuccess(String url, Object result) {
                // The success result must be a Long length; it is posted with the play info to the
                // main thread.
                Long length = (Long) result;
                MainHandler.handler.post(new ActionRunnable(PlayInfoResolver.this.playInfo, length));
            }

            @Override
            public void onFailure(String url, Exception e) {
                MainHandler.handler.post(new TaskActionRunnable(PlayInfoResolver.this.playInfo));
            }
        };
        if (!m3u8Url) {
            VideoUtils.fetchContentLength(videoUrl, baseSniffer.taskId(), callback);
        } else {
            String taskId = baseSniffer.taskId();
            M3u8Utils.ParseInfo parseInfo = new M3u8Utils.ParseInfo();
            BufferedReader bufferedReader = null;
            try {
                Uri uri = Uri.parse(videoUrl);
                String parentPath = uri.getPath().substring(0, uri.getPath().lastIndexOf("/"));
                String baseUrl = uri.getScheme() + "://" + uri.getHost() + (uri.getPort() != -1 ? ":" + uri.getPort() : "") + parentPath + "/";
                InputStream inputStream = ((URLConnection) FirebasePerfUrlConnection.instrument(new URL(videoUrl)
                        .openConnection())).getInputStream();
                bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                while (true) {
                    String line = bufferedReader.readLine();
                    if (line == null) {
                        break;
                    }
                    if (line.contains("#EXTINF:")) {
                        M3u8Info m3u8Info = new M3u8Info();
                        String duration = "";
                        if (line.contains(",")) {
                            // The duration is the text after #EXTINF: and before the first comma:
                            // #EXTINF:10.5,intro gives 10.5, and #EXTINF:9 gives 9.
                            String[] parts = line.split(",");
                            if (parts != null && parts.length > 0) {
                                duration = parts[0].replace("#EXTINF:", "");
                            }
                        } else {
                            duration = line.replace("#EXTINF:", "");
                        }
                        if (!TextUtils.isEmpty(duration)) {
                            Float value = Float.valueOf(duration);
                            // Each segment has its own M3u8Info, so this adds only that segment's
                            // duration.
                            m3u8Info.bandwidth += value;
                        }
                        String segmentLine = bufferedReader.readLine();
                        if (segmentLine.startsWith("http")) {
                            m3u8Info.url = segmentLine;
                        } else {
                            m3u8Info.url = baseUrl + segmentLine;
                        }
                        parseInfo.m3u8Infos.add(m3u8Info);
                        // Strictly greater, so among equal durations the first segment stays the
                        // chosen one.
                        if (m3u8Info.bandwidth > parseInfo.maxM3u8Info.bandwidth) {
                            parseInfo.maxM3u8Info = m3u8Info;
                        }
                    }
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // An empty or unreadable playlist yields no segments, and then the size is reported as
            // failed.
            if (parseInfo.m3u8Infos.size() > 0) {
                M3u8Info maxInfo = parseInfo.maxM3u8Info;
                VideoUtils.fetchContentLength(maxInfo.url, taskId, new SizeEstimatingCallback(videoUrl, parseInfo, maxInfo, callback));
            } else {
                callback.onFailure(videoUrl, new IOException("no playlist segments"));
            }
        }
    }
}
