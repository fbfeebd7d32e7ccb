/*
 * Provides video helpers: a resolution label taken from the URL, a background duration lookup and
 * a content-length probe made with a GET request. fetchDuration runs MetadataTask in metadata mode
 * and turns its millisecond result into whole seconds. fetchContentLength sends browser-like
 * headers and reads Content-Length from the response headers. Both report through Callback2 using
 * the URL they were called with.
 */
package app.video;

import app.animation.ObjectResponseAdapter;
import app.animation.SniffStubListener;
import loader.ContentListener;
import loader.ContentLoader;
import loader.ContentLoaderFactory;
import loader.PlayerExecutor;

import android.text.TextUtils;

import com.wellenix.common.concurrent.XLThreadPool;
import com.wellenix.common.net.XLOkHttp;

import okhttp3.Headers;

import java.util.Objects;

/**
 * 视频处理工具类。
 */
public class VideoUtils {

    /**
     * 根据 URL 中的分辨率标记返回分辨率，未匹配时为 720P。
     */
    public static String parseResolution(String url) {
        // Checks run from highest to lowest and ignore case, so a URL holding both "1080p" and
        // "720p" reports 1080P.
        String resolution = "720P";
        if (url.toLowerCase().contains("2160p")) {
            resolution = "2160P";
        } else if (url.toLowerCase().contains("1080p")) {
            resolution = "1080P";
        } else if (url.toLowerCase().contains("720p")) {
            resolution = "720P";
        } else if (url.toLowerCase().contains("480p")) {
            resolution = "480P";
        } else if (url.toLowerCase().contains("360p")) {
            resolution = "360P";
        } else if (url.toLowerCase().contains("240p")) {
            resolution = "240P";
        }
        return resolution;
    }

    public static void fetchDuration(final String url, final Callback2<Integer> callback) {
        // Turns MediaInfo into a duration in seconds and reports the outer url, not the one the
        // task passes back.
        final Callback2<MediaInfo> callback2 = new Callback2<MediaInfo>() {
            @Override
            public void onSuccess(String url2, MediaInfo result) {
                if (callback != null) {
                    long duration = 0;
                    if (result.duration != 0) {
                        // Integer division truncates, e.g. 90500 ms gives 90 seconds; an unknown
                        // duration of 0 is reported as 0.
                        duration = (int) (result.duration / 1000);
                    }
                    callback.onSuccess(url, (int) duration);
                }
            }

            @Override
            public void onFailure(String url2, Exception e) {
                if (callback != null) {
                    callback.onFailure(url, e);
                }
            }
        };

        PlayerExecutor playerExecutor = ContentLoaderFactory.getInstance().playerExecutor;
        MetadataTask task = new MetadataTask(url, false, callback2);
        // A null player executor throws here, before the task is submitted to the background
        // executor.
        Objects.requireNonNull(playerExecutor);
        XLThreadPool.backgroundExecutor.execute(task);
    }

    /**
     * 获取指定URL的内容长度。
     */
    public static void fetchContentLength(final String url, Object tag, final Callback2<Long> callback) {
        // A null or empty URL returns without any callback.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // These browser-like headers are sent with the GET request.
        Headers.Builder headersBuilder = new Headers.Builder();


        headersBuilder.add("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9," +
                "image/avif,image/webp,image/apng,*/*;q=0.8,application/signed-exchange;" +
                "v=b3;q=0.7");
        headersBuilder.add("Accept-Encoding", "gzip, deflate, br, zstd");


        headersBuilder.add("Accept-Language", "zh-CN,zh;q=0.9");
        headersBuilder.add("User-Agent", "Mozilla/5.0 (Linux; Android 6.0; Nexus 5 Build/MRA58N) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0.0.0 Mobile Safari/537.36");

        ContentLoader contentLoader = ContentLoaderFactory.getInstance().contentLoader;
        Headers headers = headersBuilder.build();
        ContentListener listener = new ContentListener() {
            @Override
            public void onFailure(String errMsg) {
                // Cancelled requests are dropped; comparing from the constant side also copes with
                // a null message.
                if (callback != null && !"Canceled".equals(errMsg)) {
                    callback.onFailure(url, new Exception(errMsg));
                }
            }

            @Override
            public void onSuccess(Object responseHeaderBuilder, Object responseData) {
                // Throws ClassCastException if the loader passes anything other than a
                // Headers.
                Headers header = (Headers) responseHeaderBuilder;
                if (header != null) {
                    String contentLengthStr = header.get("Content-Length");
                    // A missing or empty Content-Length is reported as success with -1, so callers
                    // must treat negative values as unknown.
                    if (!TextUtils.isEmpty(contentLengthStr)) {
                        // An unparseable Content-Length is logged and reported as a failure.
                        long contentLength = 0;
                        try {
                            // For example, a header of "1048576" yields 1048576.
                            contentLength = Long.parseLong(contentLengthStr);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onFailure(url, e);
                            }
                            return;
                        }

                        if (callback != null) {
                            callback.onSuccess(url, contentLength);
                        }
                    } else {
                        if (callback != null) {
                            callback.onSuccess(url, -1L);
                        }
                    }
                } else {
                    // A null header set is reported as a failure here, while ContentTypeChecker
                    // stays silent in that case.
                    if (callback != null) {
                        callback.onFailure(url, new Exception("responseHeader is null"));
                    }
                }
            }

        };
        // The configured content loader is the sniff stub's loader, which the adapter takes.
        SniffStubListener loader = (SniffStubListener) contentLoader;
        Objects.requireNonNull(loader);
        // The listener reaches the request through an ObjectResponseAdapter built with the loader,
        // and tag is passed on unchanged.
        XLOkHttp.requestGetWithResponseHeader(url, headers, tag, new ObjectResponseAdapter(loader, listener));
    }

}
