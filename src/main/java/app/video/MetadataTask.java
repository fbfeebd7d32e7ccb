/*
 * Reads media metadata for a URL on whichever thread runs it, using Android's
 * MediaMetadataRetriever with a fixed User-Agent header. In frame mode it only decodes a frame;
 * otherwise it parses the duration into MediaInfo. Each run reports at most once: onSuccess after
 * reading, or onFailure when setup, parsing or release fails before that.
 */
package app.video;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import java.util.HashMap;

public class MetadataTask implements Runnable {
    public final String url;
    /**
     * When true, run decodes a frame instead of reading metadata, and the reported MediaInfo keeps
     * a duration of 0.
     */
    public final boolean frameMode;
    public final Callback2<MediaInfo> callback;

    public MetadataTask(String url, boolean frameMode, Callback2<MediaInfo> callback) {
        this.url = url;
        this.frameMode = frameMode;
        this.callback = callback;
    }

    @Override
    public void run() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        boolean reported = false;
        try {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("User-Agent", "Mozilla/5.0 (Linux; U; Android 4.4.2; zh-CN; MW-KW-001 Build/JRO03C) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 UCBrowser/1.0.0.001 U4/0.8.0 Mobile Safari/533.1");
            // If setDataSource throws for a bad source, the exception reaches the catch block and
            // is reported as onFailure.
            retriever.setDataSource(url, headers);


            MediaInfo mediaInfo = new MediaInfo();

            if (frameMode) {
                retriever.getFrameAtTime();
            } else {
                String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);

                // The duration text is in milliseconds, e.g. "90500" becomes 90500; non-numeric
                // text throws NumberFormatException and becomes a failure.
                if (!TextUtils.isEmpty(duration))
                    mediaInfo.duration = Long.parseLong(duration);
                // 宽高只做数字格式校验，结果不保存
                if (!TextUtils.isEmpty(height))
                    Integer.parseInt(height);
                if (!TextUtils.isEmpty(width))
                    Integer.parseInt(width);
            }

            if (callback != null) {
                // The flag is set before the call, so an exception thrown by the callback itself
                // is not reported again as a failure.
                reported = true;
                callback.onSuccess(url, mediaInfo);
            }
        } catch (Exception e) {
            if (callback != null && !reported) {
                reported = true;
                callback.onFailure(url, e);
            }
            e.printStackTrace();
        } finally {
            try {
                // A failing release reports onFailure only when no result was delivered yet.
                retriever.release();
            } catch (Exception e) {
                if (callback != null && !reported) {
                    callback.onFailure(url, e);
                }
                e.printStackTrace();
            }
        }
    }
}
